// Stand-in for the PLDroid player's PLVideoView (not served): a FrameLayout with a SurfaceView that hands playback on to android.media.MediaPlayer.
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.PLOnVideoFrameListener;
import com.pili.pldroid.player.PLOnVideoSizeChangedListener;

/**
 * The player behind this view is android.media.MediaPlayer, so the codes and timings that reach
 * the PLDroid-style listeners are MediaPlayer's, not those of PLDroid's own player.
 */
public class PLVideoView extends FrameLayout implements SurfaceHolder.Callback {
    private static final String TAG = "PLVideoView";
    /** Display modes as the callers pass them: 1 fits the video inside the view, 2 fills the view. */
    private static final int ASPECT_RATIO_FIT_PARENT = 1;
    private static final int ASPECT_RATIO_PAVED_PARENT = 2;

    private final SurfaceView surfaceView;
    private MediaPlayer player;
    private String path;
    private boolean prepared;
    private boolean startWhenPrepared;
    private long prepareStart;
    private float speed = 1f;
    private int aspectRatio = ASPECT_RATIO_FIT_PARENT;
    private int videoWidth, videoHeight;
    private View bufferingIndicator;
    private AVOptions options;

    private PLOnInfoListener onInfoListener;
    private PLOnErrorListener onErrorListener;
    private PLOnCompletionListener onCompletionListener;
    private PLOnPreparedListener onPreparedListener;
    private PLOnVideoSizeChangedListener onVideoSizeChangedListener;
    private PLOnVideoFrameListener onVideoFrameListener;

    public PLVideoView(Context context) {
        this(context, null);
    }

    public PLVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    /**
     * The options are only stored and nothing here reads them, whereas PLDroid applies its
     * AVOptions to the player it creates.
     */
    public void setAVOptions(AVOptions options) {
        this.options = options;
    }

    public void setOnInfoListener(PLOnInfoListener l) {
        onInfoListener = l;
    }

    public void setOnErrorListener(PLOnErrorListener l) {
        onErrorListener = l;
    }

    public void setOnCompletionListener(PLOnCompletionListener l) {
        onCompletionListener = l;
    }

    public void setOnPreparedListener(PLOnPreparedListener l) {
        onPreparedListener = l;
    }

    public void setOnVideoSizeChangedListener(PLOnVideoSizeChangedListener l) {
        onVideoSizeChangedListener = l;
    }

    /** MediaPlayer hands out no decoded frames, so this listener is kept but not called. */
    public void setOnVideoFrameListener(PLOnVideoFrameListener l) {
        onVideoFrameListener = l;
    }

    public void setBufferingIndicator(View indicator) {
        if (bufferingIndicator != null) {
            bufferingIndicator.setVisibility(GONE);
        }
        bufferingIndicator = indicator;
    }

    public void setDisplayAspectRatio(int ratio) {
        aspectRatio = ratio;
        requestLayout();
    }

    public void setVideoPath(String path) {
        release();
        this.path = path;
        openVideo();
    }

    private void openVideo() {
        if (path == null) {
            return;
        }
        MediaPlayer mp = new MediaPlayer();
        player = mp;
        prepared = false;
        mp.setOnPreparedListener(p -> {
            prepared = true;
            applySpeed();
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared((int) (SystemClock.elapsedRealtime() - prepareStart));
            }
            if (startWhenPrepared) {
                p.start();
            }
        });
        mp.setOnInfoListener((p, what, extra) -> {
            if (bufferingIndicator != null && (what == MediaPlayer.MEDIA_INFO_BUFFERING_START
                    || what == MediaPlayer.MEDIA_INFO_BUFFERING_END)) {
                bufferingIndicator.setVisibility(what == MediaPlayer.MEDIA_INFO_BUFFERING_START ? VISIBLE : GONE);
            }
            if (onInfoListener != null) {
                onInfoListener.onInfo(what, extra, null);
            }
            return true;
        });
        mp.setOnErrorListener((p, what, extra) -> {
            Log.w(TAG, "MediaPlayer error " + what + "/" + extra);
            prepared = false;
            // The error listener gets MediaPlayer's extra code, or -1 when that is 0, and gets
            // MediaPlayer's what value boxed as the extra object; these are not PLDroid's own
            // error codes.
            return onErrorListener != null && onErrorListener.onError(extra != 0 ? extra : -1, what);
        });
        mp.setOnCompletionListener(p -> {
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion();
            }
        });
        mp.setOnVideoSizeChangedListener((p, w, h) -> {
            videoWidth = w;
            videoHeight = h;
            requestLayout();
            if (onVideoSizeChangedListener != null) {
                onVideoSizeChangedListener.onVideoSizeChanged(w, h);
            }
        });
        try {
            mp.setDataSource(path);
            if (surfaceView.getHolder().getSurface() != null && surfaceView.getHolder().getSurface().isValid()) {
                mp.setDisplay(surfaceView.getHolder());
            }
            prepareStart = SystemClock.elapsedRealtime();
            mp.prepareAsync();
        } catch (Exception e) {
            Log.w(TAG, "open " + path + " failed", e);
            if (onErrorListener != null) {
                onErrorListener.onError(-1, e);
            }
        }
    }

    public void start() {
        startWhenPrepared = true;
        if (player == null) {
            openVideo();
        } else if (prepared) {
            player.start();
        }
    }

    public void pause() {
        startWhenPrepared = false;
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
        }
    }

    public void stopPlayback() {
        startWhenPrepared = false;
        release();
    }

    public void setPlaySpeed(float speed) {
        this.speed = speed;
        applySpeed();
    }

    private void applySpeed() {
        if (player == null || !prepared) {
            return;
        }
        try {
            boolean playing = player.isPlaying();
            player.setPlaybackParams(new PlaybackParams().setSpeed(speed));
            if (!playing) {
                player.pause();
            }
        } catch (Exception e) {
            Log.w(TAG, "setPlaySpeed " + speed + " failed", e);
        }
    }

    private void release() {
        if (player != null) {
            player.reset();
            player.release();
            player = null;
        }
        prepared = false;
    }

    /** Lays out as a FrameLayout, then fits (1) or fills (2) the video into the surface's box, centred. */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int boxL = surfaceView.getLeft(), boxT = surfaceView.getTop();
        int w = surfaceView.getWidth(), h = surfaceView.getHeight();
        if (videoWidth <= 0 || videoHeight <= 0 || w <= 0 || h <= 0) {
            return;
        }
        float scaleW = (float) w / videoWidth, scaleH = (float) h / videoHeight;
        float scale = aspectRatio == ASPECT_RATIO_PAVED_PARENT ? Math.max(scaleW, scaleH) : Math.min(scaleW, scaleH);
        int sw = Math.round(videoWidth * scale), sh = Math.round(videoHeight * scale);
        surfaceView.measure(MeasureSpec.makeMeasureSpec(sw, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(sh, MeasureSpec.EXACTLY));
        int l = boxL + (w - sw) / 2, t = boxT + (h - sh) / 2;
        surfaceView.layout(l, t, l + sw, t + sh);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (player != null) {
            player.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (player != null) {
            player.setDisplay(null);
        }
    }
}
