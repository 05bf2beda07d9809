/*
 * Handles each incoming chat message, skipping any whose sender starts with the current user's
 * phone number. Other messages have their JSON body parsed into the service's chatMessage, which
 * is then saved, announced by the newChatMsg broadcast and shown as a notification.
 */
package com.raldenia.qiangua.xmpp.service;

import com.raldenia.qiangua.R;
import com.raldenia.qiangua.util.DbManager;
import com.raldenia.qiangua.xmpp.util.MessageConverter;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.packet.Message;

class MessageListener implements org.jivesoftware.smack.MessageListener {

	final ChatCreatedListener parent;

	MessageListener(ChatCreatedListener parent) {
		this.parent = parent;
	}

	@Override
	public void processMessage(Chat currentChat, Message newMessage) {
		// 忽略自己发出的消息
		if (!newMessage.getFrom().startsWith(
				parent.service.currentUser.getPhoneNumber())) {
			DbManager.getMsgDb();

			// Replacing chatMessage here is what lets acceptFile take a later file and attach its
			// status to this message.
			parent.service.chatMessage = MessageConverter
					.fromJson(newMessage.getBody());
			System.out.println(newMessage.getBody());
			DbManager.saveMessage(parent.service.chatMessage);
			parent.service.broadcastNewChatMsg();
			parent.service.showNotification(R.drawable.search_input, newMessage.getBody());
		}
	}
}
