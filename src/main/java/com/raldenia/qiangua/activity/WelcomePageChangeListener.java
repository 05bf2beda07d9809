/*
 * Keeps WelcomeActivity's page indicators and title in step with the page the user has selected.
 */
package com.raldenia.qiangua.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 欢迎页切换监听器
 * 
 */
class WelcomePageChangeListener implements
		ViewPager.OnPageChangeListener {
	final WelcomeActivity activity;

	WelcomePageChangeListener(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(
			int state) {
	}

	@Override
	public void onPageScrolled(int position,
			float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Every indicator is enabled and then the selected one disabled, so only the current
		// page's is off; indicators needs an entry for each page.
		for (int i = 0; i < activity.pages
				.size(); i++) {
			activity.indicators[i]
					.setEnabled(true);
		}
		activity.indicators[position]
				.setEnabled(false);

		// The title shows only on the page at index 3, the fourth page.
		if (position == 3) {
			activity.titleView
					.setVisibility(View.VISIBLE);
		} else {
			activity.titleView
					.setVisibility(View.GONE);
		}
	}
}
