/*
 * Shows two on/off switches, "sound" and "shock", whose icons follow the fields soundOn and
 * shockOn. On create it posts a request for the user's configuration, handled by
 * NotifySettingsCallBack. It then draws the icons from the values stored through PrefsUtil. Each
 * tap flips one field and its icon, then posts the new value to the server with
 * NotifyUpdateCallBack, which receives the name and the value.
 */
package com.raldenia.qiangua.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.raldenia.lockscreen.control.LockScreenManager;
import com.raldenia.qiangua.R;
import com.raldenia.qiangua.bean.MyApplication;
import com.raldenia.qiangua.common.ApiClient;
import com.raldenia.qiangua.util.PrefsUtil;

import net.tsz.afinal.http.AjaxParams;

public class NotifyActivity extends Activity {
	private ImageView soundIcon, shockIcon;
	boolean soundOn = true, shockOn = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notifysetting);
		((MyApplication)getApplication()).addActivity(this);
		// loadConfig only sends the request, so updateIcons runs against the preferences as they
		// are now, not against the response.
		loadConfig();
		initViews();
		updateIcons();
	}

	public void back(View view) {
		onBackPressed();
	}

	/**
	 * Shared click handler for both switches: the view id selects the switch, and any other id is
	 * ignored.
	 */
	public void onoff(View view) {
		switch (view.getId()) {
		case R.id.notifysound: {
			if (soundOn) {
				soundIcon.setImageResource(R.drawable.off);
				soundOn = false;
			} else {
				soundIcon.setImageResource(R.drawable.on);
				soundOn = true;
			}
			// The icon and field change before the update request goes out.
			saveSwitch("sound", soundOn);
			break;
		}
		case R.id.notifyshock: {
			if (shockOn) {
				shockIcon.setImageResource(R.drawable.off);
				shockOn = false;
			} else {
				shockIcon.setImageResource(R.drawable.on);
				shockOn = true;
			}
			saveSwitch("shock", shockOn);
			break;
		}

		default:
			break;
		}
	}

	/**
	 * 加载配置图标
	 */
	private void loadConfig() {
		AjaxParams params = new AjaxParams();
		params.put("userId", MyApplication.userId);
		ApiClient.getInstance().post("userconfig/findConfigByUser", params,
				new NotifySettingsCallBack(this));
	}

	/**
	 * 保存配置到网络 "sound" or "shock"
	 * 
	 * @param cfgName
	 * @param on
	 */
	private void saveSwitch(String cfgName, boolean on) {
		// A "lock" name toggles the keyguard through LockScreenManager instead of posting. onoff
		// passes only "sound" or "shock".
		if (cfgName == "lock") {
			if (on) {
				// Disable keyguard
				LockScreenManager.getInstance().forceDisableKeyguard(super.getApplicationContext());
			} else {
				LockScreenManager.getInstance().restoreKeyguard(super.getApplicationContext());
			}
		} else {
			AjaxParams params = new AjaxParams();
			params.put("userId", MyApplication.userId);
			params.put("cfgName", cfgName);
			// The value is sent as the text "true" or "false", the same form updateIcons compares
			// against.
			params.put("cfgValue", String.valueOf(on));
			ApiClient.getInstance().post("userconfig/updateBasUserConfig",
					params, new NotifyUpdateCallBack(this, cfgName, on));
		}
	}

	/**
	 * Only a stored text of exactly "false" shows a switch as off; "true" or any other text shows
	 * it as on.
	 */
	final void updateIcons() {
		String sound = PrefsUtil.getPref(MyApplication.userId, "sound", this);
		String shock = PrefsUtil.getPref(MyApplication.userId, "shock", this);
		if (sound.equals("false")) {
			soundIcon.setImageResource(R.drawable.off);
			soundOn = false;
		} else {
			soundIcon.setImageResource(R.drawable.on);
			soundOn = true;
		}
		if (shock.equals("false")) {
			shockIcon.setImageResource(R.drawable.off);
			shockOn = false;
		} else {
			shockIcon.setImageResource(R.drawable.on);
			shockOn = true;
		}
	}

	private void initViews() {
		// Both icons must be found here before updateIcons sets their images.
		soundIcon = (ImageView) findViewById(R.id.notifysound_img);
		shockIcon = (ImageView) findViewById(R.id.notifyshock_img);

	}

}
