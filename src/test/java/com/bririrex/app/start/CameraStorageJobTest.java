package com.bririrex.app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.transport.constant.NetworkContast;
import com.bririrex.app.sdk.utils.file.FileUtils;
import com.bririrex.app.ui.widget.LineChartView;
import com.bririrex.vcameraclient.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

/**
 * The camera's storage: the settings screen's storage page asks the camera for its SD card and shows its
 * total size; the app keeps the card's capacity, free space and count of recordings. Its format button, confirmed,
 * has the camera empty its card; the camera's message reports it done, and connected again the page charts no
 * recording.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraStorageJobTest {
    @Rule
    public final TemporaryFolder tmp = new TemporaryFolder();
    private final StartHost host = new StartHost();
    private final CameraSteps camera = new CameraSteps();
    private File sd;
    private Activity main;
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
        boolean shown = showsCard(page);
        host.show("storage", page);
        assertTrue("the page shows the card's size", shown);
    }

    @Test
    public void sdCardIsFormatted() throws Exception {
        Activity page = openStorage();
        assertTrue(host.waitUntil(20_000, () -> dev.resStatis.nbNum == 1));
        assertTrue(showsCard(page));
        assertEquals("the page charts the recording's day", 1, chartDays(page));
        assertTrue("the format button can be reached", JobSteps.reachable(page.findViewById(R.id.tv_storage_format)));
        JobSteps.tap(page.findViewById(R.id.tv_storage_format));
        CameraSteps.frames(host, 500);
        host.show("format confirm", page);
        View confirm = JobSteps.shownText(JobSteps.root(page), page.getString(com.bririrex.beltetix.app.sdk.R.string.common_confirm));
        assertNotNull("the format is asked for confirmation", confirm);
        JobSteps.tap(confirm);
        assertTrue("the camera formats its card", host.waitUntil(20_000, () -> camera.cameraGot("API_MmcFormat")));
        assertEquals(0, sd.list().length);
        // The progress shows the percent done, until the camera tells the app that its format is done (its mailbox
        // message), and then resets.
        Dialog progress = ShadowDialog.getLatestDialog();
        TextView percent = progress.findViewById(R.id.progress_title);
        assertTrue("the progress shows the percent done: " + percent.getText(),
                host.waitUntil(3_000, () -> percent.getText().toString().matches("\\D*\\d+")));
        host.show("formatting", page);
        String done = page.getString(R.string.storage_msg_dev_sdcard_format_and_reset_ok_emmc);
        boolean reported = host.waitUntil(20_000, () -> JobSteps.shownText(progress.getWindow().getDecorView(), done) != null);
        host.show("formatted", page);
        assertTrue("the format is reported done", reported);
        assertTrue("the app leaves the reset camera", host.waitUntil(10_000, () -> !dev.isConnected));
        page.finish();

        // Connected again, the storage page shows the emptied card.
        dev = camera.addOverWifi(host, main);
        Activity again = storagePage();
        assertTrue(showsCard(again));
        host.show("storage after the format", again);
        assertEquals("no recording charted", 0, chartDays(again));
        assertEquals(0, dev.resStatis.nbNum);
        assertEquals("connected again, the camera keeps its one album", 1,
                AppLib.getInstance().localResMgr.albumDao.queryByDevName(dev.bssid).size());
    }

    /** Once the page has read the camera's card, whose size it shows. */
    private boolean showsCard(Activity page) {
        TextView total = page.findViewById(R.id.tv_total_storage);
        String shown = FileUtils.getFileSizePair(32_000_000_000L / 1024 * 1024).getFirst();
        return host.waitUntil(20_000, () -> {
            CameraSteps.frames(host, 100);
            return shown.contentEquals(total.getText());
        });
    }

    /** The days that the storage page's chart of recordings shows. */
    private static int chartDays(Activity page) throws ReflectiveOperationException {
        Field days = LineChartView.class.getDeclaredField("showInfos");
        days.setAccessible(true);
        return ((List<?>) days.get(page.findViewById(R.id.line_chart_view))).size();
    }

    /** The camera connected with one recording on its card, and the settings screen's storage page open. */
    private Activity openStorage() throws Exception {
        host.prepare();
        main = host.reachMain(false);
        sd = tmp.newFolder("sd");
        Files.write(new File(sd, "S_20260101120000_60_1.MP4").toPath(), new byte[8192]);
        camera.startCamera(NetworkContast.HTTP_PORT, sd);
        dev = camera.addOverWifi(host, main);
        assertTrue(dev.isConnected);
        return storagePage();
    }

    /** From the camera's card: its settings, then the storage row. */
    private Activity storagePage() throws Exception {
        return CameraSteps.settingsPage(host, main, R.string.device_storage_manage_layout);
    }
}
