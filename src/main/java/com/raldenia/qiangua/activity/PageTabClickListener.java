/*
 * Switches WelcomeActivity's pager to the page stored as an Integer tag on the clicked view; a
 * missing tag makes the unboxing throw.
 */
package com.raldenia.qiangua.activity;

import android.view.View;

/**
 * 页面切换标签点击事件
 * 
 */
class PageTabClickListener implements View.OnClickListener {
	final WelcomeActivity activity;

	PageTabClickListener(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.viewPager.setCurrentItem((Integer) v.getTag());
	}
}
