/*
 * Shows a campaign's title and content in a dialog and closes it when the content text is tapped.
 */
package com.raldenia.qiangua.mylayout;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.raldenia.qiangua.R;
import com.raldenia.qiangua.bean.CampaignData;

public class CampaignDialog extends Dialog{

	private TextView titleText;
	private TextView contentText;
	private Context context;
	private CampaignData campaign;
	
	public CampaignDialog(Context context,int theme,CampaignData campaign) {
		super(context,theme);
		this.context = context;
		this.campaign = campaign;
	}

	/**
	 * Runs only after setContentView in onCreate, because findViewById needs the layout to be in
	 * place. A null campaign would throw here when the dialog is first shown.
	 */
	private void initViews(){
		titleText = (TextView)findViewById(R.id.txt_title);
		contentText = (TextView)findViewById(R.id.txt_content);
		
		contentText.setText(campaign.getContent());
		titleText.setText(campaign.getTitle());
		
		// Tapping the content text, rather than a separate button, dismisses the dialog.
		contentText.setOnClickListener(new CampaignDismissListener(this));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_campaign);
		
		initViews();
	}
	

}
