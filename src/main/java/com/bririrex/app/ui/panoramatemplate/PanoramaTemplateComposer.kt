/*
 * Turns a draft that is ready for submission into an MP4 by building VideoClip objects for
 * FisheyeVideoSynthesizer on a background thread. start checks readiness, picks a cache output
 * path and launches prepareAndStart, which copies the BGM, calls buildClips and configures the
 * engine. buildClips orders the timeline, drops unconfirmed slots, folds primaries that lie inside
 * an earlier primary into that host's overlays, and resolves transitions that borrow source
 * footage on both sides. For each host it then adds watermark, overlays, text, sprite, SR and glow
 * layers plus audio, tracking where the clip starts on the composed timeline. cancel sets a
 * volatile flag checked at each stage; once it is set, no callback fires and the output file is
 * deleted.
 */
package com.bririrex.app.ui.panoramatemplate

import com.bririrex.app.sdk.bz.albummgr.mode.VVideo
import com.bririrex.app.ui.panoramatemplate.model.PanoramaTemplateSlotDraft
import com.bririrex.app.ui.panoramatemplate.model.PanoramaTemplateTimelineClip
import kotlin.Pair
import kotlin.Triple
import android.content.Context
import com.bririrex.app.sdk.bz.ddsport.service.SportUtils
import com.bririrex.app.sdk.player.fisheye.AudioMode
import com.bririrex.app.sdk.player.fisheye.ContentRect
import com.bririrex.app.sdk.player.fisheye.FisheyeHelper
import com.bririrex.app.sdk.player.fisheye.FisheyeVideoSynthesizer
import com.bririrex.app.sdk.player.fisheye.GlowLayer
import com.bririrex.app.sdk.player.fisheye.LogoConfig
import com.bririrex.app.sdk.player.fisheye.OrientationKeyframe
import com.bririrex.app.sdk.player.fisheye.ScaleConfig
import com.bririrex.app.sdk.player.fisheye.ScaleMode
import com.bririrex.app.sdk.player.fisheye.SpeedSection
import com.bririrex.app.sdk.player.fisheye.SpriteSequenceLayer
import com.bririrex.app.sdk.player.fisheye.TextAnchor
import com.bririrex.app.sdk.player.fisheye.TextCurve
import com.bririrex.app.sdk.player.fisheye.TextEnterAnimation
import com.bririrex.app.sdk.player.fisheye.TextLayer
import com.bririrex.app.sdk.player.fisheye.TimestampConfig
import com.bririrex.app.sdk.player.fisheye.TransitionType
import com.bririrex.app.sdk.player.fisheye.UnwrapMode
import com.bririrex.app.sdk.player.fisheye.VideoClip
import com.bririrex.app.sdk.utils.VLog
import com.bririrex.app.sdk.utils.video.mc.VideoComplexListener
import com.bririrex.app.ui.panoramatemplate.model.PanoramaTemplateClipRole
import com.bririrex.app.ui.panoramatemplate.model.PanoramaTemplateDefinition
import com.bririrex.app.ui.panoramatemplate.model.PanoramaTemplateDisplayMode
import com.bririrex.app.ui.panoramatemplate.model.PanoramaTemplateDraftStore
import com.bririrex.app.ui.panoramatemplate.model.PanoramaTemplateTextAnchor
import com.bririrex.app.ui.panoramatemplate.model.PanoramaTemplateTextAnimation
import com.bririrex.app.ui.panoramatemplate.model.PanoramaTemplateVideoEffect
import com.bririrex.app.ui.panoramatemplate.model.PanoramaTemplateYawEvaluator
import com.bririrex.app.ui.util.Mode360LayoutRatios
import com.bririrex.app.ui.widget.fisheye.VideoWatermarkHelper
import com.bririrex.vcameraclient.R
import java.io.File
import java.io.FileOutputStream
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.tan


// 另一片段（不同 clipId）是否在时间上落在本片段之内：起点在本片段内、终点不晚于本片段终点，容差 0.001 秒。
private fun Triple<PanoramaTemplateTimelineClip, PanoramaTemplateSlotDraft, Pair<String, VVideo>>.containsInTime(
    other: Triple<PanoramaTemplateTimelineClip, PanoramaTemplateSlotDraft, Pair<String, VVideo>>,
): Boolean {
    if (first.clipId == other.first.clipId) return false
    val startSec = first.startTimeSec
    val endSec = first.durationSec + startSec
    val otherStartSec = other.first.startTimeSec
    val otherEndSec = other.first.durationSec + otherStartSec
    // Example: a host from 2.0 s lasting 4.0 s ends at 6.0. A clip from 3.0 s lasting 2.0 s is
    // contained. A clip starting at 6.0 fails the last test, so clips that only touch are not
    // folded.
    return otherStartSec >= startSec - 0.001 && otherEndSec <= endSec + 0.001 && otherStartSec < endSec - 0.001
}

/**
 * 全景模板成片合成：把模板时间轴与各片段素材转换为 [VideoClip]，叠加文字、特效序列帧、光晕与 BGM 后
 * 交给 [FisheyeVideoSynthesizer] 编码为 MP4。
 */
class PanoramaTemplateComposer(private val context: Context) {

    /** 合成进度/结果回调。 */
    interface Callback {
        /**
         * Receives values already clamped to 0..100 by the engine listener.
         */
        fun onProgress(percent: Int)

        /** [outputPath] 成片绝对路径。 */
        fun onSuccess(outputPath: String)

        /**
         * reason is either the localized compose-failed string or the engine's error message.
         */
        fun onFailed(reason: String)
    }

    /**
     * Published just before startSynthesis and cleared by cancel. It is kept only so that cancel
     * can stop the engine.
     */
    private var synthesizer: FisheyeVideoSynthesizer? = null

    /**
     * Volatile because cancel runs on the caller's thread while the compose worker and engine
     * callbacks read the flag.
     */
    @Volatile
    private var canceled = false

    /** 当前合成持有的 SR 帧资源，取消时一并取消。 */
    @Volatile
    private var srFrames: PanoramaTemplateSrFrames? = null

    /** 特效资源目录 → 已释放到缓存的序列帧路径。 */
    private val effectFrameCache: MutableMap<String, List<String>> = LinkedHashMap()

    /**
     * The flag is raised first, so worker checks and callbacks see it before the engine is
     * stopped. Errors from stopSynthesis are swallowed.
     */
    fun cancel() {
        canceled = true
        srFrames?.cancel()
        runCatching { synthesizer?.stopSynthesis() }
        synthesizer = null
    }

    /** 开始合成，返回成片输出路径；素材未就绪拒绝开始时返回 null。 */
    fun start(draftStore: PanoramaTemplateDraftStore, callback: Callback): String? {
        // Readiness is checked on the calling thread. The output path is returned at once while
        // the work continues on the worker thread, so callbacks may arrive off the calling thread.
        if (!draftStore.isReadyForSubmission()) {
            VLog.w(TAG, "素材未全部准备完成，拒绝开始合成 template=${draftStore.template.templateId}")
            return null
        }
        val template = draftStore.template
        val outputPath = buildOutputPath(template)
        File(outputPath).parentFile?.mkdirs()
        // The flag is reset so that the same composer can start again after a cancel.
        canceled = false
        // The SR frames are stored before the thread starts, so cancel can reach them during
        // preparation. Every exit path below closes them.
        val frames = PanoramaTemplateSrFrames(context)
        srFrames = frames
        Thread({
            try {
                prepareAndStart(template, draftStore, outputPath, callback, frames)
            } catch (e: Exception) {
                frames.close()
                File(outputPath).delete()
                VLog.e(TAG, "模板合成准备失败", e)
                if (!canceled) {
                    callback.onFailed(context.getString(R.string.panorama_template_compose_failed))
                }
            }
        }, "PanoTemplateCompose").start()
        return outputPath
    }

    /** 释放 BGM、组装 [VideoClip] 后启动引擎。 */
    private fun prepareAndStart(
        template: PanoramaTemplateDefinition,
        draftStore: PanoramaTemplateDraftStore,
        outputPath: String,
        callback: Callback,
        preparedSrFrames: PanoramaTemplateSrFrames
    ) {
        val musicPath = prepareMusicFile(template)
        val clips = buildClips(template, draftStore, musicPath, preparedSrFrames)
        // An empty list occurs when no timeline entry has a confirmed clip with a local file.
        if (clips.isEmpty()) {
            preparedSrFrames.close()
            VLog.e(TAG, "没有可合成的片段 template=${template.templateId}")
            if (!canceled) {
                callback.onFailed(context.getString(R.string.panorama_template_compose_failed))
            }
            return
        }
        // Checked before the engine is created and again after it is published to synthesizer. A
        // cancel racing with this code either finds the engine to stop or is caught by the second
        // check.
        if (canceled) {
            preparedSrFrames.close()
            return
        }
        val engine = FisheyeVideoSynthesizer(context)
        engine.setResolution(template.outputWidth, template.outputHeight)
        engine.setVideoEncodingConfig(resolveBitRate(template.outputWidth, template.outputHeight), template.outputFps, 1)
        // Fade times are converted from seconds to rounded milliseconds. Example: 1.5 s becomes
        // 1500.
        engine.setAudioFade(Math.round(template.musicFadeInSec * 1000), Math.round(template.musicFadeOutSec * 1000))
        engine.setVideoComplexListener(object : VideoComplexListener {
            override fun onProgress(videoUrl: String, pro: Int) {
                if (!canceled) callback.onProgress(pro.coerceIn(0, 100))
            }

            override fun onPorgressDetail(videoUrl: String, pro: Int, presentationTime: Long, maxTime: Long) {
                if (!canceled) callback.onProgress(pro.coerceIn(0, 100))
            }

            override fun onStart(videoUrl: String) {
                VLog.d(TAG, "合成开始 $videoUrl")
            }

            override fun onFinish(videoUrl: String) {}

            override fun onInterrupt(videoUrl: String) {}

            override fun onError(videoUrl: String) {}

            override fun onEncodeEx(videoUrl: String, sour: String, tag: String) {
                VLog.e(TAG, "合成编码异常 $videoUrl sour=$sour tag=$tag")
            }
        })
        synthesizer = engine
        if (canceled) {
            synthesizer = null
            preparedSrFrames.close()
            return
        }
        VLog.d(
            TAG,
            "开始合成 template=${template.templateId} 片段数=${clips.size} 输出=${template.outputWidth}x${template.outputHeight}@${template.outputFps} path=$outputPath"
        )
        // The SR frames are closed on every outcome. A canceled run deletes the file without any
        // callback, and only a non-canceled success reports the path.
        engine.startSynthesis(clips, outputPath) { success, errorMsg ->
            preparedSrFrames.close()
            if (canceled) {
                File(outputPath).delete()
            } else if (success) {
                callback.onSuccess(outputPath)
            } else {
                VLog.e(TAG, "合成失败 $errorMsg")
                File(outputPath).delete()
                callback.onFailed(errorMsg)
            }
        }
    }

    /** 时间轴转换为引擎片段：转场借用、叠画、文字、特效、SR 与 BGM。 */
    private fun buildClips(
        template: PanoramaTemplateDefinition,
        draftStore: PanoramaTemplateDraftStore,
        musicPath: String?,
        preparedSrFrames: PanoramaTemplateSrFrames
    ): List<VideoClip> {
        // Without a timeline, slots are played in order at their fixed source durations, each
        // starting where the previous one ends.
        var nextSlotStartSec = 0.0
        // A template timeline is sorted by start time. Without one, slots are laid end to end.
        // Example: slots of 3.0 s and 4.5 s start at 0.0 and 3.0.
        val timeline = template.timeline.takeIf { it.isNotEmpty() }?.sortedBy { it.startTimeSec }
            ?: template.slots.map {
                PanoramaTemplateTimelineClip(
                    it.slotId,
                    it.slotId,
                    nextSlotStartSec,
                    it.fixedSourceDurationSec,
                    it.fixedSourceDurationSec,
                    null
                ).also { _ -> nextSlotStartSec += it.fixedSourceDurationSec }
            }
        // An entry is kept only when its slot has a draft with a confirmed clip, selected media
        // and a local URL. Dropped entries leave gaps, and transitions then link only the entries
        // that remain.
        val allEntries = timeline.mapNotNull { clip ->
            val draft = draftStore.draftAt(template.slotIndexOf(clip.slotId)) ?: return@mapNotNull null
            if (!draft.isClipConfirmed) return@mapNotNull null
            val video = draft.selectedMedia?.video ?: return@mapNotNull null
            val localUrl = video.localUrl ?: return@mapNotNull null
            Triple(clip, draft, localUrl to video)
        }
        // 时间上被前一主画面包含的并行主画面折叠为宿主片段的叠画
        val primaryFold = foldConcurrentPrimaries(allEntries.filter { it.first.role == PanoramaTemplateClipRole.PRIMARY })
        val primaryEntries = primaryFold.hosts
        // Overlays are keyed by their start rounded to milliseconds. Only an overlay whose key
        // matches a host's rounded start is rendered, on that host.
        val overlaysByStart = allEntries
            .filter { it.first.role == PanoramaTemplateClipRole.OVERLAY }
            .groupBy { Math.round(it.first.startTimeSec * 1000) }
        // Element i describes the transition between host i and host i+1.
        val transitions = resolveTransitions(template, primaryEntries)

        val result = ArrayList<VideoClip>()
        var composedStartMs = 0L
        primaryEntries.forEachIndexed { index, primary ->
            val timelineClip = primary.first
            // Example: a 5000 ms clip with 400 ms borrowed on each side has an output of 5800 ms.
            // The next clip then starts 5800 − 800 = 5000 ms later on the composed timeline.
            val incomingBorrow = transitions.getOrNull(index - 1)?.borrowPerSideMs ?: 0L
            val outgoingBorrow = transitions.getOrNull(index)?.borrowPerSideMs ?: 0L
            val borrow = SourceExtension(incomingBorrow, outgoingBorrow)
            // At least 1 ms, so a zero-length timeline entry still yields a playable clip.
            val sourceDurationMs = Math.round(timelineClip.durationSec * 1000).coerceAtLeast(1L)
            val clipOutputDurationMs = sourceDurationMs + borrow.totalMs
            val clip = buildVideoClip(template, primary, borrow)
            applyWatermark(clip, primary.third.first)
            // 叠画：同起点的 OVERLAY 片段 + 折叠的并行主画面(带延迟起播)，按 zIndex 升序
            val autoOverlays = overlaysByStart[Math.round(timelineClip.startTimeSec * 1000)].orEmpty()
                .map { it to 0L }
            // 折叠子画不借素材，延迟需补上宿主的前置延展量
            val foldedOverlays = primaryFold.foldedBy(timelineClip.clipId)
                .map { it.entry to (it.delayMs + borrow.leadMs) }
            // Sorted by the overlay frame's zIndex. The sort is stable, so equal values keep auto
            // overlays ahead of folded ones.
            clip.overlayClips = (autoOverlays + foldedOverlays)
                .sortedBy { it.first.first.videoFrame?.zIndex ?: 0 }
                .map { (entry, delayMs) ->
                    buildVideoClip(template, entry, SourceExtension.NONE).also { it.overlayDelayMs = delayMs }
                }.toMutableList()
            // Computed after overlayClips is assigned, because the bounding box includes the
            // overlays.
            clip.watermarkAnchorRect = paintedAreaOf(clip)
            // 没有后续转场的片段硬切
            val transition = transitions.getOrNull(index)
            if (transition != null) {
                clip.transitionType = transition.type
                // The transition may not exceed the clip's own output length.
                clip.transitionDurationMs = transition.durationMs.coerceIn(0L, clipOutputDurationMs)
            } else {
                clip.transitionType = TransitionType.NONE
                clip.transitionDurationMs = 0L
            }
            // Text and effects are cut to the window [composedStartMs, composedStartMs + output
            // length].
            clip.textLayers = buildTextLayers(template, clipOutputDurationMs, composedStartMs)
            val slicesForTheClip = effectSlices(template, clipOutputDurationMs, composedStartMs)
            clip.spriteLayers = buildSpriteLayers(template, slicesForTheClip)
            // 前后分屏模式下按需追加 SR 序列帧图层
            if (draftStore.shouldShowSr(primary.second.slot) && clip.unwrapMode == UnwrapMode.FB) {
                preparedSrFrames.build(clip, primary.third.second, template.outputWidth, template.outputHeight, clipOutputDurationMs)?.let {
                    clip.spriteLayers.add(it)
                }
            }
            clip.glowLayers = buildGlowLayers(slicesForTheClip)
            // The music offset advances with composedStartMs, so the BGM continues across clips
            // instead of restarting. Example: source start 2.0 s with the clip at 5800 ms reads
            // music from 7800 ms.
            if (musicPath != null) {
                clip.audioConfig.mode = AudioMode.REPLACE
                clip.audioConfig.externalAudioPath = musicPath
                clip.audioConfig.externalStartMs = Math.round(template.musicSourceStartSec * 1000) + composedStartMs
                clip.audioConfig.externalVolume = template.musicVolume
            } else {
                clip.audioConfig.mode = AudioMode.MUTE
            }
            result.add(clip)
            // 下一片在成片上的起点扣除转场交叠时长
            composedStartMs += clipOutputDurationMs -
                if (clip.transitionType == TransitionType.NONE) 0L else clip.transitionDurationMs
        }
        VLog.d(
            TAG,
            "时间轴就绪 template=${template.templateId} 成片时长=${composedStartMs}ms " +
                "标称=${Math.round(template.nominalDurationSec * 1000)}ms 转场=${
                    transitions.joinToString { "${it.type}/${it.durationMs}ms" }
                }"
        )
        return result
    }

    /** 把 BGM 从 assets 复制到缓存目录(已存在则复用)，失败返回 null。 */
    private fun prepareMusicFile(template: PanoramaTemplateDefinition): String? {
        val asset = template.musicAssetPath ?: return null
        val target = File(context.cacheDir, "$EFFECT_ASSET_ROOT/${asset.substringAfterLast('/')}")
        // Only a non-empty cached copy is reused. A failed copy deletes its partial file, so the
        // next call retries.
        if (target.exists() && target.length() > 0) return target.absolutePath
        return try {
            target.parentFile?.mkdirs()
            context.assets.open(asset).use { input ->
                FileOutputStream(target).use { output -> input.copyTo(output) }
            }
            target.absolutePath
        } catch (e: Throwable) {
            VLog.e(TAG, "模板 BGM 释放失败 asset=$asset", e)
            target.delete()
            null
        }
    }

    /** 构建单个片段：素材裁剪区间、展开模式、画框、倍速段与视角。 */
    private fun buildVideoClip(
        template: PanoramaTemplateDefinition,
        entry: Triple<PanoramaTemplateTimelineClip, PanoramaTemplateSlotDraft, Pair<String, VVideo>>,
        borrow: SourceExtension
    ): VideoClip {
        val (timelineClip, draft, sourceAndVideo) = entry
        val (sourcePath, video) = sourceAndVideo
        val slot = draft.slot
        val panoramaRender = timelineClip.panoramaRender
        val displayMode = panoramaRender?.displayMode ?: slot.displayMode
        // The source start moves back by the borrowed lead. Example: trim start 3000 with 400 ms
        // lead gives 2600. Lead room never exceeds the trim start, so the result stays at or above
        // 0.
        val sourceStartMs = (draft.clipStartMs ?: 0L) - borrow.leadMs
        // 时间轴未给出素材时长时沿用草稿的裁剪时长
        val baseDurationMs = Math.round(timelineClip.sourceDurationSec * 1000).takeIf { it > 0 }
            ?: draft.clipDurationMs
            ?: 0L
        val clipOutputDurationMs = Math.round(timelineClip.durationSec * 1000).coerceAtLeast(1L) + borrow.totalMs
        val clip = VideoClip(sourcePath)
        clip.startTimeMs = sourceStartMs
        // The end adds both borrowed sides. Example: 2600 + 5000 + 800 = 8400, which is 400 ms
        // past the trimmed end.
        clip.endTimeMs = sourceStartMs + baseDurationMs + borrow.totalMs
        clip.unwrapMode = toUnwrapMode(displayMode)
        // 按鱼眼安装位置调整
        FisheyeHelper.applyInstallSiteConfig(clip, clip.unwrapMode, video.fishEyeInstallSite)
        // A null rect here is what lets applyModeAspect fit the frame to the mode's aspect later.
        clip.contentRect = timelineClip.videoFrame?.let {
            ContentRect(
                it.xRatio.toFloat(), it.yRatio.toFloat(), it.widthRatio.toFloat(), it.heightRatio.toFloat(), it.fill
            )
        }
        timelineClip.planeRotation?.let {
            clip.planeRotationFromDegrees = it.fromDegrees.toFloat()
            clip.planeRotationToDegrees = it.toDegrees.toFloat()
        }
        // 片段内倍速段
        clip.speedSections = timelineClip.speedSections.map { section ->
            SpeedSection(
                Math.round(section.outputStartSec * 1000),
                Math.round(section.outputEndSec * 1000),
                section.speed.toFloat()
            )
        }.toMutableList()

        // 允许选择初始偏航时采用草稿中的初始偏航角
        val openingYawDegrees = if (
            slot.clipViewAdjustmentPolicy.allowsInitialYawSelection && slot.supportsInitialYawSelection
        ) {
            draft.initialYawDegrees?.toDouble()
        } else {
            null
        }
        if (panoramaRender != null) {
            // The field-of-view zoom multiplies whatever scale the install-site configuration
            // already set.
            clip.scaleX = clip.scaleX * zoomForFovScale(panoramaRender.fovScale)
            clip.scaleY = clip.scaleY * zoomForFovScale(panoramaRender.fovScale)
            // The pitch is the render's fixed pitch plus the user's pitch offset from the draft,
            // with 0 when none was recorded.
            clip.interactivePitchAngle =
                (panoramaRender.fixedPitchDegrees + (draft.initialPitchDegrees ?: 0.0f)).toFloat()
            val yawEvaluator = PanoramaTemplateYawEvaluator(
                panoramaRender.yawKeyframes,
                openingYawDegrees,
                YAW_MOTION_DIRECTION_SIGN
            )
            // 片段起点(扣除前置延展)的偏航角作为基准
            val openingYawSec = -borrow.leadMs / 1000.0
            val openingYawDegrees_ = yawEvaluator.yawDegreesAt(openingYawSec)
            clip.interactivePanAngle = openingYawDegrees_.toFloat()
            // 有偏航关键帧时按输出时长采样相对基准的偏航
            if (panoramaRender.yawKeyframes.isNotEmpty()) {
                clip.orientationKeyframes = sampleOrientationKeyframes(
                    yawEvaluator,
                    openingYawDegrees_,
                    clipOutputDurationMs,
                    borrow.leadMs
                )
            }
        } else {
            clip.scaleX = clip.scaleX * 1.0f
            clip.scaleY = clip.scaleY * 1.0f
            // Without render settings, the draft's pitch and opening yaw apply directly, and both
            // default to 0.
            clip.interactivePitchAngle = (draft.initialPitchDegrees?.toDouble() ?: 0.0).toFloat()
            clip.interactivePanAngle = (openingYawDegrees ?: 0.0).toFloat()
        }
        applyModeAspect(template, clip, displayMode)
        return clip
    }

    /** 按固定间隔采样偏航，输出相对基准偏航的方向关键帧。 */
    private fun sampleOrientationKeyframes(
        evaluator: PanoramaTemplateYawEvaluator,
        baseYawDegrees: Double,
        outputDurationMs: Long,
        leadMs: Long
    ): MutableList<OrientationKeyframe> {
        val keyframes = ArrayList<OrientationKeyframe>()
        // Keyframes are sampled every 5 ms, including time 0 and the end when the end is a
        // multiple of 5. Example: 5800 ms gives 1161 keyframes. Times shift by the lead, so the
        // first keyframe evaluates the base angle and gets a 0 offset.
        for (timeMs in 0L..outputDurationMs step YAW_SAMPLE_INTERVAL_MS) {
            keyframes.add(
                OrientationKeyframe(
                    timeMs,
                    (evaluator.yawDegreesAt((timeMs - leadMs) / 1000.0) - baseYawDegrees).toFloat(),
                    INSTANT_KEYFRAME_MS
                )
            )
        }
        return keyframes
    }

    /** 未指定画框且模式画幅与输出画幅不一致时，按模式画幅居中适配。 */
    private fun applyModeAspect(
        template: PanoramaTemplateDefinition,
        clip: VideoClip,
        displayMode: PanoramaTemplateDisplayMode
    ) {
        if (clip.contentRect != null) return
        val modeAspect = Mode360LayoutRatios.getContentRatio(displayMode.mode360)
        // A non-positive ratio means the mode defines no aspect, and the clip is left unscaled.
        if (modeAspect <= 0) return
        val outputAspect = template.outputWidth.toFloat() / template.outputHeight
        // Example: a mode ratio of 2.0 against 16:9 output (1.778) differs by 0.22, which is above
        // 0.01, so FIT_CENTER with 2.0 is applied.
        if (abs(modeAspect - outputAspect) <= MODE_ASPECT_EPSILON) return
        clip.scaleConfig = ScaleConfig(ScaleMode.FIT_CENTER, modeAspect)
    }

    /** 相机基准视角 75°，按 fovScale 缩小视角换算为缩放倍率。 */
    private fun zoomForFovScale(fovScale: Double): Float {
        // Values at or above 1 and at or below 0 give no zoom. Example: fovScale 0.5 gives
        // tan(37.5°)/tan(18.75°) ≈ 0.767/0.339 ≈ 2.26.
        if (fovScale <= 0.0 || fovScale >= 1.0) return 1.0f
        val halfSourceFov = Math.toRadians(CAMERA_BASE_FOV_DEGREES / 2.0)
        val halfTargetFov = Math.toRadians(CAMERA_BASE_FOV_DEGREES * fovScale / 2.0)
        return (tan(halfSourceFov) / tan(halfTargetFov)).toFloat()
    }

    /**
     * 按起始时间排序主画面；时间上被已有宿主包含的主画面折叠为该宿主的延迟叠画层，
     * 其余主画面作为宿主交给引擎拼接。
     */
    private fun foldConcurrentPrimaries(
        primaryEntries: List<Triple<PanoramaTemplateTimelineClip, PanoramaTemplateSlotDraft, Pair<String, VVideo>>>
    ): ConcurrentPrimaryLayout {
        // With fewer than two primaries there is nothing to fold.
        if (primaryEntries.size < 2) return ConcurrentPrimaryLayout(primaryEntries, emptyMap())
        // Sorting by start and then by zIndex makes the lower layer the host when two primaries
        // start together.
        val sortedEntries = primaryEntries.sortedWith(
            compareBy({ it.first.startTimeSec }, { it.first.videoFrame?.zIndex ?: 0 })
        )
        val hosts = ArrayList<Triple<PanoramaTemplateTimelineClip, PanoramaTemplateSlotDraft, Pair<String, VVideo>>>()
        val folded = LinkedHashMap<String, MutableList<FoldedPrimary>>()
        sortedEntries.forEach { entry ->
            val host = hosts.lastOrNull { it.containsInTime(entry) }
            if (host == null) {
                hosts.add(entry)
            } else {
                // Example: host at 2.0 s and entry at 3.25 s give a delay of 1250 ms.
                val delayMs = Math.round((entry.first.startTimeSec - host.first.startTimeSec) * 1000)
                    .coerceAtLeast(0L)
                folded.getOrPut(host.first.clipId) { ArrayList() }.add(FoldedPrimary(entry, delayMs))
                VLog.d(
                    TAG,
                    "并行主画面折叠 ${entry.first.clipId} -> ${host.first.clipId} 延迟=${delayMs}ms"
                )
            }
        }
        return ConcurrentPrimaryLayout(hosts, folded)
    }

    /**
     * hosts keeps start order and becomes the engine's clip sequence. Folded entries are looked up
     * by host clipId.
     */
    private data class ConcurrentPrimaryLayout(
        val hosts: List<Triple<PanoramaTemplateTimelineClip, PanoramaTemplateSlotDraft, Pair<String, VVideo>>>,
        val foldedByHostClipId: Map<String, List<FoldedPrimary>>
    ) {
        fun foldedBy(hostClipId: String): List<FoldedPrimary> = foldedByHostClipId[hostClipId].orEmpty()
    }

    private data class FoldedPrimary(
        val entry: Triple<PanoramaTemplateTimelineClip, PanoramaTemplateSlotDraft, Pair<String, VVideo>>,
        val delayMs: Long
    )

    /**
     * 主画面与各叠画 contentRect 的包围盒，作为水印定位区域；
     * 主画面或任一叠画没有 contentRect 时返回 null。
     */
    private fun paintedAreaOf(clip: VideoClip): ContentRect? {
        /**
         * Example: base (0, 0, 0.5, 1) and overlay (0.5, 0, 0.5, 1) give (0, 0, 1, 1). The result
         * always takes the base's fill.
         */
        val base = clip.contentRect ?: return null
        if (clip.overlayClips.isEmpty()) return base
        var minX = base.xRatio
        var minY = base.yRatio
        var maxX = base.xRatio + base.widthRatio
        var maxY = base.yRatio + base.heightRatio
        for (overlay in clip.overlayClips) {
            val rect = overlay.contentRect ?: return null
            minX = minOf(minX, rect.xRatio)
            minY = minOf(minY, rect.yRatio)
            maxX = maxOf(maxX, rect.xRatio + rect.widthRatio)
            maxY = maxOf(maxY, rect.yRatio + rect.heightRatio)
        }
        return ContentRect(minX, minY, maxX - minX, maxY - minY, base.fill)
    }

    /**
     * 解析相邻主画面之间的转场：非重叠且无倍速段的转场向两侧素材各借一半时长，
     * 可借量不足时退化为硬切。
     */
    private fun resolveTransitions(
        template: PanoramaTemplateDefinition,
        primaryEntries: List<Triple<PanoramaTemplateTimelineClip, PanoramaTemplateSlotDraft, Pair<String, VVideo>>>
    ): List<ResolvedTransition> {
        // Returns one element fewer than there are hosts, and an empty list for fewer than two.
        return primaryEntries.windowed(size = 2).mapIndexed { _, (fromEntry, toEntry) ->
            val fromClipId = fromEntry.first.clipId
            val toClipId = toEntry.first.clipId
            val transition = template.transitionBetween(fromClipId, toClipId)
            val type = toTransitionType(transition?.type)
            val durationMs = Math.round((transition?.durationSec ?: 0.0) * 1000).coerceAtLeast(0L)
            // A missing transition, an unknown NONE mapping or a duration of 0 or less all become
            // a hard cut.
            if (transition == null || type == TransitionType.NONE || durationMs <= 0L) {
                ResolvedTransition.NONE
            } else if (
                !transition.isOverlap &&
                fromEntry.first.speedSections.isEmpty() && toEntry.first.speedSections.isEmpty()
            ) {
                // Example: 1000 ms requested with 300 ms tail room and 800 ms lead room gives
                // min(500, 300) = 300 per side. The transition is then shortened to 600 ms.
                val perSide = (durationMs / 2).coerceAtMost(minOf(tailRoomMs(fromEntry), leadRoomMs(toEntry))).coerceAtLeast(0L)
                when {
                    perSide <= 0L -> {
                        VLog.w(TAG, "素材不够借，转场退化为硬切 $fromClipId->$toClipId")
                        ResolvedTransition.NONE
                    }
                    else -> ResolvedTransition(type, durationMs = perSide * 2, borrowPerSideMs = perSide)
                }
            } else ResolvedTransition(type, durationMs, 0L)
        }
    }

    /** 素材裁剪起点之后还剩余的可借时长。 */
    private fun tailRoomMs(
        entry: Triple<PanoramaTemplateTimelineClip, PanoramaTemplateSlotDraft, Pair<String, VVideo>>
    ): Long {
        val (timelineClip, draft, sourceAndVideo) = entry
        val clipStartMs = draft.clipStartMs ?: 0L
        val clipDurationMs = Math.round(timelineClip.sourceDurationSec * 1000).takeIf { it > 0 }
            ?: draft.clipDurationMs
            ?: 0L
        // This depends on video.duration, which the controller refreshes from metadata when media
        // is picked or edited.
        return (sourceAndVideo.second.duration - clipStartMs - clipDurationMs).coerceAtLeast(0L)
    }

    /** 素材裁剪起点之前可借的时长。 */
    private fun leadRoomMs(
        entry: Triple<PanoramaTemplateTimelineClip, PanoramaTemplateSlotDraft, Pair<String, VVideo>>
    ): Long {
        return (entry.second.clipStartMs ?: 0L).coerceAtLeast(0L)
    }

    private data class ResolvedTransition(val type: TransitionType, val durationMs: Long, val borrowPerSideMs: Long) {
        companion object {
            val NONE = ResolvedTransition(TransitionType.NONE, 0, 0)
        }
    }

    /**
     * startMs is relative to the clip, timelineOffsetMs is how far into the effect the slice
     * begins, and composedStartMs is the absolute start in the output.
     */
    private data class EffectSlice(
        val effect: PanoramaTemplateVideoEffect,
        val startMs: Long,
        val durationMs: Long,
        val timelineOffsetMs: Long,
        val timelineDurationMs: Long,
        val composedStartMs: Long
    )

    /** 把模板文字图层裁到本片段在成片上的时间窗内，只在图层真正开始/结束的片段播放进出场动画。 */
    private fun buildTextLayers(
        template: PanoramaTemplateDefinition,
        clipOutputDurationMs: Long,
        clipStartOnComposedMs: Long
    ): MutableList<TextLayer> {
        /**
         * Example: a layer from 4.0 s to 10.0 s against the clip window 5800–11600 ms is placed at
         * 0 for 4200 ms. It skips its enter animation and keeps its exit animation.
         */
        if (template.textLayers.isEmpty()) return ArrayList()
        val clipEndOnComposedMs = clipStartOnComposedMs + clipOutputDurationMs
        val layers = ArrayList<TextLayer>()
        for (layer in template.textLayers) {
            val layerStartMs = Math.round(layer.startTimeSec * 1000)
            val layerEndMs = Math.round(layer.durationSec * 1000) + layerStartMs
            val startMs = max(layerStartMs, clipStartOnComposedMs)
            val endMs = min(layerEndMs, clipEndOnComposedMs)
            // Layers that do not overlap this clip's window are skipped.
            if (endMs <= startMs) continue
            val entersInClip = startMs == layerStartMs
            val exitsInClip = endMs == layerEndMs
            val style = layer.style
            val curve = layer.curve
            layers.add(
                TextLayer(
                    layer.content,
                    startMs - clipStartOnComposedMs,
                    endMs - startMs,
                    style.fontSizeRatio.toFloat(),
                    style.colorArgb,
                    layer.anchorXRatio.toFloat(),
                    layer.anchorYRatio.toFloat(),
                    toEngineAnchor(layer.anchor),
                    layer.maxWidthRatio.toFloat(),
                    style.isBold,
                    style.strokeColorArgb,
                    style.strokeWidthRatio.toFloat(),
                    style.shadowColorArgb,
                    style.shadowOffsetYRatio.toFloat(),
                    style.shadowRadiusRatio.toFloat(),
                    style.glowColorArgb,
                    style.glowRadiusRatio.toFloat(),
                    if (entersInClip) toEngineEnterAnimation(layer.enterAnimation) else TextEnterAnimation.NONE,
                    if (entersInClip) Math.round(layer.enterDurationSec * 1000).coerceAtLeast(1L) else 0L,
                    if (exitsInClip) Math.round(layer.exitDurationSec * 1000) else 0L,
                    curve?.let {
                        TextCurve(
                            it.centerXRatio.toFloat(),
                            it.centerYRatio.toFloat(),
                            it.radiusRatio.toFloat(),
                            it.startDegrees.toFloat(),
                            it.endDegrees.toFloat(),
                            it.rotationOffsetDegrees.toFloat()
                        )
                    }
                )
            )
        }
        return layers
    }

    /** 把模板特效裁到本片段在成片上的时间窗内。 */
    private fun effectSlices(
        template: PanoramaTemplateDefinition,
        clipOutputDurationMs: Long,
        clipStartOnComposedMs: Long
    ): List<EffectSlice> {
        // Example: an effect at 3000 ms lasting 6000 ms on a clip at 5000–10800 ms gives startMs
        // 0, durationMs 4000 and timelineOffsetMs 2000.
        if (template.videoEffects.isEmpty()) return emptyList()
        val clipEndOnComposedMs = clipStartOnComposedMs + clipOutputDurationMs
        return template.videoEffects.mapNotNull { effect ->
            val effectStartMs = Math.round(effect.startTimeSec * 1000)
            val effectDurationMs = Math.round(effect.durationSec * 1000)
            val startMs = max(effectStartMs, clipStartOnComposedMs)
            val endMs = min(effectStartMs + effectDurationMs, clipEndOnComposedMs)
            if (endMs <= startMs) return@mapNotNull null
            EffectSlice(
                effect = effect,
                startMs = startMs - clipStartOnComposedMs,
                durationMs = endMs - startMs,
                timelineOffsetMs = startMs - effectStartMs,
                timelineDurationMs = effectDurationMs,
                composedStartMs = startMs
            )
        }
    }

    /**
     * Only "summerBubblesII" effects produce glow. With default parameters the bloom radius is (3
     * + 8)/1080 ≈ 0.0102 and the pulse speed is 1 + 0.3362 × 6 ≈ 3.02.
     */
    private fun buildGlowLayers(slices: List<EffectSlice>): MutableList<GlowLayer> {
        return slices.mapNotNullTo(ArrayList<GlowLayer>()) { slice ->
            if (slice.effect.type != "summerBubblesII") return@mapNotNullTo null
            val intensity = slice.effect.parameter(PARAM_INTENSITY, DEFAULT_EFFECT_INTENSITY)
            val filter = slice.effect.parameter(PARAM_FILTER, DEFAULT_EFFECT_FILTER)
            val speed = slice.effect.parameter(PARAM_SPEED, DEFAULT_EFFECT_SPEED)
            GlowLayer(
                slice.startMs,
                slice.durationMs,
                slice.composedStartMs,
                intensity.toFloat(),
                GLOW_THRESHOLD,
                ((BLOOM_RADIUS_BASE_PX + filter * BLOOM_RADIUS_FILTER_PX) / BLOOM_RADIUS_REFERENCE_HEIGHT_PX).toFloat(),
                GLOW_PULSE_DEPTH,
                (GLOW_PULSE_SPEED_BASE + speed * GLOW_PULSE_SPEED_SCALE).toFloat()
            )
        }
    }

    /**
     * With default parameters alpha is 0.32 + 0.18 + 0.12 = 0.62, within 0.20–0.70, and the
     * playback factor is 0.3362 × 0.75 + 0.75 ≈ 1.0. Effects whose frames cannot be found are
     * skipped.
     */
    private fun buildSpriteLayers(template: PanoramaTemplateDefinition, slices: List<EffectSlice>): MutableList<SpriteSequenceLayer> {
        return slices.mapNotNullTo(ArrayList<SpriteSequenceLayer>()) { slice ->
            if (slice.effect.type != "summerBubblesII") return@mapNotNullTo null
            val frames = effectFrames(template, slice.effect)
            if (frames.isEmpty()) return@mapNotNullTo null
            val intensity = slice.effect.parameter(PARAM_INTENSITY, DEFAULT_EFFECT_INTENSITY)
            val filter = slice.effect.parameter(PARAM_FILTER, DEFAULT_EFFECT_FILTER)
            val speed = slice.effect.parameter(PARAM_SPEED, DEFAULT_EFFECT_SPEED)
            val alpha = (EFFECT_ALPHA_BASE + intensity * EFFECT_ALPHA_INTENSITY_FACTOR + filter * EFFECT_ALPHA_FILTER_FACTOR)
                .coerceIn(EFFECT_ALPHA_MIN, EFFECT_ALPHA_MAX)
            SpriteSequenceLayer(
                frames,
                slice.startMs,
                slice.durationMs,
                slice.timelineOffsetMs,
                slice.timelineDurationMs,
                alpha.toFloat(),
                (speed * 0.75 + 0.75).toFloat()
            )
        }
    }

    private fun effectFrames(template: PanoramaTemplateDefinition, effect: PanoramaTemplateVideoEffect): List<String> {
        val assetSequenceDir = "$EFFECT_ASSET_ROOT/${template.templateId}/effects/" +
            effect.effectId + EFFECT_SEQUENCE_DIR
        // Each directory is listed and copied at most once per composer, across all clips.
        return effectFrameCache.getOrPut(assetSequenceDir) { extractAssetSequence(assetSequenceDir) }
    }

    /** 把 assets 中的 PNG 序列帧复制到缓存目录，返回按帧序排列的本地路径；复制失败的帧跳过。 */
    private fun extractAssetSequence(assetSequenceDir: String): List<String> {
        // Listing errors become an empty list. Only PNG names are kept, ordered by their trailing
        // number and then by name, so "f9" precedes "f10".
        val frameNames = runCatching {
            context.assets.list(assetSequenceDir).orEmpty()
        }.getOrElse { emptyArray() }
            .filter { it.endsWith(".png", ignoreCase = true) }
            .sortedWith(compareBy({ frameIndexOf(it) }, { it }))
        if (frameNames.isEmpty()) {
            VLog.w(TAG, "特效序列帧缺失 asset=$assetSequenceDir")
            return emptyList()
        }
        // The asset path minus the root prefix, with slashes turned into underscores, gives each
        // template and effect its own flat cache directory.
        val cacheDir = File(
            context.cacheDir,
            "$EFFECT_CACHE_DIR_NAME/${assetSequenceDir.removePrefix("$EFFECT_ASSET_ROOT/")
                .replace('/', '_')}"
        )
        cacheDir.mkdirs()
        return frameNames.mapNotNull { frameName ->
            val target = File(cacheDir, frameName)
            // A non-empty existing copy is reused. A failed copy is deleted and that frame is left
            // out.
            if (target.exists() && target.length() > 0) return@mapNotNull target.absolutePath
            try {
                context.assets.open("$assetSequenceDir/$frameName").use { input ->
                    FileOutputStream(target).use { output -> input.copyTo(output) }
                }
                target.absolutePath
            } catch (e: Throwable) {
                VLog.e(TAG, "特效序列帧释放失败 asset=$assetSequenceDir/$frameName", e)
                target.delete()
                null
            }
        }
    }

    private fun buildOutputPath(template: PanoramaTemplateDefinition): String {
        val dir = File(context.cacheDir, OUTPUT_CACHE_DIR_NAME)
        // Unique per run as long as templateId and millisecond time differ:
        // cacheDir/panorama_template/output/<templateId>_<millis>.mp4.
        return File(dir, "${template.templateId}_${System.currentTimeMillis()}.mp4").absolutePath
    }

    /** 显示模式映射为引擎展开模式。 */
    private fun toUnwrapMode(displayMode: PanoramaTemplateDisplayMode): UnwrapMode = when (displayMode) {
        PanoramaTemplateDisplayMode.VR -> UnwrapMode.SPHERICAL
        PanoramaTemplateDisplayMode.PANORAMA -> UnwrapMode.LR
        PanoramaTemplateDisplayMode.SPLIT_SCREEN -> UnwrapMode.FB
        PanoramaTemplateDisplayMode.FISHEYE -> UnwrapMode.NORMAL
    }

    /** 未配置转场时为 NONE，未知类型退化为交叉溶解。 */
    private fun toTransitionType(type: String?): TransitionType = when (type) {
        "crossDissolve" -> TransitionType.CROSS_DISSOLVE
        "fade" -> TransitionType.FADE
        "slideLeft" -> TransitionType.SLIDE_LEFT
        "slideRight" -> TransitionType.SLIDE_RIGHT
        "zoomBlur" -> TransitionType.ZOOM_IN
        "flashWhite" -> TransitionType.FLASH_WHITE
        "cloud" -> TransitionType.CLOUD
        "radial" -> TransitionType.RADIAL
        "verticalBlur" -> TransitionType.VERTICAL_BLUR
        null -> TransitionType.NONE
        else -> TransitionType.CROSS_DISSOLVE
    }

    private fun toEngineAnchor(anchor: PanoramaTemplateTextAnchor): TextAnchor = when (anchor) {
        PanoramaTemplateTextAnchor.TOP -> TextAnchor.TOP
        PanoramaTemplateTextAnchor.TOP_LEFT -> TextAnchor.TOP_LEFT
        PanoramaTemplateTextAnchor.TOP_RIGHT -> TextAnchor.TOP_RIGHT
        PanoramaTemplateTextAnchor.BOTTOM -> TextAnchor.BOTTOM
        PanoramaTemplateTextAnchor.BOTTOM_LEFT -> TextAnchor.BOTTOM_LEFT
        PanoramaTemplateTextAnchor.BOTTOM_RIGHT -> TextAnchor.BOTTOM_RIGHT
        PanoramaTemplateTextAnchor.CENTER -> TextAnchor.CENTER
    }

    private fun toEngineEnterAnimation(animation: PanoramaTemplateTextAnimation): TextEnterAnimation = when (animation) {
        PanoramaTemplateTextAnimation.FADE_UP -> TextEnterAnimation.FADE_UP
        PanoramaTemplateTextAnimation.CHARACTER_FADE -> TextEnterAnimation.CHARACTER_FADE
        PanoramaTemplateTextAnimation.WORD_FADE -> TextEnterAnimation.WORD_FADE
        else -> TextEnterAnimation.NONE
    }

    /** 开启水印时叠加 logo，能取到录制时间时再按片段起点与延时倍率叠加时间戳。 */
    private fun applyWatermark(clip: VideoClip, videoPath: String) {
        // The timestamp starts at the recording time plus the clip's source start scaled by the
        // time-lapse rate. Example: 2600 ms at rate 10 adds 26000 ms.
        if (!VideoWatermarkHelper.isEnabled()) return
        clip.logoConfig = LogoConfig(VideoWatermarkHelper.getLogoBitmap(context), 0, null)
        val recordStartMs = VideoWatermarkHelper.getRecordTimeByPath(videoPath)
        if (recordStartMs <= 0) return
        val timeLapseRate = SportUtils.getTimeLapseRate(videoPath)
        clip.timestampConfig = TimestampConfig(
            true,
            recordStartMs + clip.startTimeMs.coerceAtLeast(0) * timeLapseRate,
            timeLapseRate.toFloat()
        )
    }

    /**
     * Reads the trailing digits of the name without extension. Names without them get
     * Int.MAX_VALUE and sort last.
     */
    private fun frameIndexOf(name: String): Int =
        FRAME_INDEX_REGEX.find(name.substringBeforeLast('.'))?.value?.toIntOrNull() ?: Int.MAX_VALUE

    /**
     * Example: 1920 × 1080 × 6 = 12,441,600 bit/s. 640 × 480 × 6 = 1,843,200 is raised to the
     * 4,000,000 floor.
     */
    private fun resolveBitRate(width: Int, height: Int): Int {
        val target = width.toLong() * height * BITS_PER_PIXEL_PER_SECOND
        return target.toInt().coerceAtLeast(MIN_BIT_RATE)
    }

    companion object {
        private const val TAG = "PanoTemplate"
        private const val EFFECT_ASSET_ROOT = "panorama_template"
        private const val OUTPUT_CACHE_DIR_NAME = "panorama_template/output"
        private const val EFFECT_CACHE_DIR_NAME = "panorama_template/effects"
        private const val EFFECT_SEQUENCE_DIR = "/AmazingFeature/seq/pp"
        private const val PARAM_INTENSITY = "effects_adjust_intensity"
        private const val PARAM_FILTER = "effects_adjust_filter"
        private const val PARAM_SPEED = "effects_adjust_speed"
        /**
         * Fallbacks used when an effect does not define the matching parameter.
         */
        private const val DEFAULT_EFFECT_INTENSITY = 0.15
        private const val DEFAULT_EFFECT_FILTER = 1.0
        private const val DEFAULT_EFFECT_SPEED = 0.3362
        private const val EFFECT_ALPHA_BASE = 0.32
        private const val EFFECT_ALPHA_INTENSITY_FACTOR = 1.2
        private const val EFFECT_ALPHA_FILTER_FACTOR = 0.12
        private const val EFFECT_ALPHA_MIN = 0.20
        private const val EFFECT_ALPHA_MAX = 0.70
        private const val GLOW_THRESHOLD = 0.6F
        private const val GLOW_PULSE_DEPTH = 0.15F
        private const val GLOW_PULSE_SPEED_BASE = 1.0
        private const val GLOW_PULSE_SPEED_SCALE = 6.0
        private const val BLOOM_RADIUS_BASE_PX = 3.0
        private const val BLOOM_RADIUS_FILTER_PX = 8.0
        /**
         * Height the bloom pixel radius is normalized against.
         */
        private const val BLOOM_RADIUS_REFERENCE_HEIGHT_PX = 1080.0
        private const val BITS_PER_PIXEL_PER_SECOND = 6L
        private const val MIN_BIT_RATE = 4_000_000
        private const val I_FRAME_INTERVAL_SECONDS = 1
        private const val CAMERA_BASE_FOV_DEGREES = 75.0
        private const val MODE_ASPECT_EPSILON = 0.01f
        private const val YAW_SAMPLE_INTERVAL_MS = 5L
        private const val INSTANT_KEYFRAME_MS = 1L
        // 偏航关键帧的运动方向符号
        private const val YAW_MOTION_DIRECTION_SIGN = 1.0
        private const val TEXT_FADE_MS = 300L
        /**
         * Matches the digits at the end of a frame file's base name.
         */
        private val FRAME_INDEX_REGEX = Regex("\\d+$")
    }
}
