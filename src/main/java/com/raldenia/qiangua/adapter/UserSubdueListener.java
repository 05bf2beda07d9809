/*
 * Each click builds a new ListDialog from the adapter's context, its users and the Dialog style,
 * and shows it; no dialog is kept between clicks.
 */
package com.raldenia.qiangua.adapter;

import android.view.View;

import com.raldenia.qiangua.R;
import com.raldenia.qiangua.mylayout.ListDialog;

/**
 * The "more" cell of the participant grid lists every participant in a ListDialog.
 */
class UserSubdueListener implements View.OnClickListener {
    final PreviewGridAdapter owner;

    UserSubdueListener(PreviewGridAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        new ListDialog(owner.context, R.style.Dialog, owner.users).show();
    }
}
