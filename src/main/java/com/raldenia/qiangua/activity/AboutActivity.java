/*
 * Shows the about screen: it registers itself with the application's activity list, underlines the
 * agreement text, and opens UserAgreement when intent is called, while back hands off to the
 * default back handling.
 */
package com.raldenia.qiangua.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.raldenia.qiangua.R;
import com.raldenia.qiangua.bean.MyApplication;

public class AboutActivity extends Activity {
	private TextView agreementText;
	private void initViews(){
		agreementText = (TextView) findViewById(R.id.about_agreement);
		// Html.fromHtml turns the u tag into an underline span, so the text looks like a link.
		agreementText.setText(Html.fromHtml("<u>用户协议和隐私条款</u>"));
		
	}
	public void back(View v){
		this.onBackPressed();
	}
	public void intent(View v){
		Intent intent = new Intent(AboutActivity.this,UserAgreement.class);
		startActivity(intent);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		MyApplication application=(MyApplication)getApplication();
		application.addActivity(this);
		initViews();
	}
}
