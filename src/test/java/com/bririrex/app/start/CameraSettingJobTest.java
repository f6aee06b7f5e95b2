package com.bririrex.app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.transport.constant.NetworkContast;
import com.bririrex.app.ui.router.device.DeviceExtras;
import com.bririrex.app.ui.activity.DeviceSettingNewActivity;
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
 * "middle" on the camera and keeps the new choice.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraSettingJobTest {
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
    public void recordResolutionIsReadAndChangedOnTheCamera() throws Exception {
        host.prepare();
        Activity main = host.reachMain(false);
        camera.startCamera(NetworkContast.HTTP_PORT, tmp.newFolder("sd"));
        Device dev = camera.addOverWifi(host, main);
        assertTrue(dev.isConnected);
        assertEquals("the camera's image quality read on connecting (high)", 0, dev.params.graphicQC);

        Intent settings = new Intent(main, DeviceSettingNewActivity.class)
                .putExtra(DeviceExtras.DEV_UUID, dev.devUuid)
                .putExtra(DeviceExtras.BSSID, dev.bssid)
                .putExtra("key_record_resolution", true);
        Activity page = host.open(settings);
        RecyclerView rows = page.findViewById(R.id.device_setting_recycler_view);
        boolean listed = rows != null && host.waitUntil(10_000, () -> {
            // Frames pass: the list lays out its rows.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (rows.findViewHolderForAdapterPosition(1) == null && rows.getWidth() > 0) {
                // The frame's layout pass of the list, where the window does not reach it.
                rows.layout(rows.getLeft(), rows.getTop(), rows.getRight(), rows.getBottom());
            }
            return rows.findViewHolderForAdapterPosition(1) != null;
        });
        host.show("record resolution", page);
        assertTrue("the resolution rows are listed (page closed: " + page.isFinishing() + ", camera connected: "
                + dev.isConnected + ", rows: " + (rows == null ? "none" : rows.getAdapter() == null ? "no adapter"
                : rows.getAdapter().getItemCount() + " in " + rows.getWidth() + "x" + rows.getHeight() + ", children "
                + rows.getChildCount() + ", shown " + rows.isShown()) + ")", listed);
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();

        assertTrue("the app keeps the new choice once the camera took it",
                host.waitUntil(20_000, () -> dev.params.graphicQC == 1));
        assertTrue(camera.cameraGot("API_GeneralSave"));
        String onCamera = CameraSteps.cameraSetting(NetworkContast.HTTP_PORT, "image_quality");
        assertTrue(onCamera, onCamera.contains("\"value\": \"middle\""));
    }
}
