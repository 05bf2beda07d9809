/*
 * Confirms sending an invite SMS to a phone number and registering the invite with the server. The
 * current user's role picks the layout: the ZINV role sees the prompt and action buttons, and any
 * other role sees the waiting layout. Any button other than cancel sends the SMS, posts the invite
 * to useraddvacode/persist and dismisses. The static skipAddCode, set from the tapped button,
 * decides whether addVaCodeId=0 is sent.
 */
package com.raldenia.qiangua.mylayout;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.raldenia.qiangua.R;
import com.raldenia.qiangua.bean.MyApplication;
import com.raldenia.qiangua.common.ApiClient;
import com.raldenia.qiangua.common.UserAttribute;
import com.raldenia.qiangua.util.DbManager;

import java.util.List;

import net.tsz.afinal.http.AjaxParams;

public class SmsInviteDialog extends Dialog implements View.OnClickListener {

	private TextView statusText;
	private TextView cancelButton;
	private TextView confirmButton;
	private TextView smsButton;
	private TextView waitingText;

	private View waitingLayout;
	private View actionLayout;

	/**
	 * Static, so it is shared by every instance; onClick sets it just before submitInvite reads
	 * it.
	 */
	public static boolean skipAddCode = false;
	
	private Context context;

	public SmsInviteDialog(Context context, int theme, String message,
			String phone, EditText addressField) {
		super(context, theme);

		this.context = context;
		this.phoneNumber = phone;
		this.inputField = addressField;
		this.message = message;
	}

	private EditText inputField;
	private String phoneNumber;
	private String message;

	private void initViews() {
		waitingText = (TextView) findViewById(R.id.sms_hint_text);
		waitingLayout = findViewById(R.id.sms_waiting_layout);
		actionLayout = findViewById(R.id.layout_action);

		cancelButton = (TextView) findViewById(R.id.sms_cancel_action);
		confirmButton = (TextView) findViewById(R.id.dialog_zhinvsms_action);
		smsButton = (TextView) findViewById(R.id.dialog_sms_action);

		String role = DbManager.findUser(MyApplication.userId).getRoleId();
		// The role id and the enum value are compared as strings. findUser must return a user for
		// the current id, or this line throws.
		if (role.equals(UserAttribute.ROLE_ZINV.getValue().toString())) {
			statusText = (TextView) findViewById(R.id.sms_content_text);
			statusText
					.setText(phoneNumber
							+ "还没有安装牵挂，点击同意，系统会自动下发短信邀请对方");

			waitingLayout.setVisibility(View.GONE);
			waitingText.setVisibility(View.VISIBLE);
			actionLayout.setVisibility(View.VISIBLE);
		} else {
			waitingText.setVisibility(View.GONE);
			waitingLayout.setVisibility(View.VISIBLE);
			actionLayout.setVisibility(View.GONE);
		}

		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		smsButton.setOnClickListener(this);
	}

	private void bindListeners() {
	}

	public void submitInvite() {
		AjaxParams params = new AjaxParams();

		// After the plain SMS button, skipAddCode is true and addVaCodeId is left out; the other
		// action sends addVaCodeId=0.
		if(skipAddCode==false)
			params.put("addVaCodeId", "0");
		
		params.put("inviteesPhone", phoneNumber);

		params.put("inviterPhone", DbManager.findUser(MyApplication.userId)
				.getPhoneNumber());

		ApiClient.getInstance().post("useraddvacode/persist", params, new SmsInviteCallback(this));
		
		dismiss();

	}

	public void sendSms(String phoneNumber, String message) {
		try {
			SmsManager smsManager = SmsManager.getDefault();
			// divideMessage splits text longer than one SMS into parts, each sent to the same
			// number in turn. The input field is cleared only if no part threw.
			List<String> divideContents = smsManager.divideMessage(message);
			for (String text : divideContents) {
				smsManager.sendTextMessage(phoneNumber, null, text, null, null);
			}
			inputField.setText("");
		} catch (Exception e) {
			Uri smsToUri = Uri.parse("smsto:" + phoneNumber);
			Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
			intent.putExtra("sms_body", message);
			((Activity) context)
					.startActivityForResult(intent, 2);
		}
	}

	@Override
	public void onClick(View v) {
		
		// 取消 only closes the dialog. The other buttons send the SMS and submit the invite.
		if(v.getId()==R.id.sms_cancel_action){
			dismiss();
			return;
		}
		if(v.getId()==R.id.dialog_sms_action){
			skipAddCode = true;
		}
		else{
			skipAddCode = false;
		}
		sendSms(phoneNumber, message);
		submitInvite();
		dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_sms_confirm);

		initViews();
		bindListeners();
	}
}
