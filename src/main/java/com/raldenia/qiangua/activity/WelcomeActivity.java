/*
 * Launch screen that either sends a returning user onward or shows a four-page guide. onCreate
 * warns and finishes without a mounted SD card, registers with the application and the push SDK,
 * and binds views. It then compares the stored version with the installed one: on a match, a user
 * with a stored id and a local identity-0 user is synced into ParentsMainActivity, and anyone else
 * goes to registration. On a mismatch it saves the new version and stays on the guide. The guide's
 * pager, its indicator images and startapp complete the flow.
 */
package com.raldenia.qiangua.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.igexin.sdk.PushManager;
import com.raldenia.qiangua.R;
import com.raldenia.qiangua.bean.MyApplication;
import com.raldenia.qiangua.bean.User;
import com.raldenia.qiangua.common.ApiClient;
import com.raldenia.qiangua.fragment.GuideFragment;
import com.raldenia.qiangua.util.DbManager;
import com.raldenia.qiangua.util.DensityUtil;
import com.raldenia.qiangua.util.PrefsUtil;
import com.raldenia.qiangua.util.UserSyncUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

/**
 * App启动页
 */
public class WelcomeActivity extends FragmentActivity{
	private RelativeLayout rootLayout;
	TextView titleView;
	ViewPager viewPager;
	List<Fragment> pages;
	/**
	 * One image per page, taken in order from indicateLayout's children; the disabled image marks
	 * the current page.
	 */
	ImageView[] indicators = null;

	/**
	 * Back exits the whole application instead of only closing this screen.
	 */
	@Override
	public void onBackPressed() {
		((MyApplication) getApplication()).exit();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// finish does not end onCreate, so the rest of the setup still runs after the toast.
		if(!DensityUtil.isSdCardMounted()){
			Toast.makeText(this, "未检测到SD卡", Toast.LENGTH_LONG).show();
			finish();
		}
		setContentView(R.layout.welcome);
		((MyApplication) getApplication()).addActivity(this);
		PushManager.getInstance().initialize(this.getApplicationContext());

		
		bindViews();
		// Runs after bindViews because the sync path needs rootLayout.
		loadVersionAndRoute();
		initViews();
		initPages();
		initIndicators();
		initPager();
	}

	/**
	 * 检查版本与用户状态，并跳转
	 */
	private void loadVersionAndRoute() {
		// An empty stored version leaves MyApplication.oldVersion unchanged; any other stored
		// value must parse as an integer.
		if(!PrefsUtil.getPref("qiangua", "version", this).equals("")){
			MyApplication.oldVersion = Integer.valueOf(PrefsUtil.getPref("qiangua", "version", this));
		}
		// Example: stored 5 and installed 5 take the routing branch, while stored 5 and installed
		// 6 save "6" and keep the guide on screen.
		if(MyApplication.oldVersion == MyApplication.localVersion){
			// A null result from findUsersByIdentity("0") and an empty list both lead to
			// RegisterActivity1.
			if(!"".equals(PrefsUtil.getUserId(this)) && DbManager.findUsersByIdentity("0") != null){
				Intent intent = new Intent(this, ParentsMainActivity.class);
				if(DbManager.findUsersByIdentity("0").size() > 0){
					// The first identity-0 user becomes the app-wide userId before syncing.
					MyApplication.userId = ((User) DbManager.findUsersByIdentity("0").get(0)).getUserId();
					UserSyncUtil.syncAndOpen(this, rootLayout, intent);
				}
				else{
					startActivity(new Intent(this, RegisterActivity1.class));
					finish();
				}
			}else {
				startActivity(new Intent(this, RegisterActivity1.class));
				finish();
			}
		}else{
			PrefsUtil.savePrefCopy("qiangua", "version", MyApplication.localVersion+"", this);
		}
	}

	/**
	 * Needs pages to be built first, and indicateLayout must have at least pages.size() ImageView
	 * children. Each indicator carries its page index as its tag for the click listener.
	 */
	private void initIndicators() {
		LinearLayout layout = (LinearLayout) this.findViewById(R.id.indicateLayout);

		indicators = new ImageView[pages.size()];
		for (int i = 0; i < indicators.length; i++) {
			indicators[i] = (ImageView) layout.getChildAt(i);
			indicators[i].setEnabled(true);
			indicators[i].setTag(i);
			indicators[i].setOnClickListener(new PageTabClickListener(this));
		}
		// 设置默认页面为第一个
		indicators[0].setEnabled(false);
	}

	private void initPager() {
		WelcomePagerAdapter adapter = new WelcomePagerAdapter(this, this.getSupportFragmentManager());
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new WelcomePageChangeListener(this));
	}

	private void initViews() {	}

	/**
	 * 对View组件进行绑定
	 */
	private void bindViews() {
		titleView = (TextView) findViewById(R.id.top_text);
		viewPager = (ViewPager) findViewById(R.id.pager);
		rootLayout = (RelativeLayout) findViewById(R.id.rootlayout);
	}

	/**
	 * 一个管理页面的列表
	 */
	private void initPages() {
		// List order is page order: the pages are numbered 1 to 4 while their list indices run
		// from 0 to 3.
		pages = new ArrayList();

		GuideFragment page1 = new GuideFragment(1);
		GuideFragment page2 = new GuideFragment(2);
		GuideFragment page3 = new GuideFragment(3);
		GuideFragment page4 = new GuideFragment(4);

		pages.add(page1);
		pages.add(page2);
		pages.add(page3);
		pages.add(page4);
	}

	/**
	 * 安装统计
	 */
	private void reportInstall() {
		// Posts one install record with the device id, installed version and channel id to
		// countinstal/persist, and the reply goes to WelcomeCallback. getDeviceId needs the
		// phone-state permission.
		AjaxParams params = new AjaxParams();
		TelephonyManager tManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String imei = tManager.getDeviceId();
		params.put("imei", imei);
		params.put("version", MyApplication.localVersion + "");
		params.put("channelId", MyApplication.channelId+"");
		params.put("vd", "false");
		ApiClient.getInstance().post("countinstal/persist", params, new WelcomeCallback(this));
	}


	/**
	 * Takes a View, so it can serve as a layout onClick handler. Unlike loadVersionAndRoute, it
	 * checks only for a stored user id: it neither looks up the identity-0 user nor sets
	 * MyApplication.userId.
	 */
	public void startapp(View v){
		reportInstall();
		if(!"".equals(PrefsUtil.getUserId(this))){
			Intent intent = new Intent(this, ParentsMainActivity.class);
			UserSyncUtil.syncAndOpen(this, rootLayout, intent);
		}else {
			startActivity(new Intent(this, RegisterActivity1.class));
			finish();
		}
	}
}
