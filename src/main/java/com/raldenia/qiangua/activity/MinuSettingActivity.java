/*
 * Shows a screen that sends the user to the lock-screen settings and then returns to
 * ParentsMainActivity. A result with request code 4 finishes this screen and opens
 * ParentsMainActivity, passing the current user's role id as "role". The back action does the
 * same, but it skips opening ParentsMainActivity when the starting intent carried "fromsetting"
 * equal to 1.
 */
package com.raldenia.qiangua.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.raldenia.lockscreen.util.LockScreenUtil;
import com.raldenia.qiangua.R;
import com.raldenia.qiangua.bean.MyApplication;
import com.raldenia.qiangua.util.DbManager;

public class MinuSettingActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_minu_setting);
		((MyApplication)getApplication()).addActivity(this);
	}
	public void back(View view){
		onBackPressed();
	}
	public void minusetting(View view){
		// Hands off to LockScreenUtil; this screen reacts to the outcome only in onActivityResult.
		LockScreenUtil.openLockSettings(MinuSettingActivity.this);
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Only request code 4 leads back to the main screen, and resultCode is not checked, so a
		// cancelled result takes the same path.
		if(requestCode==4){
			finish();
			Intent intent=new Intent(this,ParentsMainActivity.class);
			// The role id is read from the stored user for MyApplication.userId and boxed as a
			// Long, so the receiver must read the "role" extra as a long.
			intent.putExtra("role", Long.valueOf(DbManager.findUser(MyApplication.userId).getRoleId()));
			startActivity(intent);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onBackPressed() {
		finish();
		// A missing extra defaults to 0, so only an explicit 1 stops ParentsMainActivity from
		// being opened again.
		if(getIntent().getIntExtra("fromsetting", 0)!=1){
		Intent intent=new Intent(this,ParentsMainActivity.class);
		intent.putExtra("role", Long.valueOf(DbManager.findUser(MyApplication.userId).getRoleId()));
		startActivity(intent);
		}
		super.onBackPressed();
	}
}
