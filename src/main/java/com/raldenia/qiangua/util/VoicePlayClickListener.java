/*
 * Plays a data item's voice on each click with a new MediaPlayer, preferring the downloaded file
 * at fileId over the item's content.
 */
package com.raldenia.qiangua.util;

import android.media.MediaPlayer;
import android.view.View;

import com.raldenia.qiangua.bean.Data;

import java.io.File;

class VoicePlayClickListener
  implements View.OnClickListener
{
  private final Data data;

  VoicePlayClickListener(Data data)
  {
    this.data = data;
  }

  public void onClick(View v)
  {
    File file = new File(this.data.getFileId());
    MediaPlayer mediaPlay = new MediaPlayer();
    mediaPlay.setOnErrorListener(new ReleasePlayerErrorListener(this, mediaPlay));
    mediaPlay.setOnPreparedListener(new VoicePreparedListener(this, mediaPlay));
    mediaPlay.setOnCompletionListener(new VoiceCompletionListener(this, mediaPlay));
    try {
      // play the local copy if it was downloaded, otherwise the remote content
      if (file.exists())
        mediaPlay.setDataSource(this.data.getFileId());
      else {
        mediaPlay.setDataSource(this.data.getContent());
      }
      // prepareAsync returns at once and the prepared listener runs when the player is ready; any
      // exception during setup releases the player.
      mediaPlay.prepareAsync();
    } catch (Exception e) {
      e.printStackTrace();
      mediaPlay.release();
    }
  }

}
