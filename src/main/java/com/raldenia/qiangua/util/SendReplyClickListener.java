/*
 * Sends typed text as a reply: it refuses empty input, posts the text as a type "1" comment on the
 * target id, then hides the keyboard, clears the input, hides the panel and shows the optional
 * view.
 */
package com.raldenia.qiangua.util;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.raldenia.qiangua.bean.MyApplication;

class SendReplyClickListener implements View.OnClickListener
{
  private final EditText input;
  private final String targetId;
  private final InputMethodManager inputManager;
  private final View panel;
  private final View optionalView;

  SendReplyClickListener(EditText input, String targetId, InputMethodManager inputManager, View panel, View optionalView)
  {
    this.input = input;
    this.targetId = targetId;
    this.inputManager = inputManager;
    this.panel = panel;
    this.optionalView = optionalView;
  }

  public void onClick(View v)
  {
    if ((this.input.getText() == null) || (this.input.getText().toString().length() <= 0)) {
      Toast.makeText(MyApplication.context, "评论不能为空", Toast.LENGTH_SHORT).show();
      return;
    }

    // The blank song path sends no file; the target id fills both the business and the parent
    // action id.
    CommentHelper.postComment(MyApplication.context, this.input.getText().toString(), "1", "", this.targetId, this.targetId);

    this.inputManager.hideSoftInputFromWindow(this.input.getWindowToken(), 0);
    this.input.setText("");
    this.panel.setVisibility(View.GONE);
    // optionalView may be null, in which case only the panel is hidden.
    if (this.optionalView != null) this.optionalView.setVisibility(View.VISIBLE);
  }
}
