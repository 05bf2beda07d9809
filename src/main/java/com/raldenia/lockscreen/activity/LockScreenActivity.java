/*
 * Full-screen lock screen shown over the keyguard, with a wallpaper, a header holding the user's
 * avatar and name, a clock, date and status text, and a message list, driven by a swipe gesture.
 * onCreate creates a ContentLoader, sets the window flags, finds the views, starts a clock thread
 * and may show a first-use settings dialog. The views sit in public fields, and the loader, swipe
 * listener, receiver and clock handler are each given this activity. Every resume refreshes the
 * content, and a "setting" extra delivered through onNewIntent makes the next resume show the
 * given image in the avatar view.
 */
package com.raldenia.lockscreen.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldenia.lockscreen.handler.ClockHandler;
import com.raldenia.lockscreen.listener.SwipeGestureListener;
import com.raldenia.lockscreen.loader.ContentLoader;
import com.raldenia.lockscreen.task.ClockTask;
import com.raldenia.qiangua.R;
import com.raldenia.qiangua.bean.ImagesData;
import com.raldenia.qiangua.bean.MyApplication;
import com.raldenia.qiangua.bean.User;
import com.raldenia.qiangua.common.UserAttribute;
import com.raldenia.qiangua.mylayout.LockScreenSettingDialog;
import com.raldenia.qiangua.util.DbManager;
import com.raldenia.qiangua.util.DensityUtil;
import com.raldenia.qiangua.util.PrefsUtil;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class LockScreenActivity extends Activity {

	private RelativeLayout rootLayout;
	private GestureDetector gestureDetector;
	public ImageView avatarImage;
	public TextView nameText;
	public TextView dateText;
	public TextView statusText;
	public TextView timeText;
	public TextView weekText;
	public TextView slideHintText;
	public ImageView wallpaperImage;
	public LinearLayout bottomPanel;
	private LockScreenReceiver dataChangeReceiver;
	private SwipeGestureListener gestureListener;
	public View bgView;
	private View hintView;
	public View headerView;
	public ContentLoader controller;
	public LockScreeListView messageList;
	public View leftPanel;
	public View rightPanel;
	public String shownPath;
	public View messageHeader;
	
	/**
	 * Locks portrait and builds the gesture detector that onTouchEvent uses. The clock runs on a
	 * separate thread, which is given a ClockHandler bound to this activity.
	 */
	private void startLoading() {
		// rootLayout is found in initViews, which is why onCreate calls initViews before this
		// method.
		rootLayout.setBackgroundColor(Color.BLACK);
		super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		gestureListener = new SwipeGestureListener(this);
		gestureDetector = new GestureDetector(this, gestureListener);
		Thread clockThread = new Thread(new ClockTask(new ClockHandler(this)));
		clockThread.start();
	}

	private void initViews() {
		// Created and registered once here for "timelineDataChange", and unregistered in onDestroy.
		dataChangeReceiver = new LockScreenReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("timelineDataChange");
		registerReceiver(dataChangeReceiver, filter);
		wallpaperImage = (ImageView) findViewById(R.id.wallpaper);
		// The wallpaper is decoded through DensityUtil from a drawable, not set from the layout.
		Bitmap image = DensityUtil.loadBitmap(this, R.drawable.info_background);
		wallpaperImage.setImageBitmap(image);
		// The thin font from assets is applied only to the time text; the name text uses the
		// app-wide typeface.
		Typeface font = Typeface.createFromAsset(getAssets(), "Helvetica_LT_33_Thin_Extended.ttf");
		rootLayout = (RelativeLayout) super.findViewById(R.id.root_layout);
		headerView = findViewById(R.id.header);
		bottomPanel = (LinearLayout) findViewById(R.id.bottom_panel);
		avatarImage = (ImageView) super.findViewById(R.id.avatar_image);
		nameText = (TextView) super.findViewById(R.id.name_text);
		leftPanel = super.findViewById(R.id.left_panel);
		rightPanel = super.findViewById(R.id.right_panel);
		messageList = (LockScreeListView) findViewById(R.id.message_list);
		bgView = super.findViewById(R.id.bg_view);
		dateText = (TextView) findViewById(R.id.date_text);
		statusText = (TextView) findViewById(R.id.status_text);
		messageHeader = findViewById(R.id.message_header);
		hintView = findViewById(R.id.hint);
		Animation rightSlide = AnimationUtils.loadAnimation(this, R.anim.hint_rightslide);
		rightSlide.setFillAfter(true);
		hintView.startAnimation(rightSlide);
		// On KitKat and later the header gets a top margin of twice the pixel value of 20dp, so it
		// sits below the translucent status bar set in setWindowFlags. For example, if 20dp
		// converts to 60px, the margin is 120px.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) headerView.getLayoutParams();
			params.setMargins(0, DensityUtil.dpToPx(this, 20.0F)*2, 0, 0);
			headerView.setLayoutParams(params);
		}
		nameText.setTypeface(MyApplication.typeface);
		nameText.setOnClickListener(new LockScreenExpandListener(this));
		timeText = (TextView) super.findViewById(R.id.time_text);
		weekText = (TextView) super.findViewById(R.id.week_text);
		slideHintText = (TextView) super.findViewById(R.id.slide_status);
		slideHintText.setText("向右滑动解锁");
		slideHintText.setVisibility(View.GONE);
		timeText.setTypeface(font);
	}

	/**
	 * FLAG_SHOW_WHEN_LOCKED shows the activity above the system lock screen, and
	 * FLAG_DISMISS_KEYGUARD dismisses a keyguard that is not secure. The translucent flags let the
	 * layout extend under the status and navigation bars. This method runs before setContentView,
	 * as requestWindowFeature requires.
	 */
	@SuppressWarnings("deprecation")
	private void setWindowFlags() {
		// To show the window without a title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);// 透明状态栏
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
	}
	
	/**
	 * 显示锁屏设置框
	 */
	private void showRoleDialog(){
		// The dialog appears only while the stored lockscreensetting preference is empty and the
		// user's role id equals ROLE_ZINV. The user must exist in the local table, because
		// getRoleId is called on the result without a check.
		String record=PrefsUtil.getPref(MyApplication.userId, "lockscreensetting", this);
		if("".equals(record)){
			User user=DbManager.findUser(MyApplication.userId);
			if(UserAttribute.ROLE_ZINV.getValue().toString().equals(user.getRoleId())){
				LockScreenSettingDialog lockScreenSettingDialog=new LockScreenSettingDialog(this,R.style.mystyle);
				lockScreenSettingDialog.setCanceledOnTouchOutside(false);
				lockScreenSettingDialog.show();
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 reloads the photos whatever the resultCode is; any other request code is
		// ignored.
		if (requestCode == 1) {
			controller.loadNewPhotos();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The loader is created before super.onCreate, so it exists before any view, listener or
		// receiver that uses it is set up.
		controller = new ContentLoader(this);
		super.onCreate(savedInstanceState);
		// To show the window without a title bar
		setWindowFlags(); // Set flags to the window
		super.setContentView(R.layout.activity_lockscreen);
		initViews(); // Initialize widgets views
		startLoading(); // Start to load data
		showRoleDialog();//显示锁屏设置框
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(dataChangeReceiver);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Menu and Back are consumed by returning true, so neither key closes the lock screen; all
		// other keys get default handling.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Only a new intent with a "setting" extra has any effect. That extra and the ImagesData
		// stored under its class name are copied onto the current intent, which becomes the
		// activity's intent, so the onResume that follows finds them.
		if (intent.hasExtra("setting")) {
			Intent current = super.getIntent();
			current.putExtra("setting", intent.getStringExtra("setting"));
			Bundle bundle = new Bundle();
			bundle.putSerializable(ImagesData.class.getName(),intent.getSerializableExtra(ImagesData.class.getName()));
			current.putExtras(bundle);
			setIntent(current);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Intent intent = super.getIntent();
		gestureListener.resetPosition();
		// The "setting" extra is removed after use, so later resumes do not display the image
		// again.
		if (intent.hasExtra("setting")) {
			ImagesData image = (ImagesData) super.getIntent().getSerializableExtra(ImagesData.class.getName());
			controller.displayImage(avatarImage, image);
			intent.removeExtra("setting");
		}
		// The bottom panel and the message header are hidden again on every resume before the
		// loader refreshes the content.
		bottomPanel.setVisibility(View.GONE);
		messageHeader.setVisibility(View.GONE);
		controller.refresh();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch on the activity goes to the detector built in startLoading, and its result
		// tells Android whether the event was handled.
		return gestureDetector.onTouchEvent(event);
	}
}
