package com.bririrex.app.ui.video;

import androidx.annotation.Nullable;

import com.bririrex.app.sdk.player.AbsMediaPlayerLib;

/**
 * The player that the SR (sport data) overlay follows. The player may be absent, as when the
 * overlay is rendered frame by frame offline; it then reads as idle at time 0.
 */
public class SrPlayerWrapper {
    @Nullable
    private volatile AbsMediaPlayerLib mediaPlayerLib;

    public SrPlayerWrapper(@Nullable AbsMediaPlayerLib mediaPlayerLib) {
        this.mediaPlayerLib = mediaPlayerLib;
    }

    public void updateMediaPlayerLib(@Nullable AbsMediaPlayerLib mediaPlayerLib) {
        this.mediaPlayerLib = mediaPlayerLib;
    }

    public AbsMediaPlayerLib.PLAYER_STATUS getStatus() {
        AbsMediaPlayerLib player = mediaPlayerLib;
        return player == null ? AbsMediaPlayerLib.PLAYER_STATUS.PLAYER_IDLE : player.getStatus();
    }

    public long getCurTime() {
        AbsMediaPlayerLib player = mediaPlayerLib;
        return player == null ? 0 : player.getCurTime();
    }

    public long getTotalTime() {
        AbsMediaPlayerLib player = mediaPlayerLib;
        return player == null ? 0 : player.getTotalTime();
    }

    public boolean isPlaying() {
        AbsMediaPlayerLib player = mediaPlayerLib;
        return player != null && player.isPlaying();
    }

    /** Lets go of the player; the player itself belongs to the page that made it. */
    public void destroy() {
        mediaPlayerLib = null;
    }
}
