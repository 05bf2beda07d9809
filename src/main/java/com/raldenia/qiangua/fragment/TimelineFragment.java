/*
 * Hosts a MyTimeLineScrollView inflated from view_timeline and asks it to reload each time the
 * fragment resumes, but only after the view reports that it has loaded.
 */
package com.raldenia.qiangua.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.raldenia.qiangua.R;
import com.raldenia.qiangua.mylayout.MyTimeLineScrollView;

public class TimelineFragment extends Fragment {
	
	private LinearLayout contentLayout;
	private MyTimeLineScrollView timelineView;
	private boolean loaded = false;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Runs the visibility check once the view exists; loaded is set only if isVisible() is
		// also true at that point.
		setUserVisibleHint(true);
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		contentLayout = (LinearLayout)inflater.inflate(R.layout.view_timeline, null);
		timelineView = (MyTimeLineScrollView)contentLayout.findViewById(R.id.scrollView);

		return contentLayout;
	}
	
	@Override
	public void onResume() {
		// The scroll view's own loaded flag, not this fragment's, decides whether to reload.
		if (timelineView.loaded) {
			timelineView.reload();
		} 
		
		super.onResume();
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (isVisible()&&isVisibleToUser&&!loaded) {
			loaded = true;
		}
		
		super.setUserVisibleHint(isVisibleToUser);
	}

}
