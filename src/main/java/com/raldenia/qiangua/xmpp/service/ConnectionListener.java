package com.raldenia.qiangua.xmpp.service;

import b.b.a.n;

/**
 * Disconnect and error callbacks start a delayed task that posts handler message 3. The other
 * callbacks only log.
 */
class ConnectionListener implements n {

	final MsgService service;

	ConnectionListener(MsgService userAccountService) {
		service = userAccountService;
		return;
	}

	@Override
	public void a() {
		System.out.println("连接断开");
		Thread thread = new Thread(new ConnectionDropTask(this));
		thread.start();
		return;
	}

	@Override
	public void a(int count) {
		System.out.println("重新连接");
		return;
	}

	@Override
	public void a(Exception e) {
		System.out.println("连接异常断开");
		Thread thread = new Thread(new ConnectionErrorTask(this));
		thread.start();
		return;
	}

	@Override
	public void b() {
		System.out.println("重新成功");
		return;
	}

	@Override
	public void b(Exception e) {
		System.out.println("重新失败");
		return;
	}
}
