/*
 * Second step of changing the phone number: the user enters the SMS code sent to the number passed
 * as "phone". choose posts that code with the user id to sync/bind, handled by
 * ChangePhoneCallBack. onCreate order matters: initData reads the number before initViews writes
 * it into the message, and codeInput must exist before the watcher and the SmsCodeObserver are
 * given it. A background thread running NumberChangeCountdownRunnable starts at once, and the
 * fields it works with are not private.
 */
package com.raldenia.qiangua.activity;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldenia.qiangua.R;
import com.raldenia.qiangua.bean.MyApplication;
import com.raldenia.qiangua.common.ApiClient;
import com.raldenia.qiangua.util.SmsCodeObserver;

import net.tsz.afinal.http.AjaxParams;

public class NumberChangeActivity2 extends Activity {
	EditText codeInput;
	
	TextView resendButton;
	
	Handler handler;
	String phoneNumber;
	public RelativeLayout rootLayout;
	 ProgressBar progressBar;
	 TextView timerView;
	 private TextView messageView;
	/**
	 * Three %s parts, each wrapped in a font tag; the middle part gets its own color so the code
	 * length stands out.
	 */
	private final String messageTemplate = "<font color='#747474' >%s</font>  <font color='#ef6c00' >%s</font> <font color='#747474' >%s</font>";
	/**
	 * Starting value of the countdown; no method in this class changes it.
	 */
	int countdown = 60;

	SmsCodeObserver smsObserver;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_number_change2);
		((MyApplication)getApplication()).addActivity(this);
		initData();
		initViews();
		addTextWatcher();
		startCountdown();
	}

	private void addTextWatcher() {
		codeInput.addTextChangedListener(new VerifyCodeWatcher(this));
	}
	
	private void submitCode(String phone){
		AjaxParams params=new AjaxParams();
		params.put("meId", MyApplication.userId);
		// Appending "" turns the Editable into a String for the request.
		params.put("code", codeInput.getText()+"");
		params.put("bindNumber", phone);
		ApiClient.getInstance().post("sync/bind", params, new ChangePhoneCallBack(this));
	}

	private void startCountdown() {
		// The runnable runs off the main thread, so any view update it makes has to be posted back
		// through a Handler.
		new Thread(new NumberChangeCountdownRunnable(this)).start();
	}

	@Override
	protected void onDestroy() {
		// The SMS observer is registered only in onCreate, so it stays until the screen is gone and
		// fills the code also after the user has looked at the message.
		getContentResolver().unregisterContentObserver(smsObserver);
		super.onDestroy();
	}

	private void initViews() {
		rootLayout = (RelativeLayout) findViewById(R.id.number_change_rl_root);
		resendButton = (TextView) findViewById(R.id.number_change_btn_resend);
		codeInput = (EditText) findViewById(R.id.number_change_et_code);
		timerView = (TextView) findViewById(R.id.number_change_tv_timer);
		messageView = (TextView) findViewById(R.id.number_change_tv_message);
		progressBar = (ProgressBar) findViewById(R.id.number_change_pb);
		progressBar.setVisibility(View.GONE);
		// phoneNumber must already be set by initData; if it is null, the message shows the text
		// "null".
		Spanned spanned = Html.fromHtml(String.format(messageTemplate, "我们已给"
				+ phoneNumber + "发送了一条验证短信<br>请将该短信中的", "4位数字", "验证码填写在上方<br>如长时间未收到验证短信，您可点击重新发送按钮"));
		messageView.setText(spanned);
		smsObserver = new SmsCodeObserver(this, new Handler(), codeInput, null);
		getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsObserver); 

	}

	private void initData() {
		handler = new Handler();
		phoneNumber=getIntent().getStringExtra("phone");
	}

	/**
	 * Resends the code with the same parameters as the first step. VerifyCodeCallBack receives
	 * both this activity and the given context.
	 */
	public void sendValidCode(Context context,String phone){
		AjaxParams params = new AjaxParams();
		params.put("phoneNumber", phone);
		params.put("vd", "false");
		ApiClient.getInstance().post("user/createRegisValidCode", params,
				new VerifyCodeCallBack(this, context));
	}

	public void back(View view){
		onBackPressed();
	}

	public void choose(View view){
		// Shows progress and disables the resend button while the bind request is pending; nothing
		// in this class enables them again.
		progressBar.setVisibility(View.VISIBLE);
		resendButton.setBackgroundResource(R.drawable.resetbutton);
		resendButton.setClickable(false);
		submitCode(phoneNumber);
	}
	
	
}
