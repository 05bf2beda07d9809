/*
 * Opens ImageDetailsActivity for one timeline image. It passes the image path, a false "from"
 * flag, the timeline owner's id and the hosting activity's class as text.
 */
package com.raldenia.qiangua.mylayout;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.raldenia.lockscreen.activity.ImageDetailsActivity;

class ImageClickListener implements OnClickListener {
	final TimeLineImageCallback owner;
	private final String path;

	ImageClickListener(TimeLineImageCallback owner, String path) {
		this.owner = owner;
		this.path = path;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(owner.timeLineView.getContext(),
				ImageDetailsActivity.class);
		intent.putExtra("path", path);
		intent.putExtra("from", false);
		intent.putExtra("userId",
				owner.timeLineView.ownerId);
		// Class.toString yields "class " followed by the full class name, so the receiver gets the
		// name in that form.
		intent.putExtra("class", owner.timeLineView
				.getContext().getClass().toString());
		owner.timeLineView.getContext().startActivity(intent);
	}
}
