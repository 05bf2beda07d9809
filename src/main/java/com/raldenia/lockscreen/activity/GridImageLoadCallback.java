/*
 * Lays out one loaded thumbnail in a multi-column scroll view. The callback scales the bitmap to
 * the column width and makes it open ImageDetailsActivity when tapped. MyScrollView.addToColumn
 * picks the column for the given height, and the view is added to that column. If the item's state
 * matches MessageState.USERSDZP, the image is first wrapped with an overlay icon. The callback is
 * built per image with the position that indexes scrollView.imageList.
 */
package com.raldenia.lockscreen.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.raldenia.qiangua.R;
import com.raldenia.qiangua.bean.ImagesData;
import com.raldenia.qiangua.common.MessageState;

class GridImageLoadCallback extends BitmapLoadCallBack
{
    final MyScrollView scrollView;
    private final int position;
    private final ImageView imageView;
    private final String path;
    
    GridImageLoadCallback(MyScrollView scrollView, ImageView imageView, String path, int position)
    {
        this.scrollView = scrollView;
        this.imageView = imageView;
        this.path = path;
        this.position = position;
    }
    
    @Override
    public void onLoadFailed(View view, String path, Drawable drawable)
    {
    }
    
    @Override
    public void onLoadCompleted(View view, String path, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from)
    {
        // Width ratio against the column. For example, a 600x900 bitmap in a 200 px column gives
        // ratio 3.0 and a height of 300. The same height is passed to addToColumn so the column
        // choice matches the real size.
        double ratio = bitmap.getWidth() / (this.scrollView.columnWidth * 1.0);
        
        // scale the height to the column width
        int height = (int) (bitmap.getHeight() / ratio);
        
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(this.scrollView.columnWidth, height);
        this.imageView.setImageBitmap(bitmap);
        this.imageView.setLayoutParams(params);
        this.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        this.imageView.setPadding(5, 5, 5, 5);
        // Stores the image path under a fixed resource key so other code can read it back from the
        // view.
        this.imageView.setTag(2131230891, this.path);
        this.imageView.setOnClickListener(new OpenImageClickListener(this, this.path));
        
        // Items in the USERSDZP state get a RelativeLayout wrapper holding the image and a 100x100
        // has_looked icon in its top-left corner. The wrapper reuses the image's params, so it
        // keeps the same column width and height.
        if (((ImagesData) this.scrollView.imageList.get(this.position)).getState().equals(MessageState.USERSDZP.getCode()))
        {
            RelativeLayout wrapper = new RelativeLayout(this.scrollView.getContext());
            RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(100, 100);
            wrapper.setLayoutParams(params);
            wrapper.addView(this.imageView, params);
            ImageView icon = new ImageView(this.scrollView.getContext());
            icon.setImageResource(R.drawable.has_looked);
            icon.setPadding(5, 5, 5, 5);
            wrapper.addView(icon, iconParams);
            // The view that goes into the column is the wrapper, not the bare image, because the
            // image is already the wrapper's child.
            scrollView.addToColumn(wrapper, height).addView(wrapper);
        }
        else
        {
            scrollView.addToColumn(this.imageView, height).addView(this.imageView);
        }
    }
}
