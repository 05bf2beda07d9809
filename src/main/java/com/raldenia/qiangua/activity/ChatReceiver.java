/*
 * On any received broadcast, reloads the chat activity's messages and then refreshes its adapter
 * so the list shows them; the intent itself is not read.
 */
package com.raldenia.qiangua.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ChatReceiver extends BroadcastReceiver {
	final ChatActivity activity;

	ChatReceiver(ChatActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.loadMessages();
		activity.chatAdapter.notifyDataSetChanged();// 更新适配器
	}
}
