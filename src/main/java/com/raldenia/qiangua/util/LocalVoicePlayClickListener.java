/*
 * Click handler that plays one local voice file. Each click checks the file, builds a MediaPlayer
 * with error, prepared and completion listeners, and prepares it in the background; a missing file
 * gives a toast instead.
 */
package com.raldenia.qiangua.util;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.Toast;

import com.raldenia.qiangua.bean.MyApplication;

import java.io.File;

/**
 * Each click plays the voice file at path through a new player.
 */
class LocalVoicePlayClickListener implements View.OnClickListener {

	private final String path;  //语音文件路径

	LocalVoicePlayClickListener(String path) {
		this.path = path;
	}

	@Override
	public void onClick(View v) {

		File file = new File(path);
		
		// A new player is made on every click; the error and completion listeners reset and
		// release it, and a click that can't start it releases it at once.
		MediaPlayer player = new MediaPlayer();
		player.setOnErrorListener(new VoiceErrorListener(this, player));
		player.setOnPreparedListener(new VoiceStartPreparedListener(this, player));
		player.setOnCompletionListener(new VoiceStopCompletionListener(this, player));
			
		try {
			// Checked before setDataSource, so a deleted file gets a clear message rather than an
			// exception.
			if(file.exists()){
	        	player.setDataSource(path);
	     	}else{
	     		Toast.makeText(MyApplication.context, "语音文件已被删除，无法播放！", Toast.LENGTH_SHORT).show();
	     		player.release();
	     		return;
	     	}
			
			// prepareAsync returns at once, and what follows arrives through the listeners set
			// above. Earlier players are not stopped, so quick clicks can play several copies at
			// the same time.
			player.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
			player.release();
		}
	}

}
