/*
 * Asks whether to accept a family invite and log in with one tap. Confirming posts the invite code
 * and device details to useraddvacode/quickuser with a 20000 ms timeout, then closes the dialog at
 * once. InviteAcceptCallback handles the reply and calls back into updateUserAppVersion. The
 * callback reads context and inviterName, which is why those two fields are package-visible.
 */
package com.raldenia.qiangua.mylayout;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.raldenia.qiangua.R;
import com.raldenia.qiangua.bean.MyApplication;
import com.raldenia.qiangua.common.ApiClient;
import com.raldenia.qiangua.util.ContactUtils;
import com.raldenia.qiangua.util.PrefsUtil;

import net.tsz.afinal.http.AjaxParams;

public class JoinInviteDialog extends Dialog implements
		View.OnClickListener {

	private TextView cancelButton;
	private TextView confirmButton;
	private TextView messageText;
	private String inviteCode;
	String inviterName;

	Context context;

	public JoinInviteDialog(Context context, int theme, String inviteCode,String inviterName) {
		super(context, theme);

		this.context = context;
		this.inviteCode = inviteCode;
		this.inviterName=inviterName;
	}

	private void initViews() {
		cancelButton = (TextView) findViewById(R.id.dialog_close_action);
		confirmButton = (TextView) findViewById(R.id.dialog_login_action);
		messageText = (TextView) findViewById(R.id.dialog_notify_action);
		// When ContactUtils returns a different name for inviterName, the field becomes that name
		// followed by the original value in parentheses; for example, A and 123 give A(123). The
		// callback later reuses this combined form in its message.
		String contactName = ContactUtils.getContactName(context, inviterName);
		if (!inviterName.equals(contactName))
			inviterName = contactName + "(" + inviterName + ")";
		
		messageText.setText(inviterName+ "邀请您加入牵挂，是否一键登录？");
	}

	private void bindListeners() {
		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
	}

	/**
	 * Reports the device id, local version, channel and user id to userappvers/changeUserAppVers.
	 * It must run after MyApplication.userId is set, as InviteAcceptCallback does.
	 */
	final void updateUserAppVersion(){
		AjaxParams params = new AjaxParams();
		String imei = ((TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		params.put("imei", imei);
		params.put("version", MyApplication.localVersion+"");
		params.put("channelId", MyApplication.channelId +"");
		params.put("userId", MyApplication.userId);

		ApiClient.getInstance().post("userappvers/changeUserAppVers", params, new InviteUpdateCallback(this));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_close_action:
			dismiss();
			break;
		case R.id.dialog_login_action:
			AjaxParams params = new AjaxParams();
			params.put("vd", "false");
			
			params.put("temCode", ((TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId());
			params.put("isCurrent", String.valueOf(1));
			params.put("code", inviteCode);
			params.put("temName", Build.MODEL);
			params.put("clientCode",
					PrefsUtil.getPref(
							"qiangua", "clientCode",
							context));
			
			ApiClient.getInstance().post("useraddvacode/quickuser",params, 20000, new InviteAcceptCallback(this));
			// The dialog closes right after the post. The callback keeps a reference to it and
			// uses only its context and inviterName, not its views.
			dismiss();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_login);

		initViews();
		bindListeners();
	}
}
