package com.raldenia.qiangua.adapter;

import android.widget.Toast;

import com.raldenia.qiangua.bean.Data;
import com.raldenia.qiangua.util.DbManager;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * Handles the reply to the relative-removal request.
 */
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
     * Removes the row at the captured position, marks the user ignored, stores the returned data
     * and redraws. The list must not change while the request is pending, or the index will point
     * at another user.
     */
    public void onDeleteSuccess(String resultStr) {
        owner.users.remove(position);
        DbManager.markUserIgnored(userId);
        Data data = DbManager.parseJsonInto(resultStr, new Data());
        DbManager.saveData(data);
        owner.notifyDataSetChanged();
        Toast.makeText(owner.context, "删除成功", Toast.LENGTH_SHORT).show();
        super.onSuccess(resultStr);
    }

    @Override
    public void onFailure(Throwable t, int strMsg, String errorMsg) {
        Toast.makeText(owner.context, "删除失败，请稍后重试", Toast.LENGTH_SHORT).show();
        super.onFailure(t, strMsg, errorMsg);
    }

    @Override

    public void onSuccess(Object resultStr) {
        // The reply body must be a String, otherwise the cast throws.
        onDeleteSuccess((String) resultStr);
    }
}
