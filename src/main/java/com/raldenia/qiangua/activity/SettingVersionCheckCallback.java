/*
 * Handles the version-check reply for SettingActivity. onSuccess passes the body to
 * handleVersionResponse, which stores version, downUrl and relaseContent in the activity's fields
 * before comparing, so showUpdateDialog can read them. A network failure only shows a toast and
 * passes on to the base class.
 */
package com.raldenia.qiangua.activity;

import android.widget.Toast;

import com.raldenia.qiangua.bean.MyApplication;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检测版本更新回调
 * 
 */
class SettingVersionCheckCallback extends AjaxCallBack<String> {
	final SettingActivity activity;

	SettingVersionCheckCallback(SettingActivity activity) {
		this.activity = activity;
	}

	public void handleVersionResponse(String t) {
		try {
			JSONObject json = new JSONObject(t);
			// "version" must parse as an integer. Otherwise serverVersion is reset to 0 and neither
			// dialog nor toast appears.
			String remoteVersion = json.getString("version");
			activity.serverVersion = new Integer(remoteVersion);
			// If downUrl or relaseContent is missing, the JSONException is only logged, and
			// serverVersion keeps the value just parsed.
			activity.updateUrl = json.getString("downUrl");
			activity.updateContent = json
					.getString("relaseContent");

			// An update is offered only when the remote number is strictly greater; an equal
			// number counts as up to date.
			if (MyApplication.localVersion < activity.serverVersion) {
				activity.showUpdateDialog();
			} else {
				Toast.makeText(activity,
						"已是最新版本",
						Toast.LENGTH_SHORT).show();
			}

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			activity.serverVersion = 0;
			e.printStackTrace();
		}
		// Runs even when parsing fails.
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
		this.handleVersionResponse(t);
	}
}
