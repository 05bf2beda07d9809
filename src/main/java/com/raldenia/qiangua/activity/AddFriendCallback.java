/*
 * Handles the server's reply to an add-friend request from AddRelativeActivity. onSuccess passes
 * the body to handleAddFriendResponse, which parses it as JSON. When its success flag is true, it
 * shows a ClearInputDialog bound to the phone field and stores the reply as a Data row. Otherwise
 * it re-enables the add button and, if the reply sets a true mobile flag, opens an SmsInviteDialog
 * with the server's message. A network failure or unreadable reply also re-enables the button and,
 * for the network case, shows a retry toast.
 */
package com.raldenia.qiangua.activity;

import android.app.Dialog;
import android.widget.Toast;

import com.raldenia.qiangua.R;
import com.raldenia.qiangua.bean.Data;
import com.raldenia.qiangua.mylayout.ClearInputDialog;
import com.raldenia.qiangua.mylayout.SmsInviteDialog;
import com.raldenia.qiangua.util.DbManager;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

/**
 * 添加好友回调函数
 * 
 */
class AddFriendCallback extends AjaxCallBack<String> {
	final AddRelativeActivity activity;

	AddFriendCallback(AddRelativeActivity activity) {
		this.activity = activity;
	}

	public void handleAddFriendResponse(String t) {
		try {
			JSONObject jsonObject = new JSONObject(t);
			boolean success = jsonObject
					.getBoolean("success");

			if (success) {
				Dialog dialog = new ClearInputDialog(
						activity,
						R.style.MyDialog,
						activity.phoneInput);
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
				// The listener re-enables the add button only when this dialog closes, so the
				// button stays blocked while the dialog is open.
				dialog.setOnDismissListener(new AddFriendDismissListener(this));
				// The whole reply, with this extra actionType key, is parsed into a Data row and
				// saved.
				jsonObject.put("actionType",
						"careaddrequestEditActionServiceImpl");
				DbManager
						.getDb()
						.save(DbManager
								.parseJsonInto(
										jsonObject.toString(),
										new Data()));

			} else {
				activity.addButton
						.setBackgroundResource(R.drawable.button_bg);
				activity.addButton
						.setClickable(true);

				// has() is checked first because getBoolean throws on a missing key, which would
				// send a normal refusal into the catch block instead.
				if (jsonObject.has("mobile")
						&& jsonObject.getBoolean("mobile")) {
					String message = jsonObject
							.getString("message");

					activity.smsDialog = new SmsInviteDialog(
							activity,
							R.style.MyDialog,
							message,
							activity.phoneInput
									.getText()
									.toString(),
							activity.phoneInput);
					activity.smsDialog.show();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A reply that can't be read leaves the button usable for another try.
			activity.addButton
					.setBackgroundResource(R.drawable.button_bg);
			activity.addButton
					.setClickable(true);
		}
		// Runs even after a parse or save error, which is printed.
		super.onSuccess(t);
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		activity.addButton
				.setBackgroundResource(R.drawable.button_bg);
		activity.addButton
				.setClickable(true);
		Toast.makeText(activity,
				"好友添加失败，请稍后重试",
				Toast.LENGTH_SHORT).show();
		super.onFailure(t, errorNo, strMsg);
	}

	@Override
	public void onSuccess(String t) {
		this.handleAddFriendResponse(t);
	}

}
