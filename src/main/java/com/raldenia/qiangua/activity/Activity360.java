/*
 * Splash entry screen that registers itself with the application and shows the icon bitmap loaded
 * through DensityUtil. It then either runs a SplashTask on a background thread or goes straight to
 * WelcomeActivity.
 */
package com.raldenia.qiangua.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import com.raldenia.qiangua.R;
import com.raldenia.qiangua.bean.MyApplication;
import com.raldenia.qiangua.util.DensityUtil;

public class Activity360 extends Activity {
	// 控件
	private ImageView logoView;
	private ImageView backgroundView;
	// 临时变量
	Intent intent;
	private void initViews(){
		backgroundView = (ImageView) findViewById(R.id.four_little_white_log);
		logoView = (ImageView) findViewById(R.id.imageView1);
		Bitmap bitmap = DensityUtil.loadBitmap(this, R.drawable.icon);
		logoView.setImageBitmap(bitmap);
	}
	private void startapp(){
		new Thread(new SplashTask(this)).start();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_360);
		MyApplication application=(MyApplication)getApplication();
		application.addActivity(this);
		initViews();
		intent = new Intent(this,WelcomeActivity.class);
		// This activity was added just above, so fewer than two entries means it is the only one
		// and the splash task runs. With more entries it forwards to WelcomeActivity at once and
		// finishes itself.
		if(application.getActivityList().size()<2) startapp();
		else {
			this.startActivity(intent);
			this.finish();
		}
	}
}
