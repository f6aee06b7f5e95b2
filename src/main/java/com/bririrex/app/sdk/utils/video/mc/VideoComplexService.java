/*
 * Transcodes one input video into an MP4 through MediaExtractor, a MediaCodec decoder, a
 * MediaCodec encoder and MediaMuxer, then copies or mixes in audio and checks the result. Outside
 * OIS mode, the decoder renders to an output surface that draws into the encoder's input surface,
 * all on the thread that start() spawns. In OIS mode, decoded YUV frames pass through a native
 * stabilizer window, an overlay step and a byte-buffer encoder, spread over four worker threads
 * that hand work along frameQueue and encodeQueue. Setup runs in a fixed order (muxer, extractor,
 * audio track, encoder, decoder) so that audio tracks exist before the encoder's first format
 * change starts the muxer. Volatile flags carry shutdown from stage to stage, and stopCode sets
 * them all at once.
 */
package com.bririrex.app.sdk.utils.video.mc;

import android.graphics.Bitmap;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.VCallBack;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.video.VideoLib;
import com.bririrex.app.sdk.utils.video.utils.VideoUtil;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 视频图像处理
 * 
 */
public class VideoComplexService {

    private final static String TAG = "VideoComplexService";
    public static boolean VERBOSE = true;
    /**
     * Set by addVideoComplexData; nearly every method dereferences it, so it must be set before
     * start or setOverlayBitmap.
     */
    private VideoComplexData params;
    /**
     * Created by initSession only after initTracks succeeds, then overwritten and reused for every
     * progress notification.
     */
    private ProgressInfo progress;
    /**
     * stopped is cleared by start and set by stopCode, and loops on several threads poll it;
     * released is set by releaseResources, after which later calls return at once.
     */
    private volatile boolean stopped, released;
    private long startTime;

    // input--------------------
    MediaExtractor extractor, mixExtractor;
    MediaCodec decoder;
    /**
     * Used only outside OIS mode: an OutputSurfaceOverlay when complexType is 1, otherwise a
     * ZipOutputSurface.
     */
    absOutputSurface outputSurface;
    /**
     * Cached after decoder.start and refetched on INFO_OUTPUT_BUFFERS_CHANGED; indexes returned by
     * the dequeue calls address these arrays.
     */
    ByteBuffer[] decoderInputBuffers;
    ByteBuffer[] decoderOutputBuffers;
    /**
     * Index 0 holds the video track and index 1 the audio track, each -1 when findTrackIndexes
     * found none; mixAudioTracks has the same layout for the mix file.
     */
    int[] videoAudioTracks, mixAudioTracks;
    /**
     * Format of the selected source video track; its MIME picks the decoder type.
     */
    MediaFormat decoderFormat;
    // output---------------------
    MediaCodec encoder;
    /**
     * Wraps the encoder's input surface; created and made current only outside OIS mode.
     */
    EncoderSurface inputSurface;
    MediaMuxer muxer = null;
    /**
     * Muxer track indexes, -1 until addTrack; audio tracks are added during setup, and the video
     * track is added when the encoder first reports its output format.
     */
    int videoMuxTrack = -1, audioMuxTrack = -1, mixMuxTrack = -1;
    /**
     * Set once muxer.start has run; writeAudioSamples refuses to write before that, and
     * releaseResources clears it.
     */
    boolean muxerStarted = false;
    // surface functions--------------
    long lastPresentationUs = 0;
    /**
     * Running sum of timestamp steps handed to the encoder surface; nothing in this class resets
     * it.
     */
    long overlayTimeUs = 0;
    /**
     * When set, findTrackIndexes leaves the output MIME alone instead of copying the source video
     * MIME into it.
     */
    private boolean forceH264 = false;

    // OIS--------------
    private List frameQueue, encodeQueue;
    /**
     * Latest overlay for OIS frames; replaced by its scaled copy the first time a frame is queued
     * after it is set.
     */
    private Bitmap overlayBitmap;
    /**
     * Keeps scaleOverlay from rescaling the same bitmap; setOverlayBitmap clears it for each new
     * bitmap.
     */
    private boolean overlayScaled;
    /**
     * Native stabilizer state: the window of decoded frames, their BufferInfos in the same order,
     * the result buffer and the frame counter.
     */
    private StableFrames stableFrames;
    private float frameSize;
    /**
     * Native task id from CreateTask, -1 until one is created; stopCode releases it when OIS is
     * on.
     */
    private int oisTaskId = -1;
    /**
     * Set by DecodeThread when the window is flushed, or by stopCode; FrameHandleThread and
     * EncodeInputThread wait on it.
     */
    private volatile boolean decodeDone = false;
    /**
     * Cleared by EncodeInputThread on exit; EncodeOutputThread keeps draining until this is false
     * and one drain pass writes nothing.
     */
    private volatile boolean encodeInputRunning = true;
    /**
     * EncodeOutputThread sets this back to true only while its last drainEncoder call wrote
     * output.
     */
    private volatile boolean encodeOutputRunning = true;
    /**
     * hasError records any failure and decides whether EncodeOutputThread copies the input rather
     * than finishing; frameHandleRunning tells EncodeInputThread the overlay stage may still add
     * frames; overlayOisPending marks the first frame after a new overlay.
     */
    private volatile boolean hasError, frameHandleRunning = true, overlayOisPending;
    /**
     * Counters used only in the final log line.
     */
    private long encodedCount, decodedCount;

    /** 添加视频加工参数 */
    public void addVideoComplexData(VideoComplexData params, VideoComplexListener l) {
        // Only stores params; notifications go to the listener that params.getComplexListener()
        // returns.
        this.params = params;
        VLog.v(TAG, "dest VideoComplexData :" + params);
    }

    public boolean isStoped() {
        // True from stopCode until the next start.
        return stopped;
    }

    /**
     * releases encoder resources. May be called after partial / failed initialization.
     * 
     * @param copyOnError 释放复用器失败时是否把输入文件拷贝到输出
     */
    public void releaseResources(boolean copyOnError) {
        // With released already set, repeat calls return without touching codecs or the muxer
        // again.
        if (released)
            return;
        // Teardown frees the surfaces first, then the codecs, then the extractors; stopCode and
        // the muxer come last inside a try so that an IllegalStateException from the muxer is
        // handled.
        if (inputSurface != null) {
            inputSurface.release();
            inputSurface = null;
        }
        if (outputSurface != null) {
            outputSurface.release();
        }
        if (decoder != null) {
            decoder.stop();
            decoder.release();
        }
        if (encoder != null) {
            encoder.stop();
            encoder.release();
            encoder = null;
        }
        if (extractor != null) {
            extractor.release();
            extractor = null;
        }
        if (mixExtractor != null) {
            mixExtractor.release();
            mixExtractor = null;
        }
        // Cleared before the muxer goes away so that writeAudioSamples will not write into it.
        muxerStarted = false;
        try {
            // stopCode also sets every worker flag to its finished state and frees the native OIS
            // task.
            stopCode();
            if (muxer != null) {
                if (VERBOSE) {
                    VLog.v(TAG, "releaseResources，mMuxer.release");
                }
                muxer.release();
                muxer = null;
            }
        } catch (IllegalStateException e) {
            // A failed muxer release is recorded in hasError; with copyOnError set, the input file
            // is copied to the output path instead.
            VLog.i(TAG, "mMuxer.release error:" + e);
            hasError = true;
            if (copyOnError) {
                copyInputToOutput();
            }
        }
        released = true;
    }

    /**
     * 是否强制编码成h264
     */
    public void setForceEncoderH264(boolean forceH264) {
        // Also switches the params MIME to AVC right away, so call it after addVideoComplexData;
        // call it before start so that findTrackIndexes sees the flag.
        this.forceH264 = forceH264;
        if (params != null) {
            params.setVidioFormat(MediaFormat.MIMETYPE_VIDEO_AVC);
        }
    }

    public void setOverlayBitmap(Bitmap bitmap) {
        // Dereferences params, so addVideoComplexData must come first; nothing happens unless
        // overlay is enabled.
        if(!params.isAddOverlay()){
            return;
        }
        // In OIS mode the bitmap is only stored; scaleOverlay scales it on the next queued frame,
        // and overlayOisPending marks that frame.
        if (params.isOis()) {
            overlayScaled = false;
            overlayOisPending = true;
            overlayBitmap = bitmap;
        }else if (outputSurface != null) {
            outputSurface.setOverlayBitamp(bitmap);
        }
    }


    /**
     * 开始转换，在工作线程中执行，此方法会等待直到结束或异常
     * 
     * @throws Throwable 是由编码器线程抛出来的，以便在调用者线程使捕获异常
     */
    public void start() throws Throwable {
        // Runs the job on a thread named codec_video and joins it. Outside OIS mode that thread
        // does all the work, so start returns at the end; in OIS mode the thread only launches the
        // four workers, so start returns while they are still running.
        stopped = false;
        startTime = System.currentTimeMillis();
        MainRunnable r = new MainRunnable();
        Thread th = new Thread(r,"codec_video");
        th.start();
        th.join();
        // Errors from setup or conversion are stored by MainRunnable and rethrown here on the
        // caller's thread.
        if(r.error != null)
            throw r.error;
    }

    /** 停止转换 */
    public void stopCode() {
        // Sets the flags the loops poll, empties both queues and releases the native task; the
        // codecs and the muxer are released only by releaseResources.
        VLog.v(TAG, "stopCode()");
        decodeDone = true;
        encodeInputRunning = false;
        encodeOutputRunning = false;
        stopped = true;
        if (frameQueue!=null){
            frameQueue.clear();
        }
        if (encodeQueue!=null){
            encodeQueue.clear();
        }
        if (stableFrames != null) {
            stableFrames.stride_Width = 0;
            stableFrames.stride_Height = 0;
        }
        // The native task is released only when one was created and params still reports OIS.
        if (oisTaskId != -1) {
            if (params != null && params.isOis()) {
                DDPFlow_JNI.ReleaseStableTask(oisTaskId);
            }
        }
    }
    
    /**
     * Makes the output a plain copy of the input: the old output is deleted, the copy is tried,
     * and one retry follows after 200 ms; returns whether the last copy succeeded.
     */
    private boolean copyInputToOutput() {
        boolean isok;
        File kfile = new File(params.getOutputVideo());
        if (kfile.exists()) {
            kfile.delete();
        }
        isok = FileUtils.copyFile(params.getInputVideo(), params.getOutputVideo());
        VLog.e(TAG, "zipVideoAndAudioByAdapter error and copyData1 isok=" + isok);
        if (!isok) {
            SystemClock.sleep(200);
            isok = FileUtils.copyFile(params.getInputVideo(), params.getOutputVideo());
            VLog.e(TAG, "zipVideoAndAudioByAdapter error and copyData2 isok=" + isok);
        }
        return isok;
    }

    // Encoder functions-----------------------------------------------------
    private void initEncoder() {
        MediaFormat outputFormat = null;
        // OIS mode: the native stabilizer decides the output size, and the encoder takes raw YUV
        // 4:2:0 semi-planar buffers instead of a surface.
        if (params.isOis()) {
            stableFrames = new StableFrames();
            // 初始化对象,传入视频所在路径初始化(必带参数),最后两个参数传null
            oisTaskId = DDPFlow_JNI
                    .CreateTask(
                            params.getOisGsensorDataDir(),
                            params.getSrcVideoName(),
                            params.getSrcWidth(),
                            params.getSrcHeight(),
                            null,
                            null);
            // A negative id means no task was created; everything is stopped and an error reported
            // before any encoder exists.
            if (oisTaskId < 0) {
                VLog.e(TAG, "DDPFlow_JNI.CreateTask error ID:" + oisTaskId);
                hasError = true;
                stopCode();
                notifyListener(params.getInputVideo(), 2, null);
                return;
            }
            stableFrames.nTaskID = oisTaskId;
            int outputWidth = DDPFlow_JNI.GetOutputWidth(oisTaskId);// 获取输出结果宽
            int outputHeight = DDPFlow_JNI.GetOutputHeight(oisTaskId);// 获取输出结果高
            // The dest size is overwritten with the stabilizer's output size, which later sizes
            // resultFrame, the scaled overlay and the audio read buffer.
            params.setDestWidth(outputWidth);
            params.setDestHeight(outputHeight);
            stableFrames.currentFrame = params.getOisCurrentFrame();
            // One semi-planar frame takes width*height*3/2 bytes; for example, 1920x1080 gives
            // 3,110,400.
            stableFrames.resultFrame = new byte[params.getDestWidth() * params.getDestHeight() * 3 / 2];
            VLog.v(TAG, "OIS DDPFlow_JNI:stableFrames=" + stableFrames + " GetOutputWidth:" + outputWidth
                    + " GetOutputHeight:" + outputHeight);
            // If the width or height is zero, an error is reported and hasError makes initTracks
            // abort after initEncoderWithFallback returns.
            if (outputWidth == 0 || outputHeight == 0) {
                VLog.e(TAG, "DDPFlow_JNI.GetOutput Width or Height is zero");
                hasError = true;
                notifyListener(params.getInputVideo(), 2, null);
                return;
            }
            outputFormat = MediaFormat.createVideoFormat(params.getVidioFormat(), outputWidth, outputHeight);
            outputFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
            // Source frame size in the same layout; for example, 1280x720 gives 1,382,400.
            frameSize = params.getSrcWidth() * params.getSrcHeight() * 1.5f;
        } else {
            // Surface mode: frames arrive through the encoder's input surface, sized to the
            // requested dest size.
            outputFormat = MediaFormat.createVideoFormat(params.getVidioFormat(), params.getDestWidth(),
                    params.getDestHeight());
            outputFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                    MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        }
        // Bit rate, frame rate and key-frame interval come straight from params in both modes.
        outputFormat.setInteger(MediaFormat.KEY_BIT_RATE, params.getBitRate());
        outputFormat.setInteger(MediaFormat.KEY_FRAME_RATE, params.getFrameRate());
        outputFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, params.getOutputIFrameInterval());
        // Create a MediaCodec for the desired codec, then configure it as an encoder with
        // our desired properties.
        try {
            // An encoder left over from an earlier fallback attempt is released before a new one
            // is created.
            if (encoder != null) {
                encoder.release();
                encoder = null;
            }
            // An IOException here is only logged, so encoder stays null and configure throws;
            // initEncoderWithFallback catches that as a failed attempt.
            encoder = MediaCodec.createEncoderByType(params.getVidioFormat());
        } catch (IOException e) {
            VLog.e(TAG, e.getMessage());
        }
        encoder.configure(outputFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        if (!params.isOis()) {
            // The input surface is made current on the setup thread; renderFrame later draws and
            // swaps on this same thread, because runConversion runs there too.
            inputSurface = new EncoderSurface(encoder.createInputSurface());
            inputSurface.makeCurrent();
        }
        // Start the encoder
        encoder.start();
    }

    // return value is whether any output was written
    private boolean drainEncoder() {
        if (VERBOSE) {
            Log.v(TAG, "encodeOutputFrame----:start");
        }
        // Polls the encoder at most twice per call using the shared timeout; once a real buffer
        // appears, it keeps writing and releasing buffers until dequeue returns a negative status,
        // and the call then returns true.
        long TIMEOUT_USEC = VideoComplexData.Const.TIMEOUT_USEC;
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        long lastTime = System.currentTimeMillis();
        boolean encodeDone = false;
        int trycount = 0;
        while (!encodeDone && trycount < 2) {
            int encodeOutputBufferIndex = encoder.dequeueOutputBuffer(bufferInfo, TIMEOUT_USEC);
            trycount++;
            if (encodeOutputBufferIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                // no output available yet
            } else if (encodeOutputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                if (VERBOSE) {
                    VLog.v(TAG, "INFO_OUTPUT_BUFFERS_CHANGED");
                }
            } else if (encodeOutputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // The format change registers the video track and starts the muxer; the audio
                // tracks were already added during setup, since MediaMuxer takes tracks only
                // before start.
                MediaFormat newFormat = encoder.getOutputFormat();
                videoMuxTrack = muxer.addTrack(newFormat);
                if (VERBOSE) {
                    VLog.v(TAG, "mediaEncode dequeueOutputBuffer find New format，mMuxer.addTrack：" + newFormat);
                }
                if (!muxerStarted) {
                    muxer.start();
                    muxerStarted = true;
                    if (VERBOSE) {
                        VLog.v(TAG, "mediaEncode dequeueOutputBuffer find New format，mMuxer.start");
                    }
                }
            } else if (encodeOutputBufferIndex < 0) {
                // let's ignore it
            } else {
                while (encodeOutputBufferIndex >= 0) {
                    ByteBuffer encodedData = encoder.getOutputBuffers()[encodeOutputBufferIndex];
                    if (VERBOSE) {
                        VLog.v(TAG, "mMuxer.write Encode.getOutputBuffers:" + encodedData + ",bufferInfo size:"
                                + bufferInfo.size);
                    }
                    // Each buffer is written with the BufferInfo from the same dequeue, then
                    // released so the codec can reuse it.
                    muxer.writeSampleData(videoMuxTrack, encodedData, bufferInfo);
                    encoder.releaseOutputBuffer(encodeOutputBufferIndex, false);
                    // The next dequeue refills bufferInfo before the loop test, so each pass
                    // writes the buffer whose info it holds.
                    encodeOutputBufferIndex = encoder.dequeueOutputBuffer(bufferInfo, TIMEOUT_USEC);
                    encodedCount = encodedCount + 1;
                    if (VERBOSE) {
                        Log.v(TAG, "mediaEncode Frame:end, time = " + (System.currentTimeMillis() - lastTime));
                    }
                    encodeDone = true;
                }
            }

        }
        return encodeDone;
    }

    // Extract&Decode functions---------------------------------
    private int extractSample() {
        if (VERBOSE) {
            Log.v(TAG, "extract:start ");
        }
        // Feeds one compressed sample to the decoder. It returns 0 both when a sample was fed and
        // when no input buffer freed up within the timeout, and -1 once the extractor is
        // exhausted.
        final long TIMEOUT_USEC = VideoComplexData.Const.TIMEOUT_USEC;
        int readSampleIndex;
        int inputBufIndex = decoder.dequeueInputBuffer(TIMEOUT_USEC);
        // A missing input buffer is not an error; DecodeThread simply calls again.
        if (inputBufIndex < 0) {
            VLog.v(TAG, "=========== code over =======");
            return 0;
        }
        ByteBuffer inputBuf = decoderInputBuffers[inputBufIndex];
        inputBuf.clear();
        readSampleIndex = extractor.readSampleData(inputBuf, 0);
        if (readSampleIndex < 0) {
            VLog.v(TAG, "extract Over return");
            // At end of input, an empty EOS buffer is queued and drainDecoder pulls every
            // remaining frame; the -1 then tells DecodeThread to switch to flushing the window.
            decoder.queueInputBuffer(inputBufIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            drainDecoder();
            return -1;
        }
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        bufferInfo.offset = 0;
        bufferInfo.size = readSampleIndex;
        bufferInfo.flags = extractor.getSampleFlags();
        bufferInfo.presentationTimeUs = extractor.getSampleTime();
        // BufferInfos are queued in input order, and stabilizeFrames removes them in step with
        // frames, so each stabilized frame takes the timestamp and flags of the oldest pending
        // input sample; this pairing relies on the decoder emitting one frame per sample, in
        // order.
        stableFrames.bufferInfos.add(bufferInfo);
        decodeSample(bufferInfo, inputBufIndex);
        // Advance comes last because readSampleData, getSampleFlags and getSampleTime above all
        // describe the current sample.
        extractor.advance();
        return 0;
    }

    private void drainDecoder() {
        long TIMEOUT_USEC = VideoComplexData.Const.TIMEOUT_USEC;
        MediaCodec.BufferInfo outputInfo = new MediaCodec.BufferInfo();
        // Loops until the EOS output arrives or stopCode runs; timeouts and format changes just go
        // round again.
        while (!stopped) {
            int outputBufIndex = decoder.dequeueOutputBuffer(outputInfo, TIMEOUT_USEC);
            if (outputBufIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                // After a buffers-changed status, the cached array is refreshed before any index
                // is used.
                decoderOutputBuffers = decoder.getOutputBuffers();
            } else if (outputBufIndex >= 0) {
                // Each frame is copied into its own array so the codec buffer can be released at
                // once; empty buffers, such as a bare EOS, are not passed on.
                byte[] content = new byte[outputInfo.size];
                decoderOutputBuffers[outputBufIndex].get(content);
                decoderOutputBuffers[outputBufIndex].clear();
                decoder.releaseOutputBuffer(outputBufIndex, false);
                if (content.length > 0) {
                    onFrameDecoded(content);
                }
                if ((outputInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    return;
                }
            }
        }
    }

    private void decodeSample(MediaCodec.BufferInfo info, int inputBufIndex) {
        if (VERBOSE) {
            Log.v(TAG, "decodeOneSampleData:start");
        }
        long TIMEOUT_USEC = VideoComplexData.Const.TIMEOUT_USEC;
        // The sample is queued with the extractor's size, time and flags, then one output dequeue
        // is tried within the timeout.
        decoder.queueInputBuffer(inputBufIndex, 0, info.size, info.presentationTimeUs, info.flags);
        MediaCodec.BufferInfo outputInfo = new MediaCodec.BufferInfo();
        int outputBufIndex = decoder.dequeueOutputBuffer(outputInfo, TIMEOUT_USEC);
        switch (outputBufIndex) {
        case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
            if (VERBOSE)
                VLog.v(TAG, "INFO_OUTPUT_BUFFERS_CHANGED");
            decoderOutputBuffers = decoder.getOutputBuffers();
            break;
        // Only logged; no state changes here.
        case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
            if (VERBOSE)
                VLog.v(TAG, "New format " + decoder.getOutputFormat());

            break;
        case MediaCodec.INFO_TRY_AGAIN_LATER:
            if (VERBOSE)
                Log.v(TAG, "decode dequeueOutputBuffer timed out!");
            break;
        default:
            // A ready frame starts a drain of every frame available now: each is copied, released
            // and handed to onFrameDecoded until dequeue returns a negative value.
            while (outputBufIndex >= 0) {
                ByteBuffer buffer = decoderOutputBuffers[outputBufIndex];
                if (VERBOSE) {
                    Log.v(TAG, "decoderOutputBuffers:" + buffer + " buffer size:" + outputInfo.size);
                }
                byte[] content = new byte[outputInfo.size];
                buffer.get(content);
                buffer.clear();
                decoder.releaseOutputBuffer(outputBufIndex, false);
                onFrameDecoded(content);
                outputBufIndex = decoder.dequeueOutputBuffer(outputInfo, TIMEOUT_USEC);
            }
            break;
        }
    }

    private int convertVideo() {
        // Driver for the surface path: returns 0 after the video is transcoded and the audio
        // written, and -1 when no video track was found or either step throws.
        lastPresentationUs = 0;
        int ret = -1;
        if (extractor != null && videoAudioTracks[0] != -1) {
            long lastTime = System.currentTimeMillis();
            VLog.v(TAG, "start video convert....");
            try {
                // transcodeVideo needs the encoder, decoder, muxer and progress that initSession
                // prepared.
                transcodeVideo(extractor, decoder, params);
                // Audio is written after the video loop because writeAudioSamples needs the muxer
                // that the encoder's format change started.
                writeAudioTrack();
                VLog.v(TAG, "end video convert,cost:" + (System.currentTimeMillis() - lastTime));
            } catch (Exception e) {
                VLog.e(TAG, "feedClipToEncoder err:" + e);
                return ret;
            }
            ret = 0;
        }
        return ret;
    }

    private void writeAudioTrack() {
        MediaExtractor audioExtractor = selectExtractor(params.getAudioOprType());
        // Skipped after stopCode, so a stopped job does not append audio.
        if (audioExtractor != null && !stopped) {
            // audioOprType 3 copies the mix file's audio track, 1 writes nothing, and any other
            // value copies the source's own audio; totalTime is the duration times 1000, so 10000
            // becomes 10,000,000 microseconds.
            switch (params.getAudioOprType()) {
                case 3:
                    writeAudioSamples(audioExtractor, mixAudioTracks[1], mixMuxTrack,
                            (long) (1000 * params.getVideoDuration()));
                    break;
                case 1:
                    break;
                default:
                    writeAudioSamples(audioExtractor, videoAudioTracks[1], audioMuxTrack,
                            (long) (1000 * params.getVideoDuration()));
                    break;
            }
        }
    }

    private int initAudioTrack() {
        // Registers the audio track with the muxer before it starts. It returns -1 only when the
        // mix file cannot be opened; a missing mix path or a source without audio still returns 0
        // and leaves the track index at -1, which writeAudioSamples later skips.
        int ret = 0;
        switch (params.getAudioOprType()) {
            case 3: // 混音
                if (params.getInputMixAudio() != null) {
                    try {
                        mixExtractor = new MediaExtractor();
                        mixExtractor.setDataSource(params.getInputMixAudio());
                        mixAudioTracks = findTrackIndexes(mixExtractor);
                        int audioIndex = mixAudioTracks[1];
                        if (audioIndex >= 0) {
                            MediaFormat format = mixExtractor.getTrackFormat(audioIndex);
                            // The mix track's duration is set to the video's duration in
                            // microseconds, since only that much audio is copied later.
                            format.setLong(MediaFormat.KEY_DURATION, (long) (1000 * params.getVideoDuration()));
                            mixMuxTrack = muxer.addTrack(format);
                            if (VERBOSE) {
                                VLog.v(TAG, "initAudioToTrack format，mMuxer.addTrack0:" + format);
                            }
                        }
                    } catch (IOException e) {
                        ret = -1;
                        VLog.e(TAG, "initAudioToTrack error:" + e);
                    }
                }
                break;
            case 1: // 不存音频
                break;
            default: // 保留视频音轨
                // Type 2 and other values keep the source audio; for type 2 it goes into the temp
                // file that checkOutputFile later mixes or renames.
                int audioIndex = videoAudioTracks[1];
                if (audioIndex >= 0) {
                    MediaFormat format = extractor.getTrackFormat(audioIndex);
                    audioMuxTrack = muxer.addTrack(format);
                    if (VERBOSE) {
                        VLog.v(TAG, "initAudioToTrack format，mMuxer.addTrack1:" + format);
                    }
                }
                break;
        }

        return ret;
    }

    // initializes everything
    private void initSession() {
        // hasError is reset so that an earlier run's failure does not abort this one; on a setup
        // failure the listener hears an error and MainRunnable throws.
        hasError = false;
        if (initTracks() != 0) {
            hasError = true;
            notifyListener(params.getInputVideo(), 2, null);
            return;
        }

        // Progress exists only after setup succeeds, and updateProgress and transcodeVideo depend
        // on it.
        progress = new ProgressInfo();
    }

    private int initDecoder() {
        int ret = 0;
        try {
            // Create a MediaCodec for the decoder, just based on the MIME type.
            decoder = MediaCodec.createDecoderByType(decoderFormat.getString(MediaFormat.KEY_MIME));
            // OIS decodes into semi-planar byte buffers so frames can be copied out for the native
            // stabilizer; other modes render into a surface.
            if (params.isOis()) {
                VLog.v(TAG, "initMediaDecode OIS");
                decoderFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                        MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
                decoder.configure(decoderFormat, null, null, 0);
            } else{
                VLog.v(TAG, "initMediaDecode "+(params.getComplexType()== 1?"OVERLAY": "ZIP"));
                // complexType 1 selects the overlay surface and any other value the zip surface;
                // the surface is created after initEncoder has made the encoder surface current on
                // this thread.
                outputSurface=params.getComplexType()== 1?new OutputSurfaceOverlay():new ZipOutputSurface();
                decoder.configure(decoderFormat, outputSurface.getSurface(), null, 0);
            }
            decoder.start();
            // Buffer arrays are cached here; extractSample, decodeSample and transcodeVideo index
            // into them.
            decoderInputBuffers = decoder.getInputBuffers();
            decoderOutputBuffers = decoder.getOutputBuffers();
        } catch (IOException e) {
            ret = -1;
            VLog.v(TAG, "initDecoder error:" + e);
        }
        return ret;
    }

    private void initEncoderWithFallback() {
        try {
            initEncoder();
        } catch (Exception e) {
            // Any exception from initEncoder, including a null encoder or a rejected configure,
            // counts as a failed attempt.
            VLog.v(TAG, "initMediaEncode error width=" + params.getDestWidth() + "height="
                    + params.getDestHeight() + "e：" + e);
            // The fallback steps down the resolution and retries recursively: 3840+ to 2560x1440,
            // then 1920x1080, then 1280x720. Recursion stops once the width is 1280 or below. A
            // width from 1281 to 1919 is retried at 1280x720.
            if (!params.isOis() && params.getDestWidth() > 1280) {
                if (params.getDestWidth() >= 3840) {
                    params.setDestWidth(2560);
                    params.setDestHeight(1440);
                } else if (params.getDestWidth() >= 2560) {
                    params.setDestWidth(1920);
                    params.setDestHeight(1080);
                } else {
                    params.setDestWidth(1280);
                    params.setDestHeight(720);
                }
                initEncoderWithFallback();
            } else {
                // OIS mode, whose size comes from the stabilizer, and widths of 1280 or less are
                // not retried; hasError then makes initTracks fail.
                hasError = true;
            }
        }
    }

    // mMuxer initialization
    private int initMuxer() {
        try {
            String outputPath = params.getOutputVideo();
            // audioOprType 2 muxes into the shared temp file first, deleting any old copy;
            // checkOutputFile later turns it into the final output.
            if(params.getAudioOprType()==2){
                outputPath=VideoLib.tempOutPutFile;
                FileUtils.deleteFile(outputPath);
            }
            // An empty path fails setup with -1 before any muxer is created.
            if (TextUtils.isEmpty(outputPath)) {
                return -1;
            }
            muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            VLog.v(TAG, "initMuxer，mMuxer.new path:" + outputPath);
        } catch (IOException e) {
            VLog.e(TAG, "MediaMuxer creation failed: " + e);
            return -1;
        }
        return 0;
    }

    private int initTracks() {
        int ret = 0;
        // The order matters: the muxer comes first so audio tracks can be added, audio comes
        // before the encoder so every track exists before the first encoder output starts the
        // muxer, and the decoder comes last so its surface is made after the encoder's. The first
        // non-zero result is returned.
        if ((ret = initMuxer()) != 0) {
            return ret;
        }
        if ((ret = initExtractor()) != 0) {
            return ret;
        }
        if ((ret = initAudioTrack()) != 0) {
            return ret;
        }
        initEncoderWithFallback();
        // initEncoderWithFallback reports failure only through hasError.
        if (hasError) {
            return -1;
        }
        if ((ret = initDecoder()) != 0) {
            return ret;
        }
        return ret;
    }

    private int initExtractor() {
        // Opens the input and selects only its video track; returns -1 when the file cannot be
        // opened or has no video track.
        extractor = createExtractor(params.getInputVideo());
        if (extractor == null) {
            return -1;
        }
        videoAudioTracks = findTrackIndexes(extractor);
        if (videoAudioTracks[0] == -1) {
            return -1;
        }
        extractor.selectTrack(videoAudioTracks[0]);
        decoderFormat = extractor.getTrackFormat(videoAudioTracks[0]);
        return 0;
    }

    private class MainRunnable implements Runnable {
    	
    	/**
    	 * Holds whatever run threw, for start to rethrow after join.
    	 */
    	private Throwable error;
        // Entry point.
        @Override
        public void run() {
            try {
                // initSession reports its own failures; the throw below turns them into an error
                // for start.
                initSession();
                if (hasError) {
                    throw new IllegalStateException("no video to convert in " + params.getInputVideo());
                }
                // OIS hands the work to four threads and returns at once; the surface path runs to
                // completion on this thread.
                if (params.isOis()) {
                    startWorkers();
                } else {
                    runConversion();
                }
            } catch (Throwable e) {
                // Every throwable caught here is also reported to the listener as an error.
                notifyListener(params.getInputVideo(), 2, null);
                error = e;
            }
        }
    }

    /**
     * 进度信息
     */
    private static class ProgressInfo {
		/**
		 * Set by updateProgress to a 0–100 figure; for example, 50 halfway through.
		 */
		int frameIndex;
		/**
		 * Frame timestamp in milliseconds.
		 */
		long timeMs;
		/**
		 * Duration multiplied by 1000, as updateProgress and transcodeVideo set it.
		 */
		long durationMs;
	}

    /**
     * 解码
     */
	private class DecodeThread extends Thread {

        @Override
		public void run() {
            // Phase one feeds samples until extractSample returns -1; phase two stops calling it,
            // so index stays -1, and stabilizes one remaining window frame per pass until the
            // window is empty, which sets decodeDone.
            decodeDone = false;
            boolean sawInputEOS = false;
            int index = -1;
            while (!decodeDone) {
                try {
                    if (!sawInputEOS) {
                        index = extractSample();
                    }
                    if (index == -1) {
                        sawInputEOS = true;
                    }
                    if (sawInputEOS) {
                        // Capacity 0 means any frame left gets stabilized, so the tail frames that
                        // never filled a full window are still output.
                        stabilizeFrames(0);
                        if (stableFrames.frames.isEmpty()) {
                            decodeDone = true;
                        }
                    }
                } catch (Exception e) {
                    // A failure reports an error, and stopCode sets decodeDone, which ends this
                    // loop and lets the other workers wind down.
                    notifyListener(params.getInputVideo(), 2, null);
                    VLog.e(TAG, "DecodeRunnable error:" + e);
                    hasError = true;
                    stopCode();
                }
            }
        }
    }

	private class FrameHandleThread extends Thread {

        @Override
		public void run() {
            // Moves frames from frameQueue to encodeQueue, applying the overlay; it waits in 2 ms
            // sleeps while decoding continues and quits once decoding is done and the queue is
            // empty.
            while (frameHandleRunning) {
                if (!frameQueue.isEmpty()) {
                    overlayFrame();
                } else if (!decodeDone) {
                    try {
                        Thread.sleep(2);
                    } catch (InterruptedException e) {
                        VLog.v(TAG, "FrameHandleRunnable error:" + e);
                        notifyListener(params.getInputVideo(), 2, null);
                        hasError = true;
                        stopCode();
                    }
                } else {
                    VLog.v(TAG, "FrameHandleRunnable decodeOver and decodeFrame size is 0,break");
                    break;
                }
            }
            // Clearing the flag on exit tells EncodeInputThread that no more frames will reach
            // encodeQueue.
            frameHandleRunning = false;
        }
    }

	private class EncodeInputThread extends Thread {

        @Override
		public void run() {
            // Feeds encodeQueue into the encoder; it leaves only when the queue is empty and both
            // earlier stages have finished, or when an error or stopCode clears the flag.
            encodeInputRunning = true;
            while (encodeInputRunning) {
                if (!encodeQueue.isEmpty()) {
                    try {
                        encodeInputFrame();
                    } catch (Exception e) {
                        VLog.v(TAG, "EncodeInputRunnable encodeInput error:" + e);
                        notifyListener(params.getInputVideo(), 2, null);
                        hasError = true;
                        stopCode();
                    }
                } else if (!decodeDone || frameHandleRunning) {
                    try {
                        Thread.sleep(2);
                    } catch (InterruptedException e) {
                        VLog.v(TAG, "EncodeInputRunnable InterruptedException:" + e);
                        // An interrupt is reported as an error, but the loop keeps running.
                        notifyListener(params.getInputVideo(), 2, null);
                    }
                } else {
                    break;
                }
            }
            // Clearing the flag starts EncodeOutputThread's final drain.
            encodeInputRunning = false;
        }
    }

	private class EncodeOutputThread extends Thread {

        @Override
		public void run() {
            while (true) {
                // While input runs, this drains continuously; once input stops,
                // encodeOutputRunning is cleared before each pass and set again only when
                // drainEncoder wrote something, so the thread leaves after the first pass that
                // yields nothing.
                if (encodeInputRunning || encodeOutputRunning) {
                    if (!encodeInputRunning)
                        encodeOutputRunning = false;
                    try {
                        if (drainEncoder()) {
                            encodeOutputRunning = true;
                        }
                    } catch (Exception e) {
                        VLog.v(TAG, "EncodeOutputRunnable encodOutput error:" + e);
                        notifyListener(params.getInputVideo(), 2, null);
                        hasError = true;
                        stopCode();
                    }
                } else {
                    VLog.v(TAG, "EncodeOutputRunnable break; encodingOutput:");
                    break;
                }
            }
            // On error the input is copied to the output; releaseResources then copies again on a
            // muxer failure only if that first copy failed.
            if (hasError) {
                boolean isok;
                VLog.e(TAG, "zipVideoAndAudioByAdapter error and copyData");
                isok = copyInputToOutput();
                releaseResources(!isok);
            } else {
                // Success path: audio goes in after all the video, then resources are released,
                // then the output file is checked.
                writeAudioTrack();
                releaseResources(true);
                checkOutputFile();
            }
            VLog.v(TAG, "VideoComplex Time:" + (System.currentTimeMillis() - startTime) + ",writeNum:"
                    + encodedCount + ",decodeNum:" + decodedCount + ",isOisError:" + hasError);
            // Finish is reported with the output path on both paths.
            notifyListener(params.getOutputVideo(), 1, null);
        }
    }

    /**
     * One stabilized frame on its way to the encoder, carrying the source sample's BufferInfo, the
     * overlay to draw and the overlayOisPending value captured when it was queued.
     */
    private static class FrameData implements Cloneable {
		MediaCodec.BufferInfo bufferInfo;
		Bitmap overlay;
		boolean isOverlay;
		byte[] data;

		public FrameData(MediaCodec.BufferInfo bufferInfo, Bitmap overlay, boolean isOverlay, byte[] data) {
			this.bufferInfo = bufferInfo;
			this.overlay = overlay;
			this.isOverlay = isOverlay;
			this.data = data;
		}
		
		@Override
		protected FrameData clone() {
			try {
				// Object.clone is shallow, so the copy shares data, bufferInfo and overlay with
				// the original.
				return ((FrameData)super.clone());
			} catch (CloneNotSupportedException e) {
				VLog.e(TAG,"Frame clone error:"+e);
				return null;
			}
		}
	}

	private void startWorkers() {
        // Both queues are synchronized lists with a single consumer each, so an isEmpty check
        // followed by remove(0) does not race another remover. All four threads start at once and
        // coordinate only through the queues and the volatile flags.
        frameQueue = Collections.synchronizedList(new ArrayList());
        encodeQueue = Collections.synchronizedList(new ArrayList());
        new DecodeThread().start();
        new FrameHandleThread().start();
        new EncodeInputThread().start();
        new EncodeOutputThread().start();
    }

    private void scaleOverlay() {
        // overlay image
        if (!overlayScaled && overlayBitmap != null) {
            // The flag is set before scaling so that a failed attempt is not repeated on later
            // frames.
            overlayScaled = true;
            try {
                overlayBitmap = Bitmap.createScaledBitmap(overlayBitmap, params.getDestWidth(),
                        params.getDestHeight(), true);
            } catch (java.lang.OutOfMemoryError e) {
                System.gc();
                VLog.e(TAG, "OutOfMemoryError");
                overlayBitmap = Bitmap.createScaledBitmap(overlayBitmap, params.getDestWidth(),
                        params.getDestHeight(), true);
            }
        }
    }

    private MediaExtractor selectExtractor(int audioType) {
        // Same type mapping as writeAudioTrack: 3 gives the mix extractor, 1 gives null, and
        // anything else gives the source extractor.
        MediaExtractor audioExtrator = null;
        switch (audioType) {
            case 3: // 混音
                audioExtrator = mixExtractor;
                break;
            case 1: // 不存音频
                break;
            default: // 保留视频音轨
                audioExtrator = extractor;
                break;
        }
        return audioExtrator;
    }
    
    private void updateProgress(MediaCodec.BufferInfo info) {
        // The pts in microseconds divided by ten times the duration gives a 0–100 figure; for
        // example, 5,000,000 into a 10000 duration gives 5,000,000 / 100,000 = 50.
        progress.frameIndex = (int) (info.presentationTimeUs / (10 * params.getVideoDuration()));
        progress.timeMs = info.presentationTimeUs / 1000;
        // Duration multiplied by 1000; for example, 10000 becomes 10,000,000.
        progress.durationMs = (long) (params.getVideoDuration() * 1000);
        notifyListener(params.getInputVideo(), 4, progress);
    }

    private void onFrameDecoded(byte[] frame) {
        // Adds the frame to the window and stabilizes as soon as the window holds FRAMES_CAPACITY
        // frames, since the test is size > FRAMES_CAPACITY - 1; each pass removes one frame, so
        // the window stays one below capacity while decoding.
        decodedCount++;
        stableFrames.frames.add(frame);
        VLog.v(TAG, "handleFrameData add size=" + stableFrames.frames.size());
        stabilizeFrames(StableFrames.FRAMES_CAPACITY - 1);
    }

    private void stabilizeFrames(int capacity) {
        // Runs the native stabilizer over the whole window, then drops the oldest frame with its
        // BufferInfo and queues the result under that BufferInfo.
        if (stableFrames.frames.size() > capacity) {
            stableFrames.nInputFrameCount = stableFrames.frames.size();
            long lastTime = System.currentTimeMillis();
            // A fresh result array each pass keeps the array already queued for encoding from
            // being handed to the next native call.
            stableFrames.resultFrame = new byte[params.getDestWidth() * params.getDestHeight() * 3 / 2];
            int ret = DDPFlow_JNI.StableFrame(stableFrames);
            // One retry after 100 ms unless stopped; a second failure stops everything and reports
            // an error without queuing a frame.
            if (ret < 0 && !stopped) {
                VLog.e(TAG, "DDPFlow_JNI.StableFrame error tryAgan ID:" + ret);
                SystemClock.sleep(100);
                ret = DDPFlow_JNI.StableFrame(stableFrames);
            }
            if (ret < 0) {
                VLog.e(TAG, "DDPFlow_JNI.StableFrame error ID:" + ret);
                stopCode();
                notifyListener(params.getInputVideo(), 2, null);
                return;
            }
            // Counts stabilized frames up from the start value taken from params.
            stableFrames.currentFrame++;
            stableFrames.frames.remove(0);
            MediaCodec.BufferInfo info = stableFrames.bufferInfos.remove(0);
            VLog.v(TAG, "DDPFlow.StableFrame  pts:" + stableFrames.currentFrame + ",time:"
                    + (System.currentTimeMillis() - lastTime));
            queueFrame(stableFrames.resultFrame, info);
        }
    }

    // Encoder operations
    private void encodeInputFrame() {
        if (VERBOSE) {
            Log.v(TAG, "encodeInputFrame----:start");
        }
        FrameData frameData = ((FrameData) encodeQueue.remove(0)).clone();
        // Takes the oldest frame, then waits with no timeout for a free encoder input buffer.
        int encodeInputBufferIndex = encoder.dequeueInputBuffer(-1);
        if (encodeInputBufferIndex < 0) {
            if (VERBOSE) {
                VLog.v(TAG, "dequeueInputBuffer inputIndex:" + encodeInputBufferIndex);
            }
            encoder.signalEndOfInputStream();
        }
        ByteBuffer outputBuffer = encoder.getInputBuffers()[encodeInputBufferIndex];
        if (VERBOSE) {
            Log.v(TAG, "outputBuffer getInputBuffers:" + outputBuffer + " frame size:" + frameData.data.length);
        }
        // A frame larger than the input buffer stops the input thread; this frame is dropped, and
        // the output thread drains whatever was already queued before finishing.
        if (frameData.data.length > outputBuffer.remaining()) {
            VLog.e(TAG, "encodeInputFrame error:" + outputBuffer + "  < frame size:" + frameData.data.length);
            encodeInputRunning = false;
            return;
        }
        final byte[] frameBytes = frameData.data;
        outputBuffer.clear();
        outputBuffer.put(frameBytes);
        outputBuffer.limit(frameData.bufferInfo.size);
        // Submit it to the encoder.
        encoder.queueInputBuffer(encodeInputBufferIndex, 0, frameBytes.length, frameData.bufferInfo.presentationTimeUs,
                frameData.bufferInfo.flags);
        if (VERBOSE) {
            Log.v(TAG, "encodeInputFrame----:end, presentationTimeUs:" + frameData.bufferInfo.presentationTimeUs);
        }

    }

    private void queueFrame(final byte[] data, final MediaCodec.BufferInfo bufferInfo) {
        // Reports progress, scales a pending overlay and wraps the frame with the current overlay;
        // overlayOisPending goes into this frame only and is then cleared.
        updateProgress(bufferInfo);
        scaleOverlay();
        if (overlayBitmap == null) {
            // With no bitmap the scaled flag is reset, so a bitmap set later gets scaled.
            overlayScaled = false;
            if (VERBOSE) {
                Log.d(TAG, "bitmap == null");
            }
        }
        FrameData frameData = new FrameData(bufferInfo, overlayBitmap, overlayOisPending, data);
        frameQueue.add(frameData);
        overlayOisPending=false;

    }

    private void overlayFrame() {
        long lastTime = System.currentTimeMillis();
        if (frameQueue.isEmpty()) {
            VLog.v(TAG, "getFrameData decodeFrameDataContainer.isEmpty(), return null.");
            return;
        }
        // The overlay is drawn in place into the frame bytes before the frame moves to
        // encodeQueue; frames without an overlay pass through unchanged.
        FrameData frame = (FrameData) frameQueue.remove(0);
        if (frame.overlay != null) {
            // do overlayData
            VideoUtil.overlayFrame(frame.data, frame.overlay, frame.isOverlay);
        }
        encodeQueue.add(frame);
        if (VERBOSE) {
            VLog.v(TAG, "overlayFrame, cost = " + (System.currentTimeMillis() - lastTime) + " timeus:"
                    + frame.bufferInfo.presentationTimeUs);
        }
    }

    private void runConversion() {
        // Runs on the codec_video thread: start notice, conversion, release, output checks, then
        // the finish notice with the output path.
        notifyListener(params.getInputVideo(), 0, null);
        if (convertVideo() != 0) {
            // On failure, resources are released without copying the input and an exception is
            // thrown; MainRunnable catches it, reports an error and hands it to start.
            releaseResources(false);
            throw new IllegalStateException("video convert failed: " + params.getInputVideo());
        }
        releaseResources(false);
        checkOutputFile();
        VLog.v(TAG, "VideoComplex code Time:" + (System.currentTimeMillis() - startTime));
        notifyListener(params.getOutputVideo(), 1, null);
    }

    private void checkOutputFile() {
        // An empty output path skips every check; otherwise the file checked is the temp file for
        // audio type 2 without error, and the output file in all other cases.
        if (TextUtils.isEmpty(params.getOutputVideo())) {
            return ;
        }
        String outFilePath;
        if (params.getAudioOprType()==2&&!hasError) {
            outFilePath = VideoLib.tempOutPutFile;
        } else {
            outFilePath = params.getOutputVideo();
        }
        VLog.v(TAG, "outFilePath="+outFilePath);
        if (TextUtils.isEmpty(outFilePath)) {
            VLog.i(TAG, "outFilePath null!");
            notifyListener(params.getInputVideo(), 3, null);
            return ;
        }

        File outFile = new File(outFilePath);

        // A missing file is replaced by a copy of the input; if that also fails, the listener gets
        // an interrupt.
        if (!outFile.exists()) {
            VLog.i(TAG, "checkOutFile no exists!");
            boolean isok = copyInputToOutput();
            if (!isok) {
                notifyListener(params.getInputVideo(), 3, null);
                return;
            }
        }
        long outputFileSize = outFile.length();//byte
        long outputTotalRate = 8 * outputFileSize;//bit
        // An empty file is deleted and the method returns, so no mix or rename follows.
        if (outputTotalRate == 0) {
            FileUtils.deleteFile(outFilePath);
            VLog.i(TAG, "return outputTotalRate= 0 ,and deleteFile");
            return ;
        }
        float tempDuration = params.getVideoDuration();
        // A non-positive duration is replaced by 10000, in the same scale as the rate formula
        // below.
        if (tempDuration <= 0) {
            tempDuration = 10 * 1000;
        }
        // Bits per second; for example, 400,000 bytes over 10000 gives 400,000*8*1000/10000 =
        // 320,000, which is under the 409,600 floor, so an interrupt is reported and processing
        // continues.
        float outputVideoRate = (outputFileSize * 8 * 1000) / tempDuration;//bit/s
        if (outputVideoRate < 1024 * 400) {//最小码率限制400k
            VLog.i(TAG, "return checkOutFile rate < MINI_RATE :outputTotalRate=" + outputTotalRate + ",tempDuration="
                    + tempDuration);
            notifyListener(params.getInputVideo(), 3, null);
        }
        // Type 2 turns the temp file into the output: mixed with the mix audio when that file
        // exists, otherwise renamed; the temp file is deleted either way.
        if (params.getAudioOprType()== 2) {
            if (FileUtils.isFileExist(params.getInputMixAudio())){
                CountDownLatch countDown = new CountDownLatch(1);
                // The latch is released from mixAudioAsync's callback, so await returns once the
                // mix attempt ends.
                mixAudioAsync(outFilePath,o -> countDown(countDown,o));
                try {
                    // Waits for the mix to finish. The temp file is deleted afterwards.
                    countDown.await();
                } catch (InterruptedException e) {
                    VLog.v(TAG, "checkFileFull Exception:" + e);
                }
            }else {
                FileUtils.renameToNewName(outFilePath, params.getOutputVideo());
            }
            FileUtils.deleteFile(VideoLib.tempOutPutFile);
        }
    }

    /**
     * Adapter for the VCallBack lambda; the returned null is not used.
     */
    private static Object countDown(CountDownLatch latch,Object o){
        latch.countDown();
        return null;
    }

    private void mixAudioAsync(String outFilePath,VCallBack callBack) {
        new VRunnable("asyMixAudio") {
            @Override
            public void vrun() {
                int ret = -1;
                try {
                    // Mixes outFilePath with the mix audio into the output video, passing the
                    // duration divided by 1000; for example, 10000 becomes 10.
                    ret = VideoLib.getInstance().mixAudio(outFilePath,
                            params.getInputMixAudio(), params.getOutputVideo(),
                            params.getVideoDuration() / 1000);
                } finally {
                    // The callback sits in finally, so it fires with ret still -1 even when
                    // mixAudio throws, and checkOutputFile's await is released.
                    callBack.callBack(ret);
                }
            }
        }.start();
    }

    // Extractor functions--------------------------------------------------------
    private MediaExtractor createExtractor(String videoFilePath) {
        // Returns null instead of throwing when the source cannot be opened; callers treat null as
        // failure.
        MediaExtractor extractor;
        try {
            extractor = new MediaExtractor();
            extractor.setDataSource(videoFilePath);
        } catch (IOException e) {
            VLog.e(TAG, "setupExtractorForClip err:" + e);
            return null;
        }
        return extractor;
    }

    /**
     * @return 0:videoTrack 1:audioTrack
     */
    private int[] findTrackIndexes(MediaExtractor extractor) {
        // Scans every track, and if several match, the last video and last audio track win. Audio
        // matches the prefix "audio" without a slash. Unless forceH264 is set, each video track
        // found also becomes the encoder MIME, so the output keeps the source codec.
        int mVideoTrackIndex = -1;
        int mAudioTrackIndex = -1;
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            MediaFormat format = extractor.getTrackFormat(i);
            String mime = format.getString(MediaFormat.KEY_MIME);
            if (mime == null) {
                continue;
            } else if (mime.startsWith("video/")) {
                VLog.v(TAG, "getMediaTrackIndex format=" + format);
                mVideoTrackIndex = i;
                if (!forceH264) {
                    params.setVidioFormat(mime);
                }
            } else if (mime.startsWith("audio")) {
                mAudioTrackIndex = i;
            }
        }
        return new int[]{ mVideoTrackIndex, mAudioTrackIndex };
    }

    /**
     * IMPORTANT: assumes encoder already initialized
     */
    private void transcodeVideo(MediaExtractor extractor, MediaCodec decoder, VideoComplexData params) {
        // Surface-to-surface loop: each pass may feed one sample to the decoder, then drains the
        // encoder until it times out before asking the decoder for a frame, rendering each decoded
        // frame through the surfaces into the encoder. The loop ends only when the encoder emits
        // its end-of-stream buffer.
        long TIMEOUT_USEC = VideoComplexData.Const.TIMEOUT_USEC;
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        ByteBuffer[] encoderOutputBuffers = encoder.getOutputBuffers();
        long vidioDuration = (long) params.getVideoDuration();// ms
        boolean sawInputEOS = false;
        boolean sawOutputEOS = false;
        boolean decoderOutputDone = false;
        boolean encoderInputEnded = false;
        // Progress starts at zero; durationMs here gets the duration multiplied by 1000.
        progress.frameIndex = 0;
        progress.timeMs = 0;
        progress.durationMs = vidioDuration * 1000;// us
        notifyListener(params.getInputVideo(), 4, progress);
        while (!sawOutputEOS) {
            Log.d(TAG, "mediaCodecVideo loop");
            // After stopCode, an EOS buffer is queued as soon as an input buffer frees up, so the
            // decoder and then the encoder finish and the loop ends through the normal EOS path.
            if(stopped){
                VLog.d(TAG, "isDone= true" + "  inputDone:" + sawInputEOS);
                if (!sawInputEOS) {
                    int inputBufIndex0 = decoder.dequeueInputBuffer(TIMEOUT_USEC);
                    if (inputBufIndex0 >= 0) {
                        decoder.queueInputBuffer(inputBufIndex0, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        sawInputEOS = true;
                    }
                }
            }
            // Feed more data to the decoder.
            if (!sawInputEOS) {
                int inputBufIndex = decoder.dequeueInputBuffer(TIMEOUT_USEC);
                if (inputBufIndex >= 0) {
                    // Input is cut at the requested duration: with 10000, a sample at 10,010,000
                    // us gives 10010 >= 10000 and EOS is sent. At the end of the file
                    // getSampleTime returns -1, which passes this test and then hits
                    // readSampleData returning -1.
                    if ( (extractor.getSampleTime()/1000) >= vidioDuration){
                        VLog.d(TAG, "sent input EOS (with zero-length frame)");
                        decoder.queueInputBuffer(inputBufIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        sawInputEOS = true;
                    } else {
                        ByteBuffer inputBuf = decoderInputBuffers[inputBufIndex];
                        inputBuf.clear();
                        int sampleSize = extractor.readSampleData(inputBuf, 0);
                        if (sampleSize < 0) {
                            Log.d(TAG, "InputBuffer BUFFER_FLAG_END_OF_STREAM");
                            decoder.queueInputBuffer(inputBufIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            sawInputEOS = true;
                        } else {
                            Log.d(TAG, "InputBuffer ADVANCING");
                            // The timestamp is read before advance, since advance moves to the
                            // next sample.
                            decoder.queueInputBuffer(inputBufIndex, 0, sampleSize, extractor.getSampleTime(), 0);
                            extractor.advance();
                        }
                    }
                } else {
                    Log.d(TAG, "input buffer not available");
                }
            }

            // Assume output is available.  Loop until both assumptions are false.
            boolean decoderOutputAvailable = true;
            boolean encoderOutputAvailable = true;
            while (decoderOutputAvailable || encoderOutputAvailable) {
                // Start by draining any pending output from the encoder.
                int encoderStatus = encoder.dequeueOutputBuffer(bufferInfo, TIMEOUT_USEC);
                if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    // no output available yet
                    encoderOutputAvailable = false;
                    Log.d(TAG, "no output from encoder available");
                } else if (encoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    encoderOutputBuffers = encoder.getOutputBuffers();
                    Log.d(TAG, "encoder output buffers changed");
                } else if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    MediaFormat newFormat = encoder.getOutputFormat();
                    // Adds the video track and starts the muxer, as drainEncoder does.
                    videoMuxTrack = muxer.addTrack(newFormat);
                    if (!muxerStarted) {
                        muxer.start();
                        muxerStarted = true;
                    }
                    Log.d(TAG, "encoder output format changed: " + newFormat);
                } else if (encoderStatus < 0) {
                    // let's ignore it
                } else {
                    ByteBuffer encodedData = encoderOutputBuffers[encoderStatus];
                    if (encodedData == null) {
                        continue;
                    }

                    // Zero-size buffers, such as a bare EOS, are released without being written.
                    if (bufferInfo.size != 0) {
                        // adjust the ByteBuffer values to match BufferInfo
                        encodedData.position(bufferInfo.offset);
                        encodedData.limit(bufferInfo.offset + bufferInfo.size);
                        muxer.writeSampleData(videoMuxTrack, encodedData, bufferInfo);
                        if (VERBOSE)
                            Log.d(TAG, "encoder output " + bufferInfo.size + " bytes");
                    }
                    // The encoder's EOS buffer ends the outer loop once this pass finishes.
                    sawOutputEOS = ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0);
                    encoder.releaseOutputBuffer(encoderStatus, false);
                }

                // once the decoder has reached end of stream the encoder is told its input has ended
                if (decoderOutputDone && !encoderInputEnded) {
                    encoder.signalEndOfInputStream();
                    encoderInputEnded = true;
                }

                if (encoderStatus != MediaCodec.INFO_TRY_AGAIN_LATER) {
                    // Continue attempts to drain output.
                    continue;
                }

                // Encoder is drained, check to see if we've got a new frame of output from
                // the decoder.  (The output is going to a Surface, rather than a ByteBuffer,
                // but we still get information through BufferInfo.)
                int decoderIndex = decoder.dequeueOutputBuffer(bufferInfo, TIMEOUT_USEC);
                if (decoderIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    // no output available yet
                    if (VERBOSE)
                        Log.d(TAG, "no output from decoder available");
                    decoderOutputAvailable = false;
                } else if (decoderIndex >= 0) {
                    // releasing with render=true draws the pending frame to the surface.
                    if (VERBOSE)
                        Log.d(TAG, "surface decoder given buffer " + decoderIndex + " (size=" + bufferInfo.size + ")");
                    // Only non-empty buffers are rendered; renderFrame then waits for that frame
                    // on the output surface.
                    boolean render = bufferInfo.size != 0;
                    decoder.releaseOutputBuffer(decoderIndex, render);
                    if (render) {
                        if (VERBOSE)
                            Log.d(TAG, "awaiting frame");
                        renderFrame(bufferInfo);
                    }
                    if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        // decoder reached end of stream
                        decoderOutputDone = true;
                    }
                }
            }
        }

        // send end-of-stream to encoder
        if (!encoderInputEnded) {
            encoder.signalEndOfInputStream();
        }
    }
    
    private void renderFrame(MediaCodec.BufferInfo bufferInfo) {
        // Waits for the decoded frame on the output surface, draws it, reports progress, then
        // stamps it and submits it to the encoder surface.
        outputSurface.awaitNewImage();
        outputSurface.drawImage();
        updateProgress(bufferInfo);
        // Timestamps are the source pts multiplied by 1000, with negatives clamped to 0;
        // overlayTimeUs adds the step since the previous frame, so frames at 0 and 33,333 us add
        // 33,333,000.
        long presentationNs = Math.max(0, bufferInfo.presentationTimeUs * 1000);
        overlayTimeUs += (presentationNs - lastPresentationUs);
        lastPresentationUs = presentationNs;
        // The timestamp is set before swapBuffers so it applies to the frame being swapped.
        inputSurface.setPresentationTime(overlayTimeUs);
        if (VERBOSE) {
            Log.d(TAG, "drawOverlayBitmap");
        }
        inputSurface.swapBuffers();
    }

    private void writeAudioSamples(MediaExtractor audioExtractor, int srcTrack, int tarTrack, long totalTime) {
        if (audioExtractor != null) {
            // Copies compressed audio samples unchanged from one extractor track into one muxer
            // track, up to totalTime in microseconds.
            VLog.v(TAG, "srcTrack=" + srcTrack + ",tarTrack=" + tarTrack + ",totalTime=" + totalTime);
            // A missing source or target track, or no duration, skips the audio; so does a muxer
            // that never started, since samples cannot be written before start.
            if (srcTrack < 0 || tarTrack < 0 || totalTime <= 0) {
                VLog.i(TAG, "audio info is invalid!");
                return;
            }
            if (!muxerStarted) {
                VLog.i(TAG, "Muxer is invalid!");
                return;
            }
            // The shared source extractor still has the video track selected; unselecting it keeps
            // video samples out of the audio stream.
            if (audioExtractor == extractor && videoAudioTracks[0] >= 0) {
                audioExtractor.unselectTrack(videoAudioTracks[0]);
            }
            audioExtractor.selectTrack(srcTrack);
            // The read buffer is dest width times height bytes, so 1920x1080 gives 2,073,600, and
            // it is reused for every sample.
            ByteBuffer byteBuffer = ByteBuffer.allocate(params.getDestWidth() * params.getDestHeight());
            boolean sawEOS = false;
            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
            while (!sawEOS) {
                bufferInfo.offset = 0;
                bufferInfo.size = audioExtractor.readSampleData(byteBuffer, 0);
                if (bufferInfo.size < 0) {
                    if (VERBOSE)
                        Log.d(TAG, "saw input EOS.");
                    bufferInfo.size = 0;
                    sawEOS = true;
                } else {
                    bufferInfo.presentationTimeUs = audioExtractor.getSampleTime();
                    bufferInfo.flags = audioExtractor.getSampleFlags();
                    muxer.writeSampleData(tarTrack, byteBuffer, bufferInfo);
                    audioExtractor.advance();
                    // The sample past totalTime is still written before the loop stops, so audio
                    // can run one sample beyond the cut.
                    if (bufferInfo.presentationTimeUs > totalTime) {
                        if (VERBOSE)
                            Log.d(TAG, "presentationTimeUs>totalTime");
                        bufferInfo.size = 0;
                        sawEOS = true;
                    }
                }
            }
        }
    }

    private void notifyListener(final String path, int type, Object object) {
        // Type codes: 0 is start, 1 finish, 2 error, 3 interrupt and 4 progress with a
        // ProgressInfo; with no listener set, nothing is sent.
        VideoComplexListener mVideoComplexListener = params.getComplexListener();
        if (mVideoComplexListener == null) {
            VLog.v(TAG,"noticeListener null");
            return;
        }
        switch (type) {
        case 4:
            if (object instanceof ProgressInfo) {
                final ProgressInfo info = (ProgressInfo) object;
                mVideoComplexListener.onPorgressDetail(path, info.frameIndex, info.timeMs, info.durationMs);
            }
            break;
        case 1:
            mVideoComplexListener.onFinish(path);
            break;
        case 3:
            mVideoComplexListener.onInterrupt(path);
            break;
        case 0:
            mVideoComplexListener.onStart(path);
            break;
        case 2: // err
            // Errors are withheld when isUseFfmpegComplex is set; falling into default does
            // nothing further.
            if (!params.isUseFfmpegComplex())
                mVideoComplexListener.onError(path);
        default:
            break;
        }
    }

}
