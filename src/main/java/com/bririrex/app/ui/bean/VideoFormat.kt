package com.bririrex.app.ui.bean

/**
 * A riding device's resolution entry split into its parts, e.g. "B2K30_16:9": mode B, resolution 2K,
 * frame rate 30, the reduced aspect ratio and the ratio as the device wrote it.
 */
data class VideoFormat(
    val modeType: String,
    val resolution: String,
    val frameRate: String,
    val aspectRatio: String,
    val rawAspectRatio: String,
)
