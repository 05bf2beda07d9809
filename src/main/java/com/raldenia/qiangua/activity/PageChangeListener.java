/*
 * Only onPageSelected acts; the scroll callbacks are empty, so the tab changes once a page is
 * selected, not during a drag.
 */
package com.raldenia.qiangua.activity;

import android.support.v4.view.ViewPager;

/**
 * Highlights the tab of the page the profile pager settles on.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {
	final UserinfoActivity activity;

	PageChangeListener(UserinfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Page and tab indices must match one to one.
		activity.selectTab(position);
	}
}
