/*
 * A timed visual effect on the timeline, with numeric parameters looked up by name.
 */
package com.bririrex.app.ui.panoramatemplate.model

/**
 * 时间线画面特效。
 *
 * 按绝对时间 [startTimeSec, startTimeSec+durationSec] 定位，例如暑假泡泡 II（summerBubblesII）。
 */
data class PanoramaTemplateVideoEffect(
    val effectId: String,
    val type: String,
    val startTimeSec: Double,
    val durationSec: Double,
    val parameters: Map<String, Double> = emptyMap()
) {
    val endTimeSec: Double
        get() = startTimeSec + durationSec

    /**
     * Falls back to the caller's default when the name is not in parameters, so an effect with an
     * empty map still works.
     */
    fun parameter(name: String, default: Double): Double =
        parameters[name] ?: default

    companion object {
        /** 暑假泡泡 II */
        const val SUMMER_BUBBLES_II = "summerBubblesII"
    }
}
