/*
 * Lets the user add a relative by phone number, typed in or picked from the device contacts. The
 * numbers of a picked contact are filtered into friends. A single number is normalised into the
 * input, and several open a PhoneListDialog to choose from. addrelative checks the length and the
 * user's own number before posting to userrela/addUserRelaNew with AddFriendCallback. Leaving the
 * screen returns to ParentsMainActivity with a Refresh flag.
 */
package com.raldenia.qiangua.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.raldenia.qiangua.R;
import com.raldenia.qiangua.bean.Friend;
import com.raldenia.qiangua.bean.MyApplication;
import com.raldenia.qiangua.bean.User;
import com.raldenia.qiangua.common.ApiClient;
import com.raldenia.qiangua.mylayout.PhoneListDialog;
import com.raldenia.qiangua.mylayout.SmsInviteDialog;
import com.raldenia.qiangua.util.DbManager;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

public class AddRelativeActivity extends Activity{
	// 控件
	EditText phoneInput;
	TextView addButton;
	SmsInviteDialog smsDialog;
	// 工具
	InputMethodManager inputMethodManager;
	// 临时变量
	Handler handler;
	// 本地变量
	private List friends;

	private void initViews(){
		phoneInput = (EditText) findViewById(R.id.phone_input);
		addButton = (TextView) findViewById(R.id.button_add);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		new Thread(new DelayedMessageTask(this)).start();
	}
	/**
	 * Accepts only numbers starting with 1 or +86, so "13800000000" and "+86 138..." pass and
	 * "010..." fails. Length is not checked here.
	 */
	private boolean isPhoneNumber(String num){
		if(num.startsWith("1") || num.startsWith("+86")) return true;
		else return false;
	}
	private void initData() {
		friends = new ArrayList();
		handler = new AddRelativeSoftInputHandler(this);
	}
	public void addrelative(View v){
		String phoneNumber = phoneInput.getText().toString();
		// Only a minimum of 11 characters is enforced, so longer input goes on to the self check
		// and the server.
		if(phoneNumber.length()<11) Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
		else {
			// Compares against the logged-in user's stored phone number so the user cannot add
			// themselves, and clears the input in that case.
			User  user = DbManager.findUser(MyApplication.userId);
			if(phoneNumber.equals(user.getPhoneNumber())) {
				Toast.makeText(this, "不能添加自己为好友", Toast.LENGTH_SHORT).show();
				phoneInput.setText("");
			}else{
				AjaxParams ajaxParams = new AjaxParams();
				// The button is greyed with btn_bg2 and made unclickable before the request, so a
				// second tap cannot post again while this one is pending.
				addButton.setBackgroundResource(R.drawable.btn_bg2);
				addButton.setClickable(false);
				ajaxParams.put("phoneNumber", phoneNumber);
				ajaxParams.put("userId", MyApplication.userId);
				ApiClient.getInstance().post("userrela/addUserRelaNew", ajaxParams, new AddFriendCallback(this));
			}
		}
	}
	public void back(View v){
		this.onBackPressed();
	}
	public void mycontact(View v){
		Intent intent = new Intent(Intent.ACTION_PICK,ContactsContract.Contacts.CONTENT_URI);
		startActivityForResult(intent,1);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// Request code 1 comes from mycontact.
		if(requestCode==1 && resultCode==RESULT_OK){
			// friends is cleared on each pick so numbers from an earlier contact do not mix with
			// this one.
			friends.clear();
			Uri contactData = intent.getData();
			ContentResolver cr = getContentResolver();
			Cursor cursor;
			// A failed query is reported as blocked contacts permission, and the method returns
			// before reaching super.onActivityResult.
			try{
			cursor = cr.query(contactData, null, null, null, null);
			}
			catch(Exception e){
				Toast.makeText(this, "读取联系人权限已被禁止,请打开权限", Toast.LENGTH_LONG).show();
				return;
			}
			while(cursor.moveToNext()){
				String userName = cursor.getString(cursor
						.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
				String userId = cursor.getString(cursor
						.getColumnIndex(ContactsContract.Contacts._ID));
				Cursor phone = cr.query(
						ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
						ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + userId,
						null, null);
				while (phone.moveToNext()) {
					String usernumber = phone
							.getString(phone
									.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
					if(isPhoneNumber(usernumber)){
						Friend friend = new Friend();
						friend.setName(userName);
						friend.setNum(usernumber);
						friends.add(friend);
					}
				}
				phone.close();
				// The decision runs inside the contact loop, once that contact's numbers have been
				// gathered into friends.
				if(friends.size()<1) Toast.makeText(this, "此联系人无手机号码", Toast.LENGTH_SHORT).show();
				else if (friends.size() == 1) {
					// Normalises the only number: "+86 138 0000 0000" loses "+86" and the spaces
					// and becomes "13800000000". Anything still longer than 11 characters has its
					// first three characters dropped, so a 14-character string keeps its last 11.
					String num = ((Friend)friends.get(0)).getNum()+"";
					num = num.replace("+86", "");
					num = num.replace(" ", "");
					if(num.length()>11) num=num.substring(3);
					phoneInput.setText(num);
				}else {
					PhoneListDialog dialog = new PhoneListDialog(this, R.style.phonelist_dialog, phoneInput, friends);
					dialog.show();
				}
			}
			cursor.close();
		}else if(requestCode==2){
			phoneInput.setText("");
			smsDialog.submitInvite();
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}
	
	@Override
	public void onBackPressed() {
		// Back always opens ParentsMainActivity with Refresh=1 and finishes this screen before the
		// default back handling runs.
		Intent intent = new Intent(this,ParentsMainActivity.class);
		intent.putExtra("Refresh", 1);
		this.startActivity(intent);
		this.finish();
		super.onBackPressed();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addrelative);
		MyApplication application=(MyApplication)getApplication();
		application.addActivity(this);
		// initData runs first, so friends and handler are set before initViews starts
		// DelayedMessageTask.
		initData();
		initViews();
		
	}
	@Override
	protected void onStart() {
		super.onStart();
	}
}
