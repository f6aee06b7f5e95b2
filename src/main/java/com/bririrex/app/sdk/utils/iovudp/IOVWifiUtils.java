package com.bririrex.app.sdk.utils.iovudp;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.utils.VLog;

import java.util.List;
import java.util.Locale;

/**
 * Cameras reached through a car's own hotspot (IOV: the Banma car machine, or the AMap car box).
 * Such a device keeps two Wi-Fi identities: its own (ssid) and the car hotspot's
 * (thirdDeviceSsid/Bssid/Pwd, thirdDeviceIp = the camera's address on that hotspot); which one is
 * in which field is switched with swap.
 */
public class IOVWifiUtils {
    private static final String TAG = "IOVWifiUtils";

    /** SSID heads of the car hotspots: 0-1 IOV (Banma car machine), 2-3 AMap car box. */
    public static final String[] isSpourtHot = {"IOV", "iov", "amap", "AMAP"};

    public static final int ERR_NOT_ON_HOTSPOT = -1;
    public static final int ERR_NO_DEVICE_IP = -2;

    private static boolean startsWithAny(String ssid, int from, int to) {
        if (ssid == null) {
            return false;
        }
        String s = ssid.replace("\"", "").trim().toLowerCase(Locale.US);
        for (int i = from; i <= to; i++) {
            if (s.startsWith(isSpourtHot[i].toLowerCase(Locale.US))) {
                return true;
            }
        }
        return false;
    }

    public static boolean isSsidStartsWithIOV(Device dev) {
        return dev != null && startsWithAny(dev.ssid, 0, 1);
    }

    public static boolean isThirdSsidStartsWithIOV(Device dev) {
        return dev != null && startsWithAny(dev.thirdDeviceSsid, 0, 1);
    }

    public static boolean isSsidStartsWithAmap(Device dev) {
        return dev != null && startsWithAny(dev.ssid, 2, 3);
    }

    public static boolean isThirdSsidStartsWithAmap(Device dev) {
        return dev != null && startsWithAny(dev.thirdDeviceSsid, 2, 3);
    }

    /** Whether the SSID is one of the car hotspots. */
    public static boolean isSupportHotsport(String ssid) {
        return startsWithAny(ssid, 0, isSpourtHot.length - 1);
    }

    /** The device is reached (or paired) through a car hotspot. */
    public static boolean isIOV(Device dev) {
        if (dev == null) {
            return false;
        }
        return isSupportHotsport(dev.ssid) || isSupportHotsport(dev.thirdDeviceSsid)
                || (dev.params != null && dev.params.pairInfo != null
                && (dev.params.pairInfo.isBanMaBind() || dev.params.pairInfo.isAMapBind()));
    }

    /** Exchanges the device's own Wi-Fi identity with the car hotspot's. */
    public static void swap(Device dev) {
        String ssid = dev.ssid;
        dev.ssid = dev.thirdDeviceSsid;
        dev.thirdDeviceSsid = ssid;
        String bssid = dev.bssid;
        dev.bssid = dev.thirdDeviceBssid;
        dev.thirdDeviceBssid = bssid;
        String pwd = dev.wifiPwd;
        dev.wifiPwd = dev.thirdDevicePwd;
        dev.thirdDevicePwd = pwd;
    }

    /**
     * For a device behind a car hotspot: checks that the phone is on that hotspot and points the
     * device at its address there. 0 when the device can be reached (always for other devices).
     */
    public static int getThirdPartyWifi(Device dev) {
        if (!isIOV(dev)) {
            return 0;
        }
        String hotspot = isSupportHotsport(dev.ssid) ? dev.ssid : dev.thirdDeviceSsid;
        String current = currentSsid();
        if (hotspot == null || current == null || !current.equals(hotspot)) {
            VLog.v(TAG, "phone on " + current + ", device hotspot " + hotspot);
            return ERR_NOT_ON_HOTSPOT;
        }
        if (TextUtils.isEmpty(dev.thirdDeviceIp)) {
            return ERR_NO_DEVICE_IP;
        }
        dev.ipAddrStr = dev.thirdDeviceIp;
        return 0;
    }

    /** The broadcast address of the phone's Wi-Fi network ("0.0.0.255" when not connected). */
    public static String getBroadcastIpAddress() {
        WifiManager wm = wifiManager();
        DhcpInfo dhcp = wm == null ? null : wm.getDhcpInfo();
        int ip = dhcp == null ? 0 : dhcp.ipAddress;
        int mask = dhcp == null || dhcp.netmask == 0 ? 0x00FFFFFF : dhcp.netmask;
        int broadcast = (ip & mask) | ~mask;
        return (broadcast & 0xFF) + "." + ((broadcast >> 8) & 0xFF) + "." + ((broadcast >> 16) & 0xFF)
                + "." + ((broadcast >> 24) & 0xFF);
    }

    /** Whether the device's car hotspot is in the phone's last Wi-Fi scan. */
    public static boolean wifiIsNearby(Device dev) {
        WifiManager wm = wifiManager();
        if (dev == null || wm == null) {
            return false;
        }
        String hotspot = isSupportHotsport(dev.ssid) ? dev.ssid : dev.thirdDeviceSsid;
        if (hotspot == null) {
            return false;
        }
        List<ScanResult> results = wm.getScanResults();
        if (results != null) {
            for (ScanResult r : results) {
                if (hotspot.equals(r.SSID)) {
                    return true;
                }
            }
        }
        VLog.v(TAG, hotspot + " not nearby");
        return false;
    }

    private static WifiManager wifiManager() {
        Context ctx = AppLib.getInstance().appContext;
        return ctx == null ? null : (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    private static String currentSsid() {
        WifiManager wm = wifiManager();
        WifiInfo info = wm == null ? null : wm.getConnectionInfo();
        return info == null || info.getSSID() == null ? null : info.getSSID().replace("\"", "").trim();
    }
}
