/*
 * Refreshes the profile shown in UserinfoActivity from the server's reply. The same JSON is parsed
 * into a User, which replaces activity.user and is saved, and into a UserStat, which is saved or
 * updated. The view is then rebound.
 */
package com.raldenia.qiangua.activity;

import com.lidroid.xutils.exception.DbException;
import com.raldenia.qiangua.bean.MyApplication;
import com.raldenia.qiangua.bean.User;
import com.raldenia.qiangua.bean.UserStat;
import com.raldenia.qiangua.util.DbManager;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * 用户信息回调函数
 * 
 */
class UserInfoCallback extends AjaxCallBack<String> {
	final UserinfoActivity activity;

	UserInfoCallback(UserinfoActivity activity) {
		this.activity = activity;
	}

	public void handleUserInfoResponse(String t) {
		// The locally held name survives the refresh: it is read first and written over the name
		// parsed from the reply.
		String name = activity.user.getName();
		this.activity.user = DbManager
				.parseJsonInto(t, new User());
		activity.user.setName(name);
		// The signed-in account is marked with identity "0"; other users keep the identity parsed
		// from the reply.
		if (activity.user
				.getUserId()
				.equals(MyApplication.userId)) {
			activity.user.setIdentity("0");
		}

		DbManager.saveUser(activity.user);

		UserStat stat = DbManager
				.parseJsonInto(t, new UserStat());
		try {
			DbManager.getDb().saveOrUpdate(stat);
		} catch (DbException e) {
			e.printStackTrace();
		}

		activity.bindUserInfo();

		activity.isOwnProfile = true;

		super.onSuccess(t);
	}

	/**
	 * Failures are ignored, so the activity keeps showing the user it already had.
	 */
	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}

	@Override
	public void onSuccess(String t) {
		this.handleUserInfoResponse(t);
	}

}
