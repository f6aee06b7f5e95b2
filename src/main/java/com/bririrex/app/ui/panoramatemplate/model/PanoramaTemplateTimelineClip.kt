/*
 * One clip on the template timeline, tied to a slot, with optional render, speed, frame and
 * rotation settings.
 */
package com.bririrex.app.ui.panoramatemplate.model

data class PanoramaTemplateTimelineClip(
    val clipId: String,
    val slotId: String,
    val startTimeSec: Double,
    val durationSec: Double,
    val sourceDurationSec: Double,
    val panoramaRender: PanoramaTemplateRenderSpec?,
    val speedSections: List<PanoramaTemplateSpeedSection> = emptyList(),
    val role: PanoramaTemplateClipRole = PanoramaTemplateClipRole.PRIMARY,
    val videoFrame: PanoramaTemplateVideoFrame? = null,
    val planeRotation: PanoramaTemplatePlaneRotation? = null
) {
    /**
     * Computed on each read, so a copy() with a new start or duration gets a matching end.
     */
    val endTimeSec: Double
        get() = startTimeSec + durationSec
}
