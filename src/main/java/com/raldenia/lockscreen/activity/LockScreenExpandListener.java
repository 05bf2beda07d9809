/*
 * Switches the name text on the lock screen between full height and a two-line ellipsized preview.
 */
package com.raldenia.lockscreen.activity;

import android.text.TextUtils;
import android.view.View;

class LockScreenExpandListener implements View.OnClickListener
{
    final LockScreenActivity activity;
    
    LockScreenExpandListener(LockScreenActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View view)
    {
        // Two lines or fewer expands the text without an ellipsis; anything longer is collapsed to
        // two lines with a trailing ellipsis.
        if (this.activity.nameText.getLineCount() <= 2)
        {
            this.activity.nameText.setEllipsize(null);
            this.activity.nameText.setSingleLine(false);
        }
        else
        {
            this.activity.nameText.setEllipsize(TextUtils.TruncateAt.END);
            this.activity.nameText.setLines(2);
        }
    }
}
