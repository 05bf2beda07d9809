/*
 * Receives the sync outcome on the thread whose looper it was created on. Message 0 means failure,
 * message 1 means success, and any other message is ignored.
 */
package com.raldenia.qiangua.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.raldenia.qiangua.bean.MyApplication;

class SyncHandler extends Handler {
	private final Context context;
	private final ProgressBar progressBar;
	private final Intent intent;

	SyncHandler(Context context,ProgressBar progressBar,Intent intent) {
        this.context = context;
        this.progressBar=progressBar;
        this.intent=intent;
    }

    @Override
	public void handleMessage(Message msg) {
        switch (msg.what){
        case 0:
        	//信息同步失败
        	PrefsUtil.savePrefCopy("qiangua", "version", "100", context);
			MyApplication.oldVersion = 100;
        	Toast.makeText(context, "信息同步失败，请稍后重试", Toast.LENGTH_SHORT).show();
        	progressBar.setVisibility(View.GONE);
        	break;
        case 1:    
        	//信息同步成功
			Toast.makeText(context, "信息同步成功", Toast.LENGTH_SHORT).show();
			// context must be an Activity, or this cast throws.
			Activity activity =(Activity)context;
    		activity.startActivity(intent);
			activity.finish();

        	break;
		default:
			break;
        }
        super.handleMessage(msg);		
    }		
	
}
