/*
 * Thin wrappers over private SharedPreferences files. The logged-in user id is kept under the key
 * userId in the file named qiangua. Reads return an empty string when the key is absent, and
 * writes use commit, which stores synchronously before returning.
 */
package com.raldenia.qiangua.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class PrefsUtil {
	public static String getUserId(Context c)
	{
		SharedPreferences sp = c.getSharedPreferences("qiangua", c.MODE_PRIVATE);
		return sp.getString("userId", "");
		
	}
    public static String getPref(String prefKey, String userKey, Context c) {
        SharedPreferences sp = c.getSharedPreferences(prefKey, c.MODE_PRIVATE);
        return sp.getString(userKey, "");
    }

    public static void savePref(String prefKey, String userKey,
                                   String value, Context c) {
        SharedPreferences sp = c.getSharedPreferences(prefKey, c.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putString(userKey, value);
        editor.commit();
    }
    
    /**
     * Removes only userId, so other keys in the same file, such as the stored version, stay.
     */
    public static void clearUserId(Context c) {
        SharedPreferences sp = c.getSharedPreferences("qiangua", c.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.remove("userId");
        editor.commit();
    }
    
    /**
     * Writes exactly as savePref does.
     */
    public static void savePrefCopy(String prefKey, String userKey, String value, Context context) {
	SharedPreferences sp = context.getSharedPreferences(prefKey, context.MODE_PRIVATE);
	Editor editor = sp.edit();
	editor.putString(userKey, value);
	editor.commit();
    }
}
