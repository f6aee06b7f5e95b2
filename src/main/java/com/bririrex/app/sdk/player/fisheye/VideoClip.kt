/*
 * Holds the mutable, Java-serializable edit settings of one video clip, from its source path and
 * trim range to its view, transition, effect-layer and audio settings. Every property is a public
 * var with a default, so a caller can build a clip from just a path and then assign fields in any
 * order; this class neither validates nor links them. Overlay clips are themselves VideoClip
 * instances, so one clip can hold a tree of clips that serialize together. Java serialization
 * throws NotSerializableException if any object reached from a clip is not Serializable at
 * runtime.
 */
package com.bririrex.app.sdk.player.fisheye

import java.io.Serializable

/**
 * 视频片段的可序列化编辑配置。
 *
 * 包含源文件、时间范围、渲染变换、方向、过渡、特效层等配置字段。
 */
class VideoClip(
    /** 视频文件路径 */
    var path: String
) : Serializable {

    // ── 时间 ──────────────────────────────────────────────────────────

    /** 裁剪起始时间（ms），默认 0 */
    var startTimeMs: Long = 0

    /** 裁剪结束时间（ms），默认 -1 */
    var endTimeMs: Long = -1L

    // ── 视图模式 ──────────────────────────────────────────────────────

    /** 解包模式，默认 LR */
    var unwrapMode: UnwrapMode = UnwrapMode.LR

    /** 滤镜类型，默认 NONE */
    var filterType: FilterType = FilterType.NONE

    // ── 变换 ──────────────────────────────────────────────────────────

    /** 内容矩形 */
    var contentRect: ContentRect? = null

    /** 水印锚点矩形 */
    var watermarkAnchorRect: ContentRect? = null

    /** 渲染平移 X */
    var renderPanX: Float = 0f

    /** 渲染平移 Y */
    var renderPanY: Float = 0f

    /** 交互方位角（度） */
    var interactivePanAngle: Float = 0f

    /** 交互俯仰角（度） */
    var interactivePitchAngle: Float = 0f

    /** 宽度缩放系数，默认 1.0 */
    var scaleX: Float = 1.0f

    /** 高度缩放系数，默认 1.0 */
    var scaleY: Float = 1.0f

    /** 叠加视频列表 */
    var overlayClips: MutableList<VideoClip> = mutableListOf()

    /** 叠加视频延迟（ms） */
    var overlayDelayMs: Long = 0

    // ── 方向 ──────────────────────────────────────────────────────────

    /** 方向配置 */
    var orientationConfig: OrientationConfig = OrientationConfig()

    /** 方向关键帧列表 */
    var orientationKeyframes: MutableList<OrientationKeyframe> = mutableListOf()

    // ── 速度调速 ────────────────────────────────────────────────────

    /** 变速段落列表 */
    var speedSections: MutableList<SpeedSection> = mutableListOf()

    // ── 过渡 ──────────────────────────────────────────────────────────

    /** 过渡效果，默认 SLIDE_LEFT */
    var transitionType: TransitionType = TransitionType.SLIDE_LEFT

    /** 过渡时长（ms），默认 500 */
    var transitionDurationMs: Long = 500

    // ── 翻转 ──────────────────────────────────────────────────────────

    var flipHorizontal: Boolean = false
    /**
     * Each flip flag defaults to false and is set independently of the other; no code in this
     * class reads either one.
     */
    var flipVertical: Boolean = false

    // ── 视图参数 ──────────────────────────────────────────────────────

    /** 倾斜校正角度（度） */
    var tiltCorrection: Float = 0f

    /** 视场角（FOV，度），默认 240 */
    var fov: Float = 240f

    /** 平面旋转起始角度（度） */
    var planeRotationFromDegrees: Float = 0f

    /** 平面旋转结束角度（度） */
    var planeRotationToDegrees: Float = 0f

    // ── 文字特效层 ────────────────────────────────────────────────────

    var textLayers: MutableList<TextLayer> = mutableListOf()

    // ── Sprite 序列帧层 ──────────────────────────────────────────────

    var spriteLayers: MutableList<SpriteSequenceLayer> = mutableListOf()

    // ── 发光层 ────────────────────────────────────────────────────────

    var glowLayers: MutableList<GlowLayer> = mutableListOf()

    // ── Logo ──────────────────────────────────────────────────────────

    var logoConfig: LogoConfig = LogoConfig()

    // ── 时间戳 ────────────────────────────────────────────────────────

    var timestampConfig: TimestampConfig = TimestampConfig()

    // ── 比例尺 ──────────────────────────────────────────────────────

    var scaleConfig: ScaleConfig = ScaleConfig()

    // ── 音频混合 ──────────────────────────────────────────────────────

    var audioConfig: AudioConfig = AudioConfig()

    /**
     * Prints only the path, trim range, unwrap mode, and logo, timestamp and audio configs, so two
     * clips that differ only in layers, overlays or transforms print the same. The class does not
     * override equals or hashCode, so two clips with identical settings are still unequal.
     */
    override fun toString(): String {
        // With path "a.mp4" and default settings, the output begins VideoClip(path='a.mp4',
        // startTimeMs=0, endTimeMs=-1, and the nested configs appear through their own toString.
        return "VideoClip(path='$path', startTimeMs=$startTimeMs, endTimeMs=$endTimeMs, " +
            "unwrapMode=$unwrapMode, logo=$logoConfig, timestamp=$timestampConfig, " +
            "audio=$audioConfig)"
    }
}
