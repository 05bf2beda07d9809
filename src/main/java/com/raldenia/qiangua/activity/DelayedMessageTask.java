/*
 * Waits one second on whatever thread runs it, then sends message 0 to AddRelativeActivity's
 * handler, which opens the keyboard.
 */
package com.raldenia.qiangua.activity;

/**
 * 延迟发送执行的任务
 * 
 */
class DelayedMessageTask implements Runnable {
	final AddRelativeActivity activity;

	DelayedMessageTask(AddRelativeActivity activity) {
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
