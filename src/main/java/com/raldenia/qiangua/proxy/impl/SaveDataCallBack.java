/*
 * Handles the server's reply to saving a data item by handing the raw string to handleResponse. On
 * success the local copy is deleted and the timeline of the ParentsMainActivity given as context
 * is reloaded. It then requests the user's profile through UserInfoCallBack, saves the item parsed
 * from the reply and broadcasts timelineDataChange. A network failure only shows a toast before
 * the superclass handler runs.
 */
package com.raldenia.qiangua.proxy.impl;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.raldenia.qiangua.activity.ParentsMainActivity;
import com.raldenia.qiangua.bean.Data;
import com.raldenia.qiangua.common.ApiClient;
import com.raldenia.qiangua.util.DbManager;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

class SaveDataCallBack extends AjaxCallBack {
    @Override
    public void onSuccess(Object t) {
        // The result is cast to String, so the request must deliver a text body.
        handleResponse((String) t);
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        Toast.makeText(context, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
        super.onFailure(t, errorNo, strMsg);
    }

    final AcceptRelaClickListener owner;
    private final Context context;
    private final Data data;
    private final String userId;

    SaveDataCallBack(AcceptRelaClickListener acceptRelaClickListener,
                     Context context, Data data, String userId) {
        this.owner = acceptRelaClickListener;
        this.context = context;
        this.data = data;
        this.userId = userId;
    }

    public void handleResponse(String response) {
        JSONObject responseObject;
        try {
            responseObject = new JSONObject(response);
            // The local item is removed only when the server saved the answer; the timeline is
            // reloaded for any JSON response.
            if (responseObject.getBoolean("success")) {
                DbManager.deleteData(data);
            }
            // context must be a ParentsMainActivity, or this cast throws ClassCastException, which
            // the JSONException handler below does not catch.
            ParentsMainActivity activity = (ParentsMainActivity) context;
            activity.reloadTimeline();
            activity.listAdapter.notifyDataSetChanged();
            if (responseObject.getBoolean("success")) {
                AjaxParams params = new AjaxParams();
                params.put("userId", userId);
                // Fetches the profile for userId; UserInfoCallBack stores whatever comes back.
                ApiClient.getInstance().post("user/get", params, new UserInfoCallBack( this, context));
                // The whole response body is parsed into a new Data, which is then saved.
                DbManager.saveData(DbManager.parseJsonInto(response, new Data()));
                Intent intent = new Intent();
                intent.setAction("timelineDataChange");

                context.sendBroadcast(intent, null);
            }
            super.onSuccess(response);

        } catch (JSONException e) {
            // A body that is not JSON, or a missing or non-boolean success field, lands here,
            // which skips the reload, the broadcast and super.onSuccess.
            e.printStackTrace();
        }

    }

}
