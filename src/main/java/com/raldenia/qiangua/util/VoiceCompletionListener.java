/*
 * Frees the player once playback finishes; the holder reference is stored but not read here.
 */
package com.raldenia.qiangua.util;

import android.media.MediaPlayer;

class VoiceCompletionListener implements MediaPlayer.OnCompletionListener {
    
    private final MediaPlayer player;
    final VoicePlayClickListener holder;

       VoiceCompletionListener(VoicePlayClickListener holder, MediaPlayer player) {
        this.holder = holder;
        this.player = player;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
    	
    	//播放完成之后，Reset and Release
    	player.reset();
		// After release the player cannot be used again, so the next clip needs a new MediaPlayer.
		player.release();
    
   }
}
