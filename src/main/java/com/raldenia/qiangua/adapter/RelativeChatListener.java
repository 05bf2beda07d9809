/*
 * Holds only a context and a phone number. At click time it builds the friend address from the
 * number and the current XMPP service name, and looks up my own number through DbManager with
 * MyApplication.userId.
 */
package com.raldenia.qiangua.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.raldenia.qiangua.activity.ChatActivity;
import com.raldenia.qiangua.bean.MyApplication;
import com.raldenia.qiangua.util.DbManager;
import com.raldenia.qiangua.xmpp.XmppConnectionManager;

/**
 * Opens the chat with one relative row's user, with the extras the chat notification gives
 * (FRIENDID and user = the relative's XMPP address, USERID = my phone number).
 */
class RelativeChatListener implements View.OnClickListener {
    private final Context context;
    private final String phoneNumber;

    RelativeChatListener(Context context, String phoneNumber) {
        this.context = context;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onClick(View view) {
        // Number 123 with service name s gives "123@s".
        String friend = phoneNumber + "@" + XmppConnectionManager.getInstance().getServiceName();
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("FRIENDID", friend);
        intent.putExtra("user", friend);
        // Read on every click, so it follows whichever user is current.
        intent.putExtra("USERID", DbManager.findUser(MyApplication.userId).getPhoneNumber());
        context.startActivity(intent);
    }
}
