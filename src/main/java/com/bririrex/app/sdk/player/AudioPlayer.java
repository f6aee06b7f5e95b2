/*
 * Keeps one MediaPlayer behind a lazily made singleton. Every method is synchronized on the
 * instance, so play, pause, stop and the completion callback don't interleave. playingPath records
 * the file the current player holds, which lets play of a paused file resume instead of reloading.
 */
package com.bririrex.app.sdk.player;

import android.media.AudioAttributes;
import android.media.MediaPlayer;

import com.bririrex.app.sdk.utils.VLog;

/** Plays one audio file at a time (prompts, background music); a new play replaces the last. */
public class AudioPlayer {
    private static final String TAG = "AudioPlayer";
    private static AudioPlayer instance;
    private MediaPlayer player;
    private String playingPath;

    public static synchronized AudioPlayer getInstance() {
        if (instance == null) {
            instance = new AudioPlayer();
        }
        return instance;
    }

    /** Starts the file (paused playback of the same file resumes). */
    public synchronized void play(String path, boolean loop) {
        if (path == null) {
            return;
        }
        if (player != null && path.equals(playingPath) && !player.isPlaying()) {
            player.setLooping(loop);
            player.start();
            return;
        }
        // Any earlier player is stopped and released first, so at most one exists.
        stop();
        MediaPlayer mp = new MediaPlayer();
        try {
            mp.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build());
            mp.setDataSource(path);
            mp.setLooping(loop);
            // A non-looping file releases its player when done, so playing it again reloads it
            // from the start.
            mp.setOnCompletionListener(p -> {
                if (!p.isLooping()) {
                    stop();
                }
            });
            // prepare blocks until the file is loaded. The fields are set only after start
            // succeeds, so on failure player stays null and the new MediaPlayer is released.
            mp.prepare();
            mp.start();
            player = mp;
            playingPath = path;
        } catch (Exception e) {
            VLog.e(TAG, "play " + path + " failed: " + e);
            mp.release();
        }
    }

    public synchronized void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    public synchronized void stop() {
        if (player != null) {
            // stop throws IllegalStateException in states such as error; the exception is ignored
            // so release still runs.
            try {
                player.stop();
            } catch (IllegalStateException ignored) {
            }
            player.release();
            player = null;
            playingPath = null;
        }
    }
}
