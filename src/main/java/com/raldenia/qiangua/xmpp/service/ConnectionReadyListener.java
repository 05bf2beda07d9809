package com.raldenia.qiangua.xmpp.service;

import b.b.a.c_2;
import b.b.a.g_2;

class ConnectionReadyListener implements g_2 {

	final MsgService service;

	ConnectionReadyListener(MsgService messageService) {
		service = messageService;
	}

	@Override
	public void a(c_2 chatSession, boolean param) {
		// Each chat session passed in gets its own MessageListener.
		chatSession.a(new MessageListener(this));
		return;
	}
}
