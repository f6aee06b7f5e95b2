/*
 * Describes a Wi-Fi network by SSID, BSSID and password, optionally filled from a Device, and
 * treats two entries as the same network when their BSSIDs match.
 */
package com.bririrex.app.sdk.bz.hicar.model;

import android.net.Network;
import android.text.TextUtils;

import com.bririrex.app.sdk.bz.devmgr.model.Device;

import java.io.Serializable;

public class HicarWifiInfo implements Serializable {
    private static final long serialVersionUID = 5339093057614547998L;
    
    public String ssid = "";
    public String bssid = "";
    public String wifiPwd = "1234567890";
    /**
     * These fields are transient, so after deserialization network is null and isConnected is
     * false.
     */
    public transient Network network;
    public transient boolean isConnected = false;
    
    public HicarWifiInfo() {
    }
    
    public HicarWifiInfo(Device dev) {
        if(dev != null) {
            ssid = dev.ssid;
            bssid = dev.bssid;
        }
    }
    
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        
        HicarWifiInfo wifiInfo = (HicarWifiInfo)obj;
        // Two entries whose BSSIDs are both null or empty count as equal, whatever their SSIDs.
        if(TextUtils.isEmpty(bssid) && TextUtils.isEmpty(wifiInfo.bssid)) {
            return true;
        }
        
        // An empty BSSID never matches a non-empty one.
        if(TextUtils.isEmpty(bssid)) {
            return false;
        }
        
        return bssid.equals(wifiInfo.bssid);
    }

    @Override
    public String toString() {
        return "[HicarWifiInfo]{SSID:"+ssid+" ,BSSID:"+bssid+" ,isConnected:"+isConnected+"}";
    }
}
