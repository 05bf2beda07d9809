/*
 * Last registration step: the user picks a role, gender, birthday and an optional avatar, then
 * sends them all to user/createUser. The phone number comes from the "phone" extra. The role and
 * gender buttons change icons and colors and store ids from UserAttribute; choosing a role also
 * moves the birthday dialog's default date. The avatar comes back in two activity results: request
 * 2 is the gallery pick, whose URI goes to the system crop intent, and request 3 returns the
 * cropped bitmap that becomes headBitmap. choose blocks submission until a role is set, then shows
 * progress and posts the form, and JoinFamilyCallback handles the reply.
 */
package com.raldenia.qiangua.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.raldenia.qiangua.R;
import com.raldenia.qiangua.bean.MyApplication;
import com.raldenia.qiangua.common.ApiClient;
import com.raldenia.qiangua.common.UserAttribute;
import com.raldenia.qiangua.util.DensityUtil;
import com.raldenia.qiangua.util.PrefsUtil;

import java.util.Calendar;

import net.tsz.afinal.http.AjaxParams;

/**
 * @Description:注册页：填写个人资料
 * 
 */
public class RegisterActivity4 extends Activity {
	// / 性别和角色选择控件
	private TextView maleText, femaleText;
	private ImageView maleIcon, femaleIcon;
	private TextView fumuText, zinvText;
	private ImageView fumuIcon, zinvIcon;
	TextView submitButton, birthdayText;
	private TextView privacyText;

	// / 角色名
	Long roleId;
	// / 性别
	private Long userSex;
	// / 日期对话框
	DatePickerDialog birthDialog;
	// / 生日
	String birthDay;
	// / 手机号
	private String phoneNumber;
	// / 头像
	private Bitmap headBitmap;
	private ImageView headImage;
	ProgressBar progressBar;

	/**
	 * @Description:保存上一页的手机号
	 */
	private void readPhoneExtra() {
		Intent intent = this.getIntent();
		// Without this extra phoneNumber stays null, and submitUser then puts null into the
		// "phoneNumber" param.
		if (intent.hasExtra("phone")) {
			phoneNumber = intent.getStringExtra("phone");
		}
	}

	/**
	 * @Description:初始化页面
	 */
	private void initViews() {
		submitButton = (TextView) findViewById(R.id.personal_button);
		maleText = (TextView) findViewById(R.id.male_text);
		femaleText = (TextView) findViewById(R.id.female_text);
		maleIcon = (ImageView) findViewById(R.id.male_icon);
		femaleIcon = (ImageView) findViewById(R.id.female_icon);
		fumuText = (TextView) findViewById(R.id.fumu_text);
		zinvText = (TextView) findViewById(R.id.zinv_text);
		fumuIcon = (ImageView) findViewById(R.id.fumu_icon);
		zinvIcon = (ImageView) findViewById(R.id.zinv_icon);
		birthdayText = (TextView) findViewById(R.id.title_personal);
		// Built once here with today's date and reused each time birth is clicked; rolechoose
		// later changes its date.
		birthDialog = createBirthDialog();
		headImage = (ImageView) findViewById(R.id.head_image);
		progressBar = (ProgressBar) findViewById(R.id.join_process);
		progressBar.setVisibility(ProgressBar.GONE);

		privacyText = (TextView) findViewById(R.id.personal_privacy);

		// / 隐私条款
		final String privacyForamt = "<font color='#747474' >%s</font>  <font color='#ef6c00' >%s</font>  <font color='#747474' >%s</font>  <font color='#ef6c00' >%s</font>  <font color='#747474' >%s</font>";
		String privacyTextValue = String
				.format(privacyForamt, "长辈版：允许您的家人",
						"远程协助",
						"您进行个人信息编辑，手机设置等（1.1.0版本暂不支持手机设置功能）<br><br>晚辈版：关闭远程协助功能<br><br>您可在",
						"设置-个人信息", "中更改您使用的版本");
		Spanned privacyTxt = Html.fromHtml(privacyTextValue);
		privacyText.setText(privacyTxt);

	}

	/**
	 * @Description:创建生日选择对话框
	 * @return DatePickerDialog
	 */
	private DatePickerDialog createBirthDialog() {
		Calendar date = Calendar.getInstance();
		int year = date.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, the same as DatePickerDialog's month argument, so no
		// adjustment is needed; March is 2 in both.
		int month = date.get(Calendar.MONTH);
		int day = date.get(Calendar.DAY_OF_MONTH);
		// The listener is given this activity; birthDay is never assigned in this class itself.
		BirthdayPickerListener birthlistener = new BirthdayPickerListener(this);
		return new DatePickerDialog(this,
				AlertDialog.THEME_HOLO_LIGHT, birthlistener, year, month, day);
	}

	/**
	 * @Description:提交用户数据
	 */
	public void submitUser() {
		// Precondition: roleId must be non-null, because roleId.toString() has no null check;
		// choose makes sure of this. userSex may be unset, and then null is put for it.
		AjaxParams params = new AjaxParams();
		params.put("phoneNumber", phoneNumber);// 用户号码
		params.put("userSex", userSex != null ? userSex.toString() : null);
		params.put("birthDay", birthDay);// 用户生日
		params.put("vd", "false");
		// The avatar part is added only after a crop has produced headBitmap; it goes under
		// "photo" with the file name "myfileName".
		if (headBitmap != null) {
			params.put("photo", DensityUtil.bitmapToStream(headBitmap), "myfileName", "multipart/form-data");
		}
		params.put("roleId", roleId.toString());
		params.put("temName", Build.MODEL); // 手机型号
		// TelephonyManager.getDeviceId() needs the READ_PHONE_STATE permission; Build.MODEL above
		// is the device model name.
		params.put("temCode", ((TelephonyManager) this.getSystemService(TELEPHONY_SERVICE)).getDeviceId());
		params.put("isCurrent", String.valueOf(1));
		// Read from the "qiangua" prefs with the same helper RegisterActivity1 uses for its login
		// check.
		params.put("clientCode",
				PrefsUtil.getPref("qiangua", "clientCode", this));

		// 发送请求
		final String INTERFACE = "user/createUser";
		ApiClient.getInstance().post(INTERFACE, params, 20000, new JoinFamilyCallback(this));
	}

	/**
	 * @Description:裁减图片*/
	 
	public void cropHeadImage(Uri uri) {
		// Asks the crop activity for a 1:1 crop scaled to 100 by 100, returned inline in the
		// "data" extra because return-data is true; the answer comes back as request 3.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");// 设置可以裁减
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 100);
		intent.putExtra("outputY", 100);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}

	/**
	 * @Description:点击页面上的返回事件
	 */
	public void back(View v) {
		onBackPressed();
	}

	/**
	 * @Description:显示生日选择对话框
	 * @param v
	 */
	public void birth(View v) {
		birthDialog.show();
	}

	/**
	 * @Description:提交注册信息，未选择角色时提示
	 * @param v
	 */
	public void choose(View v) {
		// Only the role is required; gender, birthday and avatar may all be unset.
		if (roleId == null) {
			Toast.makeText(this, "请选择角色",
					Toast.LENGTH_SHORT).show();
		} else {
			progressBar.setVisibility(ProgressBar.VISIBLE);
			// Made unclickable to block a second submission; nothing in this class makes it
			// clickable again.
			submitButton.setClickable(false);

			submitUser();// 提交用户信息
		}
	}

	/**
	 * @Description:调用本地相册选择头像*/
	 
	public void choosehead(View v) {
		// Opens a picker over external images; the chosen image's URI comes back under request
		// code 2.
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		startActivityForResult(intent, 2);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 2 leads straight into the crop, whose result arrives later as request 3. Any
		// other code, or a result other than RESULT_OK, changes nothing.
		if (requestCode == 2
				&& resultCode == RESULT_OK) {
			Uri uri = data.getData();
			cropHeadImage(uri);
		} else if (requestCode == 3 && resultCode == RESULT_OK && data != null) {
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				Bitmap bitmap = bundle.getParcelable("data");
				// The bitmap from toHeadBitmap is both shown here and uploaded by submitUser.
				headBitmap = DensityUtil.toHeadBitmap(bitmap);
				headImage.setImageBitmap(headBitmap);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register4);
		((MyApplication) getApplication()).addActivity(this);
		readPhoneExtra();
		initViews();

	}

	/**
	 * @Description:角色选择响应函数
	 * @param v
	 */
	public void rolechoose(View v) {
		// Any view other than fumu_button counts as the zinv choice. The dialog's default goes to
		// year 1960 for fumu and 1980 for zinv, with month 0 and day 1. Only the dialog changes;
		// birthDay is not touched.
		if (v.getId() == R.id.fumu_button) {
			fumuIcon.setImageResource(R.drawable.fumu_corlor);
			fumuText.setTextColor(Color.rgb(239, 108, 0));
			zinvIcon.setImageResource(R.drawable.park_put_on);
			zinvText.setTextColor(Color.rgb(116, 116, 116));
			roleId = UserAttribute.ROLE_FUMU.getValue();
			birthDialog.updateDate(1960, 0, 1);
		} else {
			zinvIcon.setImageResource(R.drawable.zinv_corlor);
			zinvText.setTextColor(Color.rgb(239, 108, 0));
			fumuIcon.setImageResource(R.drawable.fumu_leave);
			fumuText.setTextColor(Color.rgb(116, 116, 116));
			roleId = UserAttribute.ROLE_ZINV.getValue();
			birthDialog.updateDate(1980, 0, 1);
		}
	}

	/**
	 * @Description:点击性别响应函数
	 * @param v
	 */
	public void sex(View v) {
		// Both options are first reset to grey with their unselected icons, then only the clicked
		// one is highlighted. So a second click on the same button looks the same, and any id
		// other than male_button counts as female.
		maleText.setTextColor(Color.rgb(116, 116, 116));
		femaleText.setTextColor(Color.rgb(116, 116, 116));
		maleIcon.setImageResource(R.drawable.male_put_on);
		femaleIcon.setImageResource(R.drawable.female_put_on);
		if (v.getId() == R.id.male_button) {
			maleText.setTextColor(Color.rgb(239, 108, 0));
			maleIcon.setImageResource(R.drawable.male_leave);
			userSex = UserAttribute.GENDER_NAN.getValue();// 设置用户类型为男;
		} else {
			femaleText.setTextColor(Color.rgb(239, 108, 0));
			userSex = UserAttribute.GENDER_NV.getValue();// 设置用户类型为女
			femaleIcon.setImageResource(R.drawable.female_leave);
		}

	}

}
