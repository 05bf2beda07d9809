/*
 * Takes the date chosen in the birthday picker, keeps the dialog in step with it and stores it on
 * RegisterActivity4.
 */
package com.raldenia.qiangua.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * 生日选择监听器
 *
 */
class BirthdayPickerListener implements DatePickerDialog.OnDateSetListener {
	final RegisterActivity4 activity;

	BirthdayPickerListener(RegisterActivity4 activity) {
		this.activity = activity;
	}

	@Override
	public void onDateSet(DatePicker view,
			int year,
			int monthOfYear,
			int dayOfMonth) {

		// DatePicker months start at 0, so May arrives as 4: birthDay becomes "1960-5-3" and the
		// label "5月3日", while updateDate gets 4 back.
		monthOfYear = monthOfYear + 1;
		activity.birthDialog.updateDate(year, monthOfYear - 1, dayOfMonth);
		activity.birthDay = year + "-" + monthOfYear + "-" + dayOfMonth;
		activity.birthdayText.setText(monthOfYear + "月" + dayOfMonth + "日");
	}
}
