/*
 * Captures the generic type P2PResponse<JsonObject> for Gson, which cannot recover it after type
 * erasure.
 */
package com.bririrex.app.sdk.utils

import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.bririrex.app.sdk.device.bean.P2PResponse

class PlaybackP2PResponseToken : TypeToken<P2PResponse<JsonObject>>()
