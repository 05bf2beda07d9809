/*
 * Expands a post's comment block when its summary row is tapped. The four preview rows are hidden,
 * and the list view takes over, showing every comment through a DiscussAdapter.
 */
package com.raldenia.qiangua.util;

import android.view.View;
import android.widget.LinearLayout;

import com.raldenia.qiangua.adapter.DiscussAdapter;
import com.raldenia.qiangua.mylayout.MyDiscussListView;

import java.util.List;

class DiscussExpandListener implements View.OnClickListener {
	private final LinearLayout layout;
	private final MyDiscussListView listview;
	private final List datalist;
	private final View parent;

	DiscussExpandListener(LinearLayout layout, MyDiscussListView listview,
			List datalist, View parent) {
		this.layout = layout;
		this.listview = listview;
		this.datalist = datalist;
		this.parent = parent;
	}
	
	@Override
	public void onClick(View v){
		for(int i = 0; i < 4; i++){
			layout.getChildAt(i).setVisibility(View.GONE);
		}
		listview.setVisibility(View.VISIBLE);
		DiscussAdapter adapter = new DiscussAdapter(listview.getContext(),datalist);
		listview.setAdapter(adapter);
		// Tapping any comment in the expanded list acts as a tap on the post's parent view.
		listview.setOnItemClickListener(new ListItemClickForwarder(this, parent));
		ListSizeUtil.setListHeight(listview);
	}

}
