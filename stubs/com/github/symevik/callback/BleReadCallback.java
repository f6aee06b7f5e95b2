// Stand-in for the BLE library's BleReadCallback (FastBle renamed, not served): result of a characteristic read.
package com.github.symevik.callback;

import com.github.symevik.exception.BleException;

public abstract class BleReadCallback {
    public abstract void onReadSuccess(byte[] data);

    public abstract void onReadFailure(BleException exception);
}
