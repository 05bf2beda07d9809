/*
 * Reports the outcome of changing one notification setting. On success it shows a toast and stores
 * the value in the user's preferences, and on failure it shows a toast and redraws
 * NotifyActivity's icons.
 */
package com.raldenia.qiangua.activity;

import android.widget.Toast;

import com.raldenia.qiangua.util.PrefsUtil;

import net.tsz.afinal.http.AjaxCallBack;

class NotifyUpdateCallBack extends AjaxCallBack {
	final NotifyActivity activity;
	/**
	 * Preference key and value to write once the server accepts the change.
	 */
	private final String key;
	private final boolean on;

	NotifyUpdateCallBack(NotifyActivity activity, String key, boolean on) {
		super();
		this.activity = activity;
		this.key = key;
		this.on = on;
	}

	public void handleSuccess(String t) {
		Toast.makeText(activity, "修改成功", Toast.LENGTH_SHORT).show();
		// The preference is written only here, so a failed request leaves the stored value
		// unchanged.
		PrefsUtil.savePrefCopy(PrefsUtil.getUserId(activity), key,
				String.valueOf(on), activity);
		super.onSuccess(t);
	}

	@Override
	public void onSuccess(Object t) {
		handleSuccess((String) t);
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		Toast.makeText(activity, "修改失败", Toast.LENGTH_SHORT).show();
		activity.updateIcons();
		super.onFailure(t, errorNo, strMsg);
	}

	@Override
	public AjaxCallBack progress(boolean progress, int rate) {
		return super.progress(progress, rate);
	}
}
