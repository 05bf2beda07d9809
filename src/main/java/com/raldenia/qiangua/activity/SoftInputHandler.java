/*
 * Shows the soft keyboard for SuggestionActivity's email input whenever any message arrives;
 * SoftInputDelayTask sends one after its one-second wait.
 */
package com.raldenia.qiangua.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 聚焦软键盘句柄
 * 
 */
class SoftInputHandler extends Handler {
	final SuggestionActivity activity;

	SoftInputHandler(SuggestionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.inputManager.showSoftInput(
				activity.emailInput, 0);
		super.handleMessage(msg);
	}
}
