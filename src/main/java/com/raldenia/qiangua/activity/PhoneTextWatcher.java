/*
 * Gates the registration next button on the phone field: after every edit the text is copied into
 * the activity's typedPhone, and the button is usable only at length 11.
 */
package com.raldenia.qiangua.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.raldenia.qiangua.R;

/**
 * 电话号码输入事件监听器
 */
class PhoneTextWatcher implements TextWatcher {
    final RegisterActivity1 activity;
    PhoneTextWatcher(RegisterActivity1 activity) {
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
        // typedPhone mirrors the field after each edit, whatever its length, so it can hold
        // incomplete numbers.
        activity.typedPhone = activity.phoneEdit.getText()+"";
        // Exactly 11 characters makes nextButton clickable; any other length disables it and sets
        // listbgfalse.
        if(activity.typedPhone.length() == 11){
            activity.nextButton
                    .setBackgroundResource(R.drawable.listblue);
            activity.nextButton.setClickable(true);
        }else {
            activity.nextButton
                    .setBackgroundResource(R.drawable.listbgfalse);
            activity.nextButton.setClickable(false);
        }
    }
}
