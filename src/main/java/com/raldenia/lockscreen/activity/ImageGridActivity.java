/*
 * Hosts the two-column thumbnail grid that MyScrollView builds in activity_timeline. Each time the
 * screen resumes after the grid's first layout, the grid is asked to refresh.
 */
package com.raldenia.lockscreen.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.raldenia.qiangua.R;
import com.raldenia.qiangua.bean.MyApplication;

public class ImageGridActivity extends Activity {

	private MyScrollView scrollView;
	
	/**
	 * 初始化页面组件
	 */
	private void initViews(){
		scrollView=(MyScrollView)findViewById(R.id.scroll);
	}
	
	/**
	 * 返回按钮
	 * @param view
	 */
	public void back(View view){
		onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_timeline);
		((MyApplication) getApplication()).addActivity(this);
		initViews();
	}

	@Override
	protected void onResume() {
		// Before the first layout the columns are not yet found and the first page is loaded from
		// onLayout, so the refresh is skipped.
		if(scrollView.laidOut){
			scrollView.refreshImages();
		}
		super.onResume();
	}
	
	
}
