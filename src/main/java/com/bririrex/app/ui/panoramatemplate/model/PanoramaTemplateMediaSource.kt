/*
 * Marks whether a chosen video came from the app or system album.
 */
package com.bririrex.app.ui.panoramatemplate.model

enum class PanoramaTemplateMediaSource {
    APP_ALBUM,
    SYSTEM_ALBUM,
}
