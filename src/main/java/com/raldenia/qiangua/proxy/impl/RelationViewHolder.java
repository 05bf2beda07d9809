/*
 * Package-private holder for the text and image views of one relation-request row, so a row's
 * children are looked up only once.
 */
package com.raldenia.qiangua.proxy.impl;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * View references for a relation-request row, filled in once and kept in the view's tag.
 */
class RelationViewHolder {
    TextView titleView;
    TextView timeView;
    TextView contentView;
    TextView statusView;
    TextView infoView;
    ImageView avatarView;
    /**
     * The object that created this holder, set once.
     */
    final careUserAddEditActionServiceImpl owner;

    RelationViewHolder(careUserAddEditActionServiceImpl careUserAddEditActionServiceImpl) {
        this.owner = careUserAddEditActionServiceImpl;
    }

}
