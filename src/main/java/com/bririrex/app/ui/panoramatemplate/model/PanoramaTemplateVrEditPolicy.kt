/*
 * Enumerates the three gesture permission sets for editing a VR template; every entry keeps
 * scaling enabled, and the entries differ only in whether horizontal and vertical interaction are
 * allowed.
 */
package com.bririrex.app.ui.panoramatemplate.model

/**
 * VR 模板在编辑态下允许的手势能力。
 */
enum class PanoramaTemplateVrEditPolicy(
    val horizontalInteractionEnabled: Boolean,
    val verticalInteractionEnabled: Boolean,
    val scaleInteractionEnabled: Boolean
) {
    FREE(
        horizontalInteractionEnabled = true,
        verticalInteractionEnabled = true,
        scaleInteractionEnabled = true
    ),
    VERTICAL_ONLY(
        horizontalInteractionEnabled = false,
        verticalInteractionEnabled = true,
        scaleInteractionEnabled = true
    ),
    POSITION_LOCKED(
        horizontalInteractionEnabled = false,
        verticalInteractionEnabled = false,
        scaleInteractionEnabled = true
    )
}
