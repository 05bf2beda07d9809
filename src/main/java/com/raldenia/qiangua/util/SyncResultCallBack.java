/*
 * Request callback for a sync. A reply is handed to SyncParseTask on a new thread, and results
 * reach the caller's handler as messages.
 */
package com.raldenia.qiangua.util;

import android.os.Handler;

import net.tsz.afinal.http.AjaxCallBack;

class SyncResultCallBack extends AjaxCallBack {
	private final Handler handler;

	SyncResultCallBack(Handler handler) {
		this.handler = handler;
	}

	/**
	 * Parsing and database writes run on a new thread. The outcome comes back through the handler.
	 */
	public void handleResponse(String t) {

		//保存
       new Thread(new SyncParseTask(this, t,handler)).start();
        
        // Called at once, before the background work has finished.
        super.onSuccess(t);
    }


	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		// A request failure becomes message 0.
		handler.sendEmptyMessage(0);
		super.onFailure(t, errorNo, strMsg);
	}

	@Override
    public void onSuccess(Object t) {
        // The base class is raw, so the reply must be a String or this cast fails.
        handleResponse((String)t);
    }
}
