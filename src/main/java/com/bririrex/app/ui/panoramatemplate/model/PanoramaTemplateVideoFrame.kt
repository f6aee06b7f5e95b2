package com.bririrex.app.ui.panoramatemplate.model

/**
 * 视频窗口外接框，坐标按模板画布宽高归一化。
 */
data class PanoramaTemplateVideoFrame(
    val xRatio: Double,
    val yRatio: Double,
    val widthRatio: Double,
    val heightRatio: Double,
    val zIndex: Int,
    val fill: Boolean,
)
