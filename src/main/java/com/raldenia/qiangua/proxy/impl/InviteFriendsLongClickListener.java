/*
 * Long-press handler that shows the DeleteDialog it was built with and returns false, so the long
 * press is reported as not consumed.
 */
package com.raldenia.qiangua.proxy.impl;

import android.view.View;

import com.raldenia.qiangua.mylayout.DeleteDialog;

class InviteFriendsLongClickListener implements
		View.OnLongClickListener {
	final careinvitefriends owner;
	private final DeleteDialog deleteDialog;

	InviteFriendsLongClickListener(careinvitefriends careinvitefriends,
			DeleteDialog deleteDialog) {
		owner = careinvitefriends;
		this.deleteDialog = deleteDialog;
	}

	@Override
	public boolean onLongClick(View v) {
		deleteDialog.show();
		return false;
	}
}
