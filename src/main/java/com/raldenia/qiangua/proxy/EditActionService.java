/*
 * Contract that each edit-list row kind implements: getItemViewType picks the row type for an
 * item, newView builds a row, and getView binds an item into that row.
 */
package com.raldenia.qiangua.proxy;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.lidroid.xutils.BitmapUtils;
import com.raldenia.qiangua.bean.Data;

public abstract class EditActionService {
	 
	/**
	 * 获取视图类型
	 */
	public abstract int getItemViewType(Data data);
	/*
	 * 创建新对象
	 */
	public abstract View newView(LayoutInflater infla, View convertView);
	/*
	 * 根据数据源定位获取view对象
	 */
	public abstract View getView(Context context, BitmapUtils bitmapUtils, View convertView, Data data, int position);
	
}
