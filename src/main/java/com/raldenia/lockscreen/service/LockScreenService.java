/*
 * Ties three registrations to the service's life. onCreate makes one KeyguardLock and registers a
 * screen-off receiver and a CallStateListener. Each start command then switches the lock and the
 * inCall flag, and onDestroy removes both registrations and re-enables the keyguard. The flag is
 * the only state that the receiver and onStartCommand share, and both run on the main thread.
 */
package com.raldenia.lockscreen.service;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.raldenia.lockscreen.activity.LockScreenActivity;
import com.raldenia.lockscreen.listener.CallStateListener;

/**
 * Runs while the app's lock screen is on. It keeps the system keyguard disabled and shows
 * LockScreenActivity whenever the screen turns off. During a call (IS_FORCE_DISABLE_KEYGUARD
 * false, sent on off-hook) it restores the keyguard and shows nothing, until "idle" arrives.
 */
public class LockScreenService extends Service {

	private KeyguardManager.KeyguardLock keyguardLock;
	private CallStateListener callStateListener;
	private boolean inCall = false;

	private BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (!inCall) {
				showLockScreen();
			}
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		keyguardLock = ((KeyguardManager) getSystemService(KEYGUARD_SERVICE)).newKeyguardLock("lockscreen");
		// Screen-off is delivered only to receivers registered at run time, so it is registered
		// here and must be unregistered in onDestroy.
		registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
		callStateListener = new CallStateListener(this);
		((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(callStateListener,
				PhoneStateListener.LISTEN_CALL_STATE);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent, as after a sticky restart, or one without the extra counts as true and
		// disables the keyguard; only an explicit false enters call mode.
		if (intent != null && !intent.getBooleanExtra("IS_FORCE_DISABLE_KEYGUARD", true)) {
			inCall = true;
			keyguardLock.reenableKeyguard();
		} else {
			inCall = false;
			keyguardLock.disableKeyguard();
		}
		return START_STICKY;
	}

	/**
	 * Unlocking disables the LockScreenActivity component, so it is enabled again first.
	 */
	private void showLockScreen() {
		getPackageManager().setComponentEnabledSetting(new ComponentName(this, LockScreenActivity.class),
				PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
		Intent intent = new Intent(this, LockScreenActivity.class);
		// Needed because a Service context has no task to start the activity in.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(screenOffReceiver);
		((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(callStateListener,
				PhoneStateListener.LISTEN_NONE);
		keyguardLock.reenableKeyguard();
		super.onDestroy();
	}
}
