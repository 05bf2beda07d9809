/*
 * Background service that downloads an APK named by its start intent and then installs it.
 * onStartCommand reads the "app_name" and "down_url" extras and prepares the target file through
 * DownloadPaths. It then posts a progress notification and starts an asynchronous FinalHttp
 * download. That download's DownloadCallback updates the notification and calls installApk. The
 * notification fields are package-private because DownloadCallback reads and replaces them.
 */
package com.raldenia.qiangua.appupgrade;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import com.raldenia.qiangua.R;
import com.raldenia.qiangua.activity.ParentsMainActivity;

import java.io.File;

import net.tsz.afinal.FinalHttp;

public class UpdateService extends Service {
    private static String downloadUrl;
    private String appName;
    Notification.Builder notificationBuilder;
    NotificationManager notificationManager;
    Notification notification;
    Intent mainIntent;
    PendingIntent pendingIntent;
    /**
     * Shared by the progress, success and failure notifications, so each one replaces the one
     * before.
     */
    int notificationId = 0;

    private void downloadFile(String url , String path){
        File apkFile = new File(path);
        if(apkFile.exists()){
            // Removes the empty file prepareFile created before the download writes to this path.
            apkFile.delete();
        }
        FinalHttp http = new FinalHttp();
        // Timeout of 10000 ms, the same as ApiClient's default.
        http.configTimeout(10000);
        http.download(url,path,true,new DownloadCallback(this));
    }

    public void showProgressNotification() {

        // Must run before downloadFile, because DownloadCallback.onLoading uses this builder and
        // the manager set below.
        notificationBuilder = new Notification.Builder(this);

        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        mainIntent = new Intent(this, ParentsMainActivity.class);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        pendingIntent = PendingIntent.getActivity(
                this, 0, mainIntent, 0);

        notificationBuilder.setContentIntent(pendingIntent);

        notificationBuilder.setContentTitle("牵挂应用下载");
        notificationBuilder.setContentText("当前下载进度0%");
        notificationBuilder.setSmallIcon(R.drawable.ic_launcher);
        notificationBuilder.setProgress(100, 0, false);

        notificationManager.notify(notificationId, notificationBuilder.build());
    }

    public void installApk(){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Builds the same file URI that DownloadCallback builds with Uri.fromFile.
        intent.setDataAndType(Uri.parse("file://" + DownloadPaths.apkFile.toString()),"application/vnd.android.package-archive");
        startActivity(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Only started, never bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        appName = intent.getStringExtra("app_name");
        downloadUrl = intent.getStringExtra("down_url");

        DownloadPaths.prepareFile(appName);
        // Without mounted external storage there is no file to download into.
        if (DownloadPaths.apkFile == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        showProgressNotification();
        downloadFile(downloadUrl,DownloadPaths.apkFile.toString());

        // Not restarted after the process is killed: a restart would come without the intent's
        // download extras.
        return START_NOT_STICKY;
    }
}
