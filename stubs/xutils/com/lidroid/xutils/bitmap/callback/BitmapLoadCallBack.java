// Stand-in replacement for the xUtils library's BitmapLoadCallBack (com.lidroid.xutils), written for this app.
package com.lidroid.xutils.bitmap.callback;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

/**
 * Receives the outcome of BitmapUtils.display on the main thread. When a callback is given,
 * BitmapUtils leaves the view alone: onLoadCompleted sets the bitmap itself.
 */
public abstract class BitmapLoadCallBack<T extends View> {

    /** Before the load starts (not called on a memory cache hit). */
    public void onLoadStarted(T container, String uri, BitmapDisplayConfig config) {
    }

    /** Download progress in bytes, only while total is known. */
    public void onLoading(T container, String uri, BitmapDisplayConfig config, long total, long current) {
    }

    public abstract void onLoadCompleted(T container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from);

    /** drawable is always null here: BitmapDisplayConfig holds no failure image. */
    public abstract void onLoadFailed(T container, String uri, Drawable drawable);
}
