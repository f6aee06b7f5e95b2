package com.bririrex.app.sdk.player.fisheye

import java.io.Serializable

/**
 * JvmOverloads gives Java callers constructors that leave out trailing parameters.
 */
data class TimestampConfig @JvmOverloads constructor(
    var enabled: Boolean = false,
    var baseTimeMs: Long = 0, // Video start time in milliseconds
    var timeScale: Float = 1.0f // Multiplier for time
) : Serializable
