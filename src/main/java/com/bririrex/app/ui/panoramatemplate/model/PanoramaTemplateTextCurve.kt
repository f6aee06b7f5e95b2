package com.bririrex.app.ui.panoramatemplate.model

/**
 * 圆弧文字：圆心按画布宽/高归一化，半径按输出高度归一化，角度为度。
 */
data class PanoramaTemplateTextCurve(
    val centerXRatio: Double,
    val centerYRatio: Double,
    val radiusRatio: Double,
    val startDegrees: Double,
    val endDegrees: Double,
    val rotationOffsetDegrees: Double = 90.0,
)
