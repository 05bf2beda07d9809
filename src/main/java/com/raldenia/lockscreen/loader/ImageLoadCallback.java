/*
 * Receives the xUtils bitmap load result for a lock screen image. On success it fits the bitmap
 * within the screen and sets the caption or audio overlay from the image's Data. Content type "2"
 * hides the name text and shows bgView with an AudioClickListener. Other types hide bgView and
 * show the content text, or hide the name text when the content is empty. A failed load leaves the
 * view unchanged.
 */
package com.raldenia.lockscreen.loader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.raldenia.qiangua.bean.Data;
import com.raldenia.qiangua.bean.ImagesData;

class ImageLoadCallback extends BitmapLoadCallBack {
    final ContentLoader owner;
    private final ImagesData imageData;

    ImageLoadCallback(ContentLoader owner, ImagesData data) {
        this.owner = owner;
        this.imageData = data;
    }

    public void showLoadedImage(ImageView imageView, String url, Bitmap bitmap, BitmapDisplayConfig bitmapDisplayConfig, BitmapLoadFrom from) {
        final DisplayMetrics metrics = new DisplayMetrics();
        final WindowManager wm = owner.activity.getWindowManager();
        wm.getDefaultDisplay().getMetrics(metrics);
        // adjustViewBounds lets the max width and height read from the display bound the view to
        // the screen while keeping the bitmap's aspect ratio.
        imageView.setAdjustViewBounds(true);
        imageView.setImageBitmap(bitmap);
        imageView.setMaxHeight(metrics.heightPixels);
        imageView.setMaxWidth(metrics.widthPixels);

        Data data = imageData.getData();
        // Without Data, the caption and audio overlay keep whatever the previous image left.
        if (data != null) {

            // The audio case clears any caption, and tapping bgView then plays the file named by
            // the Data's file id.
            if (data.getContentType()
                    .equals("2")) {
                owner.activity.nameText.setText("");
                owner.activity.nameText.setVisibility(View.GONE);
                owner.activity.bgView.setVisibility(View.VISIBLE);
                owner.activity.bgView.setOnClickListener(new AudioClickListener(this, data));
            } else {
                owner.activity.bgView.setVisibility(View.GONE);

                if (!TextUtils.isEmpty(data.getContent())) {
                    owner.activity.nameText.setVisibility(View.VISIBLE);
                    owner.activity.nameText.setText(data.getContent());
                } else {
                    owner.activity.nameText.setText("");
                    owner.activity.nameText.setVisibility(View.GONE);
                }

            }
        }
    }

    public void showFailedImage(ImageView image, String url, Drawable drawable) {
    }

    @Override
    public void onLoadCompleted(View container, String uri, Bitmap bitmap,
                                BitmapDisplayConfig config, BitmapLoadFrom from) {
        // The container is the ImageView passed to display by ContentLoader, so the cast holds for
        // those loads.
        this.showLoadedImage((ImageView) container, uri, bitmap, config, from);

    }

    @Override
    public void onLoadFailed(View container, String uri, Drawable drawable) {
        this.showFailedImage((ImageView) container, uri, drawable);
    }
}
