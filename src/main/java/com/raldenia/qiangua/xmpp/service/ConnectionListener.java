/*
 * Receives Smack connection events for MsgService and logs each one. On a normal close or an error
 * close it starts a new thread, whose task waits a second and then posts message 3 to the service
 * handler. The reconnection callbacks only log.
 */
package com.raldenia.qiangua.xmpp.service;

class ConnectionListener implements org.jivesoftware.smack.ConnectionListener {

	final MsgService service;

	ConnectionListener(MsgService messageService) {
		service = messageService;
	}

	@Override
	public void connectionClosed() {
		System.out.println("连接断开");
		Thread thread = new Thread(new ConnectionDropTask(this));
		thread.start();
	}

	@Override
	public void reconnectingIn(int count) {
		System.out.println("重新连接");
	}

	@Override
	public void connectionClosedOnError(Exception e) {
		System.out.println("连接异常断开");
		Thread thread = new Thread(new ConnectionErrorTask(this));
		thread.start();
	}

	@Override
	public void reconnectionSuccessful() {
		System.out.println("重新成功");
	}

	@Override
	public void reconnectionFailed(Exception e) {
		System.out.println("重新失败");
	}
}
