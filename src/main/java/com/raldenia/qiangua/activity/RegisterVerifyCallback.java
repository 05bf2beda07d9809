/*
 * Handles the reply to the SMS code check in RegisterActivity2; every reply first hides the
 * progress bar and re-enables the next button. A true success flag means a new number: the message
 * field says whether the code matched, and a match opens RegisterActivity4 with the phone number.
 * A false flag means the number is already registered. In that case the embedded user becomes the
 * current user, a welcome-back message is stored, device and channel details are reported, and the
 * user is then synced.
 */
package com.raldenia.qiangua.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Toast;

import com.raldenia.qiangua.R;
import com.raldenia.qiangua.bean.Data;
import com.raldenia.qiangua.bean.MyApplication;
import com.raldenia.qiangua.bean.User;
import com.raldenia.qiangua.common.ApiClient;
import com.raldenia.qiangua.mylayout.SyncDialog;
import com.raldenia.qiangua.util.DbManager;
import com.raldenia.qiangua.util.PrefsUtil;
import com.raldenia.qiangua.util.UserSyncUtil;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 短信验证回调
 * 
 */
class RegisterVerifyCallback extends AjaxCallBack<String> {
	final RegisterActivity2 activity;
	private final Context context;

	RegisterVerifyCallback(RegisterActivity2 activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	public void onSuccess(String t) {
		handleResponse(t);
		
		
	}

	public void handleResponse(String t){
		activity.progressBar.setVisibility(View.GONE);
		activity.nextButton.setBackgroundResource(R.drawable.button_bg);
		activity.nextButton.setClickable(true);
		try {
			JSONObject json = new JSONObject(t);
			boolean success = json.getBoolean("success");
			if(success){
				// Here "message" holds a boolean rather than text; a value that is neither a
				// boolean nor "true"/"false" throws and is caught below.
				boolean codeMatched = json.getBoolean("message");
				if(codeMatched){
					//验证码正确
					Intent intent = new Intent(activity,RegisterActivity4.class);
					
					intent.putExtra("phone", activity.phoneNumber);
					activity.startActivity(intent);
				}else{
					Toast.makeText(this.context, "验证码错误,请重新填写", Toast.LENGTH_SHORT).show();
				}
			}
			
			//已经注册
			if(!success){
				// The userMessage field holds the user's JSON, which is parsed into the User
				// marked as the signed-in identity "0".
				User authedUser = DbManager.parseJsonInto(json.getString("userMessage"), new User());
				authedUser.setIdentity("0");
				MyApplication.userId = authedUser.getUserId();
				PrefsUtil.savePrefCopy("qiangua",
						"userId",
						authedUser.getUserId(),
						activity);
				
				//保存欢迎消息
				JSONObject welcome= new JSONObject();
				try{
					welcome.put("actionType", "carewelcome");
					// The welcome takes its time from the device clock, unlike JoinFamilyCallback,
					// which uses the server's createTime.
					welcome.put("sendTime", System.currentTimeMillis() + "");
					welcome.put("content", "欢迎回来");
					welcome.put("title", "系统消息");
					Data data = DbManager.parseJsonInto(welcome.toString(), new Data());
					DbManager.saveData(data);
				}catch(Exception e){
					
				}
				
				//上报设备信息
				AjaxParams deviceParams = new AjaxParams();
				// The device report goes out for every returning user; its reply goes to
				// DeviceChangeCallback, which adds no handling.
				deviceParams.put("temCode",
						((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId());
				deviceParams.put("vd", "false");
				deviceParams.put("temName", Build.MODEL);
				deviceParams.put("userId", MyApplication.userId);
				ApiClient.getInstance().post("usertemminal/change",
						deviceParams,
						new DeviceChangeCallback(this));
				
				//上报渠道
				AjaxParams clientParams = new AjaxParams();
				String userId = MyApplication.userId;
				String clientCode = PrefsUtil.getPref("qiangua", "clientCode", activity);
				clientParams.put("clientCode",
						clientCode);
				clientParams.put("vd", "false");
				clientParams.put("userId", userId);
				// The channel is reported only when both the user id and the stored clientCode are
				// non-empty.
				if(!userId.equals("") && !"".equals(clientCode)){
					ApiClient.getInstance().post("userclient/changeUserClient",
							clientParams,
							new ClientChangeCallback(this));
				}
				
				
				// The lookup must happen before saveUser, since saving first would make every user
				// look already known. A new user syncs through SyncDialog, which a touch outside
				// cannot close. A known user goes through UserSyncUtil.syncAndOpen with a
				// task-clearing intent to ParentsMainActivity.
				if(DbManager.findUser(authedUser.getUserId()) == null){
					DbManager.saveUser(authedUser);
					SyncDialog dialog = new SyncDialog(activity,R.style.MyDialog,authedUser.getUserId());
					dialog.setCanceledOnTouchOutside(false);
					dialog.show();
				}else{
					DbManager.saveUser(authedUser);
					Intent intent = new Intent(activity,ParentsMainActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					UserSyncUtil.syncAndOpen(activity, activity.rootLayout, intent);
				}
			}
			
			// Reached on both branches unless the JSON could not be read.
			super.onSuccess(t);
		} catch (JSONException e) {
			// An unreadable reply only prints the error; the progress bar and button were already
			// reset before parsing.
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		Toast.makeText(this.context, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
		activity.progressBar.setVisibility(View.GONE);
		activity.nextButton.setBackgroundResource(R.drawable.button_bg);
		activity.nextButton.setClickable(true);
		super.onFailure(t, errorNo, strMsg);
	}

}
