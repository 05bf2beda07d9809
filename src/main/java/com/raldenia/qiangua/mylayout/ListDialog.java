/*
 * Shows a list in a dialog through UserDialogAdapter. The adapter receives this dialog as well as
 * the items, and the items are held as a raw List whose element type only the adapter decides.
 */
package com.raldenia.qiangua.mylayout;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import com.raldenia.qiangua.R;
import com.raldenia.qiangua.adapter.UserDialogAdapter;

import java.util.List;

public class ListDialog extends Dialog{

	private Context context;
	private ListView listView;
	private List itemList;
	
	public ListDialog(Context context,int theme,List itemList) {
		super(context,theme);
		this.context = context;
		this.itemList = itemList;
	}
	
	private void initViews(){
		listView = (ListView)findViewById(R.id.list_user);
		UserDialogAdapter adapter = new UserDialogAdapter(context,this,itemList);
		listView.setAdapter(adapter);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_list_user);
		initViews();
	}
}
