// Missing part of the BLE library (FastBle renamed) joined to the app's BleDevice: scan progress and results.
package com.github.symevik.callback;

import com.bririrex.app.sdk.bz.devmgr.model.BleDevice;

import java.util.List;

public abstract class BleScanCallback {
    public abstract void onScanStarted(boolean success);

    public abstract void onScanning(BleDevice bleDevice);

    public abstract void onScanFinished(List<BleDevice> scanResultList);

    /** Every advertisement, including repeats of a device already reported. */
    public void onLeScan(BleDevice bleDevice) {
    }
}
