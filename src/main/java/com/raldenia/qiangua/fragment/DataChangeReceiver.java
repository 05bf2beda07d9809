/*
 * Reacts to a broadcast by reloading the owning UserTimelineFragment's timeline list and redrawing
 * its adapter; the fragment registers it for the timelineDataChange action.
 */
package com.raldenia.qiangua.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 *  数据刷新通知接收器
 */
class DataChangeReceiver extends BroadcastReceiver {
	final UserTimelineFragment fragment;

	DataChangeReceiver(UserTimelineFragment userTimelineFragment) {
		fragment = userTimelineFragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// 刷新私聊时光墙数据
		fragment.loadTimelineData();
		fragment.adapter.notifyDataSetChanged();
	}
}
