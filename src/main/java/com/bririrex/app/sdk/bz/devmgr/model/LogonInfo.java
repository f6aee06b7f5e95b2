package com.bririrex.app.sdk.bz.devmgr.model;

/**
 * A phone's logon to a camera: the app sends its own on connecting and can read the camera's recent
 * ones (device_name, imei, logon_time, postion).
 */
public class LogonInfo {
    public String devName;
    public String imei;
    public String logonTime;
    public String logonPostion;

    @Override
    public String toString() {
        return "LogonInfo{devName=" + devName + ", imei=" + imei + ", logonTime=" + logonTime + ", logonPostion=" + logonPostion + "}";
    }
}
