/*
 * Sends the recorded voice reply from the reply panel. It resets the recorder view, hides both
 * panels, shows the optional view and posts the recording.
 */
package com.raldenia.qiangua.util;

import android.view.View;
import android.widget.TextView;

import com.raldenia.qiangua.bean.MyApplication;

import java.util.Map;

class ReplyClickListener implements View.OnClickListener
{
  private final TextView resetButton;
  private final View panelOne;
  private final View panelTwo;
  private final View optionalView;
  private final Map attributes;
  private final String targetId;

  ReplyClickListener(TextView resetButton, View panelOne, View panelTwo, View optionalView, Map attributes, String targetId)
  {
    this.resetButton = resetButton;
    this.panelOne = panelOne;
    this.panelTwo = panelTwo;
    this.optionalView = optionalView;
    this.attributes = attributes;
    this.targetId = targetId;
  }

  public void onClick(View v)
  {
    // Clicking the reset button returns the recorder to its idle state first.
    this.resetButton.callOnClick();
    this.panelOne.setVisibility(View.GONE);
    this.panelTwo.setVisibility(View.GONE);
    if (this.optionalView != null) this.optionalView.setVisibility(View.VISIBLE);

    // The reset does not clear the map, so the path saved by MapRecordCompleteListener is still
    // read here; the target id fills both action ids and the text is null.
    CommentHelper.postComment(MyApplication.context, null, "2", (String)this.attributes.get("path"), this.targetId, this.targetId);
  }
}
