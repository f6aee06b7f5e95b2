/*
 * Holds a panorama template: its material slots, ordered timeline clips, transitions, text layers,
 * effects, music and output settings. Its helpers look up a slot's shown duration and its index,
 * the strictest view policy across all slots, and the transition to use between two clips.
 */
package com.bririrex.app.ui.panoramatemplate.model

/**
 * 模板定义。
 */
data class PanoramaTemplateDefinition(
    val templateId: String,
    val title: String,
    val description: String,
    val instruction: String,
    val nominalDurationSec: Double,
    val slots: List<PanoramaTemplateSlotDefinition>,
    /** 有序片段。 */
    val timeline: List<PanoramaTemplateTimelineClip> = emptyList(),
    /** 片段之间的转场；首尾 id 均为 null 的项作为默认转场。 */
    val transitions: List<PanoramaTemplateTransition> = emptyList(),
    /** 定版文字。 */
    val textLayers: List<PanoramaTemplateTextLayer> = emptyList(),
    /** 成片后处理效果。 */
    val videoEffects: List<PanoramaTemplateVideoEffect> = emptyList(),
    val previewVideoAssetPath: String? = null,
    val previewCoverAssetPath: String? = null,
    /** Assets 下音乐路径，null 表示无 BGM。 */
    val musicAssetPath: String? = null,
    val musicVolume: Float = 1f,
    /** 音乐裁切起点（源文件内秒）。 */
    val musicSourceStartSec: Double = 0.0,
    val musicFadeInSec: Double = 0.0,
    val musicFadeOutSec: Double = 0.0,
    val outputWidth: Int = 1920,
    val outputHeight: Int = 1080,
    val outputFps: Int = 30
) {
    /** 某槽在 timeline 中的时长；timeline 未列出时取槽的固定源时长，都没有则为 0。 */
    fun displayDurationSec(slotId: String): Double {
        // Only the first timeline clip with this slot id counts, so any later clip for the same
        // slot is ignored here.
        val clip = timeline.firstOrNull { it.slotId == slotId }
        if (clip != null) return clip.durationSec
        // An unknown slot id, or a slot with no fixed source duration, gives 0.0.
        return slots.firstOrNull { it.slotId == slotId }?.fixedSourceDurationSec ?: 0.0
    }

    val requiredSlotCount: Int get() = slots.count { it.required }

    /** 素材槽中最严格的视角策略：LOCKED 优先，其次 VERTICAL_PITCH_SHARED，否则自由。 */
    val vrEditPolicy: PanoramaTemplateVrEditPolicy
        get() =
            if (slots.any { it.clipViewAdjustmentPolicy == PanoramaTemplateClipViewAdjustmentPolicy.LOCKED })
                /**
                 * A single LOCKED slot is enough; for example, one LOCKED slot among
                 * VERTICAL_PITCH_SHARED slots still gives POSITION_LOCKED.
                 */
                PanoramaTemplateVrEditPolicy.POSITION_LOCKED
            else if (slots.any {
                    it.clipViewAdjustmentPolicy ==
                        PanoramaTemplateClipViewAdjustmentPolicy.VERTICAL_PITCH_SHARED
                })
                PanoramaTemplateVrEditPolicy.VERTICAL_ONLY
            else PanoramaTemplateVrEditPolicy.FREE

    /**
     * Returns -1 when no slot has this id.
     */
    fun slotIndexOf(slotId: String): Int = slots.indexOfFirst { it.slotId == slotId }

    /**
     * An exact from/to match wins; otherwise the first transition with both ids null is the
     * default. A transition with only one null id never serves as that default, and null means
     * neither kind exists.
     */
    fun transitionBetween(
        fromClipId: String,
        toClipId: String
    ): PanoramaTemplateTransition? =
        transitions.firstOrNull { it.fromClipId == fromClipId && it.toClipId == toClipId }
            ?: transitions.firstOrNull { it.fromClipId == null && it.toClipId == null }
}
