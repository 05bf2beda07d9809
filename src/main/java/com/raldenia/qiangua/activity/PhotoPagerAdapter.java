/*
 * Pages through ShowPhotoActivity's images list, where each entry is itself the page view.
 * instantiateItem adds that view to the pager and returns it as the page key, isViewFromObject
 * matches views by identity, and destroyItem removes the view again. A view can have only one
 * parent, so it must be removed before the same page is added again.
 */
package com.raldenia.qiangua.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * 照片页适配器
 * 
 */
class PhotoPagerAdapter extends PagerAdapter {
	final ShowPhotoActivity activity;

	PhotoPagerAdapter(ShowPhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void destroyItem(
			ViewGroup container,
			int position,
			Object object) {
		container.removeView(activity.images
				.get(position));
	}

	@Override
	public int getCount() {
		return activity.images.size();
	}

	@Override
	public Object instantiateItem(
			ViewGroup container,
			int position) {
		container.addView(activity.images
				.get(position));
		return activity.images.get(position);
	}

	@Override
	public boolean isViewFromObject(
			View view,
			Object object) {
		return view == object;
	}
}
