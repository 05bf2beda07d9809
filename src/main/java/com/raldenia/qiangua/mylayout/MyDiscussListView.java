/*
 * Plain ListView subclass that adds no behaviour. Its constructors only forward to ListView, and
 * the AttributeSet forms let it be inflated from XML layouts.
 */
package com.raldenia.qiangua.mylayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class MyDiscussListView extends ListView {

	public MyDiscussListView(Context context) {
		super(context);
	}

	public MyDiscussListView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}

	public MyDiscussListView(Context context, AttributeSet attributeSet,
                             int defStyle) {
		super(context, attributeSet, defStyle);
	}

}
