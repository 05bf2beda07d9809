/*
 * Runs on every layout pass of the activity's view tree and moves popupView so it stays above the
 * soft keyboard, or back near the bottom once the keyboard hides. The keyboard height is taken as
 * the part of the root view that lies outside the visible window frame.
 */
package com.raldenia.qiangua.activity;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

import com.raldenia.qiangua.util.DensityUtil;

/**
 * 软件盘弹出监听器
 * 
 */
class UserinfoKeyboardLayoutListener implements
		ViewTreeObserver.OnGlobalLayoutListener {

	final UserinfoActivity activity;

	UserinfoKeyboardLayoutListener(UserinfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGlobalLayout() {
		// 获取当前界面可视部分
		Rect rect = new Rect();
		activity.topView
				.getWindowVisibleDisplayFrame(rect);
		// 获取键盘高度（根视图高度减去可视部分高度）
		int keyboardHeight = activity.topView
				.getRootView().getHeight()
				- (rect.bottom - rect.top);

		int resourceId = activity.getResources()
				.getIdentifier("status_bar_height",
						"dimen", "android");
		// A difference over a third of screenHeight counts as an open keyboard, and the popup sits
		// above it with 104dp to spare.
		if (keyboardHeight > activity.screenHeight / 3) {
			activity.popupView.setY(activity.screenHeight
					- keyboardHeight
					- activity.popupView.getHeight()
					- DensityUtil.dpToPx(activity, 104.0F));
		} else if (keyboardHeight <= activity.screenHeight / 3
				&& activity.popupView.isShown()) {
			activity.popupView
					.setY(activity.screenHeight
							- activity.popupView
									.getHeight()
							- activity.getResources()
									.getDimensionPixelSize(
											resourceId)
							- DensityUtil.dpToPx(
									activity,
									104.0F));
		}

	}
}
