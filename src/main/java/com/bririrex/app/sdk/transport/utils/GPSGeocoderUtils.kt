/*
 * Turns coordinates into address parts, checking a local SQLite cache before asking a remote
 * service. The lazily created singleton needs init first; until then cacheHelper is null, so
 * lookups skip the cache and every call goes to the network. getGeocoderInfo runs queryCache, then
 * fetchFromServer on a miss, then saveToCache. saveToCache stores results in the same
 * error_code/error_info JSON shape that GeocoderResult.fromJson reads from the server.
 * fetchFromBaidu is a separate path to a fixed reverse-geocoding endpoint that neither reads nor
 * writes the cache.
 */
package com.bririrex.app.sdk.transport.utils

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.bririrex.app.sdk.transport.impl.http.HttpRequest
import com.bririrex.app.sdk.utils.VLog
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt
import org.json.JSONObject
import java.net.HttpURLConnection

class GPSGeocoderUtils private constructor() {
    private var context: Context? = null

    /**
     * Null until init runs; queryCache and saveToCache return early without touching the cache
     * while it is missing.
     */
    private var cacheHelper: SQLiteOpenHelper? = null

    /**
     * Row limit enforced by saveToCache after each insert.
     */
    private var maxCacheSize = 100000

    companion object {
        /**
         * The SYNCHRONIZED lazy builds a single instance even when several threads call
         * getInstance at once.
         */
        private val instanceLazy by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            GPSGeocoderUtils()
        }

        @JvmStatic
        fun getInstance(): GPSGeocoderUtils = instanceLazy
    }

    fun init(context: Context) {
        this.context = context
        // Opening the helper does not create the file; that happens on first readableDatabase or
        // writableDatabase access. Version 1 is the schema version that onUpgrade compares
        // against.
        cacheHelper = object : SQLiteOpenHelper(context, "geocoder_cache.db", null, 1) {
            override fun onCreate(db: SQLiteDatabase) {
                db.execSQL(
                    """
                    CREATE TABLE geocoder_cache (
                        id INTEGER PRIMARY KEY AUTOINCREMENT,
                        lat REAL,
                        lng REAL,
                        gps_type INTEGER,
                        language TEXT,
                        result TEXT,
                        update_time INTEGER
                    )
                """.trimIndent()
                )
                // Serves the lat/lng range filter in queryCache.
                db.execSQL("CREATE INDEX idx_coords ON geocoder_cache (lat, lng)")
            }

            override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
                // Upgrading drops every cached row, and the table starts again from empty.
                db.execSQL("DROP TABLE IF EXISTS geocoder_cache")
                onCreate(db)
            }
        }
    }

    fun setMaxCacheSize(size: Int) {
        // A lowered limit takes effect at the next save, which deletes all excess rows at once.
        if (size <= 0) throw IllegalArgumentException("Cache size must be greater than 0")
        maxCacheSize = size
    }

    fun getGeocoderInfo(
        url: String,
        lat: Double,
        lng: Double,
        gpsType: Int,
        language: String
    ): GeocoderResult? {
        // A stored result within 10 m with the same gpsType and language avoids any network call.
        queryCache(lat, lng, gpsType, language)?.let {
            VLog.d("GPSGeocoderUtils", "Cache hit for ($lat, $lng, $gpsType, $language),result=$it")
            return it
        }
        val result = fetchFromServer(url, lat, lng, gpsType, language)
        result?.let {
            VLog.d(
                "GPSGeocoderUtils",
                "fetching from server for($lat, $lng, $gpsType, $language)，result=$it"
            )
            // Only non-null results are stored, so failed or unparsable responses are requested
            // again on every call.
            saveToCache(lat, lng, gpsType, language, it)
        }
        return result
    }

    fun fetchFromBaidu(lat: Double, lng: Double, ak_key: String): GeocoderResult? {
        val params = HashMap<String, String>()
        params["location"] = "${lat},${lng}"
        params["output"] = "json"
        params["ak"] = ak_key
        params["extensions_poi"] = "1"
        val httpRequest = HttpRequest.get(HttpRequest.append("https://api.map.baidu.com/reverse_geocoding/v3/", params))
        try {
            val responseCode = httpRequest.code()
            val result = httpRequest.body()
            VLog.d("GPSGeocoderUtils","fetching from Baidu for($lat, $lng)，result=$result，rcode=$responseCode")
            if (responseCode == HttpURLConnection.HTTP_OK && result.isNotEmpty()) {
                val root = JSONObject(result)
                // Accepts either a status string of OK, in any case, or a numeric status of 0.
                if (root.optString("status").equals("OK", true) || root.optInt("status") == 0) {
                    val result = root.optJSONObject("result") ?: return null
                    val addressComponent = result.optJSONObject("addressComponent") ?: return null
                    val poiRegions = result.optJSONArray("poiRegions")
                    // Prefers the first poiRegions name; otherwise it takes the text before the
                    // first comma of sematic_description, so "A,B" gives "A".
                    val poi = if (poiRegions != null && poiRegions.length() > 0) {
                        poiRegions.optJSONObject(0).optString("name")
                    } else {
                        val sematicDescription = result.optString("sematic_description")
                        sematicDescription.split(",").let { split ->
                            if (split.isNotEmpty()) split.getOrNull(0).orEmpty() else ""
                        }
                    }
                    // street_number becomes house; this result goes straight back to the caller
                    // and is not cached.
                    return GeocoderResult(
                        country = addressComponent.optString("country"),
                        province = addressComponent.optString("province"),
                        city = addressComponent.optString("city"),
                        district = addressComponent.optString("district"),
                        town = addressComponent.optString("town"),
                        street = addressComponent.optString("street"),
                        house = addressComponent.optString("street_number"),
                        poi = poi
                    )
                } else {
                    return null
                }
            }
            // Reached when the code is not 200 or the body is empty.
            VLog.e("GPSGeocoderUtils", "fetchFromBaidu request failed cod= $responseCode")
            return null
        } catch (e: Exception) {
            VLog.e("GPSGeocoderUtils","fetchFromBaidu Network error",e)
            return null
        }
    }

    private fun queryCache(lat: Double, lng: Double, gpsType: Int, language: String): GeocoderResult? {
        val db = cacheHelper?.readableDatabase ?: return null
        // A coarse box of ±0.001 degrees (about 111 m of latitude) with strict bounds, restricted
        // to the same gpsType and language, with rows returned newest first.
        val cursor = db.query(
            "geocoder_cache",
            null,
            "lat > ? AND lat < ? AND lng > ? AND lng < ? AND gps_type = ? AND language = ?",
            arrayOf(
                (lat - 0.001).toString(),
                (lat + 0.001).toString(),
                (lng - 0.001).toString(),
                (lng + 0.001).toString(),
                gpsType.toString(),
                language
            ),
            null, null, "update_time DESC"
        )
        cursor.use {
            var minDistance = Double.MAX_VALUE
            var bestResult: GeocoderResult? = null
            while (it.moveToNext()) {
                val cachedLat = it.getDouble(it.getColumnIndexOrThrow("lat"))
                val cachedLng = it.getDouble(it.getColumnIndexOrThrow("lng"))
                val distance = haversineDistance(lat, lng, cachedLat, cachedLng)
                // Keeps the nearest row within 10 m. Because rows arrive newest first and the test
                // is strict, a tie keeps the newer row. Example: a point 0.00005° north is about
                // 5.6 m away and qualifies, while 0.0001° is about 11.1 m and does not.
                if (distance <= 10 && distance < minDistance) {
                    val jsonStr = it.getString(it.getColumnIndexOrThrow("result"))
                    bestResult = GeocoderResult.fromJson(jsonStr)
                    minDistance = distance
                }
            }
            return bestResult
        }
    }

    private fun fetchFromServer(
        url: String,
        lat: Double,
        lng: Double,
        gpsType: Int,
        language: String
    ): GeocoderResult? {
        // Build the full URL with query parameters
        val requestUrl = when {
            // Uses & when url already has a query string and ? otherwise, so a url ending in ?k=1
            // gets &lat=… appended.
            url.contains("?") -> "$url&lat=$lat&lng=$lng&gpsType=$gpsType&language=$language"
            else -> "$url?lat=$lat&lng=$lng&gpsType=$gpsType&language=$language"
        }

        return HttpRequest.get(requestUrl).apply {
            contentType("application/json")
        }.run {
            try {
                val responseCode = code()
                val result = body()

                if (responseCode == HttpURLConnection.HTTP_OK) {
                    // Because run is inline, this return leaves fetchFromServer directly. fromJson
                    // gives null unless the body carries error_code 0 and error_info.
                    return GeocoderResult.fromJson(result)
                } else {
                    VLog.e("GPSGeocoderUtils", "Server request failed cod= $responseCode url= $requestUrl")
                    null
                }
            } catch (e: Exception) {
                VLog.e("GPSGeocoderUtils", "Network error", e)
                null
            }
        }
    }

    private fun saveToCache(
        lat: Double, lng: Double, gpsType: Int, language: String,
        result: GeocoderResult
    ) {
        val db = cacheHelper?.writableDatabase ?: return

        // Wraps the result in the server's response shape so that queryCache can parse it with
        // fromJson, which rejects any error_code other than 0.
        val resultJson = JSONObject().apply {
            put("error_code", 0)
            put("error_info", JSONObject().apply {
                put("country", result.country)
                put("province", result.province)
                put("city", result.city)
                put("district", result.district)
                put("town", result.town)
                put("street", result.street)
                put("house", result.house)
                put("poi", result.poi)
            })
        }.toString()

        val values = ContentValues().apply {
            put("lat", lat)
            put("lng", lng)
            put("gps_type", gpsType)
            put("language", language)
            put("result", resultJson)
            // Drives both the newest-first lookup order and the oldest-first eviction.
            put("update_time", System.currentTimeMillis())
        }

        // The insert and the trim share one transaction, so a failure in either rolls back both.
        db.beginTransaction()
        try {
            db.insert("geocoder_cache", null, values)
            db.rawQuery("SELECT COUNT(*) FROM geocoder_cache", null).use { cursor ->
                if (cursor.moveToFirst()) {
                    val count = cursor.getInt(0)
                    // Deletes exactly the overflow, oldest first: with a limit of 100000 and
                    // 100003 rows, the 3 oldest rows go.
                    if (count > maxCacheSize){
                        db.execSQL(
                            "DELETE FROM geocoder_cache WHERE id IN " +
                                    "(SELECT id FROM geocoder_cache ORDER BY update_time ASC LIMIT ${count - maxCacheSize})"
                        )
                    }
                }
            }
            // Without this mark, endTransaction rolls back the insert and any deletion.
            db.setTransactionSuccessful()
        } catch (e: Exception) {
            VLog.e("GPSGeocoderUtils", "Save to cache failed", e)
        } finally {
            db.endTransaction()
        }
    }

    private fun haversineDistance(
        lat1: Double, lng1: Double,
        lat2: Double, lng2: Double
    ): Double {
        val dLat = Math.toRadians(lat2 - lat1)
        val dLng = Math.toRadians(lng2 - lng1)
        val a = sin(dLat / 2).pow(2) +
                cos(Math.toRadians(lat1)) *
                cos(Math.toRadians(lat2)) *
                sin(dLng / 2).pow(2)
        // Great-circle distance on a sphere with a radius of 6371000 m, so the result is in
        // meters, which matches the 10 m threshold in queryCache.
        return 2 * atan2(sqrt(a), sqrt(1 - a)) * 6371000 // meters
    }

    /**
     * Geocoding result data class
     */
    data class GeocoderResult(
        val country: String? = "",
        val province: String? = "",
        val city: String? = "",
        val district: String? = "",
        val town: String? = "",
        val street: String? = "",
        val house: String? = "",
        val poi: String? = ""
    ) {
        companion object {
            /**
             * A missing error_code defaults to -1 and is rejected. Missing fields inside
             * error_info become empty strings through optString. Malformed JSON is logged and
             * gives null instead of throwing.
             */
            fun fromJson(jsonStr: String): GeocoderResult? {
                return try {
                    val root = JSONObject(jsonStr)
                    if (root.optInt("error_code", -1) == 0) {
                        val info = root.optJSONObject("error_info") ?: return null
                        GeocoderResult(
                            country = info.optString("country"),
                            province = info.optString("province"),
                            city = info.optString("city"),
                            district = info.optString("district"),
                            town = info.optString("town"),
                            street = info.optString("street"),
                            house = info.optString("house"),
                            poi = info.optString("poi")
                        )
                    } else null
                } catch (e: Exception) {
                    VLog.e("GPSGeocoderUtils", "Parse JSON error", e)
                    null
                }
            }
        }

        /**
         * The single-line form that appears in the cache-hit and server log messages.
         */
        override fun toString(): String {
            return """country: $country province: $province city: $city district: $district town: $town street: $street house: $house poi: $poi
            """.trimIndent()
        }
    }
}
