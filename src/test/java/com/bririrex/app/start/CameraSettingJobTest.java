package com.bririrex.app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.transport.constant.NetworkContast;
import com.bririrex.app.ui.router.device.DeviceExtras;
import com.bririrex.app.ui.activity.DeviceSettingNewActivity;
import com.bririrex.app.ui.widget.switchbutton.SwitchButton;
import com.bririrex.vcameraclient.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * A camera setting read and changed through the app: on connecting, the app reads the camera's image quality
 * (high); on the settings screen's recording-resolution page the user picks the second row, the app saves
 * "middle" on the camera and keeps the new choice. Likewise the parking sensitivity, from the g-sensor page, and the
 * microphone switch on the settings list, shown again as the camera keeps it.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraSettingJobTest {
    @Rule
    public final TemporaryFolder tmp = new TemporaryFolder();
    private final StartHost host = new StartHost();
    private final CameraSteps camera = new CameraSteps();
    private Activity main;

    @After
    public void tearDown() {
        camera.stopCamera();
        host.close();
    }

    @Test
    public void recordResolutionIsReadAndChangedOnTheCamera() throws Exception {
        Device dev = connect();
        assertTrue(dev.isConnected);
        assertEquals("the camera's image quality read on connecting (high)", 0, dev.params.graphicQC);
        Activity page = settingsPage(dev, "key_record_resolution");
        View row = row(page, R.id.device_setting_recycler_view, 1);
        host.show("record resolution", page);
        assertNotNull("the resolution rows are listed (page closed: " + page.isFinishing() + ")", row);
        row.performClick();

        assertTrue("the app keeps the new choice once the camera took it (" + JobSteps.lastToast() + ")",
                host.waitUntil(20_000, () -> dev.params.graphicQC == 1));
        assertTrue(camera.cameraGot("API_GeneralSave"));
        String onCamera = CameraSteps.cameraSetting(NetworkContast.HTTP_PORT, "image_quality");
        assertTrue(onCamera, onCamera.contains("\"value\": \"middle\""));
    }

    @Test
    public void parkingSensitivityIsChangedOnTheCamera() throws Exception {
        Device dev = connect();
        assertEquals("the camera's parking sensitivity read on connecting", 50, dev.params.gSensorParking100Level);
        Activity page = settingsPage(dev, DeviceExtras.KEY_G_SENSOR);
        View parking = row(page, R.id.recycler_view, 1);
        host.show("g-sensor", page);
        assertNotNull("the driving and parking rows", parking);
        parking.performClick();
        View high = row(page, R.id.device_setting_recycler_view, 0);
        host.show("parking sensitivity", page);
        assertNotNull("the sensitivity levels", high);
        high.performClick();

        assertTrue("the app keeps the new level once the camera took it",
                host.waitUntil(20_000, () -> dev.params.gSensorParking100Level == 100));
        String onCamera = CameraSteps.cameraSetting(NetworkContast.HTTP_PORT, "gsensor_mode_parking_100level");
        assertTrue(onCamera, onCamera.contains("\"value\": 100"));
    }

    @Test
    public void microphoneSwitchIsKeptOnTheCamera() throws Exception {
        Device dev = connect();
        Activity settings = settingsPage(dev, "");
        SwitchButton mic = settings.findViewById(R.id.switch_micro);
        assertTrue("the rows below the fold scroll into view", JobSteps.reachable(settings.findViewById(R.id.screen_dormant_level_layout)));
        assertTrue("the camera's microphone, read on connecting, is on", mic.isChecked());
        mic.performClick();

        assertTrue("the app keeps the switch once the camera took it", host.waitUntil(20_000, () -> !dev.params.isOpenMIC));
        String onCamera = CameraSteps.cameraSetting(NetworkContast.HTTP_PORT, "mic_switch");
        assertTrue(onCamera, onCamera.contains("\"value\": \"off\""));
        settings.finish();
        host.show("settings reopened", settings = settingsPage(dev, ""));
        assertFalse("shown again as the camera keeps it", ((SwitchButton) settings.findViewById(R.id.switch_micro)).isChecked());
    }

    /** The camera added over Wi-Fi from the main screen. */
    private Device connect() throws Exception {
        host.prepare();
        main = host.reachMain(false);
        camera.startCamera(NetworkContast.HTTP_PORT, tmp.newFolder("sd"));
        return camera.addOverWifi(host, main);
    }

    /** The settings screen opened on the page that the route key names. */
    private Activity settingsPage(Device dev, String routeKey) throws Exception {
        return host.open(new Intent(main, DeviceSettingNewActivity.class)
                .putExtra(DeviceExtras.DEV_UUID, dev.devUuid)
                .putExtra(DeviceExtras.BSSID, dev.bssid)
                .putExtra(routeKey, true));
    }

    /** The row at pos of the page's list with this id, once frames have laid it out, or null. */
    private View row(Activity page, int listId, int pos) {
        RecyclerView[] rows = new RecyclerView[1];
        boolean listed = host.waitUntil(10_000, () -> {
            // Frames pass: the list lays out its rows.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            rows[0] = page.findViewById(listId);
            if (rows[0] == null) {
                return false;
            }
            if (rows[0].findViewHolderForAdapterPosition(pos) == null && rows[0].getWidth() > 0) {
                // The frame's layout pass of the list, where the window does not reach it.
                rows[0].layout(rows[0].getLeft(), rows[0].getTop(), rows[0].getRight(), rows[0].getBottom());
            }
            return rows[0].findViewHolderForAdapterPosition(pos) != null;
        });
        return listed ? rows[0].findViewHolderForAdapterPosition(pos).itemView : null;
    }
}
