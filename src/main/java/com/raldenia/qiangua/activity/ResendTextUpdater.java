/*
 * Shows the countdown's remaining seconds on the resend label and, at zero, turns the label into a
 * clickable blue resend link.
 */
package com.raldenia.qiangua.activity;

import android.graphics.Color;

class ResendTextUpdater implements Runnable {
	final NumberChangeCountdownRunnable countdown;

	ResendTextUpdater(NumberChangeCountdownRunnable countdown) {
		this.countdown = countdown;
	}

	@Override
	public void run() {
		countdown.activity.timerView.setText("重新发送（"
				+ countdown.activity.countdown + "）");
		// At zero the numbered text just set is replaced and a new click listener is attached.
		if (countdown.activity.countdown == 0) {
			countdown.activity.timerView.setClickable(true);
			countdown.activity.timerView.setText("重新发送");
			countdown.activity.timerView.setTextColor(Color.rgb(36, 48, 255));
			// 下面是重新发送的监听事件
			countdown.activity.timerView
					.setOnClickListener(new NumberChangeResendClickListener(this));
		}
	}
}
