/*
 * Bottom-anchored, full-width panel offering to turn off the app's lock screen. Opening it records
 * lockscreensetting=1 for the current user. The disable action writes notify=false, asks
 * LockScreenManager to restore the system keyguard, and shows a toast that the change applies at
 * the next lock. The close action only dismisses.
 */
package com.raldenia.qiangua.mylayout;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.raldenia.lockscreen.control.LockScreenManager;
import com.raldenia.qiangua.R;
import com.raldenia.qiangua.bean.MyApplication;
import com.raldenia.qiangua.util.PrefsUtil;

public class LockScreenSettingDialog extends Dialog implements View.OnClickListener {
	
	private TextView closeButton;
	private TextView disableButton;
	private View backgroundView;
	
	private Context context;
	
	public LockScreenSettingDialog(Context context, int theme) {
		super(context, theme);
		
		this.context = context;
	}

	private void initViews()
	{
		// The preference is written during view setup, so it marks the panel as shown even if the
		// user picks neither action.
		PrefsUtil.savePrefCopy(MyApplication.userId,
				"lockscreensetting", "1", context);
		
		disableButton = (TextView)findViewById(R.id.dialog_default_action);
		closeButton = (TextView)findViewById(R.id.lock_close_action);
		
		backgroundView = findViewById(R.id.layout_shadow);
		// Alpha 130 of 255 makes the shadow layer's background about half transparent; the
		// drawable is changed in place.
		backgroundView.getBackground().setAlpha(130);
	}
	
	private void bindListeners()
	{
		disableButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
	}
	
	/**
	 * Must run after setContentView. Clearing FLAG_DIM_BEHIND leaves the dimming to the shadow
	 * view. The width comes from the host's display, so context must be an Activity or the cast
	 * throws.
	 */
	private void setupWindow()
	{
		Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        
        dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        
        DisplayMetrics metrics = new DisplayMetrics(); 
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metrics);

        lp.width = metrics.widthPixels;
        
        dialogWindow.setAttributes(lp);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_default_action:
			PrefsUtil.savePrefCopy(MyApplication.userId, "notify", "false", context);
			
			LockScreenManager.getInstance().restoreKeyguard(context.getApplicationContext());
			
			Toast.makeText(context, "取消成功，下次锁屏时生效", Toast.LENGTH_SHORT).show();
			dismiss();
			break;
		case R.id.lock_close_action:
			dismiss();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_as_lock_settings);
		
		initViews();
		bindListeners();
		setupWindow();
	}
}
