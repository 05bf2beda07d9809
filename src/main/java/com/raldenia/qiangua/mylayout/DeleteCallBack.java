/*
 * Finishes a server-side delete. Any successful reply, whatever its body, removes the local data
 * and images for the dialog's action id, broadcasts "timelineDataChange" so listeners can refresh,
 * and shows a success notice.
 */
package com.raldenia.qiangua.mylayout;

import android.content.Intent;
import android.widget.Toast;

import com.raldenia.qiangua.util.DbManager;

import net.tsz.afinal.http.AjaxCallBack;

class DeleteCallBack extends AjaxCallBack {
	final DeleteDialog dialog;

	DeleteCallBack(DeleteDialog dialog) {
		this.dialog = dialog;
	}

	public void handleDeleteResponse(String s) {
		DbManager.deleteDataAndImages(dialog.data.getActionId());
		Intent intent = new Intent();
		intent.setAction("timelineDataChange");
		dialog.context.sendBroadcast(intent, null);
		Toast.makeText(dialog.context, "删除成功", Toast.LENGTH_SHORT)
				.show();
		super.onSuccess(s);
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		// On failure, local data is left untouched.
		Toast.makeText(dialog.context, "网络异常,请稍后重试",
				Toast.LENGTH_SHORT).show();
		super.onFailure(t, errorNo, strMsg);
	}

	@Override
	public void onSuccess(Object o) {
		handleDeleteResponse((String) o);
	}
}
