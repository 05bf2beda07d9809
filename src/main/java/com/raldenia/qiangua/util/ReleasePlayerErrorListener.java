/*
 * Resets and frees a MediaPlayer that reports an error.
 */
package com.raldenia.qiangua.util;

import android.media.MediaPlayer;

class ReleasePlayerErrorListener implements MediaPlayer.OnErrorListener
{
  private final MediaPlayer player;
final VoicePlayClickListener owner;

  ReleasePlayerErrorListener(VoicePlayClickListener owner,MediaPlayer player)
  {
	  this.owner = owner;
    this.player = player;
  }

  public boolean onError(MediaPlayer mp, int what, int extra)
  {
    this.player.reset();
    this.player.release();
    // Returning false marks the error as unhandled, so MediaPlayer goes on to call the completion
    // listener.
    return false;
  }
}
