// Stand-in for BitmapsToMp4 (not served): encodes the provider's bitmaps to an H.264 MP4 with MediaCodec and MediaMuxer, on its own thread.
package com.github.yaphetzhao.bitmapstomp4;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.util.Log;
import android.view.Surface;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

public class YapVideoEncoder {
    private static final String TAG = "YapVideoEncoder";
    private static final String MIME = MediaFormat.MIMETYPE_VIDEO_AVC;
    private final IYapVideoProvider<Bitmap> provider;
    private final File out;
    private final int frameRate;
    private volatile boolean running;
    private MediaCodec codec;
    private MediaMuxer muxer;
    private Surface surface;
    private int track = -1;
    private int width, height;

    public YapVideoEncoder(IYapVideoProvider<Bitmap> provider, File out, int frameRate) {
        this.provider = provider;
        this.out = out;
        this.frameRate = frameRate;
    }

    /** Starts encoding; it ends when the provider's size is reached (or stop is called). */
    public void start() {
        if (running) return;
        running = true;
        new Thread(this::encode, TAG).start();
    }

    public void stop() {
        running = false;
    }

    private void encode() {
        try {
            int index = 0;
            int total;
            while (running && index < (total = provider.size())) {
                Bitmap frame = provider.next();
                index++;
                if (frame == null) continue;
                if (codec == null) prepare(frame);
                Canvas canvas = surface.lockHardwareCanvas();
                canvas.drawBitmap(frame, null, new Rect(0, 0, width, height), null);
                surface.unlockCanvasAndPost(canvas);
                drain(false);
                provider.progress(total == Integer.MAX_VALUE ? 0f : index / (float) total);
            }
            if (codec != null) {
                codec.signalEndOfInputStream();
                drain(true);
            }
            provider.progress(1f);
        } catch (Exception e) {
            Log.e(TAG, "encoding " + out + " failed", e);
        } finally {
            release();
            running = false;
        }
    }

    private void prepare(Bitmap first) throws IOException {
        width = first.getWidth() & ~1;
        height = first.getHeight() & ~1;
        MediaFormat format = MediaFormat.createVideoFormat(MIME, width, height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, width * height * 4);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        codec = MediaCodec.createEncoderByType(MIME);
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        surface = codec.createInputSurface();
        codec.start();
        muxer = new MediaMuxer(out.getPath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
    }

    private void drain(boolean endOfStream) {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        while (true) {
            int i = codec.dequeueOutputBuffer(info, endOfStream ? 10_000 : 0);
            if (i == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (!endOfStream) return;
            } else if (i == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                track = muxer.addTrack(codec.getOutputFormat());
                muxer.start();
            } else if (i >= 0) {
                ByteBuffer data = codec.getOutputBuffer(i);
                boolean config = (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0;
                if (!config && track >= 0 && data != null && info.size > 0) {
                    data.position(info.offset);
                    data.limit(info.offset + info.size);
                    muxer.writeSampleData(track, data, info);
                }
                codec.releaseOutputBuffer(i, false);
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) return;
            }
        }
    }

    private void release() {
        try {
            if (codec != null) {
                codec.stop();
                codec.release();
            }
            if (surface != null) surface.release();
            if (muxer != null) {
                if (track >= 0) muxer.stop();
                muxer.release();
            }
        } catch (RuntimeException e) {
            Log.w(TAG, "release", e);
        }
        codec = null;
        muxer = null;
        surface = null;
        track = -1;
    }
}
