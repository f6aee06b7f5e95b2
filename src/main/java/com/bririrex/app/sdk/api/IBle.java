package com.bririrex.app.sdk.api;

import com.bririrex.app.sdk.bz.devmgr.model.Device;

import org.json.JSONObject;

/**
 * ble通信接口
 *
 */
public interface IBle {

    /**
     * ble写指令回调
     * @param dev
     * @param absApi
     * @param content
     */
    public void writeCallBack(Device dev, AbsApi absApi, JSONObject content);

    /**
     * 设备是否连接上了
     * @param dev
     * @return
     */
    public boolean isConnectDevice(Device dev);
}
