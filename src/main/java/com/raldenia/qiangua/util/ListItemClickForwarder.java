/*
 * Forwards any item tap in the expanded comment list to the post's parent view, ignoring the item
 * position and id.
 */
package com.raldenia.qiangua.util;

import android.view.View;
import android.widget.AdapterView;

class ListItemClickForwarder implements AdapterView.OnItemClickListener {
	final DiscussExpandListener owner;
	private final View parent;
	
	ListItemClickForwarder(DiscussExpandListener owner, View parent){
		this.owner = owner;
		this.parent = parent;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View itemView, int position,
			long id) {
		parent.callOnClick();
	}

}
