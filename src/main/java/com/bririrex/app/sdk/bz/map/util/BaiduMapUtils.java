package com.bririrex.app.sdk.bz.map.util;

import android.content.Context;

import com.baidu.mapapi.SDKInitializer;
import com.bririrex.app.sdk.utils.VLog;

/**
 * Starts the Baidu map SDK once for the app (after the user accepted the privacy terms).
 */
public class BaiduMapUtils {
    private static final String TAG = "BaiduMapUtils";
    private static volatile boolean inited;

    public static synchronized void init(Context context) {
        if (inited || context == null) {
            return;
        }
        try {
            SDKInitializer.setAgreePrivacy(context.getApplicationContext(), true);
            SDKInitializer.initialize(context.getApplicationContext());
            inited = true;
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
    }
}
