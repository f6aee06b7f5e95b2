package com.bririrex.app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.Projection;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.paiyouq.model.MotionTrack;
import com.bririrex.app.sdk.bz.paiyouq.model.ResObj;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.bz.paiyouq.model.TrackPointData;
import com.bririrex.app.sdk.utils.LengthUtils;
import com.bririrex.app.sdk.player.AbsMediaPlayerLib;
import com.bririrex.app.ui.activity.NetworkPlayerActivity;
import com.bririrex.app.sdk.bz.map.modle.OverlayFactory;
import com.bririrex.app.sdk.bz.map.modle.VLatLng;
import com.bririrex.app.sdk.bz.map.util.PositionUtil;
import com.bririrex.app.ui.activity.TraceDetailActivity;
import com.bririrex.app.ui.networkvideo.VideoOperateBean;
import com.bririrex.app.ui.networkvideo.VideoOperateMgr;
import com.bririrex.app.ui.widget.VVideoView;
import com.bririrex.vcameraclient.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.imageio.ImageIO;

/**
 * Moments that are not pictures, against the cloud stand-in (on-road tab, share): a video of the phone's album
 * (made by ffmpeg), through the share editor and the save and share screen's community entry, published with a
 * cover chosen on the cover page, listed, opened and played, its player's controls shown, paused and played on, its
 * full screen opened and closed; a drive kept on the phone, picked from the journey list
 * that the share opens, published as a track with the map's picture of it, listed and opened with its track drawn; its
 * map's buttons centre the map and open the trace detail, whose own centre, replay, data pages, capture and back work by finger.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class CommunityMomentsJobTest {
    private final StartHost host = new StartHost();

    @After
    public void tearDown() {
        CloudSteps.close(host);
    }

    @Test
    public void videoMomentIsPublishedAndPlays() throws Exception {
        CloudSteps.prepare(host);
        JobSteps.mediaPlayerAsAndroids();
        JobSteps.ffmpegVideo(new File(JobSteps.albumFolder(host, "video"), "N_20261201130000.MP4"), 12);
        Activity main = CommunityPublishJobTest.startWithPhotos(host, "13912345691");
        // The video choice's bar is one row; its Cancel closes the choice, and the user shares again.
        Activity cancelled = CommunityPublishJobTest.share(host, main, R.string.share_video_title);
        CommunityPublishJobTest.selectBar(cancelled);
        JobSteps.tap(cancelled.findViewById(R.id.comm_btn_cancel_ly));
        assertTrue("Cancel leaves the video choice open", cancelled.isFinishing());
        Activity select = CommunityPublishJobTest.shareAgain(host, main, R.string.share_video_title);
        Activity editor = pickAndEdit(host, select);
        Activity share = CloudSteps.openNext(host, editor);
        titleBar(share);
        JobSteps.forgetStarted(share);
        JobSteps.tap(JobSteps.waitForShownText(host, JobSteps.root(share), host.app.getString(R.string.share_community)));
        Intent edit = JobSteps.waitForStarted(host, share, 60_000);
        assertNotNull("the community editor doesn't open", edit);
        String text = "Evening run along the coast";
        Activity moment = host.open(edit);
        newCover(host, moment);
        CommunityPublishJobTest.send(host, moment, text);
        // Back to the feed: the save and share screen's back closes it, the share editor asks first.
        JobSteps.tap(CommunityPublishJobTest.laidOut(host, share, R.id.btn_common_left));
        assertTrue("the save and share screen's back leaves it open", share.isFinishing());
        editor.onBackPressed();
        JobSteps.tap(JobSteps.waitForShownText(host, JobSteps.root(editor), host.app.getString(R.string.exit_filter_dialog_confirm_txt)));
        host.settle(1_000);

        Activity post = CommunityPublishJobTest.openFromFeed(host, main, text);
        assertNotNull(JobSteps.shownText(JobSteps.root(post), text));
        // The stand-in holds the video as the app made it, 12 s at the album video's own size, and its cover, a picture.
        ResObj video = ((Resfrag) post.getIntent().getParcelableExtra("extra_resfrag")).resobjs.get(0);
        File held = File.createTempFile("moment", ".mp4");
        try (InputStream in = new URL(video.remotePath).openStream()) {
            Files.write(held.toPath(), in.readAllBytes());
        }
        double[] made = JobSteps.probe(held);
        assertEquals(12.0, made[0], 0.5);
        assertEquals("320x240", (int) made[1] + "x" + (int) made[2]);
        assertNotNull("no cover picture", ImageIO.read(new URL(video.thumbPath)));
        // It plays: the post's player fetches the video from the stand-in and plays it to its end. On the way the user
        // shows its controls by a touch on the picture, and pauses it and plays it on with their pause button.
        VVideoView player = JobSteps.find(JobSteps.root(post), VVideoView.class);
        assertTrue("the video doesn't start", playsWithin(host, 60_000));
        pausesAndPlaysOn(player);
        long[] length = new long[1];
        assertTrue("the video doesn't play to its end", host.waitUntil(60_000, () -> {
            CameraSteps.frames(host, 100);
            AbsMediaPlayerLib lib = playing();
            if (lib != null && lib.isPlaying()) {
                length[0] = lib.getTotalTime();
            }
            return length[0] > 0 && lib == null;
        }));
        assertEquals(12_000, length[0], 500);
        // Played again, its full screen button opens the full screen player, whose back closes it.
        JobSteps.touch(player.findViewById(R.id.paly_load_view));
        assertTrue("the video doesn't play again", playsWithin(host, 30_000));
        JobSteps.touch(player.findViewById(R.id.surface_parent_layout));
        opensFullScreen(host, post, player);
    }

    /** The player's full screen button, at its first touch, opens the full screen player, whose back closes it. */
    static void opensFullScreen(StartHost host, Activity post, VVideoView player) throws Exception {
        JobSteps.forgetStarted(post);
        JobSteps.touch(player.findViewById(R.id.full_btn));
        Activity full = CloudSteps.openNext(host, post);
        assertTrue(full instanceof NetworkPlayerActivity);
        JobSteps.touch(full.findViewById(R.id.title_back));
        assertTrue("the full screen's back leaves it open", full.isFinishing());
    }

    /** A touch on the picture shows the player's controls; their pause pauses the video and plays it on. */
    static void pausesAndPlaysOn(VVideoView player) {
        JobSteps.touch(player.findViewById(R.id.surface_parent_layout));
        assertTrue("a touch on the picture shows no controls", player.isOsdShowing());
        JobSteps.touch(player.findViewById(R.id.pause));
        assertFalse("pause doesn't pause", playing().isPlaying());
        JobSteps.touch(player.findViewById(R.id.pause));
        assertTrue("pause doesn't play on", playing().isPlaying());
    }

    /** Waits up to ms, as the player's frames go on, for a video to play. */
    static boolean playsWithin(StartHost host, long ms) {
        return host.waitUntil(ms, () -> {
            CameraSteps.frames(host, 100);
            return playing() != null && playing().isPlaying();
        });
    }

    /** The player of the video that plays now, or null. */
    static AbsMediaPlayerLib playing() {
        VideoOperateBean bean = VideoOperateMgr.getInstance().getCurOperate();
        return bean == null ? null : bean.operateMgr.getMediaPlayer();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void driveMomentIsPublishedWithItsTrack() throws Exception {
        CloudSteps.prepare(host);
        host.saveScreensTo(new File("target/start-screens/trace"));
        Activity main = CommunityPublishJobTest.startWithPhotos(host, "13912345692");
        drivingEvents(TripsJobTest.keepDrives());
        // The journey list of the phone's two drives; the user drags it until the one with GPS shows, and holds it.
        Activity journey = CommunityPublishJobTest.share(host, main, R.string.share_trace_title);
        assertTrue(host.waitUntil(15_000, () -> !JobSteps.shownWithId(JobSteps.root(journey), R.id.tv_start_time).isEmpty()));
        // It asks once whether it may collect drive data: the user allows it.
        View allow = JobSteps.shownText(JobSteps.root(journey), journey.getString(R.string.title_open));
        if (allow != null) {
            JobSteps.tap(allow);
        }
        ListView list = JobSteps.find(JobSteps.root(journey), ListView.class);
        List<View> gpsRows = List.of();
        for (int i = 0; i < 5; i++) {
            gpsRows = JobSteps.shownWithId(list, R.id.rlyt_position);
            gpsRows.removeIf(v -> !v.isLongClickable() || !JobSteps.onScreen(v));
            if (!gpsRows.isEmpty()) {
                break;
            }
            JobSteps.drag(list, 0.5f, 0.8f, 0.5f, 0.3f, 10, 40);
            host.settle(1_000);
        }
        assertEquals("the GPS drive is not listed", 1, gpsRows.size());
        JobSteps.press(gpsRows.get(0), 1_000);
        assertTrue("no menu", host.waitUntil(5_000, () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()));
        View menu = ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView();
        JobSteps.forgetStarted(journey);
        JobSteps.tap(JobSteps.waitForShownText(host, menu, host.app.getString(R.string.comm_btn_share)));
        Activity edit = CloudSteps.openNext(host, journey);
        // The editor draws the track on its map and takes the map's picture a moment later.
        assertTrue(JobSteps.waitWithClock(host, 15_000, () -> edit.findViewById(R.id.wait_view_layout).getVisibility() == View.GONE));
        assertEquals("the start and end markers", 2, markerIcons(edit).size());
        DriveSteps.figures(edit.findViewById(R.id.onroad_drive_score));
        String text = "Morning loop by the river";
        CommunityPublishJobTest.send(host, edit, text);
        assertTrue("the journey list stays after the share", host.waitUntil(5_000, journey::isFinishing));

        Activity post = CommunityPublishJobTest.openFromFeed(host, main, text);
        DriveSteps.figures(JobSteps.shownWithId(JobSteps.root(main), R.id.lay_track_drive_score).get(0));
        DriveSteps.figures(post.findViewById(R.id.drive_score_view));
        // The stand-in holds the drive's GPS file; the post draws its five fixes on the map.
        Resfrag shown = post.getIntent().getParcelableExtra("extra_resfrag");
        try (InputStream in = new URL(shown.track.gpsDataPath).openStream()) {
            assertEquals(5, new String(in.readAllBytes(), StandardCharsets.US_ASCII).split("\\$GPRMC").length - 1);
        }
        Polyline[] line = new Polyline[1];
        assertTrue("the post draws no track", host.waitUntil(15_000, () -> (line[0] = track(post)) != null));
        assertEquals(5, line[0].getPoints().size());
        trackThumbShowsItsMarkers(main);
        assertTrue("no cluster shows its count", markerIcons(post).stream().anyMatch(i -> pixelsNear(i, Color.WHITE) > 0));
        host.show("drive post", post);
        // The map's buttons: the location one centres the map on the track, the full one opens the trace detail.
        BaiduMap map = JobSteps.find(JobSteps.root(post), MapView.class).getMap();
        MapStatus before = map.getMapStatus();
        JobSteps.touch(post.findViewById(R.id.location_mode_btn));
        assertNotSame("the location button doesn't move the map", before, map.getMapStatus());
        double[] lat = line[0].getPoints().stream().mapToDouble(p -> p.latitude).sorted().toArray();
        double[] lng = line[0].getPoints().stream().mapToDouble(p -> p.longitude).sorted().toArray();
        assertEquals((lat[0] + lat[4]) / 2, map.getMapStatus().target.latitude, 1e-4);
        assertEquals((lng[0] + lng[4]) / 2, map.getMapStatus().target.longitude, 1e-4);
        fitsRoute(post, line[0]);
        JobSteps.forgetStarted(post);
        JobSteps.touch(post.findViewById(R.id.full_mode_btn));
        Activity trace = CloudSteps.openNext(host, post);
        assertTrue(trace instanceof TraceDetailActivity);
        DriveSteps.captureTip(host, trace);
        // The trace page: its map with the track, its figures with their labels, and its buttons by finger.
        Polyline[] traced = new Polyline[1];
        assertTrue("the trace page draws no track", host.waitUntil(15_000, () -> (traced[0] = track(trace)) != null));
        assertEquals(5, traced[0].getPoints().size());
        host.show("trace detail", trace);
        for (int id : new int[]{R.id.tv_drive_dimension, R.id.tv_drive_duration, R.id.tv_drive_speed}) {
            JobSteps.readsOnScreen(trace.findViewById(id));
        }
        for (int label : new int[]{R.string.mileage, R.string.sr_ride_total_time, R.string.sr_ride_total_average_speed}) {
            JobSteps.readsOnScreen(JobSteps.shownText(JobSteps.root(trace), trace.getString(label)));
        }
        BaiduMap traceMap = JobSteps.find(JobSteps.root(trace), MapView.class).getMap();
        MapStatus drawn = traceMap.getMapStatus();
        JobSteps.touch(trace.findViewById(R.id.iv_location));
        assertNotSame("the centre button doesn't move the map", drawn, traceMap.getMapStatus());
        assertEquals((lat[0] + lat[4]) / 2, traceMap.getMapStatus().target.latitude, 1e-4);
        eventPopups(host, trace, traced[0]);
        // Replay turns the data to the speed page and puts the car on the track's start; touched again, it stops.
        ImageView replay = trace.findViewById(R.id.iv_auto_play);
        Marker car = (Marker) overlays(trace).stream().filter(Marker.class::isInstance).findFirst().get();
        JobSteps.touch(replay);
        assertEquals(R.drawable.track_auto_strart_stop, shadowOf(replay.getDrawable()).getCreatedFromResId());
        assertEquals(1, ((ViewPager) trace.findViewById(R.id.data_pager)).getCurrentItem());
        assertTrue("the replay shows no car", host.waitUntil(5_000, car::isVisible));
        assertEquals(traced[0].getPoints().get(0).latitude, car.getPosition().latitude, 1e-9);
        assertTrue("the car is drawn " + car.getIcon().getBitmap().getWidth() + " px wide", car.getIcon().getBitmap().getWidth() >= 30 * trace.getResources().getDisplayMetrics().density);
        assertTrue("the car doesn't move along the route", host.waitUntil(30_000, () -> car.getPosition().latitude > lat[0] + 1e-6));
        JobSteps.touch(replay);
        assertEquals(R.drawable.track_auto_strart_play, shadowOf(replay.getDrawable()).getCreatedFromResId());
        double stopped = car.getPosition().latitude;
        host.settle(3_000);
        assertEquals("Stop doesn't stop the car", stopped, car.getPosition().latitude, 1e-9);
        capability(DriveSteps.dataPages(host, trace));
        // Capture composes the map and the data into a picture, which the snapshot page opens.
        JobSteps.forgetStarted(trace);
        JobSteps.touch(trace.findViewById(R.id.capture_img_btn));
        Intent snapshot = JobSteps.waitForStarted(host, trace, 30_000);
        assertNotNull("capture opens nothing", snapshot);
        DriveSteps.pictured(trace, BitmapFactory.decodeFile(snapshot.getStringExtra("bitmap_cache_path")));
        DriveSteps.snapshot(host, snapshot);
        JobSteps.touch(trace.findViewById(R.id.back_btn));
        assertTrue("the trace page's back leaves it open", trace.isFinishing());
    }

    /** The shared title bar: its back (or cancel), title and other button lie apart in one row, and their words read on it. */
    private static void titleBar(Activity a) {
        JobSteps.liesApart(a, R.id.btn_common_left, R.id.tv_common_title, R.id.btn_common_right);
        for (int id : new int[]{R.id.btn_common_left, R.id.tv_common_title, R.id.btn_common_right}) {
            JobSteps.readable(a.findViewById(id));
        }
    }

    /**
     * In the moment's editor, the cover: on its cover page a swipe along the video's frames picks one, which the page
     * shows as the cover, and its Confirm hands that picture to the editor.
     */
    private static void newCover(StartHost host, Activity moment) throws Exception {
        JobSteps.forgetStarted(moment);
        JobSteps.tap(moment.findViewById(R.id.tv_change_video_cover));
        Activity page = CloudSteps.openNext(host, moment);
        titleBar(page);
        RecyclerView frames = page.findViewById(R.id.video_thumb_recycler_view);
        assertTrue("no frames to choose from", JobSteps.waitWithClock(host, 60_000, () -> frames.getAdapter().getItemCount() > 0));
        host.settle(1_000);
        ImageView shown = page.findViewById(R.id.share_video_cover_iv);
        Drawable before = shown.getDrawable();
        JobSteps.drag(frames, 0.8f, 0.5f, 0.45f, 0.5f, 10, 30);
        assertTrue("no new cover shows", JobSteps.waitWithClock(host, 30_000, () -> shown.getDrawable() != before));
        JobSteps.tap(page.findViewById(R.id.btn_common_right));
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        Intent result = shadowOf(page).getResultIntent();
        shadowOf(moment).receiveResult(page.getIntent(), Activity.RESULT_OK, result);
        assertNotNull("the chosen cover is no picture", ImageIO.read(new File(result.getStringExtra("share_video_cover"))));
    }

    /** The line that the post's map holds, or null. */
    private static Polyline track(Activity post) {
        for (Object o : overlays(post)) {
            if (o instanceof Polyline) {
                return (Polyline) o;
            }
        }
        return null;
    }

    /** The screen's map's markers that carry extra info: the drive's points, which a touch opens. */
    static List<Marker> eventMarkers(Activity a) {
        return overlays(a).stream().filter(o -> o instanceof Marker && ((Marker) o).getExtraInfo() != null)
                .map(Marker.class::cast).collect(Collectors.toList());
    }

    /** What the screen's map holds, in the order it was added. */
    static List<?> overlays(Activity a) {
        MapView map = JobSteps.find(JobSteps.root(a), MapView.class);
        try {
            Field f = BaiduMap.class.getDeclaredField("overlays");
            f.setAccessible(true);
            return (List<?>) f.get(map.getMap());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The map's markers (of the screen's first map), none larger than a marker, 48 dp a side: their icons. */
    static List<Bitmap> markerIcons(Activity a) {
        float dp = a.getResources().getDisplayMetrics().density;
        List<Bitmap> icons = new ArrayList<>();
        for (Object o : overlays(a)) {
            if (o instanceof Marker && ((Marker) o).isVisible() && ((Marker) o).getIcon() != null) {
                Bitmap icon = ((Marker) o).getIcon().getBitmap();
                assertTrue("a marker of " + icon.getWidth() + "x" + icon.getHeight() + " px", Math.max(icon.getWidth(), icon.getHeight()) <= 48 * dp);
                icons.add(icon);
            }
        }
        assertFalse("the map shows no marker", icons.isEmpty());
        return icons;
    }

    /** The feed's picture of the drive (the editor's map) shows its start and end markers, each small. */
    private static void trackThumbShowsItsMarkers(Activity main) {
        ImageView thumb = (ImageView) JobSteps.shownWithId(JobSteps.root(main), R.id.img_track_thumb).get(0);
        Bitmap b = ((BitmapDrawable) thumb.getDrawable()).getBitmap();
        for (int marker : new int[]{R.drawable.track_point_type_start, R.drawable.track_point_type_end}) {
            int n = pixelsNear(b, BitmapFactory.decodeResource(main.getResources(), marker).getPixel(0, 0));
            assertTrue("a marker covers " + n + " of the feed picture's " + b.getWidth() + "x" + b.getHeight() + " px",
                    n > 0 && n < b.getWidth() * b.getHeight() / 20);
        }
        assertTrue("the feed's picture shows no route", pixelsNear(b, OverlayFactory.getTrackColor()) > 0);
    }

    /** How many of the picture's pixels lie near the colour (each channel within 40). */
    static int pixelsNear(Bitmap b, int colour) {
        int n = 0;
        for (int y = 0; y < b.getHeight(); y++) {
            for (int x = 0; x < b.getWidth(); x++) {
                int p = b.getPixel(x, y);
                if (Math.abs(Color.red(p) - Color.red(colour)) < 40 && Math.abs(Color.green(p) - Color.green(colour)) < 40
                        && Math.abs(Color.blue(p) - Color.blue(colour)) < 40 && Color.alpha(p) > 200) {
                    n++;
                }
            }
        }
        return n;
    }

    /** The drive's measured results, one in each capability slot (the camera's type): two accelerations, then two brakings. */
    private static final String[] MEASURED_DES = {"0-100km/h", "0-50km/h", "100-0km/h", "50-0km/h"};
    private static final float[] MEASURED_TIME = {6.5f, 3.4f, 2.9f, 1.8f}, MEASURED_METRES = {0, 0, 31.4f, 12.6f};

    /**
     * The drive's rapid acceleration, hard braking and sharp turn at its first, middle and last fix, and its four measured
     * results (the camera's sport data, read by the app) off the route, kept as the app keeps a camera's events.
     */
    private static void drivingEvents(MotionTrack drive) {
        for (int slot = 0; slot < 4; slot++) {
            TrackPointData measured = TrackPointData.build("{\"type\":2,\"data\":{\"type\":" + slot + ",\"duration\":" + MEASURED_TIME[slot]
                    + ",\"distance\":" + MEASURED_METRES[slot] + ",\"des\":\"" + MEASURED_DES[slot] + "\"}}", null);
            measured.time = drive.createTime + 60_000L + slot * 120_000L;
            measured.latitude = measuredFix(slot).latitude;
            measured.longitude = measuredFix(slot).longitude;
            measured.devBssid = drive.devBssid;
            AppLib.getInstance().storyMgr.pointDao.insertAndUpdate(measured, drive.createTime, drive.totalTime * 1000);
        }
        for (int i = 0; i < 3; i++) {
            TrackPointData event = new TrackPointData();
            event.type = 5 + (i == 2 ? -1 : i);
            event.time = drive.createTime + i * 120_000L;
            event.latitude = eventFix(i).latitude;
            event.longitude = eventFix(i).longitude;
            event.speed = 40_000 + i * 1_000;
            event.elevation = 12 + i;
            event.devBssid = drive.devBssid;
            AppLib.getInstance().storyMgr.pointDao.insertAndUpdate(event, drive.createTime, drive.totalTime * 1000);
        }
    }

    /** The GPS fix of the drive's i-th event. */
    private static VLatLng eventFix(int i) {
        return new VLatLng(30 + (15.1 + i * 0.1) / 60, 120 + (10.2 + i * 0.1) / 60, 0);
    }

    /** The place of the drive's measured result of the slot: off the route, on the grid of the events' fixes. */
    private static VLatLng measuredFix(int slot) {
        int[][] at = {{0, 2}, {2, 0}, {0, 1}, {1, 2}};
        return new VLatLng(eventFix(at[slot][0]).latitude, eventFix(at[slot][1]).longitude, 0);
    }

    /** The measured result of the slot as the trace page writes it: its time, a braking's also its distance and the unit's text. */
    private static List<String> measuredFigures(Context c, int slot) {
        String time = String.format(Locale.US, "%.1f", MEASURED_TIME[slot]);
        return slot < 2 ? List.of(time) : List.of(time, String.format(Locale.US, "%.1f", LengthUtils.getMeterOrFoot(MEASURED_METRES[slot])),
                c.getString(LengthUtils.getMeterOrFootUnit()));
    }

    /** The capability page: each slot shows its measured result's figures, a braking's distance with the unit's text. */
    private static void capability(View page) {
        int[][] slots = {{R.id.acceleration_second_value}, {R.id.acceleration_type_two_value},
                {R.id.brake_second_value, R.id.brake_distance_value, R.id.brake_distance_value_unit},
                {R.id.brake_type_two_value, R.id.brake_second_distance_value, R.id.brake_second_distance_value_unit}};
        for (int slot = 0; slot < 4; slot++) {
            List<String> shown = IntStream.of(slots[slot]).mapToObj(id -> ((TextView) page.findViewById(id)).getText().toString()).collect(Collectors.toList());
            assertEquals("capability slot " + slot, measuredFigures(page.getContext(), slot), shown);
        }
    }

    /**
     * The trace page after Location: the fitted route fills most of its map; the seven events show at a marker's size,
     * and a finger's touch on each opens its popup (type, time, place and figures read; the place, no address stored,
     * reads its fix's coordinates), whose close closes it. At each place its event's popup: an event's type and speed,
     * a measured result's kind by its slot (an acceleration's description and time, a braking's and its time/distance
     * with the unit's text); a braking's popup is pictured.
     */
    private static void eventPopups(StartHost host, Activity trace, Polyline route) {
        MapView map = fitsRoute(trace, route);
        Projection projection = map.getMap().getProjection();
        List<Marker> events = eventMarkers(trace);
        assertEquals(7, events.size());
        Map<String, String> shown = new HashMap<>();
        for (Marker event : events) {
            Bitmap icon = event.getIcon().getBitmap();
            float dp = Math.min(icon.getWidth(), icon.getHeight()) / trace.getResources().getDisplayMetrics().density;
            assertTrue("an event marker is " + icon.getWidth() + "x" + icon.getHeight() + " px", dp >= 30 && dp <= 48);
            Point p = projection.toScreenLocation(event.getPosition());
            JobSteps.dragPixels(map, p.x, p.y - icon.getHeight() / 2f, p.x, p.y - icon.getHeight() / 2f, 1, 0);
            Dialog pop = ShadowDialog.getLatestDialog();
            assertTrue("a touch on an event marker opens no popup", pop != null && pop.isShowing());
            for (int id : new int[]{R.id.type_text, R.id.point_time, R.id.point_address, R.id.first_text, R.id.second_text, R.id.third_text, R.id.fourth_text}) {
                JobSteps.readsOnScreen(pop.findViewById(id));
            }
            String type = ((TextView) pop.findViewById(R.id.type_text)).getText().toString();
            shown.put(((TextView) pop.findViewById(R.id.point_address)).getText().toString(), type + " " + ((TextView) pop.findViewById(R.id.first_text)).getText());
            if (type.startsWith(trace.getString(R.string.track_detail_point_brakes_description, ""))) {
                host.show("braking popup", trace);
            }
            JobSteps.touch(pop.findViewById(R.id.close_btn));
            assertFalse("the popup's close leaves it open", pop.isShowing());
        }
        Map<String, String> expected = new HashMap<>();
        int[] titles = {R.string.track_detail_point_acceleration_title, R.string.track_detail_point_brakes_title, R.string.track_detail_point_turn_title};
        String place = trace.getString(R.string.track_detail_point_location);
        for (int i = 0; i < 3; i++) {
            expected.put(place + PositionUtil.format(eventFix(i)), trace.getString(titles[i]) + " "
                    + String.format(Locale.US, "%.1f", LengthUtils.getKmOrMile(40 + i)) + trace.getString(LengthUtils.getKmhOrMilehUnit()));
        }
        for (int slot = 0; slot < 4; slot++) {
            List<String> f = measuredFigures(trace, slot);
            expected.put(place + PositionUtil.format(measuredFix(slot)), trace.getString(slot < 2 ? R.string.track_detail_point_acceleration_description
                    : R.string.track_detail_point_brakes_description, MEASURED_DES[slot]) + " " + f.get(0) + "s" + (slot < 2 ? "" : "/" + f.get(1) + f.get(2)));
        }
        assertEquals(expected, shown);
    }

    /** After Location the route, fitted, spans over a third of its page's map: the markers leave it uncovered. */
    private static MapView fitsRoute(Activity page, Polyline route) {
        MapView map = JobSteps.find(JobSteps.root(page), MapView.class);
        List<Point> at = route.getPoints().stream().map(map.getMap().getProjection()::toScreenLocation).collect(Collectors.toList());
        int w = at.stream().mapToInt(p -> p.x).max().getAsInt() - at.stream().mapToInt(p -> p.x).min().getAsInt();
        int h = at.stream().mapToInt(p -> p.y).max().getAsInt() - at.stream().mapToInt(p -> p.y).min().getAsInt();
        assertTrue("the fitted route covers " + w + "x" + h + " px of its map", w > map.getWidth() / 3 || h > map.getHeight() / 3);
        return map;
    }

    /** The album's video touched on the video choice, Done, and the share editor's confirm touched: the editor. */
    static Activity pickAndEdit(StartHost host, Activity select) throws Exception {
        View[] cover = new View[1];
        host.waitUntil(30_000, () -> !JobSteps.shownWithId(JobSteps.root(select), R.id.file_cover_img).isEmpty()
                && (cover[0] = JobSteps.shownWithId(JobSteps.root(select), R.id.file_cover_img).get(0)) != null);
        assertNotNull("the album's video doesn't show", cover[0]);
        JobSteps.tap(cover[0]);
        JobSteps.tap(select.findViewById(R.id.select_complete_text_ly));
        Activity editor = CloudSteps.openNext(host, select);
        JobSteps.forgetStarted(editor);
        JobSteps.tap(editor.findViewById(R.id.btn_confirm));
        return editor;
    }
}
