/*
 * After a successful version request, stores the server version, download URL and release notes on
 * the parent activity, and shows the update dialog when the server version is newer than the
 * installed one.
 */
package com.raldenia.qiangua.activity;

import com.raldenia.qiangua.bean.MyApplication;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 版本检查回调方法
 */
class VersionCheckCallBack extends AjaxCallBack {
    final ParentsMainActivity activity;

    VersionCheckCallBack(ParentsMainActivity activity) {
        this.activity = activity;
    }

    /**
     * Server version goes into activity.serverVersion, with download URL and release notes.
     */
    public void checkVersion(String t) {
        try {
            JSONObject vers = new JSONObject(t);
            String ver = vers.getString("version");
            // The version must be a plain integer. For example, "12" against a localVersion of 11
            // shows the dialog, while "1.2" throws NumberFormatException, which resets
            // serverVersion to 0 before the URL and notes are read.
            activity.serverVersion=new Integer(ver);
            activity.updateUrl = vers.getString("downUrl");
            activity.updateContent = vers.getString("relaseContent");

            // Equal or older server versions show nothing.
            if (MyApplication.localVersion < activity.serverVersion) {
                activity.showUpdateDialog();
            }
            // Reached only when all three fields were read, so a JSON or number error leaves
            // callbackEnabled as it was.
            ParentsMainActivity.callbackEnabled = true;

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            activity.serverVersion = 0;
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
        checkVersion((String) t);
    }
}
