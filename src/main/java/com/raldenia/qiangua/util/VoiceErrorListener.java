/*
 * Frees the player when playback reports an error; the holder reference is stored but not read
 * here.
 */
package com.raldenia.qiangua.util;

import android.media.MediaPlayer;

class VoiceErrorListener implements MediaPlayer.OnErrorListener {
    
    private final MediaPlayer player;
    final LocalVoicePlayClickListener holder;

    VoiceErrorListener(LocalVoicePlayClickListener holder, MediaPlayer player) {
        this.holder = holder;
        this.player = player;
    }

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		player.reset();//播放遇到错误
		player.release();//释放资源
		// Returning false tells MediaPlayer the error was not handled, so it also calls the
		// completion listener, if one is set.
		return false;
	}
    
    
}
