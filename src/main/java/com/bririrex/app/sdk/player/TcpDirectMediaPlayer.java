/*
 * Plays the camera's live av-data stream, received over a plain TCP socket and decoded in hardware
 * straight onto a surface. setMediaPath takes the host from the path, and play() starts one read
 * thread that connects to host:avDataPort. That thread pushes each chunk into TcpStreamDecoder
 * with add2buffer and calls decode(), whose frames reach decodeFrame and a MediaCodec bound to the
 * current output surface. readThread and socket are shared with stop(), which clears them, closes
 * the socket to unblock the read and waits for the thread before releasing the codec. Surface
 * callbacks or setSurface swap the output surface, which discards the codec so the next frame
 * builds a new one.
 */
package com.bririrex.app.sdk.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.bririrex.app.sdk.player.utils.VPlayerUtil;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.decoder.AbsH264Decoder;
import com.bririrex.app.sdk.utils.decoder.CacheBitmap;
import com.bririrex.app.sdk.utils.decoder.IDecoder;
import com.bririrex.app.sdk.utils.decoder.IDecoderListener;
import com.bririrex.app.sdk.utils.decoder.VMediaVideoFormater;

import org.videolan.libvlc.EventHandler;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.nio.ByteBuffer;

/**
 * Live player of the camera's TCP av-data stream: connects to the device on avDataPort, hands the
 * framed stream (AbsH264Decoder's headers) to a MediaCodec decoder that renders on the surface.
 */
public class TcpDirectMediaPlayer extends AbsMediaPlayerLib implements IDecoderListener {

    private static final String TAG = "TcpDirectMediaPlayer";
    /**
     * Milliseconds allowed for the connect before readStream ends with an IOException.
     */
    private static final int CONNECT_TIMEOUT = 5000;

    /**
     * Holds the same object as streamDecoder, typed as the interface.
     */
    public IDecoder decoder;
    private final TcpStreamDecoder streamDecoder;
    /**
     * Kept so stop() can close it from another thread and break a blocked read or connect.
     */
    private volatile Socket socket;
    /**
     * Non-null while a stream runs; play() does nothing while it is set, and readStream compares
     * itself with it to tell a stop apart from a stream end.
     */
    private volatile Thread readThread;
    private volatile String host;
    /**
     * Set when the connect succeeds and read by getCurTime.
     */
    private long playStartTime;

    public TcpDirectMediaPlayer(SurfaceView surfaceView, Context context, boolean hwDecode) {
        super(surfaceView, context);
        this.hwDecodeMode = hwDecode;
        streamDecoder = new TcpStreamDecoder();
        decoder = streamDecoder;
    }

    @Override
    public void init() {
        // Without a surface view (the TextureView case), init does nothing, not even a status
        // change, and the output surface comes only from setSurface.
        if (mSurfaceView == null) {
            return;
        }
        // Made once and kept, so removeCallback below finds the same object on later calls.
        if (surfaceCallback == null) {
            surfaceCallback = new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                    // Each new surface replaces the output, which drops any codec tied to the old
                    // one.
                    streamDecoder.setSurface(holder.getSurface());
                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {
                    // With no surface, decodeFrame drops frames until a new one arrives.
                    streamDecoder.setSurface(null);
                }
            };
        }
        SurfaceHolder holder = mSurfaceView.getHolder();
        // Removing before adding keeps repeated init() calls from registering the callback twice.
        holder.removeCallback(surfaceCallback);
        holder.addCallback(surfaceCallback);
        // A surface that already exists gets no surfaceCreated call for a newly added callback, so
        // it is handed over here.
        if (holder.getSurface() != null && holder.getSurface().isValid()) {
            streamDecoder.setSurface(holder.getSurface());
        }
        playerStatus = PLAYER_STATUS.PLAYER_INITED;
    }

    @Override
    public void updateSurfaceView(SurfaceView surfaceView) {
        if (mSurfaceView != null && surfaceCallback != null && mSurfaceView != surfaceView) {
            mSurfaceView.getHolder().removeCallback(surfaceCallback);
        }
        super.updateSurfaceView(surfaceView);
    }

    @Override
    public void setSurface(Surface surface) {
        super.setSurface(surface);
        // A surface set from outside (a TextureView's) becomes the codec output directly.
        streamDecoder.setSurface(surface);
    }

    @Override
    public int setMediaPath(String filePath, int playType) throws UnsupportPlayerException {
        if (playType != play_type_live) {
            throw new UnsupportPlayerException("tcp live player plays only live streams, type:" + playType);
        }
        // Ends the current connection before the host changes, because play() returns while
        // readThread is set.
        stop();
        host = hostOf(filePath);
        VLog.v(TAG, "setMediaPath host:" + host + " port:" + avDataPort);
        play();
        return 0;
    }

    private static String hostOf(String path) {
        if (path == null) {
            return null;
        }
        if (path.contains("://")) {
            try {
                return URI.create(path).getHost();
            } catch (IllegalArgumentException e) {
                return null;
            }
        }
        int colon = path.indexOf(':');
        return colon > 0 ? path.substring(0, colon) : path;
    }

    @Override
    public synchronized void play() {
        // No host (a null or unparsable path) or a running read thread makes this a no-op.
        if (host == null || readThread != null) {
            return;
        }
        playerStatus = PLAYER_STATUS.PLAYER_PREPARING;
        // Settings are copied into the decoder at each start, so changes take effect on the next
        // play().
        streamDecoder.encodeType = streamEncType;
        streamDecoder.dropFrameType = dropFrameType;
        streamDecoder.isNeedLowCoderate = isNeedLowCoderate;
        streamDecoder.tcpPort = avDataPort;
        streamDecoder.setDecoderListener(this);
        // Host and port are captured now, so a later setMediaPath does not change the connection
        // this thread makes.
        final String h = host;
        final int port = avDataPort;
        readThread = new Thread(new Runnable() {
            @Override
            public void run() {
                readStream(h, port);
            }
        }, TAG + "-" + port);
        readThread.start();
    }

    private void readStream(String h, int port) {
        // The socket is published before connecting, so stop() can close it even while the connect
        // is still waiting.
        Socket s = new Socket();
        int endCode = 0;
        try {
            socket = s;
            s.connect(new InetSocketAddress(h, port), CONNECT_TIMEOUT);
            playStartTime = System.currentTimeMillis();
            InputStream in = s.getInputStream();
            // Each read hands up to 64 KB, split however the network delivers it, to add2buffer,
            // followed by one decode() call.
            byte[] buf = new byte[64 * 1024];
            int n;
            // The loop ends when stop() replaces readThread or the peer closes the stream (read
            // returns -1, and endCode stays 0).
            while (Thread.currentThread() == readThread && (n = in.read(buf)) != -1) {
                streamDecoder.add2buffer(buf, n);
                streamDecoder.decode();
            }
        } catch (IOException e) {
            // Connect failures, timeouts and the exception from a socket closed by stop() all end
            // here with endCode -1.
            VLog.w(TAG, "stream ended: " + e.getMessage());
            endCode = -1;
        } finally {
            try {
                s.close();
            } catch (IOException ignored) {
            }
            // If stop() already cleared readThread, this thread was stopped on purpose and reports
            // nothing; otherwise it clears the field so play() can start again, then reports the
            // end.
            boolean stoppedByUser = Thread.currentThread() != readThread;
            if (!stoppedByUser) {
                readThread = null;
                decodeEnd(endCode);
            }
        }
    }

    @Override
    public synchronized void stop() {
        // Fields are cleared first, so readStream sees it was stopped and play() can start a new
        // thread afterwards.
        Thread t = readThread;
        readThread = null;
        Socket s = socket;
        socket = null;
        if (s != null) {
            try {
                // Closing the socket makes a blocked read or connect throw, so the read thread
                // leaves its loop.
                s.close();
            } catch (IOException ignored) {
            }
        }
        if (t != null) {
            try {
                // Waits up to 1 s for the reader before the codec is released.
                t.join(1000);
            } catch (InterruptedException ignored) {
            }
        }
        // releaseCodec and decodeFrame lock the same decoder, so the release never runs in the
        // middle of a frame.
        streamDecoder.releaseCodec();
        streamDecoder.destory();
        // An idle player stays idle; any other state becomes PLAYER_STOP.
        if (playerStatus != PLAYER_STATUS.PLAYER_IDLE) {
            playerStatus = PLAYER_STATUS.PLAYER_STOP;
        }
    }

    /** A live stream cannot hold: pausing drops the connection, play() opens it again. */
    @Override
    public void pause() {
        stop();
        // Replaces the PLAYER_STOP set by stop(); host is kept, so play() reconnects.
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
        // Reconnects to the same host and port.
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
    public void destory() {
        stop();
        if (mSurfaceView != null && surfaceCallback != null) {
            mSurfaceView.getHolder().removeCallback(surfaceCallback);
        }
        // Clearing the output releases the codec and keeps frames from being rendered until a
        // surface is set again.
        streamDecoder.setSurface(null);
        // Unlike stop(), this ends in PLAYER_END.
        playerStatus = PLAYER_STATUS.PLAYER_END;
    }

    /** Time played since the stream's first bytes came in. */
    @Override
    public long getCurTime() {
        // Counts from the connect, not from the first frame, and reads 0 in any state but PLAYING.
        return playStartTime == 0 || !isPlaying() ? 0 : System.currentTimeMillis() - playStartTime;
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
        // Default wait of 2 s for the surface copy.
        return snapshot(filepath, 2000);
    }

    /** Copies the frame shown on the surface view and saves it to filepath. */
    @Override
    public boolean snapshot(String filepath, long timeout) {
        // Needs a surface view (a surface set from outside is not copied here), a known video size
        // and API 24 or later; otherwise it returns false and writes no file.
        if (mSurfaceView == null || videoWidth <= 0 || videoHeight <= 0 || Build.VERSION.SDK_INT < 24
                || !mSurfaceView.getHolder().getSurface().isValid()) {
            return false;
        }
        // The bitmap uses the decoded size from formatChanged, not the view size.
        final Bitmap bitmap = Bitmap.createBitmap(videoWidth, videoHeight, Bitmap.Config.ARGB_8888);
        // The file is written only when the copy succeeds within timeout.
        return VPlayerUtil.copySurfaceFrame(mSurfaceView, bitmap, timeout) && VPlayerUtil.saveBitmapToFile(bitmap, filepath);
    }

    // ------------------------------------------------ decoder events ------------------------------------------------

    @Override
    public void formatChanged(VMediaVideoFormater format) {
        // Non-positive sizes are ignored and the last good size stays.
        if (format == null || format.width <= 0 || format.height <= 0) {
            return;
        }
        videoWidth = videoVisibleWidth = format.width;
        videoHeight = videoVisibleHeight = format.height;
        updateZoomMode();
    }

    @Override
    public void onDecodeFristFrame(CacheBitmap bitmap) {
        // playStartTime was already set at connect, so only the status and event 260 change here.
        playerStatus = PLAYER_STATUS.PLAYER_PLAYING;
        EventHandler.getInstance().callback(260, getCallPlayerBundle());
    }

    @Override
    public void decodeEnd(int code) {
        // Code 0 (the peer closed the stream) ends in PLAYER_END and -1 from an IOException ends
        // in PLAYER_ERR; both send event 265 carrying the code.
        playerStatus = code == 0 ? PLAYER_STATUS.PLAYER_END : PLAYER_STATUS.PLAYER_ERR;
        Bundle b = getCallPlayerBundle();
        b.putInt("code", code);
        EventHandler.getInstance().callback(265, b);
    }

    /** Decodes the frames AbsH264Decoder cuts out of the stream with MediaCodec onto the surface. */
    static class TcpStreamDecoder extends AbsH264Decoder {
        /**
         * Created on the first frame after a valid surface is set and bound to that surface;
         * released on a surface change, a codec error or stop.
         */
        private MediaCodec codec;
        private Surface outSurface;
        private final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        /**
         * Counts queued frames for the presentation time and restarts at 0 with each new codec.
         */
        private long frameIndex;

        @Override
        public boolean isHwDecode() {
            // Reports hardware decoding in every case.
            return true;
        }

        @Override
        public void init() {
            // Only marks the decoder ready; the codec itself is built lazily in ensureCodec.
            isInited = true;
        }

        @Override
        public synchronized void setSurface(Surface surface) {
            // A codec is configured against one surface, so a different surface releases it and
            // the next frame builds one for the new surface; setting the same surface keeps it.
            if (outSurface != surface) {
                releaseCodec();
            }
            outSurface = surface;
        }

        synchronized void releaseCodec() {
            if (codec != null) {
                try {
                    // stop() throws IllegalStateException when the codec is not in a state that
                    // allows it; release() runs either way.
                    codec.stop();
                } catch (IllegalStateException ignored) {
                }
                codec.release();
                codec = null;
            }
            frameIndex = 0;
        }

        private boolean ensureCodec() {
            if (codec != null) {
                return true;
            }
            // No codec is built without a valid surface, and the frame is then dropped.
            if (outSurface == null || !outSurface.isValid()) {
                return false;
            }
            // HEVC only when encodeType is ENC_HEVC; any other value is decoded as AVC.
            String mime = encodeType == ENC_HEVC ? MediaFormat.MIMETYPE_VIDEO_HEVC : MediaFormat.MIMETYPE_VIDEO_AVC;
            try {
                codec = MediaCodec.createDecoderByType(mime);
                // 1920x1080 is only the configured starting size; the real size arrives later
                // through INFO_OUTPUT_FORMAT_CHANGED.
                codec.configure(MediaFormat.createVideoFormat(mime, 1920, 1080), outSurface, null, 0);
                codec.start();
                // Each new codec reports its first frame again through onDecodeFristFrame.
                isFirstFrameDecoded = false;
                return true;
            } catch (IOException | RuntimeException e) {
                VLog.e(TAG, e);
                // A failed create or configure leaves no codec, so the next frame tries again.
                releaseCodec();
                return false;
            }
        }

        /** start and end are the frame's bounds in data (AbsH264Decoder passes them so). */
        @Override
        public synchronized void decodeFrame(int profile, byte[] data, int start, int end) {
            if (!ensureCodec()) {
                return;
            }
            try {
                // Waits up to 10 ms (the timeout is in microseconds) for an input buffer; if none
                // frees up, this frame is not queued.
                int in = codec.dequeueInputBuffer(10000);
                if (in >= 0) {
                    ByteBuffer buffer = codec.getInputBuffer(in);
                    buffer.clear();
                    // A frame bigger than the input buffer is cut to what fits.
                    int len = Math.min(end - start, buffer.remaining());
                    buffer.put(data, start, len);
                    // Timestamps step by 33333 µs, a 30 fps spacing: the fourth frame (index 3)
                    // gets 99999 µs.
                    codec.queueInputBuffer(in, 0, len, frameIndex++ * 33333, 0);
                }
                int out;
                // Drains every output that is ready without waiting, so one input can release
                // several frames.
                while ((out = codec.dequeueOutputBuffer(info, 0)) != MediaCodec.INFO_TRY_AGAIN_LATER) {
                    if (out == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        MediaFormat f = codec.getOutputFormat();
                        VMediaVideoFormater fm = new VMediaVideoFormater();
                        fm.width = f.getInteger(MediaFormat.KEY_WIDTH);
                        fm.height = f.getInteger(MediaFormat.KEY_HEIGHT);
                        if (mDecodeListener != null) {
                            mDecodeListener.formatChanged(fm);
                        }
                    } else if (out >= 0) {
                        // Passing true renders the buffer onto the surface given at configure.
                        codec.releaseOutputBuffer(out, true);
                        if (!isFirstFrameDecoded) {
                            isFirstFrameDecoded = true;
                            if (mDecodeListener != null) {
                                // The listener gets an empty CacheBitmap, since the frame went to
                                // the surface and no bitmap exists.
                                mDecodeListener.onDecodeFristFrame(new CacheBitmap());
                            }
                        }
                    }
                }
            } catch (IllegalStateException e) {
                VLog.e(TAG, e);
                // After a codec error the codec is dropped; the next frame builds a new one if the
                // surface is still valid.
                releaseCodec();
            }
        }

        @Override
        public void decodeEnd(int code) {
            // Passes the end code on to the player set as listener.
            if (mDecodeListener != null) {
                mDecodeListener.decodeEnd(code);
            }
        }

        /** Frames go straight to the surface; none are held as bitmaps. */
        @Override
        public CacheBitmap getShowCacheBitmap() {
            return null;
        }
    }
}
