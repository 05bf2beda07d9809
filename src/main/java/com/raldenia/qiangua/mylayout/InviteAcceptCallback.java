/*
 * Handles the server reply to the quick-login request sent by JoinInviteDialog. If the reply is
 * unparsable or its success flag is false, a toast is shown. Otherwise the reply becomes the
 * stored local user, three welcome messages are saved, and the app version is reported. The user
 * is then sent to MinuSettingActivity if a secure lock screen is set, or to ParentsMainActivity if
 * not.
 */
package com.raldenia.qiangua.mylayout;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.raldenia.lockscreen.util.LockScreenUtil;
import com.raldenia.qiangua.activity.MinuSettingActivity;
import com.raldenia.qiangua.activity.ParentsMainActivity;
import com.raldenia.qiangua.bean.Data;
import com.raldenia.qiangua.bean.MyApplication;
import com.raldenia.qiangua.bean.User;
import com.raldenia.qiangua.util.DbManager;
import com.raldenia.qiangua.util.PrefsUtil;
import com.raldenia.qiangua.util.UserSyncUtil;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

class InviteAcceptCallback extends AjaxCallBack<String> {
	final JoinInviteDialog dialog;

	InviteAcceptCallback(JoinInviteDialog dialog) {
		super();
		this.dialog = dialog;
	}

	public void handleResponse(String response) {
		// Stays false if the reply is not JSON or lacks a boolean success field, because the
		// exception is swallowed. That case falls into the toast branch.
		Boolean success = false;
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(response);
			success = jsonObject.getBoolean("success");
		} catch (Exception e) {
		}
		if (!success) {
			Toast.makeText(dialog.context, "邀请码已失效，请手动注册",
					Toast.LENGTH_SHORT).show();
		} else {
			
			User user = DbManager.parseJsonInto(response, new User());
			// Identity is set to 0 here. The new user id is kept both in the static MyApplication
			// field and in the qiangua preferences, before the user is saved.
			user.setIdentity("0");
			MyApplication.userId = user.getUserId();
			PrefsUtil.savePrefCopy(
					"qiangua", "userId",
					MyApplication.userId, dialog.context);
			DbManager.saveUser(user);
			
			try {
				String time = new JSONObject(response).getString("createTime");
				jsonObject.put("actionType", "carewelcome");
				jsonObject.put("sendTime", time);
				jsonObject.put("content", "加入牵挂");
				jsonObject.put("title", "系统消息");
				DbManager.saveData(DbManager.parseJsonInto(jsonObject.toString(),
						new Data()));
				
				jsonObject.put("actionType", "careinvitefriends");
				// Send times are createTime plus 0, 1 and 2, which keeps the three messages in a
				// fixed order; for createTime 1000 they get 1000, 1001 and 1002. A non-numeric
				// createTime throws at this line, after the first message is saved, and skips the
				// rest.
				jsonObject.put("sendTime", String.valueOf(Long.parseLong(time)+1));
				DbManager.saveData(DbManager.parseJsonInto(jsonObject.toString(),
						new Data()));
			
				JSONObject jo = new JSONObject();
				jo.put("actionType", "careUserAddEditActionServiceImpl");
				jo.put("subType", "USER-HYJS");
				jo.put("content", "同意了"+dialog.inviterName+"的添加请求");
				jo.put("title", "家人添加");
				jo.put("sendTime", String.valueOf(Long.parseLong(time)+2));
				DbManager.saveData(DbManager.parseJsonInto(jo.toString(),
						new Data()));
			} catch (Exception e) {
				Log.e("Exception", e.toString());
			}
			Intent intent = new Intent();
			// NEW_TASK with CLEAR_TASK makes the opened activity start a fresh task with nothing
			// left beneath it.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);

			dialog.updateUserAppVersion();
			
			Long roleId = Long.parseLong(DbManager.findUser(MyApplication.userId)
					.getRoleId());
			if (LockScreenUtil.hasSecureLock(dialog.context)) {
				intent.setClass(dialog.context, MinuSettingActivity.class);
				UserSyncUtil.syncAndOpen(dialog.context, null, intent);
			} else {
				intent.putExtra("role", roleId);
				intent.setClass(dialog.context, ParentsMainActivity.class);
				UserSyncUtil.syncAndOpen(dialog.context, null, intent);
			}
		}
	}

	@Override
	public void onSuccess(String t) {
		handleResponse(t);
	}
}
