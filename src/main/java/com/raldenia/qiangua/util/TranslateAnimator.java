/*
 * Builds overshooting translate animations for a view. It holds the offsets, context and mode that
 * TranslateAnimationListener reads when each animation starts and ends.
 */
package com.raldenia.qiangua.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;

import com.raldenia.qiangua.activity.ParentsMainActivity;

public class TranslateAnimator {
	
	float offsetY = 0;
	float offsetX = 0;
	
	Context context;
	
	//1表示动画结束后进入注册页
	int mode = 0;
	
	
	public TranslateAnimator(float offsetX, Context context) {
		this.offsetX = offsetX;
		// The context must be a ParentsMainActivity; any other context throws ClassCastException
		// here, and the listener casts it the same way.
		this.context = (ParentsMainActivity)context;
	}
	
	public Animation createSlideAnimation(float startX, float toX, float startY, float toY, int duration, View v) {  
		//取当前布局的外边距
	    ViewGroup.MarginLayoutParams margins = new ViewGroup.MarginLayoutParams(v.getLayoutParams());
	    // The end Y adds the view's bottom margin, while the listener receives toY without it. For
	    // example, toY 100 with margin 20 animates to 120.
	    Animation slideAnim = new TranslateAnimation(startX, toX, startY, toY+margins.bottomMargin);  
	    // fillAfter keeps the view drawn at the end position until the listener moves it for real.
	    slideAnim.setFillAfter(true);
	    slideAnim.setDuration(duration);
	    slideAnim.setInterpolator(new OvershootInterpolator());
	    slideAnim.setAnimationListener(new TranslateAnimationListener(this, v, toY, toX));
	    return slideAnim;  
	}
}
