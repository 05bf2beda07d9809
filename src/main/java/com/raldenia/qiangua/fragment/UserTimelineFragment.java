/*
 * Shows one contact's timeline entries from DbManager in a pull-to-refresh list inside
 * UserinfoActivity, with a text and voice input panel whose views are handed to the activity.
 * setUserVisibleHint runs the setup once the view exists, and the initialized flag stops it from
 * repeating. The list reloads on resume, on a timelineDataChange broadcast through
 * DataChangeReceiver, and on pull-to-refresh through RefreshListener and RefreshTask.
 * ScrollListener writes scrollY and reads backToTop and inputPanel from here.
 */
package com.raldenia.qiangua.fragment;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldenia.qiangua.R;
import com.raldenia.qiangua.activity.UserinfoActivity;
import com.raldenia.qiangua.adapter.TimelineAdapter;
import com.raldenia.qiangua.bean.MyApplication;
import com.raldenia.qiangua.mylayout.MyListView;
import com.raldenia.qiangua.util.DbManager;
import com.raldenia.qiangua.xmpp.layout.RecordButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Timeline of one contact inside UserinfoActivity. Setup waits until the fragment's view exists
 * and then runs once.
 */
public class UserTimelineFragment extends Fragment implements View.OnClickListener{
	
	/**
	 * The adapter is given this same list object, so loadTimelineData must refill it in place
	 * rather than replace it, or the adapter would keep showing the old rows.
	 */
	private List dataList;
	
	private boolean initialized = false;
	
	public String userId;
	
	private View rootView;
	
	public View headerBar;
	
	public View recordPanel;
	public View inputPanel;
	public ImageView faceButton;
	public EditText inputEdit;
	public InputMethodManager inputMethodManager;
	
	public RecordButton recordButton;
	
	//滑动位置
	int scrollY = 0;
	
    private ImageView voiceModeButton;
    private ImageView closeButton;
    private TextView textModeButton;
    
    View backToTop;
	
	//下拉刷新列表
	MyListView listView;
	TimelineAdapter adapter;
	
	//刷新数据的广播接受器
	private DataChangeReceiver dataReceiver;
	
	//刷新提示文字
	String refreshLabel = "正在刷新";
    
    UserinfoActivity activity;
    
    private void bindViews() {
    	// backToTop is looked up in the activity's layout, not in this fragment's view.
    	backToTop = activity.findViewById(R.id.toast_tips);
    	//获取聊天消息栏内容及表情等输入状态
		inputEdit = (EditText)rootView.findViewById(R.id.edit_user_comment);
		// The input views found here are also stored in fields of the activity.
		activity.editText = inputEdit;
		faceButton = (ImageView)rootView.findViewById(R.id.btn_face);
		activity.sendIcon = faceButton;
		//录制语音按钮相关属性绑定
		recordButton = (RecordButton)rootView.findViewById(R.id.btn_press_to_speak);
		activity.recordButton = recordButton;
		inputPanel = rootView.findViewById(R.id.input_panel);
		activity.popupView = inputPanel;
		//设置输入框打开方式
	    textModeButton = (TextView) rootView.findViewById(R.id.btn_text);
	    inputMethodManager = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		
    	listView = (MyListView)rootView.findViewById(R.id.list_timeline);
    	
    	recordPanel = rootView.findViewById(R.id.rl_voice_input_panel);
		 //绑定属性到Activity
		activity.maskView = recordPanel;
		
		voiceModeButton = (ImageView) rootView.findViewById(R.id.btn_voice);
		closeButton = (ImageView)rootView.findViewById(R.id.btn_back);
		
		voiceModeButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
    }
    
	private void initData() {
		// userId comes from the activity, so the activity must set it before setup runs, because
		// loadTimelineData calls equals on it.
		userId = activity.userId;
		dataList = new ArrayList();
		
		loadTimelineData();
	}
	
	//查找该联系人下时间相册数据
	final void loadTimelineData() {
		dataList.clear();

		// If the contact is the current user, entries are queried with target "-1" instead of the
		// id; a null query result leaves the list empty.
		if (userId.equals(MyApplication.userId)) {
			if (DbManager.findDataByTargetUser("-1")!=null){
				dataList.addAll(DbManager.findDataByTargetUser("-1"));
			}
		} else {
			if (DbManager.findDataByTargetUser(userId)!=null){
				dataList.addAll(DbManager.findDataByTargetUser(userId));
			}
		}
		
		// The label records the time of this load, and RefreshListener shows it on the next pull.
		refreshLabel = "上次刷新时间："+DateUtils.formatDateTime(MyApplication.context, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME|DateUtils.FORMAT_SHOW_DATE|DateUtils.FORMAT_ABBREV_MONTH);
	}
	
	private void initAdapter() {
		adapter = new TimelineAdapter(dataList, activity);
		listView.setAdapter(adapter);
	}
	
	private void bindListeners() {
		//绑定滑动监听事件
		listView.setOnScrollListener(new ScrollListener(this));
		//绑定刷新控制器
		listView.setOnRefreshListener(new RefreshListener(this));
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		setUserVisibleHint(true);
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_voice:
				// Switches to voice input by running the text-mode button's own click handler,
				// showing the recording panel and hiding the soft keyboard.
				textModeButton.callOnClick();
				recordPanel.setVisibility(View.VISIBLE);
				//关闭软键盘
				inputMethodManager.hideSoftInputFromWindow(
						inputEdit.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
				break;
			case R.id.btn_back:
	    		//退出语音录制界面
	    		recordPanel.setVisibility(View.GONE);
			default:
				break;
		}
	}
		
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.view_user_time, null);
		// The cast requires the fragment to be attached to a UserinfoActivity.
		activity = (UserinfoActivity)getActivity();
		dataReceiver = new DataChangeReceiver(this);
		IntentFilter filter = new IntentFilter();
		   //数据更新通知
	    filter.addAction("timelineDataChange");
		activity.registerReceiver(dataReceiver, filter);
		return rootView;
	}
	
	@Override
	public void onPause() {
		//注销注册
		activity.unregisterReceiver(dataReceiver);
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		
		//注册广播事件
		IntentFilter filter = new IntentFilter();
	    // 数据更新通知
		filter.addAction("timelineDataChange");
		// Registered again on each resume to pair with the unregister in onPause.
		activity.registerReceiver(dataReceiver, filter);
		// Uses adapter, which onActivityCreated's setUserVisibleHint has built in the one-time setup.
		loadTimelineData();
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// onActivityCreated calls this after the view exists, so getView() is non-null there.
		// initData runs before bindViews and initAdapter, because the adapter needs dataList and
		// listView. bindListeners runs last because it also needs listView.
		if (getView() != null&&isVisibleToUser&&!initialized) {
			initData();
			bindViews();
			initAdapter();
			bindListeners();
			
			initialized = true;
		}
		
		super.setUserVisibleHint(isVisibleToUser);
	}
	
}
