/*
 * Logs a request-timeout message only when the tick value equals the final tick.
 */
package com.bririrex.app.sdk.utils

private fun finalTickNotice(
        value: Long,
        last: Long,
        msgId: String,
        action: String
) {
    if (value == last) {
        VLog.d("tutkDebug", "sendP2PCustom -> 请求超时，msgId = $msgId，action = $action")
    }
}
