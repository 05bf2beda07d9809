/*
 * Touch listener for HomeListFragment's root view that passes each event to a newly built
 * GestureDetector with a ScrollHideListener on the fragment's gestureView; the detector's result
 * decides whether the event is consumed.
 */
package com.raldenia.qiangua.fragment;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.raldenia.qiangua.listener.ScrollHideListener;

class GestureTouchListener implements View.OnTouchListener {
    final HomeListFragment fragment;

    GestureTouchListener(HomeListFragment homeListFragment) {
        fragment = homeListFragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
    	return new GestureDetector(fragment.getActivity(), new ScrollHideListener(fragment.gestureView)).onTouchEvent(event);
    }
}
