/*
 * Shows one photo with a caption box and a record panel, then sends the photo path, caption and
 * recording path to ParentsMainActivity. onCreate reads the screen size first. Next,
 * handleSharedIntent turns an ACTION_SEND stream into a compressed JPEG in the photo directory.
 * Only then does initViews load whatever photoPath holds, and this order lets a shared image win
 * over the "path" extra. Record-panel wiring goes to CommentHelper.bindRecordPanel once every view
 * exists. Send calls returnResult, which starts the parent activity with extras instead of setting
 * a result, then finishes this one.
 */
package com.raldenia.qiangua.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.raldenia.qiangua.R;
import com.raldenia.qiangua.bean.MyApplication;
import com.raldenia.qiangua.util.CommentHelper;
import com.raldenia.qiangua.util.DensityUtil;
import com.raldenia.qiangua.util.ImageCompressor;
import com.raldenia.qiangua.xmpp.layout.RecordButton;

import java.io.File;
import java.io.InputStream;

/**
 * 发照片
 */
public class PhotoActivity extends Activity implements View.OnClickListener {
	private ImageView photoView;
	private String photoPath = "";
	/**
	 * returnResult passes this as the "contentType" extra, and this class never reassigns it.
	 */
	public String contentType = "1";// 发送的消息的类型
	private View panelView;
	public InputMethodManager inputMethodManager;// 输入法管理器
	/**
	 * Set in pixels by readScreenSize and used only as the photo view's maximum bounds.
	 */
	private int screenWidth;
	private int screenHeight;
	private EditText contentEdit;
	private View toolbarView;// 工具栏的View
	private ImageView keyboardIcon;
	private TextView sendText;
	private ImageView cancelIcon;
	/**
	 * Never assigned here, so returnResult sends null under "songInputStream" unless other code
	 * sets it.
	 */
	public String songPath;
	private ImageView closeIcon;
	private RecordButton recordButton;

	/**
	 * Must run after initViews, because it hands every view field to CommentHelper and those
	 * fields are null before that.
	 */
	private void applyLayout() {
		CommentHelper.bindRecordPanel(this, panelView, cancelIcon, sendText, recordButton, contentEdit, toolbarView,
				inputMethodManager);
	}

	private void readScreenSize() {
		DisplayMetrics dm = new DisplayMetrics();
		// Full pixel size of the default display; readScreenSize must run before initViews, which
		// applies these as caps.
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
	}

	/**
	 * @Description:按钮监听器
	 */
	private void bindEditListener() {
		// Clicks on the caption box reach the R.id.content branch of onClick.
		contentEdit.setOnClickListener(this);
	}

	/**
	 * @Description:初始化界面
	 */
	private void initViews() {
		recordButton = (RecordButton) findViewById(R.id.anpr);
		photoView = (ImageView) findViewById(R.id.photoView);
		panelView = findViewById(R.id.data_panel);
		toolbarView = findViewById(R.id.chat_bottom_bar);
		cancelIcon = (ImageView) findViewById(R.id.cancel);
		contentEdit = (EditText) findViewById(R.id.content);
		keyboardIcon = (ImageView) findViewById(R.id.vioceorkey);
		closeIcon = (ImageView) findViewById(R.id.activity_exit);

		sendText = (TextView) findViewById(R.id.send);

		sendText.setOnClickListener(this);
		keyboardIcon.setOnClickListener(this);
		closeIcon.setOnClickListener(this);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		// photoPath is still "" unless handleSharedIntent saved a shared image, so the caller's
		// "path" extra is used only in that case. Without that extra it stays "", which no file has.
		if ("".equals(photoPath) && getIntent().hasExtra("path")) {// 如果不是通过分享Intent进来的，则用Intent携带过来
			photoPath = getIntent().getStringExtra("path");
		}
		File file = new File(photoPath);
		if (file.exists()) {
			// 加载图片
			Bitmap bitmap = BitmapFactory.decodeFile(photoPath);
			photoView.setImageBitmap(bitmap);
			// The max height and width only take effect together with setAdjustViewBounds(true),
			// which scales the image to fit the screen-sized box and keeps its aspect ratio.
			photoView.setMaxHeight(screenHeight);
			photoView.setMaxWidth(screenWidth);
			photoView.setAdjustViewBounds(true);
		} else {
			// The activity stays open with an empty image view, and send would still pass the path
			// that was checked.
			Toast.makeText(MyApplication.context, "该图片已不存在", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * @Description:接受分享过来的图片
	 */
	private void handleSharedIntent() {
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		String action = intent.getAction();
		// Only ACTION_SEND is handled; a launch with any other action, or none, leaves photoPath
		// as "".
		if (Intent.ACTION_SEND.equals(action)) {
			if (extras.containsKey(Intent.EXTRA_STREAM)) {
				// A failure in this decode, compress and save chain is printed. photoPath then
				// stays "" and initViews falls back to the "path" extra.
				try {
					Uri uri = extras.getParcelable(Intent.EXTRA_STREAM);
					String originPath = DensityUtil.getPathFromUri(uri, this);
					Bitmap bitmap = ImageCompressor.compressImage(new File(originPath));
					InputStream datas = DensityUtil.compressToStream(bitmap);

					// The file name is the current time in milliseconds plus ".jpg", so shares
					// made in different milliseconds get different files.
					photoPath = DensityUtil.getPhotoDir() + System.currentTimeMillis() + ".jpg";
					DensityUtil.saveStream(photoPath, datas);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * @Description: 返回结果给ParentsMainActivity
	 */
	public void returnResult() {
		// Opens ParentsMainActivity with startActivity instead of setResult; "code" marks the data
		// as a photo callback and "once" is sent as the int 1.
		Intent intent = new Intent(this, ParentsMainActivity.class);
		intent.putExtra("path", photoPath);
		intent.putExtra("contentType", contentType);
		intent.putExtra("code", "photocallback");
		intent.putExtra("content", contentEdit.getText().toString());
		intent.putExtra("songInputStream", songPath);
		intent.putExtra("once", 1);
		startActivity(intent);
		this.finish();
	}

	/***
	 * 关闭当前页面
	 */
	public void backtotimeline(View view) {
		// The public (View) signature is the form Android needs for an android:onClick handler in
		// layout XML; it closes the screen without sending anything.
		this.finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Switches from typing to recording: hides send, closes the soft keyboard and shows the
		// record panel.
		case R.id.vioceorkey:
			sendText.setVisibility(View.GONE);

			inputMethodManager.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
			panelView.setVisibility(View.VISIBLE);

			break;
		case R.id.content:
			if (contentEdit.getText().toString().equals("")) {
				// A one-space hint replaces the placeholder text while the box is empty, so it
				// looks blank once tapped.
				contentEdit.setHint(" ");
			}
			break;
		case R.id.send:
			// 将数据发送给父activity
			returnResult();
			break;
		case R.id.activity_exit:
			// Closes the record panel; send reappears only if the caption is empty, otherwise its
			// visibility is left as it is.
			panelView.setVisibility(View.GONE);
			if (contentEdit.getText().toString().isEmpty()) {
				sendText.setVisibility(View.VISIBLE);
			}
			break;

		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo);
		((MyApplication) getApplication()).addActivity(this);
		readScreenSize();
		handleSharedIntent();
		initViews();
		bindEditListener();
		applyLayout();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
