/*
 * Maps a Device to one of seven status strings from its live Wi-Fi or BLE link, its AR flag and,
 * for 4G-capable devices, the last remote status kept by the devnet data layer.
 */
package com.bririrex.app.sdk.bz.devmgr;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devnet.model.DevnetStatus;

public final class DeviceStatusUtils {
    public static final String TYPE_CONNECTED = "connected";
    public static final String TYPE_AR_NAVIGATION = "ar_navigation";
    public static final String TYPE_DISCONNECTED = "disconnected";
    public static final String TYPE_STANDBY = "standby";
    public static final String TYPE_REMOTE = "remote";
    public static final String TYPE_PARKING = "parking";
    public static final String TYPE_OFFLINE = "offline";


    private DeviceStatusUtils() {}

    /**
     * 判断记录仪在线状态的类型
     *
     * @param searchVerify 为true时，支持4G的设备按最后一次远程状态细分
     * @return TYPE_* 中的一种状态类型
     */
    public static String determineStatusType(Device device, boolean searchVerify) {
        // A live local link always wins, so a connected device is never reported as remote,
        // parking, standby or offline.
        if (device.isConnectedWifiOrBle()) {
            return device.isOnArState ? TYPE_AR_NAVIGATION : TYPE_CONNECTED;
        } else {
            // Only here is stored status read, by devUuid; without 4G support or with searchVerify
            // false, a disconnected device is plainly TYPE_DISCONNECTED.
            if (device.isSupport4G() && searchVerify) {
                DevnetStatus lastStatus = AppLib.getInstance().devnetMgr.devnetDao.getLastStatus(device.devUuid);
                // No stored status yet counts as disconnected, not offline.
                if (lastStatus == null) {
                    return TYPE_DISCONNECTED;
                }
                // Flags are checked in priority order, so a status that is both remote-connected
                // and parking yields TYPE_REMOTE; TYPE_OFFLINE needs all three flags false.
                if (lastStatus.isRemoteConnect()) {
                    return TYPE_REMOTE;
                } else if (lastStatus.isRemoteParkingMonitoring()) {
                    return TYPE_PARKING;
                } else if (lastStatus.isSupportWakenByBox()) {
                    return TYPE_STANDBY;
                }
                return TYPE_OFFLINE;
            } else {
                return TYPE_DISCONNECTED;
            }
        }
    }

}
