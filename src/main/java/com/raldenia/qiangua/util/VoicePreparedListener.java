/*
 * Starts playback once the player is prepared and shows the clip's length in whole seconds.
 */
package com.raldenia.qiangua.util;

import android.media.MediaPlayer;
import android.widget.Toast;

import com.raldenia.qiangua.bean.MyApplication;

class VoicePreparedListener implements MediaPlayer.OnPreparedListener {
    
    private final MediaPlayer player;
    final VoicePlayClickListener holder;

       VoicePreparedListener(VoicePlayClickListener holder, MediaPlayer player) {
        this.holder = holder;
        this.player = player;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
    	player.start();
    	int duration = player.getDuration();//获取音频文件的时长，毫秒
    	// Integer division truncates: 2500 ms shows 2 seconds. An unknown duration of -1 shows 0.
    	Toast.makeText(MyApplication.context, "本段语音时长："+(duration/1000)+"秒", Toast.LENGTH_SHORT).show();
    }
}
