/*
 * Runs service setup on the thread that created the handler, chosen by message code. Code 1 adds
 * the chat listener again, and code 2 redoes connection setup and feature registration. Code 3,
 * posted by the connection tasks after a drop, may call login before adding the chat listener
 * again. Any other code only reaches Handler's default handling.
 */
package com.raldenia.qiangua.xmpp.service;

import android.os.Handler;
import android.os.Message;

import com.raldenia.qiangua.bean.MyApplication;
import com.raldenia.qiangua.xmpp.NotificationHelper;
import com.raldenia.qiangua.xmpp.XmppConnectionManager;

class ServiceHandler extends Handler {

	final MsgService service;

	ServiceHandler(MsgService messageService) {
		service = messageService;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			service.initManagers();
			break;
		case 2:
			service.initConnection();
			service.registerFeatures();
			break;
		case 3:
			// Logs in again only when isAuthenticated() returns false. initManagers runs either way.
			if (!XmppConnectionManager.getConnection().isAuthenticated()) {
				NotificationHelper.login(0,
						MyApplication.context, service.currentUser.getPhoneNumber());
			}
			service.initManagers();
			break;
		}
		super.handleMessage(msg);
	}
}
