/*
 * Outgoing P2P message. Each instance gets a fresh msgId from KYCameraMgr unless a value is passed
 * in.
 */
package com.bririrex.app.sdk.device.bean

import com.bririrex.app.sdk.utils.KYCameraMgr

data class P2PRequest<T> @JvmOverloads constructor(
    var action: String = "",
    var msgId: String = KYCameraMgr.getMsgId(),
    var isAck: Boolean = false,
    var needAck: Boolean = false,
    var data: T? = null,
)
