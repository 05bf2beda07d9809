/*
 * Ticks the resend countdown once a second. Each run first reschedules itself on the activity's
 * handler, so the ticking never stops by itself, then lowers countdownSeconds but never below
 * zero, then posts a ResendTextRunnable to redraw the label.
 */
package com.raldenia.qiangua.activity;

/**
 * 倒计时逻辑
 */
class CountdownRunnable implements Runnable {
    final RegisterActivity2 activity;

    CountdownRunnable(RegisterActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handler.postDelayed(this, 1000);
        if (activity.countdownSeconds > 0) {
            activity.countdownSeconds--;
        }
        activity.handler.post(new ResendTextRunnable(this));
    }
}
