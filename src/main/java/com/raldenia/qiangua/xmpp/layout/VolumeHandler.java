/*
 * Shows the image for volume level msg.what, taken from RecordButton's static volumeImages array.
 */
package com.raldenia.qiangua.xmpp.layout;

import android.os.Handler;
import android.os.Message;

class VolumeHandler extends Handler {

	@Override
	public void handleMessage(Message msg) {
		RecordButton.volumeView.setImageResource(RecordButton.volumeImages[msg.what]);
	}
}
