/*
 * Handles the events of one APK download for an UpdateService. It shows a toast at start and
 * rewrites the service's progress notification on each chunk. On success it posts a tap-to-install
 * notification, launches the installer and stops the service. It reads and replaces the service's
 * package-private notification fields, so showProgressNotification must have run before the
 * download begins, or notificationBuilder and notificationManager are null here.
 */
package com.raldenia.qiangua.appupgrade;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.raldenia.qiangua.R;
import com.raldenia.qiangua.bean.MyApplication;

import java.io.File;

import net.tsz.afinal.http.AjaxCallBack;

class DownloadCallback extends AjaxCallBack{
    final UpdateService service;

    DownloadCallback(UpdateService service) {
        this.service = service;
    }

    public void onDownloadComplete(File file){
        // Installs from DownloadPaths.apkFile, not the file argument; they match only because
        // UpdateService downloads to that same path.
        Uri data = Uri.fromFile(DownloadPaths.apkFile);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(data, "application/vnd.android.package-archive");
        service.pendingIntent = PendingIntent.getActivity(service, 0, intent, 0);


        service.notification = new Notification.Builder(service.getBaseContext()).setContentText("下载成功，点击安装").setContentTitle("应用安装：牵挂").setSmallIcon(R.drawable.ic_launcher).setContentIntent(service.pendingIntent).build();
        // Assigning replaces any other flags, so the notification clears itself once tapped.
        service.notification.flags = Notification.FLAG_AUTO_CANCEL;
        service.notificationManager.notify(service.notificationId, service.notification);
        // The installer opens right away; the notification stays as a second way to start it.
        service.installApk();
        service.stopSelf();
        super.onSuccess(file);
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        service.notification = new Notification.Builder(service.getBaseContext()).setContentText("下载失败，请稍后重试").setContentTitle("应用安装：牵挂").setSmallIcon(R.drawable.ic_launcher).build();
        service.notificationManager.notify(service.notificationId, service.notification);
        super.onFailure(t, errorNo, strMsg);
    }

    @Override
    public void onLoading(long count, long current) {
        super.onLoading(count, current);
        // Default when no division runs: 0 before any bytes arrive, 100 when current equals count.
        // Otherwise, with count 2000 and current 500, (500/2000)*100 gives 25.
        int percent = current == 0 ? 0 : 100;
        if(!(current == count || current == 0)){
            percent = (int) ((current / (float)count) * 100);
        }
        service.notificationBuilder.setContentText("当前下载进度" + percent + "%" );
        service.notificationBuilder.setProgress(100, percent, false).build();
        service.notificationManager.notify(service.notificationId, service.notificationBuilder.build());
    }

    @Override
    public void onStart() {
        super.onStart();
        Toast.makeText(MyApplication.context,"开始下载",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(Object o) {
        // Casts the result to File; any other object throws ClassCastException.
        onDownloadComplete((File) o);
    }

}
