package com.bririrex.app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.player.AbsMediaPlayerLib;
import com.bririrex.app.ui.activity.CloudAlbumActivity;
import com.bririrex.app.ui.activity.ImageAndVideoActivity;
import com.bririrex.app.ui.fragment.AbsPlayerFragment;
import com.bririrex.app.ui.handlerview.CloudCommonView;
import com.bririrex.vcameraclient.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import javax.imageio.ImageIO;

/**
 * A camera's cloud album against the cloud stand-in: the camera's upload (a test's call, as only the camera
 * uploads) is listed on the cloud album screen, opens, and is deleted there; an urgent event's video is listed on
 * its tab and plays.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CloudAlbumJobTest {
    private static final String UUID = "020000C000012026CAM";
    private static final String BSSID = "02:00:00:00:c0:01";
    private final StartHost host = new StartHost();

    @After
    public void tearDown() {
        CloudSteps.close(host);
    }

    @Test
    public void uploadedFileIsListedOpenedAndDeleted() throws Exception {
        CloudSteps.prepare(host);
        Activity main = host.reachMain(false);
        CloudSteps.signUp(host, main, "13912345603", "road2024x");
        upload(CloudAlbumActivity.CAPTURE_EVENT_TYPE, 1, "20261213101500_F.jpg", jpg());
        // An urgent event's video (2 s, its name ending in its length).
        upload(CloudAlbumActivity.URGENT_EVENT_TYPE, 2, "20261213101600_F_2.mp4", JobSteps.pcmMp4());

        // As the camera card's cloud album entry opens it.
        Activity album = host.open(new Intent(main, CloudAlbumActivity.class)
                .putExtra("devUuid", UUID).putExtra("bssid", BSSID));
        boolean listed = host.waitUntil(30_000, () -> grid(album) != null && grid(album).getChildCount() == 1);
        if (!listed) {
            host.show("cloud album", album);
        }
        assertTrue("the camera's file is listed", listed);
        assertTrue("the covers stand four in a row", grid(album).getChildAt(0).getWidth() * 4 <= grid(album).getWidth());
        TextView tab = album.findViewById(R.id.tv_album_capture);
        assertTrue("the tab's word stands in its bar", tab.getHeight() <= ((View) tab.getParent()).getHeight());
        JobSteps.readsOnScreen(tab);

        JobSteps.touch(grid(album).getChildAt(0));
        Activity shown = CloudSteps.openNext(host, album);
        assertTrue("the file opens, with the time the camera took it", shown instanceof ImageAndVideoActivity
                && host.waitUntil(10_000, () -> shows(JobSteps.root(shown), "2026/12/13 10:15:00")));
        JobSteps.touch(shown.findViewById(R.id.include_title_back).findViewById(R.id.title_back));
        assertTrue("the viewer's back leaves", shown.isFinishing());

        // Long press selects; the file is ticked and deleted from the bottom menu, then confirmed.
        JobSteps.press(grid(album).getChildAt(0), 1_000);
        CloudSteps.tap(album, R.id.ll_select);
        // The selection's menu is a popup at the bottom of the screen.
        assertTrue("the file menu shows", host.waitUntil(5_000, () -> shadowOf(host.app).getLatestPopupWindow() != null
                && shadowOf(host.app).getLatestPopupWindow().isShowing()));
        JobSteps.touch(shadowOf(host.app).getLatestPopupWindow().getContentView().findViewById(R.id.file_delete_btn_lay));
        CloudSteps.tapInDialog(host, R.id.btn_simple_dialog_confirm);
        assertTrue("the list is empty", host.waitUntil(30_000, () -> grid(album) == null || grid(album).getChildCount() == 0));
        assertEquals(0, list().getJSONArray("data").length());

        // The urgent tab lists the event's video; opened, the viewer's player fetches it from the cloud and plays it.
        CloudSteps.tap(album, R.id.tv_album_urgent);
        assertTrue("the video is listed", host.waitUntil(30_000, () -> grid(album) != null && grid(album).getChildCount() == 1));
        JobSteps.touch(grid(album).getChildAt(0));
        Activity viewer = CloudSteps.openNext(host, album);
        int crashes = host.crashes.size();
        // The main thread's tasks run one at a time and the player is looked at after each: the host's sound output
        // takes the sound as fast as it is written, so the 2 s play can start and end within one frame's tasks.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long length = 0;
        AbsMediaPlayerLib lib = null;
        for (long end = System.currentTimeMillis() + 60_000; System.currentTimeMillis() < end && (lib == null
                || lib.getStatus() != AbsMediaPlayerLib.PLAYER_STATUS.PLAYER_END || length == 0); ) {
            if (looper.isIdle()) {
                ShadowSystemClock.advanceBy(Duration.ofMillis(10));
                Thread.sleep(5);
            } else {
                looper.runOneTask();
            }
            lib = player(viewer);
            if (lib != null && (lib.isPlaying() || lib.getStatus() == AbsMediaPlayerLib.PLAYER_STATUS.PLAYER_END)) {
                length = Math.max(length, lib.getTotalTime());
            }
        }
        assertTrue("the video plays to its end", lib != null && lib.getStatus() == AbsMediaPlayerLib.PLAYER_STATUS.PLAYER_END);
        assertEquals("the player read the file's length", 2000, length);
        assertEquals("no crash", crashes, host.crashes.size());
    }

    @Test
    public void emptyAlbumRefreshesLater() throws Exception {
        CloudSteps.prepare(host);
        Activity main = host.reachMain(false);
        CloudSteps.signUp(host, main, "13912345604", "road2024x");
        Activity album = host.open(new Intent(main, CloudAlbumActivity.class)
                .putExtra("devUuid", UUID).putExtra("bssid", BSSID));
        CloudCommonView view = JobSteps.find(JobSteps.root(album), CloudCommonView.class);
        assertTrue("the empty album shows its empty view",
                host.waitUntil(30_000, () -> view.findViewById(R.id.empty_layout).isShown()));
        upload(CloudAlbumActivity.CAPTURE_EVENT_TYPE, 2, "20261213101700_F_2.mp4", JobSteps.pcmMp4());
        // As the screen's internet result refreshes it: an empty first page must not block the next refresh.
        view.refresh();
        assertTrue("the new file is loaded", host.waitUntil(30_000,
                () -> JobSteps.find(view, GridView.class).getAdapter().getCount() == 1));
    }

    @Test
    public void selectAllAfterATapCountsEachPictureOnce() throws Exception {
        CloudSteps.prepare(host);
        Activity main = host.reachMain(false);
        CloudSteps.signUp(host, main, "13912345606", "road2024x");
        for (int i = 0; i < 9; i++) {
            upload(CloudAlbumActivity.CAPTURE_EVENT_TYPE, 1, "2026121310190" + i + "_F.jpg", jpg());
        }
        Activity album = host.open(new Intent(main, CloudAlbumActivity.class)
                .putExtra("devUuid", UUID).putExtra("bssid", BSSID));
        assertTrue("the pictures are listed", host.waitUntil(30_000, () -> grid(album) != null && grid(album).getChildCount() >= 9));
        JobSteps.press(grid(album).getChildAt(0), 1_000);
        // One picture ticked, then all selected: nine pictures, which may be shared.
        CloudSteps.tap(album, R.id.ll_select);
        CloudSteps.tap(album, R.id.btn_album_back);
        assertTrue("the file menu shows", host.waitUntil(5_000, () -> shadowOf(host.app).getLatestPopupWindow() != null
                && shadowOf(host.app).getLatestPopupWindow().isShowing()));
        JobSteps.touch(shadowOf(host.app).getLatestPopupWindow().getContentView().findViewById(R.id.file_share_btn_lay));
        String refused = host.app.getString(R.string.cloudalbum_item_img_msg);
        assertNotEquals("nine pictures are not refused as more than nine", refused, JobSteps.waitForToast(host, refused));
    }

    /** The player of the viewer's page. */
    private static AbsMediaPlayerLib player(Activity viewer) {
        for (Fragment f : ((FragmentActivity) viewer).getSupportFragmentManager().getFragments()) {
            if (f instanceof AbsPlayerFragment && ((AbsPlayerFragment) f).mediaCtrl != null) {
                return ((AbsPlayerFragment) f).mediaCtrl.getMediaPlayerLib();
            }
        }
        return null;
    }

    /** The album's grid of files (on the tab shown). */
    private static GridView grid(Activity a) {
        return find(JobSteps.root(a));
    }

    /** Whether a text under v holds this part. */
    private static boolean shows(View v, String part) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(part)) {
            return true;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), part)) {
                return true;
            }
        }
        return false;
    }

    private static GridView find(View v) {
        if (v instanceof GridView && v.isShown()) {
            return (GridView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                GridView g = find(((ViewGroup) v).getChildAt(i));
                if (g != null) {
                    return g;
                }
            }
        }
        return null;
    }

    /** A small picture, as the camera takes one. */
    private static byte[] jpg() throws Exception {
        ByteArrayOutputStream jpg = new ByteArrayOutputStream();
        assertTrue(ImageIO.write(new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB), "jpg", jpg));
        return jpg.toByteArray();
    }

    /** The camera's upload of one file to its cloud album, as the cloud stand-in takes it. */
    private void upload(int alarmType, int resType, String name, byte[] data) throws Exception {
        call("/stand-in/cloud-album?uuid=" + UUID + "&alarmType=" + alarmType + "&resType=" + resType + "&name=" + name,
                "application/octet-stream", data);
    }

    /** The camera's captures as the cloud lists them (to the session of the first account). */
    private JSONObject list() throws Exception {
        return call("/device/api/v2/device2c/queryCloudSpaceList", "application/json",
                ("{\"uuid\":\"" + UUID + "\",\"alarmType\":" + CloudAlbumActivity.CAPTURE_EVENT_TYPE
                        + ",\"pageNum\":1,\"pageSize\":30}").getBytes(StandardCharsets.UTF_8));
    }

    private JSONObject call(String path, String type, byte[] body) throws Exception {
        URL url = new URL(host.app.getString(R.string.vyou_server_api_pre_release_https) + path);
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", type);
        c.setRequestProperty("Cookie", AppLib.getInstance().userMgr.cookie);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body);
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream got = new ByteArrayOutputStream();
            in.transferTo(got);
            return new JSONObject(got.toString(StandardCharsets.UTF_8.name())).getJSONObject("error_info");
        } finally {
            c.disconnect();
        }
    }
}
