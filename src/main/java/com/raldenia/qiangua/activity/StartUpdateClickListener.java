/*
 * Starts the download service when the update dialog's button is pressed, whichever button index
 * arrives. The app's display name and the download URL are passed as the extras app_name and
 * down_url, and the dialog is not dismissed here.
 */
package com.raldenia.qiangua.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.raldenia.qiangua.R;
import com.raldenia.qiangua.appupgrade.UpdateService;

/**
 * 开始更新按钮监听器
 */
class StartUpdateClickListener implements DialogInterface.OnClickListener {
    final ParentsMainActivity activity;
    StartUpdateClickListener(ParentsMainActivity activity) {
        this.activity = activity;
    }

    /**
     * Starts UpdateService with the app name and activity.updateUrl, which the version check must
     * already have set.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent updateIntent = new Intent(activity, UpdateService.class);
        updateIntent.putExtra("app_name", activity.getResources().getString(
                R.string.app_name));
        updateIntent.putExtra("down_url", activity.updateUrl);
        activity.startService(updateIntent);
    }
}
