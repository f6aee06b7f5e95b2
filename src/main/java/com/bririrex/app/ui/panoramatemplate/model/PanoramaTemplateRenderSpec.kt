package com.bririrex.app.ui.panoramatemplate.model

/**
 * 单个模板 shot 的渲染参数：显示模式、视场缩放、固定俯仰角和 yaw 关键帧。
 */
data class PanoramaTemplateRenderSpec(
    val displayMode: PanoramaTemplateDisplayMode,
    val fovScale: Double,
    val fixedPitchDegrees: Double,
    val yawKeyframes: List<PanoramaTemplateYawKeyframe>,
)
