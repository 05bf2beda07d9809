/*
 * Keeps the expanded panel sitting just above the soft keyboard by working out its Y position
 * again on every global layout pass of the root view.
 */
package com.raldenia.qiangua.activity;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

/**
 * 键盘布局监听器
 */
class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ParentsMainActivity activity;

    KeyboardLayoutListener(ParentsMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        activity.rootView.getWindowVisibleDisplayFrame(r);
        int screenHeight = activity.rootView.getRootView().getHeight();
        // The visible frame shrinks by the keyboard, so its difference from the full root height
        // estimates the keyboard's height; for example, root 1920 and visible 1100 give 820.
        int keypadHeight = screenHeight - (r.bottom - r.top);

        int resourceId = activity.getResources().getIdentifier(
                "status_bar_height", "dimen", "android");

        // A gap larger than a third of the activity's screenHeight counts as an open keyboard. A
        // smaller gap, such as system bars, places a shown panel at the bottom, less the status
        // bar height.
        if (keypadHeight > activity.screenHeight / 3) {
            activity.expandedPanel.setY(activity.screenHeight - keypadHeight
                    - activity.expandedPanel.getHeight());
        } else if (keypadHeight <= activity.screenHeight / 3
                && activity.expandedPanel.isShown()) {
            activity.expandedPanel
                    .setY(activity.screenHeight
                            - activity.expandedPanel.getHeight()
                            - activity.getResources().getDimensionPixelSize(
                            resourceId));
        }
    }
}
