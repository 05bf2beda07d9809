/*
 * Sends a voice comment from the photo panel: it hides both panels, marks the activity's content
 * type as voice and asks the activity for its result.
 */
package com.raldenia.qiangua.util;

import android.view.View;

import com.raldenia.qiangua.activity.PhotoActivity;

class ModeSwitchClickListener implements View.OnClickListener
{
  private final View panelOne;
  private final View panelTwo;
  private final PhotoActivity activity;

  ModeSwitchClickListener(View panelOne, View panelTwo, PhotoActivity activity)
  {
    this.panelOne = panelOne;
    this.panelTwo = panelTwo;
    this.activity = activity;
  }

  public void onClick(View v)
  {
    this.panelOne.setVisibility(View.GONE);
    this.panelTwo.setVisibility(View.GONE);
    // Set before returnResult runs; "2" is the type this package sends with a recorded file.
    this.activity.contentType = "2";
    this.activity.returnResult();
  }
}
