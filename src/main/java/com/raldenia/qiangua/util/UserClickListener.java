/*
 * Opens a user's profile when a view is clicked; the view's tag must hold the user id as a String.
 */
package com.raldenia.qiangua.util;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.raldenia.qiangua.R;
import com.raldenia.qiangua.activity.UserinfoActivity;
import com.raldenia.qiangua.bean.MyApplication;
import com.raldenia.qiangua.bean.User;
import com.raldenia.qiangua.mylayout.UserInfoDialog;

class UserClickListener implements View.OnClickListener {
	private final Context context;

	UserClickListener(Context context) {
        this.context = context;
    }

    @Override
	public void onClick(View v) {
	    String userId = (String) v.getTag();
	    Intent intent = new Intent();
	
	    String identity = null; // 要打开的用户的身份
	    if (!"-1".equals(userId)) {
	    User user = DbManager.findUser(userId);
	    if (user != null) {
	    identity = user.getIdentity();
	    }
		}
	
	    // The id -1 and identity 0 both mean the current user, so the profile opens for
	    // MyApplication.userId. Identity 1 opens that user's own profile. An unknown user or any
	    // other identity shows a dialog instead of starting an activity.
	    if ("0".equals(identity) || "-1".equals(userId)) {
			intent.setClass(context, UserinfoActivity.class);
			intent.putExtra("userId", MyApplication.userId);
		} else if ("1".equals(identity)) {
			intent.setClass(context, UserinfoActivity.class);
			intent.putExtra("userId", userId);
		} else {
			new UserInfoDialog(context, R.style.userInfo_dialog, userId).show();
			return;
	    }
		context.startActivity(intent);
    }
}
