package com.raldenia.qiangua.receiver;

import com.raldenia.qiangua.bean.MyApplication;
import com.raldenia.qiangua.util.PrefsUtil;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * Callback for changeUserClient: once the server has taken the client id, it is cached as
 * clientCode.
 */
class ClientChangeCallBack extends AjaxCallBack {
	final MyPushReceiver parent;
	private final String cid;
	ClientChangeCallBack(MyPushReceiver parent, String cid) {
		this.parent=parent;
		this.cid=cid;
	}

	@Override
	public void onSuccess(Object t) {
		PrefsUtil.savePref("qiangua", "clientCode", cid, MyApplication.context);
		super.onSuccess(t);
	}
}
