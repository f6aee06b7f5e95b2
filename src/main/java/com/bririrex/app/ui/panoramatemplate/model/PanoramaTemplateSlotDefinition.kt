/*
 * Holds one template slot's fixed settings and derives from its trim rule a clamped source
 * duration, plus whether the SR option shows.
 */
package com.bririrex.app.ui.panoramatemplate.model

data class PanoramaTemplateSlotDefinition(
    val slotId: String,
    val title: String,
    val required: Boolean,
    val mediaType: PanoramaTemplateMediaType,
    val displayMode: PanoramaTemplateDisplayMode,
    val previewModeLocked: Boolean,
    val supportsInitialYawSelection: Boolean,
    val clipViewAdjustmentPolicy: PanoramaTemplateClipViewAdjustmentPolicy =
        PanoramaTemplateClipViewAdjustmentPolicy.UNRESTRICTED,
    val trimRule: PanoramaTemplateTrimRule,
    val srEnabled: Boolean = false,
) {
    val fixedSourceDurationMs: Long get() = Math.round(fixedSourceDurationSec * 1000)

    val fixedSourceDurationSec: Double get() {
        // Clamps the default into min..max (min must not exceed max, or coerceIn throws); e.g.
        // default 12, range 3–10 gives 10.0, so fixedSourceDurationMs is 10000.
        val seconds = trimRule.defaultSeconds.coerceIn(trimRule.minSeconds, trimRule.maxSeconds)
        return seconds
    }

    val shouldShowSr: Boolean
        get() = srEnabled && displayMode == PanoramaTemplateDisplayMode.SPLIT_SCREEN
}
