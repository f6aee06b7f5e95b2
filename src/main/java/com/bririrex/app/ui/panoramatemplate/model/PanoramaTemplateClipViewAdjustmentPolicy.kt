/*
 * Maps each of three view-adjustment levels to a VR edit policy and to flags for the initial view.
 * Only UNRESTRICTED allows choosing an initial yaw. Every level except LOCKED both keeps and
 * shares the initial pitch.
 */
package com.bririrex.app.ui.panoramatemplate.model

enum class PanoramaTemplateClipViewAdjustmentPolicy {
    UNRESTRICTED,
    VERTICAL_PITCH_SHARED,
    LOCKED;

    val vrEditPolicy: PanoramaTemplateVrEditPolicy
        get() = when (this) {
            UNRESTRICTED -> PanoramaTemplateVrEditPolicy.FREE
            VERTICAL_PITCH_SHARED -> PanoramaTemplateVrEditPolicy.VERTICAL_ONLY
            LOCKED -> PanoramaTemplateVrEditPolicy.POSITION_LOCKED
        }

    val allowsInitialYawSelection: Boolean
        get() = this == UNRESTRICTED

    val allowsInitialPitchPersistence: Boolean
        get() = this != LOCKED

    val sharesInitialPitch: Boolean
        get() = this != LOCKED
}
