/*
 * Parses semicolon-separated key:value replies into a map and checks whether a chunked event
 * reports its final chunk.
 */
package com.github.symevik;

import android.util.ArrayMap;

import com.bririrex.app.sdk.utils.NumberUtil;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.util.TextUtils;

import java.util.Collections;
import java.util.Map;

public class BleUtils {
    private static final String TAG = "BleUtils";

    public static Map<String, String> makeResponseObj(String response) {
        if (TextUtils.isEmpty(response)) return Collections.emptyMap();

        Map<String, String> responseObj = new ArrayMap<>();

        String[] keyValuePairs = response.split(";");
        for (String keyValuePari : keyValuePairs) {

            // Splits at the first colon only, so "a:b:c" gives key a and value b:c. Entries
            // without a colon are skipped, and a repeated key keeps its last value. Empty input
            // returns an immutable empty map.
            int keyValueSplitIndex = keyValuePari.indexOf(":");
            if (keyValueSplitIndex > -1) {
                String key = keyValuePari.substring(0, keyValueSplitIndex);
                String value = keyValuePari.substring(keyValueSplitIndex + 1);
                responseObj.put(key, value);
            }
        }

        return responseObj;
    }

    /**
     * Expects "start-end,total": "1-5,5" gives true, and "1-3,5" gives false. Input that throws
     * while splitting or parsing is logged and counts as finished, because flag stays true.
     */
    public static boolean splitEnd(String evt) {
        boolean flag = true;
        try {
            String[] data = evt.split(",");
            String[] range = data[0].split("-");
            // parsed only to validate the start index
            NumberUtil.str2Integer(range[0]);
            int totalIndex = NumberUtil.str2Integer(range[1]);
            int total = NumberUtil.str2Integer(data[1]);
            flag = (totalIndex == total);
        } catch (Exception e) {
            VLog.e(TAG, "splitEnd", e);
        }
        return flag;
    }
}
