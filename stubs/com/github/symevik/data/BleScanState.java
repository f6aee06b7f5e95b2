// Stand-in for the BLE library's BleScanState (FastBle renamed, not served): whether a scan runs.
package com.github.symevik.data;

public enum BleScanState {
    STATE_IDLE, STATE_SCANNING
}
