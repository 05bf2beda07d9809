/*
 * Links the app to the shared XMPP connection. Each start loads the current user, calls
 * NotificationHelper.login if the connection is unauthenticated, adds the chat and connection
 * listeners, and registers discovery features and a file receive listener. Incoming messages are
 * stored in chatMessage, which acceptFile and the file listener use to track a received file.
 * ServiceHandler is created in onCreate and reruns parts of this setup when messages such as code
 * 3 arrive from the connection tasks. Each new message is announced by a newChatMsg broadcast and
 * a status-bar notification that opens ChatActivity.
 */
package com.raldenia.qiangua.xmpp.service;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.raldenia.qiangua.activity.ChatActivity;
import com.raldenia.qiangua.bean.MyApplication;
import com.raldenia.qiangua.bean.User;
import com.raldenia.qiangua.util.DbManager;
import com.raldenia.qiangua.xmpp.NotificationHelper;
import com.raldenia.qiangua.xmpp.XmppConnectionManager;
import com.raldenia.qiangua.xmpp.model.ChatMessage;

import java.io.File;
import java.util.List;

import org.jivesoftware.smack.ChatManager;
import org.jivesoftware.smackx.ServiceDiscoveryManager;
import org.jivesoftware.smackx.filetransfer.FileTransferManager;
import org.jivesoftware.smackx.filetransfer.FileTransferRequest;
import org.json.JSONException;
import org.json.JSONObject;

public class MsgService extends Service {

	/**
	 * 存储文件的目录
	 */
	public static String fileDirPath = android.os.Environment
			.getExternalStorageDirectory().getPath()
			+ "/qiangua/chat/file";
	/**
	 * Both paths are built once, when the class loads, from the external storage root.
	 */
	public static String recordDirPath = android.os.Environment
			.getExternalStorageDirectory().getPath()
			+ "/qiangua/chat/record";
	private NotificationManager notificationManager;
	private ChatManager chatManager;
	/**
	 * Set by MessageListener for each incoming message and read when a file arrives. It stays null
	 * until the first message.
	 */
	ChatMessage chatMessage;
	/**
	 * Created in onCreate. The connection tasks post message 3 to it after a drop.
	 */
	Handler handler;
	/**
	 * Loaded in onStartCommand. showNotification and the login call in ServiceHandler read its
	 * phone number, so they need a start to have run first.
	 */
	User currentUser;
	/**
	 * Holds the last sender as userid@service, set by showNotification. The file receive listener
	 * reads it when it refuses a file.
	 */
	String chatTarget = "";
	private Thread workerThread;
	/** One of each listener for the service's life; the connection keeps one copy of each. */
	private final ChatCreatedListener chatListener = new ChatCreatedListener(this);
	private final ConnectionListener connectionListener = new ConnectionListener(this);
	private FileTransferManager fileTransferManager;

	public MsgService() {
	}

	// 创建聊天文件目录
	static {
		// mkdirs also creates missing parent folders and does nothing if they already exist.
		new File(fileDirPath).mkdirs();
		new File(recordDirPath).mkdirs();
	}

	@Override
	public void onCreate() {
		// The handler has to exist before any connection task posts message 3, so it is created
		// here rather than in onStartCommand.
		handler = new ServiceHandler(this);
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// 登陆之后，保存用户为当前用户
		currentUser = DbManager.findUser(MyApplication.userId);
		// When the connection is not authenticated, login is called with the stored phone number.
		// The second check only logs whether it worked.
		if (!XmppConnectionManager.getConnection().isAuthenticated()) {
			System.out.println("连接失效");
			NotificationHelper.login(0,
					MyApplication.context, currentUser.getPhoneNumber());
			if (XmppConnectionManager.getConnection().isAuthenticated()) {
				System.out.println("已重新登入");
			}
		} else {
			System.out.println("已连接");
		}
		workerThread = new Thread(new IdleTask(this));
		// This runs on every start command. Reusing the same listener objects, together with the
		// null check in registerFeatures, keeps listeners from being registered twice.
		initConnection();
		registerFeatures();
		return super.onStartCommand(intent, flags, startId);
	}

	final void initConnection() {
		initManagers();
		XmppConnectionManager.getConnection().addConnectionListener(connectionListener);
	}

	/** A file is taken only after a message, whose row tracks it. */
	final boolean acceptFile(FileTransferRequest fileTransfer) {
		// Example: a file offered before any chat message arrives gets false and is rejected.
		return chatMessage != null;
	}

	final void registerFeatures() {
		// getInstanceFor can return null when no manager exists for this connection yet, in which
		// case one is created for it.
		ServiceDiscoveryManager sdm = ServiceDiscoveryManager.getInstanceFor(XmppConnectionManager.getConnection());
		if (sdm == null) {
			sdm = new ServiceDiscoveryManager(XmppConnectionManager.getConnection());
		}
		sdm.addFeature("http://jabber.org/protocol/disco#info");
		sdm.addFeature("jabber:iq:privacy");
		// Only the first call creates the manager and adds a FileReceiveListener. Later calls keep
		// the existing one.
		if (fileTransferManager == null) {
			fileTransferManager = new FileTransferManager(
					XmppConnectionManager.getConnection());
			fileTransferManager.addFileTransferListener(new FileReceiveListener(this));
		}
	}

	final void broadcastNewChatMsg() {
		Intent intent = new Intent();
		// The intent carries only the newChatMsg action. With a null permission, any receiver
		// registered for that action gets it.
		intent.setAction("newChatMsg");
		MyApplication.context.sendBroadcast(intent, null);
	}

	private boolean isChatActivityOnTop() {
		ActivityManager am = (ActivityManager) this
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Asks for the single most recent task and checks whether its top activity's class name
		// ends with ChatActivity.
		List<RunningTaskInfo> runningTasks = am.getRunningTasks(1);
		ActivityManager.RunningTaskInfo runningTaskInfo = runningTasks.get(0);
		ComponentName topActivity = runningTaskInfo.topActivity;
		return topActivity.getClassName().endsWith("ChatActivity");
	}

	final void initManagers() {
		// Read from the current connection on each call, so the listener goes on whichever chat
		// manager the connection has now.
		chatManager = XmppConnectionManager.getConnection().getChatManager();
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// This runs again for handler messages 1 and 3; the chat manager keeps the listener once.
		chatManager.addChatListener(chatListener);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind; the service is only started.
		return null;
	}

	/**
	 * @param iconId
	 *            图标
	 * @param message
	 *            正文
	 */
	@SuppressWarnings("deprecation")
	protected void showNotification(int iconId, String message) {
		// The body must be JSON with a userid field. If parsing fails, the error is printed and
		// userid stays empty, which gives a chat user of just "@" plus the service name.
		JSONObject json;
		String userid = "";
		try {
			json = new JSONObject(message);
			userid = json.getString("userid");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Intent intent = new Intent(MsgService.this, ChatActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Example: userid 1001 on service name chat gives 1001@chat.
		String chatUser = userid + "@"
				+ XmppConnectionManager.getConnection().getServiceName();
		chatTarget = chatUser;
		// 判断是否正在聊天界面
		if (isChatActivityOnTop()) {
			intent.putExtra("top", "true");
		}
		// The same JID goes into both FRIENDID and user, while USERID carries the local user's
		// phone number.
		intent.putExtra("FRIENDID", chatUser);
		intent.putExtra("user", chatUser);
		intent.putExtra("USERID", currentUser.getPhoneNumber());
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and updates its extras
		// to the newest sender.
		PendingIntent pendingIntent = PendingIntent.getActivity(
				MsgService.this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		// The fixed notify id 0 makes each message replace the previous notification.
		// 设置状态栏中的小图片
		Notification mNotification = new Notification.Builder(MsgService.this)
				.setSmallIcon(iconId).setContentTitle("家人消息").setContentText(message)
				.setContentIntent(pendingIntent).build();
		mNotification.tickerText = message;
		mNotification.defaults = Notification.DEFAULT_SOUND;
		// Auto cancel removes the notification once the user taps it.
		mNotification.flags |= Notification.FLAG_AUTO_CANCEL;
		// 发出状态栏通知
		notificationManager.notify(0, mNotification);
	}
}
