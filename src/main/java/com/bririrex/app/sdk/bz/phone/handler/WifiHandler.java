package com.bririrex.app.sdk.bz.phone.handler;

import android.annotation.SuppressLint;
import android.net.ConnectivityManager;
import android.net.MacAddress;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.phone.bs.NetworkMgr;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.sdk.transport.constant.NetworkContast;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.VThreadPool;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Drives the phone's Wi-Fi for NetworkMgr: scanning for camera hotspots, joining one (a saved
 * configuration before Android 10, a network request with a specifier from 10 on), checking that the
 * joined network is the camera, and binding the app's traffic to the right network.
 */
@SuppressLint("MissingPermission")
public class WifiHandler {
    private static final String TAG = "WifiHandler";
    /** Priority of the configurations this class saves; removeDeviceWifis knows its own by it. */
    public static final int DEFAULT_CONFIG_PRIORITY = 49577;
    /** WifiConfiguration's disableReason for a failed authentication (wrong password). */
    private static final int DISABLED_AUTHENTICATION_FAILURE = 3;
    /** After this many password errors on one camera the user is sent to set up its Wi-Fi by hand. */
    private static final int MAX_PASSWORD_ERRORS = 3;

    private final NetworkMgr netMgr;
    public final WifiManager wifiMgr;
    private final ConnectivityManager netConnMgr;
    /** Network id of the Wi-Fi the camera answered on, -1 when none. */
    public int camNetid = -1;
    /** Counted by NetworkMgr when the supplicant reports an authentication error. */
    public int wifiPasswordErrorCount;
    /** The Wi-Fi network the system reported last (null when Wi-Fi is down). */
    public volatile Network wifiNetwork;
    /** A cellular network with internet, while there is one (read by reflection elsewhere). */
    private volatile Network mobileNetwork;
    /** The network granted to this app's own specifier request. */
    private volatile Network appWifiNetwork;
    private ConnectivityManager.NetworkCallback wifiCallback;
    private ConnectivityManager.NetworkCallback specifierCallback;
    private volatile boolean scanSuppressed;
    private String lastConnectSsid;
    private String lastConnectBssid;

    public WifiHandler(NetworkMgr netMgr, WifiManager wifiMgr, ConnectivityManager netConnMgr) {
        this.netMgr = netMgr;
        this.wifiMgr = wifiMgr;
        this.netConnMgr = netConnMgr;
        forceUseWifiSendRequest();
    }

    /** From Android 10 an app can't save Wi-Fi configurations; it asks for the network instead. */
    public static boolean isUseWifiNetworkSpecifier() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public static String removeDoubleQue(String ssid) {
        return StringUtils.removeDoubleQue(ssid);
    }

    /** Two BSSIDs match when equal, or when at least 4 of their 6 parts are (some cameras vary one). */
    public static boolean isBssidLikeMatch(String dstBSSID, String matchedBSSID) {
        dstBSSID = removeDoubleQue(dstBSSID);
        matchedBSSID = removeDoubleQue(matchedBSSID);
        if (StringUtils.isEmpty(dstBSSID) || StringUtils.isEmpty(matchedBSSID)) {
            return false;
        }
        if (dstBSSID.equalsIgnoreCase(matchedBSSID)) {
            return true;
        }
        String[] a = dstBSSID.split(":");
        String[] b = matchedBSSID.split(":");
        if (a.length != b.length || a.length < 4) {
            return false;
        }
        int same = 0;
        for (int i = 0; i < a.length; i++) {
            if (a[i].equalsIgnoreCase(b[i])) {
                same++;
            }
        }
        return same >= 4;
    }

    /** A BSSID can only be matched loosely when it looks like a MAC address. */
    public boolean isUseLikeMatch(String bssid) {
        return !StringUtils.isEmpty(bssid) && removeDoubleQue(bssid).split(":").length == 6;
    }

    /**
     * Follows the Wi-Fi network (and a cellular one with internet) and sends the app's traffic
     * through the Wi-Fi while there is one, so the camera stays reachable with mobile data on.
     */
    public void forceUseWifiSendRequest() {
        VThreadPool.start(new VRunnable("forceUseWifiSendRequest") {
            @Override
            public void vrun() {
                initMobileNetworkListener();
                requestNetwork();
            }
        });
    }

    /** Asks the system for the Wi-Fi network; when it comes the app's traffic is bound to it. */
    public synchronized void requestNetwork() {
        if (netConnMgr == null) {
            return;
        }
        if (wifiCallback != null) {
            try {
                netConnMgr.unregisterNetworkCallback(wifiCallback);
            } catch (Exception e) {
                VLog.w(TAG, "unregister wifi callback: " + e);
            }
        }
        wifiCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                VLog.i(TAG, "[wifi] onAvailable " + network);
                wifiNetwork = network;
                netConnMgr.bindProcessToNetwork(network);
            }

            @Override
            public void onLost(Network network) {
                VLog.i(TAG, "[wifi] onLost " + network);
                if (network.equals(wifiNetwork)) {
                    wifiNetwork = null;
                    camNetid = -1;
                    netConnMgr.bindProcessToNetwork(null);
                }
            }
        };
        try {
            NetworkRequest request = new NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_WIFI).build();
            netConnMgr.requestNetwork(request, wifiCallback);
        } catch (Exception e) {
            VLog.e(TAG, "requestNetwork", e);
        }
    }

    private void initMobileNetworkListener() {
        try {
            NetworkRequest request = new NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR).build();
            netConnMgr.requestNetwork(request, new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    VLog.i(TAG, "[cellular] onAvailable " + network);
                    mobileNetwork = network;
                }

                @Override
                public void onLost(Network network) {
                    VLog.i(TAG, "[cellular] onLost " + network);
                    mobileNetwork = null;
                }
            });
        } catch (Exception e) {
            VLog.e(TAG, "initMobileNetworkListener", e);
        }
    }

    public boolean bindProcessToNetwork(Network network) {
        VLog.i(TAG, "bindProcessToNetwork " + network);
        return netConnMgr.bindProcessToNetwork(network);
    }

    public boolean bindProcessToWifiNetwork() {
        Network network = wifiNetwork;
        return network != null && bindProcessToNetwork(network);
    }

    public boolean unbindProcessToNetwork() {
        return bindProcessToNetwork(null);
    }

    /** Whether this Wi-Fi network is the one the app itself asked for (not joined by the user). */
    public boolean isAppConnectedWifi(Network network) {
        return network != null && network.equals(appWifiNetwork);
    }

    /**
     * After the Wi-Fi dropped: nothing is the camera any more, and traffic must not stay bound to a
     * network that is gone.
     */
    public void checkInteretNetwork() {
        camNetid = -1;
        Network bound = netConnMgr.getBoundNetworkForProcess();
        if (bound != null && netConnMgr.getNetworkCapabilities(bound) == null) {
            VLog.i(TAG, "checkInteretNetwork: bound network gone, unbind " + bound);
            unbindProcessToNetwork();
        }
    }

    /** On coming back to the app: a camera Wi-Fi that the system refused for its password is told once. */
    public void wifiConnectFailCheck() {
        String ssid = lastConnectSsid;
        if (StringUtils.isEmpty(ssid) || isUseWifiNetworkSpecifier()) {
            return;
        }
        if (getWifiLastConnDetailsBySsid(ssid) == DISABLED_AUTHENTICATION_FAILURE) {
            lastConnectSsid = null;
            wifiPasswordErrorCount++;
            AppLib.getInstance().devMgr.notifyMessage(132354, null);
        }
    }

    public void setScanSuppressed(boolean suppressed) {
        scanSuppressed = suppressed;
    }

    /** Starts a scan (up to 4 tries); none while a screen has scans suppressed (live view). */
    public void startScan() {
        if (scanSuppressed) {
            VLog.v(TAG, "startScan suppressed");
            return;
        }
        int retry = 0;
        try {
            while (!wifiMgr.startScan() && retry < 3) {
                retry++;
                TimeUtils.sleep(500);
            }
        } catch (Exception e) {
            VLog.e(TAG, "startScan", e);
        }
    }

    public boolean openWifi(long wait) {
        if (wifiMgr.isWifiEnabled()) {
            return true;
        }
        long start = System.currentTimeMillis();
        while (!wifiMgr.isWifiEnabled() && (System.currentTimeMillis() - start) < wait) {
            wifiMgr.setWifiEnabled(true);
            TimeUtils.sleep(500);
        }
        return wifiMgr.isWifiEnabled();
    }

    public void closeWifi() {
        if (wifiMgr.isWifiEnabled()) {
            wifiMgr.setWifiEnabled(false);
        }
    }

    /** Every network in the last scan, one per BSSID (its strongest SSID), strongest first. */
    public List<VWifi> getNearbyWifis() {
        List<VWifi> wifis = new ArrayList<VWifi>();
        try {
            List<ScanResult> scanList = wifiMgr.getScanResults();
            if (scanList == null) {
                return wifis;
            }
            for (ScanResult sr : scanList) {
                if (sr.BSSID == null || StringUtils.isEmpty(sr.SSID)) {
                    continue;
                }
                VWifi wifi = new VWifi(sr.SSID, sr.BSSID, sr.level);
                int i = wifis.indexOf(wifi);
                if (i < 0) {
                    wifis.add(wifi);
                    continue;
                }
                // One BSSID advertising several SSIDs: every SSID seen is kept in repeatSsidList.
                VWifi old = wifis.get(i);
                List<String> ssids = old.repeatSsidList != null ? old.repeatSsidList : new ArrayList<String>();
                if (!ssids.contains(old.SSID)) {
                    ssids.add(old.SSID);
                }
                if (!ssids.contains(sr.SSID)) {
                    ssids.add(sr.SSID);
                }
                if (old.level < sr.level) {
                    wifis.set(i, wifi);
                }
                wifis.get(i).repeatSsidList = ssids;
            }
        } catch (Exception e) {
            VLog.e(TAG, "getNearbyWifis", e);
        }
        Collections.sort(wifis);
        return wifis;
    }

    /** The camera hotspots in the last scan. */
    public List<VWifi> getCameraWifiList() {
        List<VWifi> cameras = new ArrayList<VWifi>();
        for (VWifi wifi : getNearbyWifis()) {
            if (VerConstant.isCameraWifi(wifi.SSID)) {
                cameras.add(wifi);
            }
        }
        return cameras;
    }

    /** The camera hotspots, after turning Wi-Fi on and scanning again when opeWifi. */
    public List<VWifi> getCameraWifiList(boolean opeWifi) {
        if (opeWifi) {
            if (!openWifi(10000)) {
                return new ArrayList<VWifi>();
            }
            startScan();
        }
        return getCameraWifiList();
    }

    public boolean isConnectedWifi() {
        if (wifiNetwork != null) {
            return true;
        }
        NetworkInfo info = netConnMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return info != null && info.isConnected();
    }

    public boolean isConnectedMobile() {
        if (mobileNetwork != null && !isConnectedWifi()) {
            return true;
        }
        NetworkInfo info = netConnMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        return info != null && info.isConnected();
    }

    /** On a Wi-Fi that has not been found to be a camera. */
    public boolean isConnectedWifi2Intenet() {
        return isConnectedWifi() && !isConnectedWifi2Camera();
    }

    /** On the Wi-Fi a camera last answered on. */
    public boolean isConnectedWifi2Camera() {
        if (!isConnectedWifi() || camNetid < 0) {
            return false;
        }
        WifiInfo info = wifiMgr.getConnectionInfo();
        return info != null && info.getNetworkId() == camNetid;
    }

    /** Whether the phone's Wi-Fi is this camera's (by its network, BSSID or MAC). */
    public boolean isConnectedWifi2Camera(String cameraBssid, String cameraMac, Network network) {
        Network current = wifiNetwork;
        if (current != null && current.equals(network)) {
            return true;
        }
        WifiInfo info = wifiMgr.getConnectionInfo();
        if (info == null) {
            return false;
        }
        String connectBssid = info.getBSSID();
        return isBssidLikeMatch(connectBssid, cameraBssid) || isBssidLikeMatch(connectBssid, cameraMac);
    }

    /** Whether joining this camera's Wi-Fi has failed on its password too often. */
    public boolean isPasswordErrorNumberOfReach(String bssid) {
        return bssid != null && bssid.equals(lastConnectBssid) && wifiPasswordErrorCount >= MAX_PASSWORD_ERRORS;
    }

    /** The Wi-Fi the phone is on now (its SSID without quotes), or null when it is on none. */
    public VWifi getCurrentConnectWifiInfo() {
        WifiInfo info = wifiMgr.getConnectionInfo();
        if (!isConnectedWifi() || info == null || info.getBSSID() == null) {
            return null;
        }
        return new VWifi(removeDoubleQue(info.getSSID()), info.getBSSID(), info.getRssi());
    }

    /** Whether the phone is on a Wi-Fi with this SSID. */
    public boolean isConnected2Wifi(String ssid) {
        return ssid != null && isConnectedWifi() && isSystemOptSsid(ssid);
    }

    /** Whether the system's current Wi-Fi has this SSID. */
    public boolean isSystemOptSsid(String cameraSsid) {
        WifiInfo info = wifiMgr.getConnectionInfo();
        return info != null && cameraSsid != null && cameraSsid.equals(removeDoubleQue(info.getSSID()));
    }

    /** Whether the camera's hotspot is around (or already joined). */
    public boolean isNearby(String cameraSsid, String cameraBssid, String cameraMac, Network network) {
        if (isConnectedWifi2Camera(cameraBssid, cameraMac, network)) {
            return true;
        }
        for (VWifi wifi : getNearbyWifis()) {
            if ((cameraSsid != null && cameraSsid.equals(wifi.SSID)) || isBssidLikeMatch(cameraBssid, wifi.BSSID)
                    || isBssidLikeMatch(cameraMac, wifi.BSSID)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether the camera answers on the current Wi-Fi (its base info query). Remembers that
     * network for the device and as the camera's.
     */
    public boolean isConnected(Device device) {
        if (!isConnectedWifi()) {
            return false;
        }
        boolean ok = false;
        try {
            ok = netMgr.pingHostByQueryInfo(NetworkContast.VYOU_DFT_IPADDR, device);
        } catch (Throwable e) {
            VLog.e(TAG, "isConnected", e);
        }
        WifiInfo info = wifiMgr.getConnectionInfo();
        camNetid = ok && info != null ? info.getNetworkId() : -1;
        if (ok) {
            wifiPasswordErrorCount = 0;
        }
        device.network = ok ? wifiNetwork : null;
        return ok;
    }

    /**
     * Joins a camera's hotspot. Before Android 10 a configuration is saved and enabled; from 10 on
     * the network is requested with a specifier and the app's traffic is bound to it when granted.
     * Returns whether the attempt was started; the caller then waits for isConnected.
     */
    public boolean connectToWifi(String ssid, String password, String bssid) {
        VLog.i(TAG, "[connectToWifi] " + ssid + " " + bssid);
        if (AppLib.getInstance().configMgr != null && !AppLib.getInstance().configMgr.config.autoWifiCtrl) {
            VLog.i(TAG, "[connectToWifi] automatic Wi-Fi control is off");
            return true;
        }
        lastConnectSsid = ssid;
        if (bssid == null || !bssid.equals(lastConnectBssid)) {
            // The count is per camera: a new camera starts again.
            wifiPasswordErrorCount = 0;
            lastConnectBssid = bssid;
        }
        if (isSystemOptSsid(ssid)) {
            return true;
        }
        if (isUseWifiNetworkSpecifier()) {
            return requestBySpecifier(ssid, password, bssid);
        }
        removeDeviceWifis();
        int netId = wifiMgr.addNetwork(createConfig(ssid, password));
        if (netId < 0) {
            netId = getNetworkIdBySsid(ssid);
        }
        if (netId < 0) {
            VLog.w(TAG, "[connectToWifi] addNetwork failed " + ssid);
            return false;
        }
        wifiMgr.saveConfiguration();
        WifiInfo current = wifiMgr.getConnectionInfo();
        if (current != null && current.getNetworkId() != -1 && current.getNetworkId() != netId) {
            if (!wifiMgr.disableNetwork(current.getNetworkId())) {
                wifiMgr.disconnect();
            }
        }
        return wifiMgr.enableNetwork(netId, true);
    }

    private boolean requestBySpecifier(String ssid, String password, String bssid) {
        try {
            WifiNetworkSpecifier.Builder builder = new WifiNetworkSpecifier.Builder().setSsid(ssid);
            if (isUseLikeMatch(bssid)) {
                builder.setBssid(MacAddress.fromString(removeDoubleQue(bssid)));
            }
            if (!StringUtils.isEmpty(password)) {
                builder.setWpa2Passphrase(password);
            }
            NetworkRequest request = new NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                    .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).setNetworkSpecifier(builder.build()).build();
            synchronized (this) {
                if (specifierCallback != null) {
                    netConnMgr.unregisterNetworkCallback(specifierCallback);
                }
                specifierCallback = new ConnectivityManager.NetworkCallback() {
                    @Override
                    public void onAvailable(Network network) {
                        VLog.i(TAG, "[specifier] onAvailable " + network);
                        appWifiNetwork = network;
                        wifiNetwork = network;
                        netConnMgr.bindProcessToNetwork(network);
                    }

                    @Override
                    public void onUnavailable() {
                        VLog.i(TAG, "[specifier] onUnavailable " + ssid);
                    }

                    @Override
                    public void onLost(Network network) {
                        VLog.i(TAG, "[specifier] onLost " + network);
                        if (network.equals(appWifiNetwork)) {
                            appWifiNetwork = null;
                        }
                        if (network.equals(wifiNetwork)) {
                            wifiNetwork = null;
                            camNetid = -1;
                            netConnMgr.bindProcessToNetwork(null);
                        }
                    }
                };
                netConnMgr.requestNetwork(request, specifierCallback);
            }
            return true;
        } catch (Exception e) {
            VLog.e(TAG, "requestBySpecifier " + ssid, e);
            return false;
        }
    }

    private WifiConfiguration createConfig(String ssid, String password) {
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + removeDoubleQue(ssid) + "\"";
        if (StringUtils.isEmpty(password)) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else {
            config.preSharedKey = "\"" + password + "\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            config.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
            config.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
        }
        config.status = WifiConfiguration.Status.ENABLED;
        config.priority = DEFAULT_CONFIG_PRIORITY;
        return config;
    }

    private List<WifiConfiguration> getWifiConfigs() {
        try {
            List<WifiConfiguration> configs = wifiMgr.getConfiguredNetworks();
            if (configs != null) {
                return new ArrayList<WifiConfiguration>(configs);
            }
        } catch (Exception e) {
            VLog.e(TAG, "getWifiConfigs", e);
        }
        return new ArrayList<WifiConfiguration>();
    }

    private int getNetworkIdBySsid(String ssid) {
        for (WifiConfiguration config : getWifiConfigs()) {
            if (removeDoubleQue(config.SSID).equals(ssid)) {
                return config.networkId;
            }
        }
        return -1;
    }

    /** Enables the camera's saved configuration again (the system joins it when it can). */
    public void weakConnToWifi(Device device) {
        int netId = getNetworkIdBySsid(device.ssid);
        if (netId >= 0) {
            boolean ok = wifiMgr.enableNetwork(netId, true);
            VLog.i(TAG, "[weakConnToWifi] " + device.ssid + " enable=" + ok);
        }
    }

    /** Removes the camera configurations this app saved. */
    public void removeDeviceWifis() {
        if (isUseWifiNetworkSpecifier()) {
            return;
        }
        for (WifiConfiguration config : getWifiConfigs()) {
            if (config.priority == DEFAULT_CONFIG_PRIORITY && VerConstant.isCameraWifi(removeDoubleQue(config.SSID))) {
                wifiMgr.removeNetwork(config.networkId);
            }
        }
        wifiMgr.saveConfiguration();
    }

    /** Why the system disabled the saved configuration of this SSID (0 when it didn't). */
    public int getWifiLastConnDetailsBySsid(String ssid) {
        if (StringUtils.isEmpty(ssid)) {
            return 0;
        }
        for (WifiConfiguration config : getWifiConfigs()) {
            if (removeDoubleQue(config.SSID).equals(ssid) && config.status == WifiConfiguration.Status.DISABLED) {
                try {
                    Field field = WifiConfiguration.class.getDeclaredField("disableReason");
                    field.setAccessible(true);
                    return field.getInt(config);
                } catch (Exception e) {
                    VLog.e(TAG, "disableReason", e);
                }
                break;
            }
        }
        return 0;
    }

    /** A Wi-Fi network seen in a scan (or to be joined), with its password when known. */
    public static class VWifi implements Comparable<VWifi> {
        public String SSID;
        public String BSSID;
        public String wifiPwd;
        public int level;
        /** All SSIDs the same BSSID advertised in the scan, when more than one; else null. */
        public List<String> repeatSsidList;

        public VWifi() {
        }

        public VWifi(String ssid, String bssid, int level) {
            this.SSID = ssid;
            this.BSSID = bssid;
            this.level = level;
        }

        public String getSSID() {
            return SSID;
        }

        public void setSSID(String SSID) {
            this.SSID = SSID;
        }

        public String getBSSID() {
            return BSSID;
        }

        public void setBSSID(String BSSID) {
            this.BSSID = BSSID;
        }

        public String getWifiPwd() {
            return wifiPwd;
        }

        public void setWifiPwd(String wifiPwd) {
            this.wifiPwd = wifiPwd;
        }

        /** Stronger signal first. */
        @Override
        public int compareTo(VWifi o) {
            return o.level - level;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof VWifi && BSSID != null && BSSID.equals(((VWifi) o).BSSID);
        }

        @Override
        public int hashCode() {
            return BSSID == null ? 0 : BSSID.hashCode();
        }

        @Override
        public String toString() {
            return "VWifi{SSID=" + SSID + ", BSSID=" + BSSID + ", level=" + level + "}";
        }
    }
}
