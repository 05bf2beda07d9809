/*
 * Serves WelcomeActivity's pages list to a ViewPager as fragments. The page count and each
 * fragment come straight from that list, and FragmentPagerAdapter keeps the fragments it has
 * created in the given FragmentManager.
 */
package com.raldenia.qiangua.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * 欢迎适配器
 * 
 */
class WelcomePagerAdapter extends
		FragmentPagerAdapter {
	final WelcomeActivity activity;

	public WelcomePagerAdapter(
			WelcomeActivity activity,
			FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.pages.size();
	}

	@Override
	public Fragment getItem(int position) {
		return activity.pages.get(position);
	}
}
