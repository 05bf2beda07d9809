/*
 * Frees the local-file player once playback finishes; the holder reference is stored but not read
 * here.
 */
package com.raldenia.qiangua.util;

import android.media.MediaPlayer;

class VoiceStopCompletionListener implements MediaPlayer.OnCompletionListener {
    
    private final MediaPlayer player;
    final LocalVoicePlayClickListener holder;

      VoiceStopCompletionListener(LocalVoicePlayClickListener holder, MediaPlayer player) {
        this.holder = holder;
        this.player = player;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
    	
    	//播放完成之后，Reset and Release
    	player.reset();
		// After release the player cannot be restarted; playing again needs a new MediaPlayer.
		player.release();
    
   }
    
}
