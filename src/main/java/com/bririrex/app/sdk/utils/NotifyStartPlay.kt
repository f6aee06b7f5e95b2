/*
 * Forwards only rsp.result to the manager's start-play listener, if one is set.
 */
package com.bririrex.app.sdk.utils

import com.bririrex.app.sdk.extentions.StartPlaybackRsp

fun notifyStartPlay(mgr: KYCameraMgr, rsp: StartPlaybackRsp) {
    mgr.startPlayListener?.invoke(rsp.result)
}
