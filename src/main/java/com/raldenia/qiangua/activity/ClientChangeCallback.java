/*
 * Receives the reply to the channel report that RegisterVerifyCallback posts; no handling is
 * added, so base behaviour applies.
 */
package com.raldenia.qiangua.activity;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * 上报渠道回调
 *
 */
class ClientChangeCallback extends AjaxCallBack<String> {
	final RegisterVerifyCallback verifyCallback;

	ClientChangeCallback(RegisterVerifyCallback verifyCallback) {
		this.verifyCallback = verifyCallback;
	}

}
