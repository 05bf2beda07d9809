/*
 * Handles a tap on the resend label. It reaches the activity through resend.countdown, requests a
 * new code for the stored phone number, and restarts the count at 60 with a grey, unclickable
 * label that CountdownRunnable then ticks down.
 */
package com.raldenia.qiangua.activity;

import android.graphics.Color;
import android.view.View;

/**
 * 重发按钮监听器
 */
class ResendClickListener implements View.OnClickListener {
    final ResendTextRunnable resend;

    ResendClickListener(ResendTextRunnable resend) {
        this.resend = resend;
    }

    @Override
    public void onClick(View v) {
        resend.countdown.activity.requestValidCode(resend.countdown.activity,resend.countdown.activity.phoneNumber);
        resend.countdown.activity.countdownSeconds = 60;
        resend.countdown.activity.countdownText.setTextColor(Color.rgb(116, 116, 116));
        resend.countdown.activity.countdownText.setClickable(false);
        resend.countdown.activity.countdownText.setText("重新发送（" + resend.countdown.activity.countdownSeconds + "）");
    }
}
