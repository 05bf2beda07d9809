/*
 * Settles a locally queued Data item once the server answers an upload. On success the server's
 * JSON, with the local path and fileId added, replaces the stored row marked as success, and a
 * ReceiverData record for the same action is saved. On failure the original item is saved again,
 * marked as failure. Either way the parent activity reloads its timeline and notifies its adapter.
 */
package com.raldenia.qiangua.activity;

import android.widget.Toast;

import com.raldenia.qiangua.bean.Data;
import com.raldenia.qiangua.bean.MyApplication;
import com.raldenia.qiangua.bean.ReceiverData;
import com.raldenia.qiangua.common.MessageType;
import com.raldenia.qiangua.util.DbManager;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

/**
 * 数据发送回调方法
 */
class DataSendCallBack extends AjaxCallBack {
    final ParentsMainActivity activity;
    private final Data data;
    private final String localPath;

    DataSendCallBack(ParentsMainActivity activity, Data data, String localPath) {
        this.activity = activity;
        this.data = data;
        this.localPath = localPath;
    }

    /**
     * The pending row is deleted before the parsed copy is saved, so the item is not stored twice.
     * Any exception is only printed: the timeline is then not refreshed, but super.onSuccess is
     * still reached.
     */
    public void handleSendSuccess(String t) {
        try {
            JSONObject result = new JSONObject(t);
            result.put("localpath", localPath);
            result.put("fileId", data.getFileId());
            DbManager.deleteData(data);
            Data currentData = DbManager.parseJsonInto(result.toString(), new Data());
            currentData.setIsCurrent("success");
            DbManager.saveWithImages(currentData);

            // Parses t again instead of reusing result, so the receiver record carries the
            // server's fields without localpath and fileId.
            JSONObject receiver = new JSONObject(t);
            receiver.put("userId", MyApplication.userId);
            receiver.put("actionType", "careUserBusiEditActionServiceImpl");
            receiver.put("subType", MessageType.SRVCJSFK.getCode());
            // Links the receiver entry to the action id of the record just saved.
            receiver.put("busiActionId", currentData.getActionId());
            DbManager.saveWithImages(DbManager.parseJsonInto(receiver.toString(),new ReceiverData()));
            activity.reloadTimeline();
            activity.listAdapter.notifyDataSetChanged();

        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onSuccess(t);
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        Toast.makeText(MyApplication.context, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
        try {
            data.setActionType("careUserSendEditActionServiceImpl");
            data.setTitle("发送失败");
            // 发送时间取列表首条的时间加一
            if (activity.dataList != null && !activity.dataList.isEmpty()) {
                // sendTime must parse as a long; for example "1000" becomes "1001". A non-numeric
                // value throws, and the empty catch then skips the save and the reload.
                String sendTime = ((Data) activity.dataList.get(0)).getSendTime();
                String nextTime = Long.valueOf(sendTime)+1+"";
                data.setSendTime(nextTime);
            }
            data.setIsCurrent("failure");
            DbManager.saveData(data);
            activity.reloadTimeline();
            activity.listAdapter.notifyDataSetChanged();

        } catch (Exception e) {

        }
        super.onFailure(t, errorNo, strMsg);
    }

    @Override
    public void onSuccess(Object t) {
        // The response must be a String, or the cast throws before any local data changes.
        handleSendSuccess((String) t);

    }
}
