/*
 * Handles a pull-to-refresh gesture on the timeline. The header label first shows the activity's
 * refreshStatus, then a RefreshTask waits in the background and afterwards reloads the list and
 * ends the refresh animation.
 */
package com.raldenia.qiangua.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;

/**
 * 用于下拉刷新的监听器
 */
class PullRefreshListener implements OnRefreshListener<ListView> {

    final ParentsMainActivity activity;
    PullRefreshListener(ParentsMainActivity activity){
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Update the LastUpdatedLabel
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(activity.refreshStatus);
        // Do work to refresh the list here.
        new RefreshTask(activity).execute();
    }
}
