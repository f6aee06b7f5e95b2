/*
 * Wraps one MediaPlayer to preview audio for a list row, tied to a lifecycle. playMusic resets the
 * player and prepares a path asynchronously; once prepared, it starts playback, records the row
 * index and notifies preparedAction. Completion, stopMusic, pause and destroy all clear the row to
 * -1 and notify completeAction. While audio plays, an optional ProgressListener is polled on a
 * Timer thread; the timer is replaced on each start and cancels itself once playback stops.
 */
package com.bririrex.app.ui.pistore.adapter;

import android.media.MediaPlayer;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.callback.VoidAction;

import java.util.Timer;
import java.util.TimerTask;

public class PiStoreMusicHelper implements DefaultLifecycleObserver {
    private static final String TAG = "PiStoreMusicHelper";
    private MediaPlayer mediaPlayer;
    private final VoidAction completeAction;
    private final VoidAction preparedAction;
    /**
     * Row index of the item being played, where -1 means none; the requested position is stored
     * only after preparation finishes.
     */
    private int currentPlayPos = -1;
    private ProgressListener progressAction;

    private Timer playTimer;

    public PiStoreMusicHelper(Lifecycle lifecycle, @NonNull VoidAction preparedAction, @NonNull VoidAction completeAction) {
        this.completeAction = completeAction;
        this.preparedAction = preparedAction;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(mediaPlayer -> {
            mediaPlayer.reset();
            currentPlayPos = -1;
            completeAction.invoke();
        });
        // Removing before adding leaves exactly one registration if the same lifecycle already
        // held this observer.
        lifecycle.removeObserver(this);
        lifecycle.addObserver(this);
    }

    public PiStoreMusicHelper(Lifecycle lifecycle) {
        this(lifecycle, () -> {
        }, () -> {
        });
    }

    private synchronized void startProgressListener(final MediaPlayer mediaPlayer) {
        // Cancels any earlier timer so that only one timer polls at a time.
        stopProgressTime();
        final Timer timer = new Timer();
        playTimer = timer;
        // Ticks every 40 ms starting immediately and runs on the Timer's own thread, which is why
        // onChanger is marked as a worker-thread callback.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                if (!mediaPlayer.isPlaying() || progressAction == null) {
                    synchronized (PiStoreMusicHelper.this) {
                        // Clears the field only if it still points to this timer, so a newer timer
                        // started in the meantime is not lost.
                        if (playTimer == timer) {
                            playTimer = null;
                        }
                    }
                    timer.cancel();
                    return;
                }
                progressAction.onChanger(mediaPlayer.getDuration(), mediaPlayer.getCurrentPosition());
            }
        }, 0, 40);
    }

    private synchronized void stopProgressTime() {
        if (playTimer != null) {
            playTimer.cancel();
            playTimer = null;
        }
    }

    public int getCurrentPlayPos() {
        return currentPlayPos;
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onDestroy(owner);
        if (mediaPlayer != null) {
            currentPlayPos = -1;
            completeAction.invoke();
            mediaPlayer.stop();
            mediaPlayer.release();
            stopProgressTime();
        }
        // With the player null, later playMusic and stopMusic calls do nothing.
        mediaPlayer = null;
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onPause(owner);
        stopMusic();
    }

    public void playMusic(String filePath) {
        // Position -1 plays without marking any row.
        playMusic(filePath, -1);
    }

    public void setCurrentPlayPos(int currentPlayPos) {
        this.currentPlayPos = currentPlayPos;
    }

    public void setProgressAction(ProgressListener progressAction) {
        this.progressAction = progressAction;
    }

    public void stopMusic() {
        if (mediaPlayer != null) {
            currentPlayPos = -1;
            completeAction.invoke();
            // The player is stopped but not reset here; playMusic resets it before setting the
            // next source.
            mediaPlayer.stop();
            stopProgressTime();
        }
    }

    public void playMusic(String filePath, int position) {
        if (mediaPlayer == null) {
            return;
        }
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(mp -> {
                mp.start();
                currentPlayPos = position;
                preparedAction.invoke();
                // The progress timer starts only if a listener was set before preparation
                // completed.
                if (progressAction != null) {
                    startProgressListener(mp);
                }
            });
        } catch (Exception e) {
            // Bad paths or I/O errors are logged; the player was already reset, so the row is
            // cleared and listeners hear "complete".
            VLog.e(TAG, e);
            currentPlayPos = -1;
            completeAction.invoke();
        }
    }

    public interface ProgressListener {
        @WorkerThread
        void onChanger(int duration, int progress);
    }

}
