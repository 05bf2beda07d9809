/*
 * Copies the phone field into newPhone on every edit and makes the hint button clickable and red
 * only when the text is exactly 11 characters long.
 */
package com.raldenia.qiangua.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.raldenia.qiangua.R;

class PhoneNumberWatcher implements TextWatcher {
	final NumberChangeActivity1 activity;

	PhoneNumberWatcher(NumberChangeActivity1 activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable editable) {
		activity.newPhone = "" + activity.phoneInput.getText();
		// Length is the only check, so 11 letters also enable the button, while 10 or 12 digits
		// turn it grey and unclickable.
		if (activity.newPhone.length() == 11) {
			activity.hintView
					.setBackgroundResource(R.drawable.bt_red_background);
			activity.hintView.setClickable(true);
		} else {
			activity.hintView
					.setBackgroundResource(R.drawable.bg_editinfo);
			activity.hintView.setClickable(false);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
