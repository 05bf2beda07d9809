/*
 * Shows a toast for the SMS code request made from NumberChangeActivity1. Success says the message
 * is on its way, and failure reports a network error; the response body is not read.
 */
package com.raldenia.qiangua.activity;

import android.widget.Toast;

import net.tsz.afinal.http.AjaxCallBack;

class SmsSendCallBack extends AjaxCallBack {
	final NumberChangeActivity1 activity;

	SmsSendCallBack(NumberChangeActivity1 activity) {
		super();
		this.activity = activity;
	}

	public void handleSmsSent(String t) {
		Toast.makeText(activity, "短信发送成功,请等待接收", Toast.LENGTH_SHORT).show();
		super.onSuccess(t);
	}

	@Override
	public void onSuccess(Object t) {
		handleSmsSent((String) t);
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		Toast.makeText(activity, "网络异常,请稍后重试", Toast.LENGTH_SHORT).show();
		super.onFailure(t, errorNo, strMsg);
	}
}
