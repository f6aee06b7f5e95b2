/*
 * Turns a panorama video template written as JSON into a PanoramaTemplateDefinition.
 * loadFromAssets reads the text from the app's assets and hands it to parse. parse lets Gson fill
 * the private Raw classes, then runs one convert or parse helper per section: slots, timeline
 * clips, transitions, text layers and video effects. Every raw field is nullable, so the helpers
 * supply defaults, drop entries that lack required keys, and turn pixel positions and sizes into
 * ratios of the output width or height. A read failure, a Gson failure, a missing template id or
 * no usable slot each give null after a log line.
 */
package com.bririrex.app.ui.panoramatemplate.model

import android.content.Context
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.bririrex.app.sdk.utils.VLog
import kotlin.math.abs

/**
 * Holds no mutable state beyond constants and one Gson instance, so calls can come in any order.
 */
object PanoramaTemplateJsonLoader {

    /**
     * Asset folder that every resolved bundle path is placed under; see resolveBundlePath.
     */
    private const val ASSET_ROOT_DIR = "panorama_template/"
    private const val BUNDLE_ROOT_DIR = "PanoramaTemplate/"
    /**
     * resolveBundlePath turns only values starting with this scheme into asset paths and returns
     * null for anything else.
     */
    private const val BUNDLE_SCHEME = "bundle://"

    /**
     * Used when a transition has no duration.
     */
    private const val DEFAULT_TRANSITION_SECONDS = 0.4
    /**
     * Fallback text animation times in seconds, used when the animation block or its duration key
     * is missing.
     */
    private const val DEFAULT_TEXT_ENTER_SECONDS = 0.35
    private const val DEFAULT_TEXT_EXIT_SECONDS = 0.15
    /**
     * Size in output pixels; convertTextLayer divides it by the output height, so at 1080 it
     * becomes about 0.048.
     */
    private const val DEFAULT_FONT_SIZE_PX = 52.0
    /**
     * Opaque white as ARGB, used when a text color is missing or cannot be parsed.
     */
    private const val DEFAULT_TEXT_COLOR = 0xFFFFFFFF.toInt()
    /**
     * Each output field falls back on its own, so an output block with only width 1280 gives 1280
     * by 1080.
     */
    private const val DEFAULT_OUTPUT_WIDTH = 1920
    private const val DEFAULT_OUTPUT_HEIGHT = 1080
    private const val DEFAULT_OUTPUT_FPS = 30
    /**
     * Used only for a text curve that has no rotationOffsetDegrees.
     */
    private const val DEFAULT_CURVE_ROTATION_OFFSET = 90.0

    /**
     * One Gson instance reused by every parse call.
     */
    private val gson = Gson()

    /**
     * 从 assets 目录加载模板
     */
    fun loadFromAssets(
        context: Context,
        assetPath: String,
        titleOverride: String? = null,
        descriptionOverride: String? = null,
        instructionOverride: String? = null,
        slotTitleProvider: ((Int) -> String?)? = null
    ): PanoramaTemplateDefinition? {
        // Any failure to open or read the asset, including a missing file, is logged and ends the
        // load with null; use closes the reader either way.
        val json = try {
            context.assets.open(assetPath).bufferedReader(Charsets.UTF_8).use { it.readText() }
        } catch (t: Throwable) {
            VLog.e("PanoTemplate", "模板 JSON 读取失败 asset=$assetPath", t)
            return null
        }
        // Overrides and the slot title provider pass through unchanged; parse decides which of
        // them win.
        return parse(
            json = json,
            titleOverride = titleOverride,
            descriptionOverride = descriptionOverride,
            instructionOverride = instructionOverride,
            slotTitleProvider = slotTitleProvider
        )
    }

    /**
     * 解析 JSON 字符串为模板定义
     */
    fun parse(
        json: String,
        titleOverride: String? = null,
        descriptionOverride: String? = null,
        instructionOverride: String? = null,
        slotTitleProvider: ((Int) -> String?)? = null
    ): PanoramaTemplateDefinition? {
        // Malformed JSON is logged and returns null instead of throwing; raw is still nullable
        // after this, which is why later reads use safe calls.
        val raw = try {
            gson.fromJson(json, RawTemplate::class.java)
        } catch (t: Throwable) {
            VLog.e("PanoTemplate", "模板 JSON 解析失败", t)
            return null
        }
        val meta = raw?.templateMeta
        // The id is the only required meta field: a missing meta block, a null id or a blank id
        // all stop parsing.
        val id = meta?.id?.takeIf { it.isNotBlank() } ?: run {
            VLog.e("PanoTemplate", "模板 JSON 缺少 templateMeta.id")
            return null
        }

        // The provider gets the 0-based position in the raw list and convertSlot the 1-based one
        // for its fallback title; both count entries that are later dropped, so after a null first
        // slot the second is still numbered 2.
        val slots = raw?.slots.orEmpty().mapIndexedNotNull { index, rawSlot ->
            val overrideTitle = slotTitleProvider?.invoke(index)
            convertSlot(rawSlot, index + 1, overrideTitle)
        }
        // A template needs at least one slot with a positive duration; otherwise the whole
        // definition is rejected.
        if (slots.isEmpty()) {
            VLog.e("PanoTemplate", "模板 JSON 没有可用槽位 id=$id")
            return null
        }

        // Output size is read before the timeline and text layers because their pixel values
        // become ratios of it.
        val outputWidth = meta.output?.width ?: DEFAULT_OUTPUT_WIDTH
        val outputHeight = meta.output?.height ?: DEFAULT_OUTPUT_HEIGHT
        // A blank override counts as absent, so an empty string from the caller keeps the JSON
        // value; the same holds for the description and the preview instruction, and a missing
        // value becomes an empty string.
        val listTitle = titleOverride?.takeIf { it.isNotBlank() } ?: meta.name.orEmpty()
        val listDescription = descriptionOverride?.takeIf { it.isNotBlank() } ?: meta.description.orEmpty()
        val instruction = instructionOverride?.takeIf { it.isNotBlank() }
            ?: raw?.preview?.instruction.orEmpty()
        // A missing nominal duration becomes 0.0.
        val nominalDuration = meta.nominalDuration ?: 0.0

        // Clips missing required keys are dropped without a log line, and the rest keep their JSON
        // order.
        val timeline = raw?.timeline.orEmpty().mapNotNull {
            convertTimelineClip(it, outputWidth, outputHeight)
        }
        // Transitions and effects are filtered the same way; an empty list is accepted.
        val transitions = raw?.transitions.orEmpty().mapNotNull { convertTransition(it) }
        val textLayers = raw?.textLayers.orEmpty().mapNotNull {
            convertTextLayer(it, outputWidth, outputHeight)
        }
        val videoEffects = raw?.videoEffects.orEmpty().mapNotNull { convertVideoEffect(it) }

        // Preview, cover and music paths become asset paths only when written with the bundle
        // scheme; any other value becomes null.
        val previewVideo = resolveBundlePath(raw?.preview?.sampleVideo)
        val coverImage = resolveBundlePath(raw?.preview?.coverImage)
        val musicPath = resolveBundlePath(raw?.resources?.music)
        // Volume defaults to 1.0 and is clamped into 0..1, e.g. 1.5 gives 1.0 and -0.2 gives 0.0;
        // the start time and fades are only floored at zero.
        val musicVolume = (raw?.resources?.musicVolume ?: 1.0).toFloat().coerceIn(0f, 1f)
        val musicSourceStartTime = (raw?.resources?.musicSourceStartTime ?: 0.0).coerceAtLeast(0.0)
        val musicFadeInSeconds = (raw?.resources?.musicFadeInSeconds ?: 0.0).coerceAtLeast(0.0)
        val musicFadeOutSeconds = (raw?.resources?.musicFadeOutSeconds ?: 0.0).coerceAtLeast(0.0)
        // Frame rate defaults to 30 when the output block or its fps key is missing.
        val frameRate = meta.output?.fps ?: DEFAULT_OUTPUT_FPS

        return PanoramaTemplateDefinition(
            templateId = id,
            title = listTitle,
            description = listDescription.orEmpty(),
            instruction = instruction,
            nominalDurationSec = nominalDuration,
            slots = slots,
            timeline = timeline,
            transitions = transitions,
            textLayers = textLayers,
            videoEffects = videoEffects,
            previewVideoAssetPath = previewVideo,
            previewCoverAssetPath = coverImage,
            musicAssetPath = musicPath,
            musicVolume = musicVolume,
            musicSourceStartSec = musicSourceStartTime,
            musicFadeInSec = musicFadeInSeconds,
            musicFadeOutSec = musicFadeOutSeconds,
            outputWidth = outputWidth,
            outputHeight = outputHeight,
            outputFps = frameRate
        )
    }

    /**
     * Returns null for a null slot, a missing or blank slotId, or no positive duration; index is
     * 1-based and used only in the fallback title.
     */
    private fun convertSlot(
        rawSlot: RawSlot?,
        index: Int,
        overrideTitle: String?
    ): PanoramaTemplateSlotDefinition? {
        val slot = rawSlot ?: return null
        val slotId = slot.slotId?.takeIf { it.isNotBlank() } ?: return null
        val trim = slot.trimRules
        // The default length falls back to min, then max: with min 2, max 5 and no default it is
        // 2, and the trim rule becomes min 2, max 5, default 2.
        val defaultDuration = trim?.defaultSeconds
            ?: trim?.minSeconds
            ?: trim?.maxSeconds
            ?: 0.0
        // Zero, negative and fully missing durations skip the slot with a warning rather than
        // failing the template.
        if (defaultDuration <= 0) {
            VLog.w("PanoTemplate", "槽位 $slotId 没有有效时长，已跳过")
            return null
        }
        // Title order is a non-blank override, then a non-blank JSON title, then a label ending in
        // the index, such as 3 for the third raw entry.
        val title = overrideTitle?.takeIf { it.isNotBlank() }
            ?: slot.title?.takeIf { it.isNotBlank() }
            ?: "片段 $index"
        // required defaults to true and every other flag to false; enum strings go through the
        // parse helpers, which never fail.
        return PanoramaTemplateSlotDefinition(
            slotId = slotId,
            title = title,
            required = slot.required ?: true,
            mediaType = parseMediaType(slot.mediaType),
            displayMode = parseDisplayMode(slot.displayMode),
            previewModeLocked = slot.previewModeLocked ?: false,
            supportsInitialYawSelection = slot.supportsInitialYawSelection ?: false,
            srEnabled = slot.srEnabled ?: false,
            clipViewAdjustmentPolicy = parseClipViewAdjustmentPolicy(slot.clipViewAdjustmentPolicy),
            trimRule = PanoramaTemplateTrimRule(
                minSeconds = trim?.minSeconds ?: defaultDuration,
                maxSeconds = trim?.maxSeconds ?: defaultDuration,
                defaultSeconds = defaultDuration
            )
        )
    }

    /**
     * A clip needs clipId, slotId and duration; slotId is stored as written and is not matched
     * against the parsed slots here.
     */
    private fun convertTimelineClip(
        rawClip: RawTimelineClip?,
        outputWidth: Int,
        outputHeight: Int
    ): PanoramaTemplateTimelineClip? {
        val clip = rawClip ?: return null
        val clipId = clip.clipId?.takeIf { it.isNotBlank() } ?: return null
        val slotId = clip.slotId?.takeIf { it.isNotBlank() } ?: return null
        val duration = clip.duration ?: return null
        val startTime = clip.startTime ?: 0.0
        val sourceDurationRequired = clip.sourceDurationRequired ?: duration
        // Start time defaults to 0 and the source length to the clip duration, so a 4 s clip
        // without sourceDurationRequired asks for 4 s; only the exact role overlay makes an
        // overlay clip, and any other or missing role is primary.
        return PanoramaTemplateTimelineClip(
            clipId = clipId,
            slotId = slotId,
            durationSec = duration,
            startTimeSec = startTime,
            sourceDurationSec = sourceDurationRequired,
            panoramaRender = convertRenderSpec(clip.panoramaRender),
            speedSections = clip.speedSections.orEmpty().mapNotNull { raw ->
                val start = raw.start ?: return@mapNotNull null
                // A speed section needs start and end; a missing speed means 1.0.
                val end = raw.end ?: return@mapNotNull null
                val speed = raw.speed ?: 1.0
                // Sections whose end is not after start, or whose speed is 0 or below, are
                // dropped, e.g. 3 to 2 or speed 0; the rest keep their order.
                if (end <= start || speed <= 0) return@mapNotNull null
                PanoramaTemplateSpeedSection(start, end, speed)
            },
            role = when (clip.role) {
                "overlay" -> PanoramaTemplateClipRole.OVERLAY
                else -> PanoramaTemplateClipRole.PRIMARY
            },
            videoFrame = convertVideoFrame(clip.videoFrame, outputWidth, outputHeight),
            planeRotation = clip.planeRotation?.let { raw ->
                val from = raw.fromDegrees ?: return@let null
                // Both angles are needed; if either is missing the clip gets no plane rotation at
                // all rather than a partial one.
                val to = raw.toDegrees ?: return@let null
                PanoramaTemplatePlaneRotation(from, to)
            }
        )
    }

    /**
     * No render block means no render spec; display mode defaults to VR through parseDisplayMode,
     * fov scale to 1.0 and pitch to 0.
     */
    private fun convertRenderSpec(raw: RawPanoramaRender?): PanoramaTemplateRenderSpec? {
        if (raw == null) return null
        val displayMode = parseDisplayMode(raw.displayMode)
        val fov = raw.fov ?: 1.0
        val fixedPitch = raw.fixedPitch ?: 0.0
        // Keyframes lacking time or yaw are dropped; the rest keep JSON order without sorting, and
        // a missing easing becomes LINEAR.
        val keyframes = raw.yawKeyframes.orEmpty().mapNotNull { kf ->
            val time = kf.time ?: return@mapNotNull null
            val yaw = kf.yaw ?: return@mapNotNull null
            PanoramaTemplateYawKeyframe(time, yaw, parseEasing(kf.easingToNext))
        }
        return PanoramaTemplateRenderSpec(
            displayMode = displayMode,
            fovScale = fov,
            fixedPitchDegrees = fixedPitch,
            yawKeyframes = keyframes
        )
    }

    /**
     * A transition needs only a non-blank type; null clip ids are passed on, duration defaults to
     * 0.4 s and isOverlap to true.
     */
    private fun convertTransition(raw: RawTransition?): PanoramaTemplateTransition? {
        val t = raw ?: return null
        val type = t.type?.takeIf { it.isNotBlank() } ?: return null
        return PanoramaTemplateTransition(
            fromClipId = t.fromClipId,
            toClipId = t.toClipId,
            type = type,
            durationSec = t.duration ?: DEFAULT_TRANSITION_SECONDS,
            isOverlap = t.isOverlap ?: true
        )
    }

    private fun convertVideoFrame(
        raw: RawVideoFrame?,
        outputWidth: Int,
        outputHeight: Int
    ): PanoramaTemplateVideoFrame? {
        // Returns null when there is no frame, the output size is not positive, or width or height
        // is missing or not positive.
        if (raw == null || outputWidth <= 0 || outputHeight <= 0) return null
        val width = raw.width ?: return null
        val height = raw.height ?: return null
        if (width <= 0.0 || height <= 0.0) return null
        // Positions and sizes become fractions of the output clamped to 0..1: at 1920 by 1080, x
        // 480, y 270, width 960, height 540 give 0.25, 0.25, 0.5, 0.5, and a width of 2400 becomes
        // 1.0.
        val outputW = outputWidth.toDouble()
        val outputH = outputHeight.toDouble()
        // fill is true for any contentMode other than exactly aspectFit, including a missing one;
        // zIndex defaults to 0.
        return PanoramaTemplateVideoFrame(
            xRatio = ((raw.x ?: 0.0) / outputW).coerceIn(0.0, 1.0),
            yRatio = ((raw.y ?: 0.0) / outputH).coerceIn(0.0, 1.0),
            widthRatio = (width / outputW).coerceIn(0.0, 1.0),
            heightRatio = (height / outputH).coerceIn(0.0, 1.0),
            zIndex = raw.zIndex ?: 0,
            fill = raw.contentMode != "aspectFit"
        )
    }

    /**
     * A text layer needs non-blank content, a positive duration and a positive output size, since
     * every pixel value is divided by that size.
     */
    private fun convertTextLayer(
        raw: RawTextLayer?,
        outputWidth: Int,
        outputHeight: Int
    ): PanoramaTemplateTextLayer? {
        val rawLayer = raw ?: return null
        val content = rawLayer.content?.takeIf { it.isNotBlank() } ?: return null
        val duration = rawLayer.duration ?: return null
        if (duration <= 0.0 || outputWidth <= 0 || outputHeight <= 0) return null

        // Missing stroke, shadow and glow colors fall back to 0, which applyOpacity returns as is;
        // shadow and glow alpha is scaled by their opacity, and stroke alpha by 1.0, which keeps
        // it.
        val style = rawLayer.style
        val layout = rawLayer.layout
        val animation = rawLayer.animation
        // Font size, stroke width, shadow offset and radius, glow radius and curve radius are all
        // divided by the output height, so 54 px at 1080 gives 0.05; none of these ratios is
        // clamped.
        val fontSize = style?.fontSize ?: DEFAULT_FONT_SIZE_PX
        // Without layout x or y the anchor sits at the output center, 0.5 and 0.5; given positions
        // are clamped to 0..1, and a missing maxWidth gives 0.
        val outputWidthDouble = outputWidth.toDouble()
        val outputHeightDouble = outputHeight.toDouble()

        // A missing textId becomes an empty string and a missing start time 0; animation names go
        // through parseTextAnimation, so unknown ones become NONE.
        return PanoramaTemplateTextLayer(
            textId = rawLayer.textId.orEmpty(),
            content = content,
            startTimeSec = rawLayer.startTime ?: 0.0,
            durationSec = duration,
            style = PanoramaTemplateTextStyle(
                fontSizeRatio = fontSize / outputHeightDouble,
                colorArgb = parseColor(style?.color, DEFAULT_TEXT_COLOR),
                isBold = style?.isBold ?: true,
                strokeColorArgb = applyOpacity(parseColor(style?.strokeColor, 0x00000000.toInt()), 1.0),
                strokeWidthRatio = (style?.strokeWidth ?: 0.0) / outputHeightDouble,
                shadowColorArgb = applyOpacity(
                    parseColor(style?.shadowColor, 0x00000000.toInt()),
                    style?.shadowOpacity ?: 1.0
                ),
                shadowOffsetYRatio = (style?.shadowOffsetY ?: 0.0) / outputHeightDouble,
                shadowRadiusRatio = (style?.shadowRadius ?: 0.0) / outputHeightDouble,
                glowColorArgb = applyOpacity(
                    parseColor(style?.glowColor, 0x00000000.toInt()),
                    style?.glowOpacity ?: 1.0
                ),
                glowRadiusRatio = (style?.glowRadius ?: 0.0) / outputHeightDouble
            ),
            enterAnimation = parseTextAnimation(animation?.enter),
            exitAnimation = parseTextAnimation(animation?.exit),
            enterDurationSec = animation?.enterDuration ?: DEFAULT_TEXT_ENTER_SECONDS,
            exitDurationSec = animation?.exitDuration ?: DEFAULT_TEXT_EXIT_SECONDS,
            anchorXRatio = ((layout?.x ?: (outputWidth / 2.0)) / outputWidthDouble).coerceIn(0.0, 1.0),
            anchorYRatio = ((layout?.y ?: (outputHeightDouble / 2.0)) / outputHeightDouble).coerceIn(0.0, 1.0),
            anchor = parseTextAnchor(layout?.anchor),
            maxWidthRatio = (layout?.maxWidth ?: 0.0) / outputWidthDouble,
            curve = layout?.curve?.let { rawCurve ->
                val radius = rawCurve.radius ?: return@let null
                // A curve needs radius and both angles; if any is missing the layer simply has no
                // curve.
                val start = rawCurve.startDegrees ?: return@let null
                val end = rawCurve.endDegrees ?: return@let null
                // A radius of 0 or less, or a span under 0.001 degrees such as 90 to 90, also
                // drops the curve.
                if (radius <= 0.0 || abs(end - start) < 0.001) return@let null
                // The center defaults to the output center and, unlike the anchor, is not clamped,
                // so a center outside the frame gives a ratio below 0 or above 1.
                PanoramaTemplateTextCurve(
                    centerXRatio = (rawCurve.centerX ?: (outputWidthDouble / 2.0)) / outputWidthDouble,
                    centerYRatio = (rawCurve.centerY ?: (outputHeightDouble / 2.0)) / outputHeightDouble,
                    radiusRatio = radius / outputHeightDouble,
                    startDegrees = start,
                    endDegrees = end,
                    rotationOffsetDegrees = rawCurve.rotationOffsetDegrees ?: DEFAULT_CURVE_ROTATION_OFFSET
                )
            }
        )
    }

    /**
     * An effect needs a non-blank effectId and type and a positive duration; start time defaults
     * to 0.
     */
    private fun convertVideoEffect(raw: RawVideoEffect?): PanoramaTemplateVideoEffect? {
        val effect = raw ?: return null
        val effectId = effect.effectId?.takeIf { it.isNotBlank() } ?: return null
        val type = effect.type?.takeIf { it.isNotBlank() } ?: return null
        val duration = effect.duration ?: return null
        if (duration <= 0.0) return null
        return PanoramaTemplateVideoEffect(
            effectId = effectId,
            type = type,
            startTimeSec = effect.startTime ?: 0.0,
            durationSec = duration,
            parameters = effect.parameters.orEmpty().mapNotNull { param ->
                val name = param.name?.takeIf { it.isNotBlank() } ?: return@mapNotNull null
                // Parameters without a non-blank name or a value are skipped; toMap keeps the last
                // value when a name repeats, so entries strength 0.2 then strength 0.8 leave 0.8.
                val value = param.value ?: return@mapNotNull null
                name to value
            }.toMap()
        )
    }

    private fun resolveBundlePath(raw: String?): String? {
        val value = raw?.takeIf { it.isNotBlank() } ?: return null
        if (!value.startsWith(BUNDLE_SCHEME)) return null
        val relative = value.removePrefix(BUNDLE_SCHEME).removePrefix(BUNDLE_ROOT_DIR)
        return if (relative.isBlank()) null else "$ASSET_ROOT_DIR$relative"
    }

    /**
     * Matching is exact and case-sensitive; unknown or missing values become VR.
     */
    private fun parseDisplayMode(raw: String?): PanoramaTemplateDisplayMode = when (raw) {
        "fisheye" -> PanoramaTemplateDisplayMode.FISHEYE
        "panorama" -> PanoramaTemplateDisplayMode.PANORAMA
        "splitScreen" -> PanoramaTemplateDisplayMode.SPLIT_SCREEN
        else -> PanoramaTemplateDisplayMode.VR
    }

    /**
     * Unknown or missing easing names become LINEAR.
     */
    private fun parseEasing(raw: String?): PanoramaTemplateEasing = when (raw) {
        "easeIn" -> PanoramaTemplateEasing.EASE_IN
        "easeOut" -> PanoramaTemplateEasing.EASE_OUT
        "easeInOut" -> PanoramaTemplateEasing.EASE_IN_OUT
        "step" -> PanoramaTemplateEasing.STEP
        "continuous" -> PanoramaTemplateEasing.CONTINUOUS
        else -> PanoramaTemplateEasing.LINEAR
    }

    /**
     * Anything other than the two exact names, including null, gives EITHER.
     */
    private fun parseMediaType(raw: String?): PanoramaTemplateMediaType = when (raw) {
        "panoramaVideo" -> PanoramaTemplateMediaType.PANORAMA_VIDEO
        "normalVideo" -> PanoramaTemplateMediaType.NORMAL_VIDEO
        else -> PanoramaTemplateMediaType.EITHER
    }

    /**
     * Unlike the other parsers this trims and lowercases first, so LOCKED or VerticalPitchShared
     * match; anything else is UNRESTRICTED.
     */
    private fun parseClipViewAdjustmentPolicy(raw: String?): PanoramaTemplateClipViewAdjustmentPolicy =
        when (raw?.trim()?.lowercase()) {
            "locked" -> PanoramaTemplateClipViewAdjustmentPolicy.LOCKED
            "verticalpitchshared" -> PanoramaTemplateClipViewAdjustmentPolicy.VERTICAL_PITCH_SHARED
            else -> PanoramaTemplateClipViewAdjustmentPolicy.UNRESTRICTED
        }

    /**
     * Names not listed, including null, give NONE.
     */
    private fun parseTextAnimation(raw: String?): PanoramaTemplateTextAnimation = when (raw) {
        "fadeUp" -> PanoramaTemplateTextAnimation.FADE_UP
        "characterFade" -> PanoramaTemplateTextAnimation.CHARACTER_FADE
        "wordFade" -> PanoramaTemplateTextAnimation.WORD_FADE
        "fadeOut" -> PanoramaTemplateTextAnimation.FADE_OUT
        else -> PanoramaTemplateTextAnimation.NONE
    }

    /**
     * Unknown or missing anchors give CENTER.
     */
    private fun parseTextAnchor(raw: String?): PanoramaTemplateTextAnchor = when (raw) {
        "topLeft" -> PanoramaTemplateTextAnchor.TOP_LEFT
        "top" -> PanoramaTemplateTextAnchor.TOP
        "topRight" -> PanoramaTemplateTextAnchor.TOP_RIGHT
        "bottomLeft" -> PanoramaTemplateTextAnchor.BOTTOM_LEFT
        "bottom" -> PanoramaTemplateTextAnchor.BOTTOM
        "bottomRight" -> PanoramaTemplateTextAnchor.BOTTOM_RIGHT
        else -> PanoramaTemplateTextAnchor.CENTER
    }

    /**
     * Accepts hex with or without a leading #, as six-digit RGB or eight-digit ARGB; other lengths
     * or non-hex characters return the fallback.
     */
    private fun parseColor(raw: String?, fallback: Int): Int {
        val value = raw?.trim()?.removePrefix("#") ?: return fallback
        if (value.length != 6 && value.length != 8) return fallback
        // Parsing as Long accepts eight-digit values above 7FFFFFFF; toInt then keeps the low 32
        // bits, so the ARGB bit pattern survives.
        val parsed = value.toLongOrNull(16) ?: return fallback
        // Six digits get full alpha, so #FF8800 becomes FFFF8800, while 80FF0000 keeps alpha 80.
        return if (value.length == 6) (0xFF000000L or parsed).toInt() else parsed.toInt()
    }

    /**
     * Scales only the alpha byte by the opacity clamped to 0..1 and keeps the RGB bits.
     */
    private fun applyOpacity(colorArgb: Int, opacity: Double): Int {
        // Exactly 0 is the fallback for a missing color and is returned unchanged.
        if (colorArgb == 0) return 0
        // ushr reads alpha as 0..255 without sign extension; alpha FF at opacity 0.5 gives 127.5,
        // truncated to 127.
        val alpha = ((colorArgb ushr 24) * opacity.coerceIn(0.0, 1.0)).toInt().coerceIn(0, 255)
        return (alpha shl 24) or (colorArgb and 0x00FFFFFF)
    }

    // region raw json models

    private data class RawTemplate(
        @SerializedName("templateMeta") val templateMeta: RawMeta? = null,
        @SerializedName("preview") val preview: RawPreview? = null,
        @SerializedName("resources") val resources: RawResources? = null,
        @SerializedName("slots") val slots: List<RawSlot>? = null,
        @SerializedName("timeline") val timeline: List<RawTimelineClip>? = null,
        @SerializedName("transitions") val transitions: List<RawTransition>? = null,
        @SerializedName("textLayers") val textLayers: List<RawTextLayer>? = null,
        @SerializedName("videoEffects") val videoEffects: List<RawVideoEffect>? = null
    )

    /**
     * Like every Raw class, each property is nullable with a null default, so absent keys stay
     * null and the convert helpers choose the defaults.
     */
    private data class RawMeta(
        @SerializedName("id") val id: String? = null,
        @SerializedName("name") val name: String? = null,
        @SerializedName("description") val description: String? = null,
        @SerializedName("nominalDuration") val nominalDuration: Double? = null,
        @SerializedName("output") val output: RawOutput? = null
    )

    /**
     * parse falls back to 1920, 1080 and 30 field by field.
     */
    private data class RawOutput(
        @SerializedName("width") val width: Int? = null,
        @SerializedName("height") val height: Int? = null,
        @SerializedName("fps") val fps: Int? = null
    )

    private data class RawPreview(
        @SerializedName("sampleVideo") val sampleVideo: String? = null,
        @SerializedName("coverImage") val coverImage: String? = null,
        @SerializedName("instruction") val instruction: String? = null
    )

    /**
     * Music uses the bundle scheme; volume and times are clamped in parse, not here.
     */
    private data class RawResources(
        @SerializedName("music") val music: String? = null,
        @SerializedName("musicVolume") val musicVolume: Double? = null,
        @SerializedName("musicSourceStartTime") val musicSourceStartTime: Double? = null,
        @SerializedName("musicFadeInSeconds") val musicFadeInSeconds: Double? = null,
        @SerializedName("musicFadeOutSeconds") val musicFadeOutSeconds: Double? = null
    )

    private data class RawSlot(
        @SerializedName("slotId") val slotId: String? = null,
        @SerializedName("title") val title: String? = null,
        @SerializedName("required") val required: Boolean? = null,
        @SerializedName("mediaType") val mediaType: String? = null,
        @SerializedName("displayMode") val displayMode: String? = null,
        @SerializedName("previewModeLocked") val previewModeLocked: Boolean? = null,
        @SerializedName("supportsInitialYawSelection") val supportsInitialYawSelection: Boolean? = null,
        @SerializedName("srEnabled") val srEnabled: Boolean? = null,
        @SerializedName("clipViewAdjustmentPolicy") val clipViewAdjustmentPolicy: String? = null,
        @SerializedName("trimRules") val trimRules: RawTrimRules? = null
    )

    /**
     * Any subset may be given; convertSlot fills the gaps from defaultSeconds, then minSeconds,
     * then maxSeconds.
     */
    private data class RawTrimRules(
        @SerializedName("minSeconds") val minSeconds: Double? = null,
        @SerializedName("maxSeconds") val maxSeconds: Double? = null,
        @SerializedName("defaultSeconds") val defaultSeconds: Double? = null
    )

    /**
     * Only clipId, slotId and duration are required by convertTimelineClip.
     */
    private data class RawTimelineClip(
        @SerializedName("clipId") val clipId: String? = null,
        @SerializedName("slotId") val slotId: String? = null,
        @SerializedName("startTime") val startTime: Double? = null,
        @SerializedName("duration") val duration: Double? = null,
        @SerializedName("sourceDurationRequired") val sourceDurationRequired: Double? = null,
        /** 素材内播放速度分段 */
        @SerializedName("speedSections") val speedSections: List<RawSpeedSection>? = null,
        @SerializedName("panoramaRender") val panoramaRender: RawPanoramaRender? = null,
        @SerializedName("role") val role: String? = null,
        @SerializedName("videoFrame") val videoFrame: RawVideoFrame? = null,
        @SerializedName("planeRotation") val planeRotation: RawPlaneRotation? = null
    )

    /**
     * A section is kept only when end is after start and speed is above 0.
     */
    private data class RawSpeedSection(
        @SerializedName("start") val start: Double? = null,
        @SerializedName("end") val end: Double? = null,
        @SerializedName("speed") val speed: Double? = null
    )

    private data class RawPanoramaRender(
        @SerializedName("displayMode") val displayMode: String? = null,
        @SerializedName("fov") val fov: Double? = null,
        @SerializedName("fixedPitch") val fixedPitch: Double? = null,
        @SerializedName("yawKeyframes") val yawKeyframes: List<RawYawKeyframe>? = null
    )

    private data class RawPlaneRotation(
        @SerializedName("fromDegrees") val fromDegrees: Double? = null,
        @SerializedName("toDegrees") val toDegrees: Double? = null
    )

    /**
     * Values in output pixels, turned into clamped ratios by convertVideoFrame.
     */
    private data class RawVideoFrame(
        @SerializedName("x") val x: Double? = null,
        @SerializedName("y") val y: Double? = null,
        @SerializedName("width") val width: Double? = null,
        @SerializedName("height") val height: Double? = null,
        @SerializedName("zIndex") val zIndex: Int? = null,
        @SerializedName("contentMode") val contentMode: String? = null
    )

    /**
     * Time and yaw are required; easingToNext goes through parseEasing.
     */
    private data class RawYawKeyframe(
        @SerializedName("time") val time: Double? = null,
        @SerializedName("yaw") val yaw: Double? = null,
        @SerializedName("easingToNext") val easingToNext: String? = null
    )

    private data class RawTransition(
        @SerializedName("fromClipId") val fromClipId: String? = null,
        @SerializedName("toClipId") val toClipId: String? = null,
        @SerializedName("type") val type: String? = null,
        @SerializedName("duration") val duration: Double? = null,
        @SerializedName("isOverlap") val isOverlap: Boolean? = null
    )

    private data class RawTextLayer(
        @SerializedName("textId") val textId: String? = null,
        @SerializedName("content") val content: String? = null,
        @SerializedName("startTime") val startTime: Double? = null,
        @SerializedName("duration") val duration: Double? = null,
        @SerializedName("style") val style: RawTextStyle? = null,
        @SerializedName("animation") val animation: RawTextAnimation? = null,
        @SerializedName("layout") val layout: RawTextLayout? = null
    )

    /**
     * Sizes in output pixels and colors as hex strings; each opacity scales the alpha of its
     * matching color.
     */
    private data class RawTextStyle(
        @SerializedName("fontSize") val fontSize: Double? = null,
        @SerializedName("color") val color: String? = null,
        @SerializedName("isBold") val isBold: Boolean? = null,
        @SerializedName("strokeColor") val strokeColor: String? = null,
        @SerializedName("strokeWidth") val strokeWidth: Double? = null,
        @SerializedName("shadowColor") val shadowColor: String? = null,
        @SerializedName("shadowOpacity") val shadowOpacity: Double? = null,
        @SerializedName("shadowOffsetY") val shadowOffsetY: Double? = null,
        @SerializedName("shadowRadius") val shadowRadius: Double? = null,
        @SerializedName("glowColor") val glowColor: String? = null,
        @SerializedName("glowOpacity") val glowOpacity: Double? = null,
        @SerializedName("glowRadius") val glowRadius: Double? = null
    )

    /**
     * Read from the JSON keys in and out.
     */
    private data class RawTextAnimation(
        @SerializedName("in") val enter: String? = null,
        @SerializedName("out") val exit: String? = null,
        @SerializedName("enterDuration") val enterDuration: Double? = null,
        @SerializedName("exitDuration") val exitDuration: Double? = null
    )

    private data class RawTextLayout(
        @SerializedName("x") val x: Double? = null,
        @SerializedName("y") val y: Double? = null,
        @SerializedName("maxWidth") val maxWidth: Double? = null,
        @SerializedName("anchor") val anchor: String? = null,
        @SerializedName("curve") val curve: RawTextCurve? = null
    )

    /**
     * Center and radius in output pixels, angles in degrees.
     */
    private data class RawTextCurve(
        @SerializedName("centerX") val centerX: Double? = null,
        @SerializedName("centerY") val centerY: Double? = null,
        @SerializedName("radius") val radius: Double? = null,
        @SerializedName("startDegrees") val startDegrees: Double? = null,
        @SerializedName("endDegrees") val endDegrees: Double? = null,
        @SerializedName("rotationOffsetDegrees") val rotationOffsetDegrees: Double? = null
    )

    /**
     * Parameters become a name to value map in convertVideoEffect.
     */
    private data class RawVideoEffect(
        @SerializedName("effectId") val effectId: String? = null,
        @SerializedName("type") val type: String? = null,
        @SerializedName("startTime") val startTime: Double? = null,
        @SerializedName("duration") val duration: Double? = null,
        @SerializedName("parameters") val parameters: List<RawEffectParameter>? = null
    )

    /**
     * Value is numeric only; an entry missing either field is skipped.
     */
    private data class RawEffectParameter(
        @SerializedName("name") val name: String? = null,
        @SerializedName("value") val value: Double? = null
    )

    // endregion
}
