/*
 * Lists the interpolation easing kinds a template can name.
 */
package com.bririrex.app.ui.panoramatemplate.model

/**
 * 全景模板插值缓动类型。
 */
enum class PanoramaTemplateEasing {
    LINEAR,
    EASE_IN,
    EASE_OUT,
    EASE_IN_OUT,
    STEP,
    CONTINUOUS,
}
