/*
 * Copies a verification code from an incoming text message into the given input and can then click
 * the given button. It acts only on unread inbox messages from a sender whose address starts with
 * 106 and whose body carries the app's bracketed prefix. It must be registered with a
 * ContentResolver to receive changes. On each change it re-queries the inbox newest first and acts
 * on the first matching message.
 */
package com.raldenia.qiangua.util;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsCodeObserver extends ContentObserver {
	private Activity activity = null;
	private String lastCode = "";
	private EditText codeInput = null;
	private View button  = null;

	public SmsCodeObserver(Activity activity,Handler handler,EditText codeInput,View button) {
		super(handler);
		this.activity = activity;
		this.codeInput = codeInput;
		this.button = button;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		
		//从短信表中读取验证码
		try {
			// managedQuery ties the cursor to the activity's lifecycle. Any failure in the query
			// or the parsing is caught and ignored.
			Cursor cur = activity.managedQuery(Uri.parse("content://sms/inbox"),
		            	new String[]{"_id","address","body","read"},"(address like ? )and read=?" ,new String[]{"106%","0"}, "date desc");
			
	        if (null == cur)
	            return;
	        
	        while (cur.moveToNext()) {
		    	//这里我是要获取自己短信服务号码中的验证码~~
	            String body = cur.getString(cur.getColumnIndex("body"));
	            if(!body.startsWith("【牵挂】")){
	            	continue;
	            }
	            // The code is the first run of exactly four digits, so other numbers in the text are
	            // skipped. For example, "valid 5 min, code 1234" gives "1234".
	            Pattern pattern = Pattern.compile("(?<![0-9])[0-9]{4}(?![0-9])");
	            Matcher matcher = pattern.matcher(body);
	            String code = matcher.find() ? matcher.group() : "";
	            lastCode = code.trim();
	            // The code is filled in only while the input holds fewer than five characters. If
	            // a button was given, it is clicked once and then set unclickable.
	            if(codeInput.length()<5){
	            	codeInput.setText(lastCode);
	            	if(button != null){
	            		button.callOnClick();
	            		button.setClickable(false);
	            	}
	            	return;
	            }
	            
	           
	        }				
		} catch (Exception e) {
		}
		
	}

}
