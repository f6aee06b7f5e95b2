/*
 * Sends an acknowledged fileChannel request carrying the background flag, and returns whether the
 * device confirmed it.
 */
package com.bririrex.app.sdk.utils

import com.bririrex.app.sdk.device.bean.FileChannel
import com.bririrex.app.sdk.device.bean.P2PRequest
import com.bririrex.app.sdk.device.bean.P2PResponse

private suspend fun KYCameraMgr.fileChannel(background: Boolean): Boolean {
    val req = P2PRequest<FileChannel>("fileChannel")
        .apply {
            this.needAck = true
            // The flag is sent as 1 for background and 0 otherwise.
            this.data = FileChannel(
                if (background) 1
                else 0
            )
        }
    // Waits up to 2500 ms. A null response counts as unconfirmed, and so does one whose isSuccess
    // is false.
    val rsp = sendP2PCustomSync(req, 2500) as P2PResponse<*>?
    val confirmed: Boolean = rsp != null && rsp.isSuccess()
    VLog.d(
        "tutkDebug",
        "fileChannel keepAlive=$background confirmed=$confirmed resultCode=${rsp?.resultCode}"
    )
    return confirmed
}
