package com.bririrex.app.start;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.transport.constant.NetworkContast;
import com.bririrex.app.ui.widget.NewVersionPromptAreaLayout;
import com.bririrex.vcameraclient.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * A camera's firmware updated: the operator puts up a newer firmware for the camera's model; from the camera's
 * about page the user asks for the newest versions, the app finds the camera's; the device card offers it, its
 * page starts the update, the app downloads the package, uploads it to the camera, and the camera reports the
 * new version.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraFirmwareJobTest {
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
    public void newerFirmwareIsFoundAndUploadedToTheCamera() throws Exception {
        CloudSteps.prepare(host);
        Activity main = host.reachMain(false);
        CloudSteps.operator(host, "/stand-in/firmware", "{\"model\":\"" + CameraSteps.MODEL
                + "\",\"version\":\"v3.0.0.2\",\"name\":\"M5_v3.0.0.2.bin\",\"file\":\"v3.0.0.2\\nthe camera's program\"}");
        camera.startCamera(NetworkContast.HTTP_PORT, tmp.newFolder("sd"));
        Device dev = camera.addOverWifi(host, main);

        Activity about = CameraSteps.settingsPage(host, main, R.string.device_about_layout);
        // The page reads the camera's logins: their list, once shown, pushes the version row down.
        ListView logins = about.findViewById(R.id.lv_login_list);
        assertTrue(host.waitUntil(10_000, () -> {
            CameraSteps.frames(host, 100);
            return logins.getAdapter() != null;
        }));
        CameraSteps.frames(host, 500);
        // The version row of the page (the login list's head holds another view of that id).
        JobSteps.tap(JobSteps.shownWithId(JobSteps.root(about), R.id.version_layout).stream().filter(View::hasOnClickListeners)
                .findFirst().orElseThrow(AssertionError::new));
        Dialog ask = ShadowDialog.getLatestDialog();
        JobSteps.tap(JobSteps.shownText(ask.getWindow().getDecorView(), about.getString(R.string.about_update_version_tips_confirm)));
        Activity check = CloudSteps.openNext(host, about);
        assertTrue("the app finds the camera's newer firmware", host.waitUntil(30_000,
                () -> AppLib.getInstance().updateMgr.findDeviceUpdateInfo(dev) != null));
        check.finish();
        about.finish();

        CameraSteps.camerasTab(host, main);
        View[] offer = new View[1];
        assertTrue("the device card offers the new version", host.waitUntil(10_000,
                () -> (offer[0] = prompt(JobSteps.root(main))) != null));
        host.show("new firmware offered", main);
        JobSteps.tap(offer[0]);
        Activity detail = CloudSteps.openNext(host, main);
        host.show("new firmware", detail);
        // While the app still downloads the package it asks the user to try again later.
        host.waitUntil(30_000, () -> !AppLib.getInstance().updateMgr.isDownloading);
        JobSteps.tap(detail.findViewById(R.id.tv_update));
        Activity update = CloudSteps.openNext(host, detail);
        assertTrue("the camera takes the package", host.waitUntil(60_000, () -> camera.cameraGot("API_UpdFileMd5")
                && camera.logged("/UploadFile -> 200")));
        CameraSteps.frames(host, 500);
        host.show("firmware uploaded", update);
        assertTrue("the update shows its success", host.waitUntil(10_000,
                () -> update.findViewById(R.id.update_animation_success_layout).getVisibility() == View.VISIBLE));
        String info = new String(new URL("http://127.0.0.1:" + NetworkContast.HTTP_PORT
                + "/vcam/cmd.cgi?cmd=API_GetBaseInfo").openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue("the camera reports the new version: " + info, info.contains("\"version\": \"v3.0.0.2\""));
    }

    /** The device card's new-version strip, when shown. */
    private static View prompt(View v) {
        if (v instanceof NewVersionPromptAreaLayout && v.isShown()) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = prompt(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
