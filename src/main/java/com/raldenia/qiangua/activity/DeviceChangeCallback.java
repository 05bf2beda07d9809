/*
 * Receives the reply to the device report that RegisterVerifyCallback posts; no handling is added,
 * so base behaviour applies.
 */
package com.raldenia.qiangua.activity;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * 上报设备信息回调
 *
 */
class DeviceChangeCallback extends AjaxCallBack<String> {
	final RegisterVerifyCallback verifyCallback;

	DeviceChangeCallback(RegisterVerifyCallback verifyCallback) {
		this.verifyCallback = verifyCallback;
	}
}
