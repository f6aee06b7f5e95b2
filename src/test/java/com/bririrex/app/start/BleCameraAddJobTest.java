package com.bririrex.app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.location.LocationManager;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.transport.constant.NetworkContast;
import com.bririrex.app.ui.activity.BleAuthorizedActivity;
import com.bririrex.app.ui.activity.WebActivity;
import com.bririrex.app.ui.util.NetworkUtils;
import com.bririrex.vcameraclient.R;
import com.github.symevik.BluetoothBleMgr;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Adding a camera over Bluetooth, from the cameras tab's Add (after the first start's notification request, it asks
 * for location, which the user allows): with Bluetooth off, the add screen asks to turn it on, and once it is on its
 * scan finds no camera (only a device of another name is near), its Bluetooth title's help mark and row open the
 * Bluetooth help, its scan row scans again, and after this second empty scan the help tip under the mark opens the help;
 * the BLE camera ({@link BleCameraStandIn}) is switched on and the user taps its
 * series, whose scan lists it by its BLE name; a tap connects, but once the camera does not answer and the app
 * shows its own timeout message. Then the camera answers: it asks the phone to authorize, the user confirms on
 * the camera, the app reads the camera's Wi-Fi account and base info over BLE, adds it, switches its Wi-Fi on and
 * connects to it there (the camera stand-in of stubs/camera), where it keeps its BLE address, and shows it on the
 * cameras tab.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BleCameraStandIn.Link.class)
public class BleCameraAddJobTest {
    private static final String NAME = "DDP0105A1";
    private static final String ADDRESS = "0C:1A:2B:3C:4D:5E";
    /** The camera's uuid, as the camera stand-in of stubs/camera reports it (its MAC and 2026CAM). */
    private static final String UUID = CameraSteps.BSSID.replace(":", "").toUpperCase() + "2026CAM";

    @Rule
    public final TemporaryFolder tmp = new TemporaryFolder();
    private final StartHost host = new StartHost();
    private final CameraSteps camera = new CameraSteps();

    @After
    public void tearDown() {
        camera.stopCamera();
        host.close();
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    // The help tip's text is read on the drawn screen.
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void scanConnectAuthorizeAndAdd() throws Exception {
        host.prepare();
        Activity main = host.reachMain(false);
        // The first start's notification request answered: the Add's later request (location, below) is asked too.
        JobSteps.answerNotificationExplanation(host, main);
        // A new process makes BluetoothBleMgr's singleton with its own services; in this JVM an earlier test's
        // program may have made it with that program's.
        BluetoothBleMgr ble0 = BluetoothBleMgr.getInstance();
        ble0.devMgr = AppLib.getInstance().devMgr;
        ble0.devMgr.iBle = ble0.bleHelper;
        camera.startCamera(NetworkContast.HTTP_PORT, tmp.newFolder("sd"), "--btmac", ADDRESS);
        CameraSteps.phoneAllowsMediaAndBluetooth(host.app);
        shadowOf((LocationManager) host.app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        BluetoothAdapter adapter = ((BluetoothManager) host.app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        BleCameraStandIn.advertise(host.app, "Headphones", "0C:1A:2B:00:00:01");
        shadowOf(adapter).setEnabled(false);

        CameraSteps.camerasTab(host, main);
        JobSteps.forgetStarted(main);
        JobSteps.tap(main.findViewById(R.id.tv_add_btn));
        // Its explanation of the location permission, "to open": the system asks, the user allows.
        assertTrue(host.waitUntil(15_000, () -> !JobSteps.shownWithId(JobSteps.root(main), R.id.tv_to_open).isEmpty()));
        JobSteps.tap(JobSteps.shownWithId(JobSteps.root(main), R.id.tv_to_open).get(0));
        Intent[] next = new Intent[1];
        assertTrue("Add opens the add screen", host.waitUntil(15_000, () -> (next[0] = host.nextStarted(main)) != null));
        Activity add = host.open(next[0]);
        CameraSteps.frames(host, 1_000);
        View turnOn = onScreen(add.getString(R.string.common_to_open));
        assertNotNull("the add screen asks to turn Bluetooth on", turnOn);
        host.show("add camera, Bluetooth off", add);
        JobSteps.tap(turnOn);
        assertTrue(adapter.isEnabled());
        // The phone's system tells the apps once the adapter is on.
        host.app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        CameraSteps.frames(host, 11_000);
        host.show("add camera, first scan", add);
        assertEquals(add.getString(R.string.no_bluetooth_device_detected), ((TextView) add.findViewById(R.id.tv_scan_ble)).getText().toString());
        // The Bluetooth title's help mark and its row open the Bluetooth help.
        for (int id : new int[] {R.id.iv_scan_ble_tips, R.id.scan_title}) {
            JobSteps.forgetStarted(add);
            JobSteps.tap(add.findViewById(id));
            assertEquals(WebActivity.class.getName(), JobSteps.waitForStarted(host, add, 5_000).getComponent().getClassName());
        }
        JobSteps.tap(add.findViewById(R.id.scan_action));
        assertEquals(add.getString(R.string.scanning_for_nearby_bluetooth_devices), ((TextView) add.findViewById(R.id.tv_scan_ble)).getText().toString());
        CameraSteps.frames(host, 11_000);
        assertEquals(add.getString(R.string.no_bluetooth_device_detected), ((TextView) add.findViewById(R.id.tv_scan_ble)).getText().toString());
        View tip = onScreen(add.getString(R.string.click_to_view_bluetooth_connection_help));
        host.show("add camera, second scan's help tip", add);
        assertNotNull("the second empty scan shows the help tip", tip);
        Rect mark = new Rect(), bubble = new Rect();
        add.findViewById(R.id.iv_scan_ble_tips).getGlobalVisibleRect(mark);
        assertTrue("the tip stands below the help mark", ((View) tip.getParent()).getGlobalVisibleRect(bubble) && bubble.top >= mark.bottom
                && bubble.left < mark.centerX() && mark.centerX() < bubble.right);
        JobSteps.readsOnScreen((TextView) tip);
        JobSteps.forgetStarted(add);
        JobSteps.touch((View) tip.getParent());
        assertEquals(WebActivity.class.getName(), JobSteps.waitForStarted(host, add, 5_000).getComponent().getClassName());
        assertNull("the tip is gone", onScreen(add.getString(R.string.click_to_view_bluetooth_connection_help)));

        JSONObject info = new JSONObject().put("guide", 2)
                .put("API_QueryWifiSsidPwd", new JSONObject().put("status", true).put("ssid", CameraSteps.SSID)
                        .put("pwd", "12345678").put("mac", CameraSteps.BSSID))
                .put("API_QueryBaseInfo", new JSONObject().put("model", CameraSteps.MODEL).put("uuid", UUID)
                        .put("sn", CameraSteps.SN).put("ver", "V1.0.2").put("bssid", CameraSteps.BSSID).put("piRide", 0))
                .put("API_StateReport", new JSONObject().put("type", 0));
        BleCameraStandIn ble = new BleCameraStandIn(host.app, NAME, ADDRESS, info);
        ble.wifiOn = () -> CameraSteps.phoneOnCameraWifi(host.app);
        JobSteps.tap(JobSteps.anyText(add.findViewById(R.id.rv_device_series), add.getString(R.string.title_ride_device_series)));
        View[] listed = new View[1];
        assertTrue("the scan lists the camera", host.waitUntil(20_000, () -> {
            CameraSteps.frames(host, 200);
            return (listed[0] = onScreen(NAME)) != null;
        }));
        host.show("add camera, the series' scan", add);
        assertNull("a device of another name is not listed", onScreen("Headphones"));

        ble.switchOn(false);
        JobSteps.tap(listed[0]);
        host.settle(1_000);
        CameraSteps.frames(host, 61_000);
        assertEquals(add.getString(R.string.please_check_if_the_device_is_powered_on), JobSteps.lastToast());

        ble.switchOn(true);
        JobSteps.forgetStarted(main);
        JobSteps.tap(listed[0]);
        assertTrue("the camera asks the phone to authorize", host.waitUntil(60_000, () -> (next[0] = host.nextStarted(main)) != null));
        assertEquals(BleAuthorizedActivity.class.getName(), next[0].getComponent().getClassName());
        Activity authorize = host.open(next[0]);
        host.show("authorize", authorize);
        assertTrue("the app asks the camera to log the phone in", host.waitUntil(15_000, () -> ble.got.containsKey("API_Login")));
        ble.confirm();
        assertTrue("the camera's base info closes the authorizing", host.waitUntil(30_000, authorize::isFinishing));
        Device dev = AppLib.getInstance().devMgr.getDevByUuid(UUID);
        assertNotNull("the camera is added", dev);
        assertEquals(CameraSteps.SN, dev.sn);
        assertEquals(CameraSteps.SSID, dev.ssid);
        assertTrue("connected over its Wi-Fi", host.waitUntil(60_000, () -> dev.isConnected));
        // The connecting hands its result to the screen on the main thread (NetworkUtils), before the test ends.
        assertTrue("the connecting ends", host.waitUntil(30_000, () -> !NetworkUtils.isConnecting()));
        assertEquals("logged in over Wi-Fi, the camera keeps its BLE address", ADDRESS, dev.bleMac);
        assertEquals("the app switched the camera's Wi-Fi on", "on", ble.got.get("API_SetWifiSwitch").optString("value"));
        assertTrue(camera.cameraGot("API_RequestSessionID"));
        CameraSteps.camerasTab(host, main);
        host.show("cameras tab", main);
        View name = JobSteps.anyText(main.getWindow().getDecorView(), dev.getName().trim());
        assertTrue("the cameras tab shows the camera " + dev.getName(), name != null && name.isShown());
    }

    /** A shown view with this text in any of the app's windows (the scan's results are a popup window). */
    private static View onScreen(String text) {
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            View v = JobSteps.shownText(root, text);
            if (v != null) {
                return v;
            }
        }
        return null;
    }
}
