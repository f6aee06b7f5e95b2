// Stand-in for the BLE library's BleMtuChangedCallback (FastBle renamed, not served): result of an MTU request.
package com.github.symevik.callback;

import com.github.symevik.exception.BleException;

public abstract class BleMtuChangedCallback {
    public abstract void onSetMTUFailure(BleException exception);

    public abstract void onMtuChanged(int mtu);
}
