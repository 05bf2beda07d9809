/*
 * Installs a process-wide handler for uncaught exceptions. On a crash it starts a toast thread,
 * writes the stack trace to a timestamped .err file, and reads the file back into a report string.
 * It then posts the report, with user id, app version and device model, to the server. Finally it
 * schedules the main activity to start again and exits the process. init must run with the
 * application before any crash, because uncaughtException uses app for the restart alarm and for
 * exit.
 */
package com.raldenia.qiangua.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;

import com.raldenia.qiangua.activity.ParentsMainActivity;
import com.raldenia.qiangua.bean.MyApplication;
import com.raldenia.qiangua.common.ApiClient;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;

import net.tsz.afinal.http.AjaxParams;

public class CrashHandler implements java.lang.Thread.UncaughtExceptionHandler {
	
    private static CrashHandler instance;
    
    // 程序的Context对象
    private MyApplication app;
    
    private CrashHandler() {

    }
    
    /**
     * A lazily created singleton; synchronized, so concurrent first calls still produce a single
     * instance.
     */
    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }
    
    private void showCrashToast(Throwable e){
    	if(e != null){
    		new CrashToastThread(this).start();
    	}
    }
    
    /**
     * Does nothing when external storage is not mounted, so the directory is only created when
     * external storage is available.
     */
    public static void createErrorDir(){
		
        String ext = Environment.getExternalStorageState();
        File fileDir = null;
        if (Environment.MEDIA_MOUNTED.equals(ext)) {
        	fileDir = new File(MyApplication.errFileDir);
        	if(!fileDir.exists()){
        		fileDir.mkdirs();
        	}
        }
	}
    
    /**
     * 初始化
     * 
     * @param app
     */
    public void init(MyApplication app) {
        Thread.setDefaultUncaughtExceptionHandler(this);//重置全局的exception捕捉机制
        this.app = app;
    }
    
    @Override
    public void uncaughtException(Thread t, Throwable e){
    	//上传日志到服务器
    	
    	//首先利用Toast来提醒用户，程序出现错误
    	showCrashToast(e);
    	
    	createErrorDir();
    	
        // The name is the current time in milliseconds plus ".err", for example 1700000000000.err,
        // so each crash gets its own file.
        File file = new File(MyApplication.AppPath + File.separator + "err" + File.separator + java.lang.System.currentTimeMillis() + ".err");
        PrintWriter pw;
		String report = "";
		// If writing or reading the file fails, report keeps whatever was read so far, possibly
		// nothing. The thread details below are appended in any case.
		try {
			pw = new PrintWriter(file);
			e.printStackTrace(pw);
			pw.close();
	        FileInputStream fis = new FileInputStream(file);
	        BufferedReader br = new BufferedReader(new InputStreamReader(fis));
	        String line;
	        while ((line = br.readLine()) != null) {
	            report += line+"\n";
	        }
	        br.close();
	        
		} catch (IOException e1) {	
			e1.printStackTrace();
		}
        
        report += "uncaughtException, thread: " + t
                + " name: " + t.getName() + " id: " + t.getId() + "exception: "
                + e;
        
    	AjaxParams params = new AjaxParams();
    	params.put("userId", MyApplication.userId);
    	params.put("appVersion", MyApplication.localVersion+"");
    	params.put("extnContent", report);
		params.put("clientCode", android.os.Build.MODEL);

		// The post is asynchronous and has roughly the two-second sleep below to run before the
		// process exits.
		ApiClient.getInstance().post("appextin/persist", params, new CrashReportCallback(this));

        Intent intent = new Intent(app, ParentsMainActivity.class);
                
        PendingIntent restartIntent = PendingIntent.getActivity(
                app, 
                0, 
                intent,
                Intent.FLAG_ACTIVITY_NEW_TASK);
        
        AlarmManager mgr = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The main screen starts again a second after the process has exited.
        mgr.set(AlarmManager.RTC, java.lang.System.currentTimeMillis() + 3000, restartIntent);

        //退出程序
        try {
			// The sleep gives the toast thread and the upload time to run. If the sleep is
			// interrupted, neither app.exit nor System.exit runs and the method simply returns.
			Thread.sleep(2000);
			app.exit();
			java.lang.System.exit(0);	
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
        
    }
}
