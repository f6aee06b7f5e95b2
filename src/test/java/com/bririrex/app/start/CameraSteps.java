package com.bririrex.app.start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.ui.activity.SearchDeviceActivity;
import com.bririrex.vcameraclient.R;

import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The camera's side of the camera jobs: the camera stand-in (stubs/camera) started on this machine on the
 * camera's HTTP port, and the phone's Wi-Fi as a phone near the camera reports it (the camera's hotspot in
 * the scan, the phone joined to it, location on and allowed).
 */
final class CameraSteps {
    static final String SSID = "BELTETIX_M5_0001";
    static final String BSSID = "02:00:00:00:c0:01";
    static final String SN = "SN0001";
    static final String MODEL = "BelteTix M5";

    final List<String> log = Collections.synchronizedList(new ArrayList<>());
    private Process camera;

    /**
     * Starts stubs/camera/camera_stand_in.py on 127.0.0.1:port with the files of sdDir as its SD card, and the
     * stand-in's further options (e.g. --pi-ride).
     */
    void startCamera(int port, File sdDir, String... options) throws Exception {
        List<String> cmd = new ArrayList<>(java.util.Arrays.asList("python3", "stubs/camera/camera_stand_in.py",
                "--port", String.valueOf(port), "--ssid", SSID, "--mac", BSSID, "--sn", SN, "--model", MODEL,
                "--sd", sdDir.getPath()));
        Collections.addAll(cmd, options);
        camera = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        BufferedReader r = new BufferedReader(new InputStreamReader(camera.getInputStream(), StandardCharsets.UTF_8));
        String first = r.readLine();
        if (first == null || !first.contains("listening")) {
            throw new AssertionError("camera stand-in did not start: " + first);
        }
        System.out.println("[camera] " + first);
        Thread pump = new Thread(() -> {
            try {
                for (String line; (line = r.readLine()) != null; ) {
                    log.add(line);
                    System.out.println("[camera] " + line);
                }
            } catch (IOException ignored) {
                // the stand-in ended
            }
        }, "camera-stand-in-output");
        pump.setDaemon(true);
        pump.start();
    }

    void stopCamera() {
        if (camera != null) {
            camera.destroy();
        }
    }

    /** Whether a line of the stand-in's log holds this part: its reader thread adds lines meanwhile, so under the log's lock. */
    boolean logged(String part) {
        synchronized (log) {
            return log.stream().anyMatch(l -> l.contains(part));
        }
    }

    boolean cameraGot(String command) {
        synchronized (log) {
            for (String line : log) {
                if (line.contains("cmd=" + command + " ") || line.contains("cmd=" + command + "&")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The user adds the camera: the camera search (opened as the add-camera guide opens it) lists the
     * hotspot, the user taps its connect button, the search closes once the app has added the camera.
     * Returns the app's connected camera.
     */
    Device addOverWifi(StartHost host, Activity main) throws Exception {
        phoneOnCameraWifi(host.app);
        Intent search = new Intent(main, SearchDeviceActivity.class).putExtra("mode_from_conn_handle", false);
        Activity searching = host.open(search);
        ListView list = searching.findViewById(R.id.lv_device_wifi);
        if (!host.waitUntil(30_000, () -> list.getAdapter().getCount() > 0)) {
            throw new AssertionError("the camera's hotspot is not listed");
        }
        // Frames pass: the list lays out its row.
        host.waitUntil(10_000, () -> {
            frames(host, 100);
            return list.getChildCount() > 0;
        });
        host.show("camera search", searching);
        JobSteps.tap(list.getChildAt(0).findViewById(R.id.btn_connect_device));
        if (!host.waitUntil(90_000, searching::isFinishing)) {
            host.show("camera search, not closed", searching);
            throw new AssertionError("the search did not close");
        }
        host.settle(1_000);
        return AppLib.getInstance().devMgr.getCurConnectDev();
    }

    /** The user taps the main screen's cameras tab, where the added camera's card is. */
    static void camerasTab(StartHost host, Activity main) {
        View tab = find(main.getWindow().getDecorView(), main.getString(R.string.main_fragment_cameras));
        if (tab == null) {
            throw new AssertionError("the cameras tab");
        }
        // The notification explanation (asked again as the main screen comes back) lies over it until the user answers it.
        View iKnow;
        for (int i = 0; i < 3 && (iKnow = JobSteps.shownText(JobSteps.root(main), main.getString(R.string.common_i_know))) != null; i++) {
            JobSteps.tap(iKnow);
            host.settle(500);
        }
        JobSteps.tap(tab);
        frames(host, 2_000);
        // On the first visit its guides, one after the other, lie over the tab until the user has read them.
        View known;
        for (int i = 0; i < 3 && (known = JobSteps.shownText(JobSteps.root(main), main.getString(R.string.btn_guide_known))) != null; i++) {
            JobSteps.tap(known);
            frames(host, 1_000);
        }
    }

    /**
     * The user opens the camera's settings from its card on the cameras tab (its settings entry), and there touches
     * the row that reads rowText (0: none, the list stays).
     */
    static Activity settingsPage(StartHost host, Activity main, int rowText) throws Exception {
        // The entry connects first, asking for media and Bluetooth: the user allows them.
        phoneAllowsMediaAndBluetooth(host.app);
        camerasTab(host, main);
        Activity settings = host.open(opens(host, main, main.findViewById(R.id.fl_device_setting)));
        if (rowText != 0) {
            JobSteps.tap(JobSteps.anyText(JobSteps.root(settings), settings.getString(rowText)));
            frames(host, 500);
        }
        return settings;
    }

    /** The user opens the camera's album from its card on the cameras tab (its album entry). */
    static Activity albumPage(StartHost host, Activity main) throws Exception {
        phoneAllowsMediaAndBluetooth(host.app);
        camerasTab(host, main);
        return host.open(opens(host, main, main.findViewById(R.id.iv_device_album_dash_cam_bg)));
    }

    /** The screen that a tap on the entry opens (the app may first check the connection). */
    static Intent opens(StartHost host, Activity main, View entry) {
        frames(host, 1_000);
        JobSteps.forgetStarted(main);
        JobSteps.tap(entry);
        Intent[] next = new Intent[1];
        if (!host.waitUntil(20_000, () -> (next[0] = host.nextStarted(main)) != null)) {
            throw new AssertionError("the entry opens a screen");
        }
        return next[0];
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && v.getGlobalVisibleRect(new Rect()) && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Time passes on the main thread (frames are drawn, lists lay out their rows), no faster than on a phone: the app's
     * own threads get the real time that its clock moves on (a second of frames run in a few milliseconds handed the
     * app's pool its tasks at many times a phone's rate, and the pool, full, refused them).
     */
    static void frames(StartHost host, long ms) {
        long start = System.currentTimeMillis();
        for (long t = 0; t < ms; t += 20) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            long ahead = start + t + 20 - System.currentTimeMillis();
            if (ahead > 0) {
                StartHost.sleep(ahead);
            }
        }
        host.settle(50);
    }

    /** Asks the camera itself (its general query) for the value of one setting. */
    static String cameraSetting(int port, String key) throws IOException {
        return cameraAnswer(port, "API_GeneralQuery", "{\"keys\":[\"" + key + "\"]}");
    }

    /** The camera's own answer to a command (its running state: API_StateReport). */
    static String cameraAnswer(int port, String command, String body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port
                + "/vcam/cmd.cgi?cmd=" + command).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (BufferedReader r = new BufferedReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8))) {
            return r.readLine();
        }
    }

    /** The user has allowed what the app asks for before it connects to a camera and saves its files: media and Bluetooth. */
    static void phoneAllowsMediaAndBluetooth(Application app) {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                "android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_IMAGES",
                "android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT");
    }

    /** The phone's active network is a validated internet connection. */
    static void phoneOnline(Application app) {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), online);
    }

    /** The phone sees the camera's hotspot and is on it: scan results, connection info, Wi-Fi connected. */
    static void phoneOnCameraWifi(Application app) {
        phoneOnCameraWifi(app, SSID);
    }

    /** The same, with the camera's hotspot under this name. */
    static void phoneOnCameraWifi(Application app, String ssid) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        ScanResult hotspot = new ScanResult();
        hotspot.SSID = ssid;
        hotspot.BSSID = BSSID;
        hotspot.level = -40;
        hotspot.frequency = 2437;
        hotspot.capabilities = "[WPA2-PSK-CCMP][ESS]";
        shadowOf(wifi).setScanResults(Collections.singletonList(hotspot));
        WifiInfo joined = ShadowWifiInfo.newInstance();
        shadowOf(joined).setSSID(ssid);
        shadowOf(joined).setBSSID(BSSID);
        shadowOf(joined).setNetworkId(1);
        shadowOf(wifi).setConnectionInfo(joined);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiInfo = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifiInfo);
        shadowOf(cm).setActiveNetworkInfo(wifiInfo);
        // As a phone on a Wi-Fi that reaches the internet (the camera's, on this machine), mobile data is no longer up.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState
                .DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
    }
}
