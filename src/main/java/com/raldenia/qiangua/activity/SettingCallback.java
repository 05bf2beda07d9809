/*
 * Receives a reply for SettingActivity; no handling is added, so the base callback's behaviour
 * applies.
 */
package com.raldenia.qiangua.activity;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * 设置页面回调
 * 
 */
class SettingCallback extends AjaxCallBack<String> {
	final SettingActivity activity;

	SettingCallback(SettingActivity activity) {
		this.activity = activity;
	}

}
