/*
 * Throttles clicks app-wide with one shared timestamp, so a click anywhere blocks all clicks for
 * 800 ms. Example: clicks at 10000, 10500 and 10800 ms give true, false, true, because rejected
 * clicks don't move the timestamp.
 */
package com.bririrex.app.ui.util;

import android.os.SystemClock;

/**
 * 防止快速重复点击
 */
public class QuickClickUtils {
    private static final long MIN_CLICK_INTERVAL = 800L;
    private static long lastClickTime;

    /**
     * 距上次可点击的点击超过间隔时返回 true 并记下这次点击
     */
    public static synchronized boolean isClickable() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_CLICK_INTERVAL) {
            return false;
        }
        lastClickTime = now;
        return true;
    }
}
