/*
 * Passes the wrapper to the manager's play event list listener; does nothing when no listener is
 * set.
 */
package com.bririrex.app.sdk.utils

fun notifyPlayEventList(mgr: KYCameraMgr, wrapper: KYCameraMgr.PlaybackListWrapper) {
    mgr.playEventListListener?.invoke(wrapper)
}
