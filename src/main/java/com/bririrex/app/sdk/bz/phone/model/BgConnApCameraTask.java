package com.bririrex.app.sdk.bz.phone.model;

import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.phone.NetworkConnectListener;
import com.bririrex.app.sdk.utils.VLog;

/**
 * NetworkMgr's background reconnect to the camera's hotspot. It runs until it ends or is cancelled
 * (a task without a device never runs).
 */
public class BgConnApCameraTask extends NetworkConnectListener {
    private static final String TAG = "BgConnApCameraTask";

    private final Device device;
    private volatile boolean isCancel;

    public BgConnApCameraTask(Device device) {
        this.device = device;
        this.isCancel = device == null;
    }

    public void cancelTask() {
        isCancel = true;
    }

    public boolean isTaskCancel() {
        return isCancel;
    }

    @Override
    public boolean onPreConn(boolean isConnected, boolean isLaunch) {
        // Already on the camera, or cancelled before starting: nothing to do.
        if (isConnected || isCancel) {
            isCancel = true;
            return true;
        }
        return false;
    }

    @Override
    public boolean onConnecting() {
        return isCancel;
    }

    @Override
    public void onException(int errCode) {
        VLog.i(TAG, "background connect " + (device == null ? null : device.ssid) + " failed: " + errCode);
    }

    @Override
    public void onConnectResult(boolean success, boolean isLaunch) {
        VLog.i(TAG, "background connect " + (device == null ? null : device.ssid) + " result: " + success);
        isCancel = true;
    }
}
