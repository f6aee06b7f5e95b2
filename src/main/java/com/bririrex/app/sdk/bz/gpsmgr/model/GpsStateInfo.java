/*
 * Holds a location provider status and a signal value that defaults to 3; isOk is true only for
 * LocationProvider.AVAILABLE.
 */
package com.bririrex.app.sdk.bz.gpsmgr.model;

import android.location.LocationProvider;

/**
 * gps状态信息
 */
public class GpsStateInfo {
    public int state;
    public int signal=3;

    public GpsStateInfo() {
    }

    public GpsStateInfo(int state) {
        this.state = state;
    }

    public boolean isOk(){
        return state == LocationProvider.AVAILABLE;
    }
}
