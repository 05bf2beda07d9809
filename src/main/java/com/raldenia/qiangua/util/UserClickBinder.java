/*
 * Attaches a UserClickListener that opens the user whose id is stored in the view's tag.
 */
package com.raldenia.qiangua.util;

import android.content.Context;
import android.view.View;

public class UserClickBinder {
	public static void bindClickListener(Context c,View v)
	{
		v.setOnClickListener(new UserClickListener(c));				
	}

}
