/*
 * Plays a voice comment's audio when its play button is tapped, using the comment's fileId as the
 * file path. It toasts the duration or an error.
 */
package com.raldenia.qiangua.util;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.Toast;

import com.raldenia.qiangua.bean.DiscussData;

import java.io.File;
import java.io.IOException;

class VoicePlayListener implements View.OnClickListener {
	private final DiscussData dis;
	private final View convertView;

	VoicePlayListener(DiscussData dis, View convertView){
		this.dis = dis;
		this.convertView = convertView;
	}
	
	@Override
	public void onClick(View v) {
		File file = new File(dis.getFileId());
		// A missing file only shows a toast; no player is created.
		if(file.exists()){
			MediaPlayer mp = new MediaPlayer();
			// Released once it has played to the end or failed to prepare.
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer player) {
					player.release();
				}
			});
			try {
				mp.setDataSource(dis.getFileId());
				// prepare() is synchronous, so getDuration is valid right after start. It returns
				// milliseconds, and integer division gives whole seconds, so 65400 becomes 65.
				mp.prepare();
				mp.start();
				Toast.makeText(convertView.getContext(), "本段语音时长："+ mp.getDuration()/1000 + "秒", Toast.LENGTH_SHORT).show();
			} catch (IOException e) {
				Toast.makeText(convertView.getContext(), "无法播放，请稍候重试", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
				mp.release();
			}
		}else{
			Toast.makeText(convertView.getContext(), "语音文件已被删除，无法播放！", Toast.LENGTH_SHORT).show();
		}
		
	}

}
