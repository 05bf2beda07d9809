/*
 * Polls the scroll position to detect when scrolling stops, then loads the next page if the view
 * is at the bottom.
 */
package com.raldenia.lockscreen.activity;

import android.os.Handler;
import android.os.Message;

class ScrollHandler extends Handler
{
    final MyScrollView scrollView;
    
    ScrollHandler(MyScrollView scrollView)
    {
        this.scrollView = scrollView;
    }
    
    @Override
    public void handleMessage(Message msg)
    {
        int scrollY = ((MyScrollView) msg.obj).getScrollY();
        // If the position is the same as the last check, scrolling has stopped. If it has reached
        // the bottom, the next page loads. For example, screenHeight 800 and scrollY 1200 against
        // a content height of 2000 triggers loading.
        if (scrollY == MyScrollView.lastScrollY)
        {
            if (scrollY + MyScrollView.screenHeight >= MyScrollView.contentView.getHeight())
            {
                this.scrollView.loadNextPage();
            }
        }
        else
        {
            // Still moving: remember the position and check again after 5 ms.
            MyScrollView.lastScrollY = scrollY;
            Message message = new Message();
            message.obj = scrollView;
            this.scrollView.touchHandler.sendMessageDelayed(message, 5);
        }
    }
}
