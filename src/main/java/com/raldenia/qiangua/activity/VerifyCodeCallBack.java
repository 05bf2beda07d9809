/*
 * Reports by toast whether sending the verification code succeeded. It uses the context given at
 * construction rather than the activity, which is kept but not used here.
 */
package com.raldenia.qiangua.activity;

import android.content.Context;
import android.widget.Toast;

import net.tsz.afinal.http.AjaxCallBack;

class VerifyCodeCallBack extends AjaxCallBack {
	private final Context context;
	final NumberChangeActivity2 activity;

	VerifyCodeCallBack(NumberChangeActivity2 activity, Context context) {
		super();
		this.activity = activity;
		this.context = context;
	}

	public void handleVerifySent(final String t) {
		Toast.makeText(context, "验证码发送成功", Toast.LENGTH_SHORT).show();
		super.onSuccess(t);
	}

	@Override
	public void onSuccess(Object t) {
		handleVerifySent((String) t);

	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		Toast.makeText(context, "网络异常,请稍后重试", Toast.LENGTH_SHORT).show();
		super.onFailure(t, errorNo, strMsg);
	}
}
