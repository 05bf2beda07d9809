/*
 * Background task started on each pull-to-refresh of UserTimelineFragment. The worker thread waits
 * one second. Then, on the UI thread, the fragment reloads its data, redraws the adapter and ends
 * the list's refreshing state.
 */
package com.raldenia.qiangua.fragment;

import android.os.AsyncTask;

class RefreshTask extends AsyncTask<Void, Void, String> {
    final UserTimelineFragment fragment;

    RefreshTask(UserTimelineFragment userTimelineFragment) {
        fragment = userTimelineFragment;
    }

    @Override
    protected String doInBackground(Void[] params) {
        // Simulates a background job.
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
        }
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        onRefreshFinished(result);
    }

    /**
     * 刷新完成后，把数据更新提示给用户
     */
    protected void onRefreshFinished(String result) {
	    fragment.loadTimelineData();
		fragment.adapter.notifyDataSetChanged();
        fragment.listView.onRefreshComplete();
        super.onPostExecute(result);
    }
}
