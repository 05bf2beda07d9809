/*
 * Returns the photo panel's recorder to idle, with the same steps as ResetRecordClickListener, for
 * the panel bound by bindRecordPanel.
 */
package com.raldenia.qiangua.util;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldenia.qiangua.R;
import com.raldenia.qiangua.xmpp.layout.RecordButton;

class ResetRecordViewClickListener implements View.OnClickListener
{
  private final ImageView closeIcon;
  private final TextView hintText;
  private final RecordButton recordButton;
  private final ImageView micIcon;
  private final View playPanel;

  ResetRecordViewClickListener(ImageView closeIcon, TextView hintText, RecordButton recordButton, ImageView micIcon, View playPanel)
  {
    this.closeIcon = closeIcon;
    this.hintText = hintText;
    this.recordButton = recordButton;
    this.micIcon = micIcon;
    this.playPanel = playPanel;
  }

  public void onClick(View v)
  {
    // closeIcon is the view PhotoRecordCompleteListener shows as the play button, so this undoes
    // that step; the activity's songPath is left as it was.
    this.closeIcon.setVisibility(View.GONE);
    this.hintText.setText("按住说话");
    this.recordButton.setVisibility(View.VISIBLE);
    this.micIcon.setImageResource(R.drawable.record_icon_highlighted);
    this.playPanel.setVisibility(View.GONE);
  }
}
