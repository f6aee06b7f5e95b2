/*
 * Minimum, maximum and default trim lengths, in seconds.
 */
package com.bririrex.app.ui.panoramatemplate.model

data class PanoramaTemplateTrimRule(
    val minSeconds: Double,
    val maxSeconds: Double,
    val defaultSeconds: Double
)
