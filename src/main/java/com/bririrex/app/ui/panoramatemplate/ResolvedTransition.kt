/*
 * Bundles a transition's type, its length and the time borrowed from each neighbouring side; NONE
 * is the zero-length empty value.
 */
package com.bririrex.app.ui.panoramatemplate

import com.bririrex.app.sdk.player.fisheye.TransitionType

internal data class ResolvedTransition(
    val type: TransitionType,
    val durationMs: Long,
    val borrowPerSideMs: Long
) {
    companion object {
        val NONE = ResolvedTransition(TransitionType.NONE, 0L, 0L)
    }
}
