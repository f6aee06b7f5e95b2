/*
 * Enumerates media kinds: panorama video, normal video, or either one.
 */
package com.bririrex.app.ui.panoramatemplate.model

enum class PanoramaTemplateMediaType {
    PANORAMA_VIDEO,
    NORMAL_VIDEO,
    EITHER,
}
