/*
 * Click listener that dismisses the CampaignDialog it was built with, whichever view was clicked.
 */
package com.raldenia.qiangua.mylayout;

import android.view.View;

class CampaignDismissListener implements View.OnClickListener {
	final CampaignDialog dialog;
	
	CampaignDismissListener(CampaignDialog dialog) {
		super();
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
