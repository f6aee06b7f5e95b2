/*
 * Integer codes for device series and capability categories; the series run 1 to 9, the screen
 * categories use 16 and 17, and connection or pairing kinds run 18 to 24.
 */
package com.bririrex.app.sdk.bz.devmgr;

public interface DeviceSeriesConst {
    int COMMON_SERIES = 1;
    int R_SERIES = 2;
    int S_SERIES = 3;
    int MIX_SERIES = 4;
    int MINI_SERIES = 5;

    /**
     * X系列
     */
    int X_SERIES = 6;
    int M_SERIES = 7;
    int EAGLES_A_SERIES = 8;
    int MOLA_SERIES = 9;

    int REAR_DEVICE_SERIES = 18;
    int BLE_DEVICE_SERIES = 19;
    int BLUETOOTH_DEVICE_SERIES = 20;
    int HI_LINK_DEVICE_SERIES = 21;

    int HUAWEI_HICAR = 22;
    int HUAWEI_HICAR_NOT_SUPPORT_TRANSPORT = 23; // 华为hicar设备，但不支持传输
    int RIDE_DEVICE_SERIES = 24;

    int WITH_SCREEN_SERIES = 17;
    int NO_SCREEN_SERIES = 16;

}
