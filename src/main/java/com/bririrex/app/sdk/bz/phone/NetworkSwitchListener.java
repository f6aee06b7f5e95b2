package com.bririrex.app.sdk.bz.phone;

import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.phone.handler.WifiHandler;

/**
 * Told by NetworkMgr when the phone's network switches between a camera's Wi-Fi and the internet.
 */
public interface NetworkSwitchListener {

    void onCameraWifiConnected(Device device);

    void onCameraWifiDisconnected(boolean isActive);

    void onInternetConnected(WifiHandler wifiHandler);
}
