/*
 * Updates the lock screen clock. Each message carries a map whose "timeStr" and "dateStr" entries
 * become the activity's time and week texts.
 */
package com.raldenia.lockscreen.handler;

import android.os.Handler;
import android.os.Message;

import com.raldenia.lockscreen.activity.LockScreenActivity;

import java.util.Map;

public class ClockHandler extends Handler {

    private LockScreenActivity activity;

    public ClockHandler(LockScreenActivity activity) {
        this.activity = activity;
    }


    @Override
    public void handleMessage(Message msg) {
        // msg.obj must be a Map<String,String>. Any other object throws ClassCastException here.
        Map<String,String> res = (Map<String,String>)msg.obj;

        activity.timeText.setText(res.get("timeStr"));
        activity.weekText.setText(res.get("dateStr"));
    }


}
