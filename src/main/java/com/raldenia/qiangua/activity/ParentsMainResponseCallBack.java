/*
 * Imports the users in a successful response into the parent main activity through
 * JsonImportHelper, then continues with the base success handling. Failures go straight to the
 * base class.
 */
package com.raldenia.qiangua.activity;

import net.tsz.afinal.http.AjaxCallBack;

import com.raldenia.qiangua.util.JsonImportHelper;

/**
 * 请求响应回调方法
 */
class ParentsMainResponseCallBack extends AjaxCallBack {
    final ParentsMainActivity activity;

    ParentsMainResponseCallBack(ParentsMainActivity activity) {
        this.activity = activity;
    }

    public void saveResponse(String t) {
        JsonImportHelper.importUsers(activity, t);
        super.onSuccess(t);
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        super.onFailure(t, errorNo, strMsg);
    }

    @Override
    public void onSuccess(Object t) {
        saveResponse((String) t);
    }
}
