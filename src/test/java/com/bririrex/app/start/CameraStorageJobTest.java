package com.bririrex.app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.transport.constant.NetworkContast;
import com.bririrex.app.sdk.utils.file.FileUtils;
import com.bririrex.app.ui.activity.DeviceSettingNewActivity;
import com.bririrex.app.ui.router.device.DeviceExtras;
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
 * The camera's storage: the settings screen's storage page asks the camera for its SD card and shows its
 * total size; the app keeps the card's capacity, free space and count of recordings.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraStorageJobTest {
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
    public void storagePageShowsTheSdCard() throws Exception {
        host.prepare();
        Activity main = host.reachMain(false);
        File sd = tmp.newFolder("sd");
        Files.write(new File(sd, "S_20260101120000_60_1.MP4").toPath(), new byte[8192]);
        camera.startCamera(NetworkContast.HTTP_PORT, sd);
        Device dev = camera.addOverWifi(host, main);
        assertTrue(dev.isConnected);

        Intent storage = new Intent(main, DeviceSettingNewActivity.class)
                .putExtra(DeviceExtras.DEV_UUID, dev.devUuid)
                .putExtra(DeviceExtras.BSSID, dev.bssid)
                .putExtra("key_device_storage", true);
        Activity page = host.open(storage);
        long capacity = 32_000_000_000L / 1024 * 1024;
        assertTrue("the card's statistics are read from the camera",
                host.waitUntil(20_000, () -> dev.resStatis.sdCapacity == capacity));
        assertTrue(camera.cameraGot("API_GetStorageInfo"));
        assertEquals(1, dev.resStatis.nbNum);
        assertEquals((32_000_000_000L - 8192) / 1024 * 1024, dev.resStatis.sdSpare);
        CameraSteps.frames(host, 1_000);
        host.show("storage", page);
        TextView total = page.findViewById(R.id.tv_total_storage);
        assertNotNull(total);
        assertEquals(FileUtils.getFileSizePair(capacity).getFirst(), total.getText().toString());
    }
}
