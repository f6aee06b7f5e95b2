/*
 * Retries Bluetooth LE connections by MAC until one succeeds or is cancelled. startConnect records
 * a PendingConnection and starts a timer whose ticks call tryConnect. On success, tryConnect sets
 * MTU 503, removes the entry through finishConnection and calls back with the device. The map,
 * guarded by connectionLock, holds at most one request per MAC. Identity checks against it let
 * cancelConnect and cancelAllConnections stop work already in flight.
 */
package com.github.symevik;

import android.text.TextUtils;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.BleDevice;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.transport.model.RspMsg;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.callback.ResultAction;

import io.reactivex.Observable;
import io.reactivex.disposables.SerialDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class BluetoothBleAutoConnector implements IMsgObserver {
    private static final String TAG = "BluetoothBleAutoConnector";
    private final BluetoothOperator bleHelper;
    private final Object connectionLock = new Object();
    private final Map<String, PendingConnection> pendingConnections = new HashMap<>();

    public BluetoothBleAutoConnector(BluetoothOperator bleHelper) {
        this.bleHelper = bleHelper;
        // Registered under message id 143397, though msgArrival returns false for every message.
        AppLib.getInstance().devMgr.register(143397, this);
    }

    /**
     * Runs once per timer tick and rechecks ownership at each step, since a cancel may remove the
     * entry at any time.
     */
    private void tryConnect(final PendingConnection connection) {
        if (!isPending(connection)) {
            return;
        }
        // The guard lets the operator run its step only while this entry is still pending, and
        // holds the lock so a cancel cannot interleave with it.
        RspMsg connectRsp = bleHelper.connectBleByMac(connection.mac,action ->
        {
            synchronized (connectionLock) {
                if (pendingConnections.get(connection.mac) != connection) {
                    return false;
                }
                action.run();
                return true;
            }
        });
        // A failed connect or MTU change leaves the entry and timer in place, so the next tick
        // retries.
        if (!isPending(connection) || connectRsp.faultNo != 0) {
            return;
        }
        BleDevice bleDevice = BleManager.getInstance().isConnectedDevice(connection.mac);
        RspMsg mtuRsp = bleHelper.setMtu(bleDevice, 503);
        // finishConnection removes the entry and stops the timer. The callback fires only if this
        // call still owned the entry, so a cancelled request never reports success.
        if (mtuRsp.faultNo == 0 && finishConnection(connection) && connection.callback != null) {
            connection.callback.invoke(bleDevice);
        }
    }

    private boolean finishConnection(PendingConnection connection) {
        boolean flag;
        synchronized (connectionLock) {
            flag = pendingConnections.get(connection.mac) == connection;
            if (flag) {
                pendingConnections.remove(connection.mac);
            }
        }
        connection.disposable.dispose();
        return flag;
    }

    private boolean isPending(PendingConnection connection) {
        synchronized (connectionLock) {
            return pendingConnections.get(connection.mac) == connection;
        }
    }

    public void cancelAllConnections() {
        List<PendingConnection> connections;
        synchronized (connectionLock) {
            // Snapshot and clear under the lock, then dispose outside it.
            connections = new ArrayList<>(pendingConnections.values());
            pendingConnections.clear();
        }
        for (PendingConnection connection : connections) {
            connection.disposable.dispose();
        }
    }

    public void cancelConnect(String mac) {
        PendingConnection connection;
        synchronized (connectionLock) {
            connection = pendingConnections.remove(mac);
        }
        if (connection != null) {
            connection.disposable.dispose();
        }
    }

    public boolean startConnect(String mac, ResultAction<BleDevice> callback) {
        if (TextUtils.isEmpty(mac)) {
            VLog.e(TAG, "bleMac is empty");
            return false;
        }
        final PendingConnection connection = new PendingConnection(mac, callback);
        synchronized (connectionLock) {
            if (pendingConnections.containsKey(mac)) {
                return false;
            }
            pendingConnections.put(mac, connection);
        }
        // The first tick comes after 1 s, then every connect timeout plus 1 s: a 10000 ms timeout
        // gives ticks at 1, 12 and 23 s. observeOn delivers ticks one at a time, so attempts never
        // overlap. A timer error ends the request without a callback.
        connection.disposable.set(Observable.interval(1000L, BleManager.getInstance().getConnectOverTime() + 1000L, TimeUnit.MILLISECONDS)
                .observeOn(Schedulers.io()).subscribe(tick -> tryConnect(connection), e ->
        {
            finishConnection(connection);
            VLog.e(TAG,e);
        }));
        return true;
    }

    private static final class PendingConnection {
        final SerialDisposable disposable = new SerialDisposable();
        final String mac;
        final ResultAction callback;

        PendingConnection(String mac, ResultAction callback) {
            this.mac = mac;
            this.callback = callback;
        }
    }

    @Override
    public boolean msgArrival(int msgId, Object msgObj) {
        return false;
    }
}
