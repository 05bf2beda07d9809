/*
 * Confirmation dialog for removing the relation with one user, titled with that user's name.
 * Confirm passes the stored user id, relation type and name to the RelativeListAdapter's
 * deleteRelative and then dismisses; cancel only dismisses. Views and listeners are set up in
 * onCreate after the layout is inflated.
 */
package com.raldenia.qiangua.mylayout;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.raldenia.qiangua.R;
import com.raldenia.qiangua.adapter.RelativeListAdapter;

/**
 * unbind dialog
 * 
 * @workflow 形成移除的对话框
 */

public class UnbindDialog extends Dialog implements OnClickListener {
	private TextView confirmButton;
	private TextView cancelButton;
	private TextView messageView;
	private Context context;
	private String userId;
	private int relationType;
	private String userName;
	private RelativeListAdapter relationManager;

	public UnbindDialog(RelativeListAdapter relationManager, Context context,
			int theme, String userId, int relationType, String userName) {
		super(context, theme);
		this.context = context;
		this.userId = userId;
		this.relationType = relationType;
		this.relationManager = relationManager;
		this.userName = userName;
	}

	private void initViews() {
		cancelButton = (TextView) findViewById(R.id.unbind_cancel);
		confirmButton = (TextView) findViewById(R.id.unbind_confirm);
		messageView = (TextView) findViewById(R.id.unbind_message);
		// userName is concatenated directly, so a null name shows as the text "null".
		messageView.setText("解除与" + userName + "的牵挂");
	}

	private void bindListeners() {
		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.unbind_cancel:
			dismiss();
			break;
		case R.id.unbind_confirm:
			// Deletion is requested before dismissing; the adapter does the actual removal.
			relationManager.deleteRelative(userId, relationType, userName);
			dismiss();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_unbind);
		initViews();
		bindListeners();
	}

}
