/*
 * A ProgressBar that draws its progress as a white, anti-aliased percentage label centred over the
 * bar; setProgress keeps the label text in step with the value.
 */
package com.raldenia.qiangua.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class MyProgressBar extends ProgressBar{
    private Paint paint;
    private String progressText;
	public MyProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		 this.initPaint();
		
	}

	public MyProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		 this.initPaint();
	}

	public MyProgressBar(Context context) {
		super(context);
		 this.initPaint();
	}

	/**
	 * 初始化画笔，设置画笔最基本的参数，只要是对于同一个进度条来说，这些参数是基本不会变化的
	 */
	private void initPaint(){
		this.paint = new Paint();
	    this.paint.setAntiAlias(true);
	    this.paint.setColor(Color.WHITE);
	}

	/**
	 * 将进度值转换为百分比
	 * @param progress
	 */
	private void setTextProgress(int progress){
		// Progress 37 with max 200 gives 37 / 200 * 100 = 18.5, truncated to 18, so the label
		// reads 18%.
		int ratio = (int) (progress * 1.0f / this.getMax() * 100);
	    this.progressText = String.valueOf(ratio) + "%";
	}
	
	
	
	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Rect bounds = new Rect();
		this.paint.getTextBounds(progressText, 0, this.progressText.length(), bounds);
		// Text bounds are measured from the origin on the baseline, so subtracting their centre
		// puts the text's middle at the view's middle; width 200 with a bounds centre of 30 gives
		// x = 70.
		int x = this.getWidth() / 2 - bounds.centerX();
		int y = this.getHeight() / 2 - bounds.centerY();
		canvas.drawText(this.progressText, x, y, this.paint);
		
	}



	@Override
	public synchronized void setProgress(int progress) {
		 super.setProgress(progress);
		 this.setTextProgress(progress);
	}
	
	
}
