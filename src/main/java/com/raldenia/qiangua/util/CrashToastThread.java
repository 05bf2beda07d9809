/*
 * Shows the crash toast from its own new thread, started by CrashHandler while the crashing thread
 * handles the report.
 */
package com.raldenia.qiangua.util;

import android.os.Looper;
import android.widget.Toast;

import com.raldenia.qiangua.bean.MyApplication;

class CrashToastThread extends Thread {
    
    final CrashHandler handler;

    CrashToastThread(CrashHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run(){
        
    	// A Toast needs a Looper on its thread. prepare creates one, and loop keeps it running so
    	// the toast can show; loop does not return, so this thread lives until the process ends.
    	Looper.prepare();
    	Toast.makeText(MyApplication.context, "程序出错啦 :(", Toast.LENGTH_LONG).show();
    	Looper.loop();
    }

}
