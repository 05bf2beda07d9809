/*
 * Holds one row's title, time, content and avatar views together with the service passed to its
 * constructor.
 */
package com.raldenia.qiangua.proxy.impl;

import android.widget.ImageView;
import android.widget.TextView;

class AddViewHolder {
    TextView titleView;
    TextView timeView;
    TextView contentView;
    ImageView avatarView;
    final careUserAddEditActionServiceImpl owner;

    AddViewHolder(careUserAddEditActionServiceImpl careUserAddEditActionServiceImpl) {
        this.owner = careUserAddEditActionServiceImpl;
    }

}
