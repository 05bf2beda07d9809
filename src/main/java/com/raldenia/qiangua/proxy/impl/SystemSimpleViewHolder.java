/*
 * Caches the avatar, title, body and time views of an edit_item_system row, so getView can rebind
 * them without looking them up.
 */
package com.raldenia.qiangua.proxy.impl;

import android.widget.ImageView;
import android.widget.TextView;

class SystemSimpleViewHolder {
	final careSystemEditActionServiceImpl owner;
	TextView bodyText;
	TextView timeText;
	TextView titleText;
	ImageView avatar;

	SystemSimpleViewHolder(
			careSystemEditActionServiceImpl careSystemEditActionServiceImpl) {
		owner = careSystemEditActionServiceImpl;
	}
}
