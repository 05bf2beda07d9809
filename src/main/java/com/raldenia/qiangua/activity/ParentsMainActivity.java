/*
 * Runs the main timeline screen for a signed-in user: it loads stored posts from DbManager into
 * dataList, shows them through ActionListAdapter in a pull-to-refresh list, and keeps the list in
 * step with the database on each resume and broadcast. onCreate must call initData before
 * initViews and initListView, because the popup size uses the screen metrics and the adapter wraps
 * dataList. Photos picked from the gallery or camera come back through onActivityResult to
 * PhotoActivity. The resulting intent then reaches onResume, which inserts an "uploading"
 * placeholder row and posts the file. Notification intents carrying location_time_line scroll to
 * the matching post and open the reply panel.
 */
package com.raldenia.qiangua.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.raldenia.lockscreen.control.BusinessDataDao;
import com.raldenia.lockscreen.control.LockScreenManager;
import com.raldenia.qiangua.R;
import com.raldenia.qiangua.adapter.ActionListAdapter;
import com.raldenia.qiangua.bean.Data;
import com.raldenia.qiangua.bean.MyApplication;
import com.raldenia.qiangua.common.ApiClient;
import com.raldenia.qiangua.common.MessageType;
import com.raldenia.qiangua.mylayout.GuideDialog;
import com.raldenia.qiangua.mylayout.MyListView;
import com.raldenia.qiangua.util.CommentHelper;
import com.raldenia.qiangua.util.DbManager;
import com.raldenia.qiangua.util.DensityUtil;
import com.raldenia.qiangua.util.ImageCompressor;
import com.raldenia.qiangua.util.NetworkUtil;
import com.raldenia.qiangua.util.PrefsUtil;
import com.raldenia.qiangua.util.TranslateAnimator;
import com.raldenia.qiangua.xmpp.layout.RecordButton;
import com.raldenia.qiangua.xmpp.service.MsgService;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxParams;

public class ParentsMainActivity extends Activity implements View.OnClickListener {
	public View rootView;
	public View normalPanel;
	public View fallbackPanel;
	public ActionListAdapter listAdapter;
	public ImageView centerButton;
	public ImageView leftFab;
	public ImageView rightFab;
	public InputMethodManager imm;
	/**
	 * True while the three round buttons are fanned out, so a second start or stop call is
	 * ignored. It only changes on API levels above 10, because both animation methods skip all
	 * work otherwise.
	 */
	private boolean animating = false;
	public ImageView guideImage;
	private int screenWidth;
	int screenHeight;
	private ActivityRefreshReceiver timelineReceiver;
	public List dataList;
	public View expandedPanel;
	public ImageView titleIcon;
	private TextView searchButton;
	public ImageView searchIcon;
	public ImageView closeSearchIcon;
	public View searchPanel;
	int serverVersion = 0;
	private View shareItem;
	private View profileItem;
	private View overlayView;
	public EditText searchInput;
	public ImageView clearButton;
	private View backToTopButton;
	public RecordButton recordButton;
	String refreshStatus = "正在刷新";
	public ImageView menuIcon;
	private View menuView;
	public ImageView menuBadgeIcon;
	private TextView badgeText;
	/**
	 * Static, so it is one switch for every instance; when false, neither the fan-out animation
	 * nor its collapse runs.
	 */
	public static boolean animEnabled = true;
	public static boolean callbackEnabled = true;
	int scrollOffset;
	int scrollPosition;
	private PopupWindow menuPopup;
	private GuideDialog guideDialog;
	/**
	 * Set by the first back press and checked by the second; exitHandler gets a delayed message
	 * 2000 ms after that first press.
	 */
	boolean exitPending;
	Handler exitHandler = new ParentsMainHandler(this);
	MyListView timelineList;
	
	
	/**
	 * Any layout change of the root view, such as the soft keyboard opening or closing, triggers
	 * KeyboardLayoutListener.
	 */
	private void initLayoutListener() {
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener(this));
	}
	
	/**
	 * Reads the per-user notify preference and sets the lock screen to match: "true" forces the
	 * keyguard off, and any other value restores it.
	 */
	private void initNotifySetting() {
		String notify = PrefsUtil.getPref(MyApplication.userId, "notify", this);
		// An empty value is treated as the first run: it is stored as "true" and used as "true" at
		// once.
		if ("".equals(notify)) {
			PrefsUtil.savePrefCopy(MyApplication.userId, "notify", "true", this);
			notify = "true";
		}
		if ("true".equals(notify)) {
			LockScreenManager.getInstance().forceDisableKeyguard(super.getApplicationContext());
		} else {
			LockScreenManager.getInstance().restoreKeyguard(super.getApplicationContext());
		}
	}

	/**
	 * Posts the user id to the relation endpoint; ParentsMainResponseCallBack receives this
	 * activity and handles the reply.
	 */
	private void loadCurrentRelation() {
		AjaxParams params = new AjaxParams();
		params.put("userId",MyApplication.userId);
		ApiClient.getInstance().post("userrela/getCurrentRela", params,  new ParentsMainResponseCallBack(this));
	}
	
	/**
	 * 初始化控件
	 */
	private void initViews() {
		rootView = findViewById(R.id.root);
		guideImage = (ImageView) findViewById(R.id.guideimageview);
		backToTopButton = findViewById(R.id.top);
		searchButton = (TextView) findViewById(R.id.search);
		titleIcon = (ImageView) findViewById(R.id.topheart);
		searchIcon = (ImageView) findViewById(R.id.searchicon);
		closeSearchIcon = (ImageView) findViewById(R.id.closeSuerch);
		searchPanel = findViewById(R.id.searchView);
		searchInput = (EditText) findViewById(R.id.ed_query);
		clearButton = (ImageView) findViewById(R.id.button_clear);
		recordButton = (RecordButton) findViewById(R.id.btn_record);
		overlayView = findViewById(R.id.iconBack);
		overlayView.setOnClickListener(this);
		searchIcon.setOnClickListener(this);
		closeSearchIcon.setOnClickListener(this);
		backToTopButton.setOnClickListener(this);
		fallbackPanel = findViewById(R.id.lefticon);
		expandedPanel = findViewById(R.id.expandedPanel);
		timelineList = (MyListView) findViewById(R.id.list);
		menuIcon = (ImageView) findViewById(R.id.menuicon);
		centerButton = (ImageView) findViewById(R.id.centerbutton);
		leftFab = (ImageView) findViewById(R.id.leftbutton_big);
		rightFab = (ImageView) findViewById(R.id.rightbutton_big);
		normalPanel = findViewById(R.id.iconpanel);
		
		menuView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.menu, null);
		ImageView menuHeader = (ImageView) menuView.findViewById(R.id.menuheader);
		MyApplication.getBitmapUtils().display(menuHeader, DbManager.findUser(MyApplication.userId).getPhotoPath());
		// The popup covers the full screen, so screenWidth and screenHeight must already be set by
		// initData; before that they are 0.
		menuPopup = new PopupWindow(menuView, screenWidth, screenHeight);
		menuPopup.setBackgroundDrawable(new ColorDrawable(0x99000000));
		menuPopup.setFocusable(true);
		
		menuBadgeIcon = (ImageView) menuView.findViewById(R.id.menubadge);
		badgeText = (TextView) menuView.findViewById(R.id.badgetext);
		// API levels above 10 get the animated icon panel; older ones get the static
		// fallbackPanel, which matches the version check in both animation methods.
		if (Build.VERSION.SDK_INT > 10) {
			normalPanel.setVisibility(View.VISIBLE);
			fallbackPanel.setVisibility(View.GONE);
		} else {
			fallbackPanel.setVisibility(View.VISIBLE);
			normalPanel.setVisibility(View.GONE);
		}
		// The guide dialog opens only while the user's firstlogin preference is an empty string;
		// tapping the guide image then hides it through onClick.
		if("".equals(PrefsUtil.getPref(MyApplication.userId, "firstlogin", this))){
			guideImage.setOnClickListener(this);
			guideDialog = new GuideDialog(this, guideImage, R.style.Dialog);
			guideDialog.setCanceledOnTouchOutside(false);
			guideDialog.show();
		}
	}

	/**
	 * Collects the screen size, also published to MyApplication for other screens, creates
	 * dataList and fills it from the database. It must run before the views and the adapter are
	 * built.
	 */
	private void initData() {
		timelineReceiver = new ActivityRefreshReceiver(this);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		MyApplication.height = screenHeight;
		MyApplication.width = screenWidth;
		// This list object is handed to the adapter, so later code refills it in place rather than
		// replacing it.
		dataList = new ArrayList();
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		DbManager.getDb();
		reloadTimeline();
	}
	
	private void initListView() {
		listAdapter = new ActionListAdapter(dataList, this);
		timelineList.setAdapter(listAdapter);
		//设置刷新的监听器
		timelineList.setOnRefreshListener(new PullRefreshListener (this));
		timelineList.setOnScrollListener(new ListScrollListener(this));
	}

	/**
	 * Fans the buttons out: the center button turns 405 degrees about its middle, and the left and
	 * right buttons slide sideways, all over 500 ms, and the overlay is shown so a tap outside
	 * collapses them.
	 */
	private void startIconAnimation() {
		if ((!animating) && (animEnabled) && (Build.VERSION.SDK_INT > 10)) {
			animating = true;
			RotateAnimation rotateAnimation = new RotateAnimation(0.0F, 405.0F, Animation.RELATIVE_TO_SELF,
					0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
			rotateAnimation.setDuration(500L);
			rotateAnimation.setFillAfter(true);
			this.centerButton.startAnimation(rotateAnimation);
			TranslateAnimator translateAnimation = new TranslateAnimator(
					screenWidth, this);
			// Each side button moves 0.2 of the screen width; on a 1080-pixel-wide screen that is
			// 216 pixels left for leftFab and 216 right for rightFab.
			this.leftFab.startAnimation(translateAnimation
					.createSlideAnimation(0.0F, -0.2F * screenWidth, 0.0F,
							0.0F, 500, this.leftFab));
			Animation rightAnimation = new TranslateAnimator(screenWidth, this).createSlideAnimation(
					0.0F, 0.2F * screenWidth, 0.0F, 0.0F, 500, this.rightFab);
			this.rightFab.startAnimation(rightAnimation);
			this.overlayView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Exact reverse of startIconAnimation: turns from 405 back to 0 degrees, slides both buttons
	 * 0.2 of the width back toward the center, and hides the overlay. It runs only if the buttons
	 * are currently fanned out.
	 */
	final void stopIconAnimation() {
		if ((animating) && (animEnabled) && (Build.VERSION.SDK_INT > 10)) {
			animating = false;
			RotateAnimation rotateAnimation = new RotateAnimation(405.0F, 0.0F, Animation.RELATIVE_TO_SELF,
					0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
			rotateAnimation.setDuration(500L);
			rotateAnimation.setFillAfter(true);
			centerButton.startAnimation(rotateAnimation);
			TranslateAnimator translateAnimation = new TranslateAnimator(
					screenWidth, this);
			leftFab.startAnimation(translateAnimation.createSlideAnimation(
					0.0F, 0.2F * screenWidth, 0.0F, 0.0F, 500, leftFab));
			Animation rightAnimation = new TranslateAnimator(screenWidth, this).createSlideAnimation(
					0.0F, -0.2F * screenWidth, 0.0F, 0.0F, 500, rightFab);
			rightFab.startAnimation(rightAnimation);
			overlayView.setVisibility(View.GONE);
		}
	}

	/**
	 * Fires the resend request on every onCreate; ParentsMainEmptyCallBack handles the reply.
	 */
	private void resendVerification() {
		AjaxParams params = new AjaxParams();
		params.put("userId",MyApplication.userId);
		ApiClient.getInstance().post("user/resend", params,  new ParentsMainEmptyCallBack(this));
	}

	/**
	 * Loads the user's settings from the server; SettingsCallBack gets this activity to apply
	 * them.
	 */
	private void loadUserConfig() {
		AjaxParams params = new AjaxParams();
		params.put("userId",MyApplication.userId);
		ApiClient.getInstance().post("userconfig/findConfigByUser", params, new SettingsCallBack(this));
	}
	
	/**
	 * The unread count is the number of rows DbManager.findAllCampaigns returns, with a null
	 * result counted as 0; a count above 0 switches both the menu icon and the badge to their "has
	 * messages" images.
	 */
	public void updateUnreadBadge() {
		int msgCount = 0;
		List msgs = DbManager.findAllCampaigns();
		if (msgs != null) {
			msgCount = msgs.size();
		}
		if (msgCount > 0) {
			this.menuBadgeIcon.setImageResource(R.drawable.bj);
			this.menuIcon.setImageResource(R.drawable.btnmneu2);
			// Counts 1 to 9 show as digits; 10 or more show "9+", so 12 shows "9+".
			if (msgCount < 10) {
				this.badgeText.setText(msgCount+"");
			}else {
				badgeText.setText("9+");
			}
		} else {
			menuBadgeIcon.setImageResource(R.drawable.menubadge_none);
			menuIcon.setImageResource(R.drawable.btnmenu);
			badgeText.setText("");
		}
	}
	
	/**
	 * Inserts a local "uploading" placeholder row built from the photo intent's extras, saves it,
	 * refreshes the list, then starts the real upload with the same Data object.
	 */
	public void handleUploadIntent(Intent intent) {
		String filePath = intent.getStringExtra("path");
		String fileId = intent.getStringExtra("songInputStream");
		String contentType = intent.getStringExtra("contentType");
		String message = intent.getStringExtra("content");
		Data data = new Data();
		data.setActionType("careUserSendEditActionServiceImpl");
		data.setImgpath(filePath);
		data.setTitle("正在上传");
		data.setContent(message);
		data.setIsCurrent("uploading");
		// The placeholder's send time is one more than the first listed item's, or the current
		// time if the list is empty; if the first item's send time is "1000", this one is "1001".
		// That value must parse as a number or Long.valueOf throws.
		data.setSendTime(dataList.size()>0?Long.valueOf(((Data)dataList.get(0)).getSendTime())+1+"":System.currentTimeMillis()+"");
		data.setContentType(contentType);
		data.setFileId(fileId);
		// Saving before reloadTimeline is what makes the placeholder appear, because the list is
		// rebuilt only from the database.
		DbManager.saveData(data);
		reloadTimeline();
		listAdapter.notifyDataSetChanged();
		uploadPost(data, filePath);
		// Removing "once" stops onResume from uploading the same intent again on a later resume.
		intent.removeExtra("once");
	}

	/**
	 * Builds a multipart request with the image file, the content text and the user id, and sends
	 * it with a 30000 argument; DataSendCallBack receives the placeholder Data and path to update
	 * that row afterwards.
	 */
	public void uploadPost(final Data data, String path) {
		AjaxParams params = new AjaxParams();
		params.put("contentType", data.getContentType());
		try {
			// Content type "2" also attaches the file named by the Data's fileId under
			// songInputStream.
			if("2".equals(data.getContentType())){
				params.put("songInputStream", new File(data.getFileId()));
			}
			params.put("inputStream", new File(path));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		params.put("content", data.getContent());
		params.put("userId", MyApplication.userId);
		ApiClient.getInstance().post("userbusi/sendCareUserBusiAction", params, 30000, new DataSendCallBack(this, data, path));
	}
	
	/**
	 * Rebuilds dataList in place from the database so the adapter, which holds the same list, sees
	 * the new rows; callers still need notifyDataSetChanged to redraw.
	 */
	public void reloadTimeline() {
		dataList.clear();
		List datas = DbManager.findAllData();
		if (datas != null) {
			dataList.addAll(datas);
		}
		// Stores a "last refresh time" label with the current date and time, abbreviated.
		refreshStatus = "上次刷新时间："+DateUtils.formatDateTime(getApplicationContext(),System.currentTimeMillis(),DateUtils.FORMAT_SHOW_DATE|DateUtils.FORMAT_SHOW_TIME|DateUtils.FORMAT_ABBREV_ALL);
	}
	
	/**
	 * Wires every menu entry to this activity's onClick; it runs on each showmenu call, so the
	 * listeners are set again each time.
	 */
	public void initMenuItems() {
		LinearLayout menuProfileLayout = (LinearLayout) menuView
				.findViewById(R.id.item_profile);
		LinearLayout menuAddLayout = (LinearLayout) menuView
				.findViewById(R.id.item_add);
		LinearLayout menuMsgLayout = (LinearLayout) menuView
				.findViewById(R.id.item_message);
		LinearLayout menuSettingLayout = (LinearLayout) menuView
				.findViewById(R.id.item_setting);
		LinearLayout menuShareLayout = (LinearLayout) menuView
				.findViewById(R.id.item_share);
		
		profileItem = menuView.findViewById(R.id.menureltile);
		profileItem.setOnClickListener(this);
		shareItem = menuView.findViewById(R.id.menushare);
		shareItem.setOnClickListener(this);
		
		menuProfileLayout.setOnClickListener(this);
		menuAddLayout.setOnClickListener(this);
		menuMsgLayout.setOnClickListener(this);
		menuSettingLayout.setOnClickListener(this);
		menuShareLayout.setOnClickListener(this);
	}
	
	/**
	 * Two back presses exit: the first shows a toast and arms exitPending, and a second press
	 * before exitPending is cleared finishes the activity.
	 */
	public void handleExitPress() {
		if (!exitPending) {
			exitPending = true;
			Toast.makeText(getApplicationContext(), "再按一次退出程序",Toast.LENGTH_SHORT).show();
			exitHandler.sendEmptyMessageDelayed(0, 2000L);
		} else {
			// Clearing the application's activity list after finish drops the references it
			// registered in onCreate.
			finish();
			((MyApplication) getApplication()).getActivityList().clear();
		}
	}
	
	/**
	 * Asks the server for the current software version; VersionCheckCallBack decides whether to
	 * show the update dialog.
	 */
	public void checkSoftVersion() {
		AjaxParams params = new AjaxParams();
		ApiClient.getInstance().post("softvers/current", params,  new VersionCheckCallBack(this));
	}
	
	/**
	 * Read by showUpdateDialog for the dialog text; updateUrl is kept beside it for the update
	 * action.
	 */
	String updateContent;
	String updateUrl;

	/**
	 * Shows the update prompt with updateContent in the message; StartUpdateClickListener and
	 * DismissDialogClickListener handle the two buttons.
	 */
	public void showUpdateDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("新版本更新提示")
				.setMessage("发现新版本,建议立即更新使用。本次更新内容：" + updateContent)
				.setPositiveButton("更新", new StartUpdateClickListener(this))
				.setNegativeButton("取消", new DismissDialogClickListener(this));
		AlertDialog dialog = builder.create();
		dialog.show();

	}
	
	@Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        case 1:
            if (resultCode == Activity.RESULT_OK) {
                try {
      				// The camera result is read from photo.jpg in the image directory rather than
      				// from the returned intent, since the capture intent was told to write there.
      				InputStream inputStream = DensityUtil.toInputStream(DensityUtil.scaleImage(ImageCompressor.compressImage(new File(DensityUtil.getImageDir()+"/photo.jpg"))));
      				String path = DensityUtil.getImageDir()+System.currentTimeMillis()+".jpg";
      				DensityUtil.saveToFile(path, inputStream);
      				Intent intent = new Intent(this,PhotoActivity.class);
      				intent.putExtra("path", path);
      				startActivity(intent);
                } catch (Exception e) {
      				e.printStackTrace();
      				Toast.makeText(this, "该图片已不存在", Toast.LENGTH_SHORT).show();
      			}
            }
            break;

        case 2:
            if (resultCode == Activity.RESULT_OK) {
                // The gallery pick returns a content URI, which DensityUtil turns into a file path
                // before compression.
                Uri uri = data.getData();
                try {
					InputStream inputStream = DensityUtil.toInputStream(DensityUtil.scaleImage(ImageCompressor.compressImage(new File(DensityUtil.getPathFromUri(uri, this)))));
					String path = DensityUtil.getImageDir()+System.currentTimeMillis()+".jpg";
					DensityUtil.saveToFile(path, inputStream);
					Intent intent = new Intent(this,PhotoActivity.class);
					intent.putExtra("path", path);
					startActivity(intent);
                } catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(this, "该图片已不存在", Toast.LENGTH_SHORT).show();
				}
            }
            break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
	
	
	@Override
	public void onBackPressed() {
		// Back first closes an open expanded or search panel and restores the normal panel; only
		// when neither is shown does it collapse the buttons and start exit handling.
		if (!expandedPanel.isShown() && !searchPanel.isShown()) {
			stopIconAnimation();
			handleExitPress();
		} else {
			expandedPanel.setVisibility(View.GONE);
			normalPanel.setVisibility(View.VISIBLE);
			searchPanel.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View view) {
		// The menu popup is dismissed on every click handled here, including clicks on views
		// outside the menu.
		menuPopup.dismiss();
		switch (view.getId()) {
		case R.id.item_profile:
			Intent intent = new Intent(ParentsMainActivity.this,
					UserinfoActivity.class);
			intent.putExtra("userId", MyApplication.userId);
			startActivity(intent);
			return;
		case R.id.item_message:
			startActivity(new Intent(this, MsgActivity.class));
			return;
		case R.id.item_add:
			startActivity(new Intent(this, AddRelativeActivity.class));
			return;
		case R.id.item_share:
			startActivity(new Intent(this, ShareActivity.class));
			return;
		case R.id.item_setting:
			startActivity(new Intent(this, SettingActivity.class));
			return;
		case R.id.iconBack:
			stopIconAnimation();
			return;
		case R.id.searchicon:
			// Clicks the search text view first, then hides the keyboard and shows the search
			// panel.
			searchButton.callOnClick();
			imm.hideSoftInputFromWindow(searchInput.getWindowToken(),0);
			searchPanel.setVisibility(View.VISIBLE);
			return;
		case R.id.closeSuerch:
			searchPanel.setVisibility(View.GONE);
			return;
		case R.id.top:
			// Jumps the list back to its first position.
			timelineList.setSelection(0, 0);
			return;
		case R.id.guideimageview:
			guideImage.setVisibility(View.GONE);
			return;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		((MyApplication) getApplication()).addActivity(this);
		resendVerification();
		// initData, initViews and initListView must keep this order: the popup needs the screen
		// size and the adapter needs dataList and the list view.
		initData();
		initViews();
		initListView();
		loadCurrentRelation();
		loadUserConfig();
		initNotifySetting();
		initLayoutListener();
		// Starts MsgService on every creation of this screen.
		startService(new Intent(this, MsgService.class));
		if(!NetworkUtil.isNetworkAvailable(this)){
			// The network check only warns; the requests already sent and the version check below
			// still run.
			Toast.makeText(this, "网络连接失败，请检查网络", Toast.LENGTH_LONG).show();
		}
		checkSoftVersion();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent lets onResume read the extras of the newest intent rather
		// than the one that first created the activity.
		setIntent(intent);
	}

	@Override
	protected void onPause() {
		// Unregisters the timeline receiver registered in onResume; an IllegalArgumentException
		// saying the receiver was not registered is ignored, any other is rethrown, and
		// super.onPause always runs.
		try {
			unregisterReceiver(timelineReceiver);
		} catch (IllegalArgumentException e) {
			if (!e.getMessage().contains("Receiver not registered"))
				throw e;
		} finally {
			super.onPause();
		}
	}

	@Override
	protected void onResume() {
		// Extra pixels the target row is taller than the visible area, used to scroll a long row
		// so its lower part shows.
		int rowOverflow = 0;
		super.onResume();
		IntentFilter filter = new IntentFilter();
		filter.addAction("timelineDataChange");
		// The receiver listens for timelineDataChange only while the screen is in the foreground.
		registerReceiver(timelineReceiver, filter);
		stopIconAnimation();
		updateUnreadBadge();
		Intent intent = getIntent();
		// The upload runs only for a "photocallback" intent whose "once" extra is 1;
		// handleUploadIntent removes that extra so it happens once.
		if (("photocallback".equals(intent.getStringExtra("code")))
				&& (intent.getIntExtra("once", 0) == 1)) {
			handleUploadIntent(intent);
		}
		reloadTimeline();
		listAdapter.notifyDataSetChanged();
		// A notification can pass a map with the action's ids and subType; the matching post is
		// found in the database and then located in dataList by id.
		Serializable serializable = intent.getSerializableExtra("location_time_line");
		if (serializable != null) {
			Map<String, String> actionData = (Map<String, String>)serializable;
			String subType = actionData.get("subType");
			Data data = BusinessDataDao.findDataByActionId(actionData);
			if(data!=null){
				// 定位到通知对应的动态
				for (int i = 0; i < dataList.size(); i++) {
					Data entry = (Data) dataList.get(i);
					if (data.getId().intValue() == entry.getId().intValue()) {
						if(MessageType.PIEYHDZ.getCode().equals(subType)||MessageType.PIETPDZ.getCode().equals(subType) || MessageType.CMTSDJPL.getCode().equals(subType)||MessageType.CMTSZJPL.getCode().equals(subType)){
							// The adapter is asked for position i+1 and the row is built fresh
							// with no recycled view, only to measure its height.
							View rowView = listAdapter.getView(i+1, null, timelineList);
							// A measure spec of 0 is UNSPECIFIED, so the row reports its natural
							// height.
							rowView.measure(0, 0);
							// With a 1500-pixel row, a 1920-pixel screen and 128 dp equal to 384
							// pixels, the overflow is 1500 − 1920 + 384 = −36, giving a selection
							// offset of 36.
							rowOverflow = rowView.getMeasuredHeight() - screenHeight + DensityUtil.dip2px(this, 128.0F);
							expandedPanel.setVisibility(View.VISIBLE);
							normalPanel.setVisibility(View.GONE);
						}
						// rowOverflow stays 0 unless the subtype is one of the four listed, so other
						// notifications only bring the row to the top. The selection uses the
						// index plus two.
						timelineList.setSelection(i + 2, 0 - rowOverflow);
						Bundle localBundle = new Bundle();
						// Nulling the extra keeps a later resume from scrolling to the same post
						// again.
						localBundle.putSerializable("location_time_line", null);
						super.getIntent().putExtras(localBundle);
						// The action id must be a numeric string, or Long.valueOf throws.
						BusinessDataDao.markActionsRead(Long.valueOf(entry.getActionId()));
						break;
					}
				}
				// After the loop, the reply panel is bound to the notification's busiActionId even
				// if the post was not found in dataList.
				String busiActionId = actionData.get("busiActionId");
				searchInput.callOnClick();
				CommentHelper.bindReplyPanel(searchPanel, normalPanel, busiActionId, clearButton, recordButton, searchInput, expandedPanel, imm);
			}else{
				Toast.makeText(this, "图片不存在", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Handles the layout's photo buttons: every photo action first collapses the fan-out through
	 * the overlay, then opens the gallery with request 2 or the camera with request 1.
	 */
	public void sendimg(View view) {
		switch (view.getId()) {
		// The small buttons and the large ones are swapped: the left small button opens the
		// gallery but the left large one opens the camera.
		case R.id.leftbutton_normal:
			overlayView.callOnClick();
			Intent intent_photo = new Intent(Intent.ACTION_PICK, null);
			intent_photo.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			startActivityForResult(intent_photo, 2);
			return;
		case R.id.rightbutton_normal:
			overlayView.callOnClick();
			Intent intent_camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera writes its full-size image to photo.jpg, which onActivityResult reads for
			// request 1.
			String file = DensityUtil.getImagePath("photo.jpg");
			Uri uri = Uri.fromFile(new File(file));
			intent_camera.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(intent_camera, 1);
			return;
		case R.id.rightbutton_big:
			overlayView.callOnClick();
			Intent intent_photo_2 = new Intent(Intent.ACTION_PICK, null);
			intent_photo_2.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			startActivityForResult(intent_photo_2, 2);
			return;
		case R.id.leftbutton_big:
			overlayView.callOnClick();
			Intent intent_camera_2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			String file_2 = DensityUtil.getImagePath("photo.jpg");
			Uri uri_2 = Uri.fromFile(new File(file_2));
			intent_camera_2.putExtra(MediaStore.EXTRA_OUTPUT, uri_2);
            startActivityForResult(intent_camera_2, 1);
			return;
		case R.id.centerlayout:
			// Tapping the center toggles between fanning out and collapsing, but only while
			// animEnabled is true.
			if(animEnabled){
				if (!animating) {
					startIconAnimation();
				}else {
					stopIconAnimation();
				}
			}
			return;
		default:
			break;
		}
	}

	/**
	 * Toggles the full-screen menu popup below the menu icon's parent view.
	 */
	public void showmenu(View view) {
		if(!menuPopup.isShowing()){
			menuPopup.showAsDropDown((View) this.menuIcon.getParent());
		}else{
			menuPopup.dismiss();
		}
		// Menu listeners are rebound on every toggle, whether the popup opened or closed.
		initMenuItems();
	}
}
