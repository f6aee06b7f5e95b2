// Stand-in for the BLE library's BleOtaManager (not served): keeps the device an OTA may run on and watches the
// Bluetooth adapter for it, dropping the target when Bluetooth goes off.
package com.github.symevik.ota;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

public class BleOtaManager {
    private static final String TAG = "BleOtaManager";
    private static final BleOtaManager INSTANCE = new BleOtaManager();
    private Context context;
    private volatile String targetMac;

    private final BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
            if (state == BluetoothAdapter.STATE_OFF) {
                Log.w(TAG, "Bluetooth off, OTA target dropped: " + targetMac);
                targetMac = null;
            }
        }
    };

    public static BleOtaManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context, String mac) {
        unregisterReceiver();
        this.context = context.getApplicationContext();
        this.targetMac = mac;
        this.context.registerReceiver(stateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    public String getTargetMac() {
        return targetMac;
    }

    public synchronized void unregisterReceiver() {
        if (context == null) return;
        try {
            context.unregisterReceiver(stateReceiver);
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "unregisterReceiver: " + e.getMessage());
        }
        context = null;
        targetMac = null;
    }
}
