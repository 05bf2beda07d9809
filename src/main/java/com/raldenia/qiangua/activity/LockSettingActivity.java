/*
 * Toggles the lock screen for the logged-in user. The state lives in a per-user "notify"
 * preference that PrefsUtil reads on create. onoff flips the in-memory flag, the icon and the
 * preference together, then calls LockScreenManager to restore or disable the system keyguard.
 */
package com.raldenia.qiangua.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.raldenia.lockscreen.control.LockScreenManager;
import com.raldenia.qiangua.R;
import com.raldenia.qiangua.bean.MyApplication;
import com.raldenia.qiangua.util.PrefsUtil;

public class LockSettingActivity extends Activity {
	// 本地变量
	private boolean lockEnabled = true;
	// 控件
	private ImageView toggleIcon;
	private void refreshState(){
		String notify = PrefsUtil.getPref(MyApplication.userId, "notify",this);
		// Only the exact string "false" means off; any other stored value shows the switch as on.
		if(notify.equals("false")){
			toggleIcon.setImageResource(R.drawable.button_off);
			lockEnabled = false;
		}else{
			toggleIcon.setImageResource(R.drawable.button_check);
			lockEnabled = true;
		}
	}
	private void initViews(){
		toggleIcon = (ImageView) findViewById(R.id.lock_button);
	}
	public void back(View v){
		this.onBackPressed();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_locksetting);
		MyApplication application=(MyApplication)getApplication();
		application.addActivity(this);
		this.initViews();
		this.refreshState();
	}
	/**
	 * The in-memory flag, not the preference, decides which way to flip, so refreshState must have
	 * synced them first. Turning the setting on calls forceDisableKeyguard, and turning it off
	 * calls restoreKeyguard, both with the application context.
	 */
	public void onoff(View v){
		if(lockEnabled){
			toggleIcon.setImageResource(R.drawable.button_off);
			lockEnabled = false;
			PrefsUtil.savePrefCopy(MyApplication.userId, "notify","false", this);
			Toast.makeText(this, "锁屏已关闭", Toast.LENGTH_SHORT).show();
			LockScreenManager.getInstance().restoreKeyguard(super.getApplicationContext());
		}else {
			toggleIcon.setImageResource(R.drawable.button_check);
			lockEnabled = true;
			PrefsUtil.savePrefCopy(MyApplication.userId, "notify", "true", this);
			Toast.makeText(this, "锁屏已开启", Toast.LENGTH_SHORT).show();
			LockScreenManager.getInstance().forceDisableKeyguard(super.getApplicationContext());
		}
	}
}
