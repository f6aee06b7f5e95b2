package com.bririrex.app.start;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.albummgr.mode.VAlbum;
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.transport.constant.NetworkContast;
import com.bririrex.app.ui.activity.AlbumThumbActivity2New;
import com.bririrex.app.ui.handlerview.AlbumListDisplay;
import com.bririrex.vcameraclient.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.List;

/**
 * The camera's recordings: with a connected camera whose SD card holds one recording, the app asks the camera for
 * its album's events, and the camera's album (opened as the live view's album button opens it) lists the recording.
 * (Its download to the phone is not checked here: after the album's download action the app sends the camera no
 * request in this host, and why is not found yet.)
 */
@RunWith(RobolectricTestRunner.class)
public class CameraRecordingsJobTest {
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
    public void recordingIsListed() throws Exception {
        host.prepare();
        Activity main = host.reachMain(false);
        shadowOf(host.app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, "android.permission.READ_MEDIA_VIDEO",
                "android.permission.READ_MEDIA_IMAGES");
        File sd = tmp.newFolder("sd");
        File recording = new File(sd, "N_20260101120000_60.MP4");
        byte[] mp4 = smallMp4();
        Files.write(recording.toPath(), mp4);
        recording.setLastModified(LocalDateTime.of(2026, 1, 1, 12, 1).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
        camera.startCamera(NetworkContast.HTTP_PORT, sd);

        Device dev = camera.addOverWifi(host, main);
        assertNotNull("a connected camera", dev);
        assertTrue("the app asks the camera for its album's events",
                host.waitUntil(30_000, () -> camera.cameraGot("APP_EventListReq")));
        host.settle(2_000);

        // The camera's album, opened with the intent the live view's album button builds.
        int albumId = VAlbum.getIdByDevice(dev);
        Intent open = new Intent(main, AlbumThumbActivity2New.class)
                .putExtra("file_list_key", albumId)
                .putExtra("title_key", AppLib.getInstance().localResMgr.getAlbumNameById(albumId))
                .putExtra("is_from_camerasfragment", true)
                .putExtra("devUuid", dev.devUuid)
                .putExtra("bssid", dev.bssid);
        Activity album = host.open(open);
        AlbumListDisplay list = find(album.getWindow().getDecorView(), AlbumListDisplay.class);
        assertNotNull("the album's list", list);
        assertTrue("the recording is listed", host.waitUntil(20_000, () -> !list.isEmpty()));
        CameraSteps.frames(host, 1_000);
        host.show("camera album", album);
    }

    /** A few-KB MP4 as a camera writes one: the file-type box, then the media data box. */
    private static byte[] smallMp4() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] brands = "isom\0\0\2\0isomiso2mp41".getBytes(StandardCharsets.ISO_8859_1);
        box(out, "ftyp", brands);
        byte[] data = new byte[4000];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (i * 31 + 7);
        }
        box(out, "mdat", data);
        return out.toByteArray();
    }

    private static void box(ByteArrayOutputStream out, String type, byte[] body) throws Exception {
        int size = 8 + body.length;
        out.write(new byte[] {(byte) (size >>> 24), (byte) (size >>> 16), (byte) (size >>> 8), (byte) size});
        out.write(type.getBytes(StandardCharsets.ISO_8859_1));
        out.write(body);
    }

    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
