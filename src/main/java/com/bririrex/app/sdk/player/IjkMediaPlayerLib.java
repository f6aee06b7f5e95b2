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

    /**
     * Its callers may set it up before it has a surface (the fallback player of a failed playback):
     * the surface's callback is then registered when init(SurfaceView) hands one in.
     */
    @Override
    public void init() {
        if (mSurfaceView != null) {
            super.init();
        }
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
