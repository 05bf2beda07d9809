/*
 * Once the bitmap finishes loading, clears the item's local path, writes the item back to the
 * database and sends a timelineDataChange broadcast. A failed load does nothing, so the stored
 * local path stays as it was.
 */
package com.raldenia.qiangua.proxy.impl;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.exception.DbException;
import com.raldenia.qiangua.bean.Data;
import com.raldenia.qiangua.util.DbManager;

class LocalPathLoadCallBack extends BitmapLoadCallBack {
    @Override
    public void onLoadCompleted(View container, String uri, Bitmap bitmap,
                                BitmapDisplayConfig config, BitmapLoadFrom from) {
        // The path is cleared before the update, so the row written to the database carries the
        // cleared value.
        data.setLocalpath("");
        try {
            DbManager.getDb().update(data);
        } catch (DbException e) {
            // A database error is only printed; the broadcast below is still sent.
            e.printStackTrace();
        }
        Intent intent = new Intent();
        intent.setAction("timelineDataChange");
        context.sendBroadcast(intent, null);

    }

    @Override
    public void onLoadFailed(View container, String uri, Drawable drawable) {
    }


    final careUserBusiEditActionServiceImpl owner;
    private final Data data;
    private final Context context;

    LocalPathLoadCallBack( careUserBusiEditActionServiceImpl careUserBusiEditActionServiceImpl, Data data, Context context) {
        this.owner = careUserBusiEditActionServiceImpl;
        this.data = data;
        this.context = context;
    }

}
