/*
 * Holds a VR template's base yaw, pitch and scale, with a factory that fills in missing values.
 */
package com.bririrex.app.ui.panoramatemplate.model

/**
 * VR 模板的基础视角状态。
 */
data class PanoramaTemplateVrView(
    val yawDegrees: Float,
    val pitchDegrees: Float,
    val scale: Float
) {
    companion object {
        const val DEFAULT_SCALE: Float = 1f

        /**
         * Null angles become 0, and a null, zero, negative, infinite or NaN scale becomes
         * DEFAULT_SCALE, so 0.5 is kept but -2 gives 1.
         */
        fun of(
            yawDegrees: Float?,
            pitchDegrees: Float?,
            scale: Float?
        ): PanoramaTemplateVrView = PanoramaTemplateVrView(
            yawDegrees = yawDegrees ?: 0f,
            pitchDegrees = pitchDegrees ?: 0f,
            scale = scale?.takeIf { it > 0f && !it.isInfinite() && !it.isNaN() } ?: DEFAULT_SCALE
        )
    }
}
