/*
 * Posts a comment through CommentHelper once a recording finishes, passing the recorded file path
 * and the current data's action id twice; the multi argument is never read.
 */
package com.raldenia.lockscreen.activity;

import com.raldenia.qiangua.util.CommentHelper;
import com.raldenia.qiangua.xmpp.layout.RecordCompleteListener;

class CommentSubmitListener implements RecordCompleteListener
{
    final ImageDetailsActivity activity;

    CommentSubmitListener(ImageDetailsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onRecordComplete(String path, int multi)
    {
        CommentHelper.postComment(this.activity, null, "2", path, this.activity.currentData.getActionId(), this.activity.currentData.getActionId());
    }
}
