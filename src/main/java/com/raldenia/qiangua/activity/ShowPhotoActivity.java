/*
 * Full-screen photo pager built from story JSON cached under the json key of the mydata
 * preferences. The order in onCreate matters. initData creates the list and the bitmap loader, and
 * loadJson reads the JSON. loadImages fills images and only then creates the adapter, and
 * initViewPager attaches that adapter. setCurrentPosition jumps last to the intent's position,
 * once the pager has pages.
 */
package com.raldenia.qiangua.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.raldenia.qiangua.R;
import com.raldenia.qiangua.bean.MyApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowPhotoActivity extends Activity{

	private ViewPager viewPager;
	private BitmapUtils bitmapUtils;
	private PhotoPagerAdapter pagerAdapter;
	private ImageView imageView;
	List<View> images;
	private String json;
	private void setCurrentPosition(){
		Intent intent = getIntent();
		int position = intent.getIntExtra("position", 0);
		viewPager.setCurrentItem(position);
	}
	private void initViewPager(){
		viewPager = (ViewPager)findViewById(R.id.viewPager);
		viewPager.setAdapter(pagerAdapter);
	}
	private void initData(){
		images = new ArrayList();
		bitmapUtils = MyApplication.getBitmapUtils();
	}
	
	/**
	 * Takes only the first URL of each story's images array, and BitmapUtils loads it into a new
	 * ImageView. Any JSONException ends the whole loop but keeps the views built so far. Examples
	 * are the missing-key default "0" and a story whose images array is empty. The adapter is
	 * still created after the catch.
	 */
	private void loadImages(){

		try {
			JSONObject obj = new JSONObject(json);
			JSONArray stories = obj.getJSONArray("stories");
			for(int i=0;i<stories.length();i++){
				JSONObject story = stories.getJSONObject(i);
				JSONArray img = story.getJSONArray("images");
				String url = img.getString(0);
				if(url!=null &&!"".equals(url) ){
					imageView = new ImageView(this);
					bitmapUtils.display(imageView, url);
					images.add(imageView);
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}

		pagerAdapter = new PhotoPagerAdapter(this);
	}
	
	public void loadJson(){
		SharedPreferences sp = this.getSharedPreferences("mydata", Context.MODE_PRIVATE);
		json = sp.getString("json", "0");
	}
	
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_photos);
		((MyApplication)getApplication()).addActivity(this);
		
		initData();
		loadJson();
		loadImages();
		initViewPager();
		setCurrentPosition();
	}
}
