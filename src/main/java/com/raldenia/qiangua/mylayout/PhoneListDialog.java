/*
 * Dialog listing phone entries through FriendCountAdapter; tapping a row lets
 * PhoneItemClickListener write that number into the caller's EditText and dismiss. The list is
 * built in onCreate, after setContentView, because findViewById needs the inflated layout.
 */
package com.raldenia.qiangua.mylayout;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;

import com.raldenia.qiangua.R;
import com.raldenia.qiangua.util.FriendCountAdapter;

import java.util.List;

public class PhoneListDialog extends Dialog {

	private ListView listView;
	private Context context;
	/**
	 * Package-visible so PhoneItemClickListener can set its text.
	 */
	EditText phoneInput;
	private List phones;

	public PhoneListDialog(Context context, int theme, EditText phoneInput, List phones) {
		super(context, theme);
		this.context = context;
		this.phoneInput = phoneInput;
		this.phones=phones;
	}

	private void initList() {
		 listView = (ListView) findViewById(R.id.list);
		 listView.setAdapter(new FriendCountAdapter(context, phones));
		 listView.setOnItemClickListener(new PhoneItemClickListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_phone_list);
		initList();
	}

}
