/*
 * Restores the add button of the activity behind an AddFriendCallback once the dialog shown after
 * a successful add is dismissed, by resetting its background and making it clickable.
 */
package com.raldenia.qiangua.activity;

import android.content.DialogInterface;

import com.raldenia.qiangua.R;

class AddFriendDismissListener implements
		DialogInterface.OnDismissListener {
	final AddFriendCallback addFriendCallback;

	AddFriendDismissListener(
			AddFriendCallback addFriendCallback) {
		this.addFriendCallback = addFriendCallback;
	}

	@Override
	public void onDismiss(
			DialogInterface dialog) {
		addFriendCallback.activity.addButton
				.setBackgroundResource(R.drawable.button_bg);
		addFriendCallback.activity.addButton
				.setClickable(true);

	}
}
