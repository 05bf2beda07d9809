/*
 * Share screen that sends a fixed invitation text through ShareSDK to WeChat, WeChat Moments or
 * Weibo, or hands it to the SMS app. initShareSdk runs in onCreate and must come before any click,
 * because both WeChat branches use the platform objects it stores. Platform results arrive through
 * the PlatformActionListener methods. They pack each result into a Message, with arg1 set to 1 for
 * success, 2 for error and 3 for cancel, and pass it through UIHandler to handleMessage, where
 * only a success produces a toast.
 */
package com.raldenia.qiangua.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.raldenia.qiangua.R;
import com.raldenia.qiangua.bean.MyApplication;

import java.util.HashMap;

public class ShareActivity extends Activity implements Handler.Callback,
		PlatformActionListener {

	/**
	 * wechat and wechatMoments get this activity as their listener in initShareSdk; sinaWeibo is
	 * looked up only in its click branch and gets no listener here.
	 */
	private Platform wechat, wechatMoments, sinaWeibo;
	private static int smsRequestCode = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		((MyApplication) getApplication()).addActivity(this);
		initShareSdk();
	}

	private void initShareSdk() {
		ShareSDK.initSDK(getApplicationContext());
		wechat = ShareSDK.getPlatform(Wechat.NAME);
		wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
		wechat.setPlatformActionListener(this);
		wechatMoments.setPlatformActionListener(this);
	}

	public void back(View v) {
		onBackPressed();
	}

	public void click(View v) {
		switch (v.getId()) {
		// Shared as a web page, so a URL and the decoded default header image travel with the
		// title and text; the Moments and Weibo branches send plain text only.
		case R.id.wechat_share:
			 Wechat.ShareParams sp = new Wechat.ShareParams();
			 sp.setTitle("牵挂");
			 sp.setTitleUrl("http://t.cn/RhfgRuV");
			 sp.setText("我在用【牵挂】和家人记录分享生活的精彩。精美设计、锁屏看图、极简操作，让家庭分享专注美好，快来试试吧 http://t.cn/RhfgRuV");
			 sp.setShareType(Platform.SHARE_WEBPAGE);
			 sp.setUrl("http://t.cn/RhfgRuV");
			 sp.setImageData(BitmapFactory.decodeResource(getResources(), R.drawable.header_default));
			 wechat.share(sp);
			break;
		case R.id.wechat_moments:
			 // 定义分享参数
			 WechatMoments.ShareParams wechatMomentsParaments = new
			 WechatMoments.ShareParams();
			 wechatMomentsParaments.setShareType(Platform.SHARE_TEXT);
			 wechatMomentsParaments.setTitle("牵挂");
			 wechatMomentsParaments.setText("我在用【牵挂】和家人记录分享生活的精彩。精美设计、锁屏看图、极简操作，让家庭分享专注美好，快来试试吧 http://t.cn/RhfgRuV");
			 wechatMoments.share(wechatMomentsParaments); 
			break;
		case R.id.sina:
			 sinaWeibo = ShareSDK.getPlatform(SinaWeibo.NAME);
			 SinaWeibo.ShareParams sinaweiboParaments = new SinaWeibo.ShareParams();
			 sinaweiboParaments.setShareType(Platform.SHARE_TEXT);
			 sinaweiboParaments.setTitle("牵挂");
			 sinaweiboParaments.setText("我在用【牵挂】和家人记录分享生活的精彩。精美设计、锁屏看图、极简操作，让家庭分享专注美好，快来试试吧 http://t.cn/RhfgRuV");
			 sinaWeibo.share(sinaweiboParaments);
			break;
		// Opens the SMS app with an empty recipient and the invitation prefilled through the
		// sms_body extra; any result comes back under smsRequestCode.
		case R.id.friends:
			Uri uri = Uri.parse("smsto:");
			Intent intent = new Intent(Intent.ACTION_SENDTO,uri);  
			intent.putExtra("sms_body", "我在用【牵挂】和家人记录分享生活的精彩。精美设计、锁屏看图、极简操作，让家庭分享专注美好，快来试试吧 http://t.cn/RhfgRuV"); 
			startActivityForResult(intent, smsRequestCode);
			break;
		}
	}

	@Override
	public void onCancel(Platform platform, int action) {
		Message msg = new Message();
		msg.arg1 = 3;
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
		Message msg = new Message();
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = plat;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onError(Platform platform, int action, Throwable error) {
		error.printStackTrace();
		Message msg = new Message();
		msg.arg1 = 2;
		msg.arg2 = action;
		// Unlike the other two callbacks, obj carries the Throwable here rather than the platform.
		msg.obj = error;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public boolean handleMessage(Message msg) {

		switch (msg.arg1) {
		case 1: {
			Toast.makeText(ShareActivity.this, "分享成功", Toast.LENGTH_LONG).show();
		}
		}

		// Returning false marks every message as not handled, whether arg1 is 1, 2 or 3.
		return false;
	}
}
