package com.bririrex.app.sdk.player.fisheye

/** Colour filters a clip can carry; each has its shader snippet in filter.FilterManager. */
enum class FilterType {
    NONE,
    GRAYSCALE,
    SEPIA,
    INVERT,
    VIGNETTE,
    BRIGHTNESS,
    WARM,
    COOL,
    SKETCH
}
