/*
 * Lists campaigns in an expandable list: rows from DbManager.findAllCampaignsByTime go into
 * CampaignExpandableAdapter, and group expansion is handled by MsgGroupExpandListener. onCreate
 * runs the setup in a fixed order, because the list view must be found before loadData sets the
 * adapter and before setListeners attaches the listener.
 */
package com.raldenia.qiangua.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.raldenia.qiangua.R;
import com.raldenia.qiangua.adapter.CampaignExpandableAdapter;
import com.raldenia.qiangua.bean.MyApplication;
import com.raldenia.qiangua.util.DbManager;

import java.util.ArrayList;
import java.util.List;

public class MsgActivity extends Activity {
	List groups;
	ExpandableListView listView;
	ExpandableListAdapter adapter;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_msg);
		((MyApplication)getApplication()).addActivity(this);
		initData();
		initViews();
		loadData();
		setListeners();
	}

	private void initData() {
	}

	private void initViews() {
		listView = (ExpandableListView) findViewById(R.id.msg_lst_child);
		// Passing null removes the default expand arrow from each group row.
		listView.setGroupIndicator(null);
	}

	private void loadData() {
		List items = DbManager.findAllCampaignsByTime();
		groups = new ArrayList<Object>();
		// A null query result leaves the list empty, so the adapter always receives a non-null
		// list.
		if (items != null)
			groups.addAll(items);
		adapter = new CampaignExpandableAdapter(this, listView, groups);
		listView.setAdapter(adapter);
	}

	private void setListeners() {
		listView.setOnGroupExpandListener(new MsgGroupExpandListener(this));
	}

	public void back(View v) {
		onBackPressed();
	}
}
