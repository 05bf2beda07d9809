/*
 * Starts a sync for one user: builds the success handler and the callback around the dialog, then
 * posts userId with vd=false to sync/sync.
 */
package com.raldenia.qiangua.util;

import android.app.Dialog;
import android.content.Context;

import com.raldenia.qiangua.common.ApiClient;

import net.tsz.afinal.http.AjaxParams;

public class SyncManager {

	public static void syncUserInfo(Context context, String userId, Dialog dialog){
		
		// The handler binds to the calling thread's Looper. Both the success steps and the posted
		// failure steps therefore run on that thread, which must have a Looper.
		SyncSuccessHandler handler = new SyncSuccessHandler(dialog, context);
		
		//请求同步数据
		AjaxParams params = new AjaxParams();
		params.put("vd", "false");
		params.put("userId", userId);

		ApiClient.getInstance().post("sync/sync", params, new SyncCallback(dialog, context, handler));
		
	}
}
