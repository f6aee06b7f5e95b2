/*
 * Helpers for the upload code: a sleep that keeps the interrupt status, the device API level, and
 * a test for http(s) addresses.
 */
package com.beltetix.cloudutils;

import android.os.Build;

/**
 * Small helpers of the cloud upload code.
 */
public class Utils {

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Sets the flag again, because catching InterruptedException clears it.
            Thread.currentThread().interrupt();
        }
    }

    public static int getSDKInt() {
        return Build.VERSION.SDK_INT;
    }

    public static boolean isNetworkUrl(String url) {
        if (url == null) {
            return false;
        }
        String u = url.trim().toLowerCase();
        return u.startsWith("http://") || u.startsWith("https://");
    }
}
