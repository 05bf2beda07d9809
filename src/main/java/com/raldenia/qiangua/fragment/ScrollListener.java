/*
 * Scroll listener for UserTimelineFragment's list. It records the first visible row in the
 * fragment's scrollY, and when scrolling stops it shows backToTop at row 0 and hides it at any
 * later row.
 */
package com.raldenia.qiangua.fragment;

import android.view.View;
import android.widget.AbsListView;

class ScrollListener implements AbsListView.OnScrollListener {
    final UserTimelineFragment fragment;

    ScrollListener(UserTimelineFragment userTimelineFragment) {
        fragment = userTimelineFragment;
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        fragment.scrollY = firstVisibleItem;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {

        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            if (fragment.backToTop.isShown() && fragment.scrollY > 0) 
            	fragment.backToTop.setVisibility(View.GONE);
            else if (!fragment.backToTop.isShown() && fragment.scrollY <= 0)
            	fragment.backToTop.setVisibility(View.VISIBLE);
                
            	
        }

        // Starting a finger scroll while the input panel is visible runs the activity's back
        // handling and hides the soft keyboard.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL && fragment.inputPanel.isShown()) {
            fragment.activity.onBackPressed();
            fragment.inputMethodManager.hideSoftInputFromWindow(fragment.inputEdit.getWindowToken(), 0);
        }
    }

}
