/*
 * Toggles the participant grid in the header of ActionListAdapter, using the adapter's expanded
 * field as the state. Opening refreshes the count, sets a fresh PreviewGridAdapter over the same
 * user list, resizes the grid through ListSizeUtil and shows the arrow. Closing hides the grid and
 * the arrow.
 */
package com.raldenia.qiangua.adapter;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldenia.qiangua.util.ListSizeUtil;

import java.util.List;

class GridToggleListener implements View.OnClickListener {
    final ActionListAdapter owner;
    private final TextView countView;
    private final List users;
    private final GridView gridView;
    private final ImageView arrowView;

    GridToggleListener(ActionListAdapter owner, TextView countView, List users, GridView gridView, ImageView arrowView) {
        this.owner = owner;
        this.countView = countView;
        this.users = users;
        this.gridView = gridView;
        this.arrowView = arrowView;
    }

    @Override
    public void onClick(View view) {
        if (!owner.expanded) {
            countView.setText(users.size() + "");
            gridView.setVisibility(View.VISIBLE);
            // A new adapter is built on every opening, so the grid reflects the list as it is at
            // that moment.
            PreviewGridAdapter imgAdapter = new PreviewGridAdapter(owner.context, users);
            gridView.setAdapter(imgAdapter);
            //重新设置gridView的width
            ListSizeUtil.setGridWidth(gridView);
            arrowView.setVisibility(View.VISIBLE);
            owner.expanded = true;
        } else {
            gridView.setVisibility(View.GONE);
            arrowView.setVisibility(View.GONE);
            owner.expanded = false;
        }
    }
}
