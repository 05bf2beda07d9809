/*
 * Shows one image full-screen without a title bar and returns it to the caller when tapped. The
 * ImagesData and hasSetting flag arrive in the intent and are handed back unchanged through
 * ResultClickListener.
 */
package com.raldenia.lockscreen.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ImageView;

import com.raldenia.qiangua.R;
import com.raldenia.qiangua.bean.ImagesData;
import com.raldenia.qiangua.bean.MyApplication;

import java.io.Serializable;

public class SmallShowActivity extends Activity
{
    private float screenWidth;
    private float screenHeight;
    
    private void showImage()
    {
        // The intent must carry ImagesData under its class name, otherwise data is null and getUrl
        // fails.
        Serializable serial = super.getIntent().getSerializableExtra(ImagesData.class.getName());
        ImagesData data = (ImagesData) serial;
        boolean hasSetting = super.getIntent().getBooleanExtra("hasSetting", false);
        
        ImageView image = (ImageView) findViewById(R.id.my_image);
        MyApplication.getBitmapUtils().display(image, data.getUrl());
        // The maximum size equals the screen size and the view bounds are adjusted, so the image
        // keeps its aspect ratio and stays on screen.
        image.setMaxHeight((int) this.screenHeight);
        image.setMaxWidth((int) this.screenWidth);
        image.setAdjustViewBounds(true);
        image.setOnClickListener(new ResultClickListener(this, serial, hasSetting));
    }
    
    private void loadScreenSize()
    {
        this.screenWidth = MyApplication.width;
        this.screenHeight = MyApplication.height;
    }
    
    /**
     * Override onCreate()
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(R.layout.show_big_image);
        ((MyApplication) this.getApplication()).addActivity(this);

        // Screen size is loaded first because showImage reads it for the maximum size.
        this.loadScreenSize();
        
        this.showImage();
    }
    
    /**
     * Override onKeyDown()
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back and menu are consumed, so tapping the image is the only way out through
        // ResultClickListener.
        if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK)
        {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
