package com.bririrex.app.sdk.utils.video;

import android.annotation.SuppressLint;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.util.Log;

import com.bririrex.app.sdk.utils.VLog;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Re-encodes the AVC video track of a file through a MediaCodec decoder and encoder, and writes
 * the encoder output into an MP4 file through MediaMuxer. Call init first, then handle, then
 * destory.
 */
@SuppressLint("NewApi")
public class MediaCodecLib {
    /** 目标视频的分辨率 */
    public static final int DFT_WIDTH = 1920;
    public static final int DFT_HIGHT = 1080;
    /** 封装相关类 */
    MediaExtractor extractor;
    MediaMuxer muxer;

    private boolean verbose;

    /** 解码相关 */
    MediaFormat videoFormat, audioFormat;
    MediaCodec decoder;
    ByteBuffer[] decoderInputBuffers, decoderOutputBuffers;
    /** 编码相关 */
    MediaCodec encoder;
    MediaFormat encoderFormat;
    ByteBuffer[] encoderInputBuffers, encoderOutputBuffers;

    String outputPath;
    int videoTrackIndex, audioTrackIndex, muxerTrackIndex;

    private int width, height;
    /** Set once the encoder has given out its end of stream, after its last frame. */
    private boolean sawOutputEOS;

    /**
     * Creates an AVC encoder and decoder up front. On failure it only logs, so either field may
     * still be null afterwards.
     */
    public MediaCodecLib() {
        try {
            encoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
            decoder = MediaCodec.createDecoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
        } catch (Exception e) {
            VLog.e("MediaCodecLib", e.getMessage());
        }
        videoTrackIndex = 0;
        audioTrackIndex = 0;
        width = DFT_WIDTH;
        height = DFT_HIGHT;
        verbose = true;
    }

    /**
     * Picks the highest YUV color format (17..24) supported by the last AVC encoder found.
     */
    private int selectEncoderColorFormat() {
        MediaCodecInfo mediaCodecInfo = null;
        // Keeps the last AVC encoder in list order, because the break only leaves the inner loop
        // over types.
        for (int i = 0; i < MediaCodecList.getCodecCount(); i++) {
            MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);
            if (!info.isEncoder()) {
                continue;
            }
            String[] types = info.getSupportedTypes();
            for (int j = 0; j < types.length; j++) {
                if (types[j].equalsIgnoreCase(MediaFormat.MIMETYPE_VIDEO_AVC)) {
                    Log.i("MediaCodecLib", String.format("encoder %s types: %s", info.getName(), types[j]));
                    mediaCodecInfo = info;
                    break;
                }
            }
        }
        MediaCodecInfo.CodecCapabilities capabilities = mediaCodecInfo.getCapabilitiesForType(MediaFormat.MIMETYPE_VIDEO_AVC);
        // Returns 0 when the encoder lists no format in the allowed range.
        int colorFormat = 0;
        for (int i = 0; i < capabilities.colorFormats.length; i++) {
            int format = capabilities.colorFormats[i];
            Log.i("MediaCodecLib", String.format("encoder %s supports color fomart %d", mediaCodecInfo.getName(), format));
            // YUV411Planar (17) .. YUV422SemiPlanar (24)
            if (format < 17 || format > 24) {
                continue;
            }
            // Among the allowed formats the largest number wins; for example, supported formats 19
            // and 21 give 21.
            if (format > colorFormat) {
                colorFormat = format;
            }
        }
        Log.i("MediaCodecLib", String.format("encoder %s choose color format %d", mediaCodecInfo.getName(), colorFormat));
        return colorFormat;
    }

    /**
     * Releases the muxer, extractor, encoder and decoder in that order, and skips any that is
     * null. Stopping the muxer finishes the MP4 file.
     */
    public void destory() {
        if (muxer != null) {
            muxer.stop();
            muxer.release();
        }
        if (extractor != null) {
            extractor.release();
        }
        if (encoder != null) {
            encoder.stop();
            encoder.release();
        }
        if (decoder != null) {
            decoder.stop();
            decoder.release();
        }
    }

    /**
     * Needs init to have succeeded, because it uses outputPath, videoFormat, extractor and the
     * started codecs.
     */
    public void handle() throws IOException {
        // Init the muxer
        muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        // The track is added and the muxer started in onEncodeFrame, once the encoder gives its
        // output format.

        int trackCount = extractor.getTrackCount();
        extractor.selectTrack(videoTrackIndex);

        // Sized at twice the source frame area; 1920x1080 gives 4,147,200 bytes. It is a heap
        // buffer, so array() can hand its bytes to onDecodeFrame.
        ByteBuffer inputBuffer = ByteBuffer.allocate(videoFormat.getInteger(MediaFormat.KEY_WIDTH)
                                                     * videoFormat.getInteger(MediaFormat.KEY_HEIGHT) * 2);
        boolean sawInputEOS = true;
        while (true) {
            int sampleSize = extractor.readSampleData(inputBuffer, 0);
            // Read before advance moves to the next sample.
            long sampleTime = extractor.getSampleTime();
            // A read with no data ends the input: the decoder gets the end of stream, which its
            // output hands on to the encoder, and both are drained until the encoder gives it out.
            if (sampleSize < 0) {
                while (!onDecodeFrame(inputBuffer.array(), 0, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM)) {
                }
                while (!sawOutputEOS) {
                    onDecodeFrame(null, 0, -1, 0, 0, 0);
                    onEncodeFrame(null, 0, 0);
                }
                break;
            }

            sawInputEOS = extractor.advance();

            if (verbose) {
                Log.v("MediaCodecLib", "from file-" + "- size:" + sampleSize + ",hasdata:" + sawInputEOS);
            }

            // Every sample is passed from offset 0, with the read size as its length and its time,
            // until the decoder has a free buffer for it.
            while (!onDecodeFrame(inputBuffer.array(), 0, sampleSize, 0, sampleTime, 0)) {
            }
            inputBuffer.clear();
        }
    }

    /**
     * The last AVC track becomes the video track and the last other track becomes the audio track.
     * Returns false only on IOException, after releasing everything.
     */
    public boolean init(String inFile, String outFile) {
        outputPath = outFile;
        extractor = new MediaExtractor();
        try {
            extractor.setDataSource(inFile);
            int trackCount = extractor.getTrackCount();
            Log.v("MediaCodecLib", "trackCount:" + trackCount);
            for (int i = 0; i < trackCount; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                if (format.getString(MediaFormat.KEY_MIME).equalsIgnoreCase(MediaFormat.MIMETYPE_VIDEO_AVC)) {
                    videoFormat = format;
                    videoTrackIndex = i;
                } else {
                    audioFormat = format;
                    audioTrackIndex = i;
                }
            }

            // The encoder is configured before the decoder. initDecoder creates a new decoder for
            // the source format.
            initEncoder();
            initDecoder();
            return true;
        } catch (IOException e) {
            destory();
            return false;
        }
    }

    public void initDecoder() {
        try {
            decoder = MediaCodec.createDecoderByType(videoFormat.getString(MediaFormat.KEY_MIME));
        } catch (Exception e) {
            VLog.e("MediaCodecLib",e.getMessage());
        }
        decoder.configure(videoFormat, null, null, 0);
        decoder.start();
    }

    /**
     * Output is width x height (1920x1080 by default) at 125,000 bit/s and 25 fps, with a key
     * frame every 10 seconds.
     */
    public void initEncoder() {
        encoderFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
        encoderFormat.setInteger(MediaFormat.KEY_BIT_RATE, 125_000);
        encoderFormat.setInteger(MediaFormat.KEY_FRAME_RATE, 25);
        encoderFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, selectEncoderColorFormat());
        encoderFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 10);

        encoder.configure(encoderFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        encoder.start();
    }

    /**
     * Queues at most one input sample per call, waiting up to 100 microseconds for a free buffer,
     * and returns whether it was queued; a negative length queues nothing. All output that is
     * already ready is then drained without waiting, each frame offered to the encoder until it
     * takes it.
     */
    public boolean onDecodeFrame(byte[] srcBuffer, int offset, int length, int videoIndex, long presentationTimeUs, int flags) {
        // The buffer arrays are fetched again on every call, so indices always refer to the
        // codec's current arrays.
        decoderInputBuffers = decoder.getInputBuffers();
        decoderOutputBuffers = decoder.getOutputBuffers();

        int inputBufferIndex = length < 0 ? -1 : decoder.dequeueInputBuffer(100);
        if (inputBufferIndex >= 0) {
            if (verbose) {
                Log.v("MediaCodecLib", "[decode] free inputBufferIndex:" + inputBufferIndex);
            }
            //向解码器传入数据
            ByteBuffer buffer = decoderInputBuffers[inputBufferIndex];
            buffer.clear();
            buffer.put(srcBuffer, offset, length);
            // Every sample is queued with its presentation time and the given flags.
            decoder.queueInputBuffer(inputBufferIndex, 0, length, presentationTimeUs, flags);
        }

        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        int outputBufferIndex = decoder.dequeueOutputBuffer(info, 0);
        while (outputBufferIndex >= 0) {
            if (verbose) {
                Log.v("MediaCodecLib", "[decode] free outputBufferIndex:" + outputBufferIndex);
            }
            //将解码完的数据发到编码器
            while (!onEncodeFrame(decoderOutputBuffers[outputBufferIndex], info.presentationTimeUs,
                    info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM)) {
            }
            decoder.releaseOutputBuffer(outputBufferIndex, false);
            outputBufferIndex = decoder.dequeueOutputBuffer(info, 0);
        }
        return inputBufferIndex >= 0;
    }


    /**
     * Same pattern as onDecodeFrame: queue at most one raw frame (none for a null one) and return
     * whether it was queued, then write every ready encoded buffer to the muxer.
     */
    public boolean onEncodeFrame(ByteBuffer srcBuffer, long presentationTimeUs, int flags) {

        encoderInputBuffers = encoder.getInputBuffers();
        encoderOutputBuffers = encoder.getOutputBuffers();
        int inputBufferIndex = srcBuffer == null ? -1 : encoder.dequeueInputBuffer(100);
        if (inputBufferIndex >= 0) {
            if (verbose) {
                Log.v("MediaCodecLib", "[encode] free inputBufferIndex:" + inputBufferIndex);
            }

            ByteBuffer buffer = encoderInputBuffers[inputBufferIndex];
            buffer.clear();
            // The length is taken before put, because put moves the source position up to its
            // limit.
            int length = srcBuffer.limit() - srcBuffer.position();
            buffer.put(srcBuffer);
            encoder.queueInputBuffer(inputBufferIndex, 0, length, presentationTimeUs, flags);
        }

        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        int outputBufferIndex = encoder.dequeueOutputBuffer(info, 0);
        // Comes once, before the first output buffer; the output format holds the codec config data.
        if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
            muxerTrackIndex = muxer.addTrack(encoder.getOutputFormat());
            muxer.start();
            outputBufferIndex = encoder.dequeueOutputBuffer(info, 0);
        }
        while (outputBufferIndex >= 0) {

            ByteBuffer buffer = encoderOutputBuffers[outputBufferIndex];
            if (verbose) {
                Log.v("MediaCodecLib", "[encode] free outputBufferIndex:" + outputBufferIndex);
                Log.v("MediaCodecLib", "write one frame.");
            }

            //将编码完的数据写入文件
            muxer.writeSampleData(muxerTrackIndex, buffer, info);
            sawOutputEOS |= (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
            encoder.releaseOutputBuffer(outputBufferIndex, false);
            outputBufferIndex = encoder.dequeueOutputBuffer(info, 0);
        }
        return inputBufferIndex >= 0;
    }
}
