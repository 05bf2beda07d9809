/*
 * When the update dialog is confirmed, starts UpdateService with the app's name and
 * SettingActivity's update URL as extras, so the new version can be downloaded.
 */
package com.raldenia.qiangua.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.raldenia.qiangua.R;
import com.raldenia.qiangua.appupgrade.UpdateService;

/**
 * 版本升级下载确认监听器
 * 
 */
class UpdateConfirmListener implements DialogInterface.OnClickListener {
	final SettingActivity activity;

	UpdateConfirmListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog,
			int which) {
		// 提示此时应该开始下载
		Intent intent = new Intent(activity,
				UpdateService.class);
		intent.putExtra(
				"app_name",
				activity.getResources().getString(R.string.app_name));
		// updateUrl is read at click time, so it must be set on the activity before this button
		// can be pressed.
		intent.putExtra("down_url", activity.updateUrl);
		activity.startService(intent);
	}
}
