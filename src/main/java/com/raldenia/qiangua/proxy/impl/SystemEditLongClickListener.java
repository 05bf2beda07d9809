/*
 * Long-press handler for system rows that shows the given DeleteDialog and returns false. This
 * leaves the long press unconsumed, so the framework keeps its default handling.
 */
package com.raldenia.qiangua.proxy.impl;

import android.view.View;

import com.raldenia.qiangua.mylayout.DeleteDialog;

class SystemEditLongClickListener implements
		View.OnLongClickListener {
	final careSystemEditActionServiceImpl owner;
	private final DeleteDialog deleteDialog;

	SystemEditLongClickListener(
			careSystemEditActionServiceImpl careSystemEditActionServiceImpl,
			DeleteDialog deleteDialog) {
		owner = careSystemEditActionServiceImpl;
		this.deleteDialog = deleteDialog;
	}

	@Override
	public boolean onLongClick(View v) {
		deleteDialog.show();
		return false;
	}
}
