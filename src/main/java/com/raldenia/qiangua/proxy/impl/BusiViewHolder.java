package com.raldenia.qiangua.proxy.impl;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * View references for a busi row, filled in once and kept in the view's tag.
 */
class BusiViewHolder {
    TextView titleView;
    TextView timeView;
    TextView contentView;
    TextView statusView;
    TextView infoView;
    ImageView avatarView;
    final careUserAddEditActionServiceImpl owner;

    BusiViewHolder(careUserAddEditActionServiceImpl careUserAddEditActionServiceImpl) {
        this.owner = careUserAddEditActionServiceImpl;
    }

}
