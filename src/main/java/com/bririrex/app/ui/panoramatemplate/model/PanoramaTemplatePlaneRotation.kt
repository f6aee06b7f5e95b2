package com.bririrex.app.ui.panoramatemplate.model

/**
 * 单个 slot 的二维旋转区间（起止角度）。
 */
data class PanoramaTemplatePlaneRotation(
    val fromDegrees: Double,
    val toDegrees: Double,
)
