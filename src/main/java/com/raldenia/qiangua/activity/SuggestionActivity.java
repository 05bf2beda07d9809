/*
 * Feedback form that puts the focus on the email field when it opens and posts the entered text
 * and email under the logged-in user id. A SoftInputHandler bound to this activity and a
 * separately started SoftInputDelayTask thread are set up after the focus request.
 */
package com.raldenia.qiangua.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.raldenia.qiangua.R;
import com.raldenia.qiangua.bean.MyApplication;

import net.tsz.afinal.http.AjaxParams;

import com.raldenia.qiangua.common.ApiClient;

public class SuggestionActivity extends Activity {

	EditText contentInput;
	EditText emailInput;
	InputMethodManager inputManager;
	Handler handler;

	private void initInput() {
		inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		emailInput = (EditText) findViewById(R.id.email);
		contentInput = (EditText) findViewById(R.id.suggestion_input);
		emailInput.setFocusable(true);
		emailInput.setFocusableInTouchMode(true);
		emailInput.requestFocus();
		handler = new SoftInputHandler(this);
		new Thread(new SoftInputDelayTask(this)).start();
	}

	public void back(View v) {
		onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_suggestion);
		((MyApplication) getApplication()).addActivity(this);
		initInput();
	}

	/**
	 * Both fields must be non-empty; text made only of spaces still passes. A valid form is posted
	 * to basproposal/create, and FeedbackCallback handles the reply with this activity.
	 */
	public void post(View v) {
		String text = contentInput.getText().toString();
		String emailString = emailInput.getText().toString();
		if(text==null||"".equals(text)||"".equals(emailString) || emailString ==null){
			Toast.makeText(this, "请输入内容和邮箱", Toast.LENGTH_SHORT).show();
		}else{
			AjaxParams params = new AjaxParams();
			params.put("userId", MyApplication.userId);
			params.put("proposalContent", text);
			params.put("email", emailString);
			ApiClient.getInstance().post("basproposal/create", params, new FeedbackCallback(this));
		}
	}
}
