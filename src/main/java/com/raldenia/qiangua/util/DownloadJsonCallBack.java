/*
 * Receives the end of a voice download started by downloadVoiceJson, writes the saved path into
 * the JSON and stores the result as a DiscussData.
 */
package com.raldenia.qiangua.util;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.raldenia.qiangua.bean.DiscussData;

import org.json.JSONException;
import org.json.JSONObject;

class DownloadJsonCallBack extends RequestCallBack
{
  private final JSONObject json;
  private final String path;

  DownloadJsonCallBack(JSONObject json, String path)
  {
    this.json = json;
    this.path = path;
  }

  public void onFailure(HttpException error, String msg)
  {
  }

  public void onSuccess(ResponseInfo info)
  {
    try
    {
      // The path must be in the JSON before parsing, since the DiscussData is built from the JSON
      // text; a JSONException is only logged and nothing is saved.
      this.json.put("fileId", this.path);

      DbManager.saveWithImages(DbManager.parseJsonInto(this.json.toString(), new DiscussData()));
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }
}
