/*
 * Finishes a successful sync on the thread that created it: dismisses the progress dialog, shows a
 * success toast and opens the main screen.
 */
package com.raldenia.qiangua.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.raldenia.qiangua.activity.ParentsMainActivity;

class SyncSuccessHandler extends Handler {
    
    private final Dialog dialog;
    private final Context context;

      SyncSuccessHandler(Dialog dialog, Context context) {
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public void handleMessage(Message msg) {
    	
    	// Any message triggers these steps, whatever its what value.
    	dialog.dismiss();
		Toast.makeText(context, "信息同步成功", Toast.LENGTH_SHORT).show();
    	Intent intent = new Intent(context, ParentsMainActivity.class);
    	// The main screen becomes the root of a new, cleared task, so pressing back does not
    	// return to the sync screens.
    	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
    	context.startActivity(intent);
    	super.handleMessage(msg);
    }
    
}
