/*
 * Static helpers with no state of their own: one asks KeyguardManager, the other launches the
 * settings screen through the given activity so that activity receives the result.
 */
package com.raldenia.lockscreen.util;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

/**
 * Whether the system has its own secure lock (PIN, pattern or password), and the way to its
 * settings.
 */
public class LockScreenUtil {

	public static boolean hasSecureLock(Context context) {
		return ((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardSecure();
	}

	/**
	 * Opens the system security settings; the result comes back with request code 4.
	 */
	public static void openLockSettings(Activity activity) {
		// Callers must check for request code 4 in onActivityResult.
		activity.startActivityForResult(new Intent(Settings.ACTION_SECURITY_SETTINGS), 4);
	}
}
