/*
 * Backs the chat list with the activity's message list, which it holds by reference, so changes to
 * that list show after notifyDataSetChanged.
 */
package com.raldenia.qiangua.xmpp.adapter;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldenia.qiangua.R;
import com.raldenia.qiangua.activity.ChatActivity;
import com.raldenia.qiangua.xmpp.model.ChatMessage;

import java.util.Arrays;
import java.util.List;

/**
 * The chat's messages, one row each: the text (a voice message shows its length and status) and
 * the time, on the left when the friend sent it, on the right when I did.
 */
public class ChatAdapter extends BaseAdapter {

	/** The stored file statuses and states of a voice message, and the words its row shows for them. */
	private static final List<String> STORED = Arrays.asList("sent", "received", "refused", "failed", "sending", "unread", "read");
	/**
	 * Same order as STORED: index i in one gives the word for index i in the other, so both must
	 * change together.
	 */
	private static final String[] SHOWN = { "已发送", "已接收", "已拒绝", "失败", "发送中", "未读", "已读" };

	private ChatActivity activity;
	/**
	 * A raw list; every item must be a ChatMessage, or the cast in getView fails.
	 */
	private List messages;

	public ChatAdapter(ChatActivity activity, List messages) {
		this.activity = activity;
		this.messages = messages;
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids shift when messages are inserted.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatMessage m = (ChatMessage) messages.get(position);
		// A new row is inflated on every call and convertView is ignored, so scrolling builds
		// fresh views each time.
		View row = LayoutInflater.from(activity).inflate(R.layout.item_chat, null);
		String text = m.getContent();
		// Only messages whose type equals the first entry of ChatMessage.TYPES get a status
		// suffix.
		if (ChatMessage.TYPES[0].equals(m.getType())) {
			// fileStatus takes precedence; state is used only when fileStatus is null.
			String status = m.getFileStatus() != null ? m.getFileStatus() : m.getState();
			// Example: unread is at index 5, so it shows 未读. Unknown text is shown as it is, and a
			// null status adds the text null.
			text += " " + (STORED.contains(status) ? SHOWN[STORED.indexOf(status)] : status);
		}
		((TextView) row.findViewById(R.id.chat_item_content)).setText(text);
		((TextView) row.findViewById(R.id.chat_item_time)).setText(m.getTime());
		// Only the part of friendId before the @ is compared, so abc@host matches a sender id of
		// abc; any other sender's row goes on the right. The layout's root must be a LinearLayout
		// for the cast that follows.
		boolean fromFriend = activity.friendId.split("@")[0].equals(m.getUserid());
		((LinearLayout) row).setGravity(fromFriend ? Gravity.LEFT : Gravity.RIGHT);
		return row;
	}
}
