/*
 * Manages the phone's Wi-Fi so the app can find and join camera hotspots. init fetches the Wi-Fi
 * and connectivity services and registers callbacks that bind the process to Wi-Fi when it appears
 * and track any cellular network. Scans are filtered to SSIDs with the camera prefixes, and
 * connectToWifi clears older camera configs, adds a WPA config tagged with a marker priority and
 * enables it. startNetworkConnectTask runs the join on a pool thread, polls isConnected (which
 * probes the camera's HTTP info API) and reports a numeric code to the listener. mContext must be
 * set before init, and most methods that touch wifiMgr or netConnMgr expect init to have run.
 */
package com.bririrex.app.sdk.bz.hicar;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.albummgr.mode.VAlbum;
import com.bririrex.app.sdk.bz.hicar.model.HicarWifiInfo;
import com.bririrex.app.sdk.bz.phone.NetworkConnectListener;
import com.bririrex.app.sdk.bz.phone.handler.WifiHandler;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.sdk.transport.constant.NetworkContast;
import com.bririrex.app.sdk.utils.LogcatUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.VThreadPool;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

public class HicarWifiHandler{
    private static final String TAG                     = "HicarWifiHandler";
    /**
     * Marker priority written into configs this class creates (createConfig flag 3 and
     * updateConfigOwner); removeDeviceWifis later treats a config with this priority and a camera
     * SSID as its own and removes it.
     */
    public static final int DEFAULT_CONFIG_PRIORITY = 49577;
    // 移动app 判断wifi加密类型的flag值
    public static final int APP_WIFI_ENCY_TYPE_FLAG       = 3;

    /**
     * Must be assigned by the caller before init or getCurConnectWifi, since init fetches system
     * services through it and removeDeviceWifis compares config owners with its package name.
     */
    public  Context mContext;
    private WifiManager     wifiMgr;
    private ConnectivityManager netConnMgr;
    /**
     * Network id of the config last confirmed as the camera by isConnected; -1 means none. It is
     * reset when Wi-Fi is lost or a probe fails, and read by the no-argument
     * isConnectedWifi2Camera.
     */
    private int camNetid    = -1;
    /**
     * Set by the callbacks from forceUseWifiSendRequest and initMobileNetworkListener and cleared
     * in onLost; null means no such network is currently tracked.
     */
    private Network wifiNetwork, mobileNetwork;
    private static volatile HicarWifiHandler instance;
    /**
     * Replaced with a fresh list on each scan or early failure rather than cleared in place.
     */
    private List<HicarWifiInfo> nearbyHicarWifiList = new ArrayList<>();
    private HicarWifiHandler() {
    }
    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the second check inside the lock stops two threads that both saw null from
     * each creating one.
     */
    public static HicarWifiHandler getInstance() {
        if (null == instance) {
            synchronized (HicarWifiHandler.class) {
                if (null == instance) {
                    instance = new HicarWifiHandler();
                }
            }
        }
        return instance;
    }

    /**
     * Runs only while wifiMgr is null, so repeated calls (getCurConnectWifi calls it every time)
     * register the network callbacks just once.
     */
    public void init(){
        if (wifiMgr == null)
        {
            wifiMgr = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
            netConnMgr = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            //指定使用wifi链接
            forceUseWifiSendRequest();
        }
    }

    /**
     * 请求wifi网络，可用时将app进程绑定到该wifi网络
     */
    private void forceUseWifiSendRequest() {
        //网络请求放到子线程中
        VThreadPool.start(new VRunnable("forceUseWifiSendRequest") {
            @Override
            public void vrun() {
                //监听移动数据网络
                initMobileNetworkListener();
                // Builds a request for the Wi-Fi transport; the callback below handles both the
                // arrival and the loss of that network.
                NetworkRequest.Builder builder = new NetworkRequest.Builder();
                builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
                NetworkRequest request = builder.build();
                ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback()
                {
                    @Override
                    public void onAvailable(Network network)
                    {
                        super.onAvailable(network);
                        VLog.i(TAG, "[NetworkCallback.onAvailable] wifi: " + network);
                        // Stored so isConnectedWifi and the three-argument isConnectedWifi2Camera
                        // can answer without querying the system, and so isConnected can attach it
                        // to the camera entry.
                        wifiNetwork = network;
                        //设置app的流量走wifi
                        netConnMgr.bindProcessToNetwork(network);
                    }

                    @Override
                    public void onLost(Network network) {
                        super.onLost(network);
                        VLog.i(TAG, "[NetworkCallback.onLost] wifi: " + network);
                        // Losing Wi-Fi also invalidates the camera id, so the no-argument
                        // isConnectedWifi2Camera reports false until a new probe succeeds.
                        wifiNetwork = null;
                        camNetid = -1;

                        //没有wifi后绑定null恢复默认网络
                        netConnMgr.bindProcessToNetwork(null);
                    }
                };
                // While the process stays bound, later sockets from the app, including the camera
                // HTTP probe in pingHostByQueryInfo, go over this Wi-Fi network.
                netConnMgr.requestNetwork(request,networkCallback);
            }
        });
    }
    /**
     * 监听可上网的移动数据网络
     */
    private void initMobileNetworkListener() {
        // A failure to register is logged and swallowed, leaving mobileNetwork null so
        // isConnectedMobile falls back to the legacy NetworkInfo check.
        try {
            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            // Requires both internet capability and the cellular transport, so mobileNetwork only
            // tracks a cellular network the system treats as internet-capable.
            builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
            netConnMgr.requestNetwork(builder.build(), new ConnectivityManager.NetworkCallback()
            {
                @Override
                public void onAvailable(Network network)
                {
                    super.onAvailable(network);
                    VLog.i(TAG, "[NetworkCallback.onAvailable] internet and cellular: " + network);
                    mobileNetwork = network;
                }

                @Override
                public void onLost(Network network) {
                    super.onLost(network);
                    VLog.i(TAG, "[NetworkCallback.onLost] internet and cellular: " + network);
                    mobileNetwork = null;
                }
            });
        } catch (Exception e) {
            VLog.e(TAG, e.toString());
        }
    }
    /**
     * Asks the system to scan up to four times: one attempt plus three retries 500 ms apart while
     * startScan returns false. An interrupt restores the flag and stops retrying. Nothing is
     * returned, so callers read whatever scan results exist afterwards.
     */
    public void startScan() {
        int retry = 0;
        VLog.v(TAG, "startScan : " + retry);
        try {
            while (!wifiMgr.startScan() && retry < 3) {
                retry++;
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
                VLog.v(TAG, "startScan : " + retry);
            }
        } catch(Exception e) {
            VLog.e(TAG, e.toString());
        }
    }
    /**
     * Orders by signal level ascending, so the weakest access point comes first; levels are
     * negative dBm, so -80 sorts before -40. A null on either side compares as equal.
     */
    private final class ScanResultLevelComparator implements Comparator<ScanResult> {
        @Override
        public int compare(ScanResult lhs, ScanResult rhs) {
            if ((lhs != null) && (rhs != null)) {
                return lhs.level - rhs.level;
            }
            return 0;
        }
    }

    /**
     * Reads the latest scan results without starting a scan: results are sorted, entries with a
     * null SSID or BSSID are skipped, and for a repeated BSSID the first seen (the weakest, given
     * the sort) is kept. Then only SSIDs whose lowercase form starts with one of
     * HicarWifiMgr.HICAR_WIFI_HEAD are kept; that list replaces nearbyHicarWifiList and is
     * returned.
     */
    public List<HicarWifiInfo> getCameraWifiList() {
        List<HicarWifiInfo> wifis = new ArrayList<HicarWifiInfo>();
        try {
            List<ScanResult> scanList = wifiMgr.getScanResults();
            String ssid;
            if (null != scanList) {
                Collections.sort(scanList, new ScanResultLevelComparator());
                boolean found;
                HicarWifiInfo dev;

                for (ScanResult sr : scanList) {
                    if ((null != sr.BSSID) && (null != sr.SSID)) {
                        found = false;
                        for (HicarWifiInfo wifi : wifis) {
                            if ((wifi.bssid).equals(sr.BSSID)) {
                                found = true;
                                break;
                            }
                        }
                        if (!found) {
                            ssid = sr.SSID;
                            dev = new HicarWifiInfo();
                            dev.ssid = ssid;
                            dev.bssid = sr.BSSID;
                            wifis.add(dev);
                        }
                    }
                }
            } else {
                VLog.e(TAG, "null == scanList");
            }
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        //只筛选相机的wifi
        nearbyHicarWifiList = new ArrayList<>();
        for (HicarWifiInfo wifiInfo : wifis) {
            for (String wifiHead : HicarWifiMgr.HICAR_WIFI_HEAD) {
                if (wifiInfo.ssid.toLowerCase().startsWith(wifiHead)) {
                    nearbyHicarWifiList.add(wifiInfo);
                }
            }
        }
        return nearbyHicarWifiList;
    }

    /**
     * 打开wifi
     *
     * @param wait 等待wifi开启最大超时时间
     * @return wifi是否已开启
     */
    public boolean openWifi(long wait) {
        // Returns at once when Wi-Fi is already on; otherwise calls setWifiEnabled(true) every 500
        // ms until it reports enabled or wait ms pass. With wait of 0 or less the loop never runs
        // and the current state is returned.
        if (wifiMgr.isWifiEnabled()) {
            return true;
        }
        long start = System.currentTimeMillis();
        while (!wifiMgr.isWifiEnabled() && (System.currentTimeMillis() - start) < wait) {
            VLog.v(TAG,"[wifi]setWifiEnabled - true");
            wifiMgr.setWifiEnabled(true);
            TimeUtils.sleep(500);
        }
        return wifiMgr.isWifiEnabled();
    }
    /**
     * 关闭wifi
     */
    public void closeWifi(){
        if(wifiMgr.isWifiEnabled()){
            VLog.v(TAG,"[wifi]setWifiEnabled - false");
            wifiMgr.setWifiEnabled(false);
        }
    }
    /**
     * 连接wifi
     * @param ssid
     * @param password 密码
     * @return
     */
    public boolean connectToWifi(String ssid,String password){
        // The only caller of the private overload, so every join through this class uses the
        // WPA-PSK branch of createConfig.
        int securityType = APP_WIFI_ENCY_TYPE_FLAG;

        return connectToWifi(ssid, password,securityType);
    }
    /**
     * 连接wifi
     * @param ssid
     * @param password 密码
     * @param securityType 密码类型
     * @return
     */
    private boolean connectToWifi(String ssid,String password,int securityType){
        VLog.i(TAG, "[connectToWifi] start - " + ssid);

        // When the app config turns off automatic Wi-Fi control, success is reported without
        // touching the system; a null configMgr lets the method proceed as if control were on.
        if(AppLib.getInstance().configMgr!=null&&!AppLib.getInstance().configMgr.config.autoWifiCtrl){
            VLog.i(TAG, "[connectToWifi] un autoWifiCtrl");
            return true;
        }
        // Already on this SSID: returning here avoids removing and re-adding the active config,
        // which would drop the link.
        if(isConnected2Wifi(ssid))
        {
            return true;
        }
        // Camera configs are cleared first, then the exact SSID; removeConfigIfExist returns a
        // config only if the system refused to remove it, kept for the fallback below.
        removeDeviceWifis();
        WifiConfiguration oldConfig = removeConfigIfExist(ssid);
        // The first attempt uses the SSID quoting chosen for this manufacturer; addNetwork returns
        // -1 when the system rejects the config.
        WifiConfiguration candidateConfig =  createConfig(ssid,password,securityType,false);
        updateWlanConfig(candidateConfig);
        int netId = wifiMgr.addNetwork(candidateConfig);
        VLog.i(TAG, "[connectToWifi] addNetwork 1 netId = " + netId);
        // The retry passes isTryAgain true, which flips the quoting choice in createConfig.
        if (netId < 0) {
            // try different ssid format.
            candidateConfig = createConfig(ssid,password,securityType,true);
            updateWlanConfig(candidateConfig);
            netId = wifiMgr.addNetwork(candidateConfig);
            VLog.i(TAG, "[connectToWifi] addNetwork 2 netId = " + netId);
        }
        // Only -1 triggers the fallback; the unremovable old config is re-tagged by
        // updateConfigOwner and its id reused.
        if ((-1 == netId) && (null != oldConfig)) {
            // fall back to the existing config that could not be removed
            updateConfigOwner(oldConfig);
            netId = oldConfig.networkId;
            VLog.i(TAG, "[connectToWifi] addNetwork 3 netId = " + netId);
        }

        // A failed save is only logged; result is overwritten by the later steps.
        boolean result = wifiMgr.saveConfiguration();
        if (!result)
        {
            VLog.i(TAG, "[connectToWifi] saveConfiguration failed.");
        }

        WifiInfo currentWifi = wifiMgr.getConnectionInfo();
        VLog.v(TAG, "[connectToWifi] wifiMgr.getConnectionInfo = " + currentWifi);
        // A different current network is switched away from first: disabling it keeps the system
        // from rejoining it, and a plain disconnect is the fallback when disabling is refused. An
        // id of -1 means nothing is connected, so this step is skipped.
        if ((currentWifi != null) && (currentWifi.getNetworkId() != -1) && (currentWifi.getNetworkId() != netId))
        {
            result = wifiMgr.disableNetwork(currentWifi.getNetworkId());
            VLog.i(TAG, "[connectToWifi] disableNetwork 1,  getNetworkId = " + currentWifi.getNetworkId() + " result = " + result);
            if (!result)
            {
                result = wifiMgr.disconnect();
                VLog.i(TAG, "[connectToWifi] disconnect 2 result = " + result);
            }
        }
        // This result is what the caller gets, so true means the system accepted the request to
        // connect, not that the link is up; startNetworkConnectTask polls for that.
        result = wifiMgr.enableNetwork(netId, true);

        VLog.i(TAG, "[connectToWifi] - " + candidateConfig.SSID + "  netID: " + netId+",isEnable:"+result);
        return result;
    }
    /**
     * 刷新wifi列表
     * @param window 等待刷新最大超时时间
     */
    public List<HicarWifiInfo> getCameraWifiList(long window,boolean opeWifi) {
        if(wifiMgr == null){
            nearbyHicarWifiList = new ArrayList<>();
            return nearbyHicarWifiList;
        }
        if(opeWifi) {
            if (!openWifi(10000)) {
                nearbyHicarWifiList = new ArrayList<HicarWifiInfo>();
                return nearbyHicarWifiList;
            }
            startScan();
        }
        if (window <= 1000) {
            return getCameraWifiList();
        }
        long now = System.currentTimeMillis();
        // At this point wifis is the same object as nearbyHicarWifiList, but each later read
        // replaces the field, so the additions below go only to the list returned here.
        List<HicarWifiInfo> wifis = getCameraWifiList();
        while (true) {
            if ((System.currentTimeMillis() - now) >= window) {
                break;
            }
            TimeUtils.sleep(1000);
            List<HicarWifiInfo> tmpWifis = getCameraWifiList();
            boolean contain;
            for (HicarWifiInfo dev : tmpWifis) {
                contain = false;
                for (HicarWifiInfo wifi : wifis) {
                    // Duplicates here are decided by HicarWifiInfo.equals, not by the BSSID
                    // comparison used in the scan filter.
                    if (wifi.equals(dev)) {
                        contain = true;
                        break;
                    }
                }
                if (!contain) {
                    wifis.add(dev);
                }
            }
        }
        return wifis;
    }
    //创建wifi的Configuration
    public WifiConfiguration createConfig(String ssid,String password,int flag,boolean isTryAgain){
        VLog.v(TAG, "createConfig isTryAgain = "+isTryAgain);
        WifiConfiguration config = new WifiConfiguration();
        config.allowedAuthAlgorithms.clear();
        config.allowedGroupCiphers.clear();
        config.allowedKeyManagement.clear();
        config.allowedPairwiseCiphers.clear();
        config.allowedProtocols.clear();
        // 首次尝试时非魅族设备使用去引号的SSID，魅族设备使用带引号的SSID，重试时相反
        boolean isMeizu = Build.MANUFACTURER.toLowerCase().contains("meizu");
        if (isTryAgain == isMeizu) {
            config.SSID = StringUtils.removeDoubleQue(ssid);
        } else {
            config.SSID = "\"" + ssid + "\"";
        }

        // On API 26 and newer a SSID with no quote at either end is wrapped, so the unquoted
        // attempt is also submitted quoted there; a value quoted at only one end is left as it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (config.SSID.startsWith("\"") == false && config.SSID.endsWith("\"") == false) {
                config.SSID =  "\"" + ssid + "\"";
            }
            VLog.v(TAG, "createConfig android 8.0 or newer, config.SSID = "+config.SSID);
        }
        // Open network: key management NONE (bit 0) and no WEP key.
        if (flag == 1) {
            config.wepKeys[0] = null;
            config.allowedKeyManagement.set(0);
            config.wepTxKeyIndex = 0;
        }
        // WEP: the password is quoted as an ASCII key, shared-key auth (bit 1) is used, and all
        // four group ciphers (bits 0 to 3: WEP40, WEP104, TKIP, CCMP) are allowed; hiddenSSID lets
        // the system probe for the network directly.
        if (flag == 2) {
            config.hiddenSSID = true;
            config.wepKeys[0] = "\"" + password + "\"";
            config.allowedAuthAlgorithms.set(1);
            // WEP
            config.allowedGroupCiphers.set(3);
            config.allowedGroupCiphers.set(2);
            config.allowedGroupCiphers.set(0);
            config.allowedGroupCiphers.set(1);
            config.allowedKeyManagement.set(0);
            config.wepTxKeyIndex = 0;
        }
        // Allows both TKIP and CCMP and both the WPA and RSN protocols, so either generation of
        // access point matches; the marker priority lets removeDeviceWifis find this config later.
        if (flag == 3) {
            VLog.v(TAG, "--------SSID:"+ssid + ", config.ssid : "+config.SSID);
            config.preSharedKey = "\"" + password + "\"";
            config.hiddenSSID = true;
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
            config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
            config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
            config.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
            config.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
            config.status = WifiConfiguration.Status.ENABLED;
            config.priority = DEFAULT_CONFIG_PRIORITY;
        }
        return config;
    }
    /**
     * Uses reflection to mark an existing config as added by this app and set its priority to the
     * marker, then pushes it with updateNetwork. If a field is missing on this Android build, the
     * remaining assignments are skipped but updateNetwork still runs.
     */
    private void updateConfigOwner(WifiConfiguration config) {
        if (config == null) {
            return;
        }

        try {
            // make config with highest priority
            Field field = config.getClass().getDeclaredField("didSelfAdd");
            field.setAccessible(true);
            field.set(config, Boolean.TRUE);

            field = config.getClass().getDeclaredField("selfAdd");
            field.setAccessible(true);
            field.set(config, Boolean.TRUE);

            field = config.getClass().getDeclaredField("priority");
            field.setAccessible(true);
            field.set(config, DEFAULT_CONFIG_PRIORITY);
        } catch (Exception e) {
            VLog.e(TAG, e);
        }

        int netid = wifiMgr.updateNetwork(config);
        VLog.i(TAG, "[updateConfigOwner] updateConfigOwner:" + config.SSID + " netid=" + netid);
    }
    /**
     * Removes the first saved config whose unquoted SSID equals ssid. Returns null when there are
     * no configs, run mode is on, nothing matched or removal succeeded; returns the config only
     * when removeNetwork refused, so connectToWifi can reuse it.
     */
    private WifiConfiguration removeConfigIfExist(String ssid)
    {
        List<WifiConfiguration> networks = wifiMgr.getConfiguredNetworks();
        if ((networks == null) || (networks.isEmpty()))
        {
            VLog.v(TAG, "[removeConfigIfExist] 111 return null.");
            return null;
        }
        if (HicarServiceMgr.getRunHicarMode()) {
            return null;
        }
        for (WifiConfiguration config : networks) {
            if (HicarWifiHandler.removeDoubleQue(config.SSID).equals(ssid))
            {
                if (wifiMgr.removeNetwork(config.networkId)) {
                    break;
                }
                VLog.i(TAG, "[removeConfigIfExist] remove failed: " + config);
                return config;
            }
        }
        return null;
    }
    /**
     * wifi连接失败状态详细值（disableReason），用于更精确的错误处理；
     * @param ssid
     * @return
     */
    public int getWifiLastConnDetailsBySsid(String ssid){
        int disableReason = 0;
        if(StringUtils.isEmpty(ssid))return disableReason;
        List<WifiConfiguration> networks = wifiMgr.getConfiguredNetworks();
        if ((networks == null) || (networks.isEmpty()))
        {return disableReason;}

        Field field;
        for (WifiConfiguration config : networks) {
            if (config != null && removeDoubleQue(config.SSID).equals(ssid)
                    && config.status == WifiConfiguration.Status.DISABLED){
                try {
                    // Class.forName on the class's own name gives WifiConfiguration.class itself;
                    // a missing field lands in the catch and leaves 0.
                    field = Class.forName(WifiConfiguration.class.getName())
                            .getDeclaredField("disableReason");
                    field.setAccessible(true);
                    disableReason = field.getInt(config);
                } catch (Exception e) {
                    VLog.e(TAG, e);
                }
                break;
            }
        }
        VLog.i(TAG, (new StringBuilder("WI-FI Connect failed detail code: ")).append(disableReason).toString());
        return disableReason;
    }
    private void updateWlanConfig(WifiConfiguration config)
    {
        try
        {
            // Sets a hidden int field to 1 where the platform build has it; on builds without it
            // the lookup throws and the config is left unchanged.
            Field field = config.getClass().getDeclaredField("connectToCellularAndWLAN");
            field.setAccessible(true);
            field.set(config, 1);
        }
        catch (Exception e)
        {
            Log.e(TAG, e.toString());
        }
    }
    /**
     * 获取已经连接的wifi信息
     * @return
     */
    public HicarWifiInfo getCurConnectWifi() {
        // Calls init first so this works before anyone else has; that still needs mContext set.
        // Returns null only when the connection info is null, otherwise SSID and BSSID without
        // quotes.
        init();
        if(wifiMgr == null)return null;
        HicarWifiInfo wifi = null;
        WifiInfo info = wifiMgr.getConnectionInfo();
        if (null != info) {
            wifi = new HicarWifiInfo();
            wifi.ssid = StringUtils.removeDoubleQue(info.getSSID());
            wifi.bssid = StringUtils.removeDoubleQue(info.getBSSID());
        }
        return wifi;
    }
    /**去双引号*/
    public static String removeDoubleQue(String ssid) {
        // Strips the first and last character when the string starts with a quote and is longer
        // than 2; the trailing character is not checked. Example: "Cam" with quotes becomes Cam,
        // while a two-character pair of quotes is returned unchanged, and empty input gives an
        // empty string.
        if (StringUtils.isEmpty(ssid)) {
            return "";
        }
        if (ssid.startsWith("\"") && ssid.length() > 2) {
            return ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /**
     * 设备发现
     * @param wifi
     * @return
     */
    public boolean deviceDiscovery(HicarWifiInfo wifi){
        VLog.v(TAG, "dev.ssid:"+wifi.ssid);
        // Succeeds only when the camera's info endpoint at the fixed default address answers
        // through pingHostByQueryInfo; no scan is made, so this works only while the phone is on
        // the camera's network.
        return pingHostByQueryInfo(NetworkContast.VYOU_DFT_IPADDR, wifi);
    }
    /**
     * 是否已连接wifi——但不代表能连接网络的wifi
     * @return
     */
    public boolean isConnectedWifi(){
        // Prefers the network from the Wi-Fi callback; otherwise falls back to the legacy per-type
        // NetworkInfo, and false when that is null.
        if (wifiNetwork != null) {
            return true;
        }
        NetworkInfo info = netConnMgr
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (info != null) {
            return info.isConnected();
        }
        return false;
    }
    /**
     * 是否可以连接网络的wifi
     *
     * @return
     */
    public boolean isConnectedWifi2Intenet() {
        // Any connected Wi-Fi not confirmed as the camera by the last isConnected probe counts; no
        // internet reachability test is made.
        return isConnectedWifi() && !isConnectedWifi2Camera();
    }
    /** 判断两个BSSID是否近似匹配（相同位置至少4段相同） */
    public static boolean isBssidLikeMatch(String dstBSSID,
                                           String matchedBSSID) {
        // Both inputs are unquoted first; after splitting on ':' they need the same segment count,
        // at least 4, and segments compare case-sensitively. Example: aa:bb:cc:dd:ee:01 and
        // aa:bb:cc:dd:ee:02 share 5 segments and match; an SSID without colons is one segment, so
        // it matches only by plain equality.
        boolean result = false;
        try {
            dstBSSID = removeDoubleQue(dstBSSID);
            matchedBSSID = removeDoubleQue(matchedBSSID);

            // 完全相等
            if (dstBSSID == matchedBSSID) {
                return true;
            }

            // null
            if (null == dstBSSID || null == matchedBSSID) {
                return result;
            }

            // equals
            if (dstBSSID.equals(matchedBSSID)) {
                return true;
            }

            String[] matchStrArray = dstBSSID.split(":");
            String[] dstArray = matchedBSSID.split(":");

            if (null == matchStrArray || null == dstArray
                    || matchStrArray.length != dstArray.length
                    || matchStrArray.length < 4) {
                return false;
            }

            int equalsLength = 0;
            for (int i = 0; i < matchStrArray.length; i++) {
                if (matchStrArray[i].equals(dstArray[i])) {
                    equalsLength++;
                }
            }

            if (equalsLength >= 4) {
                result = true;
            }
        } catch (Exception e) {
            VLog.e(TAG, "[isMatchBSSID]", e);
        }

        return result;
    }
    /**
     * wifi是否连接指定的热点
     */
    public boolean isConnected2Wifi(String ssid){
        // Compares the unquoted current SSID exactly against ssid, and only when isConnectedWifi
        // is true, so connection info read while disconnected cannot give a match.
        if(ssid == null)return false;
        boolean isConnected = false;
        if(this.isConnectedWifi()){
            WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
            if(wifiInfo != null){
                String connectSsid = wifiInfo.getSSID();
                if(ssid.equals(removeDoubleQue(connectSsid)))isConnected = true;
            }
        }
        return isConnected;
    }
    public boolean isConnectedWifi2Camera(String cameraSsid, String cameraBssid, Network network) {
        getWifiConfigs();
        // True at once when the given network is the very Network object held from the Wi-Fi
        // callback. Otherwise the current BSSID and the reported MAC are each compared with both
        // cameraSsid and cameraBssid by the segment rule of isBssidLikeMatch.
        Network tmpWifiNetwork = wifiNetwork;
        if ((tmpWifiNetwork != null) && (network == tmpWifiNetwork)) {
            return true;
        }

        WifiInfo info = this.wifiMgr.getConnectionInfo();
        if (info == null) {
            VLog.i(TAG, "[isCameraWifiOk] wifi info is null. BSSID: " + cameraSsid + " --- MAC: " + cameraBssid);
            return false;
        }

        String connectBssid = info.getBSSID();
        String connectMac   = info.getMacAddress();

        return isBssidLikeMatch(connectBssid, cameraSsid) ||
               isBssidLikeMatch(connectMac, cameraSsid) ||
               isBssidLikeMatch(connectBssid, cameraBssid) ||
               isBssidLikeMatch(connectMac, cameraBssid);
    }
    /**
     * 当前连接的wifi是否为相机的wifi
     */
    public boolean isConnectedWifi2Camera(){
        // Uses camNetid from the last successful isConnected probe: true only while Wi-Fi is up
        // and the current config id equals it. No new probe is made.
        if(this.isConnectedWifi()){
            WifiInfo info = wifiMgr.getConnectionInfo();
            if(info != null
                && info.getNetworkId() == camNetid
                && camNetid > -1){
                return true;
            }
        }
        return false;
    }
    /**
     * 获取已配置的Wifi网络列表
     */
    public List<WifiConfiguration> getWifiConfigs() {
        // Returns a copy, so callers may remove configs while looping over it; null or any
        // exception gives an empty list.
        try {
            List<WifiConfiguration> configNets = wifiMgr.getConfiguredNetworks();
            if (configNets != null) {
                return new ArrayList<WifiConfiguration>(configNets);
            }
        } catch (Exception e) {
        }
        return new ArrayList<WifiConfiguration>();
    }
    public void weakConnToWifi(String ssid) {
        // Adds and removes no config. If already on ssid it re-enables that network; otherwise it
        // enables the first saved config with the same unquoted SSID, and does nothing when none
        // exists.
        if(ssid == null)return;
        WifiInfo wifi = wifiMgr.getConnectionInfo();
        if(	wifi != null && ssid.equals(removeDoubleQue(wifi.getSSID()))
            && wifi.getNetworkId() > -1){
            boolean enableNetwork =  wifiMgr.enableNetwork(wifi.getNetworkId(), true);
            VLog.i(TAG, "[weakConnToWifi] enableNetwork 4 enable = " + enableNetwork);
            return;
        }
        /**
         * 启用已保存的同名网络配置
         */
        List<WifiConfiguration> deviceConfigs = this.getWifiConfigs();
        for (WifiConfiguration deviceConfig : deviceConfigs) {
            if (ssid.equals(removeDoubleQue(deviceConfig.SSID))) {
                boolean enableNetwork = wifiMgr.enableNetwork(deviceConfig.networkId, true);
                VLog.i(TAG, "[weakConnToWifi] enableNetwork 5 enable = " + enableNetwork);
                break;
            }
        }
    }
    /* 判断当前是否正常链接了移动网络 */
    public boolean isConnectedMobile() {
        // The cellular callback network counts only while Wi-Fi is not connected; otherwise the
        // legacy TYPE_MOBILE NetworkInfo state decides.
        if (null != mobileNetwork && !isConnectedWifi()) {
            return true;
        }
        NetworkInfo info = netConnMgr
            .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (info != null) {
            return info.isConnected();
        }
        return false;
    }
    /**
     * 移除系统中相机的wifi配置
     */
    public void removeDeviceWifis() {
        // Does nothing in run mode. Otherwise the current network is removed first when
        // VAlbum.isContain accepts its unquoted BSSID, then each saved config is checked in turn
        // and the configuration is saved at the end.
        if (HicarServiceMgr.getRunHicarMode()) {
            return;
        }
        LogcatUtils.printStack(TAG, "removeDeviceWifis");
        WifiInfo info = wifiMgr.getConnectionInfo();
        String currentBssid = null;
        if (null != info) {
            currentBssid = WifiHandler.removeDoubleQue(info.getBSSID());
            if (VAlbum.isContain(currentBssid)) {
                wifiMgr.removeNetwork(info.getNetworkId());
            }
        }

        String appPkg = mContext.getPackageName();
        List<WifiConfiguration> deviceConfigs = this.getWifiConfigs();
        for (WifiConfiguration config : deviceConfigs) {
            int curConfigPriority = config.priority;
			// Marker priority alone is not enough; the SSID must also pass
			// VerConstant.isCameraWifi.
			if (curConfigPriority == DEFAULT_CONFIG_PRIORITY &&
                    VerConstant.isCameraWifi(WifiHandler.removeDoubleQue(config.SSID))) {
                wifiMgr.removeNetwork(config.networkId);
                continue;
            }
            Object creatorPkg = null;
            Object lastUpdatePkg = null;
            try{
                // creatorName and lastUpdateName are hidden fields; any value that cannot be read
                // stays null and does not match the package.
                Field field = config.getClass().getDeclaredField("creatorName");
                field.setAccessible(true);
                creatorPkg = field.get(config);

                field = config.getClass().getDeclaredField("lastUpdateName");
                field.setAccessible(true);
                lastUpdatePkg = field.get(config);
            }catch(Exception e){
                VLog.e(TAG, e);
            }

            //非本app创建或更新的配置，只删除与相机wifi列表匹配的配置
            if (!appPkg.equals(creatorPkg) && !appPkg.equals(lastUpdatePkg)) {
                List<HicarWifiInfo> availableCameraWifis = HicarWifiMgr.getInstance().getDataHicarWifiList();
                for (HicarWifiInfo availableCameraWifi : availableCameraWifis) {
                    if (!StringUtils.isEmpty(availableCameraWifi.ssid)) {
                        if (availableCameraWifi.ssid.equals(WifiHandler.removeDoubleQue(config.SSID))) {
                            this.wifiMgr.removeNetwork(config.networkId);
                            break;
                        }
                    }
                }
            } else {
                this.wifiMgr.removeNetwork(config.networkId);
            }
        }
        wifiMgr.saveConfiguration();
    }

    public void startNetworkConnectTask(final HicarWifiInfo wifi,
                                      final long timeout, final NetworkConnectListener listener) {
        VLog.v(TAG, "startNetworkConnectTask start:" + wifi);
        //异常处理
        if ((null == wifi || null == listener)) {
            if (listener != null) {
                listener.onException(196865);
            }
            return;
        }
        // An existing connection is reported as success on the caller's thread without starting
        // the task.
        if (HicarWifiMgr.getInstance().isHicarWifiConnect(wifi)) {
            VLog.v(TAG, "startNetworkConnectTask ok 1");
            listener.onConnectResult(true, true);
            return;
        }
        VRunnable task = new VRunnable("startNetworkConnectTask hicar") {
            // Holds connect()'s code for onFinished to report.
            int resultCode;

            @Override
            public void vrun() {
                resultCode = connect();
            }
            @Override
            protected void onFinished() {
                reportResult(resultCode);
            }
            // Only 65792 counts as success in reportResult. Steps run in order: enable Wi-Fi,
            // check cancellation, confirm Wi-Fi is on, probe the camera, call connectToWifi, then
            // poll until timeout.
            int connect() {
                int failedDetailCode;
                try {
                    //开启wifi
                    HicarWifiHandler.this.openWifi(10000);
                    // 连接被取消
                    if (listener.onConnecting()) {
                        return 65801;
                    }
                    boolean systemWifiSetting = true;
                    // wait for wifi enabled.
                    if (!HicarWifiHandler.this.isWifiEnabled()) {
                        VLog.v(TAG, "wait wifi enable failed.");
                        return 65799;
                    }
                    // Probing first avoids reconfiguring when the phone is already on this camera.
                    if (HicarWifiHandler.this.isConnected(wifi)) {
                        // 已连接
                        return 65792;
                    }
                    //连接wifi
                    HicarWifiHandler.this.connectToWifi(wifi.ssid, wifi.wifiPwd);

                    // Cancellation is checked every 50 ms; probes wait for 3.5 s, then run about
                    // every 1.5 s. Example with timeout 10000, ignoring probe time: probes near
                    // 3.5, 5, 6.5, 8 and 9.5 s.
                    long start = System.currentTimeMillis();
                    long canConnTime = start;
                    while ((System.currentTimeMillis() - start) < timeout) {
                        if (listener.onConnecting()) {
                            return 65801;
                        }
                        if ((System.currentTimeMillis() - start) < 3500) {
                            TimeUtils.sleep(50);
                            continue;
                        } else if ((System.currentTimeMillis() - canConnTime) < 1500) {
                            TimeUtils.sleep(50);
                            continue;
                        }
                        canConnTime = System.currentTimeMillis();
                        VLog.v(TAG, "app wifi don't connected, wait "
                            + (System.currentTimeMillis() - start));

                        // connect to wifi : getCurrentWifi
                        if (HicarWifiHandler.this.isConnected(wifi)) {
                            return 65792;
                        }
                        // connect to wifi: system operator, only once
                        if (systemWifiSetting) {
                            if (!HicarWifiHandler.this.isSystemOptSsid(wifi.ssid)) {
                                HicarWifiHandler.this.weakConnToWifi(wifi.ssid);
                            }
                            systemWifiSetting = false;
                        }
                    }//while

                    // After the timeout, an absent network is told apart from a failed join using
                    // scan results and the current connection; disableReason then separates code 3
                    // from other failures.
                    if (!HicarWifiHandler.this.isNearby(wifi)) {
                        // 附近未找到该wifi
                        return 65797;
                    }
                    failedDetailCode = HicarWifiHandler.this.getWifiLastConnDetailsBySsid(wifi.ssid);
                } catch (Exception e) {
                    // An exception anywhere ends the attempt with its own code instead of
                    // propagating to the listener.
                    VLog.e(TAG, "connect wifi exception.", e);
                    return 65808;
                }
                if (3 == failedDetailCode) {
                    // 密码错误
                    return 65794;
                }
                return 65796;
            }
            void reportResult(int resultCode) {
                // Stores the code on the listener and raises onException with it on failure, then
                // calls onConnectResult with success and whether any Wi-Fi is connected; on
                // success both are true. Listener exceptions are caught.
                boolean isSuccess = (65792 == resultCode)
                    ? true : false;
                try {
                    listener.setUCode(resultCode);
                    if (!isSuccess) {
                        listener.onException(listener.getUCode());
                    }
                    listener.onConnectResult(isSuccess,
                        isSuccess ? isSuccess : HicarWifiHandler.this.isConnectedWifi());
                } catch (Exception e) {
                    VLog.e(TAG, "");
                }
            }
        };
        task.start();
    }
    public boolean isWifiEnabled(){
        return wifiMgr.isWifiEnabled();
    }

    /**
     * 系统当前连接的wifi是否为指定的ssid
     *
     * @param cameraSsid
     * @return
     */
    public boolean isSystemOptSsid(String cameraSsid) {
        // Same SSID check as isConnected2Wifi but without first requiring isConnectedWifi.
        WifiInfo info = wifiMgr.getConnectionInfo();
        if (null != info) {
            String currentSsid = info.getSSID();
            if (null != currentSsid && removeDoubleQue(currentSsid).equals(cameraSsid)) {
                return true;
            }
        }
        return false;
    }
    /**
     * 是否存在给定的WiFi网络
     *
     * @param dev
     * @return
     */
    public boolean isNearby(HicarWifiInfo dev) {
        final String cameraSsid = dev.ssid;
        final String cameraBssid = dev.bssid;
        // dev.bssid is passed as both the BSSID and the MAC argument.
        return isNearby(cameraSsid, cameraBssid, cameraBssid, dev.network);
    }
    public boolean isNearby(String cameraSsid, String cameraBssid, String cameraMac, Network network) {
        // Checks in order: the current connection, then the filtered scan results (which replace
        // nearbyHicarWifiList), then the connection info again including its SSID. No scan is
        // started, so it relies on results from an earlier scan.
        if (isConnectedWifi2Camera(cameraSsid, cameraBssid, network)) {
            return true;
        }
        getWifiConfigs();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                netConnMgr.getAllNetworks();
                wifiMgr.getPasspointConfigurations().size();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        final List<HicarWifiInfo> list = getCameraWifiList();
        for (HicarWifiInfo info : list) {
            if (isBssidLikeMatch(cameraSsid, info.ssid)
                || isBssidLikeMatch(cameraBssid, info.bssid)
                || isBssidLikeMatch(cameraMac, info.bssid)) {
                return true;
            }
        }
        WifiInfo info = wifiMgr.getConnectionInfo();
        if (null != info) {
            String cameraWifiBssid = info.getBSSID();
            String cameraWifiMac = info.getMacAddress();
            if (isBssidLikeMatch(cameraWifiBssid, cameraBssid)
                || isBssidLikeMatch(cameraWifiMac, cameraBssid)
                || isBssidLikeMatch(cameraWifiBssid, cameraMac)
                || isBssidLikeMatch(cameraWifiMac, cameraMac)
                || isBssidLikeMatch(cameraSsid, info.getSSID()))
                return true;
        }
        return false;
    }
    /**
     * 通过相机的http接口判断当前连接的是否为指定相机
     * @param queryUrl
     * @param wifi
     * @return
     */
    public  boolean pingHostByQueryInfo(String queryUrl, HicarWifiInfo wifi) {
        URL url = null;
        String urlpath = null;
        String content = null;
        int responseCode = -888881;
        HttpURLConnection huc = null;
        try {
            // GETs the camera info command with 3 s connect and 1.5 s read timeouts; any status
            // other than 200 fails.
            urlpath = String.format("http://%s/vcam/cmd.cgi?cmd=API_GetBaseInfo", queryUrl);
            url = new URL(urlpath);
            huc = (HttpURLConnection) url.openConnection();
            huc.setConnectTimeout(3000);
            huc.setReadTimeout(1500);
            // response status code
            responseCode = huc.getResponseCode();
            if (responseCode != 200) {
                VLog.i(TAG,"[pingHostByQueryInfo]　request http failed: " + queryUrl + " " +responseCode);
                return false;
            }
            // The body is read until the end of the stream.
            InputStream inputStream = huc.getInputStream();
            try {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] data = new byte[1024];
                int n;
                while ((n = inputStream.read(data)) != -1) {
                    bos.write(data, 0, n);
                }
                // Decodes with the platform default charset.
                content = new String(bos.toByteArray());
            } finally {
                inputStream.close();
            }

            JSONObject out = new JSONObject(content);
            // optString turns data into text whether it holds an object or a JSON string, and a
            // missing field becomes an empty object; fewer than three keys means not a camera.
            JSONObject data1 = new JSONObject(out.optString("data","{}"));
            if(data1.length() < 3)return false;
            VLog.v(TAG, "pingHostByQueryInfo:data:"+data1.toString());

            String macaddr = data1.optString("macaddr");
            // A non-empty macaddr decides by a case-insensitive match with wifi.bssid; without it
            // a model key is required, and its absence also notifies the device manager before
            // failing.
            if (!TextUtils.isEmpty(macaddr)) {
                return macaddr.equalsIgnoreCase(wifi.bssid);
            }else if (!data1.has("model")) {
                AppLib.getInstance().devMgr.notifyMessage(264451, null);
                VLog.e(TAG, "[pingHostByQueryInfo] response uuid or model is null: " + content);
                return false;
            }
            return true;
        } catch (SocketTimeoutException e) {
            VLog.i(TAG, "[pingHostByQueryInfo]　catch　Timeout: " + queryUrl + " " +responseCode);
        } catch (Exception e) {
            VLog.e(TAG, "[pingHostByQueryInfo]　catch　Exception: " + queryUrl + " " +responseCode + "　" + content, e);
        } finally {
            // Runs on every path, including early returns and timeouts.
            if (huc != null) {
                huc.disconnect();
            }
        }
        return false;
    }
    /**
     * 等待相机的wifi已经连接
     *
     * @param wait 最长等待时间
     * @param cameraWifi 相机wifi信息
     * @return
     */
    public boolean isConnected(long wait, HicarWifiInfo cameraWifi) {
        // Probes once a second until one succeeds or wait ms pass, then probes once more. Because
        // the start is set 1 ms in the past, a wait of 1 ms or less skips the loop and only the
        // final probe runs. Each probe may spend up to about 4.5 s in HTTP timeouts, so the total
        // can exceed wait.
        boolean isConnected = false;
        try {
            long startTime = System.currentTimeMillis() - 1;
            while ((System.currentTimeMillis() - startTime) < wait) {
                isConnected = isConnected(cameraWifi);
                if (isConnected) {
                    return true;
                }
                TimeUtils.sleep(1000);
            }
            isConnected = isConnected(cameraWifi);
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        return isConnected;
    }
    /**
     * @param camWifi
     * @return true if the current wifi is connected to camera.
     */
    public  boolean isConnected(HicarWifiInfo camWifi) {
        // Needs connected Wi-Fi, then probes the camera over HTTP. Success records the current
        // config id in camNetid and attaches the callback's Wi-Fi network to camWifi; failure
        // clears both. Any Throwable is logged and gives false.
        boolean ret = false;

       try {
            if (!isConnectedWifi()) {
                return false;
            }

            ret = deviceDiscovery(camWifi);
            if (ret) {
                WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
                if ((wifiInfo != null)) {
                    camNetid = wifiInfo.getNetworkId();
                }
            } else {
            	camNetid = -1;
            }
            camWifi.network = ret ? wifiNetwork : null;
        } catch (Throwable e) {
             VLog.e(TAG, "[isCameraConnected] catch Exception", e);
        }
        return ret;
    }

    /**
     * 获取当前最新的相机wifi列表
     *
     * @param opeWifi
     * @return
     */
    public List<HicarWifiInfo> getCameraWifiList(boolean opeWifi) {
        // Same as the two-argument form with a window of 1000 or less, except that wifiMgr is not
        // checked for null first.
        if (opeWifi) {
            if (!openWifi(10000)) {
                nearbyHicarWifiList = new ArrayList<HicarWifiInfo>();
                return nearbyHicarWifiList;
            }
            startScan();
        }
        return getCameraWifiList();
    }
}
