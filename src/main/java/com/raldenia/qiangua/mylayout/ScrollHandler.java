package com.raldenia.qiangua.mylayout;

import android.os.Handler;
import android.os.Message;

// Polls the scroll position until it settles, then loads the next page when the bottom is reached
class ScrollHandler extends Handler {
	final MyTimeLineScrollView scrollView;

	ScrollHandler(MyTimeLineScrollView paramCustomScrollView) {
		this.scrollView = paramCustomScrollView;
	}

	@Override
	public void handleMessage(Message paramMessage) {
		MyTimeLineScrollView myScrollView = (MyTimeLineScrollView) paramMessage.obj;

		int currentY = myScrollView.getScrollY();
		int i = 0;
		// The position is unchanged since the last check, so scrolling has stopped.
		if (currentY == MyTimeLineScrollView.lastScrollY) {
			// For example, scrollY 800 plus contentHeight 600 gives 1400. A page loads if that
			// reaches the content height minus the floating bar.
			i = currentY + MyTimeLineScrollView.contentHeight;
			if (i >= myScrollView.contentView.getHeight()
					- scrollView.floatingBar.getHeight()) {

				scrollView.loadNextPage();
			}
		} else {
			// Still moving: record the position and check again in 5 ms.
			MyTimeLineScrollView.lastScrollY = currentY;
			Message localMessage = new Message();
			localMessage.obj = this.scrollView;
			scrollView.handler.sendMessageDelayed(localMessage, 5L);
		}
	}
}
