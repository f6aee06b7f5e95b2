/*
 * Renders a clip's sport overlay (GPS track, speed, distance and SR feature data) into numbered
 * PNG frames and wraps them as a non-looping sprite sequence. build runs on a background thread
 * and sends every view operation to the main looper through onMain, which blocks on a latch in
 * awaitResult until the posted block reports back. The canceled flag and the pendingWait latch are
 * shared across threads, so cancel can wake whatever wait is in progress. close cancels and then
 * deletes the cache directory holding every frame.
 */
package com.bririrex.app.ui.panoramatemplate

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Handler
import android.os.Looper
import android.view.View
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo
import com.bririrex.app.sdk.bz.gpsmgr.model.GpsRmcInfo
import com.bririrex.app.sdk.bz.map.util.MapUtils
import com.bririrex.app.sdk.jni.model.output.SR_S_FEATURE_INFO
import com.bririrex.app.sdk.player.fisheye.ScaleMode
import com.bririrex.app.sdk.player.fisheye.SpriteSequenceLayer
import com.bririrex.app.sdk.player.fisheye.VideoClip
import com.bririrex.app.sdk.utils.VLog
import com.bririrex.app.ui.handlerview.ddsport.SportHandlerMgr
import com.bririrex.app.ui.handlerview.ddsport.SportHandlerView
import com.bririrex.app.ui.handlerview.ddsport.SrPanoramaSr2View
import com.bririrex.app.ui.video.SrPlayerWrapper
import com.bririrex.vcameraclient.R
import java.io.File
import java.io.FileOutputStream
import java.util.UUID
import java.util.concurrent.CancellationException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicReference
import kotlin.math.ceil

/** 模板运动/转场视频的片段级真实 SR 帧生成器。*/
internal class PanoramaTemplateSrFrames(private val context: Context) {
    private companion object {
        const val PREPARE_TIMEOUT_SECONDS = 30L
        /**
         * Spacing of output frames, and also the time step used to pick SR samples in
         * DataView.renderAt.
         */
        const val FRAME_INTERVAL_MS = 100L
    }

    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * A random subdirectory per instance keeps separate builders from sharing frames; close
     * deletes it whole.
     */
    private val directory =
        File(context.cacheDir, "panorama_template/sr_${UUID.randomUUID()}")
    @Volatile
    private var canceled = false
    @Volatile
    private var pendingWait: CountDownLatch? = null
    /**
     * Set and cleared only inside blocks posted to the main thread.
     */
    private var session: Session? = null

    /**
     * Blocks a non-main thread until start's callback delivers a value, cancel runs, or the
     * timeout passes. The latch is stored in pendingWait before start runs so cancel can count it
     * down, and the checkActive after waking turns a cancel wakeup into CancellationException
     * instead of returning an empty result.
     */
    private fun <T> awaitResult(start: ((T) -> Unit) -> Unit): T {
        check(Looper.myLooper() != Looper.getMainLooper())
        checkActive()
        val latch = CountDownLatch(1)
        val result = AtomicReference<T>()
        pendingWait = latch
        try {
            checkActive()
            start {
                result.set(it)
                latch.countDown()
            }
            if (!latch.await(PREPARE_TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
                // Marks the whole builder canceled, so later posted blocks are skipped and every
                // later call throws.
                cancel()
                throw TimeoutException("Template SR preparation timed out")
            }
            checkActive()
            return result.get()
        } finally {
            pendingWait = null
        }
    }

    private fun checkActive() {
        if (canceled) throw CancellationException("Template SR preparation canceled")
    }

    /**
     * runCatching carries the block's exception back so getOrThrow rethrows it on the waiting
     * thread. If canceled first, complete never runs and the wait ends through cancel's countDown.
     */
    private fun <T> onMain(block: () -> T): T = awaitResult<Result<T>> { complete ->
        mainHandler.post { if (!canceled) complete(runCatching(block)) }
    }.getOrThrow()

    /**
     * Section lengths count as output time. Example: one section 0–1000 at speed 2 and
     * outputTimeMs 1500 gives sourceOffset 2000, then 2000 + 500 = 2500, because time past the
     * last section maps one to one. A speed of zero or below counts as 1.
     */
    private fun sourceOffsetMs(clip: VideoClip, outputTimeMs: Long): Long {
        var elapsed = 0L
        var sourceOffset = 0L
        for (section in clip.speedSections.sortedBy { it.startMs }) {
            val sectionDuration = section.endMs - section.startMs
            if (sectionDuration <= 0L) continue
            val speed = section.speed.takeIf { it > 0f } ?: 1f
            val elapsedEnd = elapsed + sectionDuration
            if (outputTimeMs <= elapsedEnd) {
                return sourceOffset + ((outputTimeMs - elapsed) * speed).toLong()
            }
            sourceOffset += (sectionDuration * speed).toLong()
            elapsed = elapsedEnd
        }
        return sourceOffset + (outputTimeMs - elapsed)
    }

    /** 在后台线程调用；会同步等待主线程渲染完成。*/
    fun build(
        clip: VideoClip,
        video: VVideo,
        outputWidth: Int,
        outputHeight: Int,
        outputDurationMs: Long
    ): SpriteSequenceLayer? {
        checkActive()
        val targetRatio = clip.scaleConfig.targetRatio
        // FIT_CENTER fits the frame inside the output at the target ratio. For example, 1920x1080
        // at ratio 1.0 gives 1080x1080.
        val frameWidth = if (clip.scaleConfig.mode == ScaleMode.FIT_CENTER && targetRatio > 0f) {
            minOf(outputWidth, (outputHeight * targetRatio).toInt()).coerceAtLeast(1)
        } else outputWidth
        val frameHeight = if (clip.scaleConfig.mode == ScaleMode.FIT_CENTER && targetRatio > 0f) {
            minOf(outputHeight, (outputWidth / targetRatio).toInt()).coerceAtLeast(1)
        } else outputHeight
        try {
            // Built on the main thread because it creates views.
            val createdSession = onMain { Session(context, frameWidth, frameHeight).also { session = it } }
            // The analysis callback posts back to the main thread before it stops the preview and
            // reports whether the result was true.
            val prepared = awaitResult<Boolean?> { complete ->
                mainHandler.post {
                    if (canceled) return@post
                    createdSession.manager.startAnlyData(
                        clip.path, null, video.duration, true
                    ) { result ->
                        mainHandler.post {
                            if (!canceled) {
                                createdSession.manager.setStopPreview()
                                complete(result == true)
                            }
                        }
                        true
                    }
                }
            }
            // Returns null when analysis failed or produced neither GPS nor SR data.
            if (prepared != true || !onMain { createdSession.view.hasData }) return null
            if (!directory.exists() && !directory.mkdirs()) {
                throw IllegalStateException("Cannot create template SR frame directory")
            }
            val sequenceDirectory = File(directory, UUID.randomUUID().toString())
            if (!sequenceDirectory.mkdir()) {
                throw IllegalStateException("Cannot create template SR clip directory")
            }
            // Example: 1050 ms gives ceil(10.5) = 11 frames. A zero duration still yields one
            // frame.
            val frameCount = ceil(outputDurationMs / FRAME_INTERVAL_MS.toDouble()).toInt().coerceAtLeast(1)
            val paths = ArrayList<String>(frameCount)
            repeat(frameCount) { index ->
                checkActive()
                // Frames are spread evenly. With 1050 ms and 11 frames, index 1 falls at 95 ms.
                val outputTimeMs = outputDurationMs * index / frameCount
                val clipOffsetMs = sourceOffsetMs(clip, outputTimeMs)
                val sourceTimeMs = (clip.startTimeMs + clipOffsetMs)
                    .coerceIn(0L, (video.duration - 1L).coerceAtLeast(0L))
                // The main thread draws into the shared bitmap, and this thread compresses it only
                // after onMain returns, so the two never touch it together.
                onMain { createdSession.render(sourceTimeMs) }
                checkActive()
                val path = File(sequenceDirectory, "$index.png")
                FileOutputStream(path).use { output ->
                    if (!createdSession.bitmap.compress(Bitmap.CompressFormat.PNG, 100, output)) {
                        throw IllegalStateException("Cannot encode template SR frame")
                    }
                }
                paths += path.absolutePath
            }
            return SpriteSequenceLayer(paths, 0, outputDurationMs, loop = false)
        } finally {
            // Teardown is posted rather than awaited, so it also runs after a cancel or timeout.
            mainHandler.post {
                session?.destroy()
                session = null
            }
        }
    }

    /**
     * Callable from any thread. It wakes the current wait, and every later checkActive throws.
     */
    fun cancel() {
        canceled = true
        pendingWait?.countDown()
    }

    fun close() {
        cancel()
        if (directory.exists() && !directory.deleteRecursively()) {
            VLog.w("PanoTemplate", "SR 序列帧清理失败 ${directory.absolutePath}")
        }
    }

    /**
     * Owns the offscreen view, its data manager and a bitmap sized to the frame, and reuses all
     * three for every frame.
     */
    private class Session(
        context: Context,
        private val width: Int,
        private val height: Int
    ) {
        val view = DataView(context)
        val manager = SportHandlerMgr(view, null, SrPlayerWrapper(null))
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)

        fun destroy() {
            manager.destroy()
            bitmap.recycle()
        }

        fun render(sourceTimeMs: Long) {
            view.renderAt(sourceTimeMs, manager.refreshCount)
            val skin = view.skin
            // The view is never attached to a window, so it is measured and laid out at the exact
            // frame size before each draw.
            skin.measure(
                View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
            )
            skin.layout(0, 0, width, height)
            // Clears to transparent so the previous frame does not show through.
            bitmap.eraseColor(0)
            skin.draw(Canvas(bitmap))
        }
    }

    /**
     * Receives data from the manager's setNormalData and setSrData callbacks and keeps it for
     * rendering at any time.
     */
    private class DataView(context: Context) : SportHandlerView(context) {
        private var gps: List<GpsRmcInfo> = emptyList()
        private var sr: SR_S_FEATURE_INFO? = null
        val skin: SrPanoramaSr2View = findViewById(R.id.panorama_sr2_view)

        init {
            setPanoramaSr2Enabled(true)
        }

        val hasData: Boolean get() = gps.isNotEmpty() || (sr?.length ?: 0) > 0

        fun renderAt(sourceTimeMs: Long, refreshCount: Int) {
            skin.setDataAvailability(gps.isNotEmpty(), (sr?.length ?: 0) > 0)
            // One SR sample per 100 ms: 2350 ms gives index 23, capped at the last sample. With no
            // SR data the index is 0.
            val srIndex = (sourceTimeMs / FRAME_INTERVAL_MS).toInt()
                .coerceAtMost(((sr?.length ?: 0) - 1).coerceAtLeast(0))
            skin.updateSrData(sr, srIndex)
            // Assumes refreshCount GPS points per second. Example: 2350 ms at 10 per second gives
            // index 23, capped at the last point. A count below 1 counts as 1.
            val displayIndex = (sourceTimeMs * refreshCount.coerceAtLeast(1) / 1000L).toInt()
                .coerceAtMost((gps.size - 1).coerceAtLeast(0))
            skin.updateGpsData(gps, displayIndex)
        }

        override fun setNormalData(lists: MutableList<GpsRmcInfo>?, createTime: Long) {
            gps = lists?.toList() ?: emptyList()
            skin.updateGPSTrackView(gps)
            var topSpeed = 0.0
            var distance = 0.0
            var previous: GpsRmcInfo? = null
            gps.forEach { point ->
                topSpeed = maxOf(topSpeed, point.floorSpeed.toDouble())
                previous?.let {
                    // Points in the same whole second as the previous point add no distance, and
                    // steps of 200 or more are dropped.
                    if (it.time / 1000L != point.time / 1000L) {
                        val step = MapUtils.getDistance(it, point)
                        if (step < 200.0) distance += step
                    }
                }
                previous = point
            }
            skin.updateData(topSpeed, distance)
        }

        override fun setSrData(data: SR_S_FEATURE_INFO?, createTime: Long) {
            sr = data
        }
    }
}
