/*
 * Receives the server's sync response. On success it hands the raw body to a SyncDataRunnable on a
 * new thread, which later signals the handler. On failure, including failures SyncDataRunnable
 * posts back, it dismisses the dialog. It then either sends the user from the register screen on
 * to the main screen or shows a network error toast.
 */
package com.raldenia.qiangua.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import com.raldenia.qiangua.activity.ParentsMainActivity;

import net.tsz.afinal.http.AjaxCallBack;

class SyncCallback extends AjaxCallBack {
	
    private final Dialog dialog;
    private final Context context;
    private final Handler handler;

      SyncCallback(Dialog dialog, Context context, Handler handler) {
        this.dialog = dialog;
        this.context = context;
        this.handler = handler;
    }
    
    public void handleSyncResponse(String body) {

	    //在子线程里解析并保存数据，完成后通过handler通知界面
	    new Thread(new SyncDataRunnable(this, body, handler)).start();
		// The parsing thread has already been started, so it runs alongside this super call.
		super.onSuccess(body);
    }
	
	@Override
	public void onSuccess(Object body) {
		
		// Assumes the response body arrives as a String; any other type throws ClassCastException
		// here.
		handleSyncResponse((String)body);
	}
	
	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		dialog.dismiss();
		//如果是注册页面的话，就直接进入主页，但给个提示，请手动去设置页面同步
		if(context.getClass().toString().endsWith("RegisterActivity2")){
			
	    	//直接跳转到主页
	    	Intent intent = new Intent(context, ParentsMainActivity.class);
	    	// NEW_TASK with CLEAR_TASK makes the main screen the root of a fresh task, dropping
	    	// the screens behind it.
	    	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
	    	context.startActivity(intent);
			Toast.makeText(context, "信息同步失败,可稍后进入设置页重新同步",Toast.LENGTH_LONG).show();
			
		}else{
			
			Toast.makeText(context, "网络异常,请稍后重试",Toast.LENGTH_SHORT).show();
		}
		super.onFailure(t, errorNo, strMsg);
	}

}
