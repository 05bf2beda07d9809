/*
 * Shows the join-invite dialog whenever any message reaches this handler. It ignores the message's
 * contents, builds the dialog from the activity's current validCode and phoneNumber, and stores it
 * in the activity's loadingDialog field.
 */
package com.raldenia.qiangua.activity;

import android.os.Handler;
import android.os.Message;

import com.raldenia.qiangua.R;
import com.raldenia.qiangua.mylayout.JoinInviteDialog;

/**
 * 对话框控制器
 */
class DialogHandler extends Handler {

    final RegisterActivity1 activity;

    DialogHandler(RegisterActivity1 activity) {
        this.activity = activity;
    }
    @Override
    public void handleMessage(Message msg) {
        activity.loadingDialog = new JoinInviteDialog(activity,
                R.style.myDialogTheme, activity.validCode, activity.phoneNumber);
        activity.loadingDialog.show();
        super.handleMessage(msg);
    }
}
