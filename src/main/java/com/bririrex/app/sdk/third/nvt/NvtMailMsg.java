package com.bririrex.app.sdk.third.nvt;

/**
 * Notifications that an NVT camera sends by itself.
 */
public enum NvtMailMsg {
    /** Another phone logged in to the camera */
    OTHER_USER_LOGIN,
    WIFIAPP_RET_DISCONNET,
    WIFIAPP_RET_POWER_OFF,
    WIFIAPP_RET_BATTERY_LOW,
    WIFIAPP_RET_MOVIE_SLOW,
    WIFIAPP_RET_MOVIE_WR_ERROR,
    WIFIAPP_RET_MOVIE_FULL,
    REC_STARTED,
    REC_STOPPED
}
