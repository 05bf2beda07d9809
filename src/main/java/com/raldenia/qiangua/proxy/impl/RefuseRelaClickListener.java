/*
 * Click handler for refusing a relation request. Each click posts the two user ids and a refusal
 * subType code, and hands the reply to a RefuseRelaCallBack that carries the same context and
 * item.
 */
package com.raldenia.qiangua.proxy.impl;

import android.content.Context;
import android.view.View;

import com.raldenia.qiangua.bean.Data;
import com.raldenia.qiangua.common.ApiClient;
import com.raldenia.qiangua.common.MessageType;

import net.tsz.afinal.http.AjaxParams;

/**
 * Refuse button for a relation request: posts userId, receUserId and the USERHYJJ subType code.
 */
class RefuseRelaClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        // Built fresh for each click, so every request carries only these three fields.
        AjaxParams params = new AjaxParams();
        params.put("userId", userId);
        params.put("receUserId", receUserId);
        // The path is userrela/acceptRela; this subType code is what marks the request as a
        // refusal.
        params.put("subType", MessageType.USERHYJJ.getCode());
        // Each click sends a new request; nothing here disables the view while one is pending.
        ApiClient.getInstance().post("userrela/acceptRela", params,
                new RefuseRelaCallBack(this, context, data));
    }

    /**
     * The adapter object that created this listener.
     */
    final careUserAddEditActionServiceImpl owner;
    private final Context context;
    /**
     * Passed on to the callback, which deletes it when the reply parses.
     */
    private final Data data;
    private final String userId;
    private final String receUserId;

    RefuseRelaClickListener( careUserAddEditActionServiceImpl careUserAddEditActionServiceImpl,
                             String userId, String receUserId, Context context,
                             Data data) {
        this.owner = careUserAddEditActionServiceImpl;
        this.userId = userId;
        this.receUserId = receUserId;
        this.context = context;
        this.data = data;
    }

}
