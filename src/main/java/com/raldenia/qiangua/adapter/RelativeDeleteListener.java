/*
 * Opens an UnbindDialog for the tapped relative, passing it the owning adapter, the user id, the
 * row position and the phone number. No request is sent from this listener itself.
 */
package com.raldenia.qiangua.adapter;

import android.view.View;

import com.raldenia.qiangua.R;
import com.raldenia.qiangua.mylayout.UnbindDialog;

class RelativeDeleteListener implements View.OnClickListener {
    final RelativeListAdapter owner;
    private final String targetUserId;
    private final int position;
    private final String phoneNumber;

    RelativeDeleteListener(RelativeListAdapter owner, String targetUserId, int position, String phoneNumber) {
        this.owner = owner;
        this.targetUserId = targetUserId;
        this.position = position;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onClick(View view) {
        UnbindDialog cDialog = new UnbindDialog(owner, owner.context, R.style.Dialog, targetUserId, position, phoneNumber);
        cDialog.show();
    }
}
