/*
 * Gets current weather for a location. It reads a province, city and county list from a bundled
 * asset, picks the county code that matches the address, and requests that code's weather over
 * HTTP. It copies temp2 and weather from the reply into a WeatherInfo. A null address, an
 * unparsable list, a non-200 status or any logged exception gives null.
 */
package com.bririrex.app.sdk.utils;

import android.content.Context;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.bririrex.app.sdk.bz.gpsmgr.model.VLocationInfo;
import com.bririrex.app.sdk.bz.gpsmgr.model.WeatherInfo;
import com.bririrex.app.sdk.transport.impl.http.HttpRequest;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 天气 util
 * 
 */
public class WeatherUtil {

    private static final String TAG = "WeatherUtil";
    /**
     * Asset read and parsed again on every call.
     */
    private static final String CHINA_CITY_LIST_FILE = "ChinaCityList.json";

    /**
     * 根据地址查询当前天气
     */
    public static WeatherInfo fetchWeatherInfoByAddress(Context context, VLocationInfo address) {
        VLog.d(TAG, "address:" + address);
        if (address == null) {
            return null;
        }
        BufferedReader reader = null;
        try {
            // The reader is closed in finally even when reading or parsing fails.
            reader = new BufferedReader(new InputStreamReader(context.getAssets().open(CHINA_CITY_LIST_FILE)));
            StringBuilder jsonString = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                jsonString.append(line);
            }
            ObjectMapper mapper = JsonUtils.getObjectMapper();
            // A null list from JsonUtils ends the lookup with null.
            List<WeatherInfo.ChinaProvince> provinceList = JsonUtils.toObjectList(mapper, jsonString.toString(),
                    ArrayList.class, WeatherInfo.ChinaProvince.class);
            if (provinceList == null) {
                return null;
            }
            // Never null: when nothing matches, the fixed default code is returned.
            String code = findCodeByProvinceList(address, provinceList);
            HttpRequest request = HttpRequest.get(String.format("http://www.weather.com.cn/data/cityinfo/%s.html", code));
            // Only HTTP 200 is parsed; other statuses fall through to return null.
            if (request.code() == HttpURLConnection.HTTP_OK) {
                String result = request.body();
                VLog.d(TAG, " query temperature result:" + result);
                JSONObject json = new JSONObject(result);
                // A missing key throws JSONException, which the catch below turns into null.
                JSONObject info = json.getJSONObject("weatherinfo");
                WeatherInfo weatherInfo = new WeatherInfo();
                weatherInfo.setTemperature(info.getString("temp2"));
                weatherInfo.setWeather(info.getString("weather"));
                return weatherInfo;
            }
        } catch (Exception ex) {
            VLog.e(TAG, ex);
        } finally {
            IoUtils.closeSilently(reader);
        }
        return null;
    }

    /**
     * Find the city code for the given address, or the default code if none matches
     */
    private static String findCodeByProvinceList(VLocationInfo address, List<WeatherInfo.ChinaProvince> provinces) {
        // Narrows in order: a province matched against address.province, then a city against
        // address.city, then the first county whose name appears in the full address. The first
        // match in list order wins. Any exception, such as a null city list, is logged and the
        // default is used.
        try {
            String mostDetailedAddress = address.getAddress();
            for (WeatherInfo.ChinaProvince province : provinces) {
                if (StringUtils.contains(address.province, province.name)) {
                    for (WeatherInfo.ChinaProvince.ChinaCity city : province.city) {
                        if (StringUtils.contains(address.city, city.name)) {
                            for (WeatherInfo.ChinaProvince.ChinaCounty county : city.county) {
                                if (mostDetailedAddress.contains(county.name))
                                // 返回前面两位是区域前缀,china city county
                                {
                                    return county.code.substring(2);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            VLog.e(TAG, ex);
        }
        // Default for chinese
        return "101010100";
    }
}
