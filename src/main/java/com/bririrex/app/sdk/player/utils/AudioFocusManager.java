/*
 * Keeps one process-wide AudioManager handle and one media focus request, asking for full, lasting
 * focus and giving it back. Both calls are synchronized on the single instance and set the static
 * AUDIOFOCUS_BY_OFSELF from their outcome, so the flag shows only the last result of this class.
 */
package com.bririrex.app.sdk.player.utils;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;

/**
 * Holds the app's audio focus while a player plays sound.
 */
public class AudioFocusManager {

    /** True while the app itself holds the audio focus (set on grant, cleared on release). */
    public static boolean AUDIOFOCUS_BY_OFSELF;

    /**
     * Created lazily by getInstance with double-checked locking; volatile makes the finished
     * object visible to threads that skip the lock.
     */
    private static volatile AudioFocusManager instance;
    private final AudioManager audioManager;
    private AudioFocusRequest focusRequest;
    /**
     * Focus changes from the system are ignored here, so the flag moves only in requestAudioFocus
     * and releaseAudioFocus.
     */
    private final AudioManager.OnAudioFocusChangeListener listener = focusChange -> { };

    private AudioFocusManager(Context context) {
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public static AudioFocusManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AudioFocusManager.class) {
                if (instance == null) {
                    instance = new AudioFocusManager(context);
                }
            }
        }
        return instance;
    }

    /** @return true when the focus was granted */
    public synchronized boolean requestAudioFocus() {
        if (audioManager == null) {
            return false;
        }
        int result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Built once and reused, so that release abandons the same request object the system
            // was given.
            if (focusRequest == null) {
                focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                        .setAudioAttributes(new AudioAttributes.Builder()
                                .setUsage(AudioAttributes.USAGE_MEDIA)
                                .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE).build())
                        .setOnAudioFocusChangeListener(listener).build();
            }
            result = audioManager.requestAudioFocus(focusRequest);
        } else {
            result = audioManager.requestAudioFocus(listener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
        // Any answer other than granted sets the flag false rather than leaving it as it was.
        AUDIOFOCUS_BY_OFSELF = result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        return AUDIOFOCUS_BY_OFSELF;
    }

    public synchronized void releaseAudioFocus() {
        if (audioManager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (focusRequest != null) {
                audioManager.abandonAudioFocusRequest(focusRequest);
            }
        } else {
            audioManager.abandonAudioFocus(listener);
        }
        // Cleared even when nothing was abandoned, e.g. a release on API 26+ before the first
        // request.
        AUDIOFOCUS_BY_OFSELF = false;
    }
}
