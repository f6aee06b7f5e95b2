/*
 * Generic reply envelope that Gson deserializes through the adapter named on the class. It holds
 * message metadata, a typed data payload and a result code.
 */
package com.bririrex.app.sdk.device.bean

import com.google.gson.annotations.Expose
import com.google.gson.annotations.JsonAdapter

@JsonAdapter(P2PDeserializerActualType::class)
data class P2PResponse<T>(
    var uuid: String? = null,
    var time: Long? = null,
    var msgId: String? = null,
    var action: String? = null,
    var isAck: Boolean? = false,
    var hasMore: Boolean? = false,
    var data: T? = null,
    var resultCode: Int? = null,
    /**
     * 错误代码描述
     */
    var resultDesc: String? = null,
    @Expose
    var message: String? = null,
    @Expose
    var throwable: Throwable? = null,
) {
    fun isSuccess(): Boolean {
        val result = resultCode
        // A null resultCode counts as failure, as in a default instance; only 0 means success.
        return result != null && result == 0
    }
}
