/*
 * Handles a finished recording on the photo panel. It stores the path in the activity's songPath
 * and swaps the record button for a play button bound to that file.
 */
package com.raldenia.qiangua.util;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldenia.qiangua.R;
import com.raldenia.qiangua.activity.PhotoActivity;
import com.raldenia.qiangua.xmpp.layout.RecordButton;
import com.raldenia.qiangua.xmpp.layout.RecordCompleteListener;

class PhotoRecordCompleteListener implements RecordCompleteListener
{
  private final PhotoActivity activity;
  private final View container;
  private final TextView hintText;
  private final ImageView statusIcon;
  private final ImageView playButton;
  private final RecordButton recordButton;

  PhotoRecordCompleteListener(PhotoActivity activity, View container, TextView hintText, ImageView statusIcon, ImageView playButton, RecordButton recordButton)
  {
    this.activity = activity;
    this.container = container;
    this.hintText = hintText;
    this.statusIcon = statusIcon;
    this.playButton = playButton;
    this.recordButton = recordButton;
  }

  public void onRecordComplete(String path, int length)
  {
    // Each recording replaces the earlier songPath; the reset listener hides the play controls but
    // leaves this field set.
    this.activity.songPath = path;
    // The play controls show and the record button hides.
    this.container.setVisibility(View.VISIBLE);
    this.hintText.setText("点击试听");
    this.statusIcon.setImageResource(R.drawable.play);
    this.playButton.setVisibility(View.VISIBLE);
    this.recordButton.setVisibility(View.GONE);
    // Rebound on each recording so the play button plays the latest file.
    VoicePlayerBinder.bindVoicePlayerPath(this.playButton, path);
  }
}
