/*
 * Callback for the SMS invite request. A successful reply is parsed, tagged with an action type,
 * turned into a Data record, saved and confirmed with a toast, and is then handed to the base
 * class.
 */
package com.raldenia.qiangua.mylayout;

import android.widget.Toast;

import com.raldenia.qiangua.bean.Data;
import com.raldenia.qiangua.bean.MyApplication;
import com.raldenia.qiangua.util.DbManager;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores the server's invite record as a local message and confirms with a toast.
 */
class SmsInviteCallback extends AjaxCallBack<String> {
	/**
	 * The dialog that started the request.
	 */
	final SmsInviteDialog dialog;

	SmsInviteCallback(SmsInviteDialog dialog) {
		super();
		this.dialog = dialog;
	}

	public void handleResponse(String response) {

		JSONObject json;
		try {
			json = new JSONObject(response);

			// The actionType key is added before conversion, so the saved Data carries this type
			// whatever the server sent; any actionType in the reply is overwritten.
			json.put("actionType", "careaddrequestEditActionServiceImpl");
			// Only a JSONException is caught here. Other failures from parsing or saving
			// propagate.
			Data data = DbManager.parseJsonInto(json.toString(),new Data());
			DbManager.saveOrThrow(data);
			// Uses the application context, not the dialog's, which is already dismissed by now.
			Toast.makeText(MyApplication.context, "短信发送成功", Toast.LENGTH_SHORT).show();

		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// This runs whether or not parsing failed. It calls the base onSuccess directly, because
		// this class's own onSuccess would route back into this method and recurse.
		super.onSuccess(response);
	}

	@Override
	public void onSuccess(String t) {
		handleResponse(t);

	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		// A failure shows no toast; only the base handling runs.
		super.onFailure(t, errorNo, strMsg);
	}

}
