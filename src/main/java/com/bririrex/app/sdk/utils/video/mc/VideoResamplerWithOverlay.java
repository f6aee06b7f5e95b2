/*
 * Trims one clip's video track and re-encodes it at a configurable size, bit rate and frame rate
 * into an MP4, drawing each decoded frame through an OutputSurfaceOverlay on the way. start() runs
 * runConversion on a separate thread, joins it, and rethrows anything it threw. runConversion
 * opens the extractor, sets up the encoder (dropping the resolution on failure) and creates the
 * muxer. convertVideo then adds the audio track for the chosen audio mode, resampleVideo runs the
 * decode-draw-encode loop, and copyAudioTrack copies audio samples afterwards. The codec, muxer,
 * track index and timestamp fields are shared state across these steps, and listeners keyed by
 * clip URI get start, progress, finish, error and interrupt events through notifyListener.
 */
package com.bririrex.app.sdk.utils.video.mc;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.net.Uri;
import android.util.Log;

import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.video.VideoLib;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * 完成裁剪，重采样后，并添加一个图片到视频的任务。
 */
@TargetApi(18)
public class VideoResamplerWithOverlay {
    /**
     * Fallback duration in milliseconds for checkOutFile when the clip reports zero or a negative
     * duration: 10*1000 = 10000 ms.
     */
    public static int DEFAULT_DUTION = 10*1000;
    /**
     * Audio mode values for setAudioOprType: DEFAULT copies the clip's own audio track, MUTE
     * writes no audio, MIX writes video plus source audio to VideoLib.tempOutPutFile and then
     * mixes the clip's audio URI into the final output, REPLACE copies the audio track of the
     * clip's audio URI instead.
     */
    public static final int AUDIO_TYPE_DEFAULT = 0;
    public static final int AUDIO_TYPE_MUTE = 1;
    public static final int AUDIO_TYPE_MIX = 2;
    public static final int AUDIO_TYPE_REPLACE = 3;
    public static boolean VERBOSE = true;
    /**
     * Minimum average output bit rate in bits per second checked by checkOutFile: 400*1024 =
     * 409600. A file below this is reported as interrupted, not finished.
     */
    public static long MINI_RATE = 400* 1024;

    private Uri outputUri;
    private SamplerClip clip;

    /**
     * Encoder defaults used unless the setters change them before start(); width and height may
     * also be lowered by setupEncoderWithFallback.
     */
    private int iFrameInterval = 10;
    private int width = 1280;
    private int height = 720;
    private int frameRate = 30;
    private int bitRate = 4096*1024;

    /**
     * Volatile because stop() is called from another thread while the codec_video thread polls it
     * in resampleVideo and copyAudioTrack.
     */
    private volatile boolean stopRequested;
    /**
     * Makes releaseOutputResources run at most once per start(); start() clears it so the instance
     * can be reused.
     */
    private boolean released;
    private int audioOprType = 0;

    MediaExtractor videoExtractor;
    MediaExtractor audioExtractor;
    /**
     * Two-entry array from findTrackIndices: [0] is the clip's video track, [1] its audio track,
     * -1 when absent.
     */
    int[] trackIndices;
    /**
     * Same layout as trackIndices, but for the separate audio source used in AUDIO_TYPE_REPLACE.
     */
    int[] audioTrackIndices;
    EncoderSurface encoderSurface;
    OutputSurfaceOverlay overlay;
    MediaCodec encoder = null;
    MediaMuxer muxer = null;
    /**
     * Muxer track indices, -1 until added. The audio tracks are added in convertVideo before the
     * muxer starts, and the video track when the encoder reports its output format.
     */
    int videoOutTrack = -1;
    int audioOutTrack = -1;
    int replaceAudioOutTrack = -1;
    /**
     * Used to create both the encoder and the decoder. findTrackIndices overwrites it with the
     * mime of the last video track it sees, so after openVideoExtractor the encoder matches the
     * source codec.
     */
    private String mimeType = "video/avc";
    boolean muxerStarted = false;
    /**
     * Output timeline state: lastPtsUs is the previous frame's offset and totalPtsUs the running
     * sum of the steps between frames. Both are fed to the encoder surface in nanoseconds, despite
     * the Us suffix.
     */
    long lastPtsUs = 0L;
    long totalPtsUs = 0L;

    /**
     * Raw map from clip Uri to VideoResamplerListener. Terminal events (finish, error, interrupt)
     * remove the entry, so any later event for that URI is dropped.
     */
    private Map listeners = new HashMap();

    /**
     * Keeps any Throwable from the conversion so start() can rethrow it on the caller's thread
     * after join. It also reports the error to the listener first.
     */
    private class ResampleTask implements Runnable {
        private Throwable error;

        public void run() {
            try {
                runConversion();
            } catch (Throwable e) {
                notifyListener(clip.clipUri, 2, null);
                error = e;
            }
        }
    }

    /**
     * Progress payload for event type 4: percent of the clip, current position in ms, and total in
     * microseconds (both call sites pass duration*1000).
     */
    private class ProgressInfo {
        int percent;
        long timeMs;
        long durationMs;

        public ProgressInfo(int percent, long timeMs, long durationMs) {
            super();
            this.percent = percent;
            this.timeMs = timeMs;
            this.durationMs = durationMs;
        }
    }

    /**
     * Runs the whole job on the codec_video thread. The encoder is set up before the muxer, and
     * convertVideo needs both.
     */
    private void runConversion() {
        if (openVideoExtractor() != 0) {
            notifyListener(clip.clipUri, 2, null);
        }
        setupEncoderWithFallback();
        createMuxer();
        VLog.v("VideoResamplerWithOverlay", clip.clipUri.getPath());
        notifyListener(clip.clipUri, 0, null);

        // On a non-zero result the encoder is still told the input has ended, before
        // releaseOutputResources stops it.
        int ret = convertVideo(clip, videoExtractor);
        if (ret != 0) {
            notifyListener(clip.clipUri, 2, null);
            encoder.signalEndOfInputStream();
        }
        // Outputs are released before the file check, because the MP4 is only finalized once the
        // muxer is released.
        releaseOutputResources();
        if(outputUri!=null) {
            String outFile;
            if (audioOprType == AUDIO_TYPE_MIX) {
                outFile = VideoLib.tempOutPutFile;
            } else {
                outFile = outputUri.getPath();
            }
            VLog.v("VideoResamplerWithOverlay", "outFilePath="+outFile);
            // A missing or too small file has already been reported as interrupted inside
            // checkOutFile, so the finish event is skipped.
            if(!checkOutFile(outFile, clip.getVideoDuration())){
                return;
            }
            if (audioOprType == AUDIO_TYPE_MIX) {
                VideoLib videoLib = VideoLib.getInstance();
                // The volume is stored in thousandths, so audioMixVolume 500 becomes a mix factor
                // of 0.5.
                videoLib.mixAudio(outFile, clip.getAudioUri().getPath(), outputUri.getPath(), clip.audioMixVolume / 1000F);
            }
        }
        notifyListener(clip.clipUri, 1, null);
    }

    /**
     * Retries setupEncoder at lower sizes until one works. From 3840 wide or more it goes to
     * 2560x1440, from 2560 to 1920x1080, and otherwise to 1280x720. It stops retrying once width
     * is 1280 or less, swallowing the exception. Example: 3840x2160 failing every time tries
     * 2560x1440, 1920x1080, then 1280x720, then gives up.
     */
    private void setupEncoderWithFallback() {
        while (true) {
            try {
                setupEncoder();
                break;
            } catch (Exception e) {
                VLog.v("VideoResamplerWithOverlay", "setupEncoder mWidth="+width+",mHeight="+height+" error："+e);
                if(width<=1280){
                    break;
                }
                if (width >= 3840) {
                    width = 2560;
                    height = 1440;
                }else if (width >= 2560) {
                    width = 1920;
                    height = 1080;
                }else {
                    width = 1280;
                    height = 720;
                }
                setOutputResolution(width, height);
            }
        }
    }

    /**
     * In MIX mode the muxer writes to the shared temp file, which is deleted first. In all other
     * modes it writes straight to outputUri. An IOException becomes a RuntimeException, which
     * ResampleTask catches and reports as an error.
     */
    private void createMuxer() {
        try {
            String outPutPath;
            if (audioOprType == AUDIO_TYPE_MIX) {
                outPutPath = VideoLib.tempOutPutFile;
            } else {
                outPutPath = outputUri.getPath();
            }
            if (audioOprType == AUDIO_TYPE_MIX) {
                FileUtils.deleteFile(VideoLib.tempOutPutFile);
            }
            muxer = new MediaMuxer(outPutPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        } catch (IOException ioe) {
            throw new RuntimeException("MediaMuxer creation failed", ioe);
        }
    }

    /**
     * Holds a single clip, so a second call replaces the first. The listener is keyed by the
     * clip's Uri, which is the key every notifyListener call uses.
     */
    public void addSamplerClip(SamplerClip vc, VideoResampler.VideoResamplerListener listener) {
        clip = vc;
        if (listener != null) {
            listeners.put(vc.clipUri, listener);
        }
    }

    public boolean isStoped() {
        return stopRequested;
    }

    /**
     * Releases in this order: encoder input surface, encoder, muxer. A muxer IllegalStateException
     * is only logged, so released is still set and a second call does nothing.
     */
    public void releaseOutputResources() {
        if (released) {
            return;
        }
        if (encoderSurface != null) {
            encoderSurface.release();
            encoderSurface = null;
        }
        if (encoder != null) {
            encoder.stop();
            encoder.release();
            encoder = null;
        }
        try {
            if (muxer != null) {
                muxer.release();
                muxer = null;
            }
        } catch (IllegalStateException e) {
            VLog.i("VideoResamplerWithOverlay", "mMuxer.release error:"+e);
        }
        released = true;
    }

    public void setAudioOprType(int type) {
        audioOprType = type;
    }

    public void setOutput(Uri out) {
        outputUri = out;
    }

    public void setOutputBitRate(int bitrate) {
        bitRate = bitrate;
    }

    public void setOutputFrameRate(int fr) {
        frameRate = fr;
    }

    public void setOutputIFrameInterval(int frint) {
        iFrameInterval = frint;
    }

    /**
     * Sizes that are not multiples of 16 are only warned about, not rejected or rounded.
     */
    public void setOutputResolution(int w, int h) {
        if (w % 16 != 0 || h % 16 != 0) {
            Log.w("VideoResamplerWithOverlay", "WARNING: width or height not multiple of 16");
        }
        width = w;
        height = h;
    }

    /**
     * Only forwards when an overlay exists. overlay is created in convertVideo and released at its
     * end, so a call before the conversion has reached that point is ignored.
     */
    public void setOverlayBitmap(Bitmap bitmap) {
        if (overlay != null) {
            overlay.setOverlayBitamp(bitmap);
        }
    }

    /**
     * Blocks the caller until the conversion thread finishes, because of join. Clearing both flags
     * first lets the same instance run again after a stop or an earlier run.
     */
    public void start() throws Throwable {
        stopRequested = false;
        released = false;
        ResampleTask task = new ResampleTask();
        Thread thread = new Thread(task, "codec_video");
        thread.start();
        thread.join();
        if (task.error != null) {
            throw task.error;
        }
    }

    /**
     * Only sets the flag. resampleVideo reacts by queuing end-of-stream to the decoder and
     * draining what is left, and copyAudioTrack then skips the audio copy.
     */
    public void stop() {
        stopRequested = true;
        VLog.v("VideoResamplerWithOverlay","stop");
    }

    /**
     * 创建输入流，并过滤出音视频信息
     */
    private int openVideoExtractor() {
        // Returns -1 only when the clip's URI cannot be opened. Missing tracks show up as -1
        // entries in trackIndices.
        videoExtractor = createClipExtractor(clip);
        if(videoExtractor==null){
            return -1;
        }
        trackIndices = findTrackIndices(videoExtractor);
        return 0;
    }

    /**
     * Configures a surface-input encoder from the current width, height, bit rate, frame rate and
     * key frame interval. createInputSurface is called between configure and start, and the
     * surface is made current on this thread before start. Any failure propagates to
     * setupEncoderWithFallback.
     */
    private void setupEncoder() {
        VLog.v("VideoResamplerWithOverlay", "setupEncoder type:"+mimeType+" mBitRate:"+bitRate+" mFrameRate:"+frameRate+" mWidth:"+width+" mHeight:"+height);
        MediaFormat outputVideoFormat = MediaFormat.createVideoFormat(mimeType, width, height);
        outputVideoFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        outputVideoFormat.setInteger(MediaFormat.KEY_BIT_RATE, bitRate); // bps
        outputVideoFormat.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
        outputVideoFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, iFrameInterval);
        try {
            encoder = MediaCodec.createEncoderByType(mimeType);
        } catch (IOException e) {
            VLog.e("VideoResamplerWithOverlay", e.getMessage());
        }
        encoder.configure(outputVideoFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        encoderSurface = new EncoderSurface(encoder.createInputSurface());
        encoderSurface.makeCurrent();
        encoder.start();
    }

    /**
     * Returns -1 when there is no extractor or no video track, or when decoding fails. Otherwise
     * it runs the whole video pass plus the audio copy and returns 0. The PTS counters are reset
     * here so each run starts its output timeline at zero.
     */
    private int convertVideo(SamplerClip vc, MediaExtractor vEx) {
        MediaCodec decoder = null;
        lastPtsUs = 0L;
        totalPtsUs = 0L;
        if (vEx == null) {
            return -1;
        }
        if(trackIndices[0]==-1){
            return -1;
        }

        long start = System.currentTimeMillis();
        VLog.v("VideoResamplerWithOverlay","start video convert....");
        vEx.selectTrack(trackIndices[0]);
        MediaFormat inputVideoFormat = vEx.getTrackFormat(trackIndices[0]);
        // Seeks to the sync frame at or before the requested start, then rewrites the clip's start
        // time to that frame's time. Example: a start of 5000 ms with a key frame at 4000000 us
        // sets the start to 4000 ms, and later offsets subtract that value.
        if (vc.getStartTime() != -1L) {
            VLog.v("VideoResamplerWithOverlay", "getStartTime=" + vc.getStartTime());
            vEx.seekTo(vc.getStartTime() * 1000L, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            vc.setStartTime(vEx.getSampleTime() / 1000L);
        }

        // Audio tracks must be added here, before resampleVideo starts the muxer on the encoder's
        // first format change, because MediaMuxer accepts no new tracks after start.
        switch(audioOprType){
            case AUDIO_TYPE_MUTE:
                break;
            case AUDIO_TYPE_REPLACE:
                if (vc.getAudioUri() != null) {
                    try {
                        audioExtractor = new MediaExtractor();
                        audioExtractor.setDataSource(vc.getAudioUri().toString());
                        audioTrackIndices = findTrackIndices(audioExtractor);
                        if (audioTrackIndices[1] >= 0) {
                            MediaFormat aformat = audioExtractor.getTrackFormat(audioTrackIndices[1]);
                            // The replacement audio track's declared duration is set to the clip
                            // duration in microseconds (ms * 1000).
                            aformat.setLong("durationUs", vc.getVideoDuration() * 1000);
                            replaceAudioOutTrack = muxer.addTrack(aformat);
                        }
                    } catch (IOException e) {
                        VLog.e("VideoResamplerWithOverlay", e);
                    }
                }
                break;
            default: {
                if (trackIndices[1] >= 0) {
                    MediaFormat aformat = vEx.getTrackFormat(trackIndices[1]);
                    audioOutTrack = muxer.addTrack(aformat);
                }
           }
        }

        try {
            decoder = MediaCodec.createDecoderByType(mimeType);
            overlay = new OutputSurfaceOverlay();
            // The decoder renders into the overlay's surface rather than into byte buffers, so
            // each frame can be drawn and passed to the encoder surface.
            decoder.configure(inputVideoFormat, overlay.getSurface(), null, 0);
            decoder.start();
            resampleVideo(vEx, decoder, vc);
            VLog.v("VideoResamplerWithOverlay","end video convert,cost:"+(System.currentTimeMillis()-start));
        } catch (Exception e) {
            VLog.e("VideoResamplerWithOverlay", e.getMessage());
            return -1;
        } finally {
            if (overlay != null) {
                overlay.release();
            }
            if (decoder != null) {
                decoder.stop();
                decoder.release();
            }
            // Runs whether decoding succeeded or not, releasing the overlay, the decoder, the
            // video extractor and the replacement audio extractor. muxerStarted is cleared for the
            // next run.
            vEx.release();
            if(audioExtractor!=null){
                audioExtractor.release();
                audioExtractor = null;
            }
            muxerStarted = false;
        }
        return 0;
    }

    private MediaExtractor createClipExtractor(SamplerClip clip) {
        /*
         * 处理输入视频
         */
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(clip.getUri().toString());
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return extractor;
    }

    /**
     * Picks the audio source for copyAudioTrack. MUTE gives null. REPLACE reuses the
     * audioExtractor field opened in convertVideo, so the caller must not release it. Other modes
     * open a fresh extractor on the clip URI, because the video extractor has its video track
     * selected and already read through.
     */
    private MediaExtractor createExtractorForType(SamplerClip clip, int audioOprType) {
        MediaExtractor extractor = null;
        if(audioOprType == AUDIO_TYPE_MUTE){
            return null;
        }
        if (audioOprType == AUDIO_TYPE_REPLACE) {
            if (clip.getAudioUri() == null) {
                return null;
            }
            extractor = audioExtractor;
        } else {
            if (clip.getUri() == null) {
                return null;
            }
            extractor = new MediaExtractor();
            try {
                extractor.setDataSource(clip.getUri().toString());
            } catch (IOException e) {
                VLog.e("VideoResamplerWithOverlay", e);
                extractor.release();
                return null;
            }
        }
        return extractor;
    }

    /**
     * When several tracks match, the last one wins. Audio tracks are matched by the prefix "audio"
     * without a slash.
     */
    private int[] findTrackIndices(MediaExtractor extractor) {
        /*
         * 找到MediaExtractor找到视频和音频TrackIndex，如果文件不存在音频 audioTrackIndex = -1
         */
        int[] trackIndices = new int[] { -1, -1 };
        for (int index = 0; index < extractor.getTrackCount(); ++index) {
            MediaFormat format = extractor.getTrackFormat(index);
            String mime = format.getString(MediaFormat.KEY_MIME);
            if (mime != null) {
                if (mime.startsWith("video/")) {
                    trackIndices[0] = index;
                    mimeType = mime;
                } else if (mime.startsWith("audio")) {
                    trackIndices[1] = index;
                }
            }
        }
        return trackIndices;
    }

    /**
     * Each outer pass queues at most one input sample to the decoder, then drains. The inner loop
     * empties the encoder first and polls the decoder only once the encoder reports
     * try-again-later. It exits when both report try-again-later, and the outer loop ends when the
     * encoder emits its end-of-stream buffer.
     */
    private void resampleVideo(MediaExtractor extractor, MediaCodec decoder, SamplerClip clip) {
        ByteBuffer[] decoderInputBuffers = decoder.getInputBuffers();
        ByteBuffer[] encoderOutputBuffers = encoder.getOutputBuffers();
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        boolean outputEos = false;
        boolean inputEos = false;
        boolean decoderEos = false;
        // An end time of -1 means the whole clip, so the clip duration in ms is used.
        long endTime = clip.getEndTime();
        if(endTime==-1){
            endTime = clip.getVideoDuration();
        }
        VLog.v("VideoResamplerWithOverlay", "resampleVideo endTime = " + endTime);
        notifyListener(clip.clipUri, 4 ,new ProgressInfo(0, 0, endTime * 1000));
        while (!outputEos) {
            if (VERBOSE) Log.d("VideoResamplerWithOverlay", "edit loop");
            // On stop, end-of-stream is queued as soon as a decoder input buffer is free. Setting
            // inputEos also skips the normal feed below.
            if (stopRequested) {
                Log.d("VideoResamplerWithOverlay", "isDone=" + stopRequested);
                if(!inputEos){
                    int inputBufIndex = decoder.dequeueInputBuffer(10000L);
                    if (inputBufIndex >= 0) {
                        inputEos = true;
                        decoder.queueInputBuffer(inputBufIndex, 0, 0, 0L,
                                MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    }
                }
            }
            if (!inputEos) {
                int decoderInputBufferIndex = decoder.dequeueInputBuffer(10000);
                if (decoderInputBufferIndex >= 0) {
                    // Sample time is in microseconds and endTime in milliseconds. Example: endTime
                    // 8000 stops at the first sample at or after 8000000 us.
                    if ((extractor.getSampleTime()/1000) >= endTime) {
                        decoder.queueInputBuffer(decoderInputBufferIndex, 0, 0, 0L,
                                MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        inputEos = true;
                        if (VERBOSE) Log.d("VideoResamplerWithOverlay", "sent input EOS (with zero-length frame)");
                    } else {
                        ByteBuffer extractorInputBuffer = decoderInputBuffers[decoderInputBufferIndex];
                        extractorInputBuffer.clear();
                        int size = extractor.readSampleData(extractorInputBuffer, 0);
                        // A negative size means the extractor has no more samples, so
                        // end-of-stream is sent without advancing.
                        if (size < 0) {
                            Log.d("VideoResamplerWithOverlay", "InputBuffer BUFFER_FLAG_END_OF_STREAM");
                            decoder.queueInputBuffer(decoderInputBufferIndex, 0, 0, 0L,
                                    MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputEos = true;
                        } else {
                            Log.d("VideoResamplerWithOverlay", "InputBuffer ADVANCING");
                            decoder.queueInputBuffer(decoderInputBufferIndex, 0, size, extractor.getSampleTime(), 0);
                            extractor.advance();
                        }
                    }
                } else if (VERBOSE) {
                    Log.d("VideoResamplerWithOverlay", "input buffer not available");
                }
            }

            boolean decoderOutputAvailable = true;
            boolean encoderOutputAvailable = true;
            while (decoderOutputAvailable || encoderOutputAvailable) {
                int outputBufIndex = encoder.dequeueOutputBuffer(info, 10000L);
                if (outputBufIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    if (VERBOSE) Log.d("VideoResamplerWithOverlay", "no output from encoder available");
                    encoderOutputAvailable = false;
                } else if (outputBufIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED ) {
                    encoderOutputBuffers = encoder.getOutputBuffers();
                    if (VERBOSE) Log.d("VideoResamplerWithOverlay", "encoder output buffers changed");
                } else if (outputBufIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    MediaFormat newFormat = encoder.getOutputFormat();
                    // The video track is added when the encoder reports its real output format.
                    // The muxer is started once, since the audio tracks were already added in
                    // convertVideo.
                    videoOutTrack = muxer.addTrack(newFormat);
                    if (!muxerStarted) {
                        muxer.start();
                        muxerStarted = true;
                    }
                    if (VERBOSE) Log.d("VideoResamplerWithOverlay", "encoder output format changed: " + newFormat);
                } else if (outputBufIndex >= 0) {
                    ByteBuffer outputData = encoderOutputBuffers[outputBufIndex];
                    // Empty buffers, such as one carrying only the end-of-stream flag, are not
                    // written. Their flags still decide outputEos.
                    if (info.size != 0) {
                        outputData.position(info.offset);
                        outputData.limit(info.offset + info.size);
                        muxer.writeSampleData(videoOutTrack, outputData, info);
                        if (VERBOSE) Log.d("VideoResamplerWithOverlay", "encoder output " + info.size + " bytes");
                    }
                    outputEos = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                    encoder.releaseOutputBuffer(outputBufIndex, false);
                }
                // After anything other than try-again-later the encoder is polled again, so
                // encoded output is drained before more decoded frames are pushed.
                if (outputBufIndex != MediaCodec.INFO_TRY_AGAIN_LATER) {
                    continue;
                }
                outputBufIndex = decoder.dequeueOutputBuffer(info, 10000L);
                if (outputBufIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    if (VERBOSE) {
                        Log.d("VideoResamplerWithOverlay", "no output from decoder available");
                    }
                    decoderOutputAvailable = false;
                } else if (outputBufIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    if (VERBOSE) {
                        Log.d("VideoResamplerWithOverlay", "decoder output buffers changed (we don't care)");
                    }
                } else if (outputBufIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    MediaFormat newFormat = decoder.getOutputFormat();
                    if (VERBOSE) {
                        Log.d("VideoResamplerWithOverlay", "decoder output format changed: " + newFormat);
                    }
                } else if (outputBufIndex >= 0) {
                    if (VERBOSE) {
                        Log.d("VideoResamplerWithOverlay", "surface decoder given buffer " + outputBufIndex
                                + " (size=" + info.size + ")");
                    }
                    // Releasing with render true sends the frame to the overlay surface.
                    // awaitNewImage and drawImage then draw it into the encoder's current surface.
                    boolean doRender = (info.size != 0);
                    decoder.releaseOutputBuffer(outputBufIndex, doRender);
                    if (doRender) {
                        if (VERBOSE) Log.d("VideoResamplerWithOverlay", "awaiting frame");
                        overlay.awaitNewImage();
                        overlay.drawImage();
                        // The percent is presentationTimeUs divided by durationMs*10. Example:
                        // 3000000 us in a 10000 ms clip gives 3000000 / 100000 = 30.
                        notifyListener(clip.clipUri, 4 ,
                                new ProgressInfo((int)(info.presentationTimeUs/(clip.getVideoDuration()*10L)), info.presentationTimeUs/1000L, clip.getVideoDuration()*1000L));
                        // Despite its name this value is in nanoseconds: microseconds * 1000,
                        // offset by the adjusted start time. Example: a frame at 4500000 us with
                        // start 4000 ms gives (4500000 - 4000000) * 1000 = 500000000 ns.
                        long presentationTimeUs = (info.presentationTimeUs) * 1000L;
                        if (clip.getStartTime() != -1L) {
                            presentationTimeUs = (info.presentationTimeUs - clip.getStartTime() * 1000L) * 1000L;
                        }
                        Log.d("this", "Setting presentation time " + (presentationTimeUs / 1000000L));
                        // 负的时间戳按0处理，并累加到输出时间轴
                        presentationTimeUs=Math.max(0, presentationTimeUs);
                        // Only the step since the previous frame is added. Both lastPtsUs and
                        // totalPtsUs are reset for each conversion on this instance.
                        totalPtsUs+=presentationTimeUs-lastPtsUs;
                        lastPtsUs = presentationTimeUs;
                        // The accumulated value is used as the frame's timestamp, so swapBuffers
                        // submits the drawn frame to the encoder at that time.
                        encoderSurface.setPresentationTime(totalPtsUs);
                        if (VERBOSE) {
                            Log.d("VideoResamplerWithOverlay", "swapBuffers");
                        }
                        encoderSurface.swapBuffers();
                    }
                    // Decoder end-of-stream is passed on to the encoder. Its own end-of-stream
                    // output then ends the outer loop.
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        decoderEos = true;
                        encoder.signalEndOfInputStream();
                    }
                }
            }
        }

        // Audio is copied only after all video has been written, into the same muxer that is
        // already started.
        this.copyAudioTrack(muxer, clip);
    }

    /**
     * Skipped for MUTE, for a missing source, or after stop(). The REPLACE extractor is never
     * released here, because convertVideo's finally releases that field.
     */
    private void copyAudioTrack(MediaMuxer muxer, SamplerClip clip) {
        MediaExtractor audioExtractor = createExtractorForType(clip, audioOprType);
        if (audioExtractor == null || stopRequested) {
            if (audioExtractor != null && audioOprType != AUDIO_TYPE_REPLACE) {
                audioExtractor.release();
            }
            return;
        }
        int tarTrack;
        int srcTrack;
        if(audioOprType == AUDIO_TYPE_REPLACE){
            srcTrack = audioTrackIndices[1];
            tarTrack = replaceAudioOutTrack;
        }else{
            srcTrack = trackIndices[1];
            tarTrack = audioOutTrack;
        }
        try {
            // The limit is the clip duration converted from ms to us.
            copyTrackSamples(audioExtractor, srcTrack, tarTrack, clip.getVideoDuration()*1000);
        } finally {
            if (audioOprType != AUDIO_TYPE_REPLACE) {
                audioExtractor.release();
            }
        }
    }

    /**
     * Copies raw samples from srcTrack into tarTrack without re-encoding. It returns early on a
     * missing extractor, a -1 track or a non-positive duration.
     */
    private void copyTrackSamples(MediaExtractor audioExtractor,int srcTrack, int tarTrack, long totalTime) {
        if(audioExtractor == null){
            return;
        }
        VLog.v("VideoResamplerWithOverlay", "srcTrack="+srcTrack+",tarTrack="+tarTrack+",totalTime="+totalTime);
        if(srcTrack<0 || tarTrack < 0 || totalTime<=0){
            VLog.i("VideoResamplerWithOverlay", "audio info is invalid!");
            return;
        }
        audioExtractor.selectTrack(srcTrack);
        long startUs = 0L;
        // Only the clip's own audio is trimmed to the video's adjusted start time. Replacement
        // audio is copied from its beginning.
        if (audioOprType != AUDIO_TYPE_REPLACE && clip.getStartTime() != -1L) {
            startUs = clip.getStartTime() * 1000L;
            audioExtractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
        }
        // The sample buffer is sized from the output frame, e.g. 1280*720 = 921600 bytes, and a
        // single sample larger than that cannot be read into it.
        ByteBuffer buffer = ByteBuffer.allocate(width*height);
        MediaCodec.BufferInfo bufferInfo  = new MediaCodec.BufferInfo();
        boolean finished = false;
        while (!finished) {
            bufferInfo.offset = 0;
            bufferInfo.size = audioExtractor.readSampleData(buffer, bufferInfo.offset);
            if (bufferInfo.size < 0) {
                if(VERBOSE) Log.d("VideoResamplerWithOverlay", "saw input EOS.");
                bufferInfo.size = 0;
                finished = true;
            } else {
                long sampleTimeUs = audioExtractor.getSampleTime();
                // The seek lands on the sync sample at or before startUs, so earlier samples are
                // skipped to keep the audio aligned with the trimmed video.
                if (sampleTimeUs < startUs) {
                    audioExtractor.advance();
                    continue;
                }
                // Timestamps are rebased so audio starts at 0 like the video timeline.
                bufferInfo.presentationTimeUs = sampleTimeUs - startUs;
                bufferInfo.flags = audioExtractor.getSampleFlags();
                muxer.writeSampleData(tarTrack, buffer, bufferInfo);
                audioExtractor.advance();
                // The sample that first passes totalTime is still written before the loop stops,
                // so audio can run up to one sample past the video.
                if (bufferInfo.presentationTimeUs > totalTime) {
                    if(VERBOSE) Log.d("VideoResamplerWithOverlay", "presentationTimeUs>totalTime");
                    bufferInfo.size = 0;
                    finished = true;
                }
            }
        }
    }

    // eventType: 0 开始, 1 完成, 2 出错, 3 中断, 4 进度
    private void notifyListener(Uri uri, int eventType, Object obj) {
        // Events for a URI without a registered listener are ignored. A progress event is only
        // delivered when obj is a ProgressInfo.
        VideoResampler.VideoResamplerListener listener = (VideoResampler.VideoResamplerListener)listeners.get(uri);
        if(listener==null) {
            return;
        }
        if(eventType== 0){
            listener.onStart(uri);
        }else if(eventType== 1){
            listener.onFinish(uri);
            listeners.remove(uri);
        }else if(eventType== 2){
            listener.onError(uri);
            listeners.remove(uri);
        }else if(eventType== 3){
            listener.onInterrupt(uri);
            listeners.remove(uri);
        }else if(eventType== 4){
            if(obj==null||!(obj instanceof ProgressInfo)){
                return;
            }
            ProgressInfo progress = (ProgressInfo)obj;
            listener.onPorgressDetail(uri, progress.percent,progress.timeMs,progress.durationMs);
        }
    }

    /**
     * Compares the average bit rate, bytes * 8 * 1000 / duration in ms, with MINI_RATE. Example:
     * 5000000 bytes over 10000 ms gives 40000000 * 1000 / 10000 = 4000000 bps, which passes. A
     * missing file or a rate below the floor sends the interrupt event and returns false.
     */
    private boolean checkOutFile(String destFile,int tempDuration){
        File file =  new File(destFile);
        if (!file.exists()) {
            VLog.i("VideoResamplerWithOverlay", "checkOutFile no exists!");
            notifyListener(clip.clipUri, 3, null);
            return false;
        }
        long outputTotalRate = file.length() * 8;
        if(tempDuration<=0){
            tempDuration = DEFAULT_DUTION;
        }
        if (outputTotalRate * 1000 / tempDuration < MINI_RATE) {
            VLog.i("VideoResamplerWithOverlay", "return checkOutFile rate < MINI_RATE :outputTotalRate="+outputTotalRate+",tempDuration=" + tempDuration);
            notifyListener(clip.clipUri, 3, null);
            return false;
        }
        return true;
    }

}
