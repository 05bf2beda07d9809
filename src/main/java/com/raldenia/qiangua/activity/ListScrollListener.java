/*
 * Tracks scrolling of the parent main list. Every scroll event stops the icon animation and
 * records the visible range in the activity; starting a drag closes an open panel.
 */
package com.raldenia.qiangua.activity;

import android.widget.AbsListView;

/**
 * 列表的滚动事件监听器
 */
class ListScrollListener implements AbsListView.OnScrollListener {

    final ParentsMainActivity activity;
    ListScrollListener(ParentsMainActivity activity){
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        activity.stopIconAnimation();
        activity.scrollPosition = firstVisibleItem;
        // scrollOffset is the index just past the last visible row; for example, rows 5 to 12
        // visible give scrollPosition 5 and scrollOffset 13.
        activity.scrollOffset = firstVisibleItem + visibleItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            // When scrolling settles, this body-less loop raises scrollPosition to equal
            // scrollOffset; if it is already at or past scrollOffset, it is left unchanged.
            for (; activity.scrollPosition < activity.scrollOffset; activity.scrollPosition++);
        }

        // While the list is dragged, an open panel is closed through onBackPressed and the
        // keyboard hidden.
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {

            if (activity.expandedPanel.isShown()) {
                activity.onBackPressed();
                activity.imm.hideSoftInputFromWindow(activity.searchInput.getWindowToken(), 0);
            }
        }
    }
}
