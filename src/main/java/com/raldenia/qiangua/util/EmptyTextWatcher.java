/*
 * Watches the comment input and, after each change, shows the hint and the voice icon while the
 * text is empty and the send icon otherwise.
 */
package com.raldenia.qiangua.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

/**
 * Swaps the send and voice controls as the input becomes empty or not.
 */
class EmptyTextWatcher implements TextWatcher
{
  /**
   * Visible only while the input is empty.
   */
  private final View hintView;
  private final ImageView sendIcon;
  private final ImageView voiceIcon;

  EmptyTextWatcher(View hintView, ImageView sendIcon, ImageView voiceIcon)
  {
    this.hintView = hintView;
    this.sendIcon = sendIcon;
    this.voiceIcon = voiceIcon;
  }

  public void beforeTextChanged(CharSequence s, int start, int count, int after)
  {
  }

  public void onTextChanged(CharSequence s, int start, int before, int count)
  {
  	//输入为空时，语音按钮显示，隐藏发送按钮
    if (s.length() == 0) {
      this.hintView.setVisibility(View.VISIBLE);
      this.sendIcon.setVisibility(View.GONE);
      this.voiceIcon.setVisibility(View.VISIBLE);
    }
    else{//文字输入时，语音按钮隐藏,显示发送按钮
      this.hintView.setVisibility(View.GONE);
      this.sendIcon.setVisibility(View.VISIBLE);
      this.voiceIcon.setVisibility(View.GONE);
    }
  }

  public void afterTextChanged(Editable s)
  {
  }
}
