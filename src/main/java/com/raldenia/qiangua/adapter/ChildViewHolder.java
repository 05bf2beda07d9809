/*
 * Caches the content TextView of a campaign child row, stored in the row's tag so rebinding skips
 * findViewById.
 */
package com.raldenia.qiangua.adapter;

import android.widget.TextView;

class ChildViewHolder {
    TextView contentView;
    final CampaignExpandableAdapter owner;

    ChildViewHolder(CampaignExpandableAdapter owner) {
        this.owner = owner;
    }
}
