/*
 * Handles the reply to a profile edit from EditInfoActivity. On success the server's user JSON is
 * merged into the stored user and the new photo path is passed to bitmapUtils. On failure the
 * submit button turns clickable and red again.
 */
package com.raldenia.qiangua.activity;

import android.widget.ImageView;
import android.widget.Toast;

import com.raldenia.qiangua.R;
import com.raldenia.qiangua.bean.User;
import com.raldenia.qiangua.util.DbManager;

import net.tsz.afinal.http.AjaxCallBack;

class UpdateInfoCallBack extends AjaxCallBack {
	final EditInfoActivity activity;

	UpdateInfoCallBack(EditInfoActivity activity) {
		super();
		this.activity = activity;
	}

	public void handleUpdateResult(final String response) {
		Toast.makeText(activity, "个人信息已修改", Toast.LENGTH_SHORT).show();
		// Photo, sex and birthday are copied even when null in the reply, while the role is copied
		// only when present, so a reply without a role keeps the stored one.
		User userUpdated = DbManager.parseJsonInto(response, new User());
		User userLocal = DbManager.findUser(activity.userId);
		userLocal.setPhotoPath(userUpdated.getPhotoPath());
		userLocal.setUserSex(userUpdated.getUserSex());
		userLocal.setBirthDay(userUpdated.getBirthDay());
		if (userUpdated.getRoleId() != null) {
			userLocal.setRoleId(userUpdated.getRoleId());
		}

		DbManager.saveUser(userLocal);

		// This ImageView is never added to a layout, so nothing on screen shows the result.
		activity.bitmapUtils.display(new ImageView(activity), userUpdated.getPhotoPath());
		super.onSuccess(response);
	}

	@Override
	public void onSuccess(Object t) {
		handleUpdateResult((String) t);
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		Toast.makeText(activity, "修改失败，请稍后重试", Toast.LENGTH_SHORT).show();
		activity.submitButton.setClickable(true);
		activity.submitButton.setBackgroundResource(R.drawable.bt_red_background);
		super.onFailure(t, errorNo, strMsg);
	}
}
