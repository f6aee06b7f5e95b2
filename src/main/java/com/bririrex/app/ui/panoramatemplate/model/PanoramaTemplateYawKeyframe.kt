package com.bririrex.app.ui.panoramatemplate.model

/**
 * yaw 关键帧，时间为输出时间轴上的秒数。
 */
data class PanoramaTemplateYawKeyframe(
    val timeSec: Double,
    val yawDegrees: Double,
    val easingToNext: PanoramaTemplateEasing = PanoramaTemplateEasing.LINEAR,
)
