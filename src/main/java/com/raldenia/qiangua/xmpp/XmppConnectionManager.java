/*
 * Holds one lazily built XMPPConnection for the whole process.
 */
package com.raldenia.qiangua.xmpp;

import com.raldenia.qiangua.bean.MyApplication;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;

/**
 * The app's one XMPP connection, to the server that the manifest settings XMPP_HOST, XMPP_PORT and
 * XMPP_DOMAIN name. getConnection and getInstance answer the same object; NotificationHelper.login
 * connects it and signs in.
 */
public class XmppConnectionManager {

	/**
	 * Null until the first getInstance call, and never reset here.
	 */
	private static XMPPConnection connection;

	public static synchronized XMPPConnection getInstance() {
		// Because the method is synchronized, two callers arriving first share one object. The
		// host, port and domain are read only on that first call, so later changes to them are not
		// seen.
		if (connection == null) {
			connection = new XMPPConnection(new ConnectionConfiguration(MyApplication.xmppHost,
					MyApplication.xmppPort, MyApplication.xmppDomain));
		}
		return connection;
	}

	public static XMPPConnection getConnection() {
		return getInstance();
	}
}
