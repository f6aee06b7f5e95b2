package com.bririrex.app.sdk.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.SurfaceView;

import beltetix.tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * The playback player of camera files and local videos. The ijk core is not served, so it plays
 * through the system MediaPlayer of NativeMediaPlayerLib and answers the ijk listener types.
 */
public class IjkMediaPlayerLib extends NativeMediaPlayerLib implements IMediaPlayer {

    public IjkMediaPlayerLib(SurfaceView surfaceView, Context context) {
        super(surfaceView, context);
    }

    public void setOnCompleteListener(final IMediaPlayer.OnCompletionListener listener) {
        setOnCompleteListener(listener == null ? null : new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                listener.onCompletion(IjkMediaPlayerLib.this);
            }
        });
    }

    public void setOnErrorListener(final IMediaPlayer.OnErrorListener listener) {
        setOnErrorListener(listener == null ? null : new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return listener.onError(IjkMediaPlayerLib.this, what, extra);
            }
        });
    }
}
