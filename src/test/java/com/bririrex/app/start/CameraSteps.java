package com.bririrex.app.start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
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

    /** Starts stubs/camera/camera_stand_in.py on 127.0.0.1:port with the files of sdDir as its SD card. */
    void startCamera(int port, File sdDir) throws Exception {
        camera = new ProcessBuilder("python3", "stubs/camera/camera_stand_in.py", "--port", String.valueOf(port),
                "--ssid", SSID, "--mac", BSSID, "--sn", SN, "--model", MODEL, "--sd", sdDir.getPath())
                .redirectErrorStream(true).start();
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

    /** The phone sees the camera's hotspot and is on it: scan results, connection info, Wi-Fi connected. */
    static void phoneOnCameraWifi(Application app) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        ScanResult hotspot = new ScanResult();
        hotspot.SSID = SSID;
        hotspot.BSSID = BSSID;
        hotspot.level = -40;
        hotspot.frequency = 2437;
        hotspot.capabilities = "[WPA2-PSK-CCMP][ESS]";
        shadowOf(wifi).setScanResults(Collections.singletonList(hotspot));
        WifiInfo joined = ShadowWifiInfo.newInstance();
        shadowOf(joined).setSSID(SSID);
        shadowOf(joined).setBSSID(BSSID);
        shadowOf(joined).setNetworkId(1);
        shadowOf(wifi).setConnectionInfo(joined);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiInfo = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifiInfo);
        shadowOf(cm).setActiveNetworkInfo(wifiInfo);
    }
}
