package com.bririrex.app.sdk.bz.devmgr;

import com.bririrex.app.sdk.bz.devmgr.model.Device;

/**
 * Told by DeviceService when a camera becomes connected or drops off.
 */
public interface IDeviceStateListener {

    void connected(Device device);

    void disconnected(Device device);
}
