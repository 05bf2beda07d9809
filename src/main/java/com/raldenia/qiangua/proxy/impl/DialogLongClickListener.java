/*
 * Long-click listener that opens the DeleteDialog it was given whenever the view it is attached to
 * is long-pressed.
 */
package com.raldenia.qiangua.proxy.impl;

import android.view.View;

import com.raldenia.qiangua.mylayout.DeleteDialog;

class DialogLongClickListener implements View.OnLongClickListener {
    @Override
    public boolean onLongClick(View v) {
        dialog.show();
        // Returning false reports the long press as unconsumed to the view.
        return false;
    }


    final careUserAddEditActionServiceImpl owner;
    private final DeleteDialog dialog;

    DialogLongClickListener(careUserAddEditActionServiceImpl careUserAddEditActionServiceImpl, DeleteDialog dialog) {
        this.owner = careUserAddEditActionServiceImpl;
        this.dialog = dialog;
    }

}
