package com.raldenia.qiangua.bean;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;

import com.raldenia.qiangua.util.DbManager;

import org.robolectric.shadows.ShadowEnvironment;

/**
 * Robolectric picks this up in place of MyApplication: a phone with a mounted SD card and the
 * permissions granted, and the app's static state as a new process has it.
 */
public class TestMyApplication extends MyApplication {

	@Override
	public void onCreate() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(this).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_SMS,
				Manifest.permission.READ_CONTACTS, Manifest.permission.RECORD_AUDIO);
		DbManager.resetDb();
		oldVersion = -1;
		bitmapUtils = null;
		super.onCreate();
	}
}
