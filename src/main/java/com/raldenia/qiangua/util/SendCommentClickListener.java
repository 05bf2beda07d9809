/*
 * Sends typed text from the photo panel. It refuses empty input, marks the activity's content type
 * as text and asks for its result, then hides the keyboard, clears the input and hides the panel.
 */
package com.raldenia.qiangua.util;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.raldenia.qiangua.activity.PhotoActivity;
import com.raldenia.qiangua.bean.MyApplication;

class SendCommentClickListener implements View.OnClickListener
{
  private final EditText input;
  private final PhotoActivity activity;
  private final InputMethodManager inputManager;
  private final View panel;

  SendCommentClickListener(EditText input, PhotoActivity activity, InputMethodManager inputManager, View panel)
  {
    this.input = input;
    this.activity = activity;
    this.inputManager = inputManager;
    this.panel = panel;
  }

  public void onClick(View v)
  {
    // Null or zero-length text only shows a toast and leaves the panel open.
    if ((this.input.getText() == null) || (this.input.getText().toString().length() <= 0)) {
      Toast.makeText(MyApplication.context, "评论不能为空", Toast.LENGTH_SHORT).show();
      return;
    }
    // returnResult runs while the input still holds the text; clearing it afterwards also sends
    // EmptyTextWatcher back to voice mode.
    this.activity.contentType = "1";
    this.activity.returnResult();
    this.inputManager.hideSoftInputFromWindow(this.input.getWindowToken(), 0);
    this.input.setText("");
    this.panel.setVisibility(View.GONE);
  }
}
