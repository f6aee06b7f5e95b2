/*
 * Captures the full generic type P2PResponse<JsonObject> so Gson can deserialize into it despite
 * type erasure.
 */
package com.bririrex.app.sdk.utils

import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.bririrex.app.sdk.device.bean.P2PResponse

class DownImgP2PResponseToken : TypeToken<P2PResponse<JsonObject>>()
