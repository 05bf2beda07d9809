/*
 * Holds the title, body and time texts plus the avatar and thumbnail images of one row.
 */
package com.raldenia.qiangua.proxy.impl;

import android.widget.ImageView;
import android.widget.TextView;

class WelcomeViewHolder {
	final carewelcome owner;
	TextView bodyText;
	TextView timeText;
	TextView titleText;
	ImageView avatar;
	ImageView thumbnail;

	WelcomeViewHolder(carewelcome carewelcome) {
		owner = carewelcome;
	}
}
