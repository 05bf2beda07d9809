/*
 * First registration step: the user enters an 11-digit phone number and confirms it in
 * PhoneVerifyDialog. onCreate sets up the views, attaches PhoneTextWatcher and fills in the number
 * the telephony service reports, if there is one. It also starts RegisterBackRunnable on a new
 * thread. readVerifySms looks through inbox SMS for a sign-up message, splits its digits into a
 * phone number and a code, and sends message 1 to smsHandler. readSmsIfNotLogged runs that scan
 * only while the stored login pref is empty. Back asks for confirmation through
 * ExitDialogClickListener.
 */
package com.raldenia.qiangua.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.raldenia.qiangua.R;
import com.raldenia.qiangua.bean.MyApplication;
import com.raldenia.qiangua.mylayout.PhoneVerifyDialog;
import com.raldenia.qiangua.util.PrefsUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @Description:注册页1
 * 
 */
public class RegisterActivity1 extends Activity {
	// / 电话号码编辑框
	EditText phoneEdit;
	// / 标题栏
	TextView nextButton;
	// / 协议提示文本
	private TextView agreementHint;

	 /**
	  * Two %s slots: the first is shown in grey, the second in orange; Html.fromHtml in initViews
	  * turns the font and <br> tags into styled text.
	  */
	 final private String agreementFormat = "<font color='#747474' >%s</font>  <font color='#ef6c00' >%s</font>";
	// / loading弹出框
	Dialog loadingDialog;
	// / 区号和手机号
	String typedPhone, phoneNumber;
	// / 验证码
	String validCode;
	/**
	 * @Description:读到短信验证码后发消息处理的Handler
	 */
	private Handler smsHandler = new DialogHandler(this);

	/**
	 * @Description:没登陆过的读短信
	 */
	final void readSmsIfNotLogged() {
		// The pref value is compared with "" directly. Any exception from the scan is printed and
		// ignored, including a SecurityException when SMS read permission is missing.
		String loginKey = PrefsUtil.getPref("qiangua", "login", this);
		if (loginKey.equals("")) {
			try {
				readVerifySms();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * @Description:绑定手机号输入框的文本监听
	 */
	private void bindPhoneWatcher() {
		phoneEdit.addTextChangedListener(new PhoneTextWatcher(this));
	}

	private void setupListeners() {
	}

	/**
	 * @Description:初始化界面
	 */
	private void initViews() {
		nextButton = (TextView) findViewById(R.id.title);
		phoneEdit = (EditText) findViewById(R.id.phone_edit);

		agreementHint = (TextView) findViewById(R.id.agreement_hint);
		String hintText = String.format(
				agreementFormat,
				"您的号码只用于账户注册，以便于您的家人识别<br>我们承诺不会在任何地方泄露您的号码<br>继续即表示您已阅读并同意",
				"<u>用户协议和隐私条款</u>");
		Spanned hintTxt = Html.fromHtml(hintText);
		agreementHint.setText(hintTxt);

	}

	/**
	 * @Description:读系统短信
	 */
	private void readVerifySms() {
		// 查询收件箱的内容
		Cursor cur = managedQuery(Uri.parse("content://sms/inbox"),// 收件箱
				new String[] { "_id", "address", "body" },
				"(address like " + "?" + " )", new String[] { "106%" },
				"date desc");

		// A null cursor means there is nothing to read, so nothing is signalled.
		if (null == cur) {
			return;
		}
		// 遍历收件箱短信
		while (cur.moveToNext()) {
			// 短信内容
			String body = cur.getString(cur.getColumnIndex("body"));
			// Rows come newest first, from inbox messages whose sender address starts with 106, so
			// the first message that qualifies wins.
			if (body.startsWith("【牵挂】")) {
				// 正则表达式，取出短信中的数字
				Pattern pattern = Pattern.compile("[^0-9]");
				Matcher matcher = pattern.matcher(body);
				// Every non-digit is removed and the digits keep their order; for example, digits
				// 1381234567812345678 give phone 13812345678 and code 12345678, and any digits
				// after the 19th are ignored.
				String validCodeString = matcher.replaceAll("").trim();
				// More than 18 digits means at least 19, enough for both substrings; a shorter
				// message is skipped and the loop goes on.
				if (validCodeString.length() > 18) {
					phoneNumber = validCodeString.substring(0, 11);
					validCode = validCodeString.substring(11, 19);

					// phoneNumber and validCode are both set before the message is sent, so they
					// are ready when message 1 is handled.
					smsHandler.sendEmptyMessage(1);// 发消息去取读到的验证码
					cur.close();
					break;
				}
			}
		}
	}

	/**
	 * @Description:获取本机号码，如果有则赋值给phoneEdit,并返回phoneNumber
	 */
	public String fillPhoneNumber() {
		TelephonyManager tm = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		// This local variable shadows the field, so the phoneNumber set by readVerifySms is left
		// untouched.
		String phoneNumber = tm.getLine1Number();
		// A number longer than 11 characters loses its first three, e.g. +8613812345678 (14
		// characters) becomes 13812345678. A null number leaves the box alone and null is
		// returned.
		if (phoneNumber != null && phoneNumber.length() > 11) {
			phoneNumber = phoneNumber.substring(3);
		}
		if (phoneNumber != null) {
			phoneEdit.setText("" + phoneNumber);
		}
		return phoneNumber;
	}

	/**
	 * @Description:点击进入用户协议页面
	 * @param v
	 */
	public void intent(View v) {
		Intent intent = new Intent(this, UserAgreement.class);
		startActivity(intent);
	}

	/**
	 * @Description:点击后显示电话号码确认窗口
	 * @param v
	 */
	public void next(View v) {
		String inputNumber = phoneEdit.getText().toString();
		// Checks only the length and the first character; any other characters are not validated
		// here.
		if (inputNumber.length() == 11 && inputNumber.startsWith("1")) {
			new PhoneVerifyDialog(this, R.style.verificationstyle, typedPhone).show();
		} else {
			Toast.makeText(this,
					"请输入正确的手机号", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * @Description:注册确认退出对话框事件
	 */
	@Override
	public void onBackPressed() {
		ExitDialogClickListener exitClickListener;
		// Back never finishes the screen directly; one listener receives clicks from both dialog
		// buttons.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		exitClickListener = new ExitDialogClickListener(this);
		builder.setTitle("        提示信息").setMessage("是否退出")
				.setIcon(R.drawable.exit_edittextcross_icon)
				.setPositiveButton("确定", exitClickListener)
				.setNegativeButton("取消", exitClickListener);
		builder.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((MyApplication) getApplication()).addActivity(this);
		setContentView(R.layout.activity_register1);
		setupListeners();
		initViews();
		bindPhoneWatcher();// / 绑定手机号输入监听
		fillPhoneNumber();// 填充手机号

		// Started on a plain background thread after the views, watcher and phone number are set
		// up.
		RegisterBackRunnable registerBackRunnable = new RegisterBackRunnable(
				this);
		new Thread(registerBackRunnable).start();
	}
}
