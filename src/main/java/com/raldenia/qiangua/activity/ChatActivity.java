/*
 * Chat screen for one friend over the shared XMPP connection. initData reads the ids from the
 * launching intent, shows the friend's name through ContactUtils, binds messages to a ChatAdapter
 * and takes the ChatManager when the network is up. refreshChat then reloads stored messages from
 * DbManager and wires the send button. Voice recordings are saved under recordDir, and sendFile
 * sends them as XMPP file transfers. ChatReceiver handles the newChatMsg action, the same one
 * sendNewMsgBroadcast emits.
 */
package com.raldenia.qiangua.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManager;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smackx.filetransfer.FileTransferManager;
import org.jivesoftware.smackx.filetransfer.OutgoingFileTransfer;

import com.raldenia.qiangua.R;
import com.raldenia.qiangua.bean.MyApplication;
import com.raldenia.qiangua.util.ContactUtils;
import com.raldenia.qiangua.util.DbManager;
import com.raldenia.qiangua.util.NetworkUtil;
import com.raldenia.qiangua.xmpp.XmppConnectionManager;
import com.raldenia.qiangua.xmpp.adapter.ChatAdapter;
import com.raldenia.qiangua.xmpp.model.ChatMessage;
import com.raldenia.qiangua.xmpp.layout.RecordButton;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class ChatActivity extends Activity {

	/**
	 * Both paths are built once, when the class loads, from the external storage root.
	 */
	public static String fileDir = Environment.getExternalStorageDirectory()
			.getPath() + "/qiangua/chat/file";
	public static String recordDir = Environment.getExternalStorageDirectory()
			.getPath() + "/qiangua/chat/record";
	// 本地变量
	String userId;
	public String friendId;

	private String displayName;
	private TextView titleView;

	String friendAccount;
	private String userName = "";
	private String resource = "";

	/**
	 * Shared with ChatAdapter. loadMessages clears and refills this same list instead of replacing
	 * it, so the adapter keeps seeing the current contents.
	 */
	List messages = new LinkedList();
	// 控件
	EditText inputEdit;
	ChatAdapter chatAdapter;
	RecordButton recordButton;
	// 工具
	private ChatManager chatManager;
	Chat session;
	private OutgoingFileTransfer transfer;
	// 临时变量
	private ChatReceiver receiver;

	private void initData() {
		receiver = new ChatReceiver(this);
		Intent intent = this.getIntent();
		String topflag = intent.getStringExtra("top");
		// When top is "true", the second-to-last registered activity is finished as the previous
		// chat, leaving one chat screen on the stack. onCreate has already added this activity,
		// and that entry must be a ChatActivity for the cast.
		if ("true".equals(topflag)) {
			MyApplication application=(MyApplication)getApplication();
			List activitys = application.getActivityList();
			ChatActivity previousChat=(ChatActivity)activitys.get(activitys.size()-2);
			previousChat.finish();
		}
		userId = intent.getStringExtra("USERID");
		userName = intent.getStringExtra("user");

		friendId = intent.getStringExtra("FRIENDID");
		titleView=(TextView) this.findViewById(R.id.tv_chattitle);
		// The account is the part of the JID before '@', so "13800000000@host" gives
		// "13800000000". That account keys the stored messages and the displayed name.
		friendAccount = friendId.split("@")[0];
		displayName = ContactUtils.replaceNamesWithPhones(friendAccount);
		titleView.setText(displayName);

		// resource, built from userName plus "/Smack", is the target that sendFile's outgoing
		// transfer is created for.
		resource = userName + "/" + "Smack";

		ListView listView = (ListView) this.findViewById(R.id.lv_chatcontent);
		listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		chatAdapter = new ChatAdapter(this, messages);
		listView.setAdapter(chatAdapter);
		inputEdit = (EditText) this.findViewById(R.id.ET_sendmessage);
		// Without a network chatManager stays null; setupSendButton only uses it on its networked
		// branch.
		if (NetworkUtil.isNetworkAvailable(this)) {
			chatManager = XmppConnectionManager.getInstance().getChatManager();
		}

		// 设置返回按钮监听
		Button back = (Button) this.findViewById(R.id.btn_chatback);
		back.setOnClickListener(new ChatCloseListener(this));

		this.refreshChat();
	}

	final void loadMessages() {
		messages.clear();
		List msglist = DbManager.findMessagesForUser(friendAccount);
		messages.addAll(msglist);
	}

	final void sendNewMsgBroadcast() {
		Intent i = new Intent();
		i.setAction("newChatMsg");
		sendBroadcast(i, null);
	}

	// 更新操作
	private void refreshChat() {
		friendAccount = friendId.split("@")[0];
		displayName = ContactUtils.replaceNamesWithPhones(friendAccount);
		titleView.setText(displayName);

		// The message store is fetched before the lookup. The send button is wired only when the
		// lookup returns a list, even an empty one.
		DbManager.getMsgDb();
		List storedMessages = DbManager.findMessagesForUser(friendAccount);
		if (storedMessages != null) {
			setupSendButton();
		}
		this.loadMessages();
	}

	public void setupSendButton() {
		Button sendButton = (Button) this.findViewById(R.id.btn_chatsend);
		if (!NetworkUtil.isNetworkAvailable(this)) {
			Toast.makeText(this, "网络连接失败，请检查网络", Toast.LENGTH_LONG).show();
			sendButton.setOnClickListener(new ChatNetworkTipListener(this));
		} else {
			// The session is opened to userName, the intent's "user" extra, and SendClickListener
			// then handles each send.
			session = this.chatManager.createChat(userName, null);
			sendButton.setOnClickListener(new SendClickListener(this));
		}
	}

	/**
	 * Sends the file at recordButton.getFileName(). SendStatusThread follows the transfer for cm.
	 * An XMPPException is logged and toasted.
	 */
	public void sendFile(String to, ChatMessage cm) {
		if (!NetworkUtil.isNetworkAvailable(this)) {
			Toast.makeText(this, "网络连接失败，请检查网络", Toast.LENGTH_LONG).show();
		} else {
			transfer = new FileTransferManager(
					XmppConnectionManager.getInstance())
					.createOutgoingFileTransfer(resource);
			try {
				// The file sent is the recordButton's current path; cm is only handed to
				// SendStatusThread to follow the transfer.
				String path = recordButton.getFileName();
				transfer.sendFile(new File(path), "send file");
				new SendStatusThread(this, transfer, cm).start();
			} catch (XMPPException e) {
				e.printStackTrace();
				Toast.makeText(this, "发送失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication application = (MyApplication) getApplication();
		application.addActivity(this);
		// Android requires requestWindowFeature to run before setContentView, so this order must
		// stay.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_chats);
		this.initData();

		recordButton = (RecordButton) findViewById(R.id.record_button);
		String recordPath = ChatActivity.recordDir;
		File path = new File(recordPath);
		path.mkdirs();
		// The directory is created first. The file name is a millisecond timestamp, e.g.
		// ".../record/1700000000000.amr"; ChatRecordCallback sets a new one after each recording.
		recordPath += "/" + System.currentTimeMillis() + ".amr";
		recordButton.setSavePath(recordPath);
		recordButton
				.setOnFinishedRecordListener(new ChatRecordCallback(this));

	}

	@Override
	protected void onPause() {
		unregisterReceiver(receiver);
		super.onPause();
	}

	@Override
	protected void onResume() {
		// The receiver is registered here and removed in onPause, so newChatMsg broadcasts are
		// only handled while this screen is in the foreground.
		IntentFilter filter = new IntentFilter();
		filter.addAction("newChatMsg");
		registerReceiver(receiver, filter);
		super.onResume();
	}
}
