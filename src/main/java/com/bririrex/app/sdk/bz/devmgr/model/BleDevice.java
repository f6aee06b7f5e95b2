package com.bririrex.app.sdk.bz.devmgr.model;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;

/**
 * A camera found over BLE (scan result or connected peer). Two are the same device when their MAC
 * addresses are.
 */
public class BleDevice {

    private final BluetoothDevice device;
    private final String mac;
    private final String name;

    @SuppressLint("MissingPermission")
    public BleDevice(BluetoothDevice device) {
        this.device = device;
        this.mac = device.getAddress();
        String n = null;
        try {
            n = device.getName();
        } catch (SecurityException e) {
            // Without the connect permission the name is unknown.
        }
        this.name = n;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public String getMac() {
        return mac;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        return o instanceof BleDevice && mac != null && mac.equals(((BleDevice) o).mac);
    }

    @Override
    public int hashCode() {
        return mac == null ? 0 : mac.hashCode();
    }

    @Override
    public String toString() {
        return "BleDevice{mac=" + mac + ", name=" + name + "}";
    }
}
