// Stand-in replacement for the xUtils library's BitmapDisplayConfig (com.lidroid.xutils), written for this app.
package com.lidroid.xutils.bitmap;

import android.graphics.drawable.Drawable;

/**
 * Options for one BitmapUtils.display call.
 */
public class BitmapDisplayConfig {
    /**
     * The xUtils config also holds a failure image, a size limit and an animation; this one keeps
     * only the loading image.
     */
    private Drawable loadingDrawable;

    /** Shown in the view while the image loads. */
    public void setLoadingDrawable(Drawable loadingDrawable) {
        this.loadingDrawable = loadingDrawable;
    }

    public Drawable getLoadingDrawable() {
        return loadingDrawable;
    }
}
