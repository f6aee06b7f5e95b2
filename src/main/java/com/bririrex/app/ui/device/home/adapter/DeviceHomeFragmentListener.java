/*
 * Callback interface for the device screen, adding device-list change notifications to the
 * album-list callbacks.
 */
package com.bririrex.app.ui.device.home.adapter;

import com.bririrex.app.sdk.bz.devmgr.model.Device;

import java.util.List;

/**
 * 设备界面回调监听
 */
public interface DeviceHomeFragmentListener extends AbsAlbumListDisplayListener{

    void deviceListChanger(List<Device> list);
}
