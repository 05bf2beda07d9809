/*
 * Makes NumberChangeActivity2's resendButton clickable and red only when the code field holds
 * exactly four characters, and grey and unclickable otherwise.
 */
package com.raldenia.qiangua.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.raldenia.qiangua.R;

class VerifyCodeWatcher implements TextWatcher {
	final NumberChangeActivity2 activity;

	VerifyCodeWatcher(NumberChangeActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable editable) {
		String code = "" + activity.codeInput.getText();
		// Three or five characters disable it, and the characters are not checked, so four letters
		// also enable it.
		if (code.length() == 4) {
			activity.resendButton
					.setBackgroundResource(R.drawable.bt_red_background);
			activity.resendButton.setClickable(true);
		} else {
			activity.resendButton
					.setBackgroundResource(R.drawable.bg_editinfo);
			activity.resendButton.setClickable(false);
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
