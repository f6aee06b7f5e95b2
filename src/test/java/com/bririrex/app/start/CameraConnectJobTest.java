package com.bririrex.app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.transport.constant.NetworkContast;
import com.bririrex.app.ui.activity.SearchDeviceActivity;
import com.bririrex.vcameraclient.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/**
 * Adding a camera over Wi-Fi: from the main screen the user opens the camera search (as the add-camera guide
 * does), the camera's hotspot is listed, the user taps connect, the app finds the camera on its Wi-Fi, logs in,
 * reads its info and keeps it as the connected camera.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraConnectJobTest {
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
    public void searchAndConnectReadsTheCamerasInfo() throws Exception {
        host.prepare();
        Activity main = host.reachMain(false);
        File sd = tmp.newFolder("sd");
        Files.write(new File(sd, "20260101120000_0001.mp4").toPath(), new byte[4096]);
        camera.startCamera(NetworkContast.HTTP_PORT, sd);
        CameraSteps.phoneOnCameraWifi(host.app);

        Intent search = new Intent(main, SearchDeviceActivity.class).putExtra("mode_from_conn_handle", false);
        Activity searching = host.open(search);
        ListView list = searching.findViewById(R.id.lv_device_wifi);
        assertTrue("the camera's hotspot is listed",
                host.waitUntil(30_000, () -> list.getAdapter().getCount() > 0));
        View item = list.getChildCount() > 0 ? list.getChildAt(0) : list.getAdapter().getView(0, null, list);
        host.show("camera search", searching);
        item.findViewById(R.id.btn_connect_device).performClick();

        assertTrue("the search closes once the camera is added",
                host.waitUntil(90_000, searching::isFinishing));
        Device dev = AppLib.getInstance().devMgr.getCurConnectDev();
        assertNotNull("a connected camera", dev);
        assertTrue(dev.isConnected);
        assertEquals(CameraSteps.SN, dev.sn);
        assertEquals(CameraSteps.MODEL, dev.model);
        assertEquals(CameraSteps.SSID, dev.deviceName);
        assertEquals("127.0.0.1", dev.ipAddrStr);
        assertTrue(camera.cameraGot("API_RequestSessionID"));
        assertTrue(camera.cameraGot("API_GetBaseInfo"));
    }
}
