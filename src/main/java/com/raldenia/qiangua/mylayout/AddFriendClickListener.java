/*
 * Closes the user info dialog and then sends its add-friend request, which still goes out after
 * dismissal.
 */
package com.raldenia.qiangua.mylayout;

import android.view.View;
import android.view.View.OnClickListener;

class AddFriendClickListener implements OnClickListener {
	final UserInfoDialog dialog;

	AddFriendClickListener(UserInfoDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		dialog.addFriend();
	}
}
