/*
 * Settings screen that sends each tapped row to its own screen or action through click, and runs
 * the account-level work itself: reporting logout to the server, checking for a new version and
 * showing the update prompt. initViews runs from onResume rather than onCreate, so the version
 * label and the lock-dependent rows are rebuilt each time the screen comes back to the front.
 * Server replies go to callback objects that receive this activity. The update dialog reads
 * updateContent, so that field must be filled before showUpdateDialog is called.
 */
package com.raldenia.qiangua.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.raldenia.lockscreen.control.LockScreenManager;
import com.raldenia.lockscreen.util.LockScreenUtil;
import com.raldenia.qiangua.R;
import com.raldenia.qiangua.bean.MyApplication;
import com.raldenia.qiangua.common.ApiClient;
import com.raldenia.qiangua.mylayout.SyncDialog;
import com.raldenia.qiangua.util.DbManager;
import com.raldenia.qiangua.util.PrefsUtil;

import net.tsz.afinal.http.AjaxParams;

public class SettingActivity extends Activity{

	private  TextView versionText;
	private View lockRow;
	private View minuRow;
	int serverVersion = 0;
	private void initViews(){
		 versionText = (TextView)findViewById(R.id.version);
		 versionText.setText(MyApplication.versionName+"");
		 // Both lock-dependent rows are shown only while the lock screen is enabled, and are
		 // recomputed on each onResume.
		 lockRow = findViewById(R.id.dingshi);
		 minuRow = findViewById(R.id.minu_row);
		 if(LockScreenUtil.hasSecureLock(this)){
			 lockRow.setVisibility(View.VISIBLE);
			 minuRow.setVisibility(View.VISIBLE);
		 }else{
			 lockRow.setVisibility(View.GONE);
			 minuRow.setVisibility(View.GONE); 
		 }
	}
	/**
	 * Puts the current MyApplication.userId into the request; SettingCallback receives the reply
	 * together with this activity.
	 */
	private void cancelUserClient(){
		AjaxParams params = new AjaxParams();
		params.put("userId", MyApplication.userId);
		ApiClient.getInstance().post("userclient/cancelUserClient", params, new SettingCallback(this));
	}
	@Override
	protected void onResume() {

		super.onResume();
		initViews();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		((MyApplication)getApplication()).addActivity(this);
	}
	public void back(View v){
		onBackPressed();
	}
	/**
	 * Single onClick target for the rows of this screen; any id not listed falls through and does
	 * nothing.
	 */
	public void click(View v){
		switch (v.getId()) {
		case R.id.userinfo:
			Intent intent1 = new Intent(this,EditInfoActivity.class);
			intent1.putExtra("userId", MyApplication.userId);
			startActivity(intent1);
			break;
		case R.id.sync_btn:
			SyncDialog dialog = new SyncDialog(SettingActivity.this,R.style.MyDialog,MyApplication.userId);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
			break;
		case R.id.change:
			Intent intent2 = new Intent(this,NumberChangeActivity1.class);
			startActivity(intent2);
			break;
		case R.id.notify:
			Intent intent3 = new Intent(this,NotifyActivity.class);
			startActivity(intent3);
			break;
		case R.id.lock:
			Intent intent4 = new Intent(this,LockSettingActivity.class);
			startActivity(intent4);
			break;
		case R.id.dingshi:
			Intent intent5 = new Intent(this,MinuSettingActivity.class);
			intent5.putExtra("fromsetting", 1);
			startActivity(intent5);
			break;
		case R.id.check:
			checkUpdate();
			break;
		case R.id.suggestion:
			Intent intent6 = new Intent(this,SuggestionActivity.class);
			startActivity(intent6);
			break;
		case R.id.question:
			Intent intent9 = new Intent(this,NomalQuestionActivity.class);
			startActivity(intent9);
			break;
		case R.id.about_us:
			Intent intent7 = new Intent(this,AboutActivity.class);
			startActivity(intent7);
			break;
		// Logout. cancelUserClient runs first because it puts MyApplication.userId into its
		// request, and that id is blanked a few steps later. The flags clear the whole task, so
		// the register screen is left as the only activity. The LockScreenManager instance is
		// nulled only after its keyguard has been restored.
		case R.id.quit_btn:
			cancelUserClient();
			Intent intent8 = new Intent(this,RegisterActivity1.class);
			PrefsUtil.clearUserId(this);
			MyApplication.userId = "";
			PrefsUtil.savePrefCopy("qiangua", "login","off", this);
			LockScreenManager.getInstance().restoreKeyguard(this);
			intent8.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			DbManager.resetDb();
			LockScreenManager.instance = null;
			startActivity(intent8);
			break;
		}
	}
	/**
	 * Package-visible, so other classes in the package can set them before showUpdateDialog runs;
	 * a null updateContent is concatenated into the message as the text null.
	 */
	String updateUrl;
	String updateContent;
	/**
	 * Asks for the current server version with no parameters; SettingVersionCheckCallback receives
	 * the reply together with this activity.
	 */
	public  void checkUpdate(){
		AjaxParams params = new AjaxParams();
		ApiClient.getInstance().post("softvers/current", params, new SettingVersionCheckCallback(this));
	}
	/**
	 * The confirm and cancel buttons each get a listener object bound to this activity.
	 */
	public void showUpdateDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("新版本更新提示").setMessage("发现新版本,建议立即更新使用。本次更新内容："+updateContent)
        .setPositiveButton("更新", new UpdateConfirmListener(this))
        .setNegativeButton("取消", new DismissDialogListener(this));
        AlertDialog dlg = builder.create();
        dlg.show();
	}
}
