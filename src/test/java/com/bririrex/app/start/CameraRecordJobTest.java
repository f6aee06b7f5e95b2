package com.bririrex.app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.transport.constant.NetworkContast;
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

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/**
 * Manual recording on a ride camera (its info reports piRide 1; it records when the phone says): added over Wi-Fi,
 * its card's entry opens the ride control screen; on its camera tab the user taps record, the camera records and the
 * button shows it with the time; a stop within 6 s of the start is refused, after 6 s the camera stops.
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
        camera.startCamera(NetworkContast.HTTP_PORT, tmp.newFolder("sd"), "--pi-ride");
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

        // Back on the card: the camera's card fills up (under 10 minutes of recording left) and its SD tip tells so.
        control.finish();
        ShadowChoreographer.setPaused(false);
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + NetworkContast.HTTP_PORT + "/stand-in/state").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write("{\"recTime\": 0.1}".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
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

    /** The camera's running state, as it reports it. */
    private static String state() {
        try {
            return CameraSteps.cameraAnswer(NetworkContast.HTTP_PORT, "API_StateReport", "{}");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
