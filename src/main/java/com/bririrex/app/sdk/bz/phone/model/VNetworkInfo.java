package com.bririrex.app.sdk.bz.phone.model;

import android.net.wifi.WifiInfo;

/**
 * The phone's Wi-Fi as it was before the app joined a camera, to be restored afterwards.
 */
public class VNetworkInfo {
    public boolean isWifiEnable;
    public WifiInfo wifiInfo;

    @Override
    public String toString() {
        return "VNetworkInfo{isWifiEnable=" + isWifiEnable + ", wifiInfo=" + wifiInfo + "}";
    }
}
