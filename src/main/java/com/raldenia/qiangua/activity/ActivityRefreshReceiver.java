/*
 * On any broadcast it is registered for, refreshes the parent main screen in order: the unread
 * badge, then the timeline data, then the list adapter so the rows redraw from the reloaded data.
 */
package com.raldenia.qiangua.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 接受刷新广播的接收器
 */
class ActivityRefreshReceiver extends BroadcastReceiver {
    final ParentsMainActivity activity;
    ActivityRefreshReceiver(ParentsMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.updateUnreadBadge();
        activity.reloadTimeline();
        activity.listAdapter.notifyDataSetChanged();
    }
}
