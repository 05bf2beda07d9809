/*
 * Forwards a click on one view to another by calling its own click handling.
 */
package com.raldenia.qiangua.util;

import android.view.View;

class ViewClickForwarder implements View.OnClickListener {

	private final View view;

	ViewClickForwarder(View view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		view.callOnClick();
		
	}

}
