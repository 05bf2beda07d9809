/*
 * Puts a loaded bitmap into a pager page's ZoomImageView once BitmapUtils finishes. A failed load
 * is ignored, so the page stays blank.
 */
package com.raldenia.lockscreen.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

class ZoomImageLoadCallback extends BitmapLoadCallBack
{
    final ImagePagerAdapter adapter;
    private final ZoomImageView imageView;
    
    ZoomImageLoadCallback(ImagePagerAdapter adapter, ZoomImageView imageView)
    {
        this.adapter = adapter;
        this.imageView = imageView;
    }
    
    @Override
    public void onLoadFailed(View view, String path, Drawable drawable)
    {
    }

    @Override
    public void onLoadCompleted(View view, String path, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from)
    {
        // setImageBitmap on ZoomImageView only stores the bitmap and invalidates the view, so the
        // view's own onDraw does the fitting and drawing.
        this.imageView.setAdjustViewBounds(true);
        this.imageView.setImageBitmap(bitmap);
    }
}
