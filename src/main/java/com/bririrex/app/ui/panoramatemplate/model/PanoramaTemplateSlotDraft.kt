/*
 * Mutable editing state for one slot: chosen media, clip window and view angles.
 */
package com.bririrex.app.ui.panoramatemplate.model

data class PanoramaTemplateSlotDraft(
    val slot: PanoramaTemplateSlotDefinition,
    var selectedMedia: PanoramaTemplateSelectedMedia? = null,
    var clipStartMs: Long? = null,
    var clipDurationMs: Long? = null,
    var initialYawDegrees: Float? = null,
    /** 素材初始 pitch（度）。 */
    var initialPitchDegrees: Float? = null,
    /** VR 素材缩放比例。 */
    var vrScale: Float? = null,
) {
    /**
     * Needs media, clip start and duration all set; yaw, pitch and scale are ignored.
     */
    val isClipConfirmed: Boolean
        get() = selectedMedia != null && clipStartMs != null && clipDurationMs != null
}
