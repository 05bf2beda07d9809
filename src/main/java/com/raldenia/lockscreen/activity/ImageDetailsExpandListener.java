/*
 * Switches the content text between full height and a two-line ellipsized preview on each tap.
 */
package com.raldenia.lockscreen.activity;

import android.text.TextUtils;
import android.view.View;

class ImageDetailsExpandListener implements View.OnClickListener
{
    final ImageDetailsActivity activity;

    ImageDetailsExpandListener(ImageDetailsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // A line count of two or fewer removes the ellipsis and single-line mode so the text can
        // wrap freely. A longer text is cut back to two lines ending in an ellipsis.
        if (this.activity.contentText.getLineCount() <= 2)
        {
            this.activity.contentText.setEllipsize(null);
            this.activity.contentText.setSingleLine(false);
        }
        else
        {
            this.activity.contentText.setEllipsize(TextUtils.TruncateAt.END);
            this.activity.contentText.setLines(2);
        }
    }
}
