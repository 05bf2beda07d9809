/*
 * Receives a finished voice recording in ChatActivity and sends it to the chat partner. For a
 * non-null path, it adds a local message holding the full path to the list and the database. It
 * then sends a second message carrying only the file name over the XMPP session, and uploads the
 * file through activity.sendFile. Afterwards the record button is pointed at a new timestamped
 * .amr path. A null path only shows a failure toast.
 */
package com.raldenia.qiangua.activity;

import android.util.Log;
import android.widget.Toast;

import com.raldenia.qiangua.bean.MyApplication;
import com.raldenia.qiangua.util.DbManager;
import com.raldenia.qiangua.xmpp.NotificationHelper;
import com.raldenia.qiangua.xmpp.XmppConnectionManager;
import com.raldenia.qiangua.xmpp.layout.RecordCompleteListener;
import com.raldenia.qiangua.xmpp.model.ChatMessage;
import com.raldenia.qiangua.xmpp.util.MessageConverter;
import com.raldenia.qiangua.xmpp.util.MessageTimestamp;

/**
 * 录音回调函数
 * 
 */
class ChatRecordCallback implements
		RecordCompleteListener {
	final ChatActivity activity;

	ChatRecordCallback(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRecordComplete(
			String fileUrl, int length) {
		Log.i("RECORD!!!", "finished!!!!!!!!!! save to " + fileUrl);

		if(fileUrl!=null){
			ChatMessage msg;
			try {
				// msg is the local copy with the full path; it is listed and saved. peerMessage carries
				// only the file name and goes to the peer.
				msg = new ChatMessage(
						this.activity.friendAccount,
						length
						+ "”语音消息",
						MessageTimestamp
								.now(),
						ChatMessage.DIRECTIONS[1],
						ChatMessage.TYPES[0],
						ChatMessage.STATES[3],
						length + "",
						fileUrl);

				msg.setOwner(this.activity.userId);
				activity.messages
						.add(msg);

				DbManager.saveMessage(msg);

				String name = null;
				// The file name is the text after the last '/', so "/x/rec/123.amr" gives
				// "123.amr"; a path with no '/' gives the whole string.
				String[] path = fileUrl.split("/");
				if (path != null && path.length > 0) {
					name = path[path.length - 1];
				}

				ChatMessage peerMessage = new ChatMessage(
						this.activity.friendAccount,
						length
								+ "”语音消息",
						MessageTimestamp
								.now(),
						ChatMessage.DIRECTIONS[0],
						ChatMessage.TYPES[0],
						ChatMessage.STATES[3],
						length + "",
						name);
				peerMessage.setOwner(this.activity.userId);

				// The list is refreshed before any network work, so the local message appears even
				// if sending later throws.
				activity.chatAdapter
						.notifyDataSetChanged();
				// While the XMPP connection is down, a notification carrying the current user's
				// phone number is raised, and sending is still attempted.
				if (!XmppConnectionManager
						.getInstance()
						.isConnected()) {
					NotificationHelper
							.sendNotification(
									0,
									MyApplication.context,
									DbManager.findUser(
											MyApplication.userId)
											.getPhoneNumber());
				}
				activity.session
						.sendMessage(MessageConverter
								.convert(peerMessage));
				activity.sendFile(fileUrl, msg);
			} catch (Exception e) {
				// Errors are only printed; the message already added to the list and saved is not
				// removed.
				e.printStackTrace();
			}
			// The next recording goes to a file of its own, so this one is kept while it is sent.
			activity.recordButton.setSavePath(ChatActivity.recordDir + "/" + System.currentTimeMillis() + ".amr");
		}else{
			Toast.makeText(this.activity, "发送失败", Toast.LENGTH_SHORT).show();
		}
	}

}
