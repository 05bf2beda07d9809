/*
 * Reacts to the start and end of a slide animation built by TranslateAnimator. In mode 1 it opens
 * the registration screen when the slide ends. Otherwise it moves the view to its end position and
 * clears the animation. For horizontal slides it also switches the activity's animEnabled flag off
 * at the start and on again at the end.
 */
package com.raldenia.qiangua.util;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;

import com.raldenia.qiangua.activity.ParentsMainActivity;
import com.raldenia.qiangua.activity.RegisterActivity2;

class TranslateAnimationListener implements Animation.AnimationListener {
    
    private final View view;
    private final float yOffset;
    private final float xOffset;
    final TranslateAnimator translator;

      TranslateAnimationListener(TranslateAnimator translator, View view, float yOffset, float xOffset) {
        this.translator = translator;
    	this.view = view;
    	this.yOffset = yOffset;
    	this.xOffset = xOffset;
    }

    @Override
    public void onAnimationStart(Animation animation) {
		// A nonzero offsetX marks a horizontal slide, which disables further animation on the
		// activity while it runs.
		if(translator.offsetX != 0){
			
			ParentsMainActivity activity = (ParentsMainActivity)translator.context;
			activity.animEnabled = false;
		}
    }

    @Override
	public void onAnimationEnd(Animation animation) {
		if(translator.mode == 1){
			
			Intent intent = new Intent(translator.context, RegisterActivity2.class);
			translator.context.startActivity(intent);
			
		}else{
			
			//获取控件当前位置
			int[] location = new int[2];
			view.getLocationOnScreen(location);
			// Y is read relative to the parent, while X is read from the on-screen location.
			int y = (int) view.getY();
			int x = location[0];
			// The view is placed relative to its current position: Y in its parent, X on screen.
			if(translator.offsetY != 0){
				// Example: with y 500, offsetY 100 and yOffset 40, the view moves to 500 - 4 + 40
				// = 536.
				view.setY(y - translator.offsetY*0.04f + yOffset);
			}
			if(translator.offsetX != 0){
				ParentsMainActivity activity = (ParentsMainActivity)translator.context;
				activity.animEnabled = true;
				// xOffset is the animation's toX, so the view ends where the slide stopped drawing
				// it.
				view.setX(x+xOffset);
			}
			
			//取消当前布局的动画
			view.clearAnimation();
		}
	}

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

}
