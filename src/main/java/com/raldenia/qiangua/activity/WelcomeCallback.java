/*
 * Receives a reply for WelcomeActivity; no handling is added, so the base callback's behaviour
 * applies.
 */
package com.raldenia.qiangua.activity;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * 欢迎页回调函数
 * 
 */
class WelcomeCallback extends AjaxCallBack<String> {
	final WelcomeActivity activity;

	WelcomeCallback(WelcomeActivity activity) {
		this.activity = activity;
	}

}
