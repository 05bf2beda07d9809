/*
 * Holds the title, summary, body and time text views and the avatar image of one row.
 */
package com.raldenia.qiangua.proxy.impl;

import android.widget.ImageView;
import android.widget.TextView;

class InviteFriendsViewHolder {
	final careinvitefriends owner;
	TextView bodyText;
	TextView summaryText;
	TextView timeText;
	ImageView avatar;
	TextView titleText;

	InviteFriendsViewHolder(careinvitefriends careinvitefriends) {
		owner = careinvitefriends;
	}
}
