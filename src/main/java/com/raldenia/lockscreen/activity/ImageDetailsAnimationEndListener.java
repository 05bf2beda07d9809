/*
 * Hides the top and bottom bars of ImageDetailsActivity only once the animation ends, so they stay
 * visible while they animate out; start and repeat events are ignored.
 */
package com.raldenia.lockscreen.activity;

import android.view.View;
import android.view.animation.Animation;

class ImageDetailsAnimationEndListener implements Animation.AnimationListener
{
    final ImageDetailsActivity activity;

    ImageDetailsAnimationEndListener(ImageDetailsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        this.activity.topBar.setVisibility(View.GONE);
        this.activity.bottomBar.setVisibility(View.GONE);
    }
}
