/*
 * Lazily creates one MediaPlayer on the first request and returns that same instance to every
 * later caller; synchronization keeps two concurrent first calls from each creating one.
 */
package com.bririrex.app.ui.widget.player;

import android.media.MediaPlayer;

/**
 * 保证同一时间里只有一个MediaPlayer实例在运行
 */
public class SingleMediaPlayer {
    private SingleMediaPlayer() {
    }

    private static MediaPlayer mediaPlayer;

    public static synchronized MediaPlayer getMusicPlayerInstance() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        return mediaPlayer;
    }

}
