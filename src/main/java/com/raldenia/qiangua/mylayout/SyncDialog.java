/*
 * Offers to sync the user's data, switching from a prompt to a spinning progress view when the
 * sync starts. SyncManager.syncUserInfo receives this dialog along with the context and user id.
 * Cancel dismisses, and only when the dialog is shown from RegisterActivity2 does it also open
 * ParentsMainActivity in a fresh task through UserSyncUtil. The back key is ignored, so one of the
 * two buttons must be used.
 */
package com.raldenia.qiangua.mylayout;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldenia.qiangua.R;
import com.raldenia.qiangua.activity.ParentsMainActivity;
import com.raldenia.qiangua.activity.RegisterActivity2;
import com.raldenia.qiangua.util.SyncManager;
import com.raldenia.qiangua.util.UserSyncUtil;

public class SyncDialog extends Dialog implements View.OnClickListener {
	private View idleLayout;
	private View syncingLayout;

	private TextView cancelButton;
	private TextView titleText;
	private TextView syncButton;
	private ImageView spinnerImage;
	private ImageView iconImage;

	private Context context;

	private String userId;

	public SyncDialog(Context context, int theme, String userId) {
		super(context, theme);

		this.context = context;
		this.userId = userId;
	}

	private void initViews() {
		syncingLayout = findViewById(R.id.syncing_layout);
		idleLayout = findViewById(R.id.sync_action_layout);

		iconImage = (ImageView) findViewById(R.id.sync_icon_image);
		titleText = (TextView) findViewById(R.id.dialog_title_text);

		cancelButton = (TextView) findViewById(R.id.dialog_cancel_action);
		syncButton = (TextView) findViewById(R.id.dialog_confirm_action);

		spinnerImage = (ImageView) findViewById(R.id.loading_mid_image);
	}

	private void bindListeners() {
		cancelButton.setOnClickListener(this);
		syncButton.setOnClickListener(this);
	}

	/**
	 * Empty override stops the back key from closing the dialog, including while the sync runs.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_cancel_action:
			dismiss();
			// Matches on the end of the class name before casting, so any other host context skips
			// the redirect. The activity's rootLayout is passed to the sync helper.
			if (context.getClass().toString()
					.endsWith("RegisterActivity2")) {
				RegisterActivity2 activity = (RegisterActivity2) context;
				Intent tomain = new Intent(
						getContext(), ParentsMainActivity.class);
				tomain.setFlags(
						Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				UserSyncUtil.syncAndOpen(context,
						activity.rootLayout, tomain);
			}
			break;
		case R.id.dialog_confirm_action:
			titleText.setText("信息同步中");

			idleLayout.setVisibility(View.GONE);
			iconImage.setVisibility(View.GONE);
			syncingLayout.setVisibility(View.VISIBLE);

			// A linear interpolator gives the rotate animation a constant speed, so the spinner
			// turns evenly.
			Animation anim = AnimationUtils.loadAnimation(context, R.anim.rotate);
			LinearInterpolator lin = new LinearInterpolator();
			anim.setInterpolator(lin);
			spinnerImage.startAnimation(anim);

			SyncManager.syncUserInfo(context, userId, this);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_sync);

		initViews();
		bindListeners();
	}
}
