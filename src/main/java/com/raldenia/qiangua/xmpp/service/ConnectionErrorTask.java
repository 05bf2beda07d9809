/*
 * Runs on its own thread after an error close. It sleeps one second, then posts message 3 to the
 * service handler, which calls login if the connection is unauthenticated.
 */
package com.raldenia.qiangua.xmpp.service;

class ConnectionErrorTask implements Runnable {
	final ConnectionListener connectionListener;

	ConnectionErrorTask(ConnectionListener listener) {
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
