/*
 * Watches one transport, Wi-Fi or cellular, records the network the system reports into a shared
 * VNetworkConfig, then probes it for internet reachability on a background thread. A verified
 * network triggers a notification through PhoneMgr with a fixed code. Losing the network clears
 * the recorded handle and readiness flag so the HTTP connection factories stop routing through it.
 * Two instances, one per transport, share the same config.
 */
package com.bririrex.app.sdk.bz.phone.model;

import android.net.ConnectivityManager;
import android.net.Network;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class VNetworkCallback extends ConnectivityManager.NetworkCallback {
    private static final String TAG = "VNetworkCallback";
    private final boolean isWifi;
    /**
     * Probe URLs tried in order; the first reachable one ends the check.
     */
    private final ArrayList<String> internetUrls = new ArrayList<>();
    final private VNetworkConfig networkConfig;
    public VNetworkCallback(VNetworkConfig config, boolean isWifi) {
        super();
        this.isWifi = isWifi;
        this.networkConfig = config;
        internetUrls.add("http://www.baidu.com");
        internetUrls.add("http://www.google.com");
    }
    @Override
    public void onAvailable(final Network network) {
        try {
            super.onAvailable(network);
            VLog.i(TAG, "[VNetworkCallback.onAvailable] isWifi=" + isWifi + ",network " + network);
            // Wi-Fi branch: a repeat of the recorded network is ignored; otherwise the handle is
            // recorded in both the config and the Wi-Fi handler.
            if (isWifi) {
                if (network != null && network.equals(networkConfig.wifi)) {
                    VLog.v(TAG, "Same wifi network " + network + ", skip check");
                    return;
                }
                networkConfig.wifi = network;
                AppLib.getInstance().phoneMgr.netMgr.wifiHandler.wifiNetwork = network;
                // Reset before probing so the internet factory does not prefer this Wi-Fi until it
                // has been verified.
                networkConfig.isInternetWifi = false;
                new VRunnable("retry_wifi_network_link") {
                    @Override
                    public void vrun() {
                        // Re-checks that this network is still the current Wi-Fi after the probe,
                        // because onLost or a newer onAvailable may change wifi while the probe runs.
                        boolean linked = retryInternetLink(network);
                        if (network == null || !network.equals(networkConfig.wifi)) {
                            return;
                        }
                        networkConfig.isInternetWifi = linked;
                        VLog.v(TAG, "isInternetWifi:" + networkConfig.isInternetWifi);
                        if (networkConfig.isInternetWifi) {
                            VLog.i(TAG, "WiFi internet verified, notify PHONE_INTERNET_CONNECTED");
                            AppLib.getInstance().phoneMgr.notifyMessage(131841, null);
                        }
                    }
                }.start();
            } else {
                // Cellular branch records the network and clears readiness before the probe.
                networkConfig.cellular = network;
                networkConfig.isCellularReady = false;
                new VRunnable("verify_cellular_dns") {
                    @Override
                    public void vrun() {
                        // Post-probe null check, for cellular.
                        networkConfig.isCellularReady = retryInternetLink(networkConfig.cellular) && networkConfig.cellular != null;
                        VLog.w(TAG, "isCellularReady:" + networkConfig.isCellularReady);
                        if (networkConfig.isCellularReady) {
                            VLog.i(TAG, "Cellular internet verified, notify PHONE_INTERNET_CONNECTED");
                            AppLib.getInstance().phoneMgr.notifyMessage(131841, null);
                        }
                    }
                }.start();
            }
        }catch (Throwable throwable){
            // Any throwable is caught and logged so no error propagates back into the
            // ConnectivityManager callback.
            VLog.i(TAG, "[VNetworkCallback.onAvailable] isWifi=" + isWifi + ",network " + network,throwable);
        }
    }

    @Override
    public void onLost(final Network network) {
        try {
            super.onLost(network);
            VLog.i(TAG, "[VNetworkCallback.onLost] isWifi=" + isWifi + ",network " + network);
            // Clears the recorded state for this transport without comparing the lost network to
            // the recorded one.
            if (isWifi) {
                AppLib.getInstance().phoneMgr.netMgr.wifiHandler.wifiNetwork = null;
                networkConfig.wifi = null;
                networkConfig.isInternetWifi = false;
            } else {
                networkConfig.cellular = null;
                networkConfig.isCellularReady = false;
            }
        }catch (Throwable throwable){
            VLog.i(TAG, "[VNetworkCallback.onLost] isWifi=" + isWifi + ",network " + network,throwable);
        }
    }

    /**
     * Opens each URL through the given network so the request is bound to it, with a 1 s connect
     * and 3 s read timeout; a status from 200 to 400 inclusive counts as reachable. Example: the
     * first URL times out, the second answers 302, so true is returned. Returns false for a null
     * network or when every URL fails.
     */
    public boolean retryInternetLink(final Network network) {
        if (network == null)
            return false;
        for (String internetUrl : internetUrls) {
            HttpURLConnection targetConn = null;
            try {
                URL target = new URL(internetUrl);
                targetConn = (HttpURLConnection) network.openConnection(target);
                targetConn.setConnectTimeout(1000);
                targetConn.setReadTimeout(3000);
                int responseCode = targetConn.getResponseCode();
                if (responseCode >= 200 && responseCode <= 400) {
                    return true;
                }
            } catch (Exception ex) {
                //ignore
            } finally {
                // disconnect runs after every attempt, failed or not.
                if (targetConn != null) {
                    targetConn.disconnect();
                }
            }
        }
        return false;
    }
}
