/*
 * One tick of the resend timer: it books the next tick before doing any work, lowers the
 * activity's shared countdown while it is above zero, and posts a ResendTextUpdater to redraw from
 * the new value.
 */
package com.raldenia.qiangua.activity;

class NumberChangeCountdownRunnable implements Runnable {
	final NumberChangeActivity2 activity;

	NumberChangeCountdownRunnable(NumberChangeActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Reschedules itself every 1000 ms and never stops; the count just stays at 0.
		activity.handler.postDelayed(this, 1000);// 设置递归调用的时间间隔为1000ms
		// 计时器数字减一
		if (activity.countdown > 0) {
			activity.countdown--;
		}
		activity.handler.post(new ResendTextUpdater(this));
	}
}
