/*
 * Parses the sync reply and writes its user, jsLine and timeLine records into the local database
 * through DbManager, then adds two system messages to the message box. The reply must be a JSON
 * object holding a user string and the timeLine and jsLine arrays. When every step succeeds it
 * sends message 1 to the handler. Any exception sends message 0 instead, and records saved before
 * the failure stay saved.
 */
package com.raldenia.qiangua.util;

import android.os.Handler;

import com.raldenia.qiangua.bean.Data;
import com.raldenia.qiangua.bean.MyApplication;
import com.raldenia.qiangua.bean.ReceiverData;
import com.raldenia.qiangua.bean.User;
import com.raldenia.qiangua.common.MessageType;

import org.json.JSONArray;
import org.json.JSONObject;

class SyncParseTask implements Runnable{
	final SyncResultCallBack callback;
	private final String response;
	private final Handler handler;

	SyncParseTask(SyncResultCallBack callback, String response,Handler handler){
		this.callback=callback;
		this.response=response;
		this.handler=handler;
	}
	
	@Override
	public void run() {
		try {
			JSONObject root= new JSONObject(response);
			String userString=root.getString("user");
	        JSONArray timeLineArray=root.getJSONArray("timeLine");
	        JSONArray jsLineArray=root.getJSONArray("jsLine");
	        
	        User tempUser=DbManager.parseJsonInto(userString, new User());
	        //同步来的用户身份设为"0"
			tempUser.setIdentity("0");
	        String createTime=tempUser.getCreateTime();
	        DbManager.saveUser(tempUser);
	        
	        //保存jsLine中的消息，自己发出的消息另加一条分享照片的消息
	        for(int i=0;i<jsLineArray.length();i++)
	        {	        	
	        	// A message sent by the current user yields three records: the message itself, a
	        	// Data reply with userId -1 linked to it by actionId, and a copy whose userId is
	        	// swapped to targetUserId. Messages from other users are stored once.
	        	if(jsLineArray.getJSONObject(i).getString("userId").equals(MyApplication.userId))
	        	{ 		           
		            JSONObject tempJsonObject=jsLineArray.getJSONObject(i); 
		            ReceiverData tempReceiverDataFromSync=DbManager.parseJsonInto(tempJsonObject.toString(), new ReceiverData());
		            DbManager.saveData(tempReceiverDataFromSync);
		            //回复用户
		            Data temData = DbManager.parseJsonInto(tempJsonObject.toString(), new Data());
		            temData.setActionId(tempReceiverDataFromSync.getBusiActionId());
		            temData.setSubType(MessageType.SRVCTPXZ.getCode());
		            temData.setUserId("-1");
		            temData.setTitle("分享了一张照片");
		            DbManager.saveWithImages(temData);		          
		          
		            //再保存一条发给targetUserId的消息
					tempJsonObject.put("userId", tempJsonObject.getString("targetUserId"));		          
		            DbManager.saveWithImages(DbManager.parseJsonInto(tempJsonObject.toString(), new ReceiverData()));

	        	}
	        	else {
		            JSONObject tempJsonObject=jsLineArray.getJSONObject(i); 

		            DbManager.saveWithImages(DbManager.parseJsonInto(tempJsonObject.toString(), new ReceiverData()));    
				}
	        }

	        //保存timeLine中的回复
	        for(int i=0;i<timeLineArray.length();i++)
	        {
	            JSONObject tempJsonObject=timeLineArray.getJSONObject(i);
	            DbManager.saveWithImages(DbManager.parseJsonInto(tempJsonObject.toString(), new Data()));
	            // The same JSON object is then rewritten into a receiver record of the feedback
	            // subtype, with busiActionId copied from actionId. Each timeLine entry is
	            // therefore stored both as Data and as ReceiverData.
	            tempJsonObject.put("actionType", "careUserBusiEditActionServiceImpl");
	            tempJsonObject.put("subType",MessageType.SRVCJSFK.getCode());
	            tempJsonObject.put("busiActionId", tempJsonObject.getString("actionId"));
	            DbManager.saveWithImages(DbManager.parseJsonInto(tempJsonObject.toString(), new ReceiverData()));
	        }
	        
	        //信息同步成功，还得在消息盒子里面加上一个欢迎信息
	        JSONObject resultJSObject=new JSONObject();
			resultJSObject.put("actionType", "carewelcome");
			resultJSObject.put("sendTime", createTime);
			resultJSObject.put("content", "加入牵挂");
			resultJSObject.put("title", "系统消息");
	        DbManager.saveData(DbManager.parseJsonInto(resultJSObject.toString(), new Data()));
	        
		    //加一条消息
	        resultJSObject.put("actionType", "careinvitefriends");
	        // The invite message reuses the welcome object, so its content carries over. Its send
	        // time is one more than createTime, so it sorts just after the welcome. A non-numeric
	        // createTime throws here and ends as message 0.
	        resultJSObject.put("sendTime", (Long.parseLong(createTime)+1)+"");
	        resultJSObject.put("title", "系统消息");		
	        DbManager.saveData(DbManager.parseJsonInto(resultJSObject.toString(), new Data()));
	        
	        //所有工作都已经做完
	        handler.sendEmptyMessage(1);
			
		} catch (Exception e) {
			e.printStackTrace();
			// A reply that can't be parsed or saved ends as a failed sync (message 0).
			handler.sendEmptyMessage(0);
		}
	}

}
