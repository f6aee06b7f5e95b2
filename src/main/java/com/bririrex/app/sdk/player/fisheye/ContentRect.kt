package com.bririrex.app.sdk.player.fisheye

import java.io.Serializable

/**
 * Where a clip's picture sits in the output frame, as fractions of the frame (y from the top);
 * fill tells whether the picture fills the rect or fits into it.
 */
data class ContentRect @JvmOverloads constructor(
    var xRatio: Float = 0f,
    var yRatio: Float = 0f,
    var widthRatio: Float = 1f,
    var heightRatio: Float = 1f,
    var fill: Boolean = true,
) : Serializable {

    /** True when the rect covers the whole frame. */
    fun isFullFrame(): Boolean =
        xRatio <= 0f && yRatio <= 0f && widthRatio >= 1f && heightRatio >= 1f
}
