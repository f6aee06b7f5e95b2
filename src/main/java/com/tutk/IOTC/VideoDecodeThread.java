/*
 * Runs a background loop that takes frames from the channel's video decode queue, decodes them and
 * delivers pictures to the camera's media data listeners and local recorder. On the first frame it
 * wraps the channel monitor's SurfaceTexture in a Surface and tries the hardware VideoDecoder,
 * falling back to FFmpeg when that fails or software decoding was requested. Before decoding, each
 * frame passes filter updates, P-frame dropping and cache checks, and split codec-79 frames are
 * joined. Decoded size, frame count and fast-decode sleep time are written into shared AVChannel
 * fields; after stopDecoding the finally block releases everything.
 */
package com.tutk.IOTC;

import android.graphics.SurfaceTexture;
import android.os.SystemClock;
import android.view.Surface;

import com.tutk.IOTC.camera.InterfaceCtrl;
import com.tutk.ffmpeg.FFmpeg;
import com.tutk.libyuv.YuvUtils;
import com.tutk.utils.DebugUtils;
import com.tutk.utils.HexUtils;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class VideoDecodeThread extends Thread {
    private final AVChannel channel;
    private final Camera camera;

    private VideoDecoder hardwareDecoder;
    private FFmpeg ffmpegDecoder;
    private volatile boolean running = true;
    /**
     * Starts true, so every non-79 frame before the first I-frame is dropped; set again on a
     * frame-number gap or cache overflow, cleared once a frame passes those checks.
     */
    private volatile boolean dropPFrame = true;
    private final Camera.RenderType renderType;
    /**
     * Only ever changes from false to true, when hardware init fails or the hardware decoder
     * reports -2.
     */
    private volatile boolean softwareDecode;
    /**
     * Set once any decode yields a positive width and height; until then a software decode of an
     * I-frame returning -11 is retried.
     */
    private volatile boolean sizeReady = false;
    private Long startTimeMs = -1L;

    /**
     * Pieces of a split codec-79 frame in arrival order; jpegBufferSize is the running sum of
     * their frame sizes.
     */
    private final List jpegChunks = new ArrayList();
    private byte[] jpegBuffer = null;
    private int jpegBufferSize = 0;
    private boolean isJpegStream;

    // 滤镜控制
    private volatile String filterCmd;
    /**
     * filterCmd and filterEnabled are the request from setFilter; filterApplied and
     * appliedFilterCmd, touched only on the decode thread, record what FFmpeg currently has.
     */
    private boolean filterApplied = false;
    private volatile boolean filterEnabled = false;
    private String appliedFilterCmd;

    /**
     * One-element out-parameter through which the hardware decoder reports its status code.
     */
    private final int[] errorCode = new int[1];
    /**
     * Reused planes for passing a hardware-decoded picture to FFmpeg output, reallocated only when
     * the aligned size changes.
     */
    private byte[] planeY = null;
    private byte[] planeU = null;
    private byte[] planeV = null;

    private Surface surface;
    private int decodeErrorCount = 0;
    /**
     * Caps consecutive re-decodes of one frame, which bounds the recursion in decodeFrame.
     */
    private final int maxDecodeErrors = 10;

    public VideoDecodeThread(AVChannel avChannel, Camera camera, Camera.RenderType renderType, boolean softwareDecode) {
        this.channel = avChannel;
        this.camera = camera;
        this.renderType = renderType;
        this.softwareDecode = softwareDecode;
    }

    /**
     * 释放解码资源
     */
    private void releaseDecoders() {
        // Each resource is nulled after release, so this can run twice: on the -2 fallback in
        // decodeFrame and again in run's finally block.
        if (hardwareDecoder != null) {
            hardwareDecoder.release();
            hardwareDecoder = null;
        }
        if (ffmpegDecoder != null) {
            ffmpegDecoder.releaseVideoDecoder();
            ffmpegDecoder = null;
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }

    public void stopDecoding() {
        TutkLog.info("ThreadDecodeVideo", "stopThread", "");
        // Only sets the flag; the loop sees it at its next check and the finally block in run does
        // the cleanup.
        this.running = false;
    }

    @Override
    public void run() {
        TutkLog.info("ThreadDecodeVideo", "run", "channel = " + this.channel.getChannel() + ", ------------ start thread ------------, callBackType = " + this.renderType + " mIsSoftwareDecode = " + this.softwareDecode);

        if (DebugUtils.enabled) {
            TutkLog.info("ThreadDecodeVideo", "TK_startShow", "出图测试, 开始出图, uid = " + this.camera.getDevUID() + ", channel = " + this.channel.getChannel());
            startTimeMs = System.currentTimeMillis();
        }

        int[] size = new int[2];
        int[] alignedSize = new int[2];
        long decodeAverageSpent = 0;
        long allDecodeSpent = 0, allDecodeSpentStartTime = 0, count = 0;
        long lastFrmNo = -1;
        boolean isDecoderInited = false;

        // When this yields a stream, every picture that reaches output is appended to it, and it
        // is closed in the finally block.
        FileOutputStream outFile = DebugUtils.openOutputStream(camera.getDevUID() + "_"+channel.getChannel()+"_video_decode." + renderType.name());
        try {
        while (this.running) {
            AVFrame frame = this.channel.videoDecodeFrameQueue.poll();
            if (ffmpegDecoder != null) {
                // Runs on every pass, even when the queue is empty.
                ffmpegDecoder.refreshDisplay(0, 0);
            }

            if (frame == null) {
                SystemClock.sleep(4);
                continue;
            }

            // Queue depth before this frame is handled; it is only reported to listeners.
            int frameCache = this.channel.videoReceivedFrameQueue.getCount() + this.channel.videoDecodeFrameQueue.getCount();

            // 延迟初始化解码器
            if (!isDecoderInited) {
                // Setup needs the first frame's codec id; a failure ends the thread through the
                // break below, so there is one attempt.
                isDecoderInited = initDecoder(frame.getCodecId());
            }

            if (!isDecoderInited) {
                TutkLog.error("ThreadDecodeVideo", "run", "channel = " + this.channel.getChannel() + ", ------------ thread exit ------------, by decode init false");
                break;
            }

            // 设置滤镜
            boolean enable = filterEnabled;
            String cmd = filterCmd;
            // A filter is applied when none is active or the requested command differs; the old
            // one is switched off first, so changing from A to B calls setFilter(A, false) then
            // setFilter(B, true). Without an FFmpeg decoder nothing happens.
            if (enable && ffmpegDecoder != null && (!filterApplied || (cmd == null ? appliedFilterCmd != null : !cmd.equals(appliedFilterCmd)))) {
                TutkLog.info("ThreadDecodeVideo", "run", "channel = " + this.channel.getChannel() + ", setFilter cmdFilter = " + cmd);
                if (filterApplied) {
                    ffmpegDecoder.setFilter(appliedFilterCmd, false);
                }
                filterApplied = ffmpegDecoder.setFilter(cmd, true);
                appliedFilterCmd = cmd;
            }

            if (!enable && filterApplied && ffmpegDecoder != null) {
                ffmpegDecoder.setFilter(appliedFilterCmd, false);
                filterApplied = false;
            }

            TutkLog.verbose("ThreadDecodeVideo", "run", "channel = " + this.channel.getChannel() + ", [decodeOneFrame] isDropP = " + this.dropPFrame + " isIFrame = " + frame.isIFrame() + " getFrmNo = " + frame.getFrmNo() + " timestamp = " + frame.getTimeStamp());

            // 丢帧逻辑
            if (dropPFrame && !frame.isIFrame() && frame.getCodecId() != 79) {
                TutkLog.warning("ThreadDecodeVideo", "run", "channel = " + this.channel.getChannel() + ", drop P frame, currentFrmNo = " + frame.getFrmNo());
                for (InterfaceCtrl.MediaDataListener listener : this.camera.getMediaDataListeners()) {
                    listener.onDecodeResult(this.camera, this.channel.getChannel(), frameCache, frame, false, dropPFrame, softwareDecode);
                }
                continue;
            }

            // 检查帧号连续性
            if (lastFrmNo != -1 && !frame.isIFrame() && frame.getCodecId() != 79 && frame.getFrmNo() != lastFrmNo + 1) {
                TutkLog.error("ThreadDecodeVideo", "run", "channel = " + this.channel.getChannel() + ", start drop P frame, because currentFrmNo = " + frame.getFrmNo() + ", lastFrmNo = " + lastFrmNo);
                dropPFrame = true;
                for (InterfaceCtrl.MediaDataListener listener : this.camera.getMediaDataListeners()) {
                    listener.onDecodeResult(this.camera, this.channel.getChannel(), frameCache, frame, false, dropPFrame, softwareDecode);
                }
                continue;
            }

            // 检查帧缓存是否过多
            int allVideoCacheTime = channel.useLocalTimestamp ?
                    (int) ((this.channel.videoDecodeFrameQueue.getCount() + this.channel.videoReceivedFrameQueue.getCount()) * this.channel.videoAverageDuringTimeMs) :
                    this.channel.videoDecodeFrameQueue.getDurationMs() + this.channel.videoReceivedFrameQueue.getDurationMs();

            // Fast decoding is switched off, sleep time -1, once buffered video falls under half
            // of videoMaxCacheTime.
            if (allVideoCacheTime < this.channel.videoMaxCacheTime / 2 && this.channel.isFastDecoding()) {
                this.channel.fastDecodeSleepTime = -1;
                TutkLog.warning("ThreadDecodeVideo", "run", "channel = " + this.channel.getChannel() + ", stop fast decode, because allVideoCacheTime = " + allVideoCacheTime);
            }

            // Only P-frames trigger overflow handling, so an I-frame is decoded even when the
            // buffer is over the limit.
            if (!frame.isIFrame() && allVideoCacheTime > this.channel.videoMaxCacheTime) {
                if (this.channel.dropMode == Camera.DropMode.DROP_P) {
                    dropPFrame = true;
                    TutkLog.error("ThreadDecodeVideo", "run", "channel = " + this.channel.getChannel() + ", start drop P frame, because allVideoCacheTime = " + allVideoCacheTime);
                    // DROP_P empties both queues and resumes at the next I-frame.
                    this.channel.videoReceivedFrameQueue.removeAll();
                    this.channel.videoDecodeFrameQueue.removeAll();
                    for (InterfaceCtrl.MediaDataListener listener : this.camera.getMediaDataListeners()) {
                        listener.onDecodeResult(this.camera, this.channel.getChannel(), frameCache, frame, false, dropPFrame, softwareDecode);
                    }
                    continue;
                } else if (this.channel.dropMode == Camera.DropMode.FAST_DECODE) {
                    // If half the timestamp step exceeds the average decode time, the sleep time
                    // becomes that average, else 0; step 66 and average 20 give 33 - 20 = 13 > 0,
                    // so 20 ms, while average 40 gives -7, so 0.
                    long fastDecodeDuring = this.channel.videoTimestampDiff / 2 - decodeAverageSpent;
                    if (fastDecodeDuring > 0) {
                        this.channel.fastDecodeSleepTime = decodeAverageSpent;
                    } else {
                        this.channel.fastDecodeSleepTime = 0;
                    }

                    if (this.channel.isFastDecoding()) {
                        TutkLog.warning("ThreadDecodeVideo", "run", "channel = " + this.channel.getChannel() + ", already fast decode, allVideoCacheTime = " + allVideoCacheTime +
                                " decodeAverageSpent = " + decodeAverageSpent + " videoTimestampDiff = " + this.channel.videoTimestampDiff + " fastDecodeSleepTime = " + this.channel.fastDecodeSleepTime);
                    } else {
                        TutkLog.warning("ThreadDecodeVideo", "run", "channel = " + this.channel.getChannel() + ", start fast decode, because allVideoCacheTime = " + allVideoCacheTime +
                                " decodeAverageSpent = " + decodeAverageSpent + " videoTimestampDiff = " + this.channel.videoTimestampDiff + " fastDecodeSleepTime = " + this.channel.fastDecodeSleepTime);
                    }
                }
            }

            // lastFrmNo follows only accepted frames, so dropped frames do not shift the gap
            // check.
            dropPFrame = false;
            lastFrmNo = frame.getFrmNo();

            // 处理JPEG帧
            if (frame.getCodecId() == 79) {
                // A piece starting with the JPEG start marker ffd8 and ending with the end marker
                // ffd9 is complete and decoded as is.
                String hexString = HexUtils.toHexString(frame.frmData);
                String header = hexString.substring(0, 4);
                String tail = hexString.substring(hexString.length() - 4);

                if (!"ffd8".equals(header) || !"ffd9".equals(tail)) {
                    isJpegStream = true;
                    // A start-only piece is added and waits for more; middle pieces are kept only
                    // after a piece has been collected; an end piece completes the set and falls
                    // through to joining.
                    if ("ffd8".equals(header)) {
                        jpegChunks.add(frame.frmData);
                        jpegBufferSize += frame.getFrmSize();
                        continue;
                    } else if ("ffd9".equals(tail)) {
                        jpegChunks.add(frame.frmData);
                        jpegBufferSize += frame.getFrmSize();
                    } else if (!jpegChunks.isEmpty()) {
                        jpegChunks.add(frame.frmData);
                        jpegBufferSize += frame.getFrmSize();
                        continue;
                    }

                    if (!jpegChunks.isEmpty() && jpegBufferSize > 0) {
                        // Pieces are copied end to end: 1000, 800 and 300 bytes give a 2100-byte
                        // buffer filled at offsets 0, 1000 and 1800.
                        jpegBuffer = new byte[jpegBufferSize];
                        int offset = 0;
                        for (int k = 0; k < jpegChunks.size(); k++) {
                            byte[] chunk = (byte[]) jpegChunks.get(k);
                            System.arraycopy(chunk, 0, jpegBuffer, offset, chunk.length);
                            offset += chunk.length;
                        }
                    }
                } else {
                    isJpegStream = false;
                }
            }

            // Listeners hear of the frame before it is decoded; the size flag comes from the
            // previous decode, since size is reused across frames.
            for (InterfaceCtrl.MediaDataListener listener : this.camera.getMediaDataListeners()) {
                listener.onDecodeResult(this.camera, this.channel.getChannel(), frameCache, frame, size[0] > 0 && size[1] > 0, dropPFrame, softwareDecode);
            }

            long decodeStartTime = System.currentTimeMillis();
            byte[] result;

            if (isJpegStream && jpegBuffer != null && jpegBuffer.length > 0) {
                // The joined buffer replaces the frame's data, and the collection is cleared
                // afterwards for the next picture.
                frame.frmData = jpegBuffer;
                result = decodeFrame(frame, size, alignedSize);
                jpegChunks.clear();
                jpegBuffer = null;
                jpegBufferSize = 0;
            } else {
                result = decodeFrame(frame, size, alignedSize);
            }

            long decodeEndTime = System.currentTimeMillis();

            this.channel.videoWidth = size[0];
            this.channel.videoHeight = size[1];

            long currentTimeMs = System.currentTimeMillis();
            // Averages use windows of about 3 s, restarted by the first frame after a window ends;
            // decodes of 10, 14 and 12 ms in one window give 36 / 3 = 12 ms.
            if (currentTimeMs - allDecodeSpentStartTime > 3000) {
                allDecodeSpentStartTime = currentTimeMs;
                allDecodeSpent = 0;
                count = 0;
            }

            long decodeSpent = decodeEndTime - decodeStartTime;
            allDecodeSpent += decodeSpent;
            count++;
            decodeAverageSpent = allDecodeSpent / count;

            TutkLog.verbose("ThreadDecodeVideo", "run", "channel = " + this.channel.getChannel() + ", 解码宽 = " + this.channel.videoWidth + ", 解码高 = " + this.channel.videoHeight + ", getFrmNo = " + frame.getFrmNo() + ", isIFrame = " + frame.isIFrame() + ", timeStamp = " + frame.getTimeStamp() + ", currentSpent = " + decodeSpent + ", averageSpent = " + decodeAverageSpent);

            // Pacing, conversion, output and the FPS counter run only once a size is known.
            if (size[0] > 0 && size[1] > 0) {
                int audioTime = this.channel.audioTrack != null ? this.channel.audioTrack.getBufferedTimeMs() : 0;
                int delta = allVideoCacheTime - audioTime;

                // When audio buffers more time than video, the thread sleeps (|delta| / 32) * 16
                // ms clamped to 1..128; delta -100 gives 48 ms, -10 gives 1 ms, -5000 gives 128
                // ms.
                if (audioTime != 0 && delta < 0) {
                    long sleepMs = Math.max(Math.min((Math.abs(delta) / 32) * 16, 128), 1);
                    SystemClock.sleep(sleepMs);
                } else {
                    // Otherwise a positive fast-decode sleep time is used; 0 and -1 mean no sleep.
                    if (this.channel.fastDecodeSleepTime > 0) {
                        SystemClock.sleep(this.channel.fastDecodeSleepTime);
                    }
                }

                this.channel.videoFPS++;
                // Output is converted from I420 to the requested NV12 or NV21 layout into a new
                // array of the same length.
                if (result != null && renderType == Camera.RenderType.OUTPUT_YUV_NV12) {
                    byte[] output = new byte[result.length];
                    YuvUtils.convertI420ToNV12(result, result.length, size[0], size[1], output, 0, false);
                    result = output;
                }

                if (result != null && renderType == Camera.RenderType.OUTPUT_YUV_NV21) {
                    byte[] output = new byte[result.length];
                    YuvUtils.convertI420ToNV21(result, result.length, size[0], size[1], output, 0, false);
                    result = output;
                }

                for (InterfaceCtrl.MediaDataListener listener : this.camera.getMediaDataListeners()) {
                    listener.onDecodeVideoData(this.camera, this.channel.getChannel(), frame, result, this.channel.videoWidth, this.channel.videoHeight, softwareDecode);
                }

                if(outFile != null) {
                    try {
                        if(result != null) {
                            outFile.write(result);
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // 出图测试
                if (DebugUtils.enabled && startTimeMs > 0) {
                    long spent = System.currentTimeMillis() - startTimeMs;
                    TutkLog.info("ThreadDecodeVideo", "TK_startShow", "出图测试, " + this.channel.videoWidth + " x " + this.channel.videoHeight + " 已出图, spent = " + spent + ", uid = " + this.camera.getDevUID() + ", channel = " + this.channel.getChannel());
                    startTimeMs = -1L;
                }
            }

            // 录像
            LocalRecording recorder = this.camera.getLocalRecording(this.channel.getChannel());
            if (recorder != null && recorder.isRecording()) {
                short codecId = frame.getCodecId();
                // For codec ids 78 and 80 the encoded data is recorded with its I-frame flag;
                // otherwise the decoded picture is recorded as a key frame, and only when decoding
                // returned data.
                if (codecId == 78 || codecId == 80) {
                    recorder.recordVideoFrame(
                            frame.frmData,
                            frame.isIFrame(),
                            this.channel.useLocalTimestamp ? System.currentTimeMillis() : frame.getTimeStamp());
                } else {
                    if (result != null) {
                        recorder.recordVideoFrame(
                                result,
                                true,
                                this.channel.useLocalTimestamp ? System.currentTimeMillis() : frame.getTimeStamp());
                    }
                }
            }
        }
        } finally {
        if(outFile != null) {
            try {
                outFile.flush();
                outFile.close();
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 释放资源
        releaseDecoders();
        // The channel's size reads 0 once decoding has ended.
        this.channel.videoWidth = 0;
        this.channel.videoHeight = 0;
        TutkLog.info("ThreadDecodeVideo", "run", "------------ thread exit ------------");
        }
    }

    /**
     * 设置视频滤镜
     */
    public void setFilter(String cmdFilter, boolean enable) {
        // Only stores the request; the decode thread applies or removes it before its next frame,
        // and only when FFmpeg is in use.
        this.filterCmd = cmdFilter;
        this.filterEnabled = enable;
    }

    /**
     * 初始化解码器
     */
    private boolean initDecoder(int codecId) {

        // The monitor supplies the SurfaceTexture both decoders render into, so init fails without
        // it.
        if (this.channel.videoMonitor == null) {
            TutkLog.error("ThreadDecodeVideo", "initDecode", "monitor == null, channel = " + this.channel.getChannel());
            return false;
        }

        // Waits at most 3 s for the monitor to become available, then continues either way, also
        // after an interrupt.
        if (!this.channel.videoMonitor.isAvailable()) {
            TutkLog.info("ThreadDecodeVideo", "initDecode", "wait available");
            synchronized (this.channel.videoMonitor.getAvailableLock()) {
                try {
                    this.channel.videoMonitor.getAvailableLock().wait(3000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        SurfaceTexture surfaceTexture = this.channel.videoMonitor.getSurfaceTexture();
        if (surfaceTexture == null) {
            TutkLog.error("ThreadDecodeVideo", "initDecode", "surfaceTexture == null");
            return false;
        }

        // This Surface is owned here and released by releaseDecoders.
        surface = new Surface(surfaceTexture);

        boolean initResult = false;

        // Hardware is tried first unless software decoding was requested; a failed hardware init
        // is released and FFmpeg takes over with softwareDecode set to true.
        if (!softwareDecode) {
            hardwareDecoder = new VideoDecoder();
            initResult = hardwareDecoder.init(surface, renderType, codecId);
        }

        if (!initResult) {

            if (hardwareDecoder != null) {
                hardwareDecoder.release();
                hardwareDecoder = null;
            }

            softwareDecode = true;
            ffmpegDecoder = new FFmpeg();
            initResult = ffmpegDecoder.initVideoDecoder(codecId);

            if (initResult) {
                ffmpegDecoder.setSurface(surface, this.channel.videoRotation);
                ffmpegDecoder.setRenderType(renderType.getValue());
            }
        }

        TutkLog.info("ThreadDecodeVideo", "initDecode", "codecId = " + codecId + " softwareDecode = " + softwareDecode);
        return initResult;
    }

    /**
     * 解码一帧
     */
    private synchronized byte[] decodeFrame(AVFrame frame, int[] size, int[] alignedSize) {
        // 软解码
        if (softwareDecode && ffmpegDecoder != null) {
            // size and alignedSize are out-parameters filled by decodeVideo.
            int result = ffmpegDecoder.decodeVideo(
                    frame.frmData, frame.frmData.length, size, alignedSize);

            // A -11 result on an I-frame before any size is known decodes the same frame again, at
            // most maxDecodeErrors times in a row; any other outcome resets the counter.
            if (size[0] > 0 && size[1] > 0) {
                // 尺寸已获取成功
                sizeReady = true;
            } else if (!sizeReady && frame.isIFrame() && result == -11 && (decodeErrorCount < maxDecodeErrors)) {
                // 尺寸未就绪时重新解码该I帧
                decodeErrorCount++;
                TutkLog.error("ThreadDecodeVideo", "decodeOneFrame", "channel = " + this.channel.getChannel() + ", copy last frame before monitorIsReady callback, getFrmNo = " + frame.getFrmNo() + "    ,decodeErrorIndex:" + decodeErrorCount);
                return decodeFrame(frame, size, alignedSize);
            }

            decodeErrorCount = 0;

            // A negative result falls through to the null return at the end.
            if (result >= 0) {
                return ffmpegDecoder.outputFrame(null, null, null,
                        size[0], size[1], alignedSize[0], alignedSize[1], true);
            }
        }

        // 硬解码
        if (!softwareDecode && hardwareDecoder != null) {
            byte[] result = hardwareDecoder.decodeFrame(frame, size, alignedSize, errorCode);
            // Any status other than 1 ends a retry streak.
            if (errorCode[0] != 1) {
                decodeErrorCount = 0;
            }

            // Status -2 switches to FFmpeg for good: everything is released, init builds a new
            // Surface and FFmpeg decoder, and the frame is decoded again on the software path.
            if (errorCode[0] == -2) {
                // 需要切换到软解码
                releaseDecoders();
                softwareDecode = true;
                initDecoder(frame.getCodecId());
                return decodeFrame(frame, size, alignedSize);
            } else if (errorCode[0] == -1) {
                // Status -1 returns the hardware result as is, with no plane copying.
                return result;
            } else if (errorCode[0] == 0) {

                if (size[0] > 0 && size[1] > 0) {
                    sizeReady = true;
                }

                if (result == null) {
                    return null;
                }

                // 初始化FFmpeg用于输出
                if (ffmpegDecoder == null) {
                    // On the hardware path FFmpeg is created lazily, only to output the decoded
                    // planes.
                    ffmpegDecoder = new FFmpeg();
                    if (!ffmpegDecoder.initVideoDecoder(frame.getCodecId())) {
                        return null;
                    }
                    ffmpegDecoder.setSurface(surface, this.channel.videoRotation);
                    ffmpegDecoder.setRenderType(renderType.getValue());
                }

                // The hardware result is read as I420 planes Y, U, V at the aligned size: 640 x
                // 480 gives a 307200-byte Y plane and 76800-byte U and V planes starting at 307200
                // and 384000.
                int ySize = alignedSize[0] * alignedSize[1];
                int uvSize = ySize / 4;

                // 分配缓冲区
                if (planeY == null || planeY.length != ySize) {
                    planeY = new byte[ySize];
                }
                if (planeU == null || planeU.length != uvSize) {
                    planeU = new byte[uvSize];
                }
                if (planeV == null || planeV.length != uvSize) {
                    planeV = new byte[uvSize];
                }

                System.arraycopy(result, 0, planeY, 0, planeY.length);
                System.arraycopy(result, ySize, planeU, 0, planeU.length);
                System.arraycopy(result, ySize + uvSize, planeV, 0, planeV.length);

                return ffmpegDecoder.outputFrame(planeY, planeU, planeV,
                        size[0], size[1], alignedSize[0], alignedSize[1], false);
            } else if (errorCode[0] == 1) {
                // Code 1 decodes the same frame again, up to maxDecodeErrors times.
                if (decodeErrorCount < maxDecodeErrors) {
                    decodeErrorCount++;
                    return decodeFrame(frame, size, alignedSize);
                }
                // After maxDecodeErrors retries the counter resets and the frame yields null.
                decodeErrorCount = 0;
            }
        }
        return null;
    }

}
