/*
 * Shows or hides the activity's bottom panel on each tap of the comments panel.
 */
package com.raldenia.lockscreen.loader;

import android.view.View;

import com.raldenia.lockscreen.activity.LockScreeListView;

public class ListToggleListener implements View.OnClickListener {
    final ContentLoader owner;

    private LockScreeListView listView;

    public ListToggleListener(ContentLoader owner, LockScreeListView listView) {
        this.owner = owner;
        this.listView = listView;
    }

    @Override
    public void onClick(View v) {
        // isShown also requires every ancestor to be visible, so a panel hidden only by a parent
        // is set VISIBLE rather than GONE.
        if (owner.activity.bottomPanel.isShown()) {
            owner.activity.bottomPanel.setVisibility(View.GONE);

        } else {
            owner.activity.bottomPanel.setVisibility(View.VISIBLE);

        }
    }
}
