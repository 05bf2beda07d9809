/*
 * Shows one stored image full-screen in a ViewPager, with a top and a bottom bar holding the
 * owner's avatar, like and comment counts, the attached text or voice comment, and the like,
 * reply, record and notify buttons. onCreate reads the extras first. initViews then builds the
 * image list, finds the image whose URL matches the "path" extra, fills the bars for it and opens
 * the pager on it. onPageSelected repeats the same filling for each page the user moves to. Every
 * click and record listener is handed this activity, and opening an image in the USERSDZP state
 * moves it to USERYDZP in the database.
 */
package com.raldenia.lockscreen.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldenia.lockscreen.control.BusinessDataDao;
import com.raldenia.qiangua.R;
import com.raldenia.qiangua.activity.ParentsMainActivity;
import com.raldenia.qiangua.activity.UserinfoActivity;
import com.raldenia.qiangua.bean.Data;
import com.raldenia.qiangua.bean.ImagesData;
import com.raldenia.qiangua.bean.MyApplication;
import com.raldenia.qiangua.bean.User;
import com.raldenia.qiangua.common.MessageState;
import com.raldenia.qiangua.util.DbManager;
import com.raldenia.qiangua.util.PrefsUtil;
import com.raldenia.qiangua.util.VoicePlayerBinder;
import com.raldenia.qiangua.xmpp.layout.RecordButton;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ImageDetailsActivity extends Activity implements OnPageChangeListener {

	private RecordButton recordButton;
	private ImageView contentImage;
	private TextView likeCount, commentCount;
	private ImageView photoView, actionButton, menuButton;
	ImageView notifyButton, likeButton;
	private ViewPager pager;
	TextView contentText;
	/**
	 * Images the pager pages through: either all stored images or the ones filtered for a profile.
	 * Pager positions index into this list, since onPageSelected reads images.get(position).
	 */
	List images;
	/**
	 * Set only when the screen is opened from UserinfoActivity; otherwise it stays null and
	 * backtotimeline passes null as the userId extra.
	 */
	private String userId;

	/**
	 * 若为true，显示录音按钮并隐藏回复按钮
	 */
	private boolean fromGrid;
	// 当前图片；已选中的图片
	ImagesData currentImage, notifyImage;
	/**
	 * The careUserBusiEditActionServiceImpl record that belongs to currentImage. Its action id
	 * keys the praise, discussion and hasPraise lookups.
	 */
	Data currentData;
	private Animation topShowAnim, bottomShowAnim, topHideAnim, bottomHideAnim;
	/**
	 * Starts true because both bars are shown at launch; toggleBars flips it on each call.
	 */
	private boolean barsVisible = true;
	// 顶部栏
	View topBar;
	// 底部栏
	View bottomBar;
	/**
	 * When true, backtotimeline adds the extra Refresh with value 1 to the intent it starts.
	 */
	boolean refreshNeeded = false;

	/**
	 * 设置动画
	 */
	private void initAnimations() {
		// A single end listener is attached only to topHideAnim, so the end of a hide is reported
		// once even though both bars animate.
		ImageDetailsAnimationEndListener listener = new ImageDetailsAnimationEndListener(
				this);
		// 将动画文件加载到内存
		topShowAnim = AnimationUtils.loadAnimation(this,
				R.anim.image_details_top_show);
		// setFillAfter holds each bar at the last frame of its animation. toggleBars never sets a
		// bar GONE when hiding, so the hide animation alone moves it out of view.
		topShowAnim.setFillAfter(true);
		bottomShowAnim = AnimationUtils.loadAnimation(this,
				R.anim.image_details_bottom_show);
		bottomShowAnim.setFillAfter(true);
		topHideAnim = AnimationUtils.loadAnimation(this,
				R.anim.image_details_top_hide);
		topHideAnim.setFillAfter(true);
		topHideAnim.setAnimationListener(listener);
		bottomHideAnim = AnimationUtils.loadAnimation(this,
				R.anim.image_details_bottom_hide);
		bottomHideAnim.setFillAfter(true);
	}

	// 渐显渐隐切换属性栏
	public void toggleBars() {
		// Showing makes the bars VISIBLE before animating them in and makes the four buttons
		// clickable again. Hiding only starts the hide animations and makes the buttons
		// unclickable, so taps on the views that remain do nothing; recordButton is left
		// untouched.
		if (!barsVisible) {
			topBar.setVisibility(View.VISIBLE);
			bottomBar.setVisibility(View.VISIBLE);
			topBar.startAnimation(topShowAnim);
			bottomBar.startAnimation(bottomShowAnim);
			actionButton.setClickable(true);
			likeButton.setClickable(true);
			notifyButton.setClickable(true);
			menuButton.setClickable(true);
			barsVisible = true;
		} else {
			topBar.startAnimation(topHideAnim);
			bottomBar.startAnimation(bottomHideAnim);
			actionButton.setClickable(false);
			likeButton.setClickable(false);
			notifyButton.setClickable(false);
			menuButton.setClickable(false);
			barsVisible = false;
		}
	}

	/**
	 * Returns to UserinfoActivity when the "class" extra ends with that name, and to
	 * ParentsMainActivity otherwise. The current record's action id is sent in a HashMap stored
	 * under location_time_line.
	 */
	private void backtotimeline() {
		Intent intent;// 创建Intent
		if (getIntent().getStringExtra("class") != null
				&& getIntent().getStringExtra("class").endsWith(
						"UserinfoActivity")) {
			intent = new Intent(this, UserinfoActivity.class);
		} else {
			intent = new Intent(this, ParentsMainActivity.class);
		}
		final Bundle configBundle = new Bundle();
		HashMap config = new HashMap();
		// currentData must already be set, which happens when initViews matches an image or after
		// any page change.
		config.put("busiActionId", currentData.getActionId());
		configBundle.putSerializable("location_time_line", config);
		// The target is started as a new task, and finish() then removes this screen, so Back from
		// the target does not return here.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("userId", userId);
		intent.putExtras(configBundle);
		if (refreshNeeded) {
			intent.putExtra("Refresh", 1);
		}
		startActivity(intent);
		finish();
	}

	private void initViews() {
		// 标题栏菜单按钮
		menuButton = (ImageView) findViewById(R.id.menu_button);
		recordButton = (RecordButton) findViewById(R.id.record_button);
		// 左下角头像
		photoView = (ImageView) findViewById(R.id.photo);
		// 录制评论按钮
		actionButton = (ImageView) findViewById(R.id.action_button);
		// 喜爱按钮
		likeButton = (ImageView) findViewById(R.id.like_button);
		// 喜爱人数
		likeCount = (TextView) findViewById(R.id.like_view);
		// 评论人数
		commentCount = (TextView) findViewById(R.id.comment_view);
		// 评论语音
		contentImage = (ImageView) findViewById(R.id.content_image);
		// 评论文字
		contentText = (TextView) findViewById(R.id.content_text);
		// 主圈展示区
		pager = (ViewPager) findViewById(R.id.pager);
		notifyButton = (ImageView) findViewById(R.id.notify_button);
		topBar = findViewById(R.id.top_bar);
		bottomBar = findViewById(R.id.bottom_bar);
		// 设置record button是否可用
		if (fromGrid) {
			actionButton.setVisibility(View.GONE);
			recordButton.setVisibility(View.VISIBLE);
		} else {
			actionButton.setVisibility(View.VISIBLE);
			recordButton.setVisibility(View.GONE);
		}
		// From a profile, each image is kept or dropped by the targetUserId of its
		// careUserBusiEditActionServiceImpl record. On one's own profile only targets of "-1"
		// stay; on another user's profile only targets equal to that user's id stay. For example,
		// with userId "7" and targets "-1", "7" and "3", only the second image is kept.
		if (getIntent().getStringExtra("class") != null
				&& getIntent().getStringExtra("class").endsWith(
						"UserinfoActivity")) {
			userId = getIntent().getStringExtra("userId");
			List allImages = DbManager.findAllImagesWithSql();
			images = new ArrayList();
			for (int i = 0; i < allImages.size(); i++) {
				// The record lookup is dereferenced directly, so every image needs a matching
				// record, and the userId extra must be present for the equals calls below.
				String targetUserId = DbManager.findDataByIdAndType(((ImagesData) allImages.get(i)).getData(),
						"careUserBusiEditActionServiceImpl").getTargetUserId();
				if (userId.equals(MyApplication.userId)) {// 查看自己时只取targetUserId为-1的图片
					if ("-1".equals(targetUserId)) {
						images.add(allImages.get(i));
					}
				} else if (userId.equals(targetUserId)) {
					images.add(allImages.get(i));
				}
			}
		} else {
			images = DbManager.findAllImagesWithSql();
		}
		// URL of the thumbnail that was tapped; it chooses the starting page.
		String thumbnailPath = getIntent().getStringExtra("path");
		// 显示大图的序号
		int selected = 0;
		// 查询对应大图的左下角头像框数据
		for (int i = 0; i < images.size(); i++) {
			// Linear scan in which the first URL match wins and break ends the loop. The code
			// after the loop relies on this match having set currentData and the like button's
			// tag.
			if (((ImagesData) images.get(i)).getUrl().equals(thumbnailPath)) {
				selected = i;
				currentImage = (ImagesData) images.get(i);
				// 更新图片状态
				if (currentImage.getState().equals(MessageState.USERSDZP.getCode())) {
					// Only an image still in USERSDZP is changed and written back, so revisiting
					// it causes no further database write.
					currentImage.setState(MessageState.USERYDZP.getCode());
					BusinessDataDao.updateImageState(currentImage);// 更新图片数据库
				}
				// 查询相应的评论的数据
				currentData = DbManager.findDataByIdAndType(
						currentImage.getData(), "careUserBusiEditActionServiceImpl");
				// Both counts default to zero and are replaced by the list sizes when the lookups
				// return non-null. For example, three praises gives "3人喜欢，".
				likeCount.setText("0人喜欢，");
				commentCount.setText("0条评论");
				if (DbManager.findPraisesByBusiId(currentData.getActionId()) != null) {
					likeCount.setText(DbManager.findPraisesByBusiId(
							currentData.getActionId()).size()
							+ "人喜欢，");
				}
				if (DbManager.findDiscussByBusiId(currentData.getActionId()) != null) {
					commentCount.setText(DbManager.findDiscussByBusiId(
							currentData.getActionId()).size()
							+ "条评论");
				}
				// 左下角头像
				User user = DbManager.findUser(Data.getOwner(currentData));
				// The avatar is loaded only if the owner is found in the local user table;
				// otherwise photoView keeps its layout image.
				if (user != null) {
					MyApplication.getBitmapUtils().display(photoView,
							user.getPhotoPath());
				}
				// 点赞按钮图标
				if (DbManager.hasPraise(currentData.getActionId(),
						MyApplication.userId)) {// 用户点过赞
					// Tag 1 means the current user has already liked this record and 0 means not.
					// The icon choice after the loop reads this tag.
					likeButton.setTag(1);
				} else {
					likeButton.setTag(0);
				}
				break;
			}
		}
		// 点赞按钮图标
		if (((Integer) likeButton.getTag()) == 1) {
			likeButton.setImageResource(R.drawable.left_bottom_press);
		} else {
			likeButton.setImageResource(R.drawable.left_bottom_normal);
		}
		// contentType "2" shows the voice player bound to currentData. "1" shows the text, but
		// only when it is not null, not empty and not the literal "null". Any other case hides
		// both views.
		if ("2".equals(currentData.getContentType())) {// 语音评论
			contentImage.setVisibility(View.VISIBLE);
			VoicePlayerBinder.bindVoicePlayerData(contentImage, currentData);
			contentText.setVisibility(View.GONE);
		} else if ("1".equals(currentData.getContentType())
				&& currentData.getContent() != null
				&& !"".equals(currentData.getContent())
				&& !"null".equals(currentData.getContent())) {// 文字评论
			contentImage.setVisibility(View.GONE);
			contentText.setVisibility(View.VISIBLE);
			contentText.setText(currentData.getContent());
		} else {
			contentImage.setVisibility(View.GONE);
			contentText.setVisibility(View.GONE);
		}
		// The notify icon shows as pressed and becomes unclickable only when this image is the one
		// BusinessDataDao reports as selected and the user's "notify" preference is the string
		// "true". Ids are compared as int values, not as Integer objects.
		if (notifyImage != null
				&& notifyImage.getId().intValue() == currentImage.getId()
						.intValue()
				&& "true".equals(PrefsUtil.getPref(MyApplication.userId,
						"notify", this))) {
			notifyButton.setImageResource(R.drawable.right_bottom_press);
			notifyButton.setClickable(false);
		} else {
			notifyButton.setImageResource(R.drawable.right_bottom_normal);
			notifyButton.setClickable(true);
		}
		// Set the pager with an adapter
		ImagePagerAdapter adapter = new ImagePagerAdapter(this);
		// selected is applied after the adapter is set, and the page listener is attached only
		// afterwards. So this setCurrentItem does not fire onPageSelected, and initViews has
		// already filled the bars itself.
		pager.setAdapter(adapter);
		pager.setCurrentItem(selected);
		pager.setOnPageChangeListener(this);
		pager.setEnabled(false);
	}

	/**
	 * 读取intent参数
	 */
	private void readIntentExtras() {
		// A missing "from" extra reads as false. notifyImage is null-checked wherever it is
		// compared.
		fromGrid = getIntent().getBooleanExtra("from", false);
		notifyImage = BusinessDataDao.findSelectedImage();
	}

	// 绑定事件监听器
	private void bindListeners() {
		actionButton.setOnClickListener(new ParentsMainClickListener(this));// 回复信息文本框
		likeButton.setOnClickListener(new LikeClickListener(this));// 点赞
		contentText.setOnClickListener(new ImageDetailsExpandListener(this));// 文本框点击展开
		// 语音评论
		recordButton.setSavePath(MyApplication.AppPath + File.separator
				+ "test.amr");
		// Called with the result of a finished recording, which RecordButton saves to the fixed
		// path set on the line above.
		recordButton.setOnFinishedRecordListener(new CommentSubmitListener(this));
		notifyButton.setOnClickListener(new LockSetClickListener(this));
	}

	/**
	 * 返回按钮
	 * 
	 * @param back
	 */
	public void backtotimeline(View back) {
		// The View parameter fits an android:onClick handler. It calls onBackPressed rather than
		// the private backtotimeline, so no intent or Refresh extra is built.
		onBackPressed();
	}

	// 页面创建
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// To show the window without a title bar
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, because Android rejects it once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_details);
		((MyApplication) getApplication()).addActivity(this);
		// Must run before initViews, which reads fromGrid and notifyImage.
		readIntentExtras();
		// initAnimations and bindListeners use views that initViews finds, so initViews must come
		// first.
		initViews();
		initAnimations();
		bindListeners();
	}

	// 主圈滑动
	@Override
	public void onPageSelected(int position) {
		// Redoes the per-image setup from initViews for the new page. Unlike initViews, it first
		// resets the avatar to default_photo, so an owner missing from the user table does not
		// leave the previous page's face showing. It also sets the like icon in the same step as
		// the tag.
		currentImage = (ImagesData) images.get(position);
		// 更新图片状态
		if (currentImage.getState().equals(MessageState.USERSDZP.getCode())) {
			currentImage.setState(MessageState.USERYDZP.getCode());
			BusinessDataDao.updateImageState(currentImage);// 更新图片数据库
		}
		// 查询相应的评论的数据
		currentData = DbManager.findDataByIdAndType(currentImage.getData(),
				"careUserBusiEditActionServiceImpl");
		photoView.setImageResource(R.drawable.default_photo);
		// 左下角头像
		User user = DbManager.findUser(Data.getOwner(currentData));
		if (user != null) {
			MyApplication.getBitmapUtils().display(photoView,
					user.getPhotoPath());
		}
		likeCount.setText("0人喜欢，");
		commentCount.setText("0条评论");
		if (DbManager.findPraisesByBusiId(currentData.getActionId()) != null) {
			likeCount.setText(DbManager.findPraisesByBusiId(
					currentData.getActionId()).size()
					+ "人喜欢，");
		}
		if (DbManager.findDiscussByBusiId(currentData.getActionId()) != null) {
			commentCount.setText(DbManager.findDiscussByBusiId(
					currentData.getActionId()).size()
					+ "条评论");
		}
		// 点赞按钮图标
		if (DbManager.hasPraise(currentData.getActionId(), MyApplication.userId)) {// 用户点过赞
			likeButton.setTag(1);// 标记用户为点赞
			likeButton.setImageResource(R.drawable.left_bottom_press);
		} else {
			likeButton.setTag(0);// 标记用户未点赞
			likeButton.setImageResource(R.drawable.left_bottom_normal);
		}
		if ("2".equals(currentData.getContentType())) {// 语音评论
			contentImage.setVisibility(View.VISIBLE);
			VoicePlayerBinder.bindVoicePlayerData(contentImage, currentData);
			contentText.setVisibility(View.GONE);
		} else if ("1".equals(currentData.getContentType())
				&& currentData.getContent() != null
				&& !"".equals(currentData.getContent())
				&& !"null".equals(currentData.getContent())) {// 文字评论
			contentImage.setVisibility(View.GONE);
			contentText.setVisibility(View.VISIBLE);
			contentText.setText(currentData.getContent());
		} else {
			contentImage.setVisibility(View.GONE);
			contentText.setVisibility(View.GONE);
		}
		if (notifyImage != null
				&& notifyImage.getId().intValue() == currentImage.getId()
						.intValue()
				&& "true".equals(PrefsUtil.getPref(MyApplication.userId,
						"notify", this))) {
			notifyButton.setImageResource(R.drawable.right_bottom_press);
			notifyButton.setClickable(false);
		} else {
			notifyButton.setImageResource(R.drawable.right_bottom_normal);
			notifyButton.setClickable(true);
		}
	}

	/**
	 * Scroll progress is ignored; only the selection of a page updates the bars.
	 */
	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}
}
