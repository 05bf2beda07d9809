/*
 * Sleeps, then starts the activity's stored intent and finishes the activity; an interrupted sleep
 * is only logged, so the hand-off still happens, only sooner.
 */
package com.raldenia.qiangua.activity;

/**
 * Shows the splash for two seconds, then opens the activity's intent (WelcomeActivity) and closes
 * the splash. Runs on its own thread.
 */
class SplashTask implements Runnable {
	final Activity360 activity;

	SplashTask(Activity360 activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(2000L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		activity.startActivity(activity.intent);
		activity.finish();
	}
}
