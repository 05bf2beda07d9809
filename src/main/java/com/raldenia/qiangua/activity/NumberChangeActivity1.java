/*
 * First step of changing the account phone number: it shows the number stored for the user and
 * lets PhoneNumberWatcher watch the input. On next it requests an SMS code for the new number and
 * opens NumberChangeActivity2 with that number as "phone". next acts only when the field newPhone
 * holds a number different from the current one.
 */
package com.raldenia.qiangua.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.raldenia.qiangua.R;
import com.raldenia.qiangua.bean.MyApplication;
import com.raldenia.qiangua.common.ApiClient;
import com.raldenia.qiangua.util.DbManager;

import net.tsz.afinal.http.AjaxParams;

public class NumberChangeActivity1 extends Activity {
	private TextView currentPhoneView;
	private String currentPhone;
	TextView hintView;
	EditText phoneInput;
	String newPhone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_number_change1);
		((MyApplication) getApplication()).addActivity(this);
		initViews();
		addTextWatcher();
	}

	private void initViews() {
		currentPhoneView = (TextView) findViewById(R.id.number_change_tv_curent);
		// The current number comes from the local user record for MyApplication.userId, not from
		// the server.
		currentPhone = DbManager.findUser(MyApplication.userId)
				.getPhoneNumber();
		currentPhoneView.setText("当前手机号：" + currentPhone);
		hintView = (TextView) findViewById(R.id.number_change_tv_number_hint);
		phoneInput = (EditText) findViewById(R.id.number_change_et_newnumber);
	}

	private void addTextWatcher() {
		phoneInput.addTextChangedListener(new PhoneNumberWatcher(this));
	}

	/**
	 * Posts the request and opens the next screen at once, without waiting for SmsSendCallBack.
	 * The intent carries the field newPhone rather than the phone parameter; the two are the same
	 * value when called from next.
	 */
	public void sendValidCode(String phone) {
		AjaxParams params = new AjaxParams();
		params.put("phoneNumber", phone);
		// "vd" is sent as the text "false", the same parameters the resend in
		// NumberChangeActivity2 uses.
		params.put("vd", "false");
		ApiClient.getInstance().post("user/createRegisValidCode", params,
				new SmsSendCallBack(this));
		Intent intent = new Intent(NumberChangeActivity1.this,
				NumberChangeActivity2.class);
		intent.putExtra("phone", newPhone);
		startActivity(intent);
	}

	public void back(View view) {
		onBackPressed();
	}

	public void next(View view) {
		// A null newPhone falls into the else branch too, so it also shows the "same as current
		// number" toast.
		if (newPhone != null && !newPhone.equals(currentPhone)) {
			sendValidCode(newPhone);
		} else {
			Toast.makeText(this, "与当前手机号相同，无需变更", Toast.LENGTH_SHORT).show();
		}
	}
}
