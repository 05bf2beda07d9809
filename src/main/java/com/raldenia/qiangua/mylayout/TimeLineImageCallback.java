/*
 * Image-load callback that places a downloaded picture into the time-line's columns. When loading
 * completes it scales the image to the column width while keeping its aspect ratio, tags it with
 * its image id and makes it clickable. It then asks timeLineView.addToColumn, with the scaled
 * height, for the container to add it to. An item whose stored state equals the USERSDZP code is
 * first wrapped in a RelativeLayout with a badge image laid over it.
 */
package com.raldenia.qiangua.mylayout;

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

class TimeLineImageCallback extends BitmapLoadCallBack<View> {
	final MyTimeLineScrollView timeLineView;
	private final int position;
	private final String imageId;
	private final ImageView imageView;

	TimeLineImageCallback(MyTimeLineScrollView timeLineView, ImageView imageView, 
			String imageId, int position) {
		this.timeLineView = timeLineView;
		this.imageView = imageView;
		this.imageId = imageId;
		this.position = position;
	}

	@Override
	public void onLoadCompleted(View container, String uri, Bitmap bitmap,
			BitmapDisplayConfig config, BitmapLoadFrom from) {

		// Height keeps the aspect ratio. A 400x600 bitmap in a 200-pixel column gives ratio 2.0
		// and height 300, and the int cast truncates any fraction.
		double ratio = bitmap.getWidth() / (timeLineView.columnWidth*1.0);
		int height = (int) (bitmap.getHeight() / ratio);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(timeLineView.columnWidth,height);
		imageView.setImageBitmap(bitmap);
		imageView.setLayoutParams(param);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setPadding(5, 5, 5, 5);
		imageView.setTag(R.id.tag_qrimage_id, imageId);
		imageView.setOnClickListener(new ImageClickListener(this, imageId));
		// 新照片在图片上叠加标记
		if(((ImagesData) timeLineView.images.get(position)).getState().equals(MessageState.USERSDZP.getCode())){
			RelativeLayout relativeLayout	 =	new RelativeLayout(timeLineView.getContext());
			// The badge is 100x100 and gets no position rules, so the RelativeLayout draws it at
			// the top-left over the photo. The wrapper itself takes the photo's size through the
			// same param object.
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(100, 100);
			relativeLayout.setLayoutParams(param);
			relativeLayout.addView(imageView, param);
			ImageView novel = new ImageView(timeLineView.getContext());
			novel.setImageResource(R.drawable.timeline_xinp_novel);
			novel.setPadding(5, 5, 5, 5);
			relativeLayout.addView(novel, layoutParams);
			timeLineView.addToColumn(relativeLayout,height).addView(relativeLayout);
		}else{
			timeLineView.addToColumn(imageView, height).addView(imageView);
		}
		
	}
	

	@Override
	public void onLoadFailed(View container, String uri, Drawable drawable) {
		
	}

}
