/*
 * Handles the server's reply to a refused relation request. The reply becomes a new Data that
 * takes the place of the local one, the hosting activity reloads its timeline and list, and a
 * timelineDataChange broadcast reaches other receivers. A failure only shows a network-error
 * toast.
 */
package com.raldenia.qiangua.proxy.impl;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.raldenia.qiangua.activity.ParentsMainActivity;
import com.raldenia.qiangua.bean.Data;
import com.raldenia.qiangua.util.DbManager;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Replaces the request item with the server's returned Data, then refreshes the timeline.
 */
class RefuseRelaCallBack extends AjaxCallBack {
    @Override
    public void onSuccess(Object t) {
        // The base class is raw, so the reply arrives as Object; it must be a String or this cast
        // throws ClassCastException.
        handleResponse((String) t);
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        Toast.makeText(context, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
        super.onFailure(t, errorNo, strMsg);
    }

    /**
     * The click listener that sent the request.
     */
    final RefuseRelaClickListener owner;
    private final Context context;
    /**
     * The local item being replaced; it is deleted once the reply parses.
     */
    private final Data data;

    /**
     * The context also shows the failure toast, so it must outlive the request.
     */
    RefuseRelaCallBack( RefuseRelaClickListener refuseRelaClickListener, Context context,
                       Data data) {
        this.owner = refuseRelaClickListener;
        this.context = context;
        this.data = data;
    }

    /**
     * A non-JSON response is caught before the delete, so the local item stays.
     */
    public void handleResponse(String response) {
        JSONObject responseObject;
        try {
            responseObject = new JSONObject(response);
            // Delete first, then save, so the old item and its replacement never both sit in the
            // db.
            DbManager.deleteData(data);
            DbManager.saveData(DbManager
                    .parseJsonInto(responseObject.toString(), new Data()));
            // The context must be a ParentsMainActivity. Any other context makes this cast throw
            // ClassCastException, which the JSONException catch does not handle.
            ParentsMainActivity activity = (ParentsMainActivity) context;
            activity.reloadTimeline();
            // This runs after reloadTimeline, so the list redraws from whatever that reload
            // produced.
            activity.listAdapter.notifyDataSetChanged();
            Intent intent = new Intent();
            intent.setAction("timelineDataChange");
            // Broadcast after the local reload so other receivers see the updated db.
            context.sendBroadcast(intent, null);
            super.onSuccess(response);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        super.onSuccess(response);

    }

}
