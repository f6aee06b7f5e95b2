/*
 * Forwards the event to the manager's playback list update listener when one is set, else does
 * nothing.
 */
package com.bririrex.app.sdk.utils

import com.bririrex.app.sdk.extentions.PlaybackListUpdateEvent

fun notifyPlaybackListUpdate(mgr: KYCameraMgr, event: PlaybackListUpdateEvent) {
    mgr.playbackListUpdateListener?.invoke(event)
}
