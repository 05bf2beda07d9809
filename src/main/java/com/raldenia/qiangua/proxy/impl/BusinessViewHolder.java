/*
 * Package-private holder for the child views of one business post row, so they are found once
 * rather than on every bind; it does no lookup itself.
 */
package com.raldenia.qiangua.proxy.impl;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldenia.qiangua.mylayout.MyDiscussListView;
import com.raldenia.qiangua.util.MyProgressBar;

/**
 * View references for a business post row, filled in once by newView and kept in the view's tag.
 */
class BusinessViewHolder {
	ImageView avatarView;
	TextView nameText;
	TextView timeText;
	MyProgressBar progressBar;
	TextView contentText;
	ImageView contentImage;
	LinearLayout viewersContainer;
	LinearLayout viewerList;
	View expandButton;
	LinearLayout discussContainer;
	LinearLayout commentButton;
	LinearLayout likeButton;
	ImageView likeIcon;
	MyDiscussListView discussListView;
	ImageView voiceView;
	TextView viewCountText;
	TextView likeText;
	GridView viewerGrid;
	/**
	 * The adapter object that created this holder, fixed at construction.
	 */
	final careUserBusiEditActionServiceImpl owner;

	BusinessViewHolder(careUserBusiEditActionServiceImpl owner) {
		this.owner = owner;
	}
}
