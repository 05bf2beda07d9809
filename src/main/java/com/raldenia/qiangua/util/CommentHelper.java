/*
 * Static helpers that wire the photo and reply comment panels, send praise, comment and user
 * requests through ApiClient, and start voice downloads. Each binder looks up the panel's child
 * views and hands them to small listener objects that share state. The record panel writes the
 * recorded path into the PhotoActivity, while the reply panel writes it into a map that its reply
 * button later reads. Server replies go to the callback classes, which store the parsed records
 * through DbManager and broadcast timelineDataChange so lists redraw.
 */
package com.raldenia.qiangua.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.raldenia.qiangua.R;
import com.raldenia.qiangua.activity.PhotoActivity;
import com.raldenia.qiangua.bean.Data;
import com.raldenia.qiangua.bean.MyApplication;
import com.raldenia.qiangua.common.ApiClient;
import com.raldenia.qiangua.xmpp.layout.RecordButton;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class CommentHelper {
	
	public static void bindRecordPanel(Context context, View view, ImageView sendIcon, View hint, 
			RecordButton recBtn, EditText input, View panelOne, InputMethodManager inputMng){
		input.setHint("捎句话吧");
		// The context must be a PhotoActivity; any other Context fails this cast with a
		// ClassCastException.
		PhotoActivity activity = (PhotoActivity)context;
		ImageView statusIcon = (ImageView)view.findViewById(R.id.photo_voice_status_tag);
		ImageView closeIcon = (ImageView)view.findViewById(R.id.close_photo_voice_tag);
		TextView hintText = (TextView)view.findViewById(R.id.photo_voice_status);
		View playPanel = view.findViewById(R.id.photo_voice_play_panel);
		TextView resetButton = (TextView)view.findViewById(R.id.reset_voice_tag);
		TextView modeSwitchButton = (TextView)view.findViewById(R.id.voice_text_mode_switch_tag);
		ImageView voiceIcon = (ImageView)panelOne.findViewById(R.id.send_voice);
		modeSwitchButton.setOnClickListener(new ModeSwitchClickListener(panelOne, view, activity));
		resetButton.setOnClickListener(new ResetRecordViewClickListener(closeIcon, hintText, recBtn,
				statusIcon, playPanel));
		// Both binders point the recorder at the same file name under the app path.
		recBtn.setSavePath(MyApplication.AppPath + File.separator +"test.amr");
		recBtn.setOnFinishedRecordListener(new PhotoRecordCompleteListener(activity, playPanel, hintText, statusIcon, closeIcon, recBtn));
		
		// 启动/关闭发送按钮
		input.addTextChangedListener(new EmptyTextWatcher(hint, sendIcon, voiceIcon));
		sendIcon.setOnClickListener(new SendCommentClickListener(input, activity, inputMng, panelOne));

		
	}
	
	public static void postPraise(Context context, Data data, ImageView icon, TextView label, int type){
		 
	        // Both action id fields carry the data's action id; type only decides how
	        // PraiseCallBack sets the icon and label if the request fails.
	        AjaxParams params = new AjaxParams();
	        params.put("userId", MyApplication.userId);
	        params.put("busiActionId", data.getActionId());
	        params.put("parentActionId", data.getActionId());
	        
	        ApiClient.getInstance().post("pieaction/peristPie", params, new PraiseCallBack(context, type, icon, label));
	}
	
	public static void fetchUser(Context context, String id){
		AjaxParams params = new AjaxParams();
        params.put("userId", id);
        ApiClient.getInstance().post("user/get", params, new FetchUserCallBack(context));
	}
	
	/**
	 * contentType is sent as is; this package passes "1" with typed text and "2" with a
	 * recorded file.
	 */
	public static void postComment(Context context, String content, String contentType, String songPath, String busiActionId, String parentActionId){
		
		AjaxParams params = new AjaxParams();
        params.put("userId", MyApplication.userId);
        params.put("content", content);
        params.put("contentType", contentType);
        // A path of two characters or fewer sends no file, so text comments can pass a blank path;
        // a missing file is only logged, and the comment is posted without it.
        if (songPath.length() > 2)
          try {
            params.put("songFile", new File(songPath));
          }
          catch (FileNotFoundException e) {
            e.printStackTrace();
          }
        params.put("busiActionId", busiActionId);
        params.put("parentActionId", parentActionId);

        // The song path goes to the callback so the stored comment keeps it as its fileId.
        ApiClient.getInstance().post("cmtsaction/persistCmts", params, new PostCommentCallBack(songPath, context));
	}
	

	public static void bindReplyPanel(View replyPanel, View panel, String id, ImageView sendIcon,
			RecordButton recBtn, EditText input, View panelOne, InputMethodManager inputMng){
		
		// Shared by the reply button and the record listener: a finished recording puts its path
		// under "path", and the reply click reads it back to post the voice reply.
		Map attr = new HashMap();
		ImageView statusIcon = (ImageView)replyPanel.findViewById(R.id.photo_voice_status_tag);
		ImageView closeIcon = (ImageView)replyPanel.findViewById(R.id.close_photo_voice_tag);
		TextView hintText = (TextView)replyPanel.findViewById(R.id.photo_voice_status);
		View playPanel = replyPanel.findViewById(R.id.photo_voice_play_panel);
		TextView resetButton = (TextView)replyPanel.findViewById(R.id.reset_voice_tag);
		TextView replyButton = (TextView)replyPanel.findViewById(R.id.voice_text_mode_switch_tag);
		ImageView voiceIcon = (ImageView)panelOne.findViewById(R.id.send_voice);
		replyButton.setOnClickListener(new ReplyClickListener(resetButton, panelOne, replyPanel, panel, attr, id));
		resetButton.setOnClickListener(new ResetRecordClickListener(closeIcon, hintText, recBtn,
				statusIcon, playPanel));
		recBtn.setSavePath(MyApplication.AppPath + File.separator +"test.amr");
		recBtn.setOnFinishedRecordListener(new MapRecordCompleteListener(attr, playPanel, hintText, statusIcon, closeIcon, recBtn));
		input.addTextChangedListener(new ToggleIconWatcher(sendIcon, voiceIcon));
		// Typed text is posted directly as a type "1" comment on id; no activity is involved,
		// unlike the photo panel.
		sendIcon.setOnClickListener(new SendReplyClickListener(input, id, inputMng, panelOne, panel));
	}
	
	public static void downloadVoice(String url, Data data){
		HttpUtils hu = new HttpUtils();
		// Each download gets a name of its own under the app path, also when several start within
		// the same millisecond.
		String filePath = MyApplication.AppPath + File.separator +UUID.randomUUID()+ ".amr";
		hu.download(url, filePath, true, true, new DownloadDataCallBack(data, filePath));
	}
	
	public static void downloadVoiceJson(String url, JSONObject json){
		HttpUtils hu = new HttpUtils();
		String filePath = MyApplication.AppPath + File.separator +UUID.randomUUID()+ ".amr";
		// Same as downloadVoice, but the callback writes the path into the JSON under fileId and
		// saves it as a DiscussData.
		hu.download(url, filePath, true, true, new DownloadJsonCallBack(json, filePath));
	}
}
