// Missing part of the BLE library (FastBle renamed) joined to the app's BleDevice: scan, connect and GATT
// read/write/indicate/MTU over android.bluetooth, with callbacks on the main thread.
package com.github.symevik;

import android.annotation.SuppressLint;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bririrex.app.sdk.bz.devmgr.model.BleDevice;
import com.github.symevik.callback.BleGattCallback;
import com.github.symevik.callback.BleIndicateCallback;
import com.github.symevik.callback.BleMtuChangedCallback;
import com.github.symevik.callback.BleReadCallback;
import com.github.symevik.callback.BleScanCallback;
import com.github.symevik.callback.BleWriteCallback;
import com.github.symevik.data.BleScanState;
import com.github.symevik.exception.BleException;
import com.github.symevik.scan.BleScanRuleConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

@SuppressLint("MissingPermission")
public class BleManager {
    private static final String TAG = "BleManager";
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final int SPLIT_SIZE = 20;
    private static final BleManager INSTANCE = new BleManager();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, Connection> connections = new ConcurrentHashMap<>();
    private Context context;
    private BluetoothAdapter adapter;
    private BleScanRuleConfig scanRule = new BleScanRuleConfig.Builder().build();
    private volatile BleScanState scanState = BleScanState.STATE_IDLE;
    private ScanCallback scanCallback;
    private boolean logEnabled;
    private int reConnectCount;
    private long reConnectInterval;
    private int operateTimeout = 5000;
    private long connectOverTime = 10000;
    private final MultipleBluetoothController controller = new MultipleBluetoothController();

    public static BleManager getInstance() {
        return INSTANCE;
    }

    public void init(Application app) {
        context = app.getApplicationContext();
        BluetoothManager bm = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        adapter = bm == null ? null : bm.getAdapter();
    }

    public BleManager enableLog(boolean enable) {
        logEnabled = enable;
        return this;
    }

    public BleManager setReConnectCount(int count, long intervalMs) {
        reConnectCount = Math.max(0, count);
        reConnectInterval = Math.max(0, intervalMs);
        return this;
    }

    public BleManager setOperateTimeout(int timeoutMs) {
        operateTimeout = timeoutMs;
        return this;
    }

    public long getConnectOverTime() {
        return connectOverTime;
    }

    public BluetoothAdapter getBluetoothAdapter() {
        return adapter;
    }

    public boolean isBlueEnable() {
        return adapter != null && adapter.isEnabled();
    }

    public void enableBluetooth() {
        if (adapter != null) adapter.enable();
    }

    private void log(String msg) {
        if (logEnabled) Log.i(TAG, msg);
    }

    // ---- scan ----

    public void initScanRule(BleScanRuleConfig config) {
        scanRule = config;
    }

    public BleScanState getScanSate() {
        return scanState;
    }

    /** Scans for the rule's time, reporting each new matching device, then the list. */
    public void scan(BleScanCallback callback) {
        BluetoothLeScanner scanner = isBlueEnable() ? adapter.getBluetoothLeScanner() : null;
        if (scanner == null || scanState == BleScanState.STATE_SCANNING) {
            callback.onScanStarted(false);
            return;
        }
        Map<String, BleDevice> found = new LinkedHashMap<>();
        scanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int type, ScanResult result) {
                BluetoothDevice d = result.getDevice();
                // Only the name rule filters results in this stub; the library's scan rule can
                // also filter by MAC address and by service UUIDs.
                if (!scanRule.matchesName(d.getName())) return;
                BleDevice device = new BleDevice(d);
                main.post(() -> {
                    callback.onLeScan(device);
                    if (!found.containsKey(device.getMac())) {
                        found.put(device.getMac(), device);
                        callback.onScanning(device);
                    }
                });
            }
        };
        scanState = BleScanState.STATE_SCANNING;
        scanner.startScan(scanCallback);
        callback.onScanStarted(true);
        main.postDelayed(() -> {
            if (stopScan()) callback.onScanFinished(new ArrayList<>(found.values()));
        }, scanRule.getScanTimeOut());
    }

    public void cancelScan() {
        stopScan();
    }

    private boolean stopScan() {
        if (scanState != BleScanState.STATE_SCANNING) return false;
        scanState = BleScanState.STATE_IDLE;
        BluetoothLeScanner scanner = adapter == null ? null : adapter.getBluetoothLeScanner();
        if (scanner != null && scanCallback != null) scanner.stopScan(scanCallback);
        scanCallback = null;
        return true;
    }

    // ---- connect ----

    public BluetoothGatt connect(String mac, BleGattCallback callback) {
        if (adapter == null || !BluetoothAdapter.checkBluetoothAddress(mac)) {
            callback.onConnectFail(null, new BleException(BleException.ERROR_CODE_OTHER, "Bluetooth unavailable or bad address: " + mac));
            return null;
        }
        return connect(new BleDevice(adapter.getRemoteDevice(mac)), callback);
    }

    public BluetoothGatt connect(BleDevice device, BleGattCallback callback) {
        if (!isBlueEnable()) {
            callback.onConnectFail(device, new BleException(BleException.ERROR_CODE_OTHER, "Bluetooth not enabled"));
            return null;
        }
        Connection old = connections.remove(device.getMac());
        if (old != null) old.close();
        Connection c = new Connection(device, callback, reConnectCount);
        connections.put(device.getMac(), c);
        callback.onStartConnect();
        return c.open();
    }

    public boolean isConnected(String mac) {
        Connection c = mac == null ? null : connections.get(mac);
        return c != null && c.connected;
    }

    public boolean isConnected(BleDevice device) {
        return device != null && isConnected(device.getMac());
    }

    public BleDevice isConnectedDevice(String mac) {
        Connection c = mac == null ? null : connections.get(mac);
        return c != null && c.connected ? c.device : null;
    }

    public List<BleDevice> getAllConnectedDevice() {
        List<BleDevice> list = new ArrayList<>();
        for (Connection c : connections.values()) if (c.connected) list.add(c.device);
        return list;
    }

    public void disconnect(BleDevice device) {
        if (device != null) controller.disconnectByMac(device.getMac());
    }

    public void disconnectAllDevice() {
        for (String mac : new ArrayList<>(connections.keySet())) controller.disconnectByMac(mac);
    }

    public MultipleBluetoothController getMultipleBluetoothController() {
        return controller;
    }

    /** The set of connections, closed by MAC. */
    public class MultipleBluetoothController {
        public void disconnectByMac(String mac) {
            Connection c = mac == null ? null : connections.remove(mac);
            if (c != null) c.disconnect();
        }
    }

    // ---- GATT operations ----

    private Connection ready(BleDevice device) {
        Connection c = device == null ? null : connections.get(device.getMac());
        return c != null && c.connected ? c : null;
    }

    private BluetoothGattCharacteristic characteristic(Connection c, String service, String chr) {
        BluetoothGattService s = c.gatt.getService(UUID.fromString(service));
        return s == null ? null : s.getCharacteristic(UUID.fromString(chr));
    }

    private static BleException error(String description) {
        return new BleException(BleException.ERROR_CODE_OTHER, description);
    }

    public void write(BleDevice device, String service, String chr, byte[] data, BleWriteCallback callback) {
        write(device, service, chr, data, true, callback);
    }

    /** Writes data, split into 20-byte packets when split is set, reporting each packet. */
    public void write(BleDevice device, String service, String chr, byte[] data, boolean split, BleWriteCallback callback) {
        Connection c = ready(device);
        BluetoothGattCharacteristic ch = c == null ? null : characteristic(c, service, chr);
        if (ch == null || data == null) {
            callback.onWriteFailure(error(c == null ? "device not connected" : data == null ? "no data" : "characteristic not found"));
            return;
        }
        List<byte[]> packets = new ArrayList<>();
        int size = split ? SPLIT_SIZE : Math.max(1, data.length);
        for (int i = 0; i < data.length; i += size) packets.add(Arrays.copyOfRange(data, i, Math.min(data.length, i + size)));
        if (packets.isEmpty()) packets.add(new byte[0]);
        c.writeNext(ch, packets, 0, callback);
    }

    public void read(BleDevice device, String service, String chr, BleReadCallback callback) {
        Connection c = ready(device);
        BluetoothGattCharacteristic ch = c == null ? null : characteristic(c, service, chr);
        if (ch == null) {
            callback.onReadFailure(error(c == null ? "device not connected" : "characteristic not found"));
            return;
        }
        c.readCallbacks.put(ch.getUuid(), callback);
        if (!c.gatt.readCharacteristic(ch)) {
            c.readCallbacks.remove(ch.getUuid());
            callback.onReadFailure(error("gatt readCharacteristic fail"));
        } else {
            c.timeout(() -> {
                BleReadCallback cb = c.readCallbacks.remove(ch.getUuid());
                if (cb != null) cb.onReadFailure(new BleException(BleException.ERROR_CODE_TIMEOUT, "read timeout"));
            });
        }
    }

    /**
     * The indication request has no timeout here: if the descriptor write never completes, the
     * callback gets neither success nor failure. The library fails the request once the operate
     * timeout has passed.
     */
    public void indicate(BleDevice device, String service, String chr, BleIndicateCallback callback) {
        Connection c = ready(device);
        BluetoothGattCharacteristic ch = c == null ? null : characteristic(c, service, chr);
        BluetoothGattDescriptor desc = ch == null ? null : ch.getDescriptor(CLIENT_CONFIG);
        if (desc == null) {
            callback.onIndicateFailure(error(c == null ? "device not connected" : "characteristic or descriptor not found"));
            return;
        }
        c.indicateCallbacks.put(ch.getUuid(), callback);
        c.gatt.setCharacteristicNotification(ch, true);
        desc.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
        if (!c.gatt.writeDescriptor(desc)) {
            c.indicateCallbacks.remove(ch.getUuid());
            callback.onIndicateFailure(error("gatt writeDescriptor fail"));
        }
    }

    public boolean stopIndicate(BleDevice device, String service, String chr, boolean useCharacteristicDescriptor) {
        Connection c = ready(device);
        BluetoothGattCharacteristic ch = c == null ? null : characteristic(c, service, chr);
        if (ch == null) return false;
        c.indicateCallbacks.remove(ch.getUuid());
        boolean ok = c.gatt.setCharacteristicNotification(ch, false);
        BluetoothGattDescriptor desc = useCharacteristicDescriptor ? ch.getDescriptor(CLIENT_CONFIG) : null;
        if (desc != null) {
            desc.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            ok &= c.gatt.writeDescriptor(desc);
        }
        return ok;
    }

    /**
     * No range check is made on the requested size here, unlike the library, which rejects a size
     * above 512 or below 23 before asking the device.
     */
    public void setMtu(BleDevice device, int mtu, BleMtuChangedCallback callback) {
        Connection c = ready(device);
        if (c == null) {
            callback.onSetMTUFailure(error("device not connected"));
            return;
        }
        c.mtuCallback = callback;
        if (!c.gatt.requestMtu(mtu)) {
            c.mtuCallback = null;
            callback.onSetMTUFailure(error("gatt requestMtu fail"));
        }
    }

    /** One device's GATT link and the callbacks of its pending operations. */
    private class Connection extends BluetoothGattCallback {
        final BleDevice device;
        final BleGattCallback gattCallback;
        final Map<UUID, BleReadCallback> readCallbacks = new ConcurrentHashMap<>();
        final Map<UUID, BleIndicateCallback> indicateCallbacks = new ConcurrentHashMap<>();
        final Map<UUID, Runnable> writeContinuations = new ConcurrentHashMap<>();
        volatile BleMtuChangedCallback mtuCallback;
        volatile BluetoothGatt gatt;
        volatile boolean connected;
        volatile boolean activeDisconnect;
        int retriesLeft;

        Connection(BleDevice device, BleGattCallback callback, int retries) {
            this.device = device;
            this.gattCallback = callback;
            this.retriesLeft = retries;
        }

        BluetoothGatt open() {
            gatt = adapter.getRemoteDevice(device.getMac()).connectGatt(context, false, this, BluetoothDevice.TRANSPORT_LE);
            main.postDelayed(() -> {
                if (!connected && connections.get(device.getMac()) == this) fail("connect timeout", BleException.ERROR_CODE_TIMEOUT);
            }, connectOverTime);
            return gatt;
        }

        void timeout(Runnable onTimeout) {
            main.postDelayed(onTimeout, operateTimeout);
        }

        void close() {
            if (gatt != null) gatt.close();
            gatt = null;
            connected = false;
        }

        void disconnect() {
            activeDisconnect = true;
            if (gatt != null) gatt.disconnect();
        }

        void fail(String why, int code) {
            close();
            if (retriesLeft-- > 0 && connections.get(device.getMac()) == this) {
                log("reconnect " + device.getMac() + " after " + why);
                main.postDelayed(this::open, reConnectInterval);
                return;
            }
            connections.remove(device.getMac(), this);
            gattCallback.onConnectFail(device, new BleException(code, why));
        }

        /**
         * Writes have no timeout in this stub: a packet that is never acknowledged leaves its
         * continuation waiting. The library fails such a write once the operate timeout has
         * passed.
         */
        void writeNext(BluetoothGattCharacteristic ch, List<byte[]> packets, int index, BleWriteCallback callback) {
            byte[] packet = packets.get(index);
            ch.setValue(packet);
            writeContinuations.put(ch.getUuid(), () -> {
                callback.onWriteSuccess(index + 1, packets.size(), packet);
                if (index + 1 < packets.size()) writeNext(ch, packets, index + 1, callback);
            });
            if (gatt == null || !gatt.writeCharacteristic(ch)) {
                writeContinuations.remove(ch.getUuid());
                callback.onWriteFailure(error("gatt writeCharacteristic fail"));
            }
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            main.post(() -> {
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    if (!g.discoverServices()) fail("discoverServices fail", BleException.ERROR_CODE_GATT);
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    if (connected) {
                        connected = false;
                        connections.remove(device.getMac(), this);
                        g.close();
                        gattCallback.onDisConnected(activeDisconnect, device, g, status);
                    } else if (!activeDisconnect) {
                        fail("connect fail, status " + status, BleException.ERROR_CODE_GATT);
                    } else {
                        g.close();
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            main.post(() -> {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    connected = true;
                    gattCallback.onConnectSuccess(device, g, status);
                } else {
                    fail("discover services fail, status " + status, BleException.ERROR_CODE_GATT);
                }
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic ch, int status) {
            Runnable next = writeContinuations.remove(ch.getUuid());
            if (next != null) main.post(next);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic ch, int status) {
            BleReadCallback cb = readCallbacks.remove(ch.getUuid());
            if (cb == null) return;
            byte[] value = ch.getValue();
            main.post(() -> {
                if (status == BluetoothGatt.GATT_SUCCESS) cb.onReadSuccess(value);
                else cb.onReadFailure(new BleException(BleException.ERROR_CODE_GATT, "read status " + status));
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic ch) {
            BleIndicateCallback cb = indicateCallbacks.get(ch.getUuid());
            byte[] value = ch.getValue();
            if (cb != null) main.post(() -> cb.onCharacteristicChanged(value));
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            BleIndicateCallback cb = indicateCallbacks.get(d.getCharacteristic().getUuid());
            if (cb == null || !Arrays.equals(d.getValue(), BluetoothGattDescriptor.ENABLE_INDICATION_VALUE)) return;
            main.post(() -> {
                if (status == BluetoothGatt.GATT_SUCCESS) cb.onIndicateSuccess();
                else cb.onIndicateFailure(new BleException(BleException.ERROR_CODE_GATT, "indicate status " + status));
            });
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            BleMtuChangedCallback cb = mtuCallback;
            mtuCallback = null;
            if (cb == null) return;
            main.post(() -> {
                if (status == BluetoothGatt.GATT_SUCCESS) cb.onMtuChanged(mtu);
                else cb.onSetMTUFailure(new BleException(BleException.ERROR_CODE_GATT, "mtu status " + status));
            });
        }
    }
}
