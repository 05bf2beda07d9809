/*
 * Signs the shared XMPP connection in on a worker thread and makes the caller wait until that is
 * finished.
 */
package com.raldenia.qiangua.xmpp;

import android.content.Context;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;

/**
 * Connects the one connection and signs in with the phone number, whose account has the phone
 * number as its password too. login, sendNotification and showNotification are the callers' names
 * for this one job. It returns once it is done (the network work runs on a thread of its own, as
 * Android allows none on the main thread).
 */
public class NotificationHelper {

	public static void login(int flag, Context context, final String phone) {
		Thread thread = new Thread() {
			@Override
			public void run() {
				// This is the same connection object every time, so the checks below skip steps
				// that are already done.
				XMPPConnection connection = XmppConnectionManager.getInstance();
				try {
					if (!connection.isConnected()) {
						connection.connect();
					}
					if (!connection.isAuthenticated()) {
						// Login failures arrive as XMPPException and are only printed, so the
						// caller can't tell them from success.
						connection.login(phone, phone);
					}
				} catch (XMPPException e) {
					e.printStackTrace();
				}
			}
		};
		thread.start();
		try {
			// join makes the calling thread wait through the whole connect and login round trip.
			// If the wait is interrupted, the method returns while the worker keeps running.
			thread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	public static void sendNotification(int flag, Context context, String phone) {
		login(flag, context, phone);
	}

	public static void showNotification(int flag, Context context, String phone) {
		login(flag, context, phone);
	}
}
