/*
 * Callback for the app-version report; it overrides nothing, so the response is ignored.
 */
package com.raldenia.qiangua.mylayout;

import net.tsz.afinal.http.AjaxCallBack;

class InviteUpdateCallback extends AjaxCallBack<String>{

	final JoinInviteDialog dialog;
	
	InviteUpdateCallback(JoinInviteDialog dialog) {
		super();
		this.dialog = dialog;
	}
}
