/*
 * Plays an RTSP stream by running an RtspYuvDecoderHandle on its own thread and handing each
 * decoded YUV frame to the fisheye view instead of to a Surface. setMediaPath sets up the decoder,
 * marks the player as playing and starts the "rtsp_yuv_decode" thread, and the decoder reports
 * frames through onYuvFrame and the end of decoding through onDecodeEnd. A private lock guards the
 * playing and first-frame flags, so pause, play, stop and the callbacks agree on whether a frame
 * may be shown. The first frame shown after a start sets the status to playing and fires event 0.
 * stop and destory stop the decoder, wait briefly for the thread and blank the view.
 */
package com.bririrex.app.sdk.player;

import android.content.Context;
import android.os.Bundle;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.bririrex.app.sdk.player.fisheye.IFisheyeView;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.decoder.RtspYuvDecoderHandle;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import org.videolan.libvlc.EventHandler;

public class RtspYuvDirectMediaPlayer extends RtspDirectMediaPlayer implements RtspYuvDecoderHandle.YuvFrameListener{

    /**
     * A zero-length array, passed with a 0x0 size, blanks the fisheye view.
     */
    private static final byte[] EMPTY_BYTES = new byte[0];
    /**
     * A monitor separate from the synchronized methods. Once pause or stop has cleared playing
     * under it, no later frame starts rendering.
     */
    private final Object lock = new Object();
    private volatile RtspYuvDecoderHandle decoderHandle;
    private volatile Thread decodeThread;
    private volatile IFisheyeView fisheyeView;
    /**
     * The size of the last frame. init resets it to 0, so the next frame of nonzero size runs
     * updateFrameSize.
     */
    private volatile int frameWidth;
    private volatile int frameHeight;
    /**
     * Set once per start, so PLAYER_PLAYING and event 0 are raised only for the first rendered
     * frame.
     */
    private volatile boolean firstFrameDelivered;
    //Guarded by lock.
    private boolean playing;

    /**
     * Rejects any surface that is not an IFisheyeView. It replaces surfaceCallback with one that
     * only tracks whether the surface exists and how big it is.
     */
    public RtspYuvDirectMediaPlayer(SurfaceView surface, Context context) {
        super(surface, context);
        if (!(surface instanceof IFisheyeView)) {
            throw new IllegalArgumentException("RtspYuvDirectMediaPlayer requires IFisheyeView");
        }
        this.fisheyeView = (IFisheyeView) surface;
        surfaceCallback = new SurfaceHolder.Callback() {

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // Events from the holder of a view that has since been replaced are ignored.
                if(!isCurrentHolder(holder)){
                    return;
                }
                isSurfaceCreate = true;
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                if(!isCurrentHolder(holder)){
                    return;
                }
                surfaceRect.set(0, 0, width, height);
                isSurfaceChangeing = false;
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if(!isCurrentHolder(holder)){
                    return;
                }
                isSurfaceCreate = false;
            }
        };
    }

    /**
     * Compares by identity with the current view's holder, and returns false when there is no
     * view.
     */
    private boolean isCurrentHolder(SurfaceHolder holder){
        SurfaceView surface = mSurfaceView;
        return surface != null && surface.getHolder() == holder;
    }

    private void clearFisheyeFrame(){
        IFisheyeView view = fisheyeView;
        if (view != null) {
            view.updateYuvData(EMPTY_BYTES, 0, 0);
        }
    }

    /**
     * Both fields are cleared before stopping, so later calls see no decoder. The join waits at
     * most 1200 ms and is skipped on the decode thread itself, since a thread waiting on itself
     * would always use the full timeout.
     */
    private void stopDecoder(){
        RtspYuvDecoderHandle handle = decoderHandle;
        decoderHandle = null;
        if(handle != null){
            handle.stop();
        }

        Thread thread = decodeThread;
        decodeThread = null;
        if(thread != null && thread != Thread.currentThread()){
            try {
                thread.join(1200);
            } catch (InterruptedException e) {
                // Restores the interrupt status that the caught exception cleared.
                Thread.currentThread().interrupt();
            }
        }
    }

    @Override
    public synchronized void destory() {
        // Set before stop, so decoder callbacks that arrive during shutdown return early.
        isDestry = true;
        stop();
        if(mSurfaceView!= null && mSurfaceView.getHolder()  != null)
        	mSurfaceView.getHolder().removeCallback(surfaceCallback);
        playerStatus = AbsMediaPlayerLib.PLAYER_STATUS.PLAYER_IDLE;
    }

    /**
     * Does nothing if the decoder is already initialized. The callback is removed before it is
     * added, so it is never registered twice.
     */
    @Override
    public synchronized void init() {
        if(decoderHandle != null && decoderHandle.isInited()) {
            return;
        }
        SurfaceHolder holder = mSurfaceView.getHolder();
        holder.removeCallback(surfaceCallback);
        holder.addCallback(surfaceCallback);
        decoderHandle = new RtspYuvDecoderHandle();
        decoderHandle.setYuvFrameListener(this);
        decoderHandle.setRtspTransport(transport);
        decoderHandle.setExpectedFrameRate(previewFrameRate);
        decoderHandle.init();
        synchronized (lock) {
            playing = false;
            firstFrameDelivered = false;
        }
        frameWidth = 0;
        frameHeight = 0;
    }

    /**
     * Ignored when the player is not playing, is being destroyed, or errorCode is 0. Otherwise the
     * player becomes idle and is marked destroyed, so later frames are dropped. When callbackError
     * is nonzero, event 266 is posted with errorCode and isOutFromVlc.
     */
    @Override
    public void onDecodeEnd(int errorCode) {
        synchronized (lock) {
            if (!playing || isDestry || errorCode == 0) {
                return;
            }
            playing = false;
            playerStatus = AbsMediaPlayerLib.PLAYER_STATUS.PLAYER_IDLE;
            isDestry = true;
            if (callbackError != 0) {
                Bundle bundle = getCallPlayerBundle();
                bundle.putBoolean("isOutFromVlc", true);
                bundle.putInt("errorCode", errorCode);
                EventHandler.getInstance().callback(266, bundle);
            }
        }
    }

    @Override
    public void onYuvFrame(ByteBuffer frame, int width, int height) {
        PreviewListener listener;
        ByteBuffer transportFrame = null;
        synchronized (lock) {
            if (!playing || isDestry) {
                return;
            }
            if (width != frameWidth || height != frameHeight) {
                updateFrameSize(width, height);
            }
            IFisheyeView view = fisheyeView;
            if (view == null) {
                return;
            }
            // A read-only duplicate at position 0 makes the view read from the start without
            // moving the frame's own position. The cast keeps the call on Buffer.position.
            ByteBuffer render = frame.asReadOnlyBuffer();
            ((Buffer) render).position(0);
            view.updateYuvData(render, width, height);
            listener = previewListener;
            if(listener != null) {
                transportFrame = frame.asReadOnlyBuffer();
                ((Buffer) transportFrame).position(0);
            }
        }
        // The listener runs outside the lock, so a slow listener cannot hold up pause or stop. It
        // gets its own duplicate buffer.
        if(listener != null) {
            listener.callPreviewData(transportFrame, null, 1);
        }
        synchronized (lock) {
            // Checked again because the state may have changed while the listener ran. A stop
            // during that call suppresses the playing event.
            if (!playing || isDestry || firstFrameDelivered) {
                return;
            }
            firstFrameDelivered = true;
            playerStatus = AbsMediaPlayerLib.PLAYER_STATUS.PLAYER_PLAYING;
            VLog.v("RtspYuvDirectMediaPlayer", "the RTSP I420 first frame is delivered to fisheye renderer");
            EventHandler.getInstance().callback(0, getCallPlayerBundle());
        }
    }

    @Override
    public void pause() {
        // playing is cleared first, so onYuvFrame drops frames even before the decoder stops
        // delivering them. The decoder keeps running.
        synchronized (lock) {
            playing = false;
            playerStatus = PLAYER_STATUS.PLAYER_PAUSE;
        }
        RtspYuvDecoderHandle handle = decoderHandle;
        if(handle != null) {
            handle.setFrameDeliveryEnabled(false);
        }
    }

    @Override
    public void play() {
        RtspYuvDecoderHandle handle = decoderHandle;
        synchronized (lock) {
            // playing becomes true only with a decoder and no pending destroy. The status returns
            // to PLAYING only if a frame was already shown; otherwise the first new frame sets it.
            playing = handle != null && !isDestry;
            if (playing && firstFrameDelivered) {
                playerStatus = PLAYER_STATUS.PLAYER_PLAYING;
            }
        }
        if(handle != null) {
            handle.setFrameDeliveryEnabled(true);
        }
    }

    @Override
    public synchronized int setMediaPath(String mediaPath, int flag) throws UnsupportPlayerException {
        // Makes sure an initialized decoder exists. A handle that is already decoding is stopped
        // and replaced rather than reused.
        if(decoderHandle == null || !decoderHandle.isInited()) {
            init();
        }
        RtspYuvDecoderHandle handle = decoderHandle;
        if(handle.isDecoding()) {
            stopDecoder();
            init();
            handle = decoderHandle;
        }
        final RtspYuvDecoderHandle decoder = handle;
        decoder.setRtspUrl(mediaPath);
        decoder.setRtspTransport(transport);
        decoder.setExpectedFrameRate(previewFrameRate);
        decoder.setFrameDeliveryEnabled(true);
        playerStatus = PLAYER_STATUS.PLAYER_PREPARING;
        // Cleared so that frames and errors from the new stream are handled after an earlier
        // destory or decode error.
        isDestry = false;
        synchronized (lock) {
            firstFrameDelivered = false;
            playing = true;
        }
        // The thread uses the final local decoder, so it runs the handle configured here even if
        // decoderHandle is later replaced or nulled.
        decodeThread = new Thread(new Runnable() {
            @Override
            public void run() {
                decoder.decode();
            }
        }, "rtsp_yuv_decode");
        decodeThread.setPriority(Thread.MAX_PRIORITY);
        decodeThread.start();
        return 0;
    }

    @Override
    public void setPreViewFrameRate(int frameRate) {
        super.setPreViewFrameRate(frameRate);
        RtspYuvDecoderHandle handle = decoderHandle;
        if(handle != null) {
            handle.setExpectedFrameRate(previewFrameRate);
        }
    }

    @Override
    public void setRtspTransport(int transport) {
        // Only 0 and 1 are accepted. Any other value is logged and ignored, and the previous
        // transport is kept.
        if(transport != 0 && transport != 1) {
            VLog.w("RtspYuvDirectMediaPlayer", "ignore unsupported RTSP transport:" + transport);
            return;
        }
        this.transport = transport;
        RtspYuvDecoderHandle handle = decoderHandle;
        if(handle != null) {
            handle.setRtspTransport(transport);
        }
    }

    @Override
    public synchronized void stop() {
        // The flags are cleared before the decoder stops, so frames arriving during shutdown are
        // dropped. The view is blanked afterwards.
        synchronized (lock) {
            playing = false;
            firstFrameDelivered = false;
        }
        stopDecoder();
        clearFisheyeFrame();
        playerStatus = PLAYER_STATUS.PLAYER_IDLE;
    }

    @Override
    public void setSurface(Surface surface) {
        // Frames are rendered through the IFisheyeView, so no Surface is used.
    }

    @Override
    public synchronized void updateSurfaceView(SurfaceView mSurfaceView) {
        if (!(mSurfaceView instanceof IFisheyeView)) {
            throw new IllegalArgumentException("RtspYuvDirectMediaPlayer requires IFisheyeView");
        }
        // The same view only refreshes the fisheyeView reference. A new view has the callback
        // removed from the old holder, and the callback is attached to the new one only once the
        // decoder is initialized.
        if (this.mSurfaceView == mSurfaceView) {
            fisheyeView = (IFisheyeView) mSurfaceView;
            return;
        }
        if (this.mSurfaceView != null && this.mSurfaceView.getHolder() != null) {
            this.mSurfaceView.getHolder().removeCallback(surfaceCallback);
        }
        super.updateSurfaceView(mSurfaceView);
        this.fisheyeView = (IFisheyeView) mSurfaceView;
        RtspYuvDecoderHandle handle = decoderHandle;
        if(handle != null && handle.isInited() && mSurfaceView.getHolder() != null){
            mSurfaceView.getHolder().removeCallback(surfaceCallback);
            mSurfaceView.getHolder().addCallback(surfaceCallback);
        }
    }

    /**
     * Rounds each dimension up to a multiple of 8 for the visible size, with a 1:1 aspect ratio.
     * For example, 1278x721 gives remainders 6 and 1, so the visible size is 1280x728, while
     * 1920x1080 is unchanged.
     */
    private void updateFrameSize(int width, int height) {
        frameWidth = width;
        frameHeight = height;
        videoWidth = width;
        videoHeight = height;
        int visibleWidth = width;
        int visibleHeight = height;
        int widthRemainder = width % 8;
        if (widthRemainder != 0) {
            visibleWidth += 8 - widthRemainder;
        }
        int heightRemainder = height % 8;
        if (heightRemainder != 0) {
            visibleHeight += 8 - heightRemainder;
        }
        videoVisibleWidth = visibleWidth;
        videoVisibleHeight = visibleHeight;
        videoAspectNum = 1;
        videoAspectDen = 1;
    }

}
