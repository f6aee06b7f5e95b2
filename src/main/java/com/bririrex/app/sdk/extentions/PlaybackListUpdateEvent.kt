/*
 * Immutable value carrying a playback list update: an action, a start and end time, a type and a
 * camId.
 */
package com.bririrex.app.sdk.extentions

data class PlaybackListUpdateEvent(
    val action: String,
    val startTime: Long,
    val endTime: Long,
    val type: Int,
    val camId: Int
)
