/*
 * Forwards a P2P number response to p2pNumListener, doing nothing when none is set.
 */
package com.bririrex.app.sdk.utils

suspend fun KYCameraMgr.didReceiveIOCtrlWithUid(p2PNumRsp: KYCameraMgr.P2PNumRsp) {
    p2pNumListener?.invoke(p2PNumRsp)
}
