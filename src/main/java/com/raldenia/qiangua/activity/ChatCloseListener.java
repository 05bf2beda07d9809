/*
 * Closes the chat screen by finishing ChatActivity when the view this listener is attached to is
 * clicked.
 */
package com.raldenia.qiangua.activity;

import android.view.View;

/**
 * 窗体关闭监听器
 * 
 */
class ChatCloseListener implements
		View.OnClickListener {
	final ChatActivity activity;

	ChatCloseListener(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
