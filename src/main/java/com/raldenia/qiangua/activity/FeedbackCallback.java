/*
 * Reports the result of submitting feedback from SuggestionActivity. Any successful reply,
 * whatever its body, thanks the user and clears the email and content fields. A network failure
 * shows a retry toast and leaves the fields filled, so the user can send again.
 */
package com.raldenia.qiangua.activity;

import android.widget.Toast;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * 意见反馈回调函数
 * 
 */
class FeedbackCallback extends AjaxCallBack<String> {
	final SuggestionActivity activity;

	FeedbackCallback(SuggestionActivity activity) {
		this.activity = activity;
	}

	public void handleFeedbackResponse(String t) {
		Toast.makeText(activity,
				"您的建议已经提交，感谢您的支持",
				Toast.LENGTH_SHORT).show();
		activity.emailInput.setText("");
		activity.contentInput.setText("");
		super.onSuccess(t);
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		Toast.makeText(activity,
				"网络异常，请稍后重试",
				Toast.LENGTH_SHORT).show();
		super.onFailure(t, errorNo, strMsg);
	}

	@Override
	public void onSuccess(String t) {
		this.handleFeedbackResponse(t);
	}
}
