/*
 * Copies a settings map into a JSON object and sends it as an acknowledged saveSettings request,
 * returning the possibly null response.
 */
package com.bririrex.app.sdk.utils

import com.google.gson.JsonObject
import com.bririrex.app.sdk.device.bean.P2PRequest
import com.bririrex.app.sdk.device.bean.P2PResponse

suspend fun KYCameraMgr.saveSettings(data: Map<String, Any?>, timeout: Long): P2PResponse<JsonObject>? {

    val jObj = JsonObject().apply {
        // Only String, Number and Boolean values are added, so null values and values of any other
        // type are left out of the request.
        data.forEach {
            val value = it.value
            if (value is String) {
                addProperty(it.key, value)
            } else if (value is Number) {
                addProperty(it.key, value)
            } else if (value is Boolean) {
                addProperty(it.key, value)
            }
        }
    }
    val request =
        P2PRequest<JsonObject>("saveSettings").apply {
            this.data = jObj
            this.needAck = true
        }
    // timeout is passed on unchanged as the wait limit in milliseconds.
    return sendP2PCustomSync(req = request, timeOutMS = timeout)
}
