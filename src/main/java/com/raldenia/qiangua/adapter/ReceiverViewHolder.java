/*
 * Caches the photo and check-mark views of one receiver cell, kept in the cell's tag.
 */
package com.raldenia.qiangua.adapter;

import android.widget.ImageView;

public class ReceiverViewHolder {
    final ReceiverListAdapter adapter;
    ImageView photoView;
    ImageView checkView;

    public ReceiverViewHolder(ReceiverListAdapter adapter) {
        this.adapter = adapter;
    }
}
