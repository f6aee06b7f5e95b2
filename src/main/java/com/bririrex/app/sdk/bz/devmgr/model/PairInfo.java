/*
 * Holds pairing data: a device type code and the device SSID. Two checks map type 1 and type 2 to
 * the two binding kinds.
 */
package com.bririrex.app.sdk.bz.devmgr.model;

/**
 * 配对信息
 */

public class PairInfo {
    /**
     * The default -1 makes both isBanMaBind and isAMapBind return false until a type is assigned.
     */
    public int deviceType = -1;//设备类型，1代表斑马，2代表AMap
    public String deviceSsid = "";//设备的ssid

    /**
     * 是否为斑马仪绑定
     */
    public boolean isBanMaBind() {
        return deviceType == 1;
    }

    /**
     * 是否为AMap绑定
     */
    public boolean isAMapBind() {
        return deviceType == 2;
    }

    @Override
    public String toString() {
        return "PairInfo{" +
                "deviceType=" + deviceType +
                ", deviceSsid='" + deviceSsid + '\'' +
                '}';
    }
}
