/*
 * Shows the users returned by DbManager.findUsersByIdentity("1") through a RelativeListAdapter,
 * and shows a background view instead when that list is empty. onCreateView finds the views before
 * loading data, since loadData sets the empty view's visibility. It then builds the adapter and
 * attaches it together with a gesture touch listener.
 */
package com.raldenia.qiangua.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.raldenia.qiangua.R;
import com.raldenia.qiangua.adapter.RelativeListAdapter;
import com.raldenia.qiangua.util.DbManager;

import java.util.ArrayList;
import java.util.List;

public class HomeListFragment extends Fragment {
	
	private View rootView;
	private View emptyView;
	private ListView listView;
	private RelativeListAdapter adapter;
	private List dataList;
	View gestureView;
	
	private void bindTouchListener() {
		rootView.setOnTouchListener(new GestureTouchListener(this));
	}
	
	private void bindAdapter() {
		listView.setAdapter(adapter);
	}
	
	private void initViews() {
		emptyView = rootView.findViewById(R.id.main_bg);
		listView = (ListView)rootView.findViewById(R.id.listContent);
	}
	
	private void initAdapter() {
		loadData();
		adapter = new RelativeListAdapter(getActivity(), dataList);
	}
	
	private void loadData(){
		dataList = new ArrayList();
		// A null result leaves the list empty, which shows the empty background; otherwise the
		// query runs a second time to fill the list.
		if (DbManager.findUsersByIdentity("1")!=null) {
			dataList.addAll(DbManager.findUsersByIdentity("1"));
		}
		
		if (dataList.size()<1) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}
	}

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_list, null);
		initViews();
		initAdapter();
		bindTouchListener();
		bindAdapter();
		
		return rootView;
	}
}
