// Stand-in for the BLE library's BleIndicateCallback (FastBle renamed, not served): indication set-up and incoming values.
package com.github.symevik.callback;

import com.github.symevik.exception.BleException;

public abstract class BleIndicateCallback {
    public abstract void onIndicateSuccess();

    public abstract void onIndicateFailure(BleException exception);

    public abstract void onCharacteristicChanged(byte[] data);
}
