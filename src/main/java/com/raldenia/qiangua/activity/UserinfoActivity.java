/*
 * Profile screen for the user whose id arrives in the userId extra. It draws the header from the
 * User cached by DbManager. It builds a tab pager with three pages for the logged-in user's own
 * profile and two for anyone else. It also asks the server for fresh data via user/get, and the
 * reply goes to UserInfoCallback with this activity. onResume rereads the user and stats from the
 * database and rebinds the header every time. Many fields are public, and selectTab and
 * bindUserInfo are package-visible, so helper classes in the package can reach this activity's
 * views.
 */
package com.raldenia.qiangua.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.raldenia.qiangua.R;
import com.raldenia.qiangua.adapter.FragmentsPagerAdapter;
import com.raldenia.qiangua.bean.MyApplication;
import com.raldenia.qiangua.bean.User;
import com.raldenia.qiangua.bean.UserStat;
import com.raldenia.qiangua.common.ApiClient;
import com.raldenia.qiangua.common.UserAttribute;
import com.raldenia.qiangua.fragment.HomeListFragment;
import com.raldenia.qiangua.fragment.TimelineFragment;
import com.raldenia.qiangua.fragment.UserTimelineFragment;
import com.raldenia.qiangua.util.DateFormatUtil;
import com.raldenia.qiangua.util.DbManager;
import com.raldenia.qiangua.xmpp.layout.RecordButton;

import net.tsz.afinal.http.AjaxParams;

public class UserinfoActivity extends FragmentActivity implements
		View.OnClickListener {
	public ImageView sendIcon;
	public LinearLayout tabBar;
	public ViewPager viewPager;
	public EditText editText;
	public View topView;
	public View maskView;
	public InputMethodManager inputManager;
	public View popupView;
	private Fragment[] fragments;
	public String userId;
	public UserTimelineFragment fragment;
	private ImageView tabIcon1;
	private ImageView tabIcon2;
	private ImageView tabIcon3;
	private ImageView tabBackground1;
	private ImageView tabBackground2;
	private ImageView tabIcon3Background;
	private ImageView avatarImage;
	private ImageView genderIcon;
	private TextView titleText;
	private BitmapUtils bitmapUtils;
	User user;
	private TextView editButton;
	private TextView birthdayText;
	private TextView daysText;
	private TextView picsText;
	private TextView friendsText;
	public View headerView;
	public RecordButton recordButton;
	private int screenWidth;
	int screenHeight;
	boolean isOwnProfile;
	/**
	 * Watches layout changes of the root content view, so it needs topView from initViews;
	 * UserinfoKeyboardLayoutListener receives this activity.
	 */
	private void setupLayoutListener() {
		topView.getViewTreeObserver().addOnGlobalLayoutListener(
				new UserinfoKeyboardLayoutListener(this));

	}

	/**
	 * Resets all three tabs to unselected, then highlights the one at index; for example
	 * selectTab(1) leaves only the photo tab selected, and an index outside 0 to 2 leaves every
	 * tab unselected.
	 */
	final void selectTab(int index) {
		tabIcon1.setImageResource(R.drawable.composerbar_story);
		tabBackground1.setBackground(null);
		tabIcon2.setImageResource(R.drawable.composerbar_photo);
		tabBackground2.setBackground(null);
		tabIcon3.setImageResource(R.drawable.composerbar_chat);
		tabIcon3Background.setBackground(null);

		switch (index) {
		case 0:
			tabIcon1.setImageResource(R.drawable.composerbar_story_selected);
			tabBackground1.setBackgroundResource(R.drawable.composerbar_button_background);
			break;
		case 1:
			tabIcon2.setImageResource(R.drawable.composerbar_photo_selected);
			tabBackground2.setBackgroundResource(R.drawable.composerbar_button_background);
			break;
		case 2:
			tabIcon3.setImageResource(R.drawable.composerbar_chat_selected);
			tabIcon3Background.setBackgroundResource(R.drawable.composerbar_button_background);
			break;
		}
	}

	/**
	 * The own profile is detected by comparing the extra with MyApplication.userId, and only then
	 * is the third tab shown, matching the three-entry array. fragment keeps the
	 * UserTimelineFragment at index 1 in both cases so it can be reached directly.
	 */
	private void initFragments() {
		if (userId.equals(MyApplication.userId)) {
			fragments = new Fragment[3];
			fragments[0] = new TimelineFragment();
			fragment = new UserTimelineFragment();
			fragments[1] = fragment;
			fragments[2] = new HomeListFragment();
			tabBar.getChildAt(2).setVisibility(View.VISIBLE);
		} else {
			fragments = new Fragment[2];
			fragments[0] = new TimelineFragment();
			fragment = new UserTimelineFragment();
			fragments[1] = fragment;
			tabBar.getChildAt(2).setVisibility(View.GONE);
		}
	}

	private void loadUserInfo(){
		AjaxParams params = new AjaxParams();
		params.put("userId", userId);
		ApiClient.getInstance().post("user/get", params, new UserInfoCallback(this));
	}
	
	/**
	 * Needs fragments from initFragments. It also fetches bitmapUtils, which bindUserInfo and
	 * onBackPressed use, so it must run before onResume.
	 */
	private void initViewPager() {
		DisplayMetrics outMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		screenWidth = outMetrics.widthPixels;
		screenHeight = outMetrics.heightPixels;

		inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		viewPager = (ViewPager) this.findViewById(R.id.pager);

		FragmentsPagerAdapter adapter = new FragmentsPagerAdapter(
				getSupportFragmentManager(), fragments);
		viewPager.setAdapter(adapter);
		bitmapUtils = MyApplication.getBitmapUtils();
	}

	/**
	 * For another user the title shows their name, so user must already be loaded. The edit button
	 * is hidden for the ROLE_ZINV role and relabelled otherwise. On the own profile it keeps its
	 * layout state.
	 */
	private void initViews() {
		topView = findViewById(R.id.content);
		tabIcon1 = (ImageView) findViewById(R.id.tab_home);
		tabIcon2 = (ImageView) findViewById(R.id.tab_hot);
		tabIcon3 = (ImageView) findViewById(R.id.tab_user);
		tabBackground1 = (ImageView) findViewById(R.id.tab_home_background);
		tabBackground2 = (ImageView) findViewById(R.id.tab_hot_background);
		tabIcon3Background = (ImageView) findViewById(R.id.tab_user_background);
		titleText = (TextView) findViewById(R.id.custom_title_title);
		editButton = (TextView)findViewById(R.id.right_button);
		tabBar = (LinearLayout) findViewById(R.id.tab_bar_layout);
		genderIcon = (ImageView) findViewById(R.id.gender_icon);
		birthdayText = (TextView) findViewById(R.id.birthday);
		avatarImage = (ImageView) findViewById(R.id.avatar_image);
		headerView = findViewById(R.id.header);
		daysText = (TextView)findViewById(R.id.days);
		picsText = (TextView)findViewById(R.id.pics);
		friendsText = (TextView)findViewById(R.id.friends);

		if(userId.equals(MyApplication.userId)){
			titleText.setText("我的牵挂");
		}else{
			titleText.setText(user.getName());
			if(UserAttribute.ROLE_ZINV.getValue().toString().equals(user.getRoleId())){
				editButton.setVisibility(View.GONE);
			}else{
				editButton.setText("帮他编辑");
			}
		}

	}

	/**
	 * A field keeps its current display when its source has no usable value: a birthday that is
	 * null, empty or the text null, a gender matching neither known value, or no UserStat row in
	 * the database.
	 */
	final void bindUserInfo() {
		String avatarUrl = user.getPhotoPath();
		bitmapUtils.display(avatarImage, avatarUrl);
		
		avatarUrl.indexOf("default");
		
		String birthDay = user.getBirthDay();
		if(birthDay!=null&&!"".equals(birthDay)&&!birthDay.equals("null")){
			birthdayText.setText(DateFormatUtil
					.formatMonthDay(birthDay));
		}
		String gender = user.getUserSex();
		if (UserAttribute.GENDER_NAN.getValue().toString().equals(gender)) {
			genderIcon.setImageResource(R.drawable.male);
		} else if (UserAttribute.GENDER_NV.getValue().toString().equals(gender)) {
			genderIcon.setImageResource(R.drawable.female);
		}
		
		//get user stat
		UserStat userStat = DbManager.findUserStat(userId);
		if(userStat!=null){
			daysText.setText(userStat.getDays());
			picsText.setText(userStat.getPics());
			friendsText.setText(userStat.getFriends());
		}

	}

	/**
	 * Called on every resume; each setter replaces the previous listener, so repeated calls add no
	 * duplicates.
	 */
	private void setListeners() {
		tabIcon1.setOnClickListener(this);
		tabIcon2.setOnClickListener(this);
		tabIcon3.setOnClickListener(this);
		viewPager.setOnPageChangeListener(new PageChangeListener(this));		
	}
	
	/**
	 * Calls finish directly, so unlike onBackPressed it neither hides an open popup nor flushes
	 * the bitmap cache.
	 */
	public void back(View v){
		finish();
	}
	
	/**
	 * Opens the editor for the profile being viewed, which need not be the logged-in user.
	 */
	public void editinfo(View v){
		Intent intent = new Intent(this,EditInfoActivity.class);
		intent.putExtra("userId", userId);
		startActivity(intent);
	}

	/**
	 * user is loaded before initViews, which reads its name; initViews must set tabBar before
	 * initFragments, and fragments must exist before initViewPager.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userinfo_activity);
		((MyApplication)getApplication()).addActivity(this);
		userId = getIntent().getStringExtra("userId");
		user = DbManager.findUser(userId);
		initViews();
		initFragments();
		initViewPager();
		loadUserInfo();
		setupLayoutListener();
	}

	/**
	 * While the popup is visible, back only hides it and its mask and the activity stays open;
	 * otherwise the activity closes and the bitmap cache is flushed.
	 */
	@Override
	public void onBackPressed() {
		if (popupView != null && popupView.isShown()) {
			popupView.setVisibility(View.GONE);
			maskView.setVisibility(View.GONE);
		} else {
			super.onBackPressed();
			bitmapUtils.flushCache();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tab_home:
			viewPager.setCurrentItem(0);
			break;
		case R.id.tab_hot:
			viewPager.setCurrentItem(1);
			break;
		// Page 2 exists only on the own profile, the only case where this tab is visible.
		case R.id.tab_user:
			viewPager.setCurrentItem(2);
			break;
		}

	}

	/**
	 * The user is reread so the header shows the current database state when the screen returns to
	 * the front.
	 */
	@Override
	protected void onResume() {
		user = DbManager.findUser(userId);
		bindUserInfo();
		setListeners();
		super.onResume();
	}
	
	String loadingText = "正在刷新";
	

}
