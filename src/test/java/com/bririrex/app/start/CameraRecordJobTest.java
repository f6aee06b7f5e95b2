package com.bririrex.app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.transport.constant.NetworkContast;
import com.bririrex.app.ui.activity.ImageAndVideoActivity;
import com.bririrex.app.ui.activity.PiRideControlActivity;
import com.bririrex.vcameraclient.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/**
 * Manual recording on a ride camera (its info reports piRide 1; it records when the phone says): added over Wi-Fi,
 * its card's entry opens the ride control screen; on its riding tab the snapshot entry opens the camera's recording
 * and start starts the ride on the camera; on its camera tab the user taps record, the camera records and the button
 * shows it with the time; a stop within 6 s of the start is refused, after 6 s the camera stops; a recording that the
 * camera starts during a photo shows once the photo's progress ends; the resolution label
 * opens the resolution sheet and its close closes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class CameraRecordJobTest {
    @Rule
    public final TemporaryFolder tmp = new TemporaryFolder();
    private final StartHost host = new StartHost();
    private final CameraSteps camera = new CameraSteps();

    @After
    public void tearDown() {
        ShadowChoreographer.setPaused(false);
        camera.stopCamera();
        host.close();
    }

    @Test
    public void recordIsStartedAndStoppedOnTheCamera() throws Exception {
        host.prepare();
        Activity main = host.reachMain(false);
        File sd = tmp.newFolder("sd");
        // A recording on the card: the riding tab's snapshot entry opens the camera's first one.
        JobSteps.pcmVideo(new File(sd, "S_20260101120000_60_1.MP4"));
        camera.startCamera(NetworkContast.HTTP_PORT, sd, "--pi-ride");
        CameraSteps.phoneAllowsMediaAndBluetooth(host.app);
        Device dev = camera.addOverWifi(host, main);
        assertTrue("a ride camera whose state the app read", dev.isSupportPiRide()
                && host.waitUntil(10_000, () -> dev.params.stateReport != null));
        CameraSteps.camerasTab(host, main);
        Intent entry = CameraSteps.opens(host, main, main.findViewById(R.id.tv_car_connection));
        assertEquals(PiRideControlActivity.class.getName(), entry.getComponent().getClassName());
        // The screen animates without end: a frame is drawn only when time passes.
        ShadowChoreographer.setPaused(true);
        Activity control = host.open(entry);
        CameraSteps.frames(host, 1_000);
        // The riding tab: its snapshot entry opens the camera's recording, its start starts the ride on the camera.
        JobSteps.forgetStarted(control);
        JobSteps.tap(control.findViewById(R.id.iv_snapshot_video_left_bg));
        Intent album = JobSteps.waitForStarted(host, control, 20_000);
        assertEquals(ImageAndVideoActivity.class.getName(), album.getComponent().getClassName());
        JobSteps.tap(control.findViewById(R.id.iv_start_trip_bg));
        assertTrue("the camera rides", host.waitUntil(10_000, () -> {
            CameraSteps.frames(host, 200);
            return state().contains("\"ride\": 1");
        }));
        JobSteps.tap(JobSteps.anyText(control.getWindow().getDecorView(), control.getString(R.string.pi_ride_tab_camera)));
        CameraSteps.frames(host, 1_000);
        ImageView record = control.findViewById(R.id.iv_start_video);
        assertTrue("the record button", record.isShown() && record.getWidth() > 0 && record.getHeight() > 0);

        JobSteps.tap(record);
        assertTrue("the camera records", host.waitUntil(10_000, () -> state().contains("\"rec\": 1")));
        assertEquals(R.drawable.ride_video_end, shadowOf(record.getDrawable()).getCreatedFromResId());
        assertTrue("the recording time shows", control.findViewById(R.id.tv_video_time).isShown());
        JobSteps.tap(record);
        // The app shows its toast 200 ms later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("no stop within 6 s", control.getString(R.string.recording_time_is_too_short), JobSteps.lastToast());
        assertTrue(state().contains("\"rec\": 1"));
        host.show("recording", control);

        // The app's 6 s rule reads the wall clock (System.currentTimeMillis), which the host's looper clock does not move.
        host.settle(6_000);
        JobSteps.tap(record);
        assertTrue("the camera stops", host.waitUntil(10_000, () -> state().contains("\"rec\": 0")));
        assertEquals(R.drawable.ride_video_start, shadowOf(record.getDrawable()).getCreatedFromResId());

        // A photo holds the record button while its progress runs (10 s); the camera starts recording meanwhile and
        // reports it, and once the progress ends the button shows the recording.
        ProgressBar progress = ((PiRideControlActivity) control).pbRideControl;
        JobSteps.tap(control.findViewById(R.id.lav_capture));
        cameraStateChanges("{\"rec\": 1, \"handRecTime\": " + System.currentTimeMillis() / 1000 + "}");
        assertTrue("the report comes during the photo", host.waitUntil(10_000, () -> {
            CameraSteps.frames(host, 200);
            return dev.params.stateReport.getRec() == 1;
        }) && progress.getVisibility() == View.VISIBLE);
        assertTrue("the photo's progress ends", host.waitUntil(20_000, () -> {
            CameraSteps.frames(host, 200);
            return progress.getVisibility() != View.VISIBLE;
        }));
        assertEquals(R.drawable.ride_video_end, shadowOf(record.getDrawable()).getCreatedFromResId());

        // No resolution known: the label reads its word and opens the resolution sheet, whose close closes it.
        TextView resolution = control.findViewById(R.id.tv_setting_resolution);
        assertEquals(control.getString(R.string.tv_setting_resolution), resolution.getText().toString());
        JobSteps.tap(resolution);
        View[] close = new View[1];
        assertTrue("the resolution sheet", JobSteps.waitWithClock(host, 5_000, () -> (close[0] = sheetClose()) != null));
        JobSteps.tap(close[0]);
        assertTrue("the sheet closed", JobSteps.waitWithClock(host, 5_000, () -> sheetClose() == null));

        // Back on the card: the camera's card fills up (under 10 minutes of recording left) and its SD tip tells so.
        control.finish();
        ShadowChoreographer.setPaused(false);
        cameraStateChanges("{\"recTime\": 0.1}");
        assertTrue(host.waitUntil(20_000, () -> {
            CameraSteps.frames(host, 200);
            return dev.params.stateReport.getRecTime() < 0.18f;
        }));
        JobSteps.touch(main.findViewById(R.id.iv_connected_tip_tf));
        String lack = main.getString(R.string.tf_duration_less_than_10_min_title_lack);
        assertTrue("the SD tip tells of the little time left", host.waitUntil(10_000, () -> {
            CameraSteps.frames(host, 200);
            return JobSteps.shownText(main.getWindow().getDecorView(), lack) != null;
        }));
    }

    /** The resolution sheet's close, where the sheet (a popup window) shows. */
    private static View sheetClose() {
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (!JobSteps.shownWithId(root, R.id.iv_search_ble_device_close).isEmpty()) {
                return JobSteps.shownWithId(root, R.id.iv_search_ble_device_close).get(0);
            }
        }
        return null;
    }

    /** The camera's running state changes on its own (the camera stand-in's /stand-in/state), and it reports so. */
    private static void cameraStateChanges(String json) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + NetworkContast.HTTP_PORT + "/stand-in/state").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
    }

    /** The camera's running state, as it reports it. */
    private static String state() {
        try {
            return CameraSteps.cameraAnswer(NetworkContast.HTTP_PORT, "API_StateReport", "{}");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
