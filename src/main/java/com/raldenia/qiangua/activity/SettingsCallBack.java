/*
 * Stores the sound and shock notification flags from a settings response in the current user's
 * preferences, then continues with the base success handling.
 */
package com.raldenia.qiangua.activity;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

import com.raldenia.qiangua.util.PrefsUtil;

/**
 * 设置接收回调方法
 */
class SettingsCallBack extends AjaxCallBack {
    final ParentsMainActivity activity;

    SettingsCallBack(ParentsMainActivity activity) {
        this.activity = activity;
    }

    public void handleSettings(String t) {
        try {
            JSONObject sett = new JSONObject(t);
            // Both flags are read before either is saved, so a response where either key is
            // missing or not convertible to a boolean saves neither. The values are stored as the
            // strings "true" or "false".
            Boolean sound = sett.getBoolean("sound");
            Boolean shock = sett.getBoolean("shock");
            PrefsUtil.savePrefCopy(PrefsUtil.getUserId(activity), "sound", sound + "", activity);
            PrefsUtil.savePrefCopy(PrefsUtil.getUserId(activity), "shock", shock + "", activity);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        super.onSuccess(t);
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {

        super.onFailure(t, errorNo, strMsg);
    }

    @Override
    public void onSuccess(Object t) {
        handleSettings((String) t);
    }
}
