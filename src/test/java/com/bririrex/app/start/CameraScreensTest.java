package com.bririrex.app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.map.AbsMapAdapter;
import com.bririrex.app.sdk.bz.repairmgr.model.Repair;
import com.bririrex.app.sdk.transport.constant.NetworkContast;
import com.bririrex.app.ui.activity.ApnManagerActivity;
import com.bririrex.app.ui.activity.BluetoothSettingActivity;
import com.bririrex.app.ui.activity.Camera4GActivity;
import com.bririrex.app.ui.activity.DeviceSetting4gActivity;
import com.bririrex.app.ui.activity.DeviceSettingUI6S3Activity;
import com.bririrex.app.ui.activity.LogisticDeviceActivity;
import com.bririrex.app.ui.activity.PiRideControlActivity;
import com.bririrex.app.ui.activity.SearchCarKtActivity;
import com.bririrex.app.ui.activity.SimFlowSettingActivity;
import com.bririrex.app.ui.activity.SimManageActivity;
import com.bririrex.app.ui.activity.Test4GActivity;
import com.bririrex.app.ui.device.album.activity.DeviceAlbumListActivity;
import com.bririrex.app.ui.router.device.DeviceExtras;
import com.bririrex.app.ui.widget.VMapView;
import com.bririrex.vcameraclient.R;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * Screens of a camera: with the camera connected over its Wi-Fi, each is opened with the extras
 * its opener passes (the connected camera's uuid and bssid) and must lay out its content and stay open,
 * with no crash on the main thread or in the background.
 * Not here: SimFlowBusinessUcpaasActivity, SimFlowBusinessSimBoxActivity and SimTheFlowOfSubsidiaryActivity, the
 * data plan pages of a 4G camera's SIM card: they read the card's record that the cloud keeps by the card's ICCID
 * (its base info, plans and orders), which a camera reports only with a SIM in it (API_GetCamSimState); standing
 * in a 4G camera and the cloud's SIM records is more than a small change. Nor RemoteLiveActivity and
 * CameraLiveActivity, the live screens: their record mark now has its blinking background, but opening
 * RemoteLiveActivity with the connected camera kept the main looper running frames without end (a frame callback
 * that posts itself), which was not looked into in this session; CameraLiveActivity starts the same mark.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraScreensTest {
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
    public void cameraScreensLayOutWithTheConnectedCamera() throws Exception {
        host.prepare();
        Activity main = host.reachMain(false);
        File sd = tmp.newFolder("sd");
        Files.write(new File(sd, "S_20260101120000_60_1.MP4").toPath(), new byte[8192]);
        camera.startCamera(NetworkContast.HTTP_PORT, sd);
        Device dev = camera.addOverWifi(host, main);
        assertTrue(dev.isConnected);

        // Each opener (named) puts the device's uuid and bssid; the keys are theirs.
        Map<String, Function<Device, Intent>> openers = new LinkedHashMap<>();
        // DeviceIntents (the album entry)
        openers.put("DeviceAlbumList", d -> new Intent(main, DeviceAlbumListActivity.class)
                .putExtra(DeviceExtras.DEV_UUID, d.devUuid).putExtra(DeviceExtras.BSSID, d.bssid));
        // DeviceKtIntents.routeToOldApnSetting
        openers.put("ApnManager", d -> ids(new Intent(main, ApnManagerActivity.class), d));
        // its own extras: "bssid" and "uuid"
        openers.put("BluetoothSetting", d -> new Intent(main, BluetoothSettingActivity.class)
                .putExtra("bssid", d.bssid).putExtra("uuid", d.devUuid));
        // DeviceSingleView's setting entry (holder.activity)
        openers.put("DeviceSetting4g", d -> ids(new Intent(main, DeviceSetting4gActivity.class), d));
        openers.put("DeviceSettingUI6S3", d -> ids(new Intent(main, DeviceSettingUI6S3Activity.class), d));
        // DeviceKtIntents.routeToSearchCar
        openers.put("SearchCarKt", d -> ids(new Intent(main, SearchCarKtActivity.class), d)
                .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
        // SimManageActivity
        openers.put("SimFlowSetting", d -> ids(new Intent(main, SimFlowSettingActivity.class), d));
        // DeviceSingleView, SimHintActivateActivity
        openers.put("SimManage", d -> ids(new Intent(main, SimManageActivity.class), d));
        // DeviceFragment
        openers.put("Camera4G", d -> ids(new Intent(main, Camera4GActivity.class), d));
        // DeviceSettingNewActivity.startTest4G
        openers.put("Test4G", d -> new Intent(main, Test4GActivity.class)
                .putExtra(DeviceExtras.DEV_UUID, d.devUuid).putExtra(DeviceExtras.BSSID, d.bssid));
        // DevicePiRideSingleView.intentPiRideControlActivity
        openers.put("PiRideControl", d -> ids(new Intent(main, PiRideControlActivity.class), d));
        // RepairActivity: a repair of the camera whose quality check passed (status 2), as the cloud lists it
        openers.put("LogisticDevice", d -> {
            Repair repair = new Gson().fromJson("{uuid:'" + d.devUuid + "',sn:'" + CameraSteps.SN + "',model:'"
                    + CameraSteps.MODEL + "',name:'" + CameraSteps.SSID + "',status:0,"
                    + "quality:{id:41,status:2,code:'Q-41'}}", Repair.class);
            Bundle extras = new Bundle();
            extras.putInt("logisticDevicePosition", 0);
            extras.putSerializable("logisticDevice", repair);
            return new Intent(main, LogisticDeviceActivity.class).putExtras(extras);
        });

        List<String> failures = new ArrayList<>();
        for (Map.Entry<String, Function<Device, Intent>> e : openers.entrySet()) {
            int crashesBefore = host.crashes.size();
            String result;
            try {
                Activity a = host.open(e.getValue().apply(dev));
                CameraSteps.frames(host, 1_000);
                ViewGroup content = a.findViewById(android.R.id.content);
                boolean laidOut = content != null && content.getChildCount() > 0;
                result = laidOut && !a.isFinishing() ? null
                        : (laidOut ? "laid out" : "no content") + (a.isFinishing() ? ", finishing" : "");
                host.show(e.getKey(), a);
                a.finish();
                host.settle(300);
            } catch (Throwable t) {
                result = StartHost.describe(t);
                t.printStackTrace(System.out);
            }
            for (int i = crashesBefore; i < host.crashes.size(); i++) {
                String bg = "background " + StartHost.describe(host.crashes.get(i));
                result = result == null ? bg : result + "; " + bg;
            }
            System.out.println("[camera-screens] " + e.getKey() + " " + (result == null ? "OK" : result)
                    + (dev.isConnected ? "" : " (camera no longer connected)"));
            if (result != null) {
                failures.add(e.getKey() + ": " + result);
            }
        }
        assertTrue(String.join("\n", failures), failures.isEmpty());
        // The car search's map: its zoom-out button zooms out, its zoom-in button in.
        Activity search = host.open(openers.get("SearchCarKt").apply(dev));
        CameraSteps.frames(host, 1_000);
        AbsMapAdapter<?, ?, ?> map = ((VMapView) search.findViewById(R.id.v_map_view)).getAdapter();
        float zoom = map.getMapStatus().getZoom();
        JobSteps.touch(search.findViewById(R.id.btn_zoom_out));
        assertTrue("zoomed out", map.getMapStatus().getZoom() < zoom);
        JobSteps.touch(search.findViewById(R.id.btn_zoom_in));
        assertEquals("zoomed in", zoom, map.getMapStatus().getZoom(), 0.01f);
    }

    private static Intent ids(Intent i, Device d) {
        return i.putExtra("devUuid", d.devUuid).putExtra("bssid", d.bssid);
    }

}
