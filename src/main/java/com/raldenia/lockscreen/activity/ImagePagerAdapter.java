/*
 * Feeds ImageDetailsActivity.images to a ViewPager as one zoomable page per item. Each page is
 * inflated from image_detail, and its ZoomImageView is filled asynchronously through the shared
 * BitmapUtils with a ZoomImageLoadCallback.
 */
package com.raldenia.lockscreen.activity;

import android.annotation.SuppressLint;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raldenia.qiangua.R;
import com.raldenia.qiangua.bean.ImagesData;
import com.raldenia.qiangua.bean.MyApplication;

class ImagePagerAdapter extends PagerAdapter
{
    final ImageDetailsActivity activity;
    
    ImagePagerAdapter(ImageDetailsActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        // The page view itself is the key object returned by instantiateItem, so removing it is
        // all the cleanup needed.
        container.removeView((View) object);
    }

    @Override
    public int getCount()
    {
        return this.activity.images.size();
    }

    @SuppressLint("InflateParams")
    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        final String path = ((ImagesData) this.activity.images.get(position)).getUrl();
        // Inflated with no root because the container attaches the view explicitly below.
        final View view = LayoutInflater.from(this.activity).inflate(R.layout.image_detail, null);
        final ZoomImageView image = (ZoomImageView) view.findViewById(R.id.image_view);
        // The callback receives the bitmap and hands it to the ZoomImageView, so the page appears
        // before its image has loaded.
        MyApplication.getBitmapUtils().display(image, path, new ZoomImageLoadCallback(this, image));
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        // True only for the exact view returned by instantiateItem.
        return view == object;
    }
}
