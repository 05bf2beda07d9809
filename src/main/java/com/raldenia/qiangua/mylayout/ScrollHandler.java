/*
 * Works with MyTimeLineScrollView through its static lastScrollY and contentHeight and through its
 * handler, contentView and floatingBar. It re-posts a message every 5 ms while the position keeps
 * changing.
 */
package com.raldenia.qiangua.mylayout;

import android.os.Handler;
import android.os.Message;

// Polls the scroll position until it settles, then loads the next page when the bottom is reached
class ScrollHandler extends Handler {
	final MyTimeLineScrollView scrollView;

	ScrollHandler(MyTimeLineScrollView scrollView) {
		this.scrollView = scrollView;
	}

	@Override
	public void handleMessage(Message msg) {
		MyTimeLineScrollView myScrollView = (MyTimeLineScrollView) msg.obj;

		int currentY = myScrollView.getScrollY();
		int visibleBottom = 0;
		if (currentY == MyTimeLineScrollView.lastScrollY) {
			// Example: scrollY 900 plus contentHeight 600 gives 1500. That meets content 1600 high
			// minus a floating bar 100 high, so the next page loads.
			visibleBottom = currentY + MyTimeLineScrollView.contentHeight;
			if (visibleBottom >= myScrollView.contentView.getHeight()
					- scrollView.floatingBar.getHeight()) {

				scrollView.loadNextPage();
			}
		} else {
			MyTimeLineScrollView.lastScrollY = currentY;
			Message message = new Message();
			message.obj = this.scrollView;
			scrollView.handler.sendMessageDelayed(message, 5L);
		}
	}
}
