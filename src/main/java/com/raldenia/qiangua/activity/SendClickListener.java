/*
 * Sends the chat input as a message. Non-empty text is saved locally, added to the visible list
 * and sent over the XMPP session, while empty text only shows a toast. The input field is cleared
 * in both cases.
 */
package com.raldenia.qiangua.activity;

import android.view.View;
import android.widget.Toast;

import com.raldenia.qiangua.bean.MyApplication;
import com.raldenia.qiangua.bean.User;
import com.raldenia.qiangua.util.DbManager;
import com.raldenia.qiangua.xmpp.NotificationHelper;
import com.raldenia.qiangua.xmpp.XmppConnectionManager;
import com.raldenia.qiangua.xmpp.model.ChatMessage;
import com.raldenia.qiangua.xmpp.util.MessageConverter;
import com.raldenia.qiangua.xmpp.util.MessageTimestamp;

class SendClickListener implements View.OnClickListener {
	final ChatActivity activity;

	SendClickListener(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		String content = activity.inputEdit.getText().toString();

		if (content.length() > 0) {
			ChatMessage message = new ChatMessage(activity.userId, content,
					MessageTimestamp.now(), ChatMessage.SEND_STATES[1]);
			// When the XMPP connection is down, a notification with the user's phone number is
			// shown, but the message is still saved and a send is still tried.
			if (!XmppConnectionManager.getInstance().isConnected()) {
				User user = DbManager.findUser(MyApplication.userId);
				NotificationHelper.showNotification(0, MyApplication.context,
						user.getPhoneNumber());
			}
			message.setToId(activity.friendAccount);

			DbManager.saveMessage(message);// 先保存到数据库
			activity.messages.add(message);// 加入本地缓冲列表中
			message = new ChatMessage(activity.userId, content, MessageTimestamp.now(),
					ChatMessage.SEND_STATES[0]);
			
			// 更新适配器
			activity.chatAdapter.notifyDataSetChanged();

			try {
				// A send error only shows a toast, and the locally saved copy keeps the state it
				// was saved with.
				activity.session.sendMessage(MessageConverter.convert(message));
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(activity, "发送失败", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(activity, "发送信息不能为空", Toast.LENGTH_SHORT).show();
		}
		activity.inputEdit.setText("");
	}
}
