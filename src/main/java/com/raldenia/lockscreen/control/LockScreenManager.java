package com.raldenia.lockscreen.control;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;

import com.raldenia.lockscreen.service.LockScreenService;
import com.raldenia.qiangua.bean.MyApplication;

import java.util.Date;

/**
 * 
 * 锁屏管理者类
 * 
 */
@SuppressLint("SimpleDateFormat")
public class LockScreenManager {
	private Context context;
	public static volatile LockScreenManager instance = null;

	public LockScreenManager() {
		super();
		if (context == null) {
			this.context = MyApplication.context;
		}
	}

	/**
	 * Double-checked locking: the volatile field makes the second thread see a fully built
	 * instance. The field is public, so other code can still replace it.
	 */
	public static LockScreenManager getInstance() {
		if (instance == null) {
			synchronized (LockScreenManager.class) {
				if (instance == null) {
					instance = new LockScreenManager();
				}
			}
		}
		return instance;
	}

	/**
	 * 强制关闭系统键盘锁
	 * 
	 * @param context
	 */
	public void forceDisableKeyguard(Context context) {
		// Each call replaces the stored context with the caller's.
		this.context = context;
		Intent intent = new Intent(context, LockScreenService.class);
		intent.putExtra("IS_FORCE_DISABLE_KEYGUARD", true);
		context.startService(intent);
	}

	/**
	 * 恢复键盘锁
	 * 
	 * @param context
	 */
	public void restoreKeyguard(Context context) {
		this.context = context;
		Intent intent = new Intent(context, LockScreenService.class);
		intent.putExtra("IS_FORCE_DISABLE_KEYGUARD", false);
		// The extra is set here too, but stopping the service does not hand this intent to it.
		context.stopService(intent);
	}

	public void recordEvent(String imagePath, Date date) {

	}

}
