// Missing part of the BLE library (FastBle renamed): watches the Bluetooth adapter, drops every BLE link when it turns
// off and tells the app's screens that wait for it (bluetooth_adapter_state_on / off).
package com.github.symevik;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bririrex.app.sdk.contast.LiveEventBusConst;
import com.bririrex.app.sdk.utils.LiveEventBusUtils;

public class BluetoothMonitorReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (!BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) return;
        int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
        if (state == BluetoothAdapter.STATE_TURNING_OFF || state == BluetoothAdapter.STATE_OFF) {
            BleManager.getInstance().disconnectAllDevice();
        }
        if (state == BluetoothAdapter.STATE_ON) {
            LiveEventBusUtils.post(LiveEventBusConst.BLUETOOTH_ADAPTER_STATE_ON);
        } else if (state == BluetoothAdapter.STATE_OFF) {
            LiveEventBusUtils.post(LiveEventBusConst.BLUETOOTH_ADAPTER_STATE_OFF);
        }
    }
}
