/*
 * Waits one second on whatever thread runs it, then sends message 0 to SuggestionActivity's
 * handler so the keyboard opens.
 */
package com.raldenia.qiangua.activity;

/**
 * 延迟聚焦任务
 * 
 */
class SoftInputDelayTask implements Runnable {
	final SuggestionActivity activity;

	SoftInputDelayTask(SuggestionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(1000L);
			activity.handler
					.sendEmptyMessage(0);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
