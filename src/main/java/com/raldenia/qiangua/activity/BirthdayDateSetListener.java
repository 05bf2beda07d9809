/*
 * Handles the birthday picker's chosen date by syncing the activity's picker, storing a
 * year-month-day string in birthDay and showing a month/day label.
 */
package com.raldenia.qiangua.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class BirthdayDateSetListener implements DatePickerDialog.OnDateSetListener {
	final EditInfoActivity activity;

	BirthdayDateSetListener(EditInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDateSet(DatePicker picker, int year, int month, int day) {
		// The picker's month is 0-based, so month 0 with day 5 becomes birthDay year-1-5 and label
		// 1月5日.
		month++;// 月份从0开始计数
		activity.datePicker.updateDate(year, month - 1, day);
		activity.birthDay = year + "-" + month + "-" + day;
		activity.birthText.setText(month + "月" + day + "日");

	}
}
