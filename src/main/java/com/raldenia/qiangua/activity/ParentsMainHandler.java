/*
 * Any message posted to this handler clears ParentsMainActivity's exitPending flag, whatever its
 * what or payload.
 */
package com.raldenia.qiangua.activity;

import android.os.Handler;
import android.os.Message;

class ParentsMainHandler extends Handler {
	final ParentsMainActivity activity;

	ParentsMainHandler(ParentsMainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		activity.exitPending = false;
	}
}
