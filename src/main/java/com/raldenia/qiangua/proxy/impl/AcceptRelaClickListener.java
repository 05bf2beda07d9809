/*
 * Click handler for an invitation row's button that posts userId, receUserId and the USERHYJS
 * subtype code to userrela/acceptRela through ApiClient. The response goes to a SaveDataCallBack
 * built with the context, the item and the user id.
 */
package com.raldenia.qiangua.proxy.impl;

import android.content.Context;
import android.view.View;

import com.raldenia.qiangua.bean.Data;
import com.raldenia.qiangua.common.ApiClient;
import com.raldenia.qiangua.common.MessageType;

import net.tsz.afinal.http.AjaxParams;

class AcceptRelaClickListener implements View.OnClickListener {
	final careUserAddEditActionServiceImpl owner;
	private final String userId;
	private final String receUserId;
	private final Context context;
	private final Data data;

	AcceptRelaClickListener(
			careUserAddEditActionServiceImpl careUserAddEditActionServiceImpl,
			String userId, String receUserId, Context context, Data data) {
		owner = careUserAddEditActionServiceImpl;
		this.userId = userId;
		this.receUserId = receUserId;
		this.context = context;
		this.data = data;
	}

	@Override
	public void onClick(View v) {
		// A fresh parameter set is built on every click, so each click sends its own request.
		AjaxParams params = new AjaxParams();
		params.put("userId", userId);
		params.put("receUserId", receUserId);
		params.put("subType", MessageType.USERHYJS.getCode());
		ApiClient
				.getInstance()
				.post("userrela/acceptRela", params,
						new SaveDataCallBack(this, context, data,
								this.userId));
	}
}
