/*
 * Reports whether external storage is mounted for reading and writing.
 */
package com.raldenia.qiangua.util;

import android.os.Environment;

public class StorageUtil {
	
	public static boolean isExternalStorageMounted(){
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	
}
