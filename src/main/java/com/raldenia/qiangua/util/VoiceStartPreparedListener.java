/*
 * Starts playback for the local-file player once it is prepared and shows the clip's length in
 * whole seconds.
 */
package com.raldenia.qiangua.util;

import android.media.MediaPlayer;
import android.widget.Toast;

import com.raldenia.qiangua.bean.MyApplication;

class VoiceStartPreparedListener implements MediaPlayer.OnPreparedListener {
    
    private final MediaPlayer player;
    final LocalVoicePlayClickListener holder;

      VoiceStartPreparedListener(LocalVoicePlayClickListener holder, MediaPlayer player) {
        this.holder = holder;
        this.player = player;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
    	// Starting is only valid after preparation, which is why it happens in this callback.
    	player.start();
    	int duration = player.getDuration();//获取音频文件的时长，毫秒
    	// Integer division truncates: 59999 ms shows 59 seconds.
    	Toast.makeText(MyApplication.context, "本段语音时长："+(duration/1000)+"秒", Toast.LENGTH_SHORT).show();
    }
}
