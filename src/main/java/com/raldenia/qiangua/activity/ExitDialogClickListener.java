/*
 * Handles the exit prompt of the registration screen: the negative button only lets the dialog
 * close, and any other button asks the application to exit.
 */
package com.raldenia.qiangua.activity;

import android.content.DialogInterface;

import com.raldenia.qiangua.bean.MyApplication;

/**
 * 退出对话框监听器
 */
class ExitDialogClickListener implements DialogInterface.OnClickListener {
    final RegisterActivity1 activity;

    ExitDialogClickListener(RegisterActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_NEGATIVE:
                break;
            // default covers both the positive and the neutral button, so every button except
            // negative exits.
            default:
                ((MyApplication) activity.getApplication()).exit();
                break;
        }
    }
}
