/*
 * Wraps a caller's AjaxCallBack on every ApiClient request so one failure code is handled in one
 * place. Error number 10001 only shows a toast and never reaches the caller. All other failures,
 * and every success, go to the wrapped callback first and then to the base class.
 */
package com.raldenia.qiangua.common;

import android.widget.Toast;

import com.raldenia.qiangua.bean.MyApplication;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * Description: ApiCall回调 , 用于实现对返回状态的判断与弹窗处理
 */
class ApiCallback extends AjaxCallBack {
    final ApiClient client;
    private final AjaxCallBack callback;

    ApiCallback(ApiClient client, AjaxCallBack callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        if(errorNo == 10001){
            Toast.makeText(MyApplication.context,"当前用户已在其他手机注册，请注销重新登录", Toast.LENGTH_SHORT).show();
        }else{
            callback.onFailure(t,errorNo,strMsg);
            super.onFailure(t,errorNo,strMsg);
        }
    }
    @Override
    public void onSuccess(Object o) {
        callback.onSuccess(o);
        super.onSuccess(o);
    }
}
