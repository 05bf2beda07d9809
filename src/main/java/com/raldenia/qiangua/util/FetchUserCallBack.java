/*
 * Handles the user/get reply started by CommentHelper.fetchUser: it parses the user, names it from
 * the device contacts and saves it once.
 */
package com.raldenia.qiangua.util;

import android.content.Context;
import android.content.Intent;

import com.raldenia.qiangua.bean.User;

import net.tsz.afinal.http.AjaxCallBack;

class FetchUserCallBack extends AjaxCallBack
{
  private final Context context;

  FetchUserCallBack(Context context)
  {
    this.context = context;
  }

  public void saveUserResponse(String userJson)
  {
    User user = DbManager.parseJsonInto(userJson, new User());
    user.setIdentity("-1");
    // The contact name looked up by phone number replaces any name in the reply.
    user.setName(ContactUtils.getContactName(this.context, user.getPhoneNumber()));
    // Several rows can fetch the same unknown user; only the first reply to arrive is saved and
    // broadcast.
    if (DbManager.findUser(user.getUserId()) == null) {
      DbManager.saveUser(user);
      Intent intent = new Intent();
      intent.setAction("timelineDataChange");
      this.context.sendBroadcast(intent, null);
    }
    super.onSuccess(userJson);
  }

  public void onSuccess(Object t)
  {
    saveUserResponse((String)t);
  }
}
