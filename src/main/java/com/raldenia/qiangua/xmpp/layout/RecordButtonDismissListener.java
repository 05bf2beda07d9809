/*
 * Passes a dialog's dismissal to the RecordButton it was built with, by calling
 * handleDialogDismiss.
 */
package com.raldenia.qiangua.xmpp.layout;

import android.content.DialogInterface;

class RecordButtonDismissListener implements DialogInterface.OnDismissListener{

	final RecordButton recordButton;
	
	RecordButtonDismissListener(RecordButton recordButton){
		this.recordButton = recordButton;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		recordButton.handleDialogDismiss();	}
	
}
