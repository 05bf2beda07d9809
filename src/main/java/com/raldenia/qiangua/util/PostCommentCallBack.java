package com.raldenia.qiangua.util;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.raldenia.qiangua.bean.DiscussData;
import com.raldenia.qiangua.bean.MyApplication;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the reply to a posted comment. It shows a toast, stores the returned comment as a
 * DiscussData with the song path and the current user, and broadcasts timelineDataChange.
 */
class PostCommentCallBack extends AjaxCallBack
{
  /**
   * The song path given to postComment, written into the reply JSON as fileId.
   */
  private final String fileId;
  private final Context context;

  PostCommentCallBack(String fileId, Context context)
  {
    this.fileId = fileId;
    this.context = context;
  }

  public void handleCommentResponse(String t)
  {
    // The toast comes before parsing, so it appears even when the reply cannot be saved.
    Toast.makeText(MyApplication.context, "已发送", Toast.LENGTH_SHORT).show();
    JSONObject json = null;
    try {
      json = new JSONObject(t);
      json.put("fileId", this.fileId);
    } catch (JSONException e) {
      e.printStackTrace();
      // Nothing to save from a reply that is not JSON.
      return;
    }
    DiscussData rd = DbManager.parseJsonInto(json.toString(), new DiscussData());
    // The user id from the reply is replaced by the current user.
    rd.setUserId(MyApplication.userId);
    DbManager.saveData(rd);
    Intent intent = new Intent();
    intent.setAction("timelineDataChange");
    this.context.sendBroadcast(intent, null);
    super.onSuccess(t);
  }

  public void onFailure(Throwable t, int errorNo, String strMsg)
  {
    Toast.makeText(MyApplication.context, "网络异常,请稍后重试", Toast.LENGTH_SHORT).show();
    super.onFailure(t, errorNo, strMsg);
  }

  public void onSuccess(Object t)
  {
    handleCommentResponse((String)t);
  }
}
