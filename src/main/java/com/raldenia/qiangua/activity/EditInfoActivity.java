/*
 * Edits a user's profile: head photo, birthday, sex and role. The user id comes from the intent
 * and the record from DbManager. For the logged-in user the form posts to user/updateUser. For
 * anyone else the birthday and sex rows are hidden and it posts to usermdf/proxymodify. Each
 * change handler re-enables the submit button, and choose disables it and sends every field
 * through ApiClient to UpdateInfoCallBack. A gallery pick (request 2) leads to a crop (request 3),
 * whose bitmap becomes newHead.
 */
package com.raldenia.qiangua.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.raldenia.qiangua.R;
import com.raldenia.qiangua.bean.MyApplication;
import com.raldenia.qiangua.bean.User;
import com.raldenia.qiangua.common.ApiClient;
import com.raldenia.qiangua.common.UserAttribute;
import com.raldenia.qiangua.util.DateFormatUtil;
import com.raldenia.qiangua.util.DbManager;
import com.raldenia.qiangua.util.DensityUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Calendar;

import net.tsz.afinal.http.AjaxParams;

public class EditInfoActivity extends Activity {
	// 控件
	private TextView introText;
	private TextView roleHintText;	
	private ImageView maleIcon;
	private TextView maleLabel;
	private ImageView femaleIcon;
	private TextView femaleLabel;
	private ImageView fumuIcon;
	private TextView fumuLabel;
	private ImageView zinvIcon;
	private TextView zinvLabel;
	private ImageView headImage;
	private View birthRow;
	private View sexRow;
	TextView birthText;
	TextView submitButton;
	// 工具
	DatePickerDialog datePicker;
	BitmapUtils bitmapUtils;
	// 临时变量
	String birthDay;
	String userId;
	private User user;
	/**
	 * sex and roleId are boxed so that null means not chosen. sex stays null when the stored value
	 * is null or the text "null".
	 */
	private Long sex;
	private Long roleId;
	private String submitUrl;
	private Bitmap newHead;
	
	/**
	 * Order matters here. The role branch first sets a default picker date: 1960 for the fumu
	 * role, 1980 otherwise, and always 1960 when editing someone else. A stored birthday then
	 * overrides it.
	 */
	private void updateView(){
		bitmapUtils.display(headImage,user.getPhotoPath());
		if(this.userId.equals(MyApplication.userId)){
			// roleId is compared by Long equality with the enum value, and any other role
			// highlights the zinv option.
			if(UserAttribute.ROLE_FUMU.getValue().equals(roleId)){
				fumuIcon.setImageResource(R.drawable.check1);
				fumuLabel.setTextColor(Color.rgb(239, 108, 0));
				datePicker.updateDate(1960, 0, 1);
			}else {
				zinvIcon.setImageResource(R.drawable.check);
				zinvLabel.setTextColor(Color.rgb(239, 108, 0));
				datePicker.updateDate(1980, 0, 1);
			}
		}
		else {
			datePicker.updateDate(1960, 0, 1);
		}
		// The birthday is rejected both when null and when it is the literal "null". The split
		// expects formatDate to give year-month-day joined by '-'. For example, "1965-03-09" sets
		// the picker to 1965, month index 2, day 9, because DatePickerDialog months start at 0.
		if(user.getBirthDay() != null && !"null".equals(user.getBirthDay())){
			birthText.setText(DateFormatUtil.formatMonthDay(user.getBirthDay()));
			String date = DateFormatUtil.formatDate(user.getBirthDay());
			String[] dates = date.split("-");
			datePicker.updateDate(Integer.valueOf(dates[0]), Integer.valueOf(dates[1])-1, Integer.valueOf(dates[2]));
		}
		if(UserAttribute.GENDER_NAN.getValue().equals(sex)){
			maleLabel.setTextColor(Color.rgb(239, 108, 0));
			maleIcon.setImageResource(R.drawable.check_male);
		}else if(UserAttribute.GENDER_NV.getValue().equals(sex)){
			femaleLabel.setTextColor(Color.rgb(239, 108, 0));
			femaleIcon.setImageResource(R.drawable.check_female);
		}
	}
	private void loadUser(){
		Intent intent = this.getIntent();
		userId = intent.getStringExtra("userId");
		user = DbManager.findUser(userId);
		bitmapUtils=MyApplication.getBitmapUtils();
		// roleId must parse as a number, because Long.valueOf either returns a value or throws.
		roleId = Long.valueOf(user.getRoleId());
		if(user.getUserSex()!=null && !"null".equals(user.getUserSex())){
			sex=Long.valueOf(user.getUserSex());
		}
	}
	private void initViews(){		
		introText = (TextView) findViewById(R.id.edit_user_intro);
		birthRow = findViewById(R.id.birth_row);
		sexRow = findViewById(R.id.sex_row);
		submitButton = (TextView) findViewById(R.id.edit_user_name);
		
		maleLabel = (TextView) findViewById(R.id.user_male_label);
		femaleLabel = (TextView) findViewById(R.id.user_female_label);
		maleIcon = (ImageView) findViewById(R.id.user_male_icon);
		femaleIcon = (ImageView) findViewById(R.id.user_female_icon);
		
		fumuLabel = (TextView) findViewById(R.id.user_fumu_label);
		zinvLabel = (TextView) findViewById(R.id.user_zinv_label);
		fumuIcon = (ImageView) findViewById(R.id.user_fumu_icon);
		zinvIcon = (ImageView) findViewById(R.id.user_zinv_icon);
		
		birthText = (TextView) findViewById(R.id.edit_user_birth);
		datePicker = this.createDatePicker();
		
		headImage = (ImageView) findViewById(R.id.edit_user_headvalue);
		
		roleHintText = (TextView) findViewById(R.id.password_save);
		
		// The hint alternates grey (#747474) and orange (#ef6c00) font spans, and Html.fromHtml
		// turns them into one styled text with the br tags as line breaks.
		Spanned sp = Html.fromHtml(String.format("<font color='#747474' >%s</font>  <font color='#ef6c00' >%s</font>  <font color='#747474' >%s</font>  <font color='#ef6c00' >%s</font>  <font color='#747474' >%s</font>", 
				"长辈版：允许您的家人","远程协助","您进行个人信息编辑，手机设置等（1.1.0版本暂不支持手机设置功能）<br><br>晚辈版：关闭远程协助功能<br><br>您可在","设置-个人信息","中更改您使用的版本"));
		roleHintText.setText(sp);
		if(userId.equals(MyApplication.userId)) {
			introText.setText("我("+this.user.getPhoneNumber()+")");
			submitUrl = "user/updateUser";
		}else {
			introText.setText(user.getName());
			birthRow.setVisibility(View.GONE);
			sexRow.setVisibility(View.GONE);
			submitUrl = "usermdf/proxymodify";
		}
	}
	/**
	 * The picker starts on today's date; updateView and rolechoose later move it to a role default
	 * or the stored birthday.
	 */
	private DatePickerDialog createDatePicker(){
		 Calendar calendar = Calendar.getInstance();
	    int year = calendar.get(Calendar.YEAR);
	    int month = calendar.get(Calendar.MONTH);
	    int day = calendar.get(Calendar.DAY_OF_MONTH);
	    BirthdayDateSetListener dateListener = new BirthdayDateSetListener(this);
	    return new DatePickerDialog(this, AlertDialog.THEME_HOLO_LIGHT, dateListener, year, month, day);
	}
	private void submitInfo(){
		AjaxParams ajaxParams = new AjaxParams();
		// newHead is null until a crop result arrives, so the photo part is only sent after a new
		// picture was picked.
		if(newHead!=null){
			InputStream photoFile = DensityUtil.toBytes(newHead);
			ajaxParams.put("photo",photoFile,"myfileName","multipart/form-data");
		}
		ajaxParams.put("userId",userId);
		// A sex that was never chosen is sent as null rather than omitted from the parameters.
		ajaxParams.put("userSex",(sex!=null?sex.toString():null));
		ajaxParams.put("birthDay",birthDay);
		ajaxParams.put("roleId",roleId.toString());
		ajaxParams.put("meId", MyApplication.userId);
		ApiClient.getInstance().post(submitUrl, ajaxParams, new UpdateInfoCallBack(this));
	}
	/**
	 * Asks the system crop activity for a 1:1 crop scaled to 100x100 and returned inline through
	 * return-data. The result comes back under request code 3.
	 */
	public void cropImage(Uri uri){
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri,"image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 100);
		intent.putExtra("outputY", 100);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}
	public void back(View v){
		this.onBackPressed();
	}
	public void birth(View v){
		// Any edit re-enables submitButton and restyles it with btn_bg3.
		submitButton.setClickable(true);
		submitButton.setBackgroundResource(R.drawable.btn_bg3);
		datePicker.show();
	}
	public void choose(View v){
		if(roleId==null){
			Toast.makeText(this, "请选择角色", Toast.LENGTH_SHORT).show();
			return;
		}
		// The button is disabled and greyed before posting, so repeated taps do not send the
		// update twice.
		submitButton.setClickable(false);
		submitButton.setBackgroundResource(R.drawable.btn_bg2);
		submitInfo();
	}
	public void choosehead(View v){
		submitButton.setClickable(true);
		submitButton.setBackgroundResource(R.drawable.btn_bg3);
		Intent intent = new Intent(Intent.ACTION_PICK,null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(intent, 2);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Request code 2 is the gallery pick, which leads to the crop. Request code 3 is the crop
		// result.
		if(requestCode==2 && resultCode==RESULT_OK){
			Uri uri = intent.getData();
			this.cropImage(uri);
		}else if (requestCode == 3 && resultCode == RESULT_OK) {
			// The cropped bitmap arrives in the "data" extra. DensityUtil.scaleBitmap turns it
			// into newHead, which is shown at once and uploaded on the next submit.
			if (intent != null) {
				Bundle extras = intent.getExtras();
				if (extras != null) {
					Bitmap photo = extras.getParcelable("data");
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					photo.compress(Bitmap.CompressFormat.PNG, 10, stream);
					newHead = DensityUtil.scaleBitmap(photo);
					headImage.setImageBitmap(newHead);
				}
			}
		}
	super.onActivityResult(requestCode, resultCode, intent);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editinfo);
		MyApplication application=(MyApplication)getApplication();
		application.addActivity(this);
		this.loadUser();
		this.initViews();
		this.updateView();
	}
	/**
	 * Any view other than user_fumu selects the zinv role. Each choice swaps both icons and
	 * colours and moves the picker to its default year, 1960 or 1980, replacing a date loaded from
	 * a stored birthday.
	 */
	public void rolechoose(View v){
		submitButton.setClickable(true);
		submitButton.setBackgroundResource(R.drawable.btn_bg3);
		if(v.getId() == R.id.user_fumu){
			fumuIcon.setImageResource(R.drawable.check1);
			fumuLabel.setTextColor(Color.rgb(239, 108, 0));
			zinvIcon.setImageResource(R.drawable.not_check);
			zinvLabel.setTextColor(Color.rgb(116, 116, 116));
			roleId=UserAttribute.ROLE_FUMU.getValue(); 
			datePicker.updateDate(1960, 0, 1);
		}else {
			zinvIcon.setImageResource(R.drawable.check);
			zinvLabel.setTextColor(Color.rgb(239, 108, 0));
			fumuIcon.setImageResource(R.drawable.not_check1);
			fumuLabel.setTextColor(Color.rgb(116, 116, 116));
			roleId=UserAttribute.ROLE_ZINV.getValue();
			datePicker.updateDate(1980, 0, 1);
		}
	}
	/**
	 * Both options are first reset to grey and unchecked, then the tapped one is highlighted; any
	 * view other than user_male_sex counts as female.
	 */
	public void sex(View v){
		submitButton.setClickable(true);
		submitButton.setBackgroundResource(R.drawable.btn_bg3);
		maleLabel.setTextColor(Color.rgb(116, 116, 116));
		femaleLabel.setTextColor(Color.rgb(116, 116, 116));
		maleIcon.setImageResource(R.drawable.not_check_male);
		femaleIcon.setImageResource(R.drawable.not_check_female);
		if(v.getId() == R.id.user_male_sex){
			maleLabel.setTextColor(Color.rgb(239, 108, 0));
			maleIcon.setImageResource(R.drawable.check_male);
			sex=UserAttribute.GENDER_NAN.getValue();
		}else {
			femaleLabel.setTextColor(Color.rgb(239, 108, 0));
			sex=UserAttribute.GENDER_NV.getValue();
			femaleIcon.setImageResource(R.drawable.check_female);
		}
	}
}
