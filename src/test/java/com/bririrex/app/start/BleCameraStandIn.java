package com.bririrex.app.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Test-only stand-in for a BLE camera (a device), through Robolectric's Bluetooth shadows. It advertises under the
 * name and address that the test gives (a result of the phone's LE scans) and takes the phone's GATT connection with
 * the camera's services: commands 0000fd01 (write 2a00, indicate 2a01), settings fff0 (fff1, fff2, fff8) and files
 * fd02 (2a02). Each JSON command written on 2a00 ({"name": {params}}) is answered, once the app has turned the
 * indication of 2a01 on, with {"name": answer}, from the info that the test gives: a query with the info's entry of
 * that name (the Wi-Fi account base64-coded, as the camera sends it), any other command is kept and answered with
 * error_code 0. A phone that the camera doesn't know is asked to authorize (the info's "guide"): its login waits
 * until the user confirms on the camera (confirm()), and then the camera knows the phone's imei. The settings and
 * file services answer nothing (no settings frames or ride tracks here). Switched off, it takes no connection.
 */
public final class BleCameraStandIn implements ShadowBluetoothDevice.BluetoothGattConnectionInterceptor {
    private static final UUID COMMANDS = uuid("fd01");
    private static final UUID WRITE = uuid("2a00");
    private static final UUID INDICATE = uuid("2a01");
    private static final UUID CLIENT_CONFIG = uuid("2902");

    /** What the app wrote, by command name (the last of each). */
    final Map<String, JSONObject> got = new ConcurrentHashMap<>();
    private final ExecutorService camera = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "ble camera stand-in");
        t.setDaemon(true);
        return t;
    });
    private final BluetoothDevice device;
    private final JSONObject info;
    private final Set<String> knownPhones = new HashSet<>();
    private volatile boolean on = true;
    /** What comes up with the camera's Wi-Fi, when the app switches it on (the test's hotspot for the phone). */
    volatile Runnable wifiOn;
    private BluetoothGatt link;
    private String loginWaiting;

    /** The camera of this BLE name and address, answering from info; it advertises to the phone's scans. */
    BleCameraStandIn(Application app, String name, String address, JSONObject info) {
        device = advertise(app, name, address);
        this.info = info;
        shadowOf(device).setGattConnectionInterceptor(this);
    }

    /** Another BLE device near the phone: only its advertisement. */
    static BluetoothDevice advertise(Application app, String name, String address) {
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        BluetoothDevice d = adapter.getRemoteDevice(address);
        shadowOf(d).setName(name);
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(d, null, -50, System.nanoTime()));
        return d;
    }

    void switchOn(boolean on) {
        this.on = on;
    }

    /** The user confirms on the camera the phone's login that waits. */
    void confirm() {
        camera.execute(() -> {
            if (loginWaiting != null) {
                knownPhones.add(loginWaiting);
                indicate("API_Login", "{\"result\":0}");
            }
        });
    }

    @Override
    public void onNewGattConnection(BluetoothGatt gatt) {
        if (!on) {
            return;
        }
        Link shadow = Shadow.extract(gatt);
        shadow.camera = this;
        shadow.gatt = gatt;
        for (BluetoothGattService s : new BluetoothGattService[] {
                service("fd01", "2a01", "2a00"), service("fff0", "fff1", "fff2", "fff8"), service("fd02", "2a02")}) {
            shadow.addDiscoverableService(s);
            shadow.allowCharacteristicNotification(s.getCharacteristics().get(0));
        }
        camera.execute(() -> {
            link = gatt;
            shadow.notifyConnection(device.getAddress());
        });
    }

    /** A service: its characteristic that indicates first, then those that the phone writes. */
    private static BluetoothGattService service(String id, String indicate, String... writes) {
        BluetoothGattService s = new BluetoothGattService(uuid(id), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(uuid(indicate),
                BluetoothGattCharacteristic.PROPERTY_INDICATE, BluetoothGattCharacteristic.PERMISSION_READ);
        c.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE));
        s.addCharacteristic(c);
        for (String w : writes) {
            s.addCharacteristic(new BluetoothGattCharacteristic(uuid(w), BluetoothGattCharacteristic.PROPERTY_WRITE
                    | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        }
        return s;
    }

    /** A command the app wrote on the command characteristic. */
    private void took(BluetoothGatt gatt, byte[] value) {
        String text = new String(value, StandardCharsets.UTF_8);
        camera.execute(() -> {
            if (gatt != link || !text.startsWith("{")) {
                return;
            }
            try {
                JSONObject command = new JSONObject(text);
                String name = command.keys().next();
                JSONObject params = command.optJSONObject(name) == null ? new JSONObject() : command.getJSONObject(name);
                got.put(name, params);
                String imei = params.optString("imei");
                if (name.equals("API_QueryGuide")) {
                    indicate(name, "{\"guide\":" + (knownPhones.contains(imei) ? 0 : info.optInt("guide")) + "}");
                } else if (name.equals("API_Login")) {
                    loginWaiting = imei;
                } else if (name.equals("API_QueryWifiSsidPwd")) {
                    String account = new JSONObject().put(name, info.getJSONObject(name)).toString();
                    indicate(name, JSONObject.quote(Base64.encodeToString(account.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP)));
                } else {
                    if (name.equals("API_SetWifiSwitch") && "on".equals(params.optString("value")) && wifiOn != null) {
                        wifiOn.run();
                    }
                    indicate(name, info.has(name) ? info.getJSONObject(name).toString() : "{\"error_code\":0}");
                }
            } catch (JSONException e) {
                throw new AssertionError("the camera can't read " + text, e);
            }
        });
    }

    /** {name: answer} on the command service's indication, if the app turned it on. */
    private void indicate(String name, String answer) {
        BluetoothGattCharacteristic c = link.getService(COMMANDS).getCharacteristic(INDICATE);
        ShadowBluetoothGatt shadow = Shadow.extract(link);
        if (!shadow.isConnected() || !Arrays.equals(c.getDescriptor(CLIENT_CONFIG).getValue(),
                BluetoothGattDescriptor.ENABLE_INDICATION_VALUE)) {
            return;
        }
        String text = "{\"" + name + "\":" + answer + "}";
        System.out.println("[ble camera] " + name + " -> " + text);
        byte[] value = text.getBytes(StandardCharsets.UTF_8);
        c.setValue(value);
        shadow.getGattCallback().onCharacteristicChanged(link, c, value);
    }

    private static UUID uuid(String id) {
        return UUID.fromString("0000" + id + "-0000-1000-8000-00805f9b34fb");
    }

    /** The phone's GATT link, through which the camera takes what the app writes. */
    @Implements(BluetoothGatt.class)
    public static class Link extends ShadowBluetoothGatt {
        private BleCameraStandIn camera;
        private BluetoothGatt gatt;

        @Implementation
        @Override
        protected boolean writeCharacteristic(BluetoothGattCharacteristic c) {
            boolean written = super.writeCharacteristic(c);
            if (written && camera != null && c.getUuid().equals(WRITE)) {
                camera.took(gatt, c.getValue());
            }
            return written;
        }
    }
}
