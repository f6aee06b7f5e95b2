/*
 * Helpers for a single device: look it up, build GeneralParam values, send a parameter change, and
 * read its radar state. modifyDeviceParam sends over the connection when the device is connected
 * and over BLE otherwise. Either way it reports 0 or an error code to the same callback.
 */
package com.bririrex.app.ui.util;

import android.annotation.SuppressLint;

import com.github.symevik.BluetoothBleMgr;
import com.github.symevik.callback.BleWriteCallback;
import com.github.symevik.exception.BleException;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devmgr.model.DeviceParamInfo;
import com.bririrex.app.sdk.bz.devmgr.model.GeneralParam;
import com.bririrex.app.sdk.bz.devmgr.model.StateReport;
import com.bririrex.app.sdk.bz.devmgr.service.DeviceService;
import com.bririrex.app.sdk.utils.AsyncUtils;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.sdk.utils.callback.DataResponseCallback;

public class DeviceUtils {

    /**
     * get device by uuid and bssid
     * @param uuid
     * @param bssid
     * @return
     */
    public static Device getDevice(String uuid, String bssid) {
        return AppLib.getInstance().devMgr.getDevByUuidAndBssid(uuid, bssid);
    }
    /**
     * get params
     * @param key
     * @param index
     * @param values
     * @param keys
     * @return
     */
    public static GeneralParam getParams(String key, int index, int[] values, String[] keys) {
        // The index is mapped through values and keys by JsonUtils.turnInt2String to get the
        // string that is sent.
        return new GeneralParam.Builder().param(key, JsonUtils.turnInt2String(index, values, keys)).build();
    }

    public static GeneralParam getCommonParams(String key, boolean value) {
        // true is sent as "on", false as "off".
        return new GeneralParam.Builder().param(key, value ? "on" : "off").build();
    }

    /**
     * modify device param
     * @param device
     * @param param
     * @param responseCallback
     */
    @SuppressLint("StaticFieldLeak")
    public static void modifyDeviceParam(Device device,GeneralParam param
            , DataResponseCallback<Integer> responseCallback) {
        DeviceService bs = AppLib.getInstance().devMgr;
        // device must not be null. The connected path runs generalSaveParams off the main thread
        // and passes its faultNo to the callback.
        if(device.isConnected) {
            AsyncUtils.execute(() -> bs.generalSaveParams(device,param).faultNo, responseCallback);
        } else {
            AsyncUtils.runOnBg(()-> BluetoothBleMgr.getInstance().writeSettingData(param, new BleWriteCallback() {
                @Override
                public void onWriteSuccess(int current, int total, byte[] justWrite) {
                    // Reported once, after the last packet of a split write.
                    if (current == total) {
                        responseCallback.onDataResponse(0);
                    }
                }

                @Override
                public void onWriteFailure(BleException exception) {
                    // A BLE failure reports the exception's code instead of 0.
                    responseCallback.onDataResponse(exception.getCode());
                }
            }));
        }
    }

    /**
     * get radar level
     * @return
     */
    public static int getRadar(Device dev){
        if (dev != null) {
            DeviceParamInfo params = dev.params;
            if (params != null) {
                StateReport stateReport = params.stateReport;
                if (stateReport != null) {
                    return stateReport.getRadar();
                }
            }
        }
        // Returns -1 when the device, its params or its state report is missing.
        return -1;
    }

    public static boolean isSupportAiRadar(Device dev) {
        int rader = getRadar(dev);
        // Radar counts as supported when the level is known and not 2, or when the device reports
        // radar video. dev must not be null, because a null dev reaches isRadarVideo.
        return (rader != -1 && rader != 2) || dev.isRadarVideo();
    }
    /**
     * 是否是车载设备
     * @param dev
     * @return
     */
    public static boolean isCarDevice(Device dev) {
        // dev must not be null; car devices are those with devApiType 3.
        return dev.devApiType == 3;
    }
}
