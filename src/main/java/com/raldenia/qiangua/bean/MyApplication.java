/*
 * Holds process-wide settings and handles in static fields that other code reads directly.
 * onCreate fills them in order: app folder paths, application context, font, current user id,
 * version and manifest meta-data. The storage path comes first because the download and error
 * folders are built from it. The context must be set before getBitmapUtils first builds its shared
 * BitmapUtils. Activities passed to addActivity are kept in one list so exit can finish them
 * together.
 */
package com.raldenia.qiangua.bean;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Environment;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.raldenia.qiangua.util.CrashHandler;
import com.raldenia.qiangua.util.PrefsUtil;
import com.raldenia.qiangua.util.StorageUtil;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

/**
 * 客户端全局对象
 */
public class MyApplication extends Application{
	public static int width;
    public static int height;
    public static String AppPath;
    public static String downloadDir;
    public static String errFileDir;
    
    public static int oldVersion = -1;
    
    //本地版本号
    public static int localVersion = 1;
    public static Context context;
    public static Typeface typeface;
    public static BitmapUtils bitmapUtils;
    public static String versionName;
    public static Long channelId;
    //接口地址 (manifest meta-data API_BASE_URL)
    public static String apiBaseUrl;
    //聊天服务器 (manifest meta-data XMPP_HOST, XMPP_PORT, XMPP_DOMAIN)
    public static String xmppHost;
    public static int xmppPort;
    public static String xmppDomain;

    //当前手机用户ID
    public static String userId = "";
    
    /**
     * Holds each activity passed to addActivity until exit finishes them and clears the list; null
     * entries are skipped on exit.
     */
    private List activityList = new LinkedList();
    
	/**
	 * @return the bitmapUtils
	 */
	public static BitmapUtils getBitmapUtils() {
		// Built on the first call from context and AppPath, so this relies on onCreate having set
		// both; later calls return the same instance.
		if (bitmapUtils == null) {
			bitmapUtils = new BitmapUtils(context, AppPath);
		}
		return bitmapUtils;
	}
    
    public static void setversion(int version){
    	MyApplication.localVersion=version;
    }
    
    //添加Activity
  	public void addActivity(Activity activity) {
  		activityList.add(activity);
  	}
  	
  	//退出所有的Activity
  	public void exit() {
  		for (Activity activity : (List<Activity>) activityList) {
  			if (activity != null) {
  				activity.finish();
  			}
  		}
  		activityList.clear();
  	}
  		
  	public List getActivityList() {
		return activityList;
	}
  		
  	public String getAppPath() {
  		String path = null;
  		
  		if (StorageUtil.isExternalStorageMounted()) {
  			// With an external storage root of /sdcard this gives /sdcard/qiangua, and onCreate
  			// then derives /sdcard/qiangua/upgrade and /sdcard/qiangua/err.
  			path = Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+"qiangua";
  		} else  {
  			// Without mounted storage the method shows a notice, finishes the listed activities
  			// and returns null.
  			Toast.makeText(this, "未检测到SD卡，牵挂无法使用", Toast.LENGTH_SHORT).show();
  			exit();
  		}
  		
  		return path;
  	}
  		
    /**
     * 程序入口
     */
    @Override
    public void onCreate() {
    	AppPath = getAppPath();
    	downloadDir = AppPath+File.separator+"upgrade";
    	errFileDir = AppPath+File.separator+"err";
    	context = getApplicationContext();
    	CrashHandler crashHandler = CrashHandler.getInstance();
        // 注册crashHandler
        crashHandler.init((MyApplication) getApplicationContext());
        typeface = Typeface.createFromAsset(getAssets(),"ltxh_GBK_Mobil.TTF");
        //获取当前用户标识
    	userId = PrefsUtil.getUserId(context);
        //获取版本及渠道信息
        try {
    		PackageInfo info = getApplicationContext().getPackageManager()
    				.getPackageInfo(getPackageName(), 0);
    		localVersion = info.versionCode;
    		versionName = info.versionName;
    		ApplicationInfo appinfo = getPackageManager()
    				.getApplicationInfo(getPackageName(),
    						PackageManager.GET_META_DATA);
    		// The meta-data int is widened to long. If the package lookup throws, the exception is
    		// only printed and these fields keep their earlier values, such as localVersion 1.
    		channelId = (long)(appinfo.metaData.getInt("DOWNLOAD_CHANNEL"));
    		apiBaseUrl = appinfo.metaData.getString("API_BASE_URL");
    		xmppHost = appinfo.metaData.getString("XMPP_HOST");
    		xmppPort = appinfo.metaData.getInt("XMPP_PORT");
    		xmppDomain = appinfo.metaData.getString("XMPP_DOMAIN");
    	} catch (PackageManager.NameNotFoundException e) {
    		e.printStackTrace();
    	}
       
        super.onCreate();
    }
}
