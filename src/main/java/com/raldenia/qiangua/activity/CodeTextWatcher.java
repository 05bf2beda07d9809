/*
 * Enables the registration step's next button only while the code field holds exactly four
 * characters, checking again after every edit.
 */
package com.raldenia.qiangua.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.raldenia.qiangua.R;

/**
 * 验证码输入事件监听器
 */
class CodeTextWatcher implements TextWatcher {
    final RegisterActivity2 activity;
    CodeTextWatcher(RegisterActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reads the field through the activity rather than the Editable passed in, so it always
        // sees the field's current text.
        String code = "" + activity.codeEdit.getText();
        // Example: typing a fifth digit gives length 5, so the button turns listbgfalse and stops
        // taking clicks until the field is back to four.
        if (code.length() == 4) {
            activity.nextButton.setBackgroundResource(R.drawable.listblue);
            activity.nextButton.setClickable(true);
        } else {
            activity.nextButton.setBackgroundResource(R.drawable.listbgfalse);
            activity.nextButton.setClickable(false);
        }
    }
}
