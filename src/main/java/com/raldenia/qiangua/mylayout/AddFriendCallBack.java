/*
 * Handles the server reply to an add-family request. If the reply's "success" flag is true, it
 * shows a "sent" notice and saves the reply, tagged with an actionType, as a local Data record. A
 * false flag or a network failure shows a failure notice instead.
 */
package com.raldenia.qiangua.mylayout;

import android.widget.Toast;

import com.raldenia.qiangua.bean.Data;
import com.raldenia.qiangua.util.DbManager;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

class AddFriendCallBack extends AjaxCallBack {
	final UserInfoDialog dialog;

	AddFriendCallBack(UserInfoDialog dialog) {
		this.dialog = dialog;
	}

	public void handleAddFriendResponse(String s) {
		// Malformed JSON or a missing "success" key lands in the catch, which prints the trace and
		// shows no notice; super.onSuccess still runs afterwards.
		try {
			JSONObject json = new JSONObject(s);
			if (json.getBoolean("success")) {
				Toast.makeText(dialog.context, "家人添加已发送",
						Toast.LENGTH_SHORT).show();
				json.put("actionType",
						"careaddrequestEditActionServiceImpl");
				Data data = DbManager.parseJsonInto(json.toString(), new Data());
				DbManager.getDb().save(data);
			} else {
				Toast.makeText(dialog.context, "家人添加失败，请稍后重试",
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onSuccess(s);
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		Toast.makeText(dialog.context, "家人添加失败，请稍后重试",
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSuccess(Object o) {
		handleAddFriendResponse((String) o);
	}
}
