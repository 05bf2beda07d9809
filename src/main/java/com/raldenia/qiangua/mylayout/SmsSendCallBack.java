/*
 * Reports the outcome of the validation-code request with a notice. Any success reply, whatever
 * its body, says the SMS was sent; a failure reports a network error. In both cases the handler
 * then defers to AjaxCallBack.
 */
package com.raldenia.qiangua.mylayout;

import android.content.Context;
import android.widget.Toast;

import net.tsz.afinal.http.AjaxCallBack;

class SmsSendCallBack extends AjaxCallBack {
	final PhoneVerifyDialog dialog;
	private final Context context;

	SmsSendCallBack(PhoneVerifyDialog dialog, Context context) {
		this.dialog = dialog;
		this.context = context;
	}

	public void onSmsSent(String s) {
		Toast.makeText(context, "短信发送成功,请等待接收",
				Toast.LENGTH_SHORT).show();
		super.onSuccess(s);
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		Toast.makeText(context, "网络异常,请稍后重试",
				Toast.LENGTH_SHORT).show();
		super.onFailure(t, errorNo, strMsg);
	}

	@Override
	public void onSuccess(Object o) {
		onSmsSent((String) o);
	}

}
