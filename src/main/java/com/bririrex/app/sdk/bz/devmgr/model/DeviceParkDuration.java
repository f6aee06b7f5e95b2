package com.bririrex.app.sdk.bz.devmgr.model;

import com.bririrex.vcameraclient.R;

/**
 * The parking recording durations a camera can offer, as it names them (supportParkingDuration).
 */
public enum DeviceParkDuration {
    MIN_15("15m", R.string.parking_duration_15m),
    HOUR_1("1h", R.string.parking_duration_1h),
    HOUR_6("6h", R.string.parking_duration_6h),
    HOUR_12("12h", R.string.parking_duration_12h),
    HOUR_24("24h", R.string.parking_duration_24h),
    HOUR_48("48h", R.string.parking_duration_48h),
    INFINITE("infinite", R.string.parking_duration_infinite);

    private final String time;
    private final int nameResId;

    DeviceParkDuration(String time, int nameResId) {
        this.time = time;
        this.nameResId = nameResId;
    }

    /** The duration the camera names so, or null for one the app doesn't know. */
    public static DeviceParkDuration timeValueOf(String time) {
        if (time == null) {
            return null;
        }
        String t = time.trim().toLowerCase();
        for (DeviceParkDuration d : values()) {
            if (d.time.equals(t)) {
                return d;
            }
        }
        return null;
    }

    public int getNameResId() {
        return nameResId;
    }
}
