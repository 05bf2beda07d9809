/*
 * Second registration step: the user types the SMS code sent to the number passed in the "phone"
 * extra. onCreate must run initData before initViews, because the hint text embeds phoneNumber. An
 * SmsCodeObserver registered on the SMS content URI watches incoming messages and has access to
 * codeEdit and altButton. onDestroy unregisters it. CountdownRunnable runs the resend countdown on
 * its own thread. The two network calls post to ApiClient, and CodeSendCallBack and
 * RegisterVerifyCallback handle the replies.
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

/**
 * @Description:注册填写四位验证码
 * 
 */
public class RegisterActivity2 extends Activity {

	/**
	 * Starts at 60; this class never reads or changes it after that, so any countdown happens in
	 * other code.
	 */
	int countdownSeconds = 60;// 重发验证码倒数秒
	// / 提交按钮，倒计时文本
	TextView nextButton, countdownText;
	// / 布局文件的根部局
	public RelativeLayout rootLayout;
	// / 四位验证码
	EditText codeEdit;
	// / 界面显示信息
	private TextView hintText, altButton;
	ProgressBar progressBar;
	// / 验证码短信观测事件
	SmsCodeObserver smsObserver;
	// / 转至ui线程的handler
	Handler handler;
	// / 提示文本样式
	private final String hintFormat = "<font color='#747474' >%s</font>  <font color='#ef6c00' >%s</font> <font color='#747474' >%s</font>";
	// / 保存传来的手机号码
	String phoneNumber;

	/**
	 * @Description:绑定验证输入框事件
	 */
	private void bindCodeWatcher() {
		// The watcher gets this activity, so it can reach codeEdit and nextButton.
		codeEdit.addTextChangedListener(new CodeTextWatcher(this));
	}

	/**
	 * @Description:新线程开启倒计时
	 */
	private void startCountdown() {
		CountdownRunnable countdownRunnable = new CountdownRunnable(this);
		// The countdown runs on a plain new thread, not the UI thread.
		new Thread(countdownRunnable).start();
	}

	/**
	 * @Description:初始化界面
	 */
	private void initViews() {
		rootLayout = (RelativeLayout) findViewById(R.id.reg2_layout);
		nextButton = (TextView) findViewById(R.id.next_button);
		codeEdit = (EditText) findViewById(R.id.code_edit);
		countdownText = (TextView) findViewById(R.id.countdown_text);
		hintText = (TextView) findViewById(R.id.hint_text);

		// Looked up with the same id as nextButton, so both fields refer to the same view.
		altButton = (TextView) findViewById(R.id.next_button);
		progressBar = (ProgressBar) findViewById(R.id.register_process);
		// Hidden until choose submits the code.
		progressBar.setVisibility(View.GONE);
		// If the "phone" extra was missing, phoneNumber is null, and string concatenation prints
		// "null" inside the hint.
		String hintTextValue = String.format(hintFormat, "我们已给" + phoneNumber
				+ "发送了一条验证短信<br>请将该短信中的", "4位数字", "验证码填写在上方<br>如长时间未收到验证短信，您可点击重新发送按钮");
		Spanned hintTxt = Html.fromHtml(hintTextValue);
		hintText.setText(hintTxt);

		// The new Handler is created on the UI thread during onCreate, so the observer's callbacks
		// are posted there.
		smsObserver = new SmsCodeObserver(this, new Handler(), codeEdit,
				altButton);
		Uri uri = Uri.parse("content://sms/");
		getContentResolver().registerContentObserver(uri, true, smsObserver);

	}

	/**
	 * @Description:初始化数据
	 */
	private void initData() {
		handler = new Handler();

		// 保存传来的手机号
		phoneNumber = this.getIntent().getStringExtra("phone");

	}

	/**
	 * @Description:请求发送验证码
	 * @param context
	 * @param phoneNumber
	 */
	public void requestValidCode(final Context context, String phoneNumber) {
		// Every request here sends vd as the string "false"; CodeSendCallBack gets both this
		// activity and the caller's context.
		AjaxParams params = new AjaxParams();
		// 手机号
		params.put("phoneNumber", phoneNumber);
		// 请求方式
		params.put("vd", "false");
		// 请求接口
		final String INTERFACE = "user/createRegisValidCode";
		// 发送请求
		ApiClient.getInstance().post(INTERFACE, params,
				new CodeSendCallBack(this, context));

	}

	/**
	 * @Description:验证短信
	 * @param context
	 * @param phoneNumber
	 *            用户手机号
	 * @param validCodeByuser
	 *            用户输入的验证码
	 */
	public void checkValidCode(final Context context, String phoneNumber,
			String validCodeByuser) {

		AjaxParams params = new AjaxParams();
		// 验证码
		params.put("code", validCodeByuser);
		// 手机号
		params.put("phoneNumber", phoneNumber);
		// 请求方式
		params.put("vd", "false");
		// 请求通道
		final String INTERFACE = "user/checkUserValidCode";
		// Asynchronous: choose has already greyed out and disabled the button, and nothing in this
		// class enables it again.
		ApiClient.getInstance().post(INTERFACE, params,
				new RegisterVerifyCallback(this, context));
	}

	/**
	 * @Description:返回按键
	 * @param v
	 */
	public void back(View v) {
		onBackPressed();
	}

	/**
	 * @Description:点击进入下一个注册页
	 * @param v
	 */
	public void choose(View v) {
		progressBar.setVisibility(ProgressBar.VISIBLE);
		nextButton.setBackgroundResource(R.drawable.button_ash_style);
		nextButton.setClickable(false);
		// Prefixing "" turns the Editable into a String; an empty box sends "" as the code.
		String identifyCode = "" + codeEdit.getText();
		checkValidCode(this, phoneNumber, identifyCode);// 判断验证码是否正确，进入相关页面
	}

	/**
	 * @Description:关闭页面取消注册事件
	 */
	@Override
	protected void onDestroy() {
		// Unregistering before super.onDestroy stops the observer from acting on codeEdit after
		// the screen is gone.
		getContentResolver().unregisterContentObserver(smsObserver);
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register2);
		((MyApplication) getApplication()).addActivity(this);
		initData();
		initViews();
		bindCodeWatcher();// 绑定验证输入框事件
		startCountdown();// 倒计时

	}
}
