/*
 * Shows or hides one view based on the vertical direction of scroll gestures reported by a
 * GestureDetector. Only onScroll acts on the view; the other callbacks return fixed results.
 */
package com.raldenia.qiangua.listener;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ScrollHideListener implements GestureDetector.OnGestureListener {

    private View view;

    public ScrollHideListener(View view) {
        this.view = view;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        // GestureDetector gives distanceY as the previous Y minus the current Y, so a positive
        // value means the finger moved up and the view is shown. Zero counts as downward and hides
        // it. The isShown checks skip setVisibility when the shown state already matches.
        if (distanceY > 0) {
            if (!view.isShown()) {
                view.setVisibility(View.VISIBLE);
            }
        } else {
            if (view.isShown()) {
                view.setVisibility(View.GONE);
            }
        }
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }
}
