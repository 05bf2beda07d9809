/*
 * Handles a finished recording on the reply panel. It stores the path in the shared attribute map
 * and swaps the record button for a play button bound to that file.
 */
package com.raldenia.qiangua.util;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldenia.qiangua.R;
import com.raldenia.qiangua.xmpp.layout.RecordButton;
import com.raldenia.qiangua.xmpp.layout.RecordCompleteListener;

import java.util.Map;

class MapRecordCompleteListener implements RecordCompleteListener
{
  private final Map attributes;
  private final View container;
  private final TextView hintText;
  private final ImageView statusIcon;
  private final ImageView playButton;
  private final RecordButton recordButton;

  MapRecordCompleteListener(Map attributes, View container, TextView hintText, ImageView statusIcon, ImageView playButton, RecordButton recordButton)
  {
    this.attributes = attributes;
    this.container = container;
    this.hintText = hintText;
    this.statusIcon = statusIcon;
    this.playButton = playButton;
    this.recordButton = recordButton;
  }

  public void onRecordComplete(String path, int length)
  {
    // ReplyClickListener later reads this key to upload the recording; each new recording replaces
    // the earlier path.
    this.attributes.put("path", path);
    this.container.setVisibility(View.VISIBLE);
    this.hintText.setText("点击试听");
    this.statusIcon.setImageResource(R.drawable.play);
    // The play button shows; the record button hides until a reset.
    this.playButton.setVisibility(View.VISIBLE);
    this.recordButton.setVisibility(View.GONE);
    // Rebinding on each recording makes the play button play the latest file.
    VoicePlayerBinder.bindVoicePlayerPath(this.playButton, path);
  }
}
