/*
 * Toggles a row between the first four children of viewerList and an expanded viewerGrid. Each
 * expand builds a new ReceiverListAdapter over the items list, attaches it and sizes the grid with
 * ListSizeUtil. Collapsing just shows the four children again and hides the grid.
 */
package com.raldenia.qiangua.proxy.impl;

import android.content.Context;
import android.view.View;

import com.raldenia.qiangua.adapter.ReceiverListAdapter;
import com.raldenia.qiangua.util.ListSizeUtil;

import java.util.List;

class ToggleMenuClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        // viewerList must have at least four children, since getChildAt past the end returns
        // null.
        if (!owner.holder.viewerGrid.isShown()) {
            // isShown is false whenever the grid or any ancestor is hidden, so a grid inside a
            // hidden parent also takes this expand branch.
            for (int i = 0; i < 4; i++) {
                owner.holder.viewerList.getChildAt(i).setVisibility(View.GONE);
            }
            owner.holder.viewerGrid.setVisibility(View.VISIBLE);
            // A new adapter on each expand picks up the current contents of items.
            ReceiverListAdapter adapter = new ReceiverListAdapter(context, items);

            owner.holder.viewerGrid.setAdapter(adapter);
            // Called after setAdapter so the helper works on the adapter just attached, with 4
            // passed through to it.
            ListSizeUtil.setGridHeight(owner.holder.viewerGrid, 4);
        } else {
            for (int i = 0; i < 4; i++) {
                owner.holder.viewerList.getChildAt(i).setVisibility(View.VISIBLE);
            }
            owner.holder.viewerGrid.setVisibility(View.GONE);
        }
    }


    final careUserBusiEditActionServiceImpl owner;
    private final Context context;
    private final List items;

    ToggleMenuClickListener(careUserBusiEditActionServiceImpl careUserBusiEditActionServiceImpl, Context context, List items) {
        this.owner = careUserBusiEditActionServiceImpl;
        this.context = context;
        this.items = items;
    }

}
