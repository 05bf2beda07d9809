/*
 * Walks the user through a three-page first-use guide, swapping the background bitmap and caption
 * on each tap of the next button. The step field holds the current page: steps 1 and 2 advance the
 * page. Step 3 records a firstlogin preference for the current user, dismisses the dialog and
 * shows a camera hint bitmap in the ImageView the caller handed in. Back presses are swallowed, so
 * the final step is the only way out.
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
import com.raldenia.qiangua.util.DensityUtil;
import com.raldenia.qiangua.util.PrefsUtil;

public class GuideDialog extends Dialog implements View.OnClickListener {
	private ImageView targetImage;
	private ImageView guideImage;
	private Bitmap guideBitmap;
	private TextView nextButton;
	private TextView guideText;
	
	private Context context;
	
	/**
	 * Page currently shown. It starts at 1 because initViews already renders the first page, and
	 * each tap moves it from 1 to 2 to 3.
	 */
	private int step = 1;
	
	public GuideDialog(Context context,ImageView target, int theme) {
		super(context, theme);
		
		this.context = context;
		this.targetImage = target;
	}

	private void initViews()
	{
		guideImage = (ImageView)findViewById(R.id.guide_image_layout);
		guideText = (TextView)findViewById(R.id.guide_content_text);
		nextButton = (TextView)findViewById(R.id.guide_next_action);
		
		guideBitmap = DensityUtil.readBitmap(context, R.drawable.guide_bg);
		guideImage.setImageBitmap(guideBitmap);
		
		guideText.setText("和您的家人一起，\n记录、分享生活的美好,\n为明天珍藏今天的每一份感动。");
		
		nextButton.setText("下一步");
		nextButton.setOnClickListener(this);
	}
	
	/**
	 * Empty override keeps the back key from closing the guide before the preference is saved.
	 */
	@Override
	public void onBackPressed() {
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.guide_next_action:
			switch (step) {
			case 1:
				guideBitmap = DensityUtil.readBitmap(context, R.drawable.guide_bg_1);
				guideImage.setImageBitmap(guideBitmap);
				guideText.setText("没有朋友、同事、老板，\n这里只有您和您牵挂的家人,\n点击菜单即可开始邀请您的家人。");
				
				nextButton.setText("下一步");
				step = 2;
				break;
			case 2:
				guideBitmap = DensityUtil.readBitmap(context, R.drawable.guide_bg_2);
				guideImage.setImageBitmap(guideBitmap);
				guideText.setText("点击红色分享按钮，\n分享您的第一张照片,\n开始为家庭留下专属的回忆吧。");
				
				nextButton.setText("让我们开始吧");
				step = 3;
				break;
			case 3:
				// Saving firstlogin=1 under the current user's id before dismissing marks the
				// guide as seen for that user only.
				PrefsUtil.savePrefCopy(
						MyApplication.userId, "firstlogin", "1", context);
				dismiss();
				
				Bitmap bitmap = DensityUtil.readBitmap(context, R.drawable.guide_camera);
				
				targetImage.setImageBitmap(bitmap);
				targetImage.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_first_use);
		
		initViews();
	}
}
