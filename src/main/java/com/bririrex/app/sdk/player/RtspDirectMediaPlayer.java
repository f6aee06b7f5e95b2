/*
 * Plays a live RTSP stream on a SurfaceView or on a Surface set from outside. play() starts two
 * threads over one RtspDecoderHandle: a decode thread that runs handle.decode(), and a draw thread
 * that takes the handle's current CacheBitmap, draws it letterboxed and hands the slot back, paced
 * by frameInterval. The surface callback and setSurface keep the isSurfaceCreate and surfaceRect
 * state that drawing checks. The decoder's listener calls (formatChanged, onDecodeFristFrame,
 * decodeEnd) move playerStatus and send events. stop() has to run before a new path or a fresh
 * start, since play() does nothing while a decode thread is recorded.
 */
package com.bririrex.app.sdk.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.bririrex.app.sdk.player.utils.VPlayerUtil;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.decoder.CacheBitmap;
import com.bririrex.app.sdk.utils.decoder.IDecoder;
import com.bririrex.app.sdk.utils.decoder.IDecoderListener;
import com.bririrex.app.sdk.utils.decoder.RtspDecoderHandle;
import com.bririrex.app.sdk.utils.decoder.VMediaVideoFormater;

import org.videolan.libvlc.EventHandler;

/**
 * Live player of the camera's RTSP stream: RtspDecoderHandle receives and decodes it into a ring of
 * bitmaps, and a draw thread shows them on the surface view at the preview frame rate.
 */
public class RtspDirectMediaPlayer extends AbsMediaPlayerLib implements IDecoderListener {

    private static final String TAG = "RtspDirectMediaPlayer";

    /**
     * init() creates an RtspDecoderHandle only when this is null.
     */
    public IDecoder decoder;
    /**
     * Set by destory() and cleared again by setMediaPath().
     */
    public volatile boolean isDestry = false;
    /**
     * Written by the surface callback and by setSurface, and read on the draw thread; drawFrame
     * draws nothing while it is false.
     */
    protected volatile boolean isSurfaceCreate = false;
    /**
     * Surface size as last reported by surfaceChanged or read directly in init().
     */
    protected final Rect surfaceRect = new Rect();
    protected String mediaPath;
    /** The callback this live player puts on its surface holder (switching players takes it off). */
    public final SurfaceHolder.Callback liveSurfaceCallback;
    /**
     * Non-null while a stream runs; play() returns at once while it is set, and stop() clears it.
     */
    private volatile Thread decodeThread;
    /**
     * drawLoop keeps going only while this field still holds its own thread, so stop() ends it by
     * nulling the field.
     */
    private volatile Thread drawThread;
    private final Rect drawRect = new Rect();
    /**
     * Set at the first decoded frame and reset to 0 by stop(); getCurTime measures from it.
     */
    private long playStartTime;

    public RtspDirectMediaPlayer(SurfaceView surfaceView, Context context) {
        super(surfaceView, context);
        // One callback object goes into both fields, so the base class's surfaceCallback and the
        // public liveSurfaceCallback are the same object.
        surfaceCallback = liveSurfaceCallback = new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                isSurfaceCreate = true;
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                surfaceRect.set(0, 0, width, height);
                // Clears the base class flag that drawFrame checks, so drawing resumes once the
                // new size is known.
                isSurfaceChangeing = false;
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                isSurfaceCreate = false;
            }
        };
    }

    @Override
    public synchronized void init() {
        // Repeated init() calls reuse the existing decoder and only call its init() again.
        if (decoder == null) {
            RtspDecoderHandle handle = new RtspDecoderHandle(this);
            handle.setDecoderListener(this);
            decoder = handle;
        }
        decoder.init();
        if (mSurfaceView != null) {
            SurfaceHolder holder = mSurfaceView.getHolder();
            // Removing first keeps the callback from being registered twice when init() runs
            // again.
            holder.removeCallback(surfaceCallback);
            holder.addCallback(surfaceCallback);
            // Adding a callback to a surface that already exists brings no surfaceCreated call, so
            // its state is taken directly here.
            if (holder.getSurface() != null && holder.getSurface().isValid()) {
                isSurfaceCreate = true;
                Rect frame = holder.getSurfaceFrame();
                surfaceRect.set(frame);
            }
        }
        playerStatus = PLAYER_STATUS.PLAYER_INITED;
    }

    @Override
    public void updateSurfaceView(SurfaceView surfaceView) {
        // Only a different, old view's holder loses the callback; passing the same view keeps it
        // registered.
        if (mSurfaceView != null && mSurfaceView != surfaceView) {
            mSurfaceView.getHolder().removeCallback(surfaceCallback);
        }
        super.updateSurfaceView(surfaceView);
    }

    @Override
    public synchronized int setMediaPath(String path, int playType) throws UnsupportPlayerException {
        // Any type but play_type_live is refused before the running stream is touched.
        if (playType != play_type_live) {
            throw new UnsupportPlayerException("rtsp live player plays only live streams, type:" + playType);
        }
        // Ends the running threads first, because play() does nothing while a decode thread is
        // recorded.
        stop();
        mediaPath = path;
        isDestry = false;
        play();
        return 0;
    }

    @Override
    public synchronized void play() {
        // A second call while playing, or a call before any path is set, does nothing.
        if (mediaPath == null || decodeThread != null) {
            return;
        }
        // init() runs when there is no decoder, when it is of another type, or when its isInited
        // flag is false.
        if (decoder == null || !(decoder instanceof RtspDecoderHandle) || !((RtspDecoderHandle) decoder).isInited) {
            init();
        }
        final RtspDecoderHandle handle = (RtspDecoderHandle) decoder;
        // Player settings are copied into the handle at each start, so changes made while playing
        // apply only from the next play().
        handle.setRtspUrl(mediaPath);
        handle.setRtspTransport(transport);
        handle.dropFrameType = dropFrameType;
        handle.rgbToType = streamRgbToType;
        handle.isNeedLowCoderate = isNeedLowCoderate;
        playerStatus = PLAYER_STATUS.PLAYER_PREPARING;
        // decode() runs on its own thread; the draw thread only reads the bitmaps the handle
        // offers.
        decodeThread = new Thread(new Runnable() {
            @Override
            public void run() {
                handle.decode();
            }
        }, TAG + "-decode");
        drawThread = new Thread(new Runnable() {
            @Override
            public void run() {
                drawLoop(handle);
            }
        }, TAG + "-draw");
        decodeThread.start();
        drawThread.start();
    }

    private void drawLoop(RtspDecoderHandle handle) {
        // Because stop() nulls drawThread, the loop ends after the pass in progress even when the
        // interrupt arrives outside the sleep.
        while (Thread.currentThread() == drawThread) {
            long start = System.currentTimeMillis();
            CacheBitmap cbmap = handle.getShowCacheBitmap();
            if (cbmap != null) {
                // snapshot() locks the same CacheBitmap, so a save and a draw never overlap on one
                // slot.
                synchronized (cbmap) {
                    if (cbmap.bitmap != null && !cbmap.bitmap.isRecycled()) {
                        drawFrame(cbmap.bitmap);
                    }
                    // The slot is handed back and the valid count lowered even when its bitmap was
                    // null or recycled, so every taken slot is returned.
                    cbmap.isFree = true;
                    handle.validCacheBitmapNum--;
                }
            }
            // Pacing example: with frameInterval 40 and a pass that took 12 ms, the thread sleeps
            // 28 ms; a pass longer than frameInterval starts the next one at once.
            long wait = frameInterval - (System.currentTimeMillis() - start);
            if (wait > 0) {
                try {
                    Thread.sleep(wait);
                } catch (InterruptedException e) {
                    // stop() interrupts this thread, so an interrupt during the sleep ends the
                    // loop.
                    return;
                }
            }
        }
    }

    /** A surface given from outside (a TextureView's) is drawn on instead of the surface view. */
    @Override
    public void setSurface(Surface surface) {
        super.setSurface(surface);
        // A null or invalid surface turns drawing off until a valid one is set.
        isSurfaceCreate = surface != null && surface.isValid();
    }

    /** Draws the frame fitted into the surface (letterboxed, centred). */
    private void drawFrame(Bitmap bitmap) {
        // Both targets are read once into locals, since the fields can be replaced from other
        // threads during a draw.
        SurfaceView view = mSurfaceView;
        Surface target = surface;
        // Frames are skipped with no target, before the surface exists, or while a size change is
        // pending.
        if ((view == null && target == null) || !isSurfaceCreate || isSurfaceChangeing) {
            return;
        }
        // A surface set from outside takes precedence over the surface view's holder.
        SurfaceHolder holder = target == null ? view.getHolder() : null;
        Canvas canvas = null;
        try {
            canvas = holder != null ? holder.lockCanvas() : target.lockCanvas(null);
            if (canvas == null) {
                return;
            }
            int cw = canvas.getWidth(), ch = canvas.getHeight();
            // Letterbox example: a 1280x960 bitmap on a 1920x1080 canvas gives scale min(1.5,
            // 1.125) = 1.125, a 1440x1080 image and drawRect (240, 0, 1680, 1080).
            float scale = Math.min(cw / (float) bitmap.getWidth(), ch / (float) bitmap.getHeight());
            int w = Math.round(bitmap.getWidth() * scale), h = Math.round(bitmap.getHeight() * scale);
            drawRect.set((cw - w) / 2, (ch - h) / 2, (cw + w) / 2, (ch + h) / 2);
            // The black fill clears the bars left beside the fitted image.
            canvas.drawColor(Color.BLACK);
            canvas.drawBitmap(bitmap, null, drawRect, null);
        } catch (IllegalArgumentException | IllegalStateException | Surface.OutOfResourcesException e) {
            VLog.w(TAG, "draw frame failed: " + e.getMessage());
        } finally {
            // Only a canvas that was locked is posted, back through the same holder or surface
            // that locked it.
            if (canvas != null) {
                if (holder != null) {
                    holder.unlockCanvasAndPost(canvas);
                } else {
                    target.unlockCanvasAndPost(canvas);
                }
            }
        }
    }

    @Override
    public synchronized void stop() {
        // Both fields are cleared before any waiting, so drawLoop sees it was replaced and the
        // next play() finds no thread recorded.
        Thread draw = drawThread;
        drawThread = null;
        Thread dec = decodeThread;
        decodeThread = null;
        if (decoder != null) {
            decoder.destory();
        }
        // The draw thread is only interrupted, not waited for; when stop() runs on one of these
        // threads itself (for example from a decoder callback), it neither interrupts nor joins
        // itself.
        if (draw != null && draw != Thread.currentThread()) {
            draw.interrupt();
        }
        if (dec != null && dec != Thread.currentThread()) {
            try {
                // Waits at most 1.2 s; after that stop() goes on even if decode() has not
                // returned.
                dec.join(1200);
            } catch (InterruptedException e) {
                // Restores the interrupt flag for the caller instead of dropping it.
                Thread.currentThread().interrupt();
            }
        }
        playStartTime = 0;
        // An idle player (never started, or destroyed) stays idle; any other state becomes
        // PLAYER_STOP.
        if (playerStatus != PLAYER_STATUS.PLAYER_IDLE) {
            playerStatus = PLAYER_STATUS.PLAYER_STOP;
        }
    }

    /** A live stream cannot hold: pausing stops receiving, play() starts again. */
    @Override
    public void pause() {
        stop();
        // Replaces the PLAYER_STOP set by stop(); mediaPath is kept, so play() can start the same
        // stream again.
        playerStatus = PLAYER_STATUS.PLAYER_PAUSE;
        EventHandler.getInstance().callback(261, getCallPlayerBundle());
    }

    @Override
    public boolean isPlaying() {
        return playerStatus == PLAYER_STATUS.PLAYER_PLAYING;
    }

    @Override
    public boolean isPause() {
        return playerStatus == PLAYER_STATUS.PLAYER_PAUSE;
    }

    @Override
    public void restart(Context context) {
        // Stop then play reconnects to the same mediaPath with freshly copied settings.
        stop();
        play();
    }

    @Override
    public void refresh(String path, int playtype) {
        try {
            setMediaPath(path, playtype);
        } catch (UnsupportPlayerException e) {
            VLog.e(TAG, e);
        }
    }

    @Override
    public synchronized void destory() {
        // Marked before stopping; in this class only setMediaPath() clears it.
        isDestry = true;
        stop();
        if (mSurfaceView != null) {
            // Taking the callback off keeps later surface events from changing this player's
            // flags.
            mSurfaceView.getHolder().removeCallback(surfaceCallback);
        }
        playerStatus = PLAYER_STATUS.PLAYER_IDLE;
    }

    @Override
    public long getCurTime() {
        // Zero until the first frame decodes and after stop(); otherwise milliseconds since that
        // frame.
        return playStartTime == 0 ? 0 : System.currentTimeMillis() - playStartTime;
    }

    /** A live stream has no length. */
    @Override
    public long getTotalTime() {
        return 0;
    }

    @Override
    public void seekTo(long millisecond) {
        VLog.v(TAG, "live stream can not seek");
    }

    @Override
    public boolean snapshot(String filepath) {
        return snapshot(filepath, 0);
    }

    /** Saves the newest decoded frame. */
    @Override
    public boolean snapshot(String filepath, long timeout) {
        // Read once, so a decoder replaced by another thread does not change during the loop.
        IDecoder d = decoder;
        long end = System.currentTimeMillis() + timeout;
        // Timeout example: with timeout 0 the loop still runs one pass, checks one frame, sleeps
        // frameInterval and gives up; with 500 and frameInterval 40 it retries about every 40 ms
        // until 500 ms have passed.
        do {
            CacheBitmap cbmap = d == null ? null : d.getShowCacheBitmap();
            if (cbmap != null) {
                synchronized (cbmap) {
                    if (cbmap.bitmap != null && !cbmap.bitmap.isRecycled()) {
                        // The copy is made while the slot is locked, so the saved image is
                        // independent of the ring bitmap the decoder can refill.
                        return VPlayerUtil.saveBitmapToFile(cbmap.bitmap.copy(Bitmap.Config.ARGB_8888, false), filepath);
                    }
                }
            }
            try {
                Thread.sleep(frameInterval);
            } catch (InterruptedException e) {
                return false;
            }
        } while (System.currentTimeMillis() < end);
        return false;
    }

    // ------------------------------------------------ decoder events ------------------------------------------------

    @Override
    public void formatChanged(VMediaVideoFormater format) {
        // Zero or negative sizes are ignored and the last good size stays.
        if (format == null || format.width <= 0 || format.height <= 0) {
            return;
        }
        // Full and visible sizes are set alike, then updateZoomMode applies them.
        videoWidth = videoVisibleWidth = format.width;
        videoHeight = videoVisibleHeight = format.height;
        updateZoomMode();
    }

    @Override
    public void onDecodeFristFrame(CacheBitmap bitmap) {
        // The play clock starts at the first decoded frame, not when receiving begins.
        playStartTime = System.currentTimeMillis();
        playerStatus = PLAYER_STATUS.PLAYER_PLAYING;
        EventHandler.getInstance().callback(260, getCallPlayerBundle());
    }

    @Override
    public void decodeEnd(int code) {
        VLog.i(TAG, "decodeEnd:" + code);
        // Every code is treated as an error here, zero included, and goes out with event 265 under
        // the key "code".
        playerStatus = PLAYER_STATUS.PLAYER_ERR;
        Bundle b = getCallPlayerBundle();
        b.putInt("code", code);
        EventHandler.getInstance().callback(265, b);
    }
}
