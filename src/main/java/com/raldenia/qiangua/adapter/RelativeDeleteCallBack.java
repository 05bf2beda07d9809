/*
 * Handles the server reply to the unbind request sent by RelativeListAdapter.deleteRelative. On
 * success the reply, cast to a String, goes to onDeleteSuccess. On failure a retry toast is shown
 * and the base class is still notified. The user is found by id rather than by the position
 * captured at request time.
 */
package com.raldenia.qiangua.adapter;

import android.widget.Toast;

import com.raldenia.qiangua.bean.Data;
import com.raldenia.qiangua.bean.User;
import com.raldenia.qiangua.util.DbManager;

import net.tsz.afinal.http.AjaxCallBack;

class RelativeDeleteCallBack extends AjaxCallBack {
    final RelativeListAdapter owner;
    private final int position;
    private final String userId;

    RelativeDeleteCallBack(RelativeListAdapter owner, int position, String userId) {
        this.owner = owner;
        this.position = position;
        this.userId = userId;
    }

    /**
     * Removes the row of the user, wherever another reply has moved it since the tap, marks the
     * user ignored, stores the returned data and redraws.
     */
    public void onDeleteSuccess(String resultStr) {
        // Only the first row with a matching id is removed. If none matches, the list is left as
        // is, but the steps below still run.
        for (int i = 0; i < owner.users.size(); i++) {
            if (userId.equals(((User) owner.users.get(i)).getUserId())) {
                owner.users.remove(i);
                break;
            }
        }
        DbManager.markUserIgnored(userId);
        // The reply body is parsed into a new Data and stored.
        Data data = DbManager.parseJsonInto(resultStr, new Data());
        DbManager.saveData(data);
        owner.notifyDataSetChanged();
        Toast.makeText(owner.context, "删除成功", Toast.LENGTH_SHORT).show();
        super.onSuccess(resultStr);
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        Toast.makeText(owner.context, "删除失败，请稍后重试", Toast.LENGTH_SHORT).show();
        super.onFailure(t, errorNo, strMsg);
    }

    @Override

    public void onSuccess(Object resultStr) {
        onDeleteSuccess((String) resultStr);
    }
}
