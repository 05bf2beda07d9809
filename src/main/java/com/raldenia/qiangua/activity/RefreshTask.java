/*
 * Waits about one second in the background, then on the UI thread reloads the timeline, notifies
 * the adapter and calls onRefreshComplete so the pull-to-refresh header resets.
 */
package com.raldenia.qiangua.activity;

import android.os.AsyncTask;

/**
 * 用于下拉刷新的异步任务
 */
class RefreshTask extends AsyncTask<Void, Void, String> {
    final ParentsMainActivity activity;
    RefreshTask(ParentsMainActivity activity){
        this.activity = activity;
    }

    @Override
    protected String doInBackground(Void... params) {
        // Simulates a background job.
        try {
            // An interrupt only cuts the wait short; the task still returns null and runs
            // onPostExecute as usual.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
        }
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        activity.reloadTimeline();
        activity.listAdapter.notifyDataSetChanged();
        activity.timelineList.onRefreshComplete();

        super.onPostExecute(result);
    }
}
