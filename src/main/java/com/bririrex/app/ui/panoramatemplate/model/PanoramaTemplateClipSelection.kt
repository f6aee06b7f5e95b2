/*
 * A chosen clip range in milliseconds, with optional yaw, pitch and scale.
 */
package com.bririrex.app.ui.panoramatemplate.model

data class PanoramaTemplateClipSelection(
    val startMs: Long,
    val durationMs: Long,
    val yawDegrees: Float?,
    val pitchDegrees: Float?,
    val scale: Float?,
)
