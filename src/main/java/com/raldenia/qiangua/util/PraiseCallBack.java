package com.raldenia.qiangua.util;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.raldenia.qiangua.R;
import com.raldenia.qiangua.bean.MyApplication;
import com.raldenia.qiangua.bean.PraiseData;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * Handles the reply to a praise request. It stores the returned PraiseData under the current user
 * and broadcasts timelineDataChange; on failure it sets the icon by type and shows a toast.
 */
class PraiseCallBack extends AjaxCallBack
{
  private final Context context;
  private final int type;
  private final ImageView icon;
  private final TextView label;

  PraiseCallBack(Context context, int type, ImageView icon, TextView label)
  {
    this.context = context;
    this.type = type;
    this.icon = icon;
    this.label = label;
  }

  public void savePraiseResponse(String t)
  {
    PraiseData pd = DbManager.parseJsonInto(t, new PraiseData());
    // The user id from the reply is replaced by the current user before saving.
    pd.setUserId(MyApplication.userId);
    DbManager.saveData(pd);
    Intent intent = new Intent();
    intent.setAction("timelineDataChange");
    this.context.sendBroadcast(intent, null);
    super.onSuccess(t);
  }

  public void onFailure(Throwable t, int errorNo, String strMsg)
  {
    // Type 1 sets the favored icon and a grey label, and type 2 sets the smile icon; any other
    // type only shows the toast.
    if (this.type == 1) {
      this.icon.setImageResource(R.drawable.favored);
      this.label.setText(Html.fromHtml("<font color=#747474>喜欢</font>"));
    }
    else if (this.type == 2) {
      this.icon.setImageResource(R.drawable.listen_pie_smile_motion);
    }
    Toast.makeText(MyApplication.context, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
    super.onFailure(t, errorNo, strMsg);
  }

  public void onSuccess(Object t)
  {
    savePraiseResponse((String)t);
  }
}
