/*
 * Stores the profile returned for a user. The phone number in the reply is looked up among local
 * contacts, the result is written into the JSON as name, and the JSON is saved as a User. The
 * image at photoPath is then loaded through the shared BitmapUtils into a detached ImageView.
 */
package com.raldenia.qiangua.proxy.impl;

import android.content.Context;
import android.widget.ImageView;

import com.raldenia.qiangua.bean.MyApplication;
import com.raldenia.qiangua.bean.User;
import com.raldenia.qiangua.util.ContactUtils;
import com.raldenia.qiangua.util.DbManager;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class UserInfoCallBack extends AjaxCallBack {
    @Override
    public void onSuccess(Object t) {
        handleResponse((String) t);
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {

        super.onFailure(t, errorNo, strMsg);
    }

    final SaveDataCallBack owner;
    private final Context context;

    UserInfoCallBack(SaveDataCallBack saveDataCallBack, Context context) {
        this.owner = saveDataCallBack;
        this.context = context;
    }


    public void handleResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // A missing phoneNumber stops here, before anything is saved; a missing photoPath
            // after the save skips only the image load. In both cases super.onSuccess still runs.
            String phoneNo = jsonObject.getString("phoneNumber");
            // 把名称写入信息
            String name = ContactUtils.getContactName(context, phoneNo);
            // put overwrites any name the server sent; if the lookup returns null, org.json
            // removes the key instead.
            jsonObject.put("name", name);

            DbManager.saveUser(DbManager
                    .parseJsonInto(jsonObject.toString(), new User()));
            // 更新本地头像
            MyApplication.getBitmapUtils().display(
                    new ImageView(MyApplication.context),
                    jsonObject.getString("photoPath"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        super.onSuccess(response);
    }
}
