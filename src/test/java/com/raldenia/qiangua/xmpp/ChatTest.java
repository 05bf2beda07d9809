package com.raldenia.qiangua.xmpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.raldenia.qiangua.AppTest;
import com.raldenia.qiangua.Family;
import com.raldenia.qiangua.activity.ParentsMainActivity;
import com.raldenia.qiangua.bean.MyApplication;
import com.raldenia.qiangua.util.DbManager;
import com.raldenia.qiangua.xmpp.model.ChatMessage;
import com.raldenia.qiangua.xmpp.service.MsgService;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smackx.filetransfer.FileTransferManager;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Chat between two family members over the XMPP server (stubs/prosody). */
public class ChatTest extends AppTest {

	private XMPPConnection other;

	@After
	public void signOut() {
		if (other != null) {
			other.disconnect();
		}
		XmppConnectionManager.getInstance().disconnect();
	}

	/** J30: the service signs in, keeps, broadcasts and notifies a message, and receives its voice file. */
	@Test
	public void msgServiceReceivesMessagesAndFiles() throws Exception {
		String otherPhone = phone(), me = phone();
		Family.register(server, otherPhone, true);
		ParentsMainActivity main = Robolectric.buildActivity(ParentsMainActivity.class, Family.register(server, me, false)).setup().get();
		Intent start = started(main, MsgService.class);
		onTop(main);
		AtomicInteger broadcasts = new AtomicInteger();
		main.getApplicationContext().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				broadcasts.incrementAndGet();
			}
		}, new IntentFilter("newChatMsg"));

		Robolectric.buildService(MsgService.class, start).create().startCommand(0, 1);
		assertTrue(XmppConnectionManager.getConnection().getUser().startsWith(me + "@localhost/"));

		other = signIn(otherPhone);
		other.getChatManager().createChat(me + "@localhost", null).sendMessage(
				"{\"userid\":\"" + otherPhone + "\",\"content\":\"吃饭了吗\",\"time\":\"2024-05-01 12:00:00\",\"state\":\"unread\"}");
		NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor(() -> messages(otherPhone).size() == 1 && broadcasts.get() == 1 && shadowOf(nm).size() == 1);
		assertEquals("吃饭了吗", messages(otherPhone).get(0).getContent());
		Notification n = shadowOf(nm).getNotification(0);
		assertEquals("家人消息", shadowOf(n).getContentTitle());
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(otherPhone + "@localhost", open.getStringExtra("FRIENDID"));
		assertEquals(me, open.getStringExtra("USERID"));

		other.getChatManager().createChat(me + "@localhost", null).sendMessage("{\"userid\":\"" + otherPhone
				+ "\",\"msgto\":\"" + me + "\",\"content\":\"3”语音消息\",\"type\":\"voice\",\"direction\":\"IN\",\"filePath\":\"1700.amr\"}");
		waitFor(() -> messages(otherPhone).size() == 2);
		File voice = new File(Files.createTempDirectory("other").toFile(), "1700.amr");
		Files.write(voice.toPath(), new byte[] { 35, 33, 65, 77, 82, 10 });
		new FileTransferManager(other).createOutgoingFileTransfer(me + "@localhost/Smack").sendFile(voice, "send file");
		waitFor(() -> ChatMessage.fileStatuses[0].equals(messages(otherPhone).get(1).getFileStatus()));
		File stored = new File(messages(otherPhone).get(1).getFilePath());
		assertEquals(MsgService.recordDirPath + "1700.amr", stored.getPath());
		assertEquals(6, stored.length());
	}

	/** The service intent the activity started for that class. */
	static Intent started(android.app.Activity activity, Class<?> service) {
		Intent intent;
		do {
			intent = shadowOf(activity).getNextStartedService();
		} while (!service.getName().equals(intent.getComponent().getClassName()));
		return intent;
	}

	static String phone() {
		return "139" + (10000000 + new Random().nextInt(89999999));
	}

	static XMPPConnection signIn(String phone) throws Exception {
		XMPPConnection c = new XMPPConnection(new ConnectionConfiguration(MyApplication.xmppHost,
				MyApplication.xmppPort, MyApplication.xmppDomain));
		c.connect();
		c.login(phone, phone);
		return c;
	}

	/** What ActivityManager tells the service: the app's own task with this screen on top. */
	static void onTop(android.app.Activity activity) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(activity, activity.getClass());
		shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
	}

	@SuppressWarnings("unchecked")
	static List<ChatMessage> messages(String phone) {
		DbManager.getMsgDb();
		return DbManager.findMessagesForUser(phone);
	}
}
