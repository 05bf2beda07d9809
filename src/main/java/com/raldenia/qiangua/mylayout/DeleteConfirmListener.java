/*
 * Runs the dialog's delete before dismissing it; deleteItem reads the dialog's data and context.
 */
package com.raldenia.qiangua.mylayout;

import android.view.View;
import android.view.View.OnClickListener;

class DeleteConfirmListener implements OnClickListener {
	final DeleteDialog dialog;

	DeleteConfirmListener(DeleteDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.deleteItem();
		dialog.dismiss();
	}
}
