/*
 * On click, shows a long toast on ChatActivity saying the network connection failed and should be
 * checked; no state is changed.
 */
package com.raldenia.qiangua.activity;

import android.view.View;
import android.widget.Toast;

/**
 * 网络提示监听器
 * 
 */
class ChatNetworkTipListener implements
		View.OnClickListener {
	final ChatActivity activity;

	ChatNetworkTipListener(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Toast.makeText(activity,
				"网络连接失败，请检查网络",
				Toast.LENGTH_LONG).show();
	}
}
