/*
 * Click listener that only dismisses the given UserInfoDialog; UserInfoDialog uses it for its
 * close button.
 */
package com.raldenia.qiangua.mylayout;

import android.view.View;
import android.view.View.OnClickListener;

class DismissClickListener implements OnClickListener {
	final UserInfoDialog dialog;

	DismissClickListener(UserInfoDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
