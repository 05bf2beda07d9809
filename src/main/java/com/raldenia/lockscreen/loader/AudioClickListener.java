package com.raldenia.lockscreen.loader;

import android.media.MediaPlayer;
import android.view.View;

import com.raldenia.qiangua.bean.Data;

import java.io.File;
import java.io.IOException;

class AudioClickListener implements View.OnClickListener {
    /** The player of the last tap; a new tap releases it, so players never overlap. */
    private static MediaPlayer playing;
    final ImageLoadCallback owner;
    private final Data data;

    AudioClickListener(ImageLoadCallback owner, Data data) {
        this.owner = owner;
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        //play audio
        final File audioFile = new File(
                data.getFileId());

        // getFileId is used as a local file path; nothing plays if the file is absent. prepare
        // blocks the click thread until ready. Each player is released once it has played to the
        // end or failed to prepare.
        if (audioFile.exists()) {
            if (playing != null) {
                playing.release();
            }
            final MediaPlayer player = new MediaPlayer();
            playing = player;
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            try {
                player.setDataSource(data.getFileId());
                player.prepare();
                player.start();
            } catch (IOException e) {
                e.printStackTrace();
                player.release();
            }
        }
    }
}
