/*
 * Decides where the upgrade APK is saved and makes sure its folder and an empty file exist. Both
 * static fields stay null when external storage is not mounted, and UpdateService checks for that.
 */
package com.raldenia.qiangua.appupgrade;

import android.os.Environment;

import com.raldenia.qiangua.bean.MyApplication;

import java.io.File;
import java.io.IOException;

public class DownloadPaths {
    public static File downloadDir = null;
    public static File apkFile = null;

    public static void prepareFile(String name){
        if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
            downloadDir = new File(MyApplication.downloadDir);
            // For name "app" this gives the path <downloadDir>/app.apk.
            apkFile = new File(downloadDir + File.separator + name + ".apk");
            if(!downloadDir.exists()){
                downloadDir.mkdirs();
            }
            if(!apkFile.exists()){
                try {
                    apkFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
