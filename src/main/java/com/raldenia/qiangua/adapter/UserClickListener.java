/*
 * Opens UserinfoActivity for the tapped user in the dialog list. It dismisses the owning adapter's
 * dialog first, then starts the activity from the adapter's context with the user id as the
 * "userId" extra.
 */
package com.raldenia.qiangua.adapter;

import android.content.Intent;
import android.view.View;

import com.raldenia.qiangua.activity.UserinfoActivity;
import com.raldenia.qiangua.bean.User;

class UserClickListener implements View.OnClickListener {
    final UserDialogAdapter owner;
    private final User user;

    UserClickListener(UserDialogAdapter owner, User user) {
        this.owner = owner;
        this.user = user;
    }

    @Override
    public void onClick(View view) {
        owner.dialog.dismiss();
        Intent intent = new Intent();
        intent.setClass(owner.context, UserinfoActivity.class);
        intent.putExtra("userId", user.getUserId());
        owner.context.startActivity(intent);
    }
}
