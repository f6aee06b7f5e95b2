// Stand-in for the BLE library's BleWriteCallback (FastBle renamed, not served): progress and failure of a characteristic write.
package com.github.symevik.callback;

import com.github.symevik.exception.BleException;

public abstract class BleWriteCallback {
    public abstract void onWriteSuccess(int current, int total, byte[] justWrite);

    public abstract void onWriteFailure(BleException exception);
}
