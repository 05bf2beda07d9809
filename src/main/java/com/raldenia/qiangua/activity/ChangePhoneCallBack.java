/*
 * Handles the server reply to a phone-number change from NumberChangeActivity2. Both success and
 * failure first hide the progress bar and make the red resend button clickable again. A success
 * reply is parsed as JSON, and its result code chooses between saving the new number and returning
 * to the main screen, or showing one of two error toasts.
 */
package com.raldenia.qiangua.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.raldenia.qiangua.R;
import com.raldenia.qiangua.bean.MyApplication;
import com.raldenia.qiangua.bean.User;
import com.raldenia.qiangua.util.DbManager;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class ChangePhoneCallBack extends AjaxCallBack {
	final NumberChangeActivity2 activity;

	ChangePhoneCallBack(NumberChangeActivity2 activity) {
		super();
		this.activity = activity;
	}

	/**
	 * Result 1 saves the new number on the stored user, 0 means the number already belongs to a
	 * user, and any other value is read as a wrong code.
	 */
	public void handleChangeResult(String t) {
		activity.progressBar.setVisibility(View.GONE);
		activity.resendButton
				.setBackgroundResource(R.drawable.bt_red_background);
		activity.resendButton.setClickable(true);
		String result = null;
		try {
			JSONObject json = new JSONObject(t);
			result = json.getString("result");
			if ("1".equals(result)) {
				User user = DbManager.findUser(MyApplication.userId);
				user.setPhoneNumber(activity.phoneNumber);
				DbManager.saveUser(user);
				// The clear-task and new-task flags together drop every activity in the current
				// task, so Back cannot return to the change screens.
				Intent intent = new Intent(activity, ParentsMainActivity.class);
				// 更改完成之后返回到主页面之前杀死所有任务栈中存在的activity
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
						| Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(intent);
			} else if ("0".equals(result)) {
				Toast.makeText(activity, "新号码已是系统用户，无法变更，请直接登录", Toast.LENGTH_SHORT)
						.show();
			} else
				Toast.makeText(activity, "验证码错误,请重新填写", Toast.LENGTH_SHORT)
						.show();
		} catch (JSONException e) {
			// Malformed JSON or a missing result key ends up here, so no toast is shown and the
			// user stays on the screen.
			e.printStackTrace();
		}

		super.onSuccess(t);
	}

	@Override
	public void onSuccess(Object t) {
		// The response body must be a String, or the cast fails.
		handleChangeResult((String) t);
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
		activity.progressBar.setVisibility(View.GONE);
		activity.resendButton
				.setBackgroundResource(R.drawable.bt_red_background);
		activity.resendButton.setClickable(true);
		Toast.makeText(activity, "网络异常,请稍后重试", Toast.LENGTH_SHORT).show();
	}
}
