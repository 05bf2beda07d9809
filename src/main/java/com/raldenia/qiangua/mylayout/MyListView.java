/*
 * Extends the pull-to-refresh list with a two-argument setSelection that reaches through to the
 * wrapped ListView.
 */
package com.raldenia.qiangua.mylayout;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * Pull-to-refresh list that can scroll a row to a given offset from the top.
 */
public class MyListView extends PullToRefreshListView {

	/**
	 * Inflation constructor; the attributes go unchanged to the pull-to-refresh base.
	 */
	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * position counts the inner list's header views too; offset is the row's distance from the
	 * top, in pixels.
	 */
	public void setSelection(int position, int offset) {
		// With position 3 and offset 40, row 3 sits forty pixels below the list's top.
		getRefreshableView().setSelectionFromTop(position, offset);
	}
}
