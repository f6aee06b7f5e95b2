package com.bririrex.app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.text.Layout;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.transport.constant.NetworkContast;
import com.bririrex.app.ui.widget.switchbutton.SwitchButton;
import com.bririrex.vcameraclient.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.IOException;
import java.text.MessageFormat;
import java.time.Duration;

/**
 * A camera setting read and changed through the app: on connecting, the app reads the camera's image quality
 * (high); on the settings screen's recording-resolution page the user picks the second row, the app saves
 * "middle" on the camera and keeps the new choice. Likewise the parking sensitivity, on the g-sensor page that
 * the camera album's g-sensor tip opens by its link (touched where it reads on the urgent tab), the
 * microphone and date watermark switches on the settings list, shown again as the camera keeps them (the switches
 * that the camera doesn't report hidden), and the AI radar level. The camera's
 * Wi-Fi name and password are saved on the camera from their pages (a short password refused); the app connects
 * again to the renamed camera, whose card and settings show the new name. The parking, parking record duration,
 * battery guard and collision (driving g-sensor) rows open their pages, whose choices the camera keeps; the camera
 * deleted from its settings leaves the cameras tab; a camera that offers it is restarted with its 4G network.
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
        Activity page = settingsPage(R.string.record_resolution_layout);
        View row = row(page, R.id.device_setting_recycler_view, 1);
        host.show("record resolution", page);
        assertNotNull("the resolution rows are listed (page closed: " + page.isFinishing() + ")", row);
        JobSteps.tap(row);

        assertTrue("the app keeps the new choice once the camera took it (" + JobSteps.lastToast() + ")",
                host.waitUntil(20_000, () -> dev.params.graphicQC == 1));
        assertTrue(camera.cameraGot("API_GeneralSave"));
        String onCamera = CameraSteps.cameraSetting(NetworkContast.HTTP_PORT, "image_quality");
        assertTrue(onCamera, onCamera.contains("\"value\": \"middle\""));
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void parkingSensitivityIsChangedOnTheCamera() throws Exception {
        Device dev = connect();
        assertEquals("the camera's parking sensitivity read on connecting", 50, dev.params.gSensorParking100Level);
        // The camera's album from its card, its urgent tab: the auto-download tip's link
        // closes it (and asks for the app's settings), then the g-sensor tip's link opens the g-sensor page.
        Activity album = CameraSteps.albumPage(host, main);
        JobSteps.tap(JobSteps.waitForShownText(host, JobSteps.root(album), album.getString(R.string.tab_local_urgent_event)));
        touchLink(album, R.string.auto_download_highlight);
        assertNotNull("the app's settings asked for", JobSteps.waitForStarted(host, album, 10_000));
        touchLink(album, R.string.current_gsensor_tips_highlight);
        Activity page = host.open(JobSteps.waitForStarted(host, album, 10_000));
        View parking = row(page, R.id.recycler_view, 1);
        host.show("g-sensor", page);
        assertNotNull("the driving and parking rows", parking);
        JobSteps.tap(parking);
        View high = row(page, R.id.device_setting_recycler_view, 0);
        host.show("parking sensitivity", page);
        assertNotNull("the sensitivity levels", high);
        JobSteps.tap(high);

        assertTrue("the app keeps the new level once the camera took it",
                host.waitUntil(20_000, () -> dev.params.gSensorParking100Level == 100));
        String onCamera = CameraSteps.cameraSetting(NetworkContast.HTTP_PORT, "gsensor_mode_parking_100level");
        assertTrue(onCamera, onCamera.contains("\"value\": 100"));
    }

    @Test
    public void microphoneSwitchIsKeptOnTheCamera() throws Exception {
        Device dev = connect();
        Activity settings = settingsPage(0);
        SwitchButton mic = settings.findViewById(R.id.switch_micro);
        assertTrue("the rows below the fold scroll into view", JobSteps.reachable(settings.findViewById(R.id.screen_dormant_level_layout)));
        assertTrue("the camera's microphone, read on connecting, is on", mic.isChecked());
        JobSteps.tap(mic);

        assertTrue("the app keeps the switch once the camera took it", host.waitUntil(20_000, () -> !dev.params.isOpenMIC));
        String onCamera = CameraSteps.cameraSetting(NetworkContast.HTTP_PORT, "mic_switch");
        assertTrue(onCamera, onCamera.contains("\"value\": \"off\""));
        // The date watermark (osd_switch) likewise; a switch of no key that the app reads (HDR), or of one that
        // this camera doesn't report (cloud album, auto_upload), is not shown.
        assertFalse(settings.findViewById(R.id.switch_hdr).isShown() || settings.findViewById(R.id.switch_cloud_album).isShown());
        SwitchButton watermark = settings.findViewById(R.id.switch_date_watermark);
        assertTrue("on, as the camera reports it", JobSteps.reachable(watermark) && watermark.isChecked());
        JobSteps.tap(watermark);
        assertTrue(host.waitUntil(20_000, () -> dev.params.videoOsd == 2));
        assertTrue(CameraSteps.cameraSetting(NetworkContast.HTTP_PORT, "osd_switch").contains("\"value\": \"off\""));
        settings.finish();
        host.show("settings reopened", settings = settingsPage(0));
        assertFalse("shown again as the camera keeps it", ((SwitchButton) settings.findViewById(R.id.switch_micro)).isChecked());
        assertFalse(((SwitchButton) settings.findViewById(R.id.switch_date_watermark)).isChecked());
    }

    @Test
    public void aiRadarLevelIsShownAndChanged() throws Exception {
        Device dev = connect("--setting", "radar_mode=1");
        assertEquals("the camera's AI radar level read on connecting", 1, dev.params.radarMode);
        String[] levels = host.app.getResources().getStringArray(R.array.ai_radar_level);
        Activity settings = settingsPage(0);
        host.show("settings", settings);
        assertEquals("the row shows it", levels[1], CloudSteps.text(settings, R.id.tv_ai_radar_level));
        JobSteps.tap(settings.findViewById(R.id.ai_radar_layout));
        // The page lists the levels from the highest down: the first row is level 2.
        View highest = row(settings, R.id.device_setting_recycler_view, 0);
        host.show("AI radar", settings);
        assertNotNull("the radar levels", highest);
        JobSteps.tap(highest);

        assertTrue("the app keeps the level once the camera took it", host.waitUntil(20_000, () -> dev.params.radarMode == 2));
        String onCamera = CameraSteps.cameraSetting(NetworkContast.HTTP_PORT, "radar_mode");
        assertTrue(onCamera, onCamera.contains("\"value\": 2"));
        settings.finish();
        Activity again = settingsPage(0);
        assertEquals("shown again on reopening", levels[2], CloudSteps.text(again, R.id.tv_ai_radar_level));
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void settingRowsAreKeptOnTheCameraThenTheCameraDeleted() throws Exception {
        Device dev = connect();
        Activity settings = settingsPage(0);
        assertFalse("no restart for a camera that doesn't offer it", settings.findViewById(R.id.div_restart_dev_and_net).isShown());
        // Parking on (its second row), the second parking record duration, the highest battery guard, the highest
        // driving collision level (the g-sensor page's first row).
        choose(settings, R.string.car_static_parking_layout, R.id.device_setting_recycler_view, 1);
        assertTrue(host.waitUntil(20_000, () -> dev.params.parkingMode == 1));
        choose(settings, R.string.record_duration_layout, R.id.device_setting_recycler_view, 1);
        assertTrue(host.waitUntil(20_000, () -> dev.params.parkingPower == 1));
        choose(settings, R.string.battery_protect_layout, R.id.device_setting_recycler_view, 0);
        assertTrue(host.waitUntil(20_000, () -> dev.params.powerGuardValue == 0));
        choose(settings, R.string.collision_sensitivity_adjust_layout, R.id.recycler_view, 0);
        View high = row(settings, R.id.device_setting_recycler_view, 0);
        assertNotNull("the driving levels", high);
        JobSteps.tap(high);
        assertTrue(host.waitUntil(20_000, () -> dev.params.gSensor100Level == 100));
        assertTrue(CameraSteps.cameraSetting(NetworkContast.HTTP_PORT, "parking_mode_switch").contains("\"value\": \"on\""));
        assertTrue(CameraSteps.cameraSetting(NetworkContast.HTTP_PORT, "parking_power_mgr").contains("\"value\": 1"));
        assertTrue(CameraSteps.cameraSetting(NetworkContast.HTTP_PORT, "power_guard_value").contains("\"value\": \"high\""));
        assertTrue(CameraSteps.cameraSetting(NetworkContast.HTTP_PORT, "gsensor_mode_100level").contains("\"value\": 100"));

        // Delete, confirmed: the settings close and the camera's card leaves the cameras tab.
        back(settings);
        JobSteps.tap(settings.findViewById(R.id.btn_delete_device));
        confirm(settings, R.string.comm_confirm);
        assertTrue(host.waitUntil(20_000, () -> settings.isFinishing() && AppLib.getInstance().devMgr.getDevs().isEmpty()));
        CameraSteps.frames(host, 1_000);
        host.show("camera deleted", main);
        assertFalse("the card is gone", main.findViewById(R.id.fl_device_setting) != null && main.findViewById(R.id.fl_device_setting).isShown());
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void cameraIsRestartedWithItsNetwork() throws Exception {
        Device dev = connect("--setting", "4g_reset_support=on");
        Activity settings = settingsPage(R.string.div_restart_dev_and_net);
        confirm(settings, R.string.common_restart);
        // The app tells the user the camera restarts, and leaves it; the user's "I know" closes the settings.
        assertTrue(JobSteps.waitWithClock(host, 10_000, () -> !dev.isConnected));
        assertTrue(camera.cameraGot("API_Ctrl4GReset"));
        confirm(settings, R.string.common_i_know);
        assertTrue(host.waitUntil(10_000, settings::isFinishing));
    }

    /** The settings list shown again (back from the pages over it), the row that reads rowText touched, then the row at pos of the page's list. */
    private void choose(Activity settings, int rowText, int listId, int pos) {
        back(settings);
        JobSteps.tap(JobSteps.anyText(JobSteps.root(settings), settings.getString(rowText)));
        View row = row(settings, listId, pos);
        host.show(settings.getString(rowText), settings);
        assertNotNull(settings.getString(rowText) + ": its rows", row);
        JobSteps.tap(row);
    }

    /** Back, as the phone's back key goes, until the settings list shows again. */
    private void back(Activity settings) {
        for (int i = 0; i < 3 && !settings.findViewById(R.id.device_setting_scroll_view).isShown(); i++) {
            settings.onBackPressed();
            host.settle(300);
        }
    }

    /** The popup's button that reads this text, over the page, touched. */
    private void confirm(Activity page, int text) {
        View[] button = new View[1];
        assertTrue("a popup with " + page.getString(text), JobSteps.waitWithClock(host, 10_000,
                () -> (button[0] = JobSteps.shownText(JobSteps.root(page), page.getString(text))) != null));
        host.show("popup", page);
        JobSteps.tap(button[0]);
    }

    @Test
    public void wifiNameAndPasswordAreChangedOnTheCamera() throws Exception {
        Device dev = connect("--password", "road1234");
        // The name page edits the name after the camera's Wi-Fi head, which the saved name keeps.
        Activity settings = settingsPage(0);
        JobSteps.tap(settings.findViewById(R.id.device_wifi_name_layout));
        host.settle(500);
        host.show("wifi name", settings);
        assertEquals("M5_0001", CloudSteps.text(settings, R.id.edit_name));
        CloudSteps.tap(settings, R.id.edit_name);
        CloudSteps.type(settings, R.id.edit_name, "ROADCAM");
        JobSteps.tap(settings.findViewById(R.id.action_done));
        // The camera keeps the name with its password and restarts its Wi-Fi; the page closes after the restart.
        assertTrue("the page closes after the camera's Wi-Fi restart", host.waitUntil(30_000, settings::isFinishing));
        assertTrue(camera.cameraGot("API_RestartWifi"));
        assertTrue(wifi(), wifi().contains("\"nickname\": \"BELTETIX_ROADCAM\", \"password\": \"road1234\""));
        assertFalse("the app leaves the camera while its Wi-Fi restarts", dev.isConnected);

        // The phone is on the camera's hotspot under its new name: the card's entry connects to it again.
        CameraSteps.phoneOnCameraWifi(host.app, "BELTETIX_ROADCAM");
        CameraSteps.phoneAllowsMediaAndBluetooth(host.app);
        CameraSteps.camerasTab(host, main);
        CameraSteps.opens(host, main, main.findViewById(R.id.tv_car_connection));
        assertTrue("connected again", dev.isConnected);
        CameraSteps.frames(host, 1_000);
        host.show("cameras tab, renamed", main);
        View name = JobSteps.anyText(JobSteps.root(main), "ROADCAM");
        assertTrue("the card shows the new name", name != null && name.isShown());
        Activity again = settingsPage(0);
        assertEquals("ROADCAM", CloudSteps.text(again, R.id.tv_device_wifi_name));

        // A password shorter than 8 is refused with the page's message; the camera keeps a right one.
        JobSteps.tap(again.findViewById(R.id.device_wifi_password_layout));
        host.settle(500);
        savePassword(again, "short12");
        host.show("short password", again);
        EditText pwd = again.findViewById(R.id.edit_new_password);
        assertEquals(MessageFormat.format(again.getString(R.string.wifi_pwd_noblank), 8), String.valueOf(pwd.getError()));
        assertTrue("not sent", wifi().contains("\"password\": \"road1234\""));
        savePassword(again, "newroad99");
        assertTrue(host.waitUntil(30_000, again::isFinishing));
        assertTrue(wifi(), wifi().contains("\"nickname\": \"BELTETIX_ROADCAM\", \"password\": \"newroad99\""));
    }

    @Test
    public void wifiNameThatTheCameraMissesIsReportedFailed() throws Exception {
        Device dev = connect();
        Activity settings = settingsPage(0);
        JobSteps.tap(settings.findViewById(R.id.device_wifi_name_layout));
        host.settle(500);
        CloudSteps.type(settings, R.id.edit_name, "ROADCAM");
        camera.stopCamera(); // the camera is switched off before the save reaches it
        JobSteps.tap(settings.findViewById(R.id.action_done));
        String failed = settings.getString(R.string.comm_msg_set_failed);
        assertEquals("the failed change is reported", failed, JobSteps.waitForToast(host, failed));
        assertFalse("the page stays", settings.isFinishing());
        assertEquals("the app keeps the old name", CameraSteps.SSID, dev.ssid);
    }

    @Test
    public void aboutPageOfACameraWithoutLiveViewReadsItsLogins() throws Exception {
        connect("--model", "BelteTix Q2S"); // a model that the app lists without live view
        Activity about = settingsPage(R.string.device_about_layout);
        assertTrue(host.waitUntil(10_000, () -> camera.cameraGot("API_GetLogonRecord")));
        CameraSteps.frames(host, 500);
        assertFalse("the page stays", about.isFinishing());
        assertNotNull("the logins' list", ((ListView) about.findViewById(R.id.lv_login_list)).getAdapter());
    }

    /** The password typed twice on the password page, then done. */
    private void savePassword(Activity page, String typed) {
        for (int field : new int[] {R.id.edit_new_password, R.id.edit_confire_password}) {
            CloudSteps.tap(page, field);
            CloudSteps.type(page, field, typed);
        }
        JobSteps.tap(page.findViewById(R.id.action_done));
        host.settle(500);
    }

    /** The camera's own report of its Wi-Fi name and password (its base info). */
    private static String wifi() throws IOException {
        return CameraSteps.cameraAnswer(NetworkContast.HTTP_PORT, "API_GetBaseInfo", "{}");
    }

    /** The camera added over Wi-Fi from the main screen, the camera stand-in started with these options. */
    private Device connect(String... options) throws Exception {
        host.prepare();
        main = host.reachMain(false);
        camera.startCamera(NetworkContast.HTTP_PORT, tmp.newFolder("sd"), options);
        return camera.addOverWifi(host, main);
    }

    /** The settings screen opened from the camera's card, and the row that reads rowText touched (0: none). */
    private Activity settingsPage(int rowText) throws Exception {
        return CameraSteps.settingsPage(host, main, rowText);
    }

    /** The shown tip's link touched by a finger where its words stand on the screen. */
    private void touchLink(Activity album, int link) {
        String words = album.getString(link);
        CameraSteps.frames(host, 1_000);
        TextView tip = JobSteps.shownWithId(JobSteps.root(album), R.id.tv_top_tips_content).stream()
                .map(v -> (TextView) v).filter(t -> t.getGlobalVisibleRect(new Rect()) && t.getText().toString().contains(words)).findFirst().orElse(null);
        host.show("album tip", album);
        assertTrue("the tip with its link " + words, tip != null && JobSteps.reachable(tip));
        int at = tip.getText().toString().indexOf(words);
        Layout l = tip.getLayout();
        int line = l.getLineForOffset(at);
        float x = tip.getTotalPaddingLeft() + (l.getPrimaryHorizontal(at) + l.getPrimaryHorizontal(at + 1)) / 2;
        float y = tip.getTotalPaddingTop() + (l.getLineTop(line) + l.getLineBottom(line)) / 2f;
        JobSteps.forgetStarted(album);
        JobSteps.dragPixels(tip, x, y, x, y, 1, 50);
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
