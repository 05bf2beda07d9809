package com.raldenia.qiangua.xmpp.service;

import b.b.a.c_2;
import b.b.a.o;

import com.raldenia.qiangua.R;
import com.raldenia.qiangua.util.DbManager;
import com.raldenia.qiangua.xmpp.util.MessageConverter;

class MessageListener implements o {

	final ConnectionReadyListener parent;

	MessageListener(ConnectionReadyListener parent) {
		this.parent = parent;
		return;
	}

	@Override
	public void a(c_2 currentChat, b.b.a.d.h newMessage) {
		// 忽略自己发出的消息
		if (!newMessage.l().startsWith(
				parent.service.currentUser.getPhoneNumber())) {
			DbManager.getMsgDb();

			// This replaces the service's chatMessage, which the next received file attaches to.
			// Save comes before broadcast so receivers find the stored row.
			parent.service.chatMessage = MessageConverter
					.fromJson(newMessage.d());
			System.out.println(newMessage.d());
			DbManager.saveMessage(parent.service.chatMessage);
			parent.service.broadcastNewChatMsg();
			parent.service.showNotification(R.drawable.search_input, newMessage.d());
		}
		return;
	}
}
