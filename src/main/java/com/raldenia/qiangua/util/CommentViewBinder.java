/*
 * Fills four fixed comment rows with the last entries of a list, showing each commenter's cached
 * avatar, or fetching an unknown user, plus a heart when that user praised the action.
 */
package com.raldenia.qiangua.util;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.raldenia.qiangua.R;
import com.raldenia.qiangua.bean.MyApplication;
import com.raldenia.qiangua.bean.ReceiverData;
import com.raldenia.qiangua.bean.User;

import java.util.List;

public class CommentViewBinder
{
  public static void bindCommentItem(View view, ReceiverData data)
  {
    ImageView photo = (ImageView)view.findViewById(R.id.photo_item_icon_tag);
    ImageView heart = (ImageView)view.findViewById(R.id.photo_item_str_tag);
    String uid = data.getUserId();
    User user = DbManager.findUser(uid);
    photo.setTag(uid);
    UserClickBinder.bindClickListener(view.getContext(), photo);

    // An unknown user gets the default icon for now; the fetch stores the user and broadcasts a
    // change so the row can be bound again.
    if (user == null) {
      photo.setImageResource(R.drawable.default_ico);
      CommentHelper.fetchUser(view.getContext(), uid);
    }
    else {
      MyApplication.getBitmapUtils().display(photo, user.getPhotoPath());
    }
    if (DbManager.hasPraise(data.getBusiActionId(), uid))
      heart.setVisibility(View.VISIBLE);
    else
      heart.setVisibility(View.GONE);
  }

  public static void bindCommentList(LinearLayout list, List datas)
  {
    // The list must hold at least four children; all are hidden first so rows left from a longer
    // earlier list disappear.
    for (int j = 0; j < 4; j++) {
      list.getChildAt(j).setVisibility(View.GONE);
    }
    List shown = datas;

    // only the last four entries are shown
    if (datas.size() > 3) {
      // Six entries give subList(2, 6), indexes 2 to 5; exactly four keeps the whole list.
      shown = datas.subList(datas.size() - 4, datas.size());
    }
    for (int j = 0; j < shown.size(); j++) {
      View cview = list.getChildAt(j);
      cview.setVisibility(View.VISIBLE);
      bindCommentItem(cview, (ReceiverData)shown.get(j));
    }
  }
}
