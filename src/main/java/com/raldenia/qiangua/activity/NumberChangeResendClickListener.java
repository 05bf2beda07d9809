/*
 * Handles a tap on the resend timer: it reaches the activity through the updater's countdown, asks
 * it to send a new code to the stored phone number, and redraws the timer at 60.
 */
package com.raldenia.qiangua.activity;

import android.graphics.Color;
import android.view.View;

class NumberChangeResendClickListener implements View.OnClickListener {
	final ResendTextUpdater updater;

	NumberChangeResendClickListener(ResendTextUpdater updater) {
		this.updater = updater;
	}

	@Override
	public void onClick(View view) {
		updater.countdown.activity.sendValidCode(updater.countdown.activity,
				updater.countdown.activity.phoneNumber);
		// Resetting to 60 lets the still-running countdown tick again; gray and unclickable marks
		// the counting state.
		updater.countdown.activity.countdown = 60;
		updater.countdown.activity.timerView.setTextColor(Color.rgb(116, 116,
				116));
		updater.countdown.activity.timerView.setClickable(false);
		// Uses the count just set, so the label reads 60.
		updater.countdown.activity.timerView.setText("重新发送（"
				+ updater.countdown.activity.countdown + "）");
	}
}
