/*
 * Renders a list of clips into one MP4 on a worker thread. Each output frame is drawn with OpenGL
 * ES into the input surface of an H.264 MediaCodec encoder, and the encoded frames are muxed with
 * an AAC track that was encoded beforehand into a temporary cache file. startSynthesis owns the
 * thread and reports the outcome. synthesize lays the clips on one timeline, builds the encoder,
 * muxer, EGL window and two offscreen framebuffers, then loops frame by frame choosing a host clip
 * and, during a transition, an incoming clip. MuxWriter drains the encoder and interleaves audio
 * by timestamp. The encoding setters are read while synthesize runs, so they belong before
 * startSynthesis; stop and overlay state are volatile so other threads can change them mid-run.
 */
package com.bririrex.app.sdk.player.fisheye

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMuxer
import android.opengl.EGL14
import android.opengl.EGLConfig
import android.opengl.EGLExt
import android.opengl.GLES20
import android.os.Handler
import android.os.HandlerThread
import android.view.Surface
import com.bririrex.app.sdk.utils.VLog
import com.bririrex.app.sdk.utils.video.mc.VideoComplexListener
import java.io.File

/**
 * 鱼眼视频合成器。
 *
 * 按顺序解码各 [VideoClip]，用对应展开模式的 renderer 画进离屏纹理（叠画片段画在各自的 contentRect），
 * 片段之间按转场混合，叠加光晕、文字、水印、序列帧与动态叠加图后经 MediaCodec 编码为 H.264，
 * 音频按片段的 [AudioConfig] 生成 AAC，最后由 MediaMuxer 写成 MP4。
 */
class FisheyeVideoSynthesizer(private val context: Context) {

    internal class ExtractorReleaseAction(
        private val extractor: MediaExtractor,
    ) : () -> Unit {
        override fun invoke() {
            extractor.release()
        }

        fun release() = invoke()
    }

    internal class RendererReleaseAction(
        private val renderer: IFisheyeRenderer,
    ) : () -> Unit {
        override fun invoke() {
            renderer.release()
        }

        fun release() = invoke()
    }

    /**
     * Wraps Surface.release as a function object so it can be registered with SynthesisResources
     * under a name, as is done for the encoder input surface.
     */
    internal class SurfaceReleaseAction(
        private val surface: Surface,
    ) : () -> Unit {
        override fun invoke() {
            surface.release()
        }

        fun release() = invoke()
    }

    /**
     * Adapter registered when a clip's OverlayTrack is created lazily in synthesize.
     */
    internal class OverlayTrackCloseAction(
        private val track: OverlayTrack,
    ) : () -> Unit {
        override fun invoke() {
            track.close()
        }

        fun close() = invoke()
    }

    internal class RendererReleaseTask(
        private val renderer: IFisheyeRenderer,
    ) : () -> Unit {
        override fun invoke() {
            renderer.release()
        }

        fun release() = invoke()
    }

    internal class ExtractorReleaseTask(
        private val extractor: MediaExtractor,
    ) : () -> Unit {
        override fun invoke() {
            extractor.release()
        }

        fun release() = invoke()
    }

    internal class SurfaceReleaseTask(
        private val surface: Surface,
    ) : () -> Unit {
        override fun invoke() {
            surface.release()
        }

        fun release() = invoke()
    }

    internal class RendererReleaseJob(
        private val renderer: IFisheyeRenderer,
    ) : () -> Unit {
        override fun invoke() {
            renderer.release()
        }

        fun release() = invoke()
    }

    internal class ExtractorReleaseJob(
        private val extractor: MediaExtractor,
    ) : () -> Unit {
        override fun invoke() {
            extractor.release()
        }

        fun release() = invoke()
    }

    internal class SurfaceReleaseJob(
        private val surface: Surface,
    ) : () -> Unit {
        override fun invoke() {
            surface.release()
        }

        fun release() = invoke()
    }

    /**
     * Requested output size. synthesize may clamp it to what the AVC encoder accepts, or round it
     * down to even numbers.
     */
    private var outputWidth = DEFAULT_WIDTH
    private var outputHeight = DEFAULT_HEIGHT
    /**
     * 0 means the bitrate is derived from size and frame rate in synthesize.
     */
    private var bitRate = 0
    private var frameRate = DEFAULT_FRAME_RATE
    private var iFrameInterval = DEFAULT_I_FRAME_INTERVAL
    private var audioFadeInMs = 0L
    private var audioFadeOutMs = 0L
    private var listener: VideoComplexListener? = null

    /**
     * Set by stopSynthesis from any thread and reset by startSynthesis. The worker polls it after
     * audio encoding, before video setup and once per frame.
     */
    @Volatile
    private var stopped = false

    /**
     * overlayBitmap and overlayBitmapChanged are written on the caller's thread and read on the
     * worker, which clears the flag before passing the bitmap to the overlay renderer.
     */
    @Volatile
    private var overlayBitmap: Bitmap? = null

    @Volatile
    private var overlayBitmapChanged = false

    fun setResolution(width: Int, height: Int) {
        outputWidth = width
        outputHeight = height
    }

    /** 码率 0 表示按分辨率与帧率估算；帧率不为正时取 30。 */
    fun setVideoEncodingConfig(bitRate: Int, frameRate: Int, iFrameInterval: Int) {
        this.bitRate = bitRate
        this.frameRate = if (frameRate > 0) frameRate else DEFAULT_FRAME_RATE
        this.iFrameInterval = iFrameInterval
    }

    /** 外部音乐在成片首尾的淡入 / 淡出时长。 */
    fun setAudioFade(fadeInMs: Long, fadeOutMs: Long) {
        // Negative fades are clamped to 0.
        audioFadeInMs = fadeInMs.coerceAtLeast(0L)
        audioFadeOutMs = fadeOutMs.coerceAtLeast(0L)
    }

    fun setVideoComplexListener(listener: VideoComplexListener?) {
        this.listener = listener
    }

    /** 运行时叠加图（如运动数据面板），从下一帧起覆盖在画面上；null 清除。 */
    fun setAddOverlayBitmap(bitmap: Bitmap?) {
        // The bitmap is stored before the flag is raised, so a worker that sees the flag also sees
        // the new bitmap.
        overlayBitmap = bitmap
        overlayBitmapChanged = true
    }

    /**
     * 在工作线程合成 [clips] 到 [outputPath]；结束时（成功、失败或被停止）在该线程回调 [onComplete]，
     * 并通知 [VideoComplexListener]（onFinish / onError / onInterrupt）。
     */
    fun startSynthesis(clips: List<VideoClip>, outputPath: String, onComplete: (Boolean, String) -> Unit) {
        // Empty input fails on the caller's thread before any worker starts, and still notifies
        // both the listener and onComplete.
        if (clips.isEmpty()) {
            listener?.onError(outputPath)
            onComplete(false, "no clips")
            return
        }
        stopped = false
        Thread({
            // Any Throwable from synthesize becomes the error text: its message, or the class name
            // when the message is null.
            val error = try {
                synthesize(clips, outputPath)
                null
            } catch (e: Throwable) {
                VLog.e(TAG, "synthesis failed, output=$outputPath", e)
                e.message ?: e.javaClass.simpleName
            }
            when {
                // A stop takes precedence over both success and failure. Once stopped is set, the
                // partial file is deleted and onInterrupt is reported even if synthesize returned
                // normally.
                stopped -> {
                    File(outputPath).delete()
                    listener?.onInterrupt(outputPath)
                    onComplete(false, "stopped")
                }
                error == null -> {
                    listener?.onFinish(outputPath)
                    onComplete(true, "")
                }
                else -> {
                    File(outputPath).delete()
                    listener?.onError(outputPath)
                    onComplete(false, error)
                }
            }
        }, "FisheyeVideoSynthesizer").start()
    }

    /** 停止正在进行的合成；工作线程在下一帧处退出并删除未完成的文件。 */
    fun stopSynthesis() {
        stopped = true
    }

    private fun synthesize(clips: List<VideoClip>, outputPath: String) {
        val inputKey = clips.first().path
        listener?.onStart(inputKey)
        // Clip i starts where clip i-1 ends minus their transition overlap.
        val durations = LongArray(clips.size) { OverlayTrack.outputDurationOf(clips[it]) }
        // Example: two 5000 ms clips with a 1000 ms transition on the first give starts [0, 4000]
        // and totalMs 9000.
        val starts = LongArray(clips.size)
        for (i in 1 until clips.size) {
            starts[i] = starts[i - 1] + durations[i - 1] - transitionOverlapMs(clips[i - 1], durations[i - 1], durations[i])
        }
        val totalMs = starts.last() + durations.last()
        // Fails when every clip reports zero length, which leaves the total at 0.
        check(totalMs > 0) { "clips have no duration" }
        VLog.d(TAG, "synthesize ${clips.size} clips, ${totalMs}ms -> $outputPath")

        // Each resource below is registered right after it is created, so the finally block
        // releases whatever was built, including after an early return on stop or an exception.
        val resources = SynthesisResources(TAG)
        try {
            val frameThread = HandlerThread("FisheyeSynthesisFrames").also { it.start() }
            resources.add("frameThread") { frameThread.quitSafely() }
            val frameHandler = Handler(frameThread.looper)

            var audio: SynthesisAudio? = null
            // All audio is encoded into a temp AAC file before any video work. This step is
            // skipped when every clip is MUTE.
            if (clips.any { it.audioConfig.mode != AudioMode.MUTE }) {
                val audioFile = File(context.cacheDir, "fisheye_synthesis_${System.nanoTime()}.aac.tmp")
                resources.add("audioFile") { audioFile.delete() }
                val track = SynthesisAudio(clips, starts, totalMs, audioFadeInMs, audioFadeOutMs, audioFile) { stopped }
                // If encode returns false, a stop ends the whole run; otherwise the video is
                // written without an audio track.
                if (track.encode()) audio = track else if (stopped) return else VLog.w(TAG, "no audio track written")
            }
            if (stopped) return

            // When clampSize returns null, the requested size is rounded down to even numbers by
            // clearing the low bit, so 1921x1081 becomes 1920x1080.
            val size = AvcEncoderCapabilities.clampSize(outputWidth, outputHeight)
                ?: intArrayOf(outputWidth and 1.inv(), outputHeight and 1.inv())
            val width = size[0]
            val height = size[1]
            val format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height)
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface)
            // The estimate is width*height*frameRate/5, computed in Long before narrowing to Int.
            // For example, 1920x1080 at 30 fps gives 12,441,600 before clampBitRate.
            val targetBitRate = if (bitRate > 0) bitRate else (width.toLong() * height * frameRate / 5).toInt()
            format.setInteger(MediaFormat.KEY_BIT_RATE, AvcEncoderCapabilities.clampBitRate(targetBitRate))
            format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate)
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, iFrameInterval)
            val encoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC)
            resources.add("encoder") {
                runCatching { encoder.stop() }
                encoder.release()
            }
            // MediaCodec requires the input surface to be created after configure and before
            // start.
            encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
            val inputSurface = encoder.createInputSurface()
            resources.add("encoderSurface", SurfaceReleaseAction(inputSurface))
            encoder.start()
            val muxer = MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
            resources.add("muxer") { muxer.release() }
            val writer = MuxWriter(muxer, audio)
            resources.add("audioReader") { writer.close() }

            // GL objects below are released before the EGL context that owns them.
            val egl = EglWindow(inputSurface)
            // Constructing EglWindow makes its context current on this thread, and every GL object
            // and draw call that follows relies on that.
            resources.add("egl") { egl.release() }
            val mixer = TransitionMixer(context)
            mixer.init()
            mixer.onSurfaceChanged(width, height)
            resources.add("mixer") { mixer.release() }
            val overlayRenderer = FisheyeOverlayRenderer(context)
            resources.add("overlayRenderer") { overlayRenderer.release() }
            val outgoingFrame = Framebuffer(width, height)
            resources.add("outgoingFrame") { outgoingFrame.release() }
            val incomingFrame = Framebuffer(width, height)
            resources.add("incomingFrame") { incomingFrame.release() }

            val tracks = arrayOfNulls<OverlayTrack>(clips.size)
            // Tracks are created on first use and cached by clip index. Creating one also
            // registers it for cleanup and builds a child OverlayTrack for each of the clip's
            // overlayClips.
            fun trackOf(index: Int): OverlayTrack = tracks[index] ?: OverlayTrack(context, clips[index], frameHandler).also { track ->
                tracks[index] = track
                resources.add("track$index", OverlayTrackCloseAction(track))
                clips[index].overlayClips.forEach { track.overlays.add(OverlayTrack(context, it, frameHandler)) }
            }

            // At least one frame is always encoded. Example: 9000 ms at 30 fps gives 270 frames
            // with timestamps 0, 33, 66 ms and so on.
            val frameCount = (totalMs * frameRate / 1000).coerceAtLeast(1L)
            var lastPercent = -1
            for (frame in 0 until frameCount) {
                if (stopped) return
                val timeMs = frame * 1000 / frameRate
                // starts[0] is 0 and timeMs is never negative, so a matching clip always exists.
                val current = clips.indices.last { starts[it] <= timeMs }
                // Tracks of clips that have fully ended are closed and cleared, so only clips
                // still on screen keep a track open.
                for (i in 0 until current) {
                    if (timeMs >= starts[i] + durations[i]) {
                        tracks[i]?.close()
                        tracks[i] = null
                    }
                }
                val previous = current - 1
                // While the previous clip has not ended, the frame is inside its transition: the
                // previous clip is the host and current is the incoming clip. With starts [0,
                // 4000] and 5000 ms clips, 4500 ms gives host 0 and progress 500/1000 = 0.5.
                val inTransition = previous >= 0 && timeMs < starts[previous] + durations[previous]
                val host = if (inTransition) previous else current
                val hostClip = clips[host]
                val hostTimeMs = timeMs - starts[host]
                outgoingFrame.drawTrack(trackOf(host), hostTimeMs, width, height)
                if (inTransition) {
                    incomingFrame.drawTrack(trackOf(current), timeMs - starts[current], width, height)
                    val overlapMs = (starts[previous] + durations[previous] - starts[current]).coerceAtLeast(1L)
                    // The transition type comes from the outgoing host clip, matching how
                    // transitionOverlapMs reads it.
                    mixer.setConfiguration(hostClip.transitionType, hostClip.filterType, clips[current].filterType)
                    mixer.setTransitionProgress(((timeMs - starts[current]).toFloat() / overlapMs).coerceIn(0f, 1f))
                } else {
                    mixer.setConfiguration(TransitionType.NONE, hostClip.filterType, FilterType.NONE)
                    mixer.setTransitionProgress(0f)
                }
                // Framebuffer 0 is the EGL window surface, that is, the encoder's input.
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0)
                GLES20.glViewport(0, 0, width, height)
                GLES20.glClearColor(0f, 0f, 0f, 1f)
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
                mixer.draw(outgoingFrame.texture, incomingFrame.texture)
                // Glow, the dynamic overlay and the host's overlays are all drawn over the mixed
                // frame and timed by the host clip's local time.
                hostClip.glowLayers.forEach { layer ->
                    layer.intensityAt(hostTimeMs)?.let {
                        mixer.drawGlow(outgoingFrame.texture, it, layer.threshold, layer.radiusRatio)
                    }
                }
                if (overlayBitmapChanged) {
                    overlayBitmapChanged = false
                    overlayRenderer.setDynamicOverlayBitmap(overlayBitmap)
                }
                overlayRenderer.setScaleConfig(hostClip.scaleConfig)
                overlayRenderer.drawOverlays(hostClip, hostTimeMs, width, height)
                // The frame time is passed in nanoseconds as the presentation time, and the swap
                // submits the frame to the encoder.
                egl.swap(timeMs * 1_000_000L)
                // A non-blocking drain after each frame keeps encoder output moving.
                writer.drain(encoder, endOfStream = false)
                // Progress is reported only when the integer percent changes, so there are at most
                // 101 calls, for 0 through 100.
                val percent = ((frame + 1) * 100 / frameCount).toInt()
                if (percent != lastPercent) {
                    lastPercent = percent
                    listener?.onProgress(inputKey, percent)
                    listener?.onPorgressDetail(inputKey, percent, timeMs, totalMs)
                }
            }
            // End of stream is signalled through the surface. The blocking drain then waits for
            // the EOS buffer before finish writes the remaining audio and stops the muxer.
            encoder.signalEndOfInputStream()
            writer.drain(encoder, endOfStream = true)
            writer.finish()
        } finally {
            resources.releaseAll()
        }
    }

    /** 转场交叠时长：NONE 为硬切；不超过前后两个片段各自的时长。 */
    private fun transitionOverlapMs(clip: VideoClip, durationMs: Long, nextDurationMs: Long): Long =
        if (clip.transitionType == TransitionType.NONE) 0L
        else clip.transitionDurationMs.coerceIn(0L, minOf(durationMs, nextDurationMs))

    /** 编码器输入 Surface 上的 EGL 窗口，创建后在当前线程上下文生效。 */
    private class EglWindow(surface: Surface) {
        private val display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY)
        private val eglContext: android.opengl.EGLContext
        private val eglSurface: android.opengl.EGLSurface

        init {
            val version = IntArray(2)
            check(EGL14.eglInitialize(display, version, 0, version, 1)) { "eglInitialize failed" }
            val configs = arrayOfNulls<EGLConfig>(1)
            val count = IntArray(1)
            val attributes = intArrayOf(
                EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8, EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL_RECORDABLE_ANDROID, 1, EGL14.EGL_NONE
            )
            // Asks for 8-bit RGBA with GLES 2 and the recordable attribute, so the surface can
            // feed a MediaCodec input; fails if no config matches.
            check(EGL14.eglChooseConfig(display, attributes, 0, configs, 0, 1, count, 0) && count[0] > 0) {
                "no recordable EGL config"
            }
            eglContext = EGL14.eglCreateContext(
                display, configs[0], EGL14.EGL_NO_CONTEXT,
                intArrayOf(EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE), 0
            )
            eglSurface = EGL14.eglCreateWindowSurface(display, configs[0], surface, intArrayOf(EGL14.EGL_NONE), 0)
            // The context becomes current on the constructing thread, so all later GL calls must
            // run on that same thread.
            check(EGL14.eglMakeCurrent(display, eglSurface, eglSurface, eglContext)) { "eglMakeCurrent failed" }
        }

        fun swap(presentationTimeNs: Long) {
            // The timestamp is set before the swap because it applies to the buffer that the swap
            // submits.
            EGLExt.eglPresentationTimeANDROID(display, eglSurface, presentationTimeNs)
            EGL14.eglSwapBuffers(display, eglSurface)
        }

        fun release() {
            // The context is unbound before the surface and context are destroyed; then the
            // thread's EGL state is released and the display terminated.
            EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT)
            EGL14.eglDestroySurface(display, eglSurface)
            EGL14.eglDestroyContext(display, eglContext)
            EGL14.eglReleaseThread()
            EGL14.eglTerminate(display)
        }
    }

    /** 输出尺寸的离屏纹理；片段先画到这里，再由 [TransitionMixer] 混合到编码器画面。 */
    private class Framebuffer(width: Int, height: Int) {
        val texture: Int
        private val framebuffer: Int

        init {
            val ids = IntArray(1)
            GLES20.glGenTextures(1, ids, 0)
            texture = ids[0]
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture)
            // Allocates output-sized RGBA storage with no initial pixels.
            GLES20.glTexImage2D(
                GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null
            )
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR)
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE)
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE)
            GLES20.glGenFramebuffers(1, ids, 0)
            framebuffer = ids[0]
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer)
            GLES20.glFramebufferTexture2D(
                GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, texture, 0
            )
            val status = GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER)
            // Unbinding before the status check means a failed check does not leave this
            // framebuffer or texture bound.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0)
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
            check(status == GLES20.GL_FRAMEBUFFER_COMPLETE) { "framebuffer incomplete: $status" }
        }

        /**
         * Each draw starts from opaque black, so areas the track leaves unpainted show black
         * instead of the previous frame.
         */
        fun drawTrack(track: OverlayTrack, clipTimeMs: Long, width: Int, height: Int) {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer)
            GLES20.glViewport(0, 0, width, height)
            GLES20.glClearColor(0f, 0f, 0f, 1f)
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
            track.draw(clipTimeMs, width, height)
        }

        fun release() {
            GLES20.glDeleteFramebuffers(1, intArrayOf(framebuffer), 0)
            GLES20.glDeleteTextures(1, intArrayOf(texture), 0)
        }
    }

    /** 把编码好的视频帧写入 muxer，并按时间戳穿插写入暂存的 AAC 帧。 */
    private class MuxWriter(private val muxer: MediaMuxer, private val audio: SynthesisAudio?) {
        private val info = MediaCodec.BufferInfo()
        private val audioInfo = MediaCodec.BufferInfo()
        private var audioReader: SynthesisAudio.Reader? = audio?.let { SynthesisAudio.Reader(it.file) }
        /**
         * True when the reader holds a sample already read but not yet written, because it lies
         * after the latest video timestamp.
         */
        private var audioPending = false
        private var videoTrack = -1
        private var audioTrack = -1
        /**
         * The muxer starts once, on the encoder's format change, and video samples that arrive
         * before that are dropped.
         */
        private var started = false

        /**
         * With endOfStream false, it polls without waiting and returns as soon as no output is
         * ready. With endOfStream true, it waits up to TIMEOUT_US per poll until the EOS buffer
         * arrives, failing after MAX_IDLE_ROUNDS consecutive empty polls.
         */
        fun drain(encoder: MediaCodec, endOfStream: Boolean) {
            var idleRounds = 0
            while (true) {
                val index = encoder.dequeueOutputBuffer(info, if (endOfStream) TIMEOUT_US else 0L)
                when {
                    // Both tracks must be added before muxer.start, so the audio track is added
                    // here alongside video, using SynthesisAudio's format.
                    index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED -> {
                        check(!started) { "encoder format changed twice" }
                        videoTrack = muxer.addTrack(encoder.outputFormat)
                        audio?.format?.let { audioTrack = muxer.addTrack(it) }
                        muxer.start()
                        started = true
                    }
                    index < 0 -> {
                        if (!endOfStream) return
                        check(++idleRounds <= MAX_IDLE_ROUNDS) { "encoder did not reach end of stream" }
                    }
                    else -> {
                        idleRounds = 0
                        val buffer = encoder.getOutputBuffer(index)!!
                        // Codec config buffers are not written as samples; zeroing the size skips
                        // them while the buffer is still released.
                        if (info.flags and MediaCodec.BUFFER_FLAG_CODEC_CONFIG != 0) info.size = 0
                        if (info.size > 0 && started) {
                            buffer.position(info.offset)
                            buffer.limit(info.offset + info.size)
                            muxer.writeSampleData(videoTrack, buffer, info)
                            // Audio is written up to this video timestamp, so the two tracks stay
                            // interleaved.
                            writeAudioUpTo(info.presentationTimeUs)
                        }
                        encoder.releaseOutputBuffer(index, false)
                        if (info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0) return
                    }
                }
            }
        }

        fun finish() {
            // Fails if the muxer never started; otherwise all remaining audio is flushed before
            // stopping.
            check(started) { "encoder produced no output" }
            writeAudioUpTo(Long.MAX_VALUE)
            muxer.stop()
        }

        fun close() {
            audioReader?.close()
            audioReader = null
        }

        /**
         * Reads one sample ahead, and a sample later than ptsUs stays pending for the next call.
         * When the reader runs out it is closed, so later calls return at once.
         */
        private fun writeAudioUpTo(ptsUs: Long) {
            val reader = audioReader ?: return
            if (audioTrack < 0) return
            while (true) {
                if (!audioPending) {
                    if (!reader.next()) {
                        close()
                        return
                    }
                    audioPending = true
                }
                if (reader.ptsUs > ptsUs) return
                // The EOS flag is cleared from audio samples before they go to the muxer.
                audioInfo.set(0, reader.size, reader.ptsUs, reader.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM.inv())
                muxer.writeSampleData(audioTrack, java.nio.ByteBuffer.wrap(reader.data, 0, reader.size), audioInfo)
                audioPending = false
            }
        }
    }

    companion object {
        private const val TAG = "FisheyeVideoSynthesizer"
        private const val DEFAULT_WIDTH = 1920
        private const val DEFAULT_HEIGHT = 1080
        private const val DEFAULT_FRAME_RATE = 30
        private const val DEFAULT_I_FRAME_INTERVAL = 1
        private const val EGL_RECORDABLE_ANDROID = 0x3142
        private const val TIMEOUT_US = 10_000L
        /**
         * Together with TIMEOUT_US, this bounds the end-of-stream wait to about 5 s without
         * output.
         */
        private const val MAX_IDLE_ROUNDS = 500
    }
}
