/*
 * Starts AddRelativeActivity through the owning adapter's context with a bare intent; nothing is
 * passed along and no result is awaited.
 */
package com.raldenia.qiangua.adapter;

import android.content.Intent;
import android.view.View;

import com.raldenia.qiangua.activity.AddRelativeActivity;

/**
 * The add cell of an empty participant grid opens AddRelativeActivity.
 */
class AddUserListener implements View.OnClickListener {
    final PreviewGridAdapter owner;

    AddUserListener(PreviewGridAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.context.startActivity(new Intent(owner.context, AddRelativeActivity.class));
    }
}
