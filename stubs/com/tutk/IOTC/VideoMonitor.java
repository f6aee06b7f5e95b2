// Missing SDK part joined to the project's threads: VideoMonitor (not served): the TextureView a channel's decoder draws on, with pinch/tap
// handling (MonitorTouchListener) and a listener told when the first picture is shown.
package com.tutk.IOTC;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.TextureView;

import com.tutk.IOTC.camera.InterfaceCtrl;

/**
 * Draws nothing itself here: it wakes threads waiting on availableLock once the surface appears
 * and records the decoded size of the attached channel. The first decoded frame after each attach
 * posts onReady to the main thread, reporting hardware decoding as the inverse of softwareDecode.
 */
public class VideoMonitor extends TextureView implements TextureView.SurfaceTextureListener {
    private final Object availableLock = new Object();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ViewTouchListener touchListener;
    private InterfaceCtrl.SimpleMonitorListener monitorListener;
    private Camera camera;
    private int channel = -1;
    private volatile boolean ready;
    private volatile int videoWidth;
    private volatile int videoHeight;

    private final InterfaceCtrl.SimpleMediaDataListener mediaListener = new InterfaceCtrl.SimpleMediaDataListener() {
        @Override
        public void onDecodeVideoData(Camera c, int ch, AVFrame frame, byte[] data, int width, int height, boolean softwareDecode) {
            if (ch != channel) return;
            videoWidth = width;
            videoHeight = height;
            if (!ready) {
                ready = true;
                mainHandler.post(() -> {
                    if (monitorListener != null) monitorListener.onReady(ch, !softwareDecode);
                });
            }
        }
    };

    public VideoMonitor(Context context) {
        this(context, null);
    }

    public VideoMonitor(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
        touchListener = new MonitorTouchListener(context, this);
        setOnTouchListener(touchListener);
    }

    public void TK_attachCamera(Camera camera, int channel) {
        TK_deattachCamera();
        this.camera = camera;
        this.channel = channel;
        this.ready = false;
        camera.TK_registerMediaDataListener(mediaListener);
        touchListener.setCamera(camera, channel);
    }

    public void TK_deattachCamera() {
        if (camera == null) return;
        camera.TK_unregisterMediaDataListener(mediaListener);
        camera = null;
        channel = -1;
    }

    public void TK_setMonitorListener(InterfaceCtrl.SimpleMonitorListener listener) {
        this.monitorListener = listener;
    }

    public InterfaceCtrl.SimpleMonitorListener getSimpleMonitorListener() {
        return monitorListener;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    /** Notified when the surface becomes available (VideoDecodeThread waits on it). */
    public Object getAvailableLock() {
        return availableLock;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        synchronized (availableLock) {
            availableLock.notifyAll();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
