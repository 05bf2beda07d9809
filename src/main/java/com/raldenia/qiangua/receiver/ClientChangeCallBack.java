package com.raldenia.qiangua.receiver;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * Callback for changeUserClient. It adds no handling beyond AjaxCallBack.
 */
class ClientChangeCallBack extends AjaxCallBack {
	final MyPushReceiver parent;
	ClientChangeCallBack(MyPushReceiver parent) {
		this.parent=parent;
	}
}
