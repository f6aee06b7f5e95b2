package com.bririrex.app.ui.widget.seekbar;

import android.media.MediaPlayer;

/**
 * The one MediaPlayer the music views share, so only one piece of music plays at a time. It is
 * made again after releaseMediaPlayer.
 */
public class MySingleMediaPlayer {
    private static final MySingleMediaPlayer INSTANCE = new MySingleMediaPlayer();

    private MediaPlayer mediaPlayer;

    private MySingleMediaPlayer() {
    }

    public static MySingleMediaPlayer getInstance() {
        return INSTANCE;
    }

    public synchronized MediaPlayer getMediaPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        return mediaPlayer;
    }

    public synchronized void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
