/*
 * Dialog showing one contact looked up by phone number in the local database, with name, number
 * and avatar, plus close and add-friend buttons. onCreate loads the user before initViews, which
 * reads it throughout. The add-friend button dismisses the dialog, then addFriend posts the
 * contact's number and the current user id. AddFriendCallBack reports and stores the result.
 */
package com.raldenia.qiangua.mylayout;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldenia.qiangua.R;
import com.raldenia.qiangua.bean.MyApplication;
import com.raldenia.qiangua.bean.User;
import com.raldenia.qiangua.common.ApiClient;
import com.raldenia.qiangua.util.DbManager;
import com.raldenia.qiangua.util.DensityUtil;

import net.tsz.afinal.http.AjaxParams;

public class UserInfoDialog extends Dialog {

	private ImageView iconView;
	private TextView nameView;
	private TextView phoneView;
	private TextView closeButton;
	private TextView addFriendButton;
	/**
	 * Package-visible so AddFriendCallBack can show notices with it.
	 */
	Context context;
	private ImageView avatarView;
	private User user;
	private String phone;

	public UserInfoDialog(Context context, int theme, String phone) {
		super(context, theme);
		this.context = context;
		this.phone = phone;
	}

	private void loadUser() {
		user = DbManager.findUser(phone);
	}

	private void initViews() {
		iconView = (ImageView) findViewById(R.id.icon_qiangua);
		Bitmap bitmap = DensityUtil.readBitmap(context,
				R.drawable.qian_gua_hi);
		iconView.setImageBitmap(bitmap);
		nameView = (TextView) findViewById(R.id.name);
		phoneView = (TextView) findViewById(R.id.phone);
		// If the stored name equals the number, only the number is set. A different non-null name
		// makes the name view visible and fills both views. A null name leaves both views as the
		// layout defines them.
		if (user.getPhoneNumber().equals(user.getName())) {
			phoneView.setText(user.getPhoneNumber());
		} else if (user.getName() != null) {
			nameView.setVisibility(View.VISIBLE);
			nameView.setText(user.getName());
			phoneView.setText(user.getPhoneNumber());
		}
		closeButton = (TextView) findViewById(R.id.close);
		addFriendButton = (TextView) findViewById(R.id.add_friend);
		avatarView = (ImageView) findViewById(R.id.avatar);
		MyApplication.getBitmapUtils().display(avatarView,
				user.getPhotoPath());
		closeButton.setOnClickListener(new DismissClickListener(this));
		addFriendButton.setOnClickListener(new AddFriendClickListener(this));
	}

	final void addFriend() {
		AjaxParams params = new AjaxParams();
		params.put("phoneNumber", user.getPhoneNumber());
		params.put("userId", MyApplication.userId);
		ApiClient.getInstance().post("userrela/addUserRelaNew", params,
				new AddFriendCallBack(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_phone_book_contact_detail);
		loadUser();
		initViews();
	}

}
