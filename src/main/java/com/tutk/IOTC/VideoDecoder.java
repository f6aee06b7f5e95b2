/*
 * Decodes AVC or HEVC frames one at a time with an Android MediaCodec. init chooses and configures
 * a decoder. decodeFrame queues one compressed frame and tries to take one decoded buffer. With
 * OUTPUT_NULL the buffer is rendered to the surface; otherwise its YUV bytes are copied out,
 * converted when the colour format is 21, and dropped if too short or green. Three counters track
 * consecutive failures, and decodeFrame stops decoding once any reaches 30. Returned arrays are
 * reused between calls, and release frees the codec and buffers.
 */
package com.tutk.IOTC;

import android.annotation.SuppressLint;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.util.Range;
import android.view.Surface;

import com.tutk.libyuv.YuvUtils;

import java.nio.ByteBuffer;

public class VideoDecoder {

    /**
     * Reused for every dequeueOutputBuffer call; it carries the offset and size of the latest
     * output.
     */
    private final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
    /**
     * The three counters count consecutive failures. Each resets on success, and decodeFrame stops
     * working once any counter equals 30, until init runs again.
     */
    private int inputErrorCount = 0;
    private int outputErrorCount = 0;
    private int invalidErrorCount = 0;
    private MediaCodec codec;
    private boolean isHisi = false;

    /**
     * Once any output has arrived, the dequeue timeouts drop from 100 ms to 10 ms.
     */
    private boolean outputReceived = false;

    /**
     * A field rather than a local, so a call that takes no output buffer returns what an earlier
     * call left here.
     */
    private byte[] yuvData = null;
    private byte[] tempYuv = null;
    /** The decoder's output before the colour-format 21 conversion; never handed out. */
    private byte[] rawYuv = null;
    private Camera.RenderType renderType;

    /**
     * MSVDX decoders are skipped when choosing a preferred decoder.
     */
    private boolean isMsvdxCodec(String codecName) {
        return codecName.startsWith("OMX.IMG.MSVDX");
    }

    @SuppressLint("WrongConstant")
    private String findDecoderName(String str) {
        int count = MediaCodecList.getCodecCount();
        String result = null;
        for (int i = 0; i < count; i++) {
            MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);
            if (!info.isEncoder()) {
                for (String type : info.getSupportedTypes()) {
                    if (type.equalsIgnoreCase(str)) {
                        int[] maxSize = getMaxResolution(info, type);
                        if (result == null && !isMsvdxCodec(info.getName()) && isAtLeastUhd(maxSize)) {
                            result = info.getName();
                        }
                        TutkLog.info("[MediaDecode]", "printfMediaCodec", "MediaCodec：" + info.getName() + ", Support Max: " + maxSize[0] + " x " + maxSize[1]);
                    }
                }
            }
        }

        return result;
    }

    @SuppressLint("WrongConstant")
    public boolean init(Surface surface, Camera.RenderType renderType, int codecId) {
        String codecMime;
        // codecId 78 selects AVC and 80 selects HEVC.
        if (codecId == 78) {
            codecMime = MediaFormat.MIMETYPE_VIDEO_AVC;
        } else if (codecId == 80) {
            codecMime = MediaFormat.MIMETYPE_VIDEO_HEVC;
        } else {
            TutkLog.error("[MediaDecode]", "init", "no support codeId = " + codecId);
            return false;
        }
        this.renderType = renderType;
        try {
            String decoderName = findDecoderName(codecMime);
            if (decoderName != null) {
                codec = MediaCodec.createByCodecName(decoderName);
            } else {
                codec = MediaCodec.createDecoderByType(codecMime);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
            return false;
        }
        isHisi = isHisiCodec(codec.getName());
        TutkLog.info("[MediaDecode]", "init", "Select MediaCodec：" + codec.getName());
        // 1920x1080 is only the initial format; actual sizes are read from each output buffer's
        // format in readOutputFormat.
        MediaFormat format = MediaFormat.createVideoFormat(codecMime, 1920, 1080);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
        // Flexible YUV is requested when frames go to the surface, and planar YUV when bytes are
        // copied out.
        if (renderType == Camera.RenderType.OUTPUT_NULL) {
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible);
        } else {
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar);
        }
        format.setInteger(MediaFormat.KEY_COLOR_RANGE, 1);
        format.setInteger(MediaFormat.KEY_COLOR_STANDARD, 1);
        format.setInteger(MediaFormat.KEY_COLOR_TRANSFER, 3);

        try {
            // 仅 OUTPUT_NULL 时直接渲染到 surface
            codec.configure(format, renderType != Camera.RenderType.OUTPUT_NULL ? null : surface, null, 0);
            codec.start();
        } catch (Exception e3) {
            e3.printStackTrace();
            return false;
        }
        inputErrorCount = 0;
        outputErrorCount = 0;
        invalidErrorCount = 0;
        return true;
    }

    /**
     * Each of reset, stop and release has its own try, so a failure in one does not skip the rest.
     */
    public void release() {
        TutkLog.info("[MediaDecode]", "unInit", "");
        try {
            if (codec != null) {
                codec.reset();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (codec != null) {
                codec.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (codec != null) {
                codec.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        codec = null;
        yuvData = null;
        tempYuv = null;
        rawYuv = null;
    }

    /**
     * Results come back through the array arguments. videoSize receives the cropped size and
     * memorySize the buffer's full width and height. errorCode[0] is 1 when no input buffer was
     * available, 0 when an output buffer was taken, -1 when input was queued but no output came,
     * and -2 when decoding is disabled.
     */
    public byte[] decodeFrame(AVFrame frame, int[] videoSize, int[] memorySize, int[] errorCode) {
        // Counters only grow inside this branch, so they stop at 30 and every later call returns
        // -2.
        if (inputErrorCount != 30 && outputErrorCount != 30 && invalidErrorCount != 30) {
            int outIndex = -1;
            int indexInput = -1;
            try {
                // outputReceived 为 true 表示解码器已有输出
                indexInput = codec.dequeueInputBuffer(outputReceived ? 10000 : 100000);
            } catch (IllegalStateException e3) {
                e3.printStackTrace();
                TutkLog.error("[MediaDecode]", "decodeOneFrame", "IllegalStateException dequeueInputBuffer " + e3.getMessage());
            }

            if (indexInput < 0) {
                TutkLog.error("[MediaDecode]", "decodeOneFrame", "dequeueInputBuffer inIndex = " + indexInput);
                inputErrorCount = inputErrorCount + 1;
            } else {
                inputErrorCount = 0;
            }

            ByteBuffer inputBuffer = null;
            if (indexInput >= 0) {
                try {
                    inputBuffer = codec.getInputBuffer(indexInput);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                    TutkLog.error("[MediaDecode]", "decodeOneFrame", "IllegalStateException getInputBuffer " + e.getMessage());
                }
            }
            if (inputBuffer != null) {
                try {
                    inputBuffer.clear();
                    inputBuffer.put(frame.frmData, 0, frame.frmData.length);
                    // The presentation time is wall-clock milliseconds times 1000, i.e.
                    // microseconds. Flag 1 is MediaCodec.BUFFER_FLAG_KEY_FRAME and is set for
                    // I-frames.
                    codec.queueInputBuffer(indexInput, 0, frame.frmData.length, System.currentTimeMillis() * 1000, frame.isIFrame() ? 1 : 0);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                    TutkLog.error("[MediaDecode]", "decodeOneFrame", "IllegalStateException queueInputBuffer " + e.getMessage());
                }
            }

            try {
                // 解码
                outIndex = codec.dequeueOutputBuffer(info, !outputReceived ? 100000 : 10000);
                if (outIndex >= 0) {
                    outputReceived = true; // 标志位
                    outputErrorCount = 0;
                    // Fills videoSize and memorySize, which the validity, conversion and
                    // green-screen checks all use.
                    int colorFormat = readOutputFormat(outIndex, videoSize, memorySize);
                    if (renderType == Camera.RenderType.OUTPUT_NULL) {
                        // Passing true renders the buffer to the configured surface, so yuvData is
                        // not touched on this path.
                        codec.releaseOutputBuffer(outIndex, true);
                    } else {
                        ByteBuffer outputBuffer = codec.getOutputBuffer(outIndex);
                        if (outputBuffer != null) {
                            outputBuffer.position(0);
                            // Position 0 with limit offset+size copies from the buffer's start, so
                            // any leading offset bytes are included.
                            outputBuffer.limit(info.offset + info.size);
                            // HiSilicon decoders always get a new array; others reuse rawYuv when
                            // the size matches, never tempYuv, which the conversion writes into.
                            if (isHisi) {
                                yuvData = new byte[outputBuffer.remaining()];
                            } else {
                                if (rawYuv == null || rawYuv.length != outputBuffer.remaining()) {
                                    rawYuv = new byte[outputBuffer.remaining()];
                                }
                                yuvData = rawYuv;
                            }
                            outputBuffer.get(yuvData);
                        }
                        // A buffer shorter than memorySize's 4:2:0 size is discarded and counts
                        // toward invalidErrorCount.
                        if (yuvData != null && !isValidYuv(yuvData, videoSize, memorySize)) {
                            yuvData = null;
                        }
                        if (yuvData != null && colorFormat == 21) {
                            if (tempYuv == null || tempYuv.length != yuvData.length) {
                                tempYuv = new byte[yuvData.length];
                            }
                            // Converts using the buffer dimensions, not the cropped ones, writing
                            // into tempYuv, which then becomes the result.
                            YuvUtils.convertSemiPlanar(yuvData, yuvData.length, memorySize[0], memorySize[1], tempYuv, 0, false);
                            yuvData = tempYuv;
                        }
                        codec.releaseOutputBuffer(outIndex, false);
                    }
                }
            } catch (IllegalStateException e2) {
                e2.printStackTrace();
            }

            // Only -1, MediaCodec's try-again-later value, counts as an output failure. Other
            // negative results, such as a format change, do not. outIndex also stays -1 when the
            // dequeue throws.
            if (outIndex == -1) {
                outputErrorCount = outputErrorCount + 1;
            }

            if (yuvData != null) {
                long currentTimeMillis = System.currentTimeMillis();
                // Frames judged green by YuvUtils are dropped; the log reports how long the check
                // took.
                if (YuvUtils.isGreenScreen(yuvData, memorySize[0], memorySize[1])) {
                    TutkLog.error("[MediaDecode]", "decodeOneFrame", "Drop this yuvData by GreenScreen, spent = " + (System.currentTimeMillis() - currentTimeMillis) + " ms");
                    yuvData = null;
                }
            }

            if (indexInput < 0) {
                errorCode[0] = 1;
            } else if (outIndex >= 0) {
                errorCode[0] = 0;
            } else {
                errorCode[0] = -1;
            }
            return yuvData;
        }
        String counts = "inputErrorCount = " + inputErrorCount + " outputErrorCount = " + outputErrorCount + " invalidErrorCount = " + invalidErrorCount;
        TutkLog.error("[MediaDecode]", "decodeOneFrame", "no support " + counts);
        errorCode[0] = -2;
        return null;
    }

    /**
     * Cropped size is right minus left plus one, since crop bounds are inclusive. For example, a
     * 1920x1088 buffer with crop-right 1919 and crop-bottom 1079 gives memorySize 1920x1088 and
     * videoSize 1920x1080. Returns the output colour format.
     */
    private int readOutputFormat(int outIndex, int[] videoSize, int[] memorySize) {
        MediaFormat outputFormat = codec.getOutputFormat(outIndex);
        int outWidth = outputFormat.getInteger(MediaFormat.KEY_WIDTH);
        int outHeight = outputFormat.getInteger(MediaFormat.KEY_HEIGHT);
        memorySize[0] = outWidth;
        memorySize[1] = outHeight;
        int width = (outputFormat.containsKey(MediaFormat.KEY_CROP_LEFT) && outputFormat.containsKey(MediaFormat.KEY_CROP_RIGHT)) ? (outputFormat.getInteger(MediaFormat.KEY_CROP_RIGHT) + 1) - outputFormat.getInteger(MediaFormat.KEY_CROP_LEFT) : outWidth;
        int h = (outputFormat.containsKey("crop-top") && outputFormat.containsKey("crop-bottom")) ? (outputFormat.getInteger("crop-bottom") + 1) - outputFormat.getInteger("crop-top") : outHeight;
        videoSize[0] = width;
        videoSize[1] = h;
        return outputFormat.getInteger(MediaFormat.KEY_COLOR_FORMAT);
    }

    private boolean isValidYuv(byte[] bArr, int[] videoSize, int[] memorySize) {
        boolean bSuccess = true;
        // Needs at least width*height*3/2 bytes, the size of a 4:2:0 frame; a 1920x1088 buffer
        // needs 3,133,440.
        if (bArr.length < ((memorySize[0] * memorySize[1]) * 3) / 2) {
            bSuccess = false;
        }
        if (bSuccess) {
            invalidErrorCount = 0;
        } else {
            invalidErrorCount++;
            TutkLog.error("[MediaDecode]", "decodeOneFrame", "yuvData.length = " + bArr.length + " videoSize = " + videoSize[0] + " x " + videoSize[1] + " memorySize = " + memorySize[0] + " x " + memorySize[1] + " isValidYuv = " + bSuccess);
        }
        return bSuccess;
    }

    private boolean isAtLeastUhd(int[] maxSize) {
        // For example, 4096x2304 qualifies and 1920x1080 does not.
        return maxSize[0] * maxSize[1] >= 3840 * 2160;
    }

    /**
     * Reads the upper bounds of the width and height ranges separately for the given MIME type.
     */
    private int[] getMaxResolution(MediaCodecInfo mediaCodecInfo, String mimeType) {
        int[] maxSize = new int[2];
        MediaCodecInfo.CodecCapabilities codecCapabilities = mediaCodecInfo.getCapabilitiesForType(mimeType);
        MediaCodecInfo.VideoCapabilities videoCapabilities = codecCapabilities.getVideoCapabilities();
        Range<Integer> supportedWidths = videoCapabilities.getSupportedWidths();
        Range<Integer> supportedHeights = videoCapabilities.getSupportedHeights();
        maxSize[0] = supportedWidths.getUpper();
        maxSize[1] = supportedHeights.getUpper();
        return maxSize;
    }

    /**
     * HiSilicon decoders are matched by name prefix; decodeFrame copies their output into a fresh
     * array each time.
     */
    private boolean isHisiCodec(String str) {
        return str.startsWith("OMX.hisi.");
    }
}
