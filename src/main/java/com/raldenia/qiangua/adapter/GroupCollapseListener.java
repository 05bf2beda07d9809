/*
 * Collapses one fixed group of the owning adapter's list when its child row is tapped. The group
 * position is captured when the child view is bound.
 */
package com.raldenia.qiangua.adapter;

import android.view.View;

class GroupCollapseListener implements View.OnClickListener {
    final CampaignExpandableAdapter owner;
    private final int groupPosition;

    GroupCollapseListener(CampaignExpandableAdapter owner, int groupPosition) {
        this.owner = owner;
        this.groupPosition = groupPosition;
    }

    @Override
    public void onClick(View view) {
        owner.listView.collapseGroup(groupPosition);
    }
}
