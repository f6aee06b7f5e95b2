package com.bririrex.app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.albummgr.mode.VBaseFile;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.paiyouq.model.ResObj;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.transport.constant.NetworkContast;
import com.bririrex.app.ui.handlerview.AlbumListDisplay;
import com.bririrex.app.ui.widget.VVideoView;
import com.bririrex.vcameraclient.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * A ride camera's recording with its GPS track, shared to the community: the camera's card holds a 10 s recording and
 * the ride's track (a gpx that the test writes), which the app fetches as it connects; the recording, downloaded from
 * the camera's album by finger, is shared from the on-road tab through the share editor, which cuts the track to the
 * shared video; the post goes up under the operator's ride topic (which the editor gives a ride's share itself) with the
 * track as its sport data (resourcePath, a zip held by the storage stand-in),
 * and the post's player shows the sport data switch, whose touch hides the ride's sport overlay and a second shows it again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class CommunitySportDataJobTest {
    private final StartHost host = new StartHost();
    private final CameraSteps camera = new CameraSteps();

    @After
    public void tearDown() {
        camera.stopCamera();
        CloudSteps.close(host);
    }

    @Test
    public void rideRecordingIsSharedWithItsSportData() throws Exception {
        CloudSteps.prepare(host);
        host.saveScreensTo(new File("target/sport-data-screens"));
        JobSteps.mediaPlayerAsAndroids();
        Activity main = CommunityPublishJobTest.startWithPhotos(host, "13912345693");
        // The operator's ride topic (type 3), which the editor gives a ride's share by itself.
        CommunityPublishJobTest.operator(host, "/stand-in/topic", "{\"title\":\"Rides\",\"des\":\"Rides with their tracks\",\"type\":3}");
        // The ride camera's card: a recording of 10 s from 9:30 and the ride's track of a minute from then, a fix a second.
        File sd = RuntimeEnvironment.getTempDirectory().create("sd").toFile();
        File recording = JobSteps.ffmpegVideo(new File(sd, "S_20260101093000_10_1.MP4"), 10);
        // Written at its end, as the camera closes it (the app takes its length from the camera's start and end).
        recording.setLastModified(LocalDateTime.of(2026, 1, 1, 9, 30, 10).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
        String track = "20260101093000_60.gpx";
        Files.write(new File(sd, track).toPath(), gpx(LocalDateTime.of(2026, 1, 1, 9, 30), 60).getBytes(StandardCharsets.UTF_8));
        camera.startCamera(NetworkContast.HTTP_PORT, sd, "--pi-ride", "--version", "v3.0.2.0");
        CameraSteps.phoneAllowsMediaAndBluetooth(host.app);
        Device dev = camera.addOverWifi(host, main);
        assertNotNull("a connected camera", dev);
        assertTrue("the app fetches the ride's track", host.waitUntil(30_000, () -> {
            CameraSteps.frames(host, 100);
            return new File(StorageMgr.getExtTrackSportDir(), track).length() == new File(sd, track).length();
        }));

        // The camera's album (the ride camera's card's album entry): the recording selected and downloaded.
        CameraSteps.camerasTab(host, main);
        Activity album = host.open(CameraSteps.opens(host, main, main.findViewById(R.id.iv_device_album)));
        AlbumListDisplay list = JobSteps.find(album.getWindow().getDecorView(), AlbumListDisplay.class);
        assertTrue("the recording is listed", host.waitUntil(20_000, () -> {
            CameraSteps.frames(host, 200);
            return !JobSteps.shownWithId(list, R.id.file_cover_img).isEmpty();
        }));
        JobSteps.tap(JobSteps.shownWithId(JobSteps.root(album), R.id.tv_album_select).stream()
                .filter(View::hasOnClickListeners).findFirst().orElse(null));
        host.settle(500);
        PopupWindow menu = shadowOf(host.app).getLatestPopupWindow();
        JobSteps.tap(JobSteps.shownWithId(list, R.id.file_cover_img).get(0));
        host.settle(300);
        JobSteps.tap(menu.getContentView().findViewById(R.id.file_down_btn_lay));
        File downloaded = new File(StorageMgr.getTrunkPath(dev, 1) + recording.getName());
        assertTrue("the recording lands in the phone's album", host.waitUntil(60_000, () -> {
            CameraSteps.frames(host, 100);
            VBaseFile listed = AppLib.getInstance().localResMgr.videoDao.queryByFilePath(downloaded.getPath());
            return listed != null && listed.fileSize == recording.length();
        }));
        CameraSteps.frames(host, 2_000);
        album.finish();

        // Shared from the on-road tab: the downloaded recording through the share editor and the community entry.
        CommunityPublishJobTest.frame(host, main);
        JobSteps.touch(CloudSteps.tab(main, R.string.main_fragment_onroad));
        // The app asks to leave the camera's Wi-Fi for the internet: the user leaves it.
        JobSteps.touch(JobSteps.waitForShownText(host, JobSteps.root(main), host.app.getString(R.string.disconnect_device)));
        // The phone is back on its own internet connection.
        CameraSteps.phoneOnline(host.app);
        CommunityPublishJobTest.frame(host, main);
        if (JobSteps.shownText(JobSteps.root(main), host.app.getString(R.string.on_road_tab_newest)) == null) {
            JobSteps.touch(CloudSteps.tab(main, R.string.main_fragment_onroad));
            CommunityPublishJobTest.frame(host, main);
        }
        Activity select = CommunityPublishJobTest.shareAgain(host, main, R.string.share_video_title);
        Activity editor = CommunityMomentsJobTest.pickAndEdit(host, select);
        Activity share = CloudSteps.openNext(host, editor);
        JobSteps.forgetStarted(share);
        JobSteps.tap(JobSteps.waitForShownText(host, JobSteps.root(share), host.app.getString(R.string.share_community)));
        // With the ride's data on, the screen first makes the video with its sport data drawn in.
        android.content.Intent edit = JobSteps.waitForStarted(host, share, 120_000);
        host.show("save and share", share);
        assertNotNull("the community editor doesn't open", edit);
        Activity moment = host.open(edit);
        // ShareUploadHandler drops an upload asked within a second (wall clock) of its making.
        host.settle(1_000);
        String text = "Hill climb at noon";
        // A ride's share goes out under the ride topic: the text, then publish.
        JobSteps.touch(moment.findViewById(R.id.story_desc_edit));
        CloudSteps.type(moment, R.id.story_desc_edit, text);
        JobSteps.tap(CommunityPublishJobTest.laidOut(host, moment, R.id.btn_common_right));
        assertTrue("the post is published and the editor closes", host.waitUntil(90_000, moment::isFinishing));
        share.finish();
        editor.finish();
        host.settle(1_000);

        // The post's sport data: the track cut to the shared video, zipped, held by the storage stand-in.
        Activity post = CommunityPublishJobTest.openFromFeed(host, main, text);
        ResObj video = ((Resfrag) post.getIntent().getParcelableExtra("extra_resfrag")).resobjs.get(0);
        assertNotNull("the post has no sport data", video.resourcePath);
        try (ZipInputStream zip = new ZipInputStream(new URL(video.resourcePath).openStream())) {
            ZipEntry entry = zip.getNextEntry();
            assertNotNull(entry);
            String held = new String(zip.readAllBytes(), StandardCharsets.UTF_8);
            // The ride's fixes of the video's 10 s (9:30:00 to 9:30:10), of the track's 61.
            assertEquals(entry.getName() + ": " + held, 11, held.split("<trkpt").length - 1);
            assertTrue(held, held.contains("<trkpt lat=\"22.5408\" lon=\"113.95\">"));
        }
        // Its player shows the sport data switch; a touch hides the sport data view, a second shows it again.
        VVideoView player = JobSteps.find(JobSteps.root(post), VVideoView.class);
        ImageView sport = player.findViewById(R.id.sport_data_switch);
        assertTrue("the player shows no sport data switch", host.waitUntil(60_000, () -> {
            CameraSteps.frames(host, 100);
            return sport.isShown();
        }));
        host.show("post, sport data", post);
        assertTrue("the switch stands at " + sport.getWidth() + "x" + sport.getHeight(), JobSteps.reachable(sport));
        View data = player.findViewById(R.id.sport_view_water_lay_id);
        assertTrue("the sport data view doesn't show", data != null && data.isShown());
        // It is the ride's overlay (the post's srType): its top bar reads the ride's date, from the track.
        TextView date = data.findViewById(R.id.tv_date);
        assertEquals("2026/01/01", date.getText().toString());
        assertTrue(JobSteps.reachable(date));
        JobSteps.touch(sport);
        assertEquals("the switch doesn't hide the sport data", View.GONE, data.getVisibility());
        assertEquals(R.drawable.btn_player_sr_review_close, shadowOf(sport.getDrawable()).getCreatedFromResId());
        JobSteps.touch(sport);
        assertTrue("the switch doesn't show the sport data again", data.isShown());
        assertEquals(R.drawable.btn_player_sr_review_open, shadowOf(sport.getDrawable()).getCreatedFromResId());
    }

    /** A ride's GPS track as the camera writes it (GPX 1.1): a fix a second for these seconds from this local time, northward. */
    private static String gpx(LocalDateTime start, int seconds) {
        StringBuilder s = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<gpx version=\"1.1\" creator=\"ride camera\" "
                + "xmlns=\"http://www.topografix.com/GPX/1/1\">\n<trk><name>ride</name><trkseg>\n");
        for (int i = 0; i <= seconds; i++) {
            String time = start.plusSeconds(i).atZone(ZoneId.systemDefault()).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME);
            s.append(String.format(java.util.Locale.ROOT, "<trkpt lat=\"%.6f\" lon=\"%.6f\"><ele>%d</ele><time>%s</time><speed>%.1f</speed></trkpt>\n",
                    22.540000 + i * 0.00008, 113.950000, 40 + i, time, 8.5 + i % 5));
        }
        return s.append("</trkseg></trk>\n</gpx>\n").toString();
    }
}
