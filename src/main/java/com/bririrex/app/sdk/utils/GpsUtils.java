/*
 * Turns coordinates into VLocationInfo address records. The public transLocation validates the
 * point and goes through transLocationByCahce, which converts it with getByGpsType(0), queries
 * GPSGeocoderUtils in the app language and copies the returned fields, keeping the caller's own
 * coordinates and gpsType. Two further paths call Baidu reverse geocoding and Google Geocoding
 * over HTTP. Each builds a query URL, returns null on a non-2xx or empty reply or a failed status,
 * and passes one result object to a parser that returns null unless isAddressValid accepts it.
 * isValid is a separate range check on raw latitude and longitude.
 */
package com.bririrex.app.sdk.utils;

import com.baidu.mapapi.model.LatLng;
import com.bririrex.app.sdk.VSDK;
import com.bririrex.app.sdk.bz.gpsmgr.model.VLocationInfo;
import com.bririrex.app.sdk.bz.map.modle.VLatLng;
import com.bririrex.app.sdk.bz.usermgr.ServerApiV1;
import com.bririrex.app.sdk.transport.impl.http.HttpRequest;
import com.bririrex.app.sdk.transport.utils.GPSGeocoderUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * GPS相关工具类，主要是多个地图类型的gps, 以及地址数据来源的转换
 * 
 */
public class GpsUtils {
    public static final String TAG = "GpsUtils";

    /**
     * 解析百度地址信息
     * @param result 地址json信息
     * @return 地址信息
     */
    private static VLocationInfo phraseBaiduResultAddrs(JSONObject result) {
        // Fields are filled only where the JSON has them. A null result leaves the info empty, and
        // it is still passed to isAddressValid below.
        VLocationInfo locInfo = new VLocationInfo();
        if (result != null) {
            locInfo.address = StringUtils.removeNull(result.optString("formatted_address"));
            JSONArray poiInfoArray = result.optJSONArray("poiRegions");
            // The POI is the name of the first poiRegions entry when there is one. Otherwise it is
            // the text before the first comma of sematic_description, so "A,B" gives "A". An empty
            // description splits to [""], which makes the POI "".
            if (poiInfoArray != null && poiInfoArray.length() > 0) {
                locInfo.poi = poiInfoArray.optJSONObject(0).optString("name");
            } else {
                String desStr = StringUtils.removeNull(result.optString("sematic_description"));
                String[] desArray = desStr.split(",");
                if (desArray.length > 0) {
                    locInfo.poi = desArray[0];
                }
            }
            // optInt returns 0 when cityCode is absent, and the optDouble calls below return NaN
            // for a missing lat or lng.
            locInfo.cityCode = result.optInt("cityCode");
            JSONObject addrInfo = result.optJSONObject("addressComponent");
            if (addrInfo != null) {
                locInfo.country = StringUtils.removeNull(addrInfo.optString("country"));
                locInfo.province = StringUtils.removeNull(addrInfo.optString("province"));
                locInfo.city = StringUtils.removeNull(addrInfo.optString("city"));
                locInfo.district = StringUtils.removeNull(addrInfo.optString("district"));
                locInfo.street = StringUtils.removeNull(addrInfo.optString("street"));
                locInfo.street_number = StringUtils.removeNull(addrInfo.optString("street_number"));
                locInfo.town = StringUtils.removeNull(addrInfo.optString("town"));
            }
            JSONObject locationInfo = result.optJSONObject("location");
            if (locationInfo != null) {
                locInfo.latitude = locationInfo.optDouble("lat");
                locInfo.longitude = locationInfo.optDouble("lng");
            }
        }
        // Both parsers end with this check, so a caller receives either an address that passes
        // isAddressValid or null.
        if (locInfo.isAddressValid()) {
            return locInfo;
        } else {
            return null;
        }
    }

    /**
     * 解析谷歌地址信息
     * @param result 地址json信息
     * @return 地址信息
     */
    private static VLocationInfo phraseGoogleResultAddrs(JSONObject result) {
        VLocationInfo locInfo = new VLocationInfo();
        if (result != null) {
            locInfo.address = StringUtils.removeNull(result.optString("formatted_address"));
            JSONArray addrInfoArray = result.optJSONArray("address_components");
            // Only the first entry of each component's types array decides which field it fills. A
            // later component of the same type overwrites an earlier one. street_number is tested
            // in its own if, outside the else-if chain.
            for (int i = 0; i < addrInfoArray.length(); i++) {
                JSONObject addrInfo = addrInfoArray.optJSONObject(i);
                String typeStr = addrInfo.optJSONArray("types").optString(0);
                if ("street_number".equals(typeStr)) {
                    locInfo.street_number = StringUtils.removeNull(addrInfo.optString("short_name"));
                } 
                if ("route".equals(typeStr)) {
                    locInfo.street = StringUtils.removeNull(addrInfo.optString("short_name"));
                } else if ("sublocality_level_1".equals(typeStr)) {
                    locInfo.district = StringUtils.removeNull(addrInfo.optString("short_name"));
                } else if ("locality".equals(typeStr)) {
                    locInfo.city = StringUtils.removeNull(addrInfo.optString("short_name"));
                } else if ("administrative_area_level_1".equals(typeStr)) {
                    locInfo.province = StringUtils.removeNull(addrInfo.optString("short_name"));
                } else if ("country".equals(typeStr)) {
                    locInfo.country = StringUtils.removeNull(addrInfo.optString("long_name"));
                    // A long country name of more than 10 characters is replaced by its
                    // short_name. For example, "United States" has 13 characters, so the short
                    // form is stored instead.
                    if (locInfo.country.length() > 10) {
                        locInfo.country = StringUtils.removeNull(addrInfo.optString("short_name"));
                    }
                }
            }
        }
        if (locInfo.isAddressValid()) {
            return locInfo;
        } else {
            return null;
        }
    }

    /**
     * 通过缓存接口，从逆地址编码url上获取地址信息
     * @param vlatlng  gps信息
     * @return 获取的gps地址信息
     */
    public static VLocationInfo transLocation(VLatLng vlatlng) {
        VLocationInfo locationInfo;
        // A null or invalid point returns null before any lookup is made.
        if (vlatlng == null || !vlatlng.isValid()) {
            return null;
        }
        locationInfo = transLocationByCahce(vlatlng);
        return locationInfo;
    }

    /**
     * 通过百度api，从逆地址编码url上获取地址信息
     * @param locale  以哪种语言解析这个地址，默认应用语言
     * @param latLng 要查询的gps信息
     * @return 获取的gps地址信息
     */
    private static VLocationInfo transLocationByBaidu(Locale locale, LatLng latLng) {
        try {
            // The locale is not sent to Baidu. It is only recorded on the returned info, and it
            // falls back to the app language when null.
            locale = locale == null ? LanguageUtils.getAppLanguage() : locale;
            Map<String, String> requestParams = new HashMap<String, String>();
            requestParams.put("location", latLng.latitude + "," + latLng.longitude);
            requestParams.put("output", "json");
            requestParams.put("ak", VSDK.BAIDU_GEOCODING_AK);
            requestParams.put("extensions_poi", "1");
            String requestUrl = HttpRequest.append("https://api.map.baidu.com/reverse_geocoding/v3/",
                    requestParams);
            HttpRequest request = HttpRequest.get(requestUrl);
            int rcode = request.code();
            String rbody = request.body();
            VLog.v(TAG, " query baidu result:" + rbody + " rcode:" + rcode);
            if ((rcode < 200 || rcode >= 300) || StringUtils.isEmpty(rbody)) {
                return null;
            }
            JSONObject result = new JSONObject(rbody);
            // 检查返回值
            if (!result.optString("status").equalsIgnoreCase("OK")
                    && result.optInt("status") != 0) {
                return null;
            }
            VLocationInfo locInfo = phraseBaiduResultAddrs(result.optJSONObject("result"));
            if (locInfo == null) {
                return null;
            }
            // This path stamps gpsType 1 on the result, while the cache path copies the caller's
            // gpsType.
            locInfo.gpsType = 1;
            locInfo.locale = locale;
            return locInfo;
        } catch (Exception e) {
            VLog.e(TAG, e);
            return null;
        }
    }

    /**
     * 通过缓存接口，从逆地址编码url上获取地址信息
     * @param vlatlng  gps信息
     * @return 获取的gps地址信息
     */
    private static VLocationInfo transLocationByCahce(VLatLng vlatlng) {
        // The lookup uses the point converted to type 0, but the info returned still carries the
        // caller's unconverted latitude, longitude and gpsType.
        VLatLng baiduLatLng = vlatlng.getByGpsType(0);
        GPSGeocoderUtils.GeocoderResult gi = GPSGeocoderUtils.getInstance().getGeocoderInfo(
                ServerApiV1.QUERY_LOCATION_GEOCODER, baiduLatLng.latitude,
                baiduLatLng.longitude, 0, LanguageUtils.getAppLanStr());
        if (gi == null) {
            return null;
        }
        VLocationInfo locInfo = new VLocationInfo();
        locInfo.country = gi.getCountry();
        locInfo.province = gi.getProvince();
        locInfo.city = gi.getCity();
        locInfo.district = gi.getDistrict();
        locInfo.street = gi.getStreet();
        locInfo.street_number = gi.getHouse();
        locInfo.poi = gi.getPoi();
        locInfo.latitude = vlatlng.latitude;
        locInfo.longitude = vlatlng.longitude;
        locInfo.gpsType = vlatlng.gpsType;
        locInfo.locale = LanguageUtils.getAppLanguage();
        locInfo.getAddress();
        return locInfo;
    }

    /**
     * 通过谷歌api，从逆地址编码url上获取地址信息
     * @param locale  以哪种语言解析这个地址，默认应用语言
     * @param vlatlng  要查询的gps信息
     * @return 获取的gps地址信息
     */
    private static VLocationInfo transLocationByGoogle(Locale locale, VLatLng vlatlng) {
        try {
            // The query uses the Google-converted coordinates, and these converted values are what
            // get stored on the result. The language parameter is locale.toString(), for example
            // "zh_CN".
            com.google.android.gms.maps.model.LatLng latLng = vlatlng.getGoogle();
            double latitude = latLng.latitude;
            double longitude = latLng.longitude;
            locale = locale == null ? LanguageUtils.getAppLanguage() : locale;
            Map<String, String> requestParams = new HashMap<String, String>();
            requestParams.put("latlng", latitude + "," + longitude);
            requestParams.put("sensor", "false");
            requestParams.put("language", locale.toString());
            requestParams.put("key", VSDK.GOOGLE_GEOCODING_AK);
            String requestUrl = HttpRequest
                    .append("https://maps.googleapis.com/maps/api/geocode/json", requestParams);
            HttpRequest request = HttpRequest.get(requestUrl);
            int rcode = request.code();
            String rbody = request.body();
            VLog.v(TAG, " query google result:" + rbody + " rcode:" + rcode);
            if ((rcode < 200 || rcode >= 300) || StringUtils.isEmpty(rbody)) {
                return null;
            }
            JSONObject result = new JSONObject(rbody);
            // 检查返回值
            if (!result.optString("status").equalsIgnoreCase("OK")) {
                return null;
            }
            VLocationInfo locInfo = null;
            JSONArray results = result.optJSONArray("results");
            // Only the first result is parsed. A missing results array throws, and the catch below
            // turns that into null.
            if (results.length() > 0) {
                locInfo = phraseGoogleResultAddrs(results.getJSONObject(0));
            }
            if (locInfo != null) {
                locInfo.latitude = latitude;
                locInfo.longitude = longitude;
                locInfo.gpsType = vlatlng.gpsType;
                locInfo.locale = locale;
            }
            return locInfo;
        } catch (Exception e) {
            VLog.e(TAG, e);
            return null;
        }
    }

    public static boolean isValid(double latitude, double longitude) {
        // Exactly (0, 0) is treated as no fix. The bounds are inclusive at ±91 and ±181, so a
        // latitude of 91.0 passes while 91.5 fails.
        if (latitude == 0 && longitude == 0) {
            return false;
        } else if (latitude > 91 || latitude < -91) {
            return false;
        } else if (longitude > 181 || longitude < -181) {
            return false;
        }
        return true;
    }

}
