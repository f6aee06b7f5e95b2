/*
 * Callback through which a failed heartbeat is reported to its implementer.
 */
package com.bririrex.app.sdk.utils

interface RemoteHeartbeatCallback {

    /**
     * 心跳失败
     */
    fun onHeartbeatFailed()
}
