/*
 * Drives the owner's progress bar through an asynchronous bitmap load, then crops the loaded
 * picture to a square and shows it. Start resets the bar to zero and shows it, loading sets it to
 * a percentage, and completion or failure hides it. All state it touches lives on the owner: the
 * holder's views, the measured bitmap size and the screen width. The owner's holder must therefore
 * be set before a load starts.
 */
package com.raldenia.qiangua.proxy.impl;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RelativeLayout;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

class ImageResizeLoadCallBack extends BitmapLoadCallBack {

    final careUserBusiEditActionServiceImpl owner;

    ImageResizeLoadCallBack(careUserBusiEditActionServiceImpl careUserBusiEditActionServiceImpl) {
        this.owner = careUserBusiEditActionServiceImpl;
    }

    @Override
    public void onLoadCompleted(View container, String uri, Bitmap bitmap,
                                BitmapDisplayConfig config, BitmapLoadFrom from) {

        owner.holder.progressBar.setVisibility(View.GONE);

        // The raw size is stored on the owner before the ratio tests, and the branches below
        // overwrite one side of it.
        owner.bitmapHeight = bitmap.getHeight();
        owner.bitmapWidth = bitmap.getWidth();
        // Taller than wide: the full width is kept and the excess height is cut, one third from
        // the top and two thirds from the bottom; for 600x900 the excess is 300, so y = 100.
        if (owner.bitmapHeight / owner.bitmapWidth > 1) {
            int cutpx = (int) ((owner.bitmapHeight - owner.bitmapWidth) / 3);
            int x = 0;
            int y = cutpx;
            int w = (int) owner.bitmapWidth - x;
            // owner.bitmapHeight now holds the crop's bottom edge, 700 in that example, so h = 700
            // - 100 = 600 matches the width.
            owner.bitmapHeight = (int) (owner.bitmapHeight - (2 * (owner.bitmapHeight - owner.bitmapWidth) / 3));
            int h = (int) owner.bitmapHeight - y;
            bitmap = Bitmap.createBitmap(bitmap, x, y, w, h);
        } else if (owner.bitmapHeight / owner.bitmapWidth < 1) {
            // 保留高度，截取宽度
            int cutpx = (int) ((owner.bitmapWidth - owner.bitmapHeight) / 2);
            // Wider than tall: the excess is split evenly between the sides; for 1000x600 each
            // side loses 200, so x = 200.
            int x = cutpx;
            int y = 0;
            // owner.bitmapWidth becomes the crop's right edge, 800 in that example, so w = 800 -
            // 200 = 600 matches the height.
            owner.bitmapWidth = (int) (owner.bitmapWidth - (owner.bitmapWidth - owner.bitmapHeight) / 2);
            int w = (int) owner.bitmapWidth - x;
            int h = (int) owner.bitmapHeight - y;
            bitmap = Bitmap.createBitmap(bitmap, x, y, w, h);
        }

        // A square bitmap matches neither branch and reaches here uncropped.
        owner.holder.contentImage.setAdjustViewBounds(true);
        owner.holder.contentImage.setImageBitmap(bitmap);

        // 重新设置宽高，保证是正方形
        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) owner.holder.contentImage.getLayoutParams();
        // Both sides take the screen width, so the square crop fills the row edge to edge.
        linearParams.width = (int) owner.screenWidth;
        linearParams.height = (int) owner.screenWidth;// 控件的高强制设成 owner.screenWidth
    }

    @Override
    public void onLoadFailed(View container, String uri, Drawable drawable) {
        // Failure only hides the bar; this method leaves the image view untouched.
        owner.holder.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadStarted(View container, String uri,
                              BitmapDisplayConfig config) {
        // Resetting to zero keeps a recycled bar from starting at an earlier load's value.
        owner.holder.progressBar.setVisibility(View.VISIBLE);
        owner.holder.progressBar.setProgress(0);
        super.onLoadStarted(container, uri, config);
    }

    @Override
    public void onLoading(View container, String uri, BitmapDisplayConfig config,
                          long total, long current) {

        // Percentage received: 512 of 2048 bytes gives 25; multiplying by 100 before dividing
        // keeps the long arithmetic from truncating to zero.
        owner.holder.progressBar.setProgress((int) (current * 100 / total));
        super.onLoading(container, uri, config, total, current);
    }

}
