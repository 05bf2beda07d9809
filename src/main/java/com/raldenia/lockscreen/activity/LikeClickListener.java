/*
 * Marks the current item as liked once and posts the praise through CommentHelper.
 */
package com.raldenia.lockscreen.activity;

import android.view.View;

import com.raldenia.qiangua.R;
import com.raldenia.qiangua.bean.MyApplication;
import com.raldenia.qiangua.util.CommentHelper;

class LikeClickListener implements View.OnClickListener
{
    final ImageDetailsActivity activity;

    LikeClickListener(ImageDetailsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // The tag must already hold an Integer, otherwise unboxing fails. Zero means not yet
        // liked. Setting it to 1 before posting makes later taps do nothing.
        if ((Integer) this.activity.likeButton.getTag() == 0)
        {
            this.activity.likeButton.setTag(1);
            this.activity.likeButton.setImageResource(R.drawable.hasliked);
            CommentHelper.postPraise(MyApplication.context, this.activity.currentData, this.activity.likeButton, null, 2);
        }
    }
}
