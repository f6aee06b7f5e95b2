/*
 * Two roles a clip can take in a template: primary or overlay.
 */
package com.bririrex.app.ui.panoramatemplate.model

enum class PanoramaTemplateClipRole {
    PRIMARY,
    OVERLAY,
}
