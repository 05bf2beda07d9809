/*
 * Parses a sync response on a worker thread. It saves the user, records the user's id in
 * MyApplication and preferences, then walks dataList and stores each item as the bean type its
 * subType selects, through DbManager. Items with an unlisted subType are skipped. On completion it
 * sends message 1 to the handler; on any exception it posts callback.onFailure onto the handler's
 * thread.
 */
package com.raldenia.qiangua.util;

import android.os.Handler;

import com.raldenia.qiangua.bean.CampaignData;
import com.raldenia.qiangua.bean.Data;
import com.raldenia.qiangua.bean.DiscussData;
import com.raldenia.qiangua.bean.MyApplication;
import com.raldenia.qiangua.bean.PraiseData;
import com.raldenia.qiangua.bean.ReceiverData;
import com.raldenia.qiangua.bean.User;
import com.raldenia.qiangua.common.MessageType;

import org.json.JSONArray;
import org.json.JSONObject;

//解析同步数据并存入数据库，完成后通知handler
class SyncDataRunnable implements Runnable {
    
    private final String body;
    private final Handler handler;
    final SyncCallback callback;

       SyncDataRunnable(SyncCallback callback, String body, Handler handler) {
        this.callback = callback;
        this.body = body;
        this.handler = handler;
    }

    @Override
    public void run() {
		
		// Any parse or save error ends the whole run; the success message is not sent and the
		// callback's failure handling runs on the handler's thread instead.
		try{

	        //解析json
			JSONObject obj = new JSONObject(body);
			// A missing "user" or "dataList" key throws JSONException, which the catch below turns
			// into a failure report.
			String userJson = obj.getString("user");
			JSONArray jsonArr = obj.getJSONArray("dataList");
			User user = DbManager.parseJsonInto(userJson, new User());
			
			//存user
			user.setIdentity("0");
		    // userId must be set before the loop, since items are compared against it to tell the
		    // user's own records from others.
		    MyApplication.userId = user.getUserId();//初始化userId
		    PrefsUtil.savePrefCopy("qiangua", "userId", user.getUserId(), MyApplication.context);
			DbManager.saveUser(user);


			JSONObject item;
			for(int i = 0; i < jsonArr.length(); ++i){
				
		        item = jsonArr.getJSONObject(i);
		       String subType = item.getString("subType");
	           
		       if(MessageType.SRVCTPSC.getCode().equals(subType)){
		    	   
		    	   // Parsed before item is rewritten, so the Data keeps its original subType and
		    	   // actionType.
		    	   Data data = DbManager.parseJsonInto(item.toString(), new Data());
			       // After these puts, the item describes a feedback record: subType SRVCJSFK,
			       // with busiActionId pointing at the original actionId. All ReceiverData copies
			       // below are parsed from this rewritten JSON.
			       item.put("actionType", "careUserBusiEditActionServiceImpl");
			       item.put("subType", MessageType.SRVCJSFK.getCode());
			       item.put("busiActionId", item.getString("actionId"));
		    	   
			       // For the user's own item, the Data gets target "-1" and a single ReceiverData
			       // copy is saved, carrying the item's own userId.
			       if(MyApplication.userId.equals(data.getUserId())){//自己发出的数据
				        data.setTargetUserId("-1");
				        
				        DbManager.saveWithImages(data);
				        DbManager.saveWithImages(DbManager.parseJsonInto(item.toString(), new ReceiverData()));
		    		   
		    	   }else{
		    		   //data到data表，receiver分别存给自己和对方
			       	   data.setTargetUserId(data.getUserId());
				       // For someone else's item, the sender's id moves into targetUserId, userId
				       // becomes "-1", and subType becomes SRVCTPXZ before saving.
				       data.setSubType(MessageType.SRVCTPXZ.getCode());
				       data.setUserId("-1");
				       
			    	   DbManager.saveWithImages(data);
			    	   
			    	   
			    	   //存给自己的一份
				       item.put("userId", MyApplication.userId);
			    	   // item is mutated in place; this copy must be saved before userId is
			    	   // overwritten for the other party.
			    	   DbManager.saveWithImages(DbManager.parseJsonInto(item.toString(), new ReceiverData()));
			    	   
			    	   
			    	   //存给对方ID的一份
				       item.put("userId", data.getTargetUserId());
			    	   // data.getTargetUserId() holds the sender's id, set above, so this copy
			    	   // belongs to the other party.
			    	   DbManager.saveWithImages(DbManager.parseJsonInto(item.toString(), new ReceiverData()));
			    	   
		    	   }
			       
			   }else if(MessageType.SRVCJSFK.getCode().equals(subType)){
				   // Feedback records sent by the current user are not stored; all others are
				   // saved as ReceiverData.
				   if(item.getString("userId").equals(MyApplication.userId)){
					   
				   }else{
					   DbManager.saveWithImages(DbManager.parseJsonInto(item.toString(), new ReceiverData()));
				   } 
			   }else if(MessageType.SYSYXXX.getCode().equals(subType) 
					   || MessageType.SYSTZZX.getCode().equals(subType)){
				   
		    	   CampaignData campaignData = DbManager.parseJsonInto(item.toString(), new CampaignData());
		    	   // Each synced campaign or system message is stored with msgContentStatus "1".
		    	   campaignData.setMsgContentStatus("1"); 
		    	   DbManager.saveWithImages(campaignData);
			       
			   }else if(MessageType.CMTSDJPL.getCode().equals(subType) || 
					   MessageType.CMTSZJPL.getCode().equals(subType)){
				   
		    	   DbManager.saveWithImages(DbManager.parseJsonInto(item.toString(), new DiscussData()));
			       
			   }else if(MessageType.PIEYHDZ.getCode().equals(subType) || 
					   MessageType.PIETPDZ.getCode().equals(subType)){
				   
		    	   PraiseData praiseData = DbManager.parseJsonInto(item.toString(), new PraiseData());
		    	   DbManager.saveWithImages(praiseData);
			       
			   }
			}
			// Reached only when every item parsed and saved. SyncSuccessHandler does not check the
			// value 1.
			handler.sendEmptyMessage(1);
		}catch(final Exception e){
			e.printStackTrace();
			// onFailure dismisses a dialog and shows toasts, so it is posted to the handler's
			// thread instead of running on this worker thread.
			handler.post(new Runnable() {
				@Override
				public void run() {
					callback.onFailure(e, 0, e.getMessage());
				}
			});
		}
	
    }
}
