/*
 * Shows the static user agreement layout, registers itself in the application's activity list and
 * closes through back.
 */
package com.raldenia.qiangua.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.raldenia.qiangua.R;
import com.raldenia.qiangua.bean.MyApplication;

public class UserAgreement extends Activity {

	public void back(View v){
		onBackPressed();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_agreement);
		((MyApplication)getApplication()).addActivity(this);
	}
}
