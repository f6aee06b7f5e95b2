package com.bririrex.app.sdk.utils.gson

import com.bririrex.app.sdk.utils.KeepSecretTypeAdapterFactory
import com.bririrex.app.sdk.utils.VLog
import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import java.lang.reflect.Type

/**
 * The app's Gson: names from @SerializedName, fields marked @GsonIgnore left out. The keep-secret
 * one also encrypts @KeepSecret fields.
 */
object GsonUtils {
    private const val TAG = "GsonUtils"

    private val ignoreStrategy = object : ExclusionStrategy {
        override fun shouldSkipField(f: FieldAttributes): Boolean = f.getAnnotation(GsonIgnore::class.java) != null
        override fun shouldSkipClass(clazz: Class<*>): Boolean = false
    }

    private val defaultGson: Gson by lazy { builder().create() }

    private val secretGson: Gson by lazy {
        builder().registerTypeAdapterFactory(KeepSecretTypeAdapterFactory()).create()
    }

    private fun builder(): GsonBuilder = GsonBuilder()
        .setFieldNamingStrategy(GsonFieldNamingStrategy())
        .setExclusionStrategies(ignoreStrategy)

    @JvmStatic
    fun getGson(): Gson = defaultGson

    @JvmStatic
    fun getKeepSecretGson(): Gson = secretGson

    @JvmStatic
    fun toJson(obj: Any?): String = defaultGson.toJson(obj)

    /** The object read from json, or null (logged) when it is empty or doesn't fit. */
    @JvmStatic
    fun <T> fromJson(json: String?, clazz: Class<T>): T? {
        if (json.isNullOrEmpty()) return null
        return try {
            defaultGson.fromJson(json, clazz)
        } catch (e: Exception) {
            VLog.e(TAG, "fromJson ${clazz.simpleName}: ${e.message}")
            null
        }
    }

    @JvmStatic
    fun <T> fromJson(json: String?, type: Type): T? {
        if (json.isNullOrEmpty()) return null
        return try {
            defaultGson.fromJson<T>(json, type)
        } catch (e: Exception) {
            VLog.e(TAG, "fromJson $type: ${e.message}")
            null
        }
    }

    /** json as a tree (a JsonObject, JsonArray or primitive); throws if it is not JSON. */
    @JvmStatic
    fun toElement(json: String?): JsonElement = JsonParser.parseString(json ?: "")
}
