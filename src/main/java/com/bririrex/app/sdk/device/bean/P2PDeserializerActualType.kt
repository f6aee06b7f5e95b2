/*
 * Builds a P2PResponse for Gson from a JSON object by copying its header fields and mapping data
 * to the response's type argument. Any exception during parsing is logged and stored in throwable,
 * so a response object is always returned and callers must check throwable.
 */
package com.bririrex.app.sdk.device.bean

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.bririrex.app.sdk.utils.VLog
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

class P2PDeserializerActualType<T : Any> : JsonDeserializer<P2PResponse<T>> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): P2PResponse<T> {
        val p2pResponse = P2PResponse<T>()
        try {
            val asJsonObject = json?.asJsonObject
            if (asJsonObject != null) {
                p2pResponse.uuid = asJsonObject["uuid"]?.asString
                p2pResponse.time = asJsonObject["time"]?.asLong
                p2pResponse.msgId = asJsonObject["msgid"]?.asString
                p2pResponse.action = asJsonObject["action"]?.asString

                // isAck may arrive either as a boolean or as 0/1
                p2pResponse.isAck = runCatching {
                    asJsonObject["isAck"].asInt
                }.getOrNull()?.let {
                    it == 1
                } ?: runCatching {
                    asJsonObject["isAck"].asBoolean
                }.getOrNull() ?: false

                p2pResponse.hasMore = asJsonObject["hasMore"]?.asInt == 1

                // These two fields have no null check, so a missing resultCode or resultDesc
                // throws into the catch block, and the fields read before it stay set.
                p2pResponse.resultCode = asJsonObject["resultCode"].asInt
                p2pResponse.resultDesc = asJsonObject["resultDesc"].asString

                val data = asJsonObject["data"]
                if (data != null && !data.isJsonNull) {
                    if (data.isJsonObject || data.isJsonArray) {
                        // Only objects and arrays are mapped to T, using the first type argument
                        // of typeOfT; a primitive value such as a string goes to message instead.
                        p2pResponse.data = context.deserialize(
                            data,
                            (typeOfT as ParameterizedType).actualTypeArguments[0]
                        )
                    } else p2pResponse.message = data.asString
                }
            }
        } catch (e: Exception) {
            VLog.e("P2PDeserializerActualType", "data 转换出错", e)
            p2pResponse.throwable = e
        }
        return p2pResponse
    }
}
