/*
 * Completes registration after the join request from RegisterActivity4. On success, the reply is
 * parsed into a User, which becomes the current user in memory, in preferences and in the
 * database, and two system messages are stored. The app version is then uploaded, and a fresh task
 * starts at MinuSettingActivity or ParentsMainActivity while the form finishes. On failure, the
 * progress bar is hidden and the submit button becomes clickable again.
 */
package com.raldenia.qiangua.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.raldenia.lockscreen.util.LockScreenUtil;
import com.raldenia.qiangua.bean.Data;
import com.raldenia.qiangua.bean.MyApplication;
import com.raldenia.qiangua.bean.User;
import com.raldenia.qiangua.util.DbManager;
import com.raldenia.qiangua.util.PrefsUtil;
import com.raldenia.qiangua.util.UserSyncUtil;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

/**
 * 加入家庭回调函数
 *
 */
class JoinFamilyCallback extends AjaxCallBack<String> {
	final RegisterActivity4 activity;

	JoinFamilyCallback(RegisterActivity4 activity) {
		this.activity = activity;
	}

	public void handleJoinResponse(String t) {
		User user = DbManager
				.parseJsonInto(t, new User());
		// Identity "0" is also what UserInfoCallback sets for the account whose id matches
		// MyApplication.userId.
		user.setIdentity("0");
		MyApplication.userId = user.getUserId();
		PrefsUtil.savePrefCopy("qiangua",
				"userId",
				user.getUserId(),
				activity);

		DbManager.saveUser(user);

		JSONObject message = new JSONObject();
		try {
			// If createTime is missing, neither message is saved; if it is not numeric, only the
			// first is saved. Either way, the navigation below still runs.
			String sendTime = new JSONObject(t).getString("createTime");
			message.put("actionType", "carewelcome");
			message.put("sendTime", sendTime);
			message.put("content", "加入牵挂");
			message.put("title", "系统消息");
			Data data = DbManager.parseJsonInto(
					message.toString(),
					new Data());
			DbManager.saveData(data);
			// message is reused, so content stays "加入牵挂" and only type, title and time change.
			message.put("actionType", "careinvitefriends");
			message.put("title", "系统消息");
			// One millisecond after the welcome, so createTime "1000" gives "1001" and the two
			// messages never share a time.
			message.put(
					"sendTime",
					(Long.parseLong(sendTime) + 1) + "");
			data = DbManager.parseJsonInto(
					message.toString(),
					new Data());
			DbManager.saveData(data);
		} catch (Exception e) {
			e.printStackTrace();
		}

		activity.progressBar.setVisibility(View.GONE);

		Intent intent = new Intent();
		// NEW_TASK together with CLEAR_TASK drops the registration screens from the back stack, so
		// Back cannot return to them.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		
		UserSyncUtil.uploadAppVersion();

		// With a secure lock screen the user goes to MinuSettingActivity; otherwise they go to
		// ParentsMainActivity with the chosen role.
		if (LockScreenUtil.hasSecureLock(activity)) {
			intent.setClass(activity,
					MinuSettingActivity.class);
			activity.startActivity(intent);
			activity.finish();
		} else {
			intent.putExtra("role", activity.roleId);
			intent.setClass(activity,
					ParentsMainActivity.class);
			activity.startActivity(intent);
			activity.finish();
		}
	}

	@Override
	public void onFailure(Throwable t, int err, String msg) {
		activity.progressBar.setVisibility(View.GONE);
		activity.submitButton.setClickable(true);
		Toast.makeText(activity,
				"网络异常，请稍后重试",
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSuccess(String t) {
		handleJoinResponse(t);

	}
}
