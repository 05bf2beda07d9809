/*
 * Confirmation dialog with two actions on an EditText that the caller owns. One action clears that
 * field and closes the dialog; the other closes it and opens ParentsMainActivity with a Refresh
 * extra of 1. Views are looked up and wired in onCreate, so the listeners exist only once the
 * dialog has been shown.
 */
package com.raldenia.qiangua.mylayout;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.raldenia.qiangua.R;
import com.raldenia.qiangua.activity.ParentsMainActivity;

public class ClearInputDialog extends Dialog implements View.OnClickListener {
	
	private EditText inputField;
	private TextView clearButton;
	private TextView toMainButton;
	private Context context;
	
	public ClearInputDialog(Context context, int theme,EditText inputField) {
		super(context, theme);
		
		this.context = context;
		this.inputField = inputField;
	}

	private void initViews()
	{
		toMainButton = (TextView)findViewById(R.id.dialog_tomain_action);
		clearButton = (TextView)findViewById(R.id.dialog_clear_action);
	}
	
	private void bindListeners()
	{
		toMainButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Closes the dialog, then starts ParentsMainActivity from the dialog's context. Refresh=1
		// is the only data passed to it.
		case R.id.dialog_tomain_action:
			dismiss();
			Intent action = new Intent(context, ParentsMainActivity.class);
			action.putExtra("Refresh", 1);
			context.startActivity(action);
			break;
		case R.id.dialog_clear_action:
			// Writes an empty string into the caller's own field, so the cleared value is still
			// visible after this dialog closes.
			inputField.setText("");
			dismiss();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_withdraw_confirm);
		
		initViews();
		bindListeners();
	}

}
