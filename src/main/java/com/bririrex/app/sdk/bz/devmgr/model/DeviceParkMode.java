package com.bririrex.app.sdk.bz.devmgr.model;

import com.bririrex.vcameraclient.R;

/**
 * The parking modes a camera can offer, named by the keys it reports (supportParkingMode,
 * parkingModeACC). Recording modes have a recording duration to choose.
 */
public enum DeviceParkMode {
    normal(R.string.parking_mode_normal, R.string.parking_mode_normal_desc, true),
    timelapse(R.string.parking_mode_timelapse, R.string.parking_mode_timelapse_desc, true),
    aovtimelapse(R.string.parking_mode_timelapse_aov, R.string.parking_mode_timelapse_aov_desc, true),
    hibernate(R.string.parking_mode_hibernate, R.string.parking_mode_hibernate_desc, false),
    shutdown(R.string.parking_mode_shutdown, R.string.parking_mode_shutdown_desc, false);

    private final int nameResId;
    private final int descResId;
    private final boolean supportDuration;

    DeviceParkMode(int nameResId, int descResId, boolean supportDuration) {
        this.nameResId = nameResId;
        this.descResId = descResId;
        this.supportDuration = supportDuration;
    }

    /** The key the camera knows the mode by. */
    public String getKey() {
        return name();
    }

    public int getNameResId() {
        return nameResId;
    }

    public int getDescResId() {
        return descResId;
    }

    public boolean isSupportDuration() {
        return supportDuration;
    }
}
