/*
 * Shows the soft keyboard for AddRelativeActivity's phone input whenever a message reaches this
 * handler. The message content is ignored; DelayedMessageTask sends one.
 */
package com.raldenia.qiangua.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 聚焦软键盘句柄
 * 
 */
class AddRelativeSoftInputHandler extends Handler {
	final AddRelativeActivity activity;

	AddRelativeSoftInputHandler(AddRelativeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.inputMethodManager.showSoftInput(
				activity.phoneInput, 0);
		super.handleMessage(msg);
	}
}
