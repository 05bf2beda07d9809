/*
 * Reports the result of a verification-code request with a short toast. onSuccess casts the
 * response to a String and hands it to showSentToast, and onFailure shows a network error; both
 * then pass the call on to the AjaxCallBack base method.
 */
package com.raldenia.qiangua.activity;

import android.content.Context;
import android.widget.Toast;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * 验证码发送回调方法
 */
class CodeSendCallBack extends AjaxCallBack {
    final RegisterActivity2 activity;
    private final Context context;

    CodeSendCallBack(RegisterActivity2 activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    public void showSentToast(String t) {

        Toast.makeText(context, "验证码发送成功", Toast.LENGTH_SHORT).show();
        super.onSuccess(t);
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        Toast.makeText(context, "网络异常,请稍后重试", Toast.LENGTH_SHORT).show();
        super.onFailure(t, errorNo, strMsg);
    }

    @Override
    public void onSuccess(Object t) {
        showSentToast((String) t);
    }
}
