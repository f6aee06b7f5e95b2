package com.bririrex.app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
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
 * total size; the app keeps the card's capacity, free space and count of recordings. Its format button, confirmed,
 * has the camera empty its card.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraStorageJobTest {
    @Rule
    public final TemporaryFolder tmp = new TemporaryFolder();
    private final StartHost host = new StartHost();
    private final CameraSteps camera = new CameraSteps();
    private File sd;
    private Device dev;

    @After
    public void tearDown() {
        camera.stopCamera();
        host.close();
    }

    @Test
    public void storagePageShowsTheSdCard() throws Exception {
        Activity page = openStorage();
        long capacity = 32_000_000_000L / 1024 * 1024;
        assertTrue("the card's statistics are read from the camera",
                host.waitUntil(20_000, () -> dev.resStatis.sdCapacity == capacity));
        assertTrue(camera.cameraGot("API_GetStorageInfo"));
        assertEquals(1, dev.resStatis.nbNum);
        assertEquals((32_000_000_000L - 8192) / 1024 * 1024, dev.resStatis.sdSpare);
        TextView total = page.findViewById(R.id.tv_total_storage);
        assertNotNull(total);
        String shown = FileUtils.getFileSizePair(capacity).getFirst();
        host.waitUntil(10_000, () -> {
            CameraSteps.frames(host, 100);
            return shown.contentEquals(total.getText());
        });
        host.show("storage", page);
        assertEquals(shown, total.getText().toString());
    }

    @Test
    public void sdCardIsFormatted() throws Exception {
        Activity page = openStorage();
        assertTrue(host.waitUntil(20_000, () -> dev.resStatis.nbNum == 1));
        CameraSteps.frames(host, 1_000);
        assertTrue("the format button can be reached", JobSteps.reachable(page.findViewById(R.id.tv_storage_format)));
        JobSteps.tap(page.findViewById(R.id.tv_storage_format));
        CameraSteps.frames(host, 500);
        host.show("format confirm", page);
        View confirm = JobSteps.shownText(JobSteps.root(page), page.getString(com.bririrex.beltetix.app.sdk.R.string.common_confirm));
        assertNotNull("the format is asked for confirmation", confirm);
        JobSteps.tap(confirm);
        assertTrue("the camera formats its card", host.waitUntil(20_000, () -> camera.cameraGot("API_MmcFormat")));
        assertEquals(0, sd.list().length);
        CameraSteps.frames(host, 1_000);
        host.show("formatting", page);
    }

    /** The camera connected with one recording on its card, and the settings screen's storage page open. */
    private Activity openStorage() throws Exception {
        host.prepare();
        Activity main = host.reachMain(false);
        sd = tmp.newFolder("sd");
        Files.write(new File(sd, "S_20260101120000_60_1.MP4").toPath(), new byte[8192]);
        camera.startCamera(NetworkContast.HTTP_PORT, sd);
        dev = camera.addOverWifi(host, main);
        assertTrue(dev.isConnected);
        Intent storage = new Intent(main, DeviceSettingNewActivity.class)
                .putExtra(DeviceExtras.DEV_UUID, dev.devUuid)
                .putExtra(DeviceExtras.BSSID, dev.bssid)
                .putExtra("key_device_storage", true);
        return host.open(storage);
    }
}
