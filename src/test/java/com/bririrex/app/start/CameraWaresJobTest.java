package com.bririrex.app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bririrex.app.sdk.transport.constant.NetworkContast;
import com.bririrex.vcameraclient.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * The store's camera wares against the cloud and camera stand-ins: the operator puts up two boot tones and two
 * watermarks for the camera's model, free, with their files; a new user answers the notification explanation, signs
 * up and adds the camera over Wi-Fi (its start sound and watermark off). The card shows the boot tone entry; the
 * list shows both tones; one is unlocked on its page and applied: with the camera off the app can't connect and says
 * so; with it on again, the camera holds the tone's bytes with its start sound on, and the card shows it as the
 * current one. A watermark from the store's personal tab the same way: the camera holds it with its watermark on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class CameraWaresJobTest {
    private final CameraSteps camera = new CameraSteps();
    private final StartHost host = new StartHost();
    @Rule
    public final TemporaryFolder cards = new TemporaryFolder();

    @After
    public void tearDown() {
        camera.stopCamera();
        CloudSteps.close(host);
    }

    @Test
    public void bootToneAndWatermarkAreAppliedToTheCamera() throws Exception {
        CloudSteps.prepare(host);
        byte[] chime = "RIFF chime: C E G, 0.8 s".getBytes(StandardCharsets.UTF_8);
        CloudSteps.operator(host, "/stand-in/files/chime.wav", chime, "audio/wav");
        CloudSteps.operator(host, "/stand-in/files/horn.wav", "RIFF horn".getBytes(StandardCharsets.UTF_8), "audio/wav");
        byte[] badge = "PNG plain badge".getBytes(StandardCharsets.UTF_8);
        CloudSteps.operator(host, "/stand-in/files/badge.png", badge, "image/png");
        CloudSteps.operator(host, "/stand-in/files/night.png", "PNG night".getBytes(StandardCharsets.UTF_8), "image/png");
        CloudSteps.operator(host, "/stand-in/wares", "{\"wares\":[" + group("bootTone", "Boot tones", "Morning chime",
                "chime.wav", "Road horn", "horn.wav") + "," + group("watermark", "Watermarks", "Plain badge", "badge.png",
                "Night badge", "night.png") + "]}");
        Activity main = host.reachMain(false);
        JobSteps.answerNotificationExplanation(host, main);
        CloudSteps.signUp(host, main, "13912345676", "ware2024x");
        CameraSteps.phoneAllowsMediaAndBluetooth(host.app);
        startCamera("sd");
        camera.addOverWifi(host, main);

        CameraSteps.camerasTab(host, main);
        View entry = JobSteps.waitForShownText(host, JobSteps.root(main), main.getString(R.string.boot_tone));
        // The device page's first-use guides lie over it until answered (or their 10 s run out).
        for (View known; (known = JobSteps.shownText(JobSteps.root(main), main.getString(R.string.btn_guide_known))) != null; ) {
            JobSteps.touch(known);
            host.settle(500);
        }
        JobSteps.forgetStarted(main);
        JobSteps.tap(entry);
        // The store needs the internet: the app asks to leave the camera's Wi-Fi for it.
        JobSteps.tap(JobSteps.waitForShownText(host, JobSteps.root(main), main.getString(R.string.disconnect_device)));
        Activity list = CloudSteps.openNext(host, main);
        JobSteps.waitForShownText(host, JobSteps.root(list), "Road horn");
        JobSteps.forgetStarted(list);
        // The user touches a tone once the list has come to rest: its rows bound and laid out, nothing scrolling.
        RecyclerView tones = list.findViewById(R.id.rv_boot_tone);
        TextView[] row = new TextView[1];
        assertTrue("the tones list comes to rest", JobSteps.waitWithClock(host, 15_000, () -> tones.getScrollState() == RecyclerView.SCROLL_STATE_IDLE
                && !tones.hasPendingAdapterUpdates() && !tones.isLayoutRequested() && (row[0] = JobSteps.shownText(tones, "Morning chime")) != null));
        JobSteps.tap(row[0]);
        Activity tone = CloudSteps.openNext(host, list);
        unlock(host, tone);

        // Applied while the camera is off: the app asks to connect first, fails and offers its help, with no toast on top.
        camera.stopCamera();
        JobSteps.tap(JobSteps.waitForShownText(host, JobSteps.root(tone), "启用"));
        confirm(host, "启用请先连接设备 WiFi");
        JobSteps.waitForShownText(host, JobSteps.root(tone), host.app.getString(R.string.tv_device_connect_help));
        String failed = host.app.getString(R.string.device_network_conncet_failed);
        assertFalse("no failure toast over the help", JobSteps.waitWithClock(host, 3_000, () -> failed.equals(JobSteps.lastToast())));
        JobSteps.tap(JobSteps.waitForShownText(host, JobSteps.root(tone), host.app.getString(R.string.tv_neg)));

        startCamera("sd2");
        JobSteps.tap(JobSteps.waitForShownText(host, JobSteps.root(tone), "启用"));
        confirm(host, "启用请先连接设备 WiFi");
        // The camera's start sound is off: the app asks to turn it on with the tone.
        confirm(host, "开机提示音");
        String chimeMd5 = md5(chime);
        assertTrue("the camera holds the tone", host.waitUntil(60_000, () -> installed("bootTone").contains(chimeMd5)));
        assertTrue("its start sound is on", host.waitUntil(10_000, () -> "on".equals(setting("start_sound_switch"))));
        tone.finish();
        list.finish();
        host.settle(1_000);
        CameraSteps.camerasTab(host, main);
        JobSteps.tap(main.findViewById(R.id.iv_single_device_arrow));
        boolean current = host.waitUntil(30_000, () -> JobSteps.shownText(JobSteps.root(main), "Morning chime") != null);
        if (!current) {
            host.show("card", main);
        }
        assertTrue("the card shows the tone", current);

        JobSteps.touch(CloudSteps.tab(main, R.string.pi_store));
        JobSteps.tap(JobSteps.waitForShownText(host, JobSteps.root(main), main.getString(R.string.disconnect_device)));
        JobSteps.forgetStarted(main);
        JobSteps.waitForShownText(host, JobSteps.root(main), "Night badge");
        JobSteps.tap(JobSteps.waitForShownText(host, JobSteps.root(main), "Plain badge"));
        Activity mark = CloudSteps.openNext(host, main);
        unlock(host, mark);
        // The camera's Wi-Fi reaches the cloud on this machine, so the camera stayed connected.
        JobSteps.tap(JobSteps.waitForShownText(host, JobSteps.root(mark), "启用"));
        String badgeMd5 = md5(badge);
        assertTrue("the camera holds the watermark", host.waitUntil(60_000, () -> installed("watermark").contains(badgeMd5)));
        assertTrue("its watermark is on", host.waitUntil(10_000, () -> "on".equals(setting("osd_switch"))));
    }

    /** The camera stand-in started with a new card folder, its start sound and watermark off. */
    private void startCamera(String sd) throws Exception {
        camera.startCamera(NetworkContast.HTTP_PORT, cards.newFolder(sd), "--pi-store");
        CameraSteps.cameraAnswer(NetworkContast.HTTP_PORT, "API_GeneralSave", "{\"string_params\":[{\"key\":"
                + "\"start_sound_switch\",\"value\":\"off\"},{\"key\":\"osd_switch\",\"value\":\"off\"}]}");
    }

    /** The detail page's unlock: its order, free, paid (no money), and the result page closed. */
    private void unlock(StartHost host, Activity detail) throws Exception {
        Activity order = StoreWaresJobTest.order(host, detail);
        CloudSteps.tap(order, R.id.tv_go_pay);
        Activity result = CloudSteps.openNext(host, order);
        assertEquals("PayResultActivity", result.getClass().getSimpleName());
        result.finish();
        host.settle(1_000);
    }

    /** Confirms the dialog that shows this text (waited for up to 60 s). */
    private static void confirm(StartHost host, String text) {
        Dialog[] d = new Dialog[1];
        assertTrue("a dialog: " + text, host.waitUntil(60_000, () -> {
            d[0] = ShadowDialog.getLatestDialog();
            TextView des = d[0] == null || !d[0].isShowing() ? null : d[0].findViewById(R.id.tv_simple_dialog_des);
            return des != null && des.getText().toString().contains(text);
        }));
        JobSteps.touch(d[0].findViewById(R.id.btn_simple_dialog_confirm));
    }

    private static String installed(String wareCode) {
        try {
            return CameraSteps.cameraAnswer(NetworkContast.HTTP_PORT, "API_SkillQuery",
                    "{\"wareCode\":\"" + wareCode + "\"}");
        } catch (Exception e) {
            return "";
        }
    }

    private static String setting(String key) {
        try {
            String answer = CameraSteps.cameraSetting(NetworkContast.HTTP_PORT, key);
            return answer.replaceAll(".*\"value\": \"([^\"]*)\".*", "$1");
        } catch (Exception e) {
            return "";
        }
    }

    private static String md5(byte[] data) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
    }

    /** A ware group of two details for the camera's model, free, each with its camera file on the cloud. */
    private String group(String code, String name, String first, String firstFile, String second, String secondFile) {
        return "{\"wareInfo\":{\"code\":\"" + code + "\",\"name\":\"" + name + "\",\"type\":0},\"wareDetailInfos\":["
                + detail(code + "00001", first, firstFile) + "," + detail(code + "00002", second, secondFile) + "]}";
    }

    private String detail(String code, String name, String file) {
        return "{\"code\":\"" + code + "\",\"name\":\"" + name + "\",\"devFile\":\""
                + host.app.getString(R.string.vyou_server_api_pre_release_https) + "/stand-in/files/" + file
                + "\",\"devConfig\":[{\"model\":\"" + CameraSteps.MODEL + "\",\"version\":\"v3.0.0.1\"}]}";
    }
}
