/*
 * Receives the end of a voice download started by CommentHelper.downloadVoice and records where
 * the file was saved.
 */
package com.raldenia.qiangua.util;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.raldenia.qiangua.bean.Data;

class DownloadDataCallBack extends RequestCallBack
{
  private final Data data;
  private final String path;

  DownloadDataCallBack(Data data, String path)
  {
    this.data = data;
    this.path = path;
  }

  public void onFailure(HttpException error, String msg)
  {
  }

  public void onSuccess(ResponseInfo info)
  {
    // fileId becomes the local path, which VoicePlayClickListener plays when that file exists; a
    // failed download leaves fileId unchanged.
    this.data.setFileId(this.path);

    DbManager.saveDataAndNotify(this.data);
  }
}
