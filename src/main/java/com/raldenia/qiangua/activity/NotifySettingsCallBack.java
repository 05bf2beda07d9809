/*
 * Applies the sound and vibration flags from the server reply to NotifyActivity and redraws its
 * icons.
 */
package com.raldenia.qiangua.activity;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class NotifySettingsCallBack extends AjaxCallBack {
	final NotifyActivity activity;

	NotifySettingsCallBack(NotifyActivity activity) {
		super();
		this.activity = activity;
	}

	public void handleSettings(String t) {
		try {
			// Both keys must hold booleans. If shock is missing, soundOn is already changed, but
			// updateIcons is skipped by the exception.
			JSONObject jo = new JSONObject(t);
			activity.soundOn = jo.getBoolean("sound");
			activity.shockOn = jo.getBoolean("shock");
			activity.updateIcons();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		super.onSuccess(t);
	}

	@Override
	public void onSuccess(Object t) {
		handleSettings((String) t);
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
	}

}
