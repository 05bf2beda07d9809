/*
 * Holds a MsgService reference. Its run method returns at once without doing anything.
 */
package com.raldenia.qiangua.xmpp.service;

class IdleTask implements Runnable {
	final MsgService service;

	IdleTask(MsgService messageService) {
		service = messageService;
	}

	@Override
	public void run() {
	}

}
