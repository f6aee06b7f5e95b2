/*
 * Feeds raw frames through an Android MediaCodec encoder and hands the encoded output to an
 * OnEncodeListener. startEncoding picks the first encoder for the MIME type, sets the profile,
 * colour format, bitrate, frame rate and key-frame interval, then starts EncodeThread. Producers
 * call encodeFrame, which converts a camera Image to rotated NV21, or call queueFrame directly.
 * Both paths add to the synchronised frameQueue, which the thread drains: it converts each frame
 * to the codec's input layout, encodes it and collects the output, prefixing stored codec-config
 * bytes to key frames. stopEncoding stops and joins the thread, releases the codec and drops
 * pending frames. queueFrame discards frames while no thread is running.
 */
package com.tutk.IOTC;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.SystemClock;

import com.tutk.IOTC.camera.OnEncodeListener;
import com.tutk.libyuv.YuvUtils;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 硬件视频编码
 */
public class VideoEncoder
{
    public MediaCodec codec;
    /**
     * Colour format read back from the started codec's input format; convertColorFormat switches
     * on it.
     */
    public int yuvOutputFormat;

    public int width;
    public int height;
    public int frameRate;
    public int bitrate;
    /**
     * Passed as KEY_I_FRAME_INTERVAL, which is in seconds; the encode thread also uses
     * iFrameInterval * frameRate as a frame count.
     */
    public int iFrameInterval;

    public EncodeThread encodeThread;
    /**
     * Guarded by synchronising on the list itself; producers append and the encode thread removes
     * from index 0. The list has no size limit.
     */
    public final ArrayList<EncodeFrame> frameQueue = new ArrayList<>();

    public OnEncodeListener encodeListener;


    /**
     * Returns false and calls onVideoEncodeUnSupport when no encoder is found or when configure or
     * start throws. The width and height stored here are the unrotated values.
     */
    public boolean startEncoding(String mimeType, int rotation, int width, int height, int frameRate, int bitrate, int iFrameInterval, int profile)
    {
        this.width = width;
        this.height = height;
        this.frameRate = frameRate;
        this.bitrate = bitrate;
        this.iFrameInterval = iFrameInterval;

        MediaFormat mediaFormat;
        // For 90 or 270 degrees the dimensions are swapped so the codec sees the turned frame.
        // Example: 1280x720 at 90 becomes 720x1280.
        if(rotation == 90 || rotation == 270)
        {
            mediaFormat = MediaFormat.createVideoFormat(mimeType, height, width);
        }
        else
        {
            mediaFormat = MediaFormat.createVideoFormat(mimeType, width, height);
        }

        // Select MediaCodecInfo
        MediaCodecInfo mediaCodecInfo = selectEncoder(mimeType);
        // selectEncoder returns null when no encoder lists this MIME type.
        if(mediaCodecInfo == null)
        {
            if(encodeListener != null)
            {
                encodeListener.onVideoEncodeUnSupport();
            }
            return false;
        }
        MediaCodecInfo.CodecCapabilities capabilities = mediaCodecInfo.getCapabilitiesForType(mimeType);

        MediaCodecInfo.CodecProfileLevel selectProfileLevel = null;
        // The profile argument maps to HEVC Main for 1, and for AVC to Baseline for 2, Main for 1
        // and High for 3. The first matching entry wins and brings its level with it. If nothing
        // matches, no profile or level is set.
        for(MediaCodecInfo.CodecProfileLevel profileLevel : capabilities.profileLevels)
        {
            TutkLog.warning("VideoEncode", "startEncodeVideo", "support level = " + profileLevel.level + " profile = " + profileLevel.profile);
            // Check HEVC
            if("video/hevc".equals(mimeType))
            {
                if(profile == 1 && profileLevel.profile == MediaCodecInfo.CodecProfileLevel.HEVCProfileMain)
                {
                    selectProfileLevel = profileLevel;
                    break;
                }
            }
            // Check AVC
            else if("video/avc".equals(mimeType))
            {
                if ((profile == 2 && profileLevel.profile == MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline)
                        || (profile == 1 && profileLevel.profile == MediaCodecInfo.CodecProfileLevel.AVCProfileMain)
                        || (profile == 3 && profileLevel.profile == MediaCodecInfo.CodecProfileLevel.AVCProfileHigh))
                {
                    selectProfileLevel = profileLevel;
                    break;
                }
            }
        }

        if(selectProfileLevel != null)
        {
            mediaFormat.setInteger(MediaFormat.KEY_PROFILE, selectProfileLevel.profile);
            mediaFormat.setInteger(MediaFormat.KEY_LEVEL, selectProfileLevel.level);
        }

        for(int colorFormat : capabilities.colorFormats)
        {
            TutkLog.info("VideoEncode",  "startEncodeVideo", "support colorFormat = " + colorFormat);
        }

        // findColorFormat returns -1 when neither planar nor semi-planar is listed, and that value
        // is passed to the codec as it is.
        mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, findColorFormat(capabilities));
        mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, this.bitrate);
        mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, this.frameRate);
        mediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, this.iFrameInterval);

        // 初始化编码器
        try
        {
            codec = MediaCodec.createByCodecName(mediaCodecInfo.getName());
            codec.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();

            // The colour format is read from the codec after start, because the codec reports the
            // layout it actually accepts.
            MediaFormat outputFormat = codec.getInputFormat();
            yuvOutputFormat = outputFormat.getInteger(MediaFormat.KEY_COLOR_FORMAT);
            TutkLog.info("VideoEncode", "startEncodeVideo", "yuvOutputFormat = " + yuvOutputFormat);
        }
        catch (Exception e)
        {
            TutkLog.errorWithException("VideoEncode", "startEncodeVideo", "MediaCodec.start error", e);
            if(encodeListener != null)
            {
                encodeListener.onVideoEncodeUnSupport();
            }
            // Releases whatever codec was created before the failure and clears the queue.
            stopEncoding();
            return false;
        }

        TutkLog.info("VideoEncode", "startEncodeVideo", "Select MediaCodec：" + codec.getName());

        // The thread is started only after the codec has started, because run reads
        // codec.getName() at once.
        encodeThread = new EncodeThread();
        encodeThread.start();
        return true;
    }

    public void setEncodeListener(OnEncodeListener listener)
    {
        this.encodeListener = listener;
    }

    /**
     * Walks every codec in MediaCodecList. The first encoder whose supported types match mimeType,
     * ignoring case, is returned; later matches are only logged.
     */
    public final MediaCodecInfo selectEncoder(String mimeType)
    {
        MediaCodecInfo mediaCodecInfo = null;
        int numCodecs = MediaCodecList.getCodecCount();
        for(int i = 0; i < numCodecs; i++)
        {
            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
            if(!codecInfo.isEncoder())
            {
                continue;
            }

            String[] types = codecInfo.getSupportedTypes();
            for(String type : types)
            {
                if(type.equalsIgnoreCase(mimeType))
                {
                    if(mediaCodecInfo == null)
                    {
                        mediaCodecInfo = codecInfo;
                    }
                    TutkLog.info("VideoEncode", "selectEncodeMediaCodec", "codecInfo：" + codecInfo.getName());
                }
            }
        }
        return mediaCodecInfo;
    }

    public void stopEncoding()
    {
        TutkLog.info("VideoEncode", "stopEncodeVideo", "start");
        // The thread is signalled and then joined so it has stopped using the codec before reset,
        // stop and release. Each of those three calls has its own try, so a failure in one does
        // not skip the others.
        if(encodeThread != null)
        {
            encodeThread.stopThread();
            try
            {
                encodeThread.join();
            }
            catch (InterruptedException e)
            {
                TutkLog.errorWithException("VideoEncode", "stopEncodeVideo", "EncodeThread.stopThread", e);
            }
            encodeThread = null;
        }

        try
        {
            if(codec != null)
            {
                codec.reset();
                TutkLog.info("VideoEncode", "stopEncodeVideo", "reset");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try
        {
            if(codec != null)
            {
                codec.stop();
                TutkLog.info("VideoEncode", "stopEncodeVideo", "stop");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try
        {
            if(codec != null)
            {
                codec.release();
                TutkLog.info("VideoEncode", "stopEncodeVideo", "release");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        codec = null;
        // Clearing the queue stops stale frames from being encoded after a later restart.
        synchronized (frameQueue)
        {
            frameQueue.clear();
        }
        TutkLog.info("VideoEncode", "stopEncodeVideo", "end");
    }

    /**
     * Takes a YUV_420_888 camera frame, turns it by rotation degrees (clockwise) into NV21 and
     * queues it for the encode thread.
     */
    public void encodeFrame(android.media.Image image, int rotation)
    {
        int w = image.getWidth(), h = image.getHeight();
        boolean turned = rotation == 90 || rotation == 270;
        int outW = turned ? h : w;
        // NV21 holds w*h luma bytes plus w*h/2 interleaved chroma bytes. Example: 640x480 gives
        // 307200 + 153600 = 460800 bytes.
        byte[] nv21 = new byte[w * h * 3 / 2];
        android.media.Image.Plane[] planes = image.getPlanes();
        // Each plane is read through its own row stride and pixel stride, so both planar and
        // interleaved Image layouts are read correctly.
        ByteBuffer yBuf = planes[0].getBuffer(), uBuf = planes[1].getBuffer(), vBuf = planes[2].getBuffer();
        for (int y = 0; y < h; y++)
        {
            for (int x = 0; x < w; x++)
            {
                int[] o = rotate(x, y, w, h, rotation);
                nv21[o[1] * outW + o[0]] = yBuf.get(y * planes[0].getRowStride() + x * planes[0].getPixelStride());
            }
        }
        int frame = w * h;
        // Each 2x2 pixel block has one V/U pair. The pair is rotated in half-resolution
        // coordinates and written V first, then U, as NV21 requires. A chroma row is outW bytes
        // because it holds outW/2 pairs.
        for (int y = 0; y < h / 2; y++)
        {
            for (int x = 0; x < w / 2; x++)
            {
                int[] o = rotate(x, y, w / 2, h / 2, rotation);
                int d = frame + o[1] * outW + o[0] * 2;
                nv21[d] = vBuf.get(y * planes[2].getRowStride() + x * planes[2].getPixelStride());
                nv21[d + 1] = uBuf.get(y * planes[1].getRowStride() + x * planes[1].getPixelStride());
            }
        }
        // Uses the wall-clock time in milliseconds as the frame timestamp; the frame is dropped if
        // the thread is not running.
        queueFrame(nv21, System.currentTimeMillis());
    }

    /** Where pixel (x, y) of a w x h plane lands after turning it clockwise by rotation. */
    private static int[] rotate(int x, int y, int w, int h, int rotation)
    {
        // Example: w=4 and h=3 at 90 degrees map pixel (0,0) to (2,0), so the top-left corner goes
        // to the top-right of the 3-wide output.
        switch (rotation)
        {
            case 90: return new int[]{h - 1 - y, x};
            case 180: return new int[]{w - 1 - x, h - 1 - y};
            case 270: return new int[]{y, w - 1 - x};
            default: return new int[]{x, y};
        }
    }

    public void queueFrame(byte[] bytes, long timeStamp)
    {
        // Reads the field once, so a concurrent stopEncoding that sets it to null cannot change it
        // between the check and the use.
        EncodeThread thread = encodeThread;
        if(thread != null && thread.isRunning())
        {
            EncodeFrame outFrame = new EncodeFrame();
            outFrame.data = bytes;
            outFrame.timeStamp = timeStamp;
            synchronized (frameQueue)
            {
                frameQueue.add(outFrame);
            }
        }
    }

    public final long computePresentationTime(long count)
    {
        // Converts a frame count to microseconds at frameRate, plus 132. Example: frameRate 25 and
        // count 3 give 132 + 120000 = 120132 µs. frameRate must be non-zero, or the long division
        // throws ArithmeticException.
        return 132L + 1000L * 1000L * count / frameRate;
    }

    /**
     * 视频编码线程
     */
    public class EncodeThread extends Thread
    {
        /**
         * Volatile so that a stopThread call from another thread is seen by the run loop.
         */
        public volatile boolean isRunning = true;

        public boolean isRunning()
        {
            return isRunning;
        }

        public void stopThread()
        {
            isRunning = false;
        }

        @Override
        public synchronized void run()
        {
            super.run();

            TutkLog.info("VideoEncode","run", "------------ start thread ------------");
            long presentationTimeUs = 0;

            // A value of -1 turns frame counting off. Only for the codec named
            // "OMX.google.h264.encoder" does counting start at 0, and then the frame after
            // iFrameInterval * frameRate non-key frames is handled as a key frame whatever its
            // flags. Example: interval 2 and rate 15 give 30 frames.
            int iFrameCount = -1;
            if("OMX.google.h264.encoder".equals(codec.getName()))
            {
                iFrameCount = 0;
            }

            byte[] spsPps = null;
            // Maps each codec presentation time to the caller's timestamp, so output carries the
            // original frame time.
            HashMap<Long, Long> inputTimeStamps = new HashMap<>();

            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
            long startTime = System.currentTimeMillis();
            // A timeout of 0 makes the dequeue calls return at once instead of blocking.
            int timeoutUs = 0; // us
            int noOutputCounter = 0;
            // After 5 frames in a row without any output, onVideoEncodeUnSupport is called and the
            // count restarts, so the callback repeats every 5 such frames.
            int noOutputCounterLimit = 5;

            while (isRunning)
            {
                EncodeFrame inFrame;
                synchronized (frameQueue)
                {
                    inFrame = frameQueue.isEmpty() ? null : frameQueue.remove(0);
                }
                if(inFrame == null)
                {
                    SystemClock.sleep(10);
                    continue;
                }

                // 格式转换
                byte[] bytes = convertColorFormat(inFrame.data);

                // 将要编码的数据放进输入缓冲中，然后再从输出缓冲中取出编好的数据
                int inputBufferIndex;
                try
                {
                    // 拿到输入缓冲区用于填充待编码数据
                    inputBufferIndex = codec.dequeueInputBuffer(timeoutUs);
                }
                catch (IllegalStateException e)
                {
                    inputBufferIndex = -1;
                    TutkLog.errorWithException("VideoEncode", "run", "MediaCodec.dequeueInputBuffer", e);
                }

                if(inputBufferIndex < 0)
                {
                    // The frame has already been taken off the queue, so without a free input
                    // buffer it is dropped.
                    continue;
                }

                ByteBuffer inputBuffer = codec.getInputBuffer(inputBufferIndex);
                if(inputBuffer == null)
                {
                    continue;
                }
                inputBuffer.clear();
                // 编码的数据，拷贝进ByteBuffer
                inputBuffer.put(bytes);
                long pTime = computePresentationTime(presentationTimeUs);

                int outputBufferIndex;
                try
                {
                    // 通知编码器 编码
                    codec.queueInputBuffer(inputBufferIndex, 0, bytes.length, pTime, 0);
                    // The counter advances only after a successful queueInputBuffer, so
                    // presentation times stay evenly spaced.
                    presentationTimeUs += 1;
                    inputTimeStamps.put(pTime, inFrame.timeStamp);
                    // 拿到输出缓冲区，用于取到编码后的数据
                    outputBufferIndex = codec.dequeueOutputBuffer(bufferInfo, timeoutUs);
                }
                catch(IllegalStateException e)
                {
                    outputBufferIndex = -1;
                    TutkLog.errorWithException("VideoEncode", "run", "MediaCodec.dequeueOutputBuffer", e);
                }

                if(outputBufferIndex < 0)
                {
                    noOutputCounter++;
                    if(noOutputCounter >= noOutputCounterLimit)
                    {
                        if(encodeListener != null)
                        {
                            encodeListener.onVideoEncodeUnSupport();
                        }
                        noOutputCounter = 0;
                    }
                    continue;
                }

                noOutputCounter = 0;
                // Drains every output buffer the codec has ready before taking the next input
                // frame.
                while(outputBufferIndex >= 0)
                {
                    // 获取到编码后的数据
                    ByteBuffer outputBuffer = null;
                    try
                    {
                        outputBuffer = codec.getOutputBuffer(outputBufferIndex);
                    }
                    catch (IllegalStateException e)
                    {
                        TutkLog.errorWithException("VideoEncode", "run", "MediaCodec.getOutputBuffer", e);
                        outputBufferIndex = -1;
                        // With the index set to -1, continue ends the drain loop.
                        continue;
                    }

                    byte[] outData = new byte[bufferInfo.size];
                    if(outputBuffer != null)
                    {
                        outputBuffer.get(outData);
                    }

                    // Flags are compared for exact equality. A codec-config buffer is kept for
                    // prefixing to later key frames and is not passed to the listener by itself.
                    if(bufferInfo.flags == MediaCodec.BUFFER_FLAG_CODEC_CONFIG)
                    {
                        spsPps = outData;
                    }
                    else
                    {
                        Long outTime = inputTimeStamps.remove(bufferInfo.presentationTimeUs);
                        // Falls back to the current input frame's timestamp when no mapping exists
                        // for this presentation time.
                        long outTimeStamp = outTime != null ? outTime : inFrame.timeStamp;

                        // Takes the non-key path unless the counter has reached its limit or the
                        // flags are exactly SYNC_FRAME or exactly KEY_FRAME plus PARTIAL_FRAME.
                        if((iFrameCount != iFrameInterval * frameRate)
                                && bufferInfo.flags != MediaCodec.BUFFER_FLAG_SYNC_FRAME
                                && bufferInfo.flags != MediaCodec.BUFFER_FLAG_KEY_FRAME + MediaCodec.BUFFER_FLAG_PARTIAL_FRAME)
                        {
                            if(iFrameCount != -1)
                            {
                                iFrameCount++;
                            }
                            if(encodeListener != null)
                            {
                                encodeListener.onVideoEncodeCallback(outData,
                                        width, height,
                                        false,outTimeStamp);
                            }
                        }
                        else
                        {
                            iFrameCount = 0;

                            // A key frame is delivered only if codec-config bytes have already
                            // arrived, as one buffer of config bytes followed by frame bytes.
                            if(spsPps != null)
                            {
                                byte[] mergeFrame = new byte[bufferInfo.size + spsPps.length];
                                System.arraycopy(spsPps, 0, mergeFrame, 0, spsPps.length);
                                System.arraycopy(outData, 0, mergeFrame, spsPps.length, outData.length);
                                if(encodeListener != null)
                                {
                                    encodeListener.onVideoEncodeCallback(mergeFrame, width, height,true,outTimeStamp);
                                }
                            }
                        }
                    }

                    try
                    {
                        // 释放outputBuffer
                        codec.releaseOutputBuffer(outputBufferIndex, false);
                        // 再次获取数据
                        outputBufferIndex = codec.dequeueOutputBuffer(bufferInfo, timeoutUs);
                    }
                    catch (IllegalStateException e)
                    {
                        TutkLog.errorWithException("VideoEncode", "run", "MediaCodec.dequeueOutputBuffer", e);
                        outputBufferIndex = -1;
                    }
                }
            }

            TutkLog.info("VideoEncode","run", "------------ thread exit ------------");
        }
    }

    /**
     * Rearranges NV21 input into the layout the encoder reported. The output array is the same
     * length as the input. Unknown formats pass the input array through
     * unchanged.
     */
    public final byte[] convertColorFormat(byte[] nv21Data)
    {
        switch (yuvOutputFormat)
        {
            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedSemiPlanar:
                byte[] i420 = new byte[nv21Data.length];
                YuvUtils.convertToPackedSemiPlanar(nv21Data, nv21Data.length, width, height, i420, 0, false);
                return i420;
            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar:
                byte[] nv12 = new byte[nv21Data.length];
                YuvUtils.convertToSemiPlanar(nv21Data, nv21Data.length, width, height, nv12, 0, false);
                return nv12;
            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar:
                return nv21ToI420(nv21Data);
            default:
                return nv21Data;
        }
    }

    private static byte[] nv21ToI420(byte[] nv21)
    {
        byte[] i420 = new byte[nv21.length];
        // For an NV21 array of length L, luma takes 2L/3 bytes and each chroma plane a quarter of
        // that. Example: 460800 gives frame 307200 and quarter 76800.
        int frame = nv21.length * 2 / 3;
        int quarter = frame / 4;
        System.arraycopy(nv21, 0, i420, 0, frame);
        // NV21 stores V then U in each pair; odd bytes (U) fill the first plane after luma and
        // even bytes (V) fill the second, giving the I420 order.
        for (int i = 0; i < quarter; i++)
        {
            i420[frame + i] = nv21[frame + 2 * i + 1];
            i420[frame + quarter + i] = nv21[frame + 2 * i];
        }
        return i420;
    }

    /***
     * 查询硬编码支持的颜色格式
     */
    public static int findColorFormat(MediaCodecInfo.CodecCapabilities capabilities)
    {
        // Prefers planar over semi-planar whatever order the codec lists them in; returns -1 when
        // neither is listed.
        for (int colorFormat : capabilities.colorFormats)
        {
            if(colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar)
            {
                return colorFormat;
            }
        }
        for (int colorFormat : capabilities.colorFormats)
        {
            if(colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar)
            {
                return colorFormat;
            }
        }

        return -1;
    }

    /**
     * 待编码的视频帧
     */
    public static class EncodeFrame
    {
        /**
         * NV21 frame bytes and the caller's timestamp, which encodeFrame takes in wall-clock
         * milliseconds.
         */
        public byte[] data;
        public long timeStamp;
    }
}
