/*
 * Opens the next screen, first syncing the user's data from the server when needed, and reports
 * the app version on every call. syncAndOpen syncs only when MyApplication.oldVersion is between 1
 * and 100. The server reply goes to SyncResultCallBack, and SyncHandler then opens the intent on
 * success or resets the version on failure. Otherwise the intent opens at once.
 */
package com.raldenia.qiangua.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.raldenia.qiangua.R;
import com.raldenia.qiangua.bean.MyApplication;
import com.raldenia.qiangua.common.ApiClient;

import net.tsz.afinal.http.AjaxParams;

/**
 * 同步账户，上报APP版本
 *
 */
public class UserSyncUtil {
	
	public static void uploadAppVersion()
	{
		AjaxParams versionAjaxParams=new AjaxParams();
		TelephonyManager tm   =   (TelephonyManager)MyApplication.context.getSystemService(Context.TELEPHONY_SERVICE);   
		// getDeviceId needs the phone-state permission. Its value is sent as the imei field.
		String imei = tm.getDeviceId();
		
		versionAjaxParams.put("imei", imei);
		versionAjaxParams.put("version", MyApplication.localVersion+"");
		versionAjaxParams.put("channelId", MyApplication.channelId+"");
		versionAjaxParams.put("userId", MyApplication.userId);
		ApiClient.getInstance().post("userappvers/changeUserAppVers", versionAjaxParams, new VersionReportCallBack());	
	}
	public static void syncAndOpen(Context context,RelativeLayout bgRLayout,Intent intent)
	{
		MyApplication.userId = PrefsUtil.getUserId(context);
		if(MyApplication.oldVersion>0&&MyApplication.oldVersion<101)
		{
			//用户信息需要同步
			
			//显示进度
			LayoutInflater inflater = LayoutInflater.from(context);
			ProgressBar progressBar = (ProgressBar) inflater.inflate(R.layout.progress_small, null);
    	    // The 50 by 50 size is in pixels, not dp. With a null bgRLayout the bar is never
    	    // added, but it is still passed to the handler.
    	    RelativeLayout.LayoutParams progressbarParam=new RelativeLayout.LayoutParams(50, 50);
    	    progressbarParam.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
    	    if(bgRLayout!=null)
    	    {
    	    	bgRLayout.addView(progressBar,progressbarParam);
    	    	progressBar.setVisibility(View.VISIBLE);
    	    }
    	    SyncHandler handler = new SyncHandler(context,progressBar,intent);
			Toast.makeText(context, "信息同步中，请稍等", Toast.LENGTH_SHORT).show();
			AjaxParams params=new AjaxParams();
			params.put("userId", MyApplication.userId);
			ApiClient.getInstance().post("upgrade/sync", params, new SyncResultCallBack(handler));
		}
		else
		{
			Activity activity =(Activity)context;
			activity.startActivity(intent);
			activity.finish();
		}
		// Runs in both branches, after the sync request is posted or after the next screen is
		// started.
		uploadAppVersion();

	}
	
}
