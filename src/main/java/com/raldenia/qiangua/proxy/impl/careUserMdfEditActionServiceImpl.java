/*
 * A row kind that binds nothing: every item gets view type -1, and newView and getView both return
 * the convertView they receive, unchanged.
 */
package com.raldenia.qiangua.proxy.impl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.lidroid.xutils.BitmapUtils;
import com.raldenia.qiangua.bean.Data;
import com.raldenia.qiangua.proxy.EditActionService;

public class careUserMdfEditActionServiceImpl extends EditActionService {

	@Override
	public int getItemViewType(Data data) {
		return -1;
	}

	@Override
	public View newView(LayoutInflater infla, View convertView) {
		return convertView;
	}

	@Override
	public View getView(Context context, BitmapUtils bitmapUtils,
			View convertView, Data data, int position) {
		return convertView;
	}
}
