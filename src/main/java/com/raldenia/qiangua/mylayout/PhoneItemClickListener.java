/*
 * Fills the dialog's phone field from a tapped contact row, then closes the dialog.
 */
package com.raldenia.qiangua.mylayout;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

/**
 * phone book
 */

class PhoneItemClickListener implements OnItemClickListener {
	final PhoneListDialog dialog;

	PhoneItemClickListener(PhoneListDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		ViewGroup group = (ViewGroup) view;
		TextView numberText = (TextView) group.getChildAt(1);
		// The row's second child must be a TextView. "+86" and spaces are removed, so "+86 123
		// 4567" becomes "1234567".
		String phone = ("" + numberText.getText()).replace("+86", "").replace(" ", "");
		dialog.phoneInput.setText(phone);
		dialog.dismiss();
	}
}
