package com.bririrex.app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.paiyouq.model.MotionTrack;
import com.bririrex.app.sdk.bz.paiyouq.model.TrackPointData;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.vcameraclient.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * Trips from the phone's own data: two drives the app keeps on the phone (track rows as the app stores
 * a camera's drive: one with its GPS file and start and end points, one without a GPS file) show in
 * the journey list, with their start and end times. A tap on the GPS drive opens its detail, which
 * reads the drive's GPS file and draws the track on the map; a long press deletes the other, after
 * the confirmation, from the list and from the phone. A drive without the camera's sensor data shows no
 * score; older ones with it show theirs, also in the row that the list reuses as the user scrolls.
 */
@RunWith(RobolectricTestRunner.class)
public class TripsJobTest {
    private final StartHost host = new StartHost();

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void driveOnPhoneShowsInJourneyListAndIsDeleted() throws Exception {
        host.prepare();
        Activity main = host.reachMain(false);

        keepDrives();

        Activity journey = openJourney(main);
        List<View>[] starts = new List[1];
        host.waitUntil(15_000, () -> !(starts[0] = JobSteps.shownWithId(JobSteps.root(journey), R.id.tv_start_time)).isEmpty());
        assertEquals(1, starts[0].size());
        assertEquals("08:15", ((TextView) starts[0].get(0)).getText().toString());
        List<View> ends = JobSteps.shownWithId(JobSteps.root(journey), R.id.tv_end_time);
        assertEquals("09:00", ((TextView) ends.get(0)).getText().toString());
        // The user drags the list up until the GPS drive's row shows (its middle on the screen).
        ListView list = journeyList(JobSteps.root(journey));
        // Below the totals header (the app's community build shows it): the two drives.
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount());
        dragTo(journey, list, R.id.rlyt_position, 0.8f, 0.2f);
        List<View> gpsRows = rows(journey, R.id.rlyt_position);
        assertEquals("the GPS drive is not listed", 1, gpsRows.size());

        // The GPS drive's detail: its track read from the GPS file and drawn on the map.
        JobSteps.forgetStarted(journey);
        JobSteps.tap(gpsRows.get(0));
        Intent detail = host.nextStarted(journey);
        assertNotNull("tapping the GPS drive opens nothing", detail);
        Activity trace = host.open(detail);
        host.waitUntil(15_000, () -> drawn(trace) != null);
        List<?> overlays = drawn(trace);
        assertNotNull("no track drawn on the map", overlays);
        assertEquals(5, ((com.baidu.mapapi.map.Polyline) overlays.get(0)).getPoints().size());
        trace.finish();
        host.settle(500);
        // The drive's map opens the same detail.
        JobSteps.forgetStarted(journey);
        JobSteps.touch(rows(journey, R.id.map_lly).get(0));
        assertNotNull("touching the drive's map opens nothing", host.nextStarted(journey));
        dragTo(journey, list, R.id.rlyt_summary, 0.2f, 0.8f);

        // Long press: the menu's delete, then the confirmation.
        JobSteps.press(rows(journey, R.id.rlyt_summary).get(0), 1_000);
        host.settle(300);
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("a long press shows no menu", menu);
        JobSteps.tap(menu.getListView().getChildAt(0));
        host.settle(300);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        JobSteps.tap(confirm.findViewById(R.id.btn_simple_dialog_confirm));
        host.settle(500);
        assertTrue(rows(journey, R.id.rlyt_summary).isEmpty());
        assertEquals(1, AppLib.getInstance().storyMgr.trackDao.queryTracks().size());
        assertEquals(1, rows(journey, R.id.rlyt_position).size());
    }

    @Test
    public void scoreShowsOnEachDriveWithSensorData() throws Exception {
        host.prepare();
        Activity main = host.reachMain(false);
        // Three drives without a GPS file: the newest from a camera without sensor data, two older ones with it.
        keepDrive(daysAgo(2, 8, 0), 20, 0);
        keepDrive(daysAgo(3, 10, 0), 20, 1);
        keepDrive(daysAgo(4, 14, 0), 20, 1);

        Activity journey = openJourney(main);
        View newest = JobSteps.waitForShownText(host, JobSteps.root(journey), "08:00");
        assertEquals("no score for a drive without sensor data", View.GONE,
                journeyRow(newest).findViewById(R.id.score_layout).getVisibility());
        // The user drags the list up to the oldest drive: its row takes the place of a row that left the screen.
        ListView list = journeyList(JobSteps.root(journey));
        TextView oldest = null;
        for (int i = 0; (oldest = JobSteps.shownText(JobSteps.root(journey), "14:00")) == null || !middleShows(List.of(oldest)); i++) {
            assertTrue("the oldest drive is not listed", i < 10);
            JobSteps.drag(list, 0.5f, 0.8f, 0.5f, 0.2f, 5, 100);
            host.settle(300);
        }
        assertTrue("the oldest drive's score is not shown", journeyRow(oldest).findViewById(R.id.score_layout).isShown());
    }

    /** The journey screen, from the Mine tab's drive entry (the app asks for the storage first). */
    private Activity openJourney(Activity main) throws Exception {
        JobSteps.allowMedia(host);
        JobSteps.answerNotificationExplanation(host, main);
        JobSteps.touch(CloudSteps.tab(main, R.string.main_fragment_setting));
        host.settle(1_000);
        JobSteps.forgetStarted(main);
        JobSteps.tap(JobSteps.waitForShownText(host, JobSteps.root(main), main.getString(R.string.drive_score_layout)));
        Activity journey = CloudSteps.openNext(host, main);
        // It asks once whether it may collect drive data: the user allows it.
        host.settle(500);
        View allow = JobSteps.shownText(JobSteps.root(journey), journey.getString(R.string.title_open));
        if (allow != null) {
            JobSteps.tap(allow);
        }
        return journey;
    }

    /** The day the given days ago, at the hour and minute. */
    private static Calendar daysAgo(int days, int hour, int minute) {
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_MONTH, -days);
        start.set(Calendar.HOUR_OF_DAY, hour);
        start.set(Calendar.MINUTE, minute);
        start.set(Calendar.SECOND, 0);
        return start;
    }

    /** A drive without a GPS file kept on the phone from the start for the minutes; sensorStatus 0: no sensor data. */
    private static void keepDrive(Calendar start, int minutes, int sensorStatus) {
        MotionTrack drive = new MotionTrack();
        drive.createTime = start.getTimeInMillis();
        drive.totalTime = minutes * 60;
        drive.gpsDataPath = "";
        drive.devBssid = "other";
        drive.sensorStatus = sensorStatus;
        AppLib.getInstance().storyMgr.trackDao.insert(drive);
    }

    /** The journey list's row that holds this view. */
    private static View journeyRow(View v) {
        while (!(v.getParent() instanceof ListView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /**
     * Two drives kept on the phone as the app keeps a camera's (track rows): one two days ago at 08:15 for 45 min
     * with no GPS file, one the day before at 08:15 for 10 min with its GPS file (five fixes with their heights), its
     * start and end points and its camera's sensor data. Returns the GPS drive.
     */
    static MotionTrack keepDrives() throws Exception {
        Calendar start = daysAgo(2, 8, 15);
        keepDrive(start, 45, 0);

        // The GPS drive, the day before: its GPS file in the app's track folder, as the camera's.
        start.add(Calendar.DAY_OF_MONTH, -1);
        File gps = new File(StorageMgr.getTrunkPathByName(null, 2),
                "GPS_" + new SimpleDateFormat("yyyyMMddHHmmss").format(start.getTime()) + "_0000600.txt");
        gps.getParentFile().mkdirs();
        SimpleDateFormat time = new SimpleDateFormat("HHmmss.SSS");
        SimpleDateFormat date = new SimpleDateFormat("ddMMyy");
        time.setTimeZone(TimeZone.getTimeZone("UTC"));
        date.setTimeZone(TimeZone.getTimeZone("UTC"));
        StringBuilder nmea = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            long t = start.getTimeInMillis() + i * 60_000L;
            nmea.append("$GPRMC,").append(time.format(t)).append(",A,3015.").append(1000 + i * 500)
                    .append(",N,12010.").append(2000 + i * 500).append(",E,20.0,90.0,").append(date.format(t)).append(",,,A*00\n")
                    .append("$GPGGA,").append(time.format(t)).append(",,,,,1,08,1.0,").append(20 + i * 5).append(",M,,,,*00\n");
        }
        Files.write(gps.toPath(), nmea.toString().getBytes(StandardCharsets.US_ASCII));
        MotionTrack gpsDrive = new MotionTrack();
        gpsDrive.createTime = start.getTimeInMillis();
        gpsDrive.totalTime = 10 * 60;
        gpsDrive.gpsDataPath = gps.getAbsolutePath();
        gpsDrive.devBssid = "other";
        gpsDrive.isDone = true;
        gpsDrive.sensorStatus = 1;
        // Its heights as TraceManager sums the fixes' (20 to 40 m): the highest, the average and the climb.
        gpsDrive.topElevation = 40;
        gpsDrive.averageElevation = 30;
        gpsDrive.addElevation = 20;
        AppLib.getInstance().storyMgr.trackDao.insert(gpsDrive);
        for (int type = 0; type < 2; type++) {
            TrackPointData point = new TrackPointData();
            point.type = type;
            point.time = gpsDrive.createTime + type * gpsDrive.totalTime * 1000;
            point.devBssid = "other";
            AppLib.getInstance().storyMgr.pointDao.insertAndUpdate(point, gpsDrive.createTime, gpsDrive.totalTime * 1000);
        }

        return gpsDrive;
    }

    /** The journey list: the first list with items (the row layouts hold lists of their own). */
    private static ListView journeyList(View v) {
        if (v instanceof ListView && ((ListView) v).getAdapter() != null) {
            return (ListView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView l = journeyList(((ViewGroup) v).getChildAt(i));
            if (l != null) {
                return l;
            }
        }
        return null;
    }

    /** The shown views with this id that take taps: the rows' own (the row layouts hold each other's ids). */
    private static List<View> rows(Activity a, int id) {
        List<View> out = JobSteps.shownWithId(JobSteps.root(a), id);
        out.removeIf(v -> !v.hasOnClickListeners() && !v.isLongClickable());
        return out;
    }

    /** Drags the list by finger from fromY to toY (parts of its height) until a row with this id shows its middle. */
    private void dragTo(Activity a, ListView list, int id, float fromY, float toY) {
        for (int i = 0; !middleShows(rows(a, id)); i++) {
            assertTrue("no row " + a.getResources().getResourceEntryName(id) + " after dragging the list", i < 10);
            JobSteps.drag(list, 0.5f, fromY, 0.5f, toY, 5, 100);
            host.settle(300);
        }
    }

    private static boolean middleShows(List<View> rows) {
        Rect r = new Rect();
        int[] at = new int[2];
        if (rows.isEmpty() || !rows.get(0).getGlobalVisibleRect(r)) {
            return false;
        }
        rows.get(0).getLocationInWindow(at);
        return r.contains(at[0] + rows.get(0).getWidth() / 2, at[1] + rows.get(0).getHeight() / 2);
    }

    /** The overlays that the detail screen drew for its drive (line, start and end), or null. */
    private static List<?> drawn(Activity trace) {
        try {
            Field f = trace.getClass().getDeclaredField("motionTrack");
            f.setAccessible(true);
            MotionTrack track = (MotionTrack) f.get(trace);
            return track == null || track.overlays == null || track.overlays.isEmpty() ? null : track.overlays;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
