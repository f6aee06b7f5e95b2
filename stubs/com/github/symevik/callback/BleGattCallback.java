// Missing part of the BLE library (FastBle renamed) joined to the app's BleDevice: connection state callbacks.
package com.github.symevik.callback;

import android.bluetooth.BluetoothGatt;

import com.bririrex.app.sdk.bz.devmgr.model.BleDevice;
import com.github.symevik.exception.BleException;

public abstract class BleGattCallback {
    public abstract void onStartConnect();

    public abstract void onConnectFail(BleDevice bleDevice, BleException exception);

    public abstract void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status);

    public abstract void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status);
}
