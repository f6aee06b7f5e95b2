/*
 * A transition between two clips by id, and either id may be null.
 */
package com.bririrex.app.ui.panoramatemplate.model

data class PanoramaTemplateTransition(
    val fromClipId: String?,
    val toClipId: String?,
    val type: String,
    val durationSec: Double,
    val isOverlap: Boolean = true
)
