/*
 * Caches the title, status label, arrow and divider views of a campaign group row, kept in the
 * row's tag.
 */
package com.raldenia.qiangua.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class GroupViewHolder {
    TextView statusView;
    TextView titleView;
    ImageView expandIcon;
    ImageView dividerView;
    final CampaignExpandableAdapter owner;

    GroupViewHolder(CampaignExpandableAdapter owner) {
        this.owner = owner;
    }
}
