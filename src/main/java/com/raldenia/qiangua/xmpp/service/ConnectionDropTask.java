/*
 * Runs on its own thread after a normal close. It sleeps one second, then posts message 3 to the
 * service handler. If the sleep is interrupted, nothing is posted.
 */
package com.raldenia.qiangua.xmpp.service;

class ConnectionDropTask implements Runnable {
	final ConnectionListener connectionListener;

	ConnectionDropTask(ConnectionListener listener) {
		connectionListener = listener;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(1000);
			connectionListener.service.handler.sendEmptyMessage(3);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

}
