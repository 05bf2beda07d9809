/*
 * Closes whichever dialog it is attached to, whatever button index arrives, and takes no other
 * action.
 */
package com.raldenia.qiangua.activity;

import android.content.DialogInterface;

/**
 * 取消更新按钮监听器
 */
class DismissDialogClickListener implements DialogInterface.OnClickListener {
    final ParentsMainActivity activity;
    DismissDialogClickListener(ParentsMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
