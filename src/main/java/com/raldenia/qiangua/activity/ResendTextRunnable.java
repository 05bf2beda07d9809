/*
 * Redraws the resend label from countdownSeconds. At zero it turns the label into a clickable blue
 * resend link that uses a ResendClickListener.
 */
package com.raldenia.qiangua.activity;

import android.graphics.Color;

/**
 * 重新发送文本逻辑
 */
class ResendTextRunnable implements Runnable {
    final CountdownRunnable countdown;

    ResendTextRunnable(CountdownRunnable countdown) {
        this.countdown = countdown;
    }

    @Override
    public void run() {
        countdown.activity.countdownText.setText("重新发送（"+countdown.activity.countdownSeconds+"）");
        if (countdown.activity.countdownSeconds == 0) {
            countdown.activity.countdownText.setClickable(true);
            countdown.activity.countdownText.setText("重新发送");
            countdown.activity.countdownText.setTextColor(Color.rgb(36, 48, 255));
            // Because CountdownRunnable keeps posting this every second, a new listener replaces
            // the previous one on each tick while the count stays at zero.
            countdown.activity.countdownText.setOnClickListener(new ResendClickListener(this));
        }
    }
}
