/*
 * Sets a view's click listener to play voice from either a Data item or a file path; each call
 * replaces the view's earlier click listener.
 */
package com.raldenia.qiangua.util;

import android.view.View;

import com.raldenia.qiangua.bean.Data;

public class VoicePlayerBinder
{
  public static void bindVoicePlayerData(View clickView, Data data)
  {
    clickView.setOnClickListener(new VoicePlayClickListener(data));
  }

  public static void bindVoicePlayerPath(View clickView, String path)
  {
    clickView.setOnClickListener(new PathVoicePlayClickListener(path));
  }
}
