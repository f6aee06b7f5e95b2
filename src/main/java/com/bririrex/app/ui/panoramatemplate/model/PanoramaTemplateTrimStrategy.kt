/*
 * Picks where the trim window starts inside a source clip.
 */
package com.bririrex.app.ui.panoramatemplate.model

object PanoramaTemplateTrimStrategy {
    private const val DEFAULT_START_RATIO = 0.3
    private const val MIN_OFFSET_SURPLUS_MS = 1_000L

    fun defaultStartMs(
        sourceDurationMs: Long,
        requiredDurationMs: Long
    ): Long {
        val surplusMs = sourceDurationMs - requiredDurationMs
        // A surplus of 1000 ms or less, including a negative one, starts the trim at 0.
        if (surplusMs <= MIN_OFFSET_SURPLUS_MS) {
            return 0L
        }
        // For example, a 10000 ms source and 4000 ms required give 6000 × 0.3 = 1800 ms.
        return (surplusMs * DEFAULT_START_RATIO).toLong()
    }
}
