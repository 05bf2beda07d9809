/*
 * Click listener with an empty handler, keeping only the service instance handed to its
 * constructor.
 */
package com.raldenia.qiangua.proxy.impl;

import android.view.View;

class NoopClickListener implements View.OnClickListener {

    final careUserBusiEditActionServiceImpl owner;

    NoopClickListener(careUserBusiEditActionServiceImpl careUserBusiEditActionServiceImpl) {
        this.owner = careUserBusiEditActionServiceImpl;
    }

    @Override
    public void onClick(View v) {
        // intentionally does nothing
    }

}
