/*
 * Background task that switches the device's super-download mode on or off through the device
 * manager, then logs the requested state and the result.
 */
package com.bririrex.app.ui.handlerview.album;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;

public final class SuperDownloadRunnable extends VRunnable {

    private final String TAG = "SuperDownloadRunnable";
    Device device;
    boolean openSuperDownload = false;

    public SuperDownloadRunnable(String name, Device device, boolean openSuperDownload) {
        super(name);
        this.device = device;
        this.openSuperDownload = openSuperDownload;
    }

    @Override
    public void vrun() {
        // Applies the setting to the device's current connection. The boolean result is only
        // logged; it is never returned or retried.
        boolean result = AppLib.getInstance().devMgr.setSuperDownloadEnable(device.getCurConnectDev(), openSuperDownload);
        VLog.v(TAG, "isOpenSuperDownload = "+openSuperDownload+", result = "+result);
    }
}
