/*
 * Throttles repeated actions by keeping, per action type, a window start time and a call count in
 * the app's private SharedPreferences, then reports each call to a ResultCallback as allowed or
 * refused. Within this class only the Wi-Fi scan event uses it, and only on Android 9 (P) and
 * later.
 */
package com.bririrex.app.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.bririrex.app.sdk.utils.callback.ResultCallback;

public class LimitUtils {

    /**
     * Per-type rate limiter kept in the app's private SharedPreferences. The callback gets the
     * count before this call. It fails once that count reaches maxCount inside the window, so
     * maxCount 4 allows counts 0 through 3 before the first failure.
     */
    private static void execute(Context context, String type, long timeInterval, int maxCount, final ResultCallback<Integer, Integer> callback) {
        String keyTimestamp = "app_limit_timestamp_" + type;
        String keyTime = "app_limit_time_" + type;
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        long timestamp = sharedPreferences.getLong(keyTimestamp, 0);
        int time = sharedPreferences.getInt(keyTime, 0);
        long now = System.currentTimeMillis();
        // A zero timestamp means no window was ever stored for this type, so the call is allowed
        // and opens a window with count 1.
        if (timestamp == 0) {
            callback.onSuccess(time);
            sharedPreferences.edit().putLong(keyTimestamp, now).putInt(keyTime, 1).apply();
        } else {
            // Inside the window the count rises even when the call is refused, so refused calls
            // keep it at or above maxCount until the window ends.
            if (now - timestamp <= timeInterval) {
                if (time >= maxCount) {
                    callback.onFailure(time);
                } else {
                    callback.onSuccess(time);
                }
                sharedPreferences.edit().putInt(keyTime, time + 1).apply();
            } else {
                // Once the window has passed, the call is allowed and starts a new window at count
                // 1, though the callback still gets the old stored count.
                callback.onSuccess(time);
                sharedPreferences.edit().putLong(keyTimestamp, now).putInt(keyTime, 1).apply();
            }
        }
    }

    public static void executeWiFiScanEvent(Context context, final ResultCallback<Integer, Integer> callback) {
        //2分钟内最多只允许扫描4次
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.P) {
            execute(context, "wifi_scan", 2 * 60 * 1000, 4, callback);
        }else {
            // Before Android 9 nothing is stored or counted, and every call succeeds with 0.
            callback.onSuccess(0);
        }
    }

}
