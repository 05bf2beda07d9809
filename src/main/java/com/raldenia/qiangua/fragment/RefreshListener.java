/*
 * Pull-to-refresh callback for UserTimelineFragment: it shows the fragment's last refresh label,
 * which the previous load set, and starts a RefreshTask that reloads the list.
 */
package com.raldenia.qiangua.fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class RefreshListener implements PullToRefreshBase.OnRefreshListener{
    final UserTimelineFragment fragment;

    RefreshListener(UserTimelineFragment userTimelineFragment) {
        fragment = userTimelineFragment;
    }

    @Override
    public void onRefresh(final PullToRefreshBase refreshView) {
    	refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(fragment.refreshLabel);
        new RefreshTask(fragment).execute();
    }

}
