package com.bririrex.app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.albummgr.mode.VBaseFile;
import com.bririrex.app.sdk.bz.albummgr.mode.VImage;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.livemgr.mode.DevFileInfo;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.transport.constant.NetworkContast;
import com.bririrex.app.sdk.sharedata.VParams;
import com.bririrex.app.ui.activity.CameraLiveActivity;
import com.bririrex.app.ui.activity.ChooseDeviceSeriesActivity;
import com.bririrex.app.ui.activity.DeviceSettingNewActivity;
import com.bririrex.app.ui.device.album.activity.DeviceAlbumListActivity;
import com.bririrex.app.ui.handlerview.AlbumListDisplay;
import com.bririrex.app.ui.widget.ChangePasswordPromptAreaLayout;
import com.bririrex.vcameraclient.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.IntStream;

/**
 * Adding a camera over Wi-Fi: from the main screen the user opens the camera search, the camera's hotspot is
 * listed, the user taps connect, the app finds the camera on its Wi-Fi, logs in, reads its info and its SD card's
 * recordings list, keeps it as the connected camera and shows it on the cameras tab, where the camera's card opens
 * its album and settings, and its live view, which stays up (no video stream here), and whose tabs list the
 * camera's recordings and events.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraConnectJobTest {
    @Rule
    public final TemporaryFolder tmp = new TemporaryFolder();
    private final StartHost host = new StartHost();
    private final CameraSteps camera = new CameraSteps();
    /** The camera and the crashes counted before its live screen opened (openLive). */
    private Device dev;
    private int crashes;

    @After
    public void tearDown() {
        ShadowChoreographer.setPaused(false);
        camera.stopCamera();
        host.close();
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void searchAndConnectReadsTheCamerasInfo() throws Exception {
        host.prepare();
        Activity main = host.reachMain(false);
        File sd = tmp.newFolder("sd");
        File recording = new File(sd, "S_20260101120000_60_1.MP4");
        Files.write(recording.toPath(), new byte[4096]);
        recording.setLastModified(LocalDateTime.of(2026, 1, 1, 12, 1).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
        camera.startCamera(NetworkContast.HTTP_PORT, sd);

        CameraSteps.phoneAllowsMediaAndBluetooth(host.app);
        Device dev = camera.addOverWifi(host, main);
        assertNotNull("a connected camera", dev);
        assertTrue(dev.isConnected);
        assertEquals(CameraSteps.SN, dev.sn);
        assertEquals(CameraSteps.MODEL, dev.model);
        assertEquals(CameraSteps.SSID, dev.deviceName);
        assertEquals("127.0.0.1", dev.ipAddrStr);
        assertEquals("32G", dev.emmc);
        assertTrue(camera.cameraGot("API_RequestSessionID"));
        assertTrue(camera.cameraGot("API_GetBaseInfo"));
        // The recordings on the camera's SD card, as the app lists them after connecting.
        assertTrue("the camera's recordings are listed",
                host.waitUntil(20_000, () -> !AppLib.getInstance().liveMgr.getDevVideoFiles(dev).isEmpty()));
        DevFileInfo listed = AppLib.getInstance().liveMgr.getDevVideoFiles(dev).get(0);
        assertEquals(recording.getName(), listed.name);
        assertEquals(60, listed.endTime - listed.startTime);
        assertEquals("the size in KB, as the camera reports it", 4, listed.fileSize);

        CameraSteps.camerasTab(host, main);
        host.show("cameras tab", main);
        // The camera's card: its name is shown (the card scrolls, so it may sit below the fold).
        View name = JobSteps.anyText(main.getWindow().getDecorView(), dev.getName().trim());
        assertTrue("the cameras tab shows the camera " + dev.getName(), name != null && name.isShown());
        // Connected: its entry reads "enter the recorder" and opens the live view; its album and settings entries.
        View enter = main.findViewById(R.id.tv_car_connection);
        assertEquals(main.getString(R.string.enter_the_recorder), ((TextView) enter).getText().toString());
        View album = main.findViewById(R.id.iv_device_album_dash_cam_bg);
        assertTrue("the album and settings entries are on the card", JobSteps.reachable(album) && JobSteps.reachable(main.findViewById(R.id.fl_device_setting)));
        assertEquals(DeviceAlbumListActivity.class.getName(), CameraSteps.opens(host, main, album).getComponent().getClassName());
        assertEquals(DeviceSettingNewActivity.class.getName(), CameraSteps.opens(host, main, main.findViewById(R.id.fl_device_setting)).getComponent().getClassName());
        // The card's factory-password prompt: its close, touched, hides it for good (the camera's never-show flag).
        View prompt = JobSteps.find(JobSteps.root(main), ChangePasswordPromptAreaLayout.class);
        assertTrue("the card asks to change the factory password", prompt != null && prompt.isShown());
        JobSteps.touch(prompt.findViewById(R.id.iv_close));
        assertFalse("its close hides it", prompt.isShown());
        assertEquals(Boolean.TRUE, VParams.getParam(VParams.getDeviceBooleanParams(dev.devUuid, VParams.DEVICE_NEVER_SHOW_CHANGE_PWD), false));
        // The tab row's Add opens the add-camera screen.
        assertEquals(ChooseDeviceSeriesActivity.class.getName(), CameraSteps.opens(host, main, main.findViewById(R.id.iv_menu_add)).getComponent().getClassName());
        Intent live = CameraSteps.opens(host, main, enter);
        assertEquals(CameraLiveActivity.class.getName(), live.getComponent().getClassName());
        // The live screen animates without end (its loading and record marks): the host draws a frame only when
        // time passes, as a screen draws at its own pace, instead of each frame asking for the next at once.
        ShadowChoreographer.setPaused(true);
        int crashes = host.crashes.size();
        Activity liveView = host.open(live);
        CameraSteps.frames(host, 2_000);
        // Its first-use guide lies over the live view until the user has read it.
        JobSteps.touch(JobSteps.waitForShownText(host, JobSteps.root(liveView), liveView.getString(R.string.btn_guide_known)));
        host.show("live view", liveView);
        assertTrue("the live view stays up with the camera connected", !liveView.isFinishing() && dev.isConnected);
        // Its status bar (record mark, name), the dial switch and the sport view's figures lie apart; the map mode's
        // views (its G-sensor panel, offline button) wait for its button.
        int[] apart = {R.id.iv_record_status, R.id.tv_device_name, R.id.iv_live_fragment_sr, R.id.ddsport_compass_dial_view,
                R.id.ddsport_average_speed_circle_view, R.id.tv_elevation_unit, R.id.iv_snapshot_btn};
        // On a busy machine some were not yet shown after those 2 s: the screen is drawn on until they show.
        Rect shown = new Rect();
        boolean allShown = host.waitUntil(15_000, () -> {
            CameraSteps.frames(host, 100);
            return Arrays.stream(apart).allMatch(id -> liveView.findViewById(id).getGlobalVisibleRect(shown));
        });
        // If not: whether the sport view was hidden, not laid out or laid out off the screen, and the GPS state it follows.
        View sport = liveView.findViewById(R.id.ddsport_view);
        View average = liveView.findViewById(R.id.ddsport_average_speed_circle_view);
        int[] at = new int[2];
        average.getLocationInWindow(at);
        assertTrue("the live view's status bar, dial and figures show (sport view: visibility " + sport.getVisibility() + ", "
                + sport.getWidth() + "x" + sport.getHeight() + "; its average speed " + average.getWidth() + "x" + average.getHeight()
                + " at " + at[0] + "," + at[1] + "; GPS state " + AppLib.getInstance().trackMgr.gpsStateInfo.state + ")", allShown);
        for (int i = 0; i < apart.length; i++) {
            for (int j = i + 1; j < apart.length; j++) {
                Rect a = new Rect(), b = new Rect();
                assertTrue(liveView.findViewById(apart[i]).getGlobalVisibleRect(a) && liveView.findViewById(apart[j]).getGlobalVisibleRect(b));
                assertFalse(i + " over " + j, Rect.intersects(a, b));
            }
        }
        assertFalse(liveView.findViewById(R.id.track_data_layout).isShown() || liveView.findViewById(R.id.ll_offline).isShown());
        assertEquals("no crash", crashes, host.crashes.size());

        // Snapshot (no video stream here): the app names the picture, the camera takes it onto its card, the app
        // downloads it into the phone's album, lists it in its own album and shows its thumbnail on the live screen.
        View snap = liveView.findViewById(R.id.iv_snapshot_btn);
        assertTrue("the snapshot button", snap.isShown() && snap.getWidth() > 0);
        JobSteps.tap(snap);
        View thumb = liveView.findViewById(R.id.iv_snapshot_thumb);
        assertTrue("the snapshot's thumbnail shows", host.waitUntil(30_000, () -> {
            CameraSteps.frames(host, 100);
            return thumb.isShown() && thumb.getTag(thumb.getId()) != null;
        }));
        host.show("live view, snapshot", liveView);
        File picture = new File(((VImage) thumb.getTag(thumb.getId())).localUrl);
        assertTrue("named as the camera names it: " + picture.getName(), picture.getName().matches("A_\\d{14}\\.jpg"));
        assertEquals("in the camera's folder of the phone's album", new File(StorageMgr.getTrunkPath(dev, 0)), picture.getParentFile());
        // The camera's JPEG (its comment names the camera).
        String taken = new String(Files.readAllBytes(picture.toPath()), StandardCharsets.ISO_8859_1);
        assertTrue("the camera's picture", taken.startsWith("\u00ff\u00d8") && taken.contains(CameraSteps.MODEL + " taken "));
        assertTrue("the app's album lists it", host.waitUntil(10_000,
                () -> AppLib.getInstance().localResMgr.imageDao.queryByFilePath(picture.getPath()) != null));
    }

    /**
     * The live screen's tabs: with a camera whose card holds two loop recordings, a snapshot event (N_) and an
     * urgent event (G_), the live playback tab lists the recordings, the snapshot and urgent event tabs each list
     * their event and no recording; an event held long is selected: the title counts it and the tabs are put away
     * until back. The time strip shows the date and "current" each on one line, and a finger's drag scrolls it.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void liveTabsListTheCamerasRecordingsAndEvents() throws Exception {
        host.prepare();
        Activity main = host.reachMain(false);
        CameraSteps.phoneAllowsMediaAndBluetooth(host.app);
        File sd = tmp.newFolder("sd");
        String[] names = {"S_20260101120000_60.MP4", "S_20260101120100_60.MP4", "N_20260101120500_60.MP4", "G_20260101121000_60.MP4"};
        for (String name : names) {
            File f = new File(sd, name);
            Files.write(f.toPath(), new byte[4096]);
            LocalDateTime start = LocalDateTime.parse(name.substring(2, 16), DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
            f.setLastModified(start.plusMinutes(1).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
        }
        camera.startCamera(NetworkContast.HTTP_PORT, sd);
        Device dev = camera.addOverWifi(host, main);
        assertNotNull("a connected camera", dev);

        CameraSteps.camerasTab(host, main);
        Intent open = CameraSteps.opens(host, main, main.findViewById(R.id.tv_car_connection));
        // The live view animates without end: frames are drawn only as time passes.
        ShadowChoreographer.setPaused(true);
        int crashes = host.crashes.size();
        Activity live = host.open(open);
        CameraSteps.frames(host, 1_000);
        // The live view's first-use guide lies over the screen until the user has read it.
        View known = JobSteps.waitForShownText(host, JobSteps.root(live), live.getString(R.string.btn_guide_known));
        CameraSteps.frames(host, 3_000);
        host.show("live screen, guide", live);
        // Its picture and texts stand one below the other on its panel, on the screen.
        Rect above = new Rect();
        for (int id : new int[] {R.id.iv_guide_playback, R.id.iv_thumbnail, R.id.tv_thumbnail, R.id.tv_move_tips, R.id.btn_guide_known}) {
            Rect r = new Rect();
            assertTrue(live.getResources().getResourceEntryName(id),
                    ((View) known.getParent()).findViewById(id).getGlobalVisibleRect(r) && r.top >= above.bottom);
            above = r;
        }
        JobSteps.touch(known);
        CameraSteps.frames(host, 500);
        // The switch to live is answered and taken, the camera keeps it; the live screen, open a while longer,
        // sends it and the album state query a handful of times, not again and again.
        assertTrue("the live switch is taken", host.waitUntil(20_000, () -> dev.capacity.curLiveMode == 1));
        CameraSteps.frames(host, 3_000);
        assertTrue(CameraSteps.cameraAnswer(NetworkContast.HTTP_PORT, "API_PlayModeQuery", "{}").contains("\"playmode\": \"live\""));
        synchronized (camera.log) {
            for (String command : new String[] {"APP_PlaybackLiveSwitch", "API_GetIntoAlbumState"}) {
                long sent = camera.log.stream().filter(l -> l.contains("cmd=" + command + " ")).count();
                assertTrue(command + " sent " + sent + " times", sent >= 1 && sent <= 3);
            }
        }

        // The time strip: the recordings' date and "current" each on one line; a finger's drag to the right scrolls it.
        LinearLayout dates = live.findViewById(R.id.ll_date_layoute);
        boolean laid = host.waitUntil(10_000, () -> {
            CameraSteps.frames(host, 100);
            return dates.getChildCount() == 4 && dates.getChildAt(2).getWidth() > 0;
        });
        host.show("live screen, time strip", live);
        assertTrue("the strip's dates", laid);
        TextView current = (TextView) dates.getChildAt(2);
        assertEquals(live.getString(R.string.play_live_video_current), current.getText().toString());
        assertTrue(current.isShown() && current.getHeight() > 0 && current.getLineCount() == 1 && ((TextView) dates.getChildAt(1)).getLineCount() == 1);
        View strip = live.findViewById(R.id.scroll_date_view);
        int scrolled = strip.getScrollX();
        JobSteps.drag(strip, 0.2f, 0.5f, 0.6f, 0.5f, 2, 50);
        CameraSteps.frames(host, 500);
        assertTrue("the drag scrolls the strip from " + scrolled + " to " + strip.getScrollX(), strip.getScrollX() < scrolled);

        List<String> playback = listed(live, R.id.btn_live_playback, "live playback tab");
        assertTrue("the playback tab lists the recordings: " + playback, playback.contains(names[0]) && playback.contains(names[1]));
        List<String> snapshots = listed(live, R.id.btn_snapshot_event, "snapshot event tab");
        assertTrue("the snapshot tab lists the snapshot event: " + snapshots, snapshots.contains(names[2]));
        assertFalse("nor a recording or the urgent event: " + snapshots, snapshots.contains(names[0]) || snapshots.contains(names[3]));
        List<String> urgent = listed(live, R.id.btn_urgent_event, "urgent event tab");
        assertEquals("the urgent tab lists the urgent event", List.of(names[3]), urgent);

        // Held long, the urgent event is selected: the title counts it, the tabs are put away; back leaves select mode.
        View item = JobSteps.shownWithId(JobSteps.root(live), R.id.file_cover_img).get(0);
        View holder = item;
        while (!holder.isLongClickable()) {
            holder = (View) holder.getParent();
        }
        JobSteps.press(holder, 1_000);
        CameraSteps.frames(host, 500);
        TextView title = live.findViewById(R.id.tv_live_title);
        host.show("live screen, urgent event selected", live);
        assertEquals(live.getString(R.string.select_file_title).replace("{0}", "1").replace("{1}", live.getString(R.string.select_file_video_title)),
                title.getText().toString());
        assertEquals(View.INVISIBLE, live.findViewById(R.id.ll_tab_layout).getVisibility());
        live.onBackPressed();
        CameraSteps.frames(host, 500);
        assertTrue(live.findViewById(R.id.ll_tab_layout).isShown());
        assertEquals(dev.getName(), title.getText().toString());
        assertFalse(live.isFinishing());
        assertEquals("no crash", crashes, host.crashes.size());
    }

    /**
     * A one-lens camera's live screen at phone size: a finger on the camera's name switches no camera (the second
     * lens's picture-in-picture area is hidden); fingers open map mode and then its data panel, whose views lie
     * apart, below the time strip, its values, titles and units readable, and its exit leaves map mode.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    // Texts take their real sizes: the data panel's values and units stand beside their titles as on a phone.
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void liveNameSwitchesNothingAndMapModeOpensByTouch() throws Exception {
        // The card holds the drive that the camera records now: its GPS file as the camera writes it (NMEA, a fix a
        // minute) with a turn, an acceleration and a braking ($SPORT) on the way, which the app fetches as it connects.
        File sd = tmp.newFolder("sd");
        ZonedDateTime start = ZonedDateTime.now(ZoneOffset.UTC).withNano(0).minusMinutes(5);
        StringBuilder nmea = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            nmea.append(String.format("$GPRMC,%1$tH%1$tM%1$tS.000,A,3015.%2$d,N,12010.%3$d,E,20.0,90.0,%1$td%1$tm%1$ty,,,A*00\n",
                    start.plusMinutes(i), 1000 + i * 300, 2000 + i * 300)).append(i % 4 == 0 ? "" : "$SPORT,{\"type\":" + (i + 3) + ",\"flag\":\"" + i + "\"}\n");
        }
        Files.write(new File(sd, start.format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + "_300.gpx").toPath(), nmea.toString().getBytes(StandardCharsets.US_ASCII));
        Activity live = openLive(sd);
        TextView name = live.findViewById(R.id.tv_device_name);
        assertTrue("the name and map mode button show", host.waitUntil(15_000, () -> {
            CameraSteps.frames(host, 100);
            return name.isShown() && live.findViewById(R.id.iv_mapmode_btn).isShown();
        }));
        host.show("live, one-lens camera", live);
        JobSteps.readsOnScreen(name); // on the install guide's picture
        JobSteps.liesApart(live, R.id.iv_record_status, R.id.tv_device_name, R.id.iv_mapmode_btn, R.id.iv_track_data, R.id.rl_playback_ruler);
        // Twice, as a hurried finger: a second switch within 2 s would be refused with "Not switch frequency".
        JobSteps.touch(name);
        JobSteps.touch(name);
        CameraSteps.frames(host, 1_000);
        assertNotEquals(live.getString(R.string.not_switch_frequency), JobSteps.lastToast());
        assertSame(dev, dev.getCurOprDev());

        // The quality tip over the live view: its close, touched, hides it; the bar's album opens the camera's album.
        View tip = live.findViewById(R.id.cl_quality_tips);
        assertTrue("the quality tip shows", tip.isShown());
        JobSteps.touch(live.findViewById(R.id.iv_quality_close));
        assertFalse("its close hides it", tip.isShown());
        JobSteps.forgetStarted(live);
        JobSteps.touch(live.findViewById(R.id.iv_album));
        assertEquals(DeviceAlbumListActivity.class.getName(), JobSteps.waitForStarted(host, live, 10_000).getComponent().getClassName());

        JobSteps.touch(live.findViewById(R.id.iv_mapmode_btn));
        CameraSteps.frames(host, 1_000);
        host.show("live, map mode", live);
        assertTrue("map mode opens", live.findViewById(R.id.track_data_mapview).isShown());
        // The drive's start and three events (each its own marker, though the point table keeps no flag) show at a marker's size.
        assertTrue("the drive's events show", host.waitUntil(30_000, () -> {
            CameraSteps.frames(host, 100);
            return CommunityMomentsJobTest.eventMarkers(live).size() == 4;
        }));
        host.show("live, map mode with the drive's events", live);
        CommunityMomentsJobTest.markerIcons(live);
        JobSteps.liesApart(live, R.id.rl_playback_ruler, R.id.track_model_layout, R.id.iv_snapshot_btn);
        JobSteps.liesApart(live, R.id.location_mode_btn, R.id.ll_offline, R.id.iv_map_track_data_btn, R.id.track_gps_status,
                R.id.iv_exit_map, R.id.iv_map_snapshot_btn);
        JobSteps.touch(live.findViewById(R.id.iv_map_track_data_btn));
        CameraSteps.frames(host, 1_000);
        host.show("live, data panel", live);
        assertFalse("the data panel opens in the map's place", live.findViewById(R.id.track_data_mapview).isShown());
        // The stand-in sends no GPS data: the values show the layout's "--" beside their titles and units.
        int[] data = {R.id.average_speed_title, R.id.tv_average_speed_value, R.id.tv_average_speed_value_unit,
                R.id.max_speed_title, R.id.tv_max_speed_value, R.id.tv_max_speed_valu_unit, R.id.mileage_title,
                R.id.tv_mileage_value, R.id.tv_mileage_value_unit, R.id.elevation_title, R.id.elevation_value,
                R.id.elevation_value_unit};
        JobSteps.liesApart(live, IntStream.concat(IntStream.of(R.id.rl_playback_ruler, R.id.compassdial_view,
                R.id.driveSpeeddial_view, R.id.sensorDial_view, R.id.iv_map_track_data_btn, R.id.track_gps_status,
                R.id.iv_exit_map, R.id.iv_map_snapshot_btn), IntStream.of(data)).toArray());
        for (int id : data) {
            JobSteps.readable(live.findViewById(id));
        }
        JobSteps.touch(live.findViewById(R.id.iv_exit_map));
        CameraSteps.frames(host, 1_000);
        host.show("live, map mode left", live);
        assertTrue("the exit leaves map mode", !live.findViewById(R.id.track_model_layout).isShown()
                && live.findViewById(R.id.iv_mapmode_btn).isShown());
        // The bar's Full asks the phone for landscape: the phone turns, the screen shows its landscape bar, whose
        // snapshot and crop a finger reaches; its back asks for portrait, and the phone turns back.
        JobSteps.touch(live.findViewById(R.id.iv_screen_switch));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, live.getRequestedOrientation());
        Activity land = turn(live, "+land");
        host.show("live, full screen", land);
        assertFalse(land.findViewById(R.id.media_bar_portrait).isShown());
        assertTrue(JobSteps.reachable(land.findViewById(R.id.iv_snapshot_btn_land)) && JobSteps.reachable(land.findViewById(R.id.iv_crop_btn_land)));
        // Snap, touched, has the camera take a picture, which the screen shows as its thumbnail.
        JobSteps.touch(land.findViewById(R.id.iv_snapshot_btn_land));
        View thumb = land.findViewById(R.id.iv_snapshot_thumb);
        assertTrue("the snapshot's thumbnail shows", host.waitUntil(30_000, () -> {
            CameraSteps.frames(host, 100);
            return thumb.isShown() && thumb.getTag(thumb.getId()) != null;
        }));
        JobSteps.touch(land.findViewById(R.id.iv_backaction));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, land.getRequestedOrientation());
        Activity portrait = turn(land, "+port");
        host.show("live, full screen left", portrait);
        assertTrue("full screen left", portrait.findViewById(R.id.iv_screen_switch).isShown());
        assertEquals("no crash", crashes, host.crashes.size());
    }

    /**
     * A camera with an external eMMC and no card in: its live screen shows the eMMC tip (no card, recording on the
     * eMMC) in the quality tip's place, over the install guide's picture; the tip's close, touched, hides it for the screen and gives the place back
     * to the quality tip.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void liveEmmcTipClosesByTouch() throws Exception {
        Activity live = openLive(new File(tmp.getRoot(), "no card"), "--ext-emmc", "62500000");
        assertTrue("an external eMMC, no card", dev.isExtEmmc() && dev.isSdcardUnPlugin());
        View tip = live.findViewById(R.id.cl_emmc_no_sdcard_tips), quality = live.findViewById(R.id.cl_quality_tips);
        assertTrue("the eMMC tip shows", host.waitUntil(15_000, () -> {
            CameraSteps.frames(host, 100);
            return tip.isShown();
        }));
        host.show("live, eMMC and no card", live);
        JobSteps.readsOnScreen(JobSteps.shownText(tip, live.getString(R.string.tf_error_tips_emmc_un_plugin)));
        // Its panel is drawn over the install guide's picture and the sport view.
        Rect at = new Rect();
        assertTrue(tip.getGlobalVisibleRect(at));
        Bitmap screen = Bitmap.createBitmap(JobSteps.root(live).getWidth(), JobSteps.root(live).getHeight(), Bitmap.Config.ARGB_8888);
        JobSteps.root(live).draw(new Canvas(screen));
        assertEquals(live.getColor(R.color.popup_panel), screen.getPixel(at.left + 1, at.bottom - 2));
        assertFalse("in the quality tip's place", quality.isShown());
        JobSteps.touch(live.findViewById(R.id.iv_emmc_no_sdcard_close));
        CameraSteps.frames(host, 500);
        assertFalse("its close hides it", tip.isShown());
        assertTrue("the quality tip shows again", quality.isShown());
        assertEquals("no crash", crashes, host.crashes.size());
    }

    /**
     * The user adds the camera (the stand-in with this SD card folder and options) and opens its live screen from its
     * card, past its first-use guide; dev is the camera, crashes the count before the screen opened.
     */
    private Activity openLive(File sd, String... options) throws Exception {
        host.prepare();
        Activity main = host.reachMain(false);
        CameraSteps.phoneAllowsMediaAndBluetooth(host.app);
        camera.startCamera(NetworkContast.HTTP_PORT, sd, options);
        dev = camera.addOverWifi(host, main);
        CameraSteps.camerasTab(host, main);
        Intent opened = CameraSteps.opens(host, main, main.findViewById(R.id.tv_car_connection));
        // The live screen animates without end: frames are drawn only as time passes.
        ShadowChoreographer.setPaused(true);
        crashes = host.crashes.size();
        Activity live = host.open(opened);
        CameraSteps.frames(host, 1_000);
        JobSteps.touch(JobSteps.waitForShownText(host, JobSteps.root(live), live.getString(R.string.btn_guide_known)));
        return live;
    }

    /**
     * The phone turns to the orientation that the screen asked for: as the screen handles no turn itself, it is ended
     * and made again from its intent in the new orientation.
     */
    private Activity turn(Activity screen, String orientation) throws Exception {
        RuntimeEnvironment.setQualifiers(orientation);
        screen.finish();
        Activity again = host.open(screen.getIntent());
        CameraSteps.frames(host, 2_000);
        return again;
    }

    /** The names that the tab's list shows, once it shows any, after a tap on the tab. */
    private List<String> listed(Activity live, int tab, String label) {
        JobSteps.tap(live.findViewById(tab));
        List<String> names = new ArrayList<>();
        host.waitUntil(20_000, () -> {
            CameraSteps.frames(host, 100);
            names.clear();
            for (AlbumListDisplay list : shown(JobSteps.root(live))) {
                AdapterView<?> grid = list.findViewById(R.id.gridview);
                for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                    Object item = grid.getAdapter().getItem(i);
                    if (item instanceof VBaseFile) {
                        names.add(((VBaseFile) item).name);
                    }
                }
            }
            return !names.isEmpty();
        });
        CameraSteps.frames(host, 500);
        host.show("live screen, " + label, live);
        return names;
    }

    /** The lists shown under v (the tab shown now). */
    private static List<AlbumListDisplay> shown(View v) {
        List<AlbumListDisplay> out = new ArrayList<>();
        if (v instanceof AlbumListDisplay && v.isShown()) {
            out.add((AlbumListDisplay) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(shown(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }
}
