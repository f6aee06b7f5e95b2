package com.bririrex.app.sdk.bz.devmgr;

import com.bririrex.app.sdk.bz.devmgr.model.Device;

/**
 * Registered with DeviceService by those who check a camera's firmware for an update.
 */
public interface IDeviceUpdateListener {

    void checkDeviceUpdate(Device device);
}
