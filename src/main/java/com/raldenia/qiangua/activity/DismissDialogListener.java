/*
 * Dismisses the dialog whose button was pressed, whichever button it is, so the dialog simply
 * closes with no further action.
 */
package com.raldenia.qiangua.activity;

import android.content.DialogInterface;

/**
 * 对话框关闭按钮监听器
 * 
 */
class DismissDialogListener implements DialogInterface.OnClickListener {
	final SettingActivity activity;

	DismissDialogListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog,
			int which) {
		dialog.dismiss();
	}
}
