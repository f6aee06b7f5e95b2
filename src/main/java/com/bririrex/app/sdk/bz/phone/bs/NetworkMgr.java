/*
 * Manages the phone's network side for reaching camera devices: a broadcast receiver tracks Wi-Fi,
 * supplicant and connectivity changes, and the connect methods decide whether the phone is already
 * on the network a device needs. When it is not, they start a background task that polls until the
 * device Wi-Fi or mobile link comes up. Internet reachability is probed with one HTTP request on a
 * helper thread, and the Wi-Fi setup recorded before switching can be restored later. init must
 * run first because it creates wifiHandler, the system managers and networkConfig. Switch events
 * reach registered listeners through notifyNetworkSwitchChange, which remembers the last action so
 * repeated connected notices can be dropped.
 */
package com.bririrex.app.sdk.bz.phone.bs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.NetworkInfo;
import android.net.RouteInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.huawei.hicarsdk.util.CommonUtils;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.cloud.CloudService;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.hicar.HicarServiceMgr;
import com.bririrex.app.sdk.bz.phone.NetworkConnectListener;
import com.bririrex.app.sdk.bz.phone.NetworkSwitchListener;
import com.bririrex.app.sdk.bz.phone.PhoneMgr;
import com.bririrex.app.sdk.bz.phone.handler.ApnHandler;
import com.bririrex.app.sdk.bz.phone.handler.WifiHandler;
import com.bririrex.app.sdk.bz.phone.model.BgConnApCameraTask;
import com.bririrex.app.sdk.bz.phone.model.VNetworkConfig;
import com.bririrex.app.sdk.bz.phone.model.VNetworkInfo;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.sdk.device.DeviceConfigFactory;
import com.bririrex.app.sdk.third.npd.MStarUtil;
import com.bririrex.app.sdk.utils.AndroidCompatUtils;
import com.bririrex.app.sdk.utils.LogcatUtils;
import com.bririrex.app.sdk.utils.OSUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.VThreadPool;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class NetworkMgr extends AbsMgr {
    private static final String TAG = "NetworkMgr";

    /**
     * Timeout in milliseconds for the background reconnect started by reconnectApCameraNetwork; it
     * is twice CONNECT_TIME_OUT (100 s against 50 s).
     */
    public static final int BG_DEV_CONNECT_TIME_OUT = 100 * 1000;
    /**
     * Default wait used by the two-argument startNetworkConnectTask overload and handed to
     * NetworkConnectTask as its polling limit.
     */
    public static final int CONNECT_TIME_OUT = 50 * 1000;

    /**
     * Action codes for notifyNetworkSwitchChange; each fixes the type its obj argument must have:
     * Boolean for disconnected, Device for connected, and any non-null value for internet
     * connected.
     */
    public static final int ACTION_CAMERA_WIFI_DISCONNECTED = 1;
    public static final int ACTION_CAMERA_WIFI_CONNECTED = 2;
    public static final int ACTION_INTERNET_CONNECTED = 3;
    /**
     * Last action dispatched to listeners; it starts as disconnected so the first non-forced
     * notifyCameraNetworkOk call is not dropped as a repeat.
     */
    private int lastNetworkAction = ACTION_CAMERA_WIFI_DISCONNECTED;

    private WifiManager wifiMgr;
    private LocationManager locationManager;
    private long lastTimeNearbyNotify;
    private ConnectivityManager netConnMgr;
    public WifiHandler wifiHandler;
    public ApnHandler apnHandler;
    private ArrayList<NetworkSwitchListener> networkListener;
    /**
     * Snapshot of the Wi-Fi enabled flag and connection info, written by recordOriginalNetwork and
     * read by restoreOriginalNetwork; the object is created in init.
     */
    private VNetworkInfo originalNet;
    public VNetworkConfig networkConfig;
    public StatusMgr statusMgr;
    public Context context;
    public PhoneMgr phoneMgr;
    /**
     * Latest detailed Wi-Fi state from NETWORK_STATE_CHANGED broadcasts; it is written on the
     * receiver's thread and read by tryConnect on the task thread to pick a failure code after a
     * timeout.
     */
    private NetworkInfo.DetailedState curWifiState;
    /**
     * Starts as a task with no device so interruptConnTask and isDevConnTaskRunning work before
     * any reconnect; reconnectApCameraNetwork replaces it with a real one.
     */
    private BgConnApCameraTask apDevConnTask = new BgConnApCameraTask(null);
    /**
     * Set in init right after the receiver is registered; notifyNetworkSwitchChange and
     * restoreOriginalNetwork do nothing while it is false.
     */
    private boolean isInitOk = false;

    /**
     * Registered in init for four actions and dispatched on the action string; the three Wi-Fi
     * handlers read fields that init sets.
     */
    private BroadcastReceiver wifiStateRecv = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            VLog.d(TAG,"BroadcastReceiver intent.getAction():"+intent.getAction());
            if(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {
                VLog.v(TAG, "BroadcastReceiver wifiStateRecv action:SCAN_RESULTS_AVAILABLE_ACTION");
                notifyDeviceNeary();
            } else if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                // Without the NetworkInfo extra there is no state to record, so the broadcast is
                // ignored and curWifiState keeps its previous value.
                NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (networkInfo == null) {
                    return;
                }
                notifyDeviceNeary();
                curWifiState = networkInfo.getDetailedState();
                VLog.i(TAG, "BroadcastReceiver wifiStateRecv action:NETWORK_STATE_CHANGED_ACTION: " + curWifiState + " isConnected():" + networkInfo.isConnected() + " name:" + networkInfo);
                // While the remote service check reports alive, the new state is still recorded
                // but the disconnect handling below is skipped.
                if(CommonUtils.checkRemoteServiceAlive(context)) {
                    return;
                }
                // Only DISCONNECTED acts: the internet is re-checked, listeners are told the
                // camera Wi-Fi dropped with false as payload (non-null, so
                // notifyNetworkSwitchChange does not return early), and phoneMgr gets a message.
                switch (curWifiState) {
                    case DISCONNECTED:
                        wifiHandler.checkInteretNetwork();
                        notifyNetworkSwitchChange(ACTION_CAMERA_WIFI_DISCONNECTED, false);
                        phoneMgr.notifyMessage(131842, false);
                        break;

                    default:
                        break;
                }
            } else if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                // Both lookups serve only the log text and the fallback check below; either may be
                // null on devices without that transport.
                NetworkInfo mobNetInfo = netConnMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifiNetInfo = netConnMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                StringBuilder sb = new StringBuilder();
                sb.append("\n");
                sb.append("REASON:" + intent.getStringExtra(ConnectivityManager.EXTRA_REASON));
                sb.append(" INFO:" + intent.getStringExtra(ConnectivityManager.EXTRA_EXTRA_INFO));
                sb.append("\n");
                if (mobNetInfo != null) {
                    sb.append("gprs-Network: isConnected:" + mobNetInfo.isConnected() + " isAvailable:" + mobNetInfo.isAvailable()
                            + " getDetailedState:" + mobNetInfo.getDetailedState());
                    sb.append("\n");
                }
                if (wifiNetInfo != null) {
                    sb.append("wifi-Network: isConnected:" + wifiNetInfo.isConnected() + " isAvailable:" + wifiNetInfo.isAvailable()
                            + " getDetailedState:" + wifiNetInfo.getDetailedState());
                    sb.append("\n");
                }
                VLog.v(TAG, "BroadcastReceiver wifiStateRecv action:CONNECTIVITY_ACTION " + sb);
                //wifi断开
                if (wifiNetInfo != null && mobNetInfo != null) {
                    if (mobNetInfo.isConnected() && !wifiNetInfo.isConnected()) {
                        phoneMgr.notifyMessage(132098, false);
                    }
                }
            } else if (intent.getAction().equals(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)) {
                SupplicantState state = intent
                        .getParcelableExtra(WifiManager.EXTRA_NEW_STATE);
                // -1 stands for a broadcast that carries no supplicant error extra.
                int suplError = intent.getIntExtra(
                        WifiManager.EXTRA_SUPPLICANT_ERROR, -1);
                VLog.v(TAG, "Connection Broadcast state: " + state);
                VLog.v(TAG, "suppl_error: " + suplError);
                // An authentication error reported while the supplicant is disconnected is counted
                // as a wrong password: the counter on wifiHandler grows by one per event and
                // devMgr is notified each time.
                if (state == SupplicantState.DISCONNECTED
                        && suplError == WifiManager.ERROR_AUTHENTICATING) {
                    wifiHandler.wifiPasswordErrorCount++;
                    AppLib.getInstance().devMgr.notifyMessage(132354, null);
                }
            }
        }
    };

    /**
     * Only stores collaborators; system services, handlers and the receiver are set up in init, so
     * other methods called before init meet null fields.
     */
    public NetworkMgr(PhoneMgr phoneMgr, Context context) {
        this.phoneMgr = phoneMgr;
        this.context = context;
        this.statusMgr = phoneMgr.statusMgr;
        this.networkListener = new ArrayList<NetworkSwitchListener>();
    }

    @Override
    public void init() {
        this.wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // The connectivity manager comes from the application context, while the Wi-Fi and
        // location managers come from the context passed to the constructor.
        this.netConnMgr = (ConnectivityManager) AppLib.getInstance().appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.originalNet = new VNetworkInfo();
        this.wifiHandler = new WifiHandler(this, wifiMgr, netConnMgr);
        this.apnHandler = new ApnHandler(context, netConnMgr);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        AndroidCompatUtils.registerReceiver(context, wifiStateRecv, intentFilter);
        this.isInitOk = true;
        // A failure while building or starting networkConfig is logged and swallowed, so init
        // still finishes and showNetInfo still runs; isInitOk was already set above.
        try {
            networkConfig = new VNetworkConfig(netConnMgr);
            networkConfig.initNetwork();
            networkConfig.requestNetWork();
        } catch (Throwable throwable) {
            VLog.e(TAG, "netConnMgr.initNetwork", throwable);
        }
        showNetInfo();
    }

    @Override
    public void destroy() {
        // Unregisters the receiver and drops all listeners; isInitOk stays true after destroy.
        context.unregisterReceiver(wifiStateRecv);
        networkListener.clear();
    }

    public static boolean isThreadPoolTooMany() {
        // The pool counts as too full when two thirds of its maximum are running tasks. For example,
        // 8 running with a maximum of 12 gives 8 * 1.5 = 12 >= 12; idle threads can take a request.
        return VThreadPool.getInstance().getThreadPool().getActiveCount() * 1.5 >= VThreadPool.getInstance().getThreadPool().getMaximumPoolSize();
    }

    /**
     * 记录当前手机的网络状态，并尝试连接外网
     */
    public void initOriginalNetwork() {
        // The snapshot is taken before switching so restoreOriginalNetwork has the pre-switch
        // state; the internet task then runs with no listener and returns early if the internet is
        // already connected.
        recordOriginalNetwork();
        startInternetConnectTask(null);
    }

    /**
     * 连接设备所需的网络（设备wifi或移动网络）
     */
    public void startNetworkConnectTask(final Device device, final NetworkConnectListener listener) {
        startNetworkConnectTask(device, CONNECT_TIME_OUT, listener);
    }

    public void startNetworkConnectTask(final Device device, final long timeOut, final NetworkConnectListener listener) {
        startNetworkConnectTask(device, false, timeOut, listener);
    }

    public void startNetworkConnectTask(final Device device, final boolean isBgConn,
                                        final long timeOut, final NetworkConnectListener listener) {
        LogcatUtils.printStack(TAG, "startNetworkConnectTask:" + device);

        // With no listener there is nowhere to report, so nothing happens, not even the
        // null-device error below.
        if (listener == null) {
            return;
        }

        if (device == null) {
            listener.onException(196865);
            return;
        }

        // Whether the phone is already on the network this device needs; background connects skip
        // the check, so onPreConn sees false and a task is started unless the listener declines.
        boolean isAimOk = false;
        if (!isBgConn) {
            //检测当前设备网络模式连接情况
            if (device.devType == 2) {
                isAimOk = wifiHandler.isConnectedMobile() || isMobileNetworkConnected();
            } else {
                // The Wi-Fi is inspected only when wifiHandler.isUseLikeMatch accepts the device's
                // BSSID; otherwise isAimOk stays false.
                if (wifiHandler.isUseLikeMatch(device.bssid)) {
                    // For devices matched by VerConstant.isHiCarDevice on a system where
                    // OSUtils.isEMUIHigherThan(11) holds, the target counts as reached without
                    // reading the current Wi-Fi.
                    if(OSUtils.isEMUIHigherThan(11) && VerConstant.isHiCarDevice(device)) {
                        isAimOk = true;
                    } else {
                        // Android returns the SSID in double quotes when it decodes as UTF-8, so
                        // removeDoubleQue strips them before comparing; for example "\"CAM_01\""
                        // becomes CAM_01 and matches a device.ssid of CAM_01.
                        String curConnectSsid = ((WifiManager) AppLib.getInstance().appContext.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getSSID().trim();
                        VLog.v(TAG, "curConnectSsid:" + curConnectSsid);
                        // The BSSID/MAC check and the SSID comparison must both pass; a null
                        // device.ssid fails here even if the BSSID matches.
                        isAimOk = wifiHandler.isConnectedWifi2Camera(device.bssid, device.macAddr, device.network) && device.ssid != null && device.ssid.equals(StringUtils.removeDoubleQue(curConnectSsid));
                        VLog.v(TAG, "isAimOk:" + isAimOk);
                    }
                }
            }
        }

        // onPreConn gets whether the target is already reached and whether any Wi-Fi is connected;
        // returning true means the listener handles it and no task starts. A reached target also
        // notifies listeners, unless the last action was already connected.
        if (listener.onPreConn(isAimOk, wifiHandler.isConnectedWifi())) {
            VLog.i(TAG, "[startNetworkConnectTask] onPreConn  ipv4:" + getLocalIp(false));
            if (isAimOk) {
                notifyCameraNetworkOk(false, device);
            }
            return;
        }

        // Otherwise the connect runs on a background thread, and onFinished later posts the result
        // code to the global handler.
        NetworkConnectTask task = new NetworkConnectTask("NetworkConnectTask", listener, device, timeOut);
        task.start();
    }

    /**
     * 异步检测外网是否可用，结果在主线程回调
     */
    public void isNetWorkAvailable(final Comparable<Boolean> callback) {
        // The handler runs on the main looper so the callback is called on the main thread; arg1
        // of 0 means available, and any other value means not.
        final Handler handler = new Handler(context.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (callback != null) {
                    // Comparable is used as a one-argument callback; its return value is ignored
                    // here.
                    callback.compareTo(msg.arg1 == 0 ? true : false);
                }
            }
        };

        VRunnable vRunnable = new VRunnable("ping thread") {
            @Override
            public void vrun() {
                // Unless WifiNetworkSpecifier mode is used, device Wi-Fi configs are removed first
                // and the 2 s sleep gives the phone time to move to another network before the
                // probe.
                if (!WifiHandler.isUseWifiNetworkSpecifier()) {
                    wifiHandler.removeDeviceWifis();
                    SystemClock.sleep(2 * 1000);
                }
                Message msg = new Message();
                try {
                    // URL precedence: StorageMgr.NET_CHECK_URL when set, else the second fixed URL
                    // for abroad phones outside test mode, else the first fixed URL.
                    String url = "https://www.baidu.com";
                    if (GlobalConfig.IS_ABROAD_PHONE && !CloudService.isTest) {
                        url = "https://www.google.com";
                    }
                    if (StorageMgr.NET_CHECK_URL != null) {
                        url = StorageMgr.NET_CHECK_URL;
                    }
                    // The request runs on its own thread, and join caps the wait at 2 s. If no
                    // code has arrived by then, get returns its initial 0, which is not 200, so
                    // the network counts as unavailable.
                    Connection connection = new Connection(url);
                    Thread connThread = new Thread(connection);
                    connThread.start();
                    connThread.join(2000);
                    msg.arg1 = connection.get() == 200 ? 0 : -1;
                    //发送结果去判断是否可用
                } catch (Exception e) {
                    msg.arg1 = -1;
                    VLog.e(TAG, e.toString());
                } finally {
                    // The finally block sends exactly one message, so the callback always runs
                    // once, even after an exception.
                    handler.sendMessage(msg);
                }
            }
        };
        vRunnable.start();
    }

    /**
     * Blocking variant of the same probe with a caller-chosen wait; unlike the async one it never
     * removes device Wi-Fi and ignores the abroad switch. Non-200, an unfinished request or an
     * exception all give false.
     */
    public boolean isNetWorkAvailable(long timeOut) {
        try {
            Connection connection = new Connection(StorageMgr.NET_CHECK_URL != null ? StorageMgr.NET_CHECK_URL : "https://www.baidu.com");
            Thread connThread = new Thread(connection);
            connThread.start();
            connThread.join(timeOut);
            return connection.get() == 200;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * A device is reachable over the LAN if it is connected itself or, when networked, if its main
     * device or any child is; the device itself is skipped in those loops so it is not checked
     * twice.
     */
    public boolean isCameraLanReachable(Device device) {
        if (device == null) {
            return false;
        }
        if (isCameraWifiConnected(device)) {
            return true;
        }
        if (!device.isNetworking()) {
            return false;
        }
        Device mainDevice = device.networkingMainDevice();
        if (mainDevice != null && mainDevice != device && isCameraWifiConnected(mainDevice)) {
            return true;
        }
        for (Device tmpDevice : device.networkingChildDevice()) {
            if (tmpDevice != null && tmpDevice != device && isCameraWifiConnected(tmpDevice)) {
                return true;
            }
        }

        return false;
    }

    public boolean isCameraWifiConnected(Device device) {
        // USB-connected devices count as connected without any Wi-Fi check.
        if (device.isUSBConnect) {
            return true;
        }
        if (wifiMgr == null && wifiHandler != null) {
            return false;
        }

        // Same device-type and system-version shortcut as in startNetworkConnectTask: such devices
        // are treated as connected without reading Wi-Fi.
        if(VerConstant.isHiCarDevice(device) && OSUtils.isEMUIHigherThan(11)) {
            return true;
        }
        //关联设备，主备只要一个连上，都算连接上了
        if (wifiHandler.isConnectedWifi2Camera(device.bssid, device.macAddr, device.network)) {
            return true;
        } else {
            // Association devices are checked with their own BSSID and MAC but with the primary
            // device's network value.
            for (Device tmpDevice : device.getAssociationDevList()) {
                if (wifiHandler.isConnectedWifi2Camera(tmpDevice.bssid, tmpDevice.macAddr, device.network)) {
                    return true;
                }
            }
        }

        return false;
    }

    public boolean isInternetWifiConnected() {
        if (wifiHandler == null) {
            return false;
        }
        return wifiHandler.isConnectedWifi2Intenet();
    }

    public boolean isMobileNetworkConnected() {
        if (wifiHandler == null) {
            return false;
        }
        return wifiHandler.isConnectedMobile();
    }

    public boolean isInternetConnected() {
        if (wifiHandler == null) {
            return false;
        }
        // networkConfig.isInternetWifi is set by doInternetConnectTask after a successful probe,
        // so the result can be true even when both handler checks fail.
        return wifiHandler.isConnectedMobile() || wifiHandler.isConnectedWifi2Intenet() || networkConfig.isInternetWifi;
    }

    /**
     * Below API 29 (Android 10), or when the app targets below 29, this is true whatever the Wi-Fi
     * state; otherwise Wi-Fi must be enabled.
     */
    public boolean isWifiEnabledOrAndroidQBefore() {
        return wifiMgr.isWifiEnabled() || Build.VERSION.SDK_INT < 29 || AppLib.getInstance().appContext.getApplicationInfo().targetSdkVersion < 29;
    }


    /**
     * 切换到可用的外网
     */
    public void startInternetConnectTask(NetworkConnectListener listener) {
        if (GlobalConfig.IS_PRINTF_VLOG_MODE) {
            LogcatUtils.printStack(TAG, "切换到可用网络，startInternetConnectTask");
        }
        doInternetConnectTask(listener);
    }

    private void notifyDeviceNeary() {
    }

    public void doInternetConnectTask(final NetworkConnectListener listener) {
        // When the current Wi-Fi is not flagged as internet Wi-Fi, the current device is marked
        // disconnected and the process is unbound from its network; this reaches this same manager
        // through the AppLib singleton chain.
        if (!AppLib.getInstance().phoneMgr.netMgr.networkConfig.isInternetWifi) {
            AppLib.getInstance().devMgr.deviceDisconnected(AppLib.getInstance().devMgr.getCurConnectDev());
            AppLib.getInstance().phoneMgr.netMgr.wifiHandler.unbindProcessToNetwork();
        }
        // With no listener and the internet already up there is nothing to do; with a listener,
        // onPreConn decides.
        if (listener == null && isInternetConnected()) {
            return;
        }

        //前置动作，由监听者判断是否进行实际的网络连接动作
        if (listener != null) {
            VLog.i(TAG, "[startInternetConnectTask] onPreConn  ipv4:" + getLocalIp(false));
            if (listener.onPreConn(isInternetConnected(), isInternetWifiConnected())) {
                VLog.v(TAG, "pre conn, internet ok, return.");
                return;
            }
        }
        isNetWorkAvailable(new Comparable<Boolean>() {

            @Override
            public int compareTo(Boolean available) {
                VLog.i(TAG, "[startInternetConnectTask] isNetWorkAvailable  ipv4:" + getLocalIp(false) + " available: " + available);
                if (available) {
                    // After a successful probe the camera network id is cleared and the internet
                    // flag set, so later isInternetConnected calls return true.
                    wifiHandler.camNetid = WifiConfiguration.INVALID_NETWORK_ID;
                    networkConfig.isInternetWifi = true;
                    if (listener != null) {
                        listener.onConnectResult(available, available ? isInternetWifiConnected() : false);
                    }
                } else {
                    // On failure the listener, if any, gets false for both arguments, and phoneMgr
                    // is notified even when there is no listener.
                    if (listener != null) {
                        listener.onConnectResult(false, available ? isInternetWifiConnected() : false);
                    }
                    AppLib.getInstance().phoneMgr.notifyMessage(143425, null);
                }
                return 0;
            }
        });
    }

    /**
     * 记录当前手机的网络状态
     */
    public void recordOriginalNetwork() {
        // Needs init because wifiMgr is null until then; the stored WifiInfo is what
        // restoreOriginalNetwork compares against.
        originalNet.isWifiEnable = wifiMgr.isWifiEnabled();
        originalNet.wifiInfo = wifiMgr.getConnectionInfo();

        VLog.i(TAG, "recordOriginalNetwork " + originalNet.toString());
    }

    public void restoreOriginalNetwork() {
        restoreOriginalNetwork(false);
    }

    /**
     * Each guard returns without changes: not initialised, WifiNetworkSpecifier mode, a device
     * still connected, the run mode on, automatic Wi-Fi control off, or a non-forced call while
     * the app is not in the background.
     */
    public void restoreOriginalNetwork(boolean isForce) {
        if (!isInitOk) {
            return;
        }
        if (WifiHandler.isUseWifiNetworkSpecifier()) {
            return;
        }
        if (AppLib.getInstance().devMgr.isConnectDevice()) {
            return;
        }
        if(HicarServiceMgr.getRunHicarMode()) {
            return;
        }
        //未开启自动WIFI控制时，不恢复网络
        if (AppLib.getInstance().configMgr != null && !AppLib.getInstance().configMgr.config.autoWifiCtrl) {
            return;
        }
        if (!isForce && !statusMgr.isBgRunning()) {
            return;
        }

        // The background reconnect is cancelled first so it does not rejoin the camera while the
        // old network is restored.
        interruptConnTask();
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                // After the 2 s delay the background check is repeated because the app may have
                // come to the foreground meanwhile; isForce skips it both times.
                TimeUtils.sleep(2 * 1000);
                if (!isForce && !statusMgr.isBgRunning()) {
                    return;
                }
                WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
                // With the remote service alive, device configs are removed only when the phone is
                // on no Wi-Fi or on a network other than the recorded one; otherwise they are
                // always removed.
                if(CommonUtils.checkRemoteServiceAlive(context)) {
                    if ((wifiInfo == null || wifiInfo.getNetworkId() == -1) || originalNet.wifiInfo.getNetworkId() != wifiInfo.getNetworkId()) {
                        wifiHandler.removeDeviceWifis();
                    }
                } else {
                    wifiHandler.removeDeviceWifis();
                }
                //恢复原来的wifi环境。
                if (!originalNet.isWifiEnable) {
                    wifiHandler.closeWifi();
                } else {
                    // Switching happens only when a network was recorded. Example: recorded id 3,
                    // current 7: network 7 is disabled (or disconnected if that fails), then 3 is
                    // enabled. If current equals recorded, nothing is disabled but enableNetwork
                    // is still called.
                    if (originalNet.wifiInfo != null && originalNet.wifiInfo.getNetworkId() != -1) {
                        if (wifiInfo != null && wifiInfo.getNetworkId() != -1) {
                            Boolean result = false;
                            if (originalNet.wifiInfo.getNetworkId() != wifiInfo.getNetworkId()) {
                                result = wifiMgr.disableNetwork(wifiInfo.getNetworkId());
                                VLog.i(TAG, "[restoreOriginalNetwork] disconnect 1,  getNetworkId" + wifiInfo.getNetworkId() + " result = " + result);
                                if (!result) {
                                    result = wifiMgr.disconnect();
                                    VLog.i(TAG, "[restoreOriginalNetwork] disconnect 2 result = " + result);
                                }
                            }
                        }
                        //使此网络成为可用
                        Boolean result = wifiMgr.enableNetwork(originalNet.wifiInfo.getNetworkId(), true);
                    }
                }
            }
        });
        t.start();
    }

    private void interruptConnTask() {
        apDevConnTask.cancelTask();
    }

    /**
     * Null and duplicate listeners are ignored; the list is guarded by its own monitor, which
     * notifyNetworkSwitchChange also holds while dispatching.
     */
    public void registerNetworkSwitchListener(NetworkSwitchListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (networkListener) {
            if (!networkListener.contains(listener)) {
                networkListener.add(listener);
            }
        }
    }

    public void unRegisterNetworkSwitchListener(NetworkSwitchListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (networkListener) {
            networkListener.remove(listener);
        }
    }

    /**
     * isCaliche true forces the notice even when the last action was already connected; false
     * drops repeats. Task results pass true, the pre-connect path false.
     */
    public void notifyCameraNetworkOk(boolean isCaliche, Device device) {
        if (!isCaliche && lastNetworkAction == ACTION_CAMERA_WIFI_CONNECTED) {
            return;
        }
        notifyNetworkSwitchChange(ACTION_CAMERA_WIFI_CONNECTED, device);
    }

    /**
     * A null obj returns before lastNetworkAction changes, so no listener is called. Listeners run
     * on a copy of the list, so one that registers or unregisters during its callback does not
     * disturb the loop.
     */
    public void notifyNetworkSwitchChange(int action, Object obj) {
        if (!isInitOk) {
            return;
        }
        synchronized (networkListener) {
            LogcatUtils.printStack(TAG, "notifyNetworkSwitchChange action:" + action + " obj:" + obj);
            if (obj == null) {
                return;
            }
            lastNetworkAction = action;
            ArrayList<NetworkSwitchListener> tmpList = new ArrayList<NetworkSwitchListener>();
            tmpList.addAll(networkListener);
            for (NetworkSwitchListener listener : tmpList) {
                try {
                    VLog.v(TAG, "notifyNetworkSwitchChange listener:" + listener.getClass().getName());
                    // obj is cast to the type the action requires; a mismatch throws
                    // ClassCastException, which is caught and logged for that listener only.
                    if (ACTION_CAMERA_WIFI_DISCONNECTED == action) {
                        listener.onCameraWifiDisconnected((Boolean) obj);
                    } else if (ACTION_CAMERA_WIFI_CONNECTED == action) {
                        listener.onCameraWifiConnected((Device) obj);
                        // The phoneMgr message is sent inside the loop, so it goes out once per
                        // listener, and not at all when no listener is registered.
                        phoneMgr.notifyMessage(131842, false);
                    } else if (ACTION_INTERNET_CONNECTED == action) {
                        listener.onInternetConnected(wifiHandler);
                        phoneMgr.notifyMessage(131841, null);
                    }
                } catch (Exception e) {
                    VLog.e(TAG, listener.getClass().getName() + " " + action + " " + obj, e);
                }
            }
        }
    }

    /**
     * Calls the hidden getMobileDataEnabled by reflection; any failure, such as a missing method
     * or a denied call, leaves the result false.
     */
    public boolean getMobileDataStatus() {
        Boolean isEnable = false;
        try {
            Method getMobileDataEnabledMethod = netConnMgr.getClass().getMethod("getMobileDataEnabled");
            isEnable = (Boolean) getMobileDataEnabledMethod.invoke(netConnMgr);
        } catch (Exception e) {

        }
        return isEnable;

    }

    /**
     * Diagnostics only, and only in test mode: extra info while in the foreground, link addresses,
     * gateways, the first two DNS servers, the IPv4 mask of the active interface, then every
     * interface address.
     */
    public void showNetInfo() {
        if (!CloudService.isTest) {
            return;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && !statusMgr.isBgRunning()) {
            VLog.i(TAG, "extraInfo: " + networkInfo.getExtraInfo());
        }
        // getActiveNetwork needs API 23; a null result from either call skips all link details.
        LinkProperties linkProperties = connectivityManager.getLinkProperties(connectivityManager.getActiveNetwork());
        if (linkProperties != null) {

            //打印ip
            List<LinkAddress> ipAddress = linkProperties.getLinkAddresses();
            if (ipAddress != null && !ipAddress.isEmpty()) {
                for (int i = 0; i < ipAddress.size(); i++) {
                    VLog.i(TAG, "ip地址" + ipAddress.get(i).getAddress().getHostAddress());
                }
            }

            if (networkInfo != null && networkInfo.isConnected()) {
                VLog.i(TAG, "NetworkInfo info  : " + linkProperties.toString());
            }

            //获取路由信息
            List<RouteInfo> routes = linkProperties.getRoutes();
            if (routes != null && !routes.isEmpty()) {
                for (int i = 0; i < routes.size(); i++) {
                    VLog.i(TAG, "网关信息" + routes.get(i).getGateway().getHostAddress());
                }

                // DNS servers are logged only inside the routes branch, and only when there are at
                // least two.
                List<InetAddress> dns = linkProperties.getDnsServers();
                if (dns != null && dns.size() >= 2) {
                    VLog.i(TAG, "dns1 " + dns.get(0).toString());
                    VLog.i(TAG, "dns2 " + dns.get(1).toString());
                }
            }
            String ipAddressMaskForInterfaces = getIpAddressMaskForInterfaces(linkProperties.getInterfaceName());
            VLog.i(TAG, "ipAddressMaskForInterfaces:" + ipAddressMaskForInterfaces);
        }
        //打印各网卡的IP地址
        getIPAddress();
    }

    /**
     * Logs each non-loopback address of every interface and always returns an empty string; any
     * exception is ignored.
     */
    public String getIPAddress() {
        try {
            NetworkInterface intf = null;
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                intf = en.nextElement();
                for (Enumeration<InetAddress> enumIPAddr = intf.getInetAddresses(); enumIPAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIPAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        VLog.i(TAG, "ip地址:" + inetAddress.getHostAddress().toString());
                    }
                }
            }
        } catch (Exception ex) {
        }
        return "";
    }

    private String getIpAddressMaskForInterfaces(String interfaceName){
        try {
            Enumeration<NetworkInterface> ifaces = NetworkInterface.getNetworkInterfaces();
            while ( ifaces != null && ifaces.hasMoreElements()) {
                NetworkInterface iface = ifaces.nextElement();
                if (iface.isUp() && interfaceName.equals(iface.getDisplayName())) {
                    List<InterfaceAddress> addresses = iface.getInterfaceAddresses();
                    for (InterfaceAddress ifaceAddr : addresses) {
                        InetAddress addr = ifaceAddr.getAddress();
                        if (addr instanceof Inet4Address) {
                            short prefixLength =  ifaceAddr.getNetworkPrefixLength();
                            return calcMaskByPrefixLength(prefixLength);
                        }
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "0.0.0.0";
    }

    private String calcMaskByPrefixLength(short prefixLength) {
        int mask = 0xffffffff << (32 - prefixLength);
        int value = mask;
        // Splits the int into four octets, high byte first; & 0xFF removes the sign bits that the
        // arithmetic shift carries down.
        int[] b = new int[]{
                (value >> 24) & 0xFF,
                (value >> 16) & 0xFF,
                (value >> 8) & 0xFF,
                (value >> 0) & 0xFF
        };

        String mask1 = "" + b[0];
        for (int i = 1; i < b.length; i++) {
            mask1 += "." + b[i];
        }
        return mask1;
    }

    /**
     * Outside test mode this returns a marker string, not an address; in this class it only feeds
     * log lines. Otherwise it returns the first non-loopback address of the requested family in
     * enumeration order, or null.
     */
    public String getLocalIp(boolean isIpv6) {
        if(!CloudService.isTest) {
            return "!isTest";
        }
        try {
            Enumeration<NetworkInterface> mNetworkInterfaces = NetworkInterface.getNetworkInterfaces();
            while (null != mNetworkInterfaces && mNetworkInterfaces.hasMoreElements()) {
                NetworkInterface mNetworkInterface = mNetworkInterfaces.nextElement();
                Enumeration<InetAddress> mInetAddresses = mNetworkInterface.getInetAddresses();
                while (null != mInetAddresses && mInetAddresses.hasMoreElements()) {
                    InetAddress mInetAddress = mInetAddresses.nextElement();
                    VLog.i(TAG, "inetAddress:" + mInetAddress.getHostAddress());
                    if (mInetAddress.isLoopbackAddress()) {
                        continue;
                    }
                    if (isIpv6 && mInetAddress instanceof Inet6Address) {
                        return mInetAddress.getHostAddress();
                    } else if(!isIpv6 && mInetAddress instanceof Inet4Address) {
                        return mInetAddress.getHostAddress();
                    }

                }
            }
        } catch (Throwable throwable) {
            VLog.e(TAG, throwable);
        }
        return null;
    }

    /**
     * Like getLocalIp but always active and limited to up, non-loopback interfaces; the family is
     * told by colons, and an IPv6 zone suffix is cut and the rest uppercased, for example
     * fe80::1%wlan0 gives FE80::1. Returns "" when nothing matches.
     */
    public String getIPAddress(boolean isIpv4) {
        try {
            NetworkInterface intf = null;
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                intf = en.nextElement();
                if(intf.isUp() && !intf.isLoopback()) {
                    for (Enumeration<InetAddress> enumIPAddr = intf.getInetAddresses(); enumIPAddr.hasMoreElements(); ) {
                        InetAddress inetAddress = enumIPAddr.nextElement();
                        if (!inetAddress.isLoopbackAddress()) {
                            String sAddr = inetAddress.getHostAddress();
                            // IPv4 text never contains a colon, while every IPv6 text does.
                            boolean isIpv4Addr = sAddr.indexOf(':')<0;

                            if (isIpv4) {
                                if (isIpv4Addr){
                                    return sAddr;
                                }
                            } else {
                                if (!isIpv4Addr) {
                                    int delim = sAddr.indexOf('%'); // drop ip6 zone suffix
                                    return delim < 0 ? sAddr.toUpperCase() : sAddr.substring(0, delim).toUpperCase();
                                }
                            }
                        }
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "";

    }


    /**
     * 连接包括apWifi的连接和mobile的获取
     *
     */
    class NetworkConnectTask extends VRunnable {
        /**
         * The listener is polled through onConnecting for cancellation during the wait and gets
         * the final result in notifyConnectResult.
         */
        final NetworkConnectListener listener;
        final Device device;
        final long timeoutMs;
        /**
         * Written by vrun on the task thread and read in the runnable that onFinished posts.
         */
        int connectResult;

        public NetworkConnectTask(String name, NetworkConnectListener listener, Device device, long timeOut) {
            super(name);
            this.listener = listener;
            this.device = device;
            this.timeoutMs = timeOut;
        }

        @Override
        public void vrun() {
            connectResult = tryConnect();
        }

        @Override
        protected void onFinished() {
            try {
                //在主线程回调连接结果
                AppLib.getInstance().globalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyConnectResult(connectResult);
                    }
                });
            } catch (Exception e) {
                TimeUtils.sleep(100);
                try {
                    AppLib.getInstance().globalHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            notifyConnectResult(65798);
                        }
                    });
                } catch (Exception e1) {
                }
            }
        }

        @SuppressWarnings("deprecation")
        int tryConnect() {
            try {
                // Waits up to 10 s for Wi-Fi to come on; onConnecting returning true aborts with
                // 65801, and Wi-Fi still off gives 65799.
                wifiHandler.openWifi(10 * 1000);
                if (listener.onConnecting()) {
                    return 65801;
                }
                if (!wifiMgr.isWifiEnabled()) {
                    VLog.v(TAG, "wait wifi enable failed.");
                    return 65799;
                }

                //手动触发一次wifi扫描
                AppLib.getInstance().phoneMgr.netMgr.wifiHandler.startScan();

                // devType 2 devices only check mobile and issue no Wi-Fi connect; the loop below
                // then keeps polling the mobile link.
                if (device.devType == 2) {
                    if (wifiHandler.isConnectedMobile()) {
                        return 65792;
                    }
                } else {
                    // Already on the device gives success at once; devices whose config reports
                    // the device type, on a system above 11, return 65808 without any connect
                    // attempt.
                    if (isCameraWifiConnected(device) && wifiHandler.isConnected(device)) {
                        return 65792;
                    }

                    if(DeviceConfigFactory.getConfig(device).isHicarDevice() && OSUtils.isEMUIHigherThan(11)) {
                        return 65808;
                    }

                    wifiHandler.connectToWifi(device.ssid, device.wifiPwd, device.bssid);
                }

                long t1 = System.currentTimeMillis();
                //HiCar运行时等待多久后才尝试弱连接
                long hicarWeakConnTime = timeoutMs - timeoutMs / 3 * 2;
                boolean weakConn = true;
                boolean connected = false;
                long lastLog = t1;

                //超时前轮询连接状态，等待超过阈值后尝试一次弱连接
                while (System.currentTimeMillis() - t1 < timeoutMs) {
                    if (listener.onConnecting()) {
                        return 65801;
                    }
                    if (System.currentTimeMillis() - t1 < 1 * 1000) {
                        TimeUtils.sleep(50);
                        continue;
                    }
                    if (System.currentTimeMillis() - lastLog < 500) {
                        TimeUtils.sleep(50);
                        continue;
                    }
                    lastLog = System.currentTimeMillis();
                    VLog.v(TAG, "app wifi don't connected, wait " + (System.currentTimeMillis() - t1));
                    if (device.devType == 2) {
                        if (wifiHandler.isConnectedMobile()) {
                            connected = true;
                            break;
                        }
                    } else {
                        if (isCameraWifiConnected(device) && wifiHandler.isConnected(device)) {
                            connected = true;
                            break;
                        }
                        // A weak connect is tried at most once: weakConn stays true while elapsed
                        // time is within the threshold (3000 ms, or hicarWeakConnTime while
                        // isHicarRunning). The first check past it, around 3500 ms normally, sets
                        // it false and calls weakConnToWifi unless the SSID is system-managed or
                        // specifier mode is on.
                        if (weakConn) {
                            long base = System.currentTimeMillis() - t1;
                            if (HicarServiceMgr.isHicarRunning) {
                                weakConn = base <= hicarWeakConnTime;
                            } else {
                                weakConn = base <= 3000;
                            }
                            if (!weakConn) {
                                if (!wifiHandler.isSystemOptSsid(device.ssid)) {
                                    if (!WifiHandler.isUseWifiNetworkSpecifier()) {
                                        wifiHandler.weakConnToWifi(device);
                                    }
                                }
                            }
                        }
                    }
                }

                if (connected) {
                    return 65792;
                }

                // After a timeout the failure code is picked in this order: device not nearby
                // 65797, last connection detail 3 for the SSID 65794, curWifiState obtaining an
                // address 65795, authenticating 65793, else the device's fail count grows and
                // 65796 is returned.
                if (!wifiHandler.isNearby(device.ssid, device.bssid, device.macAddr, device.network)) {
                    return 65797;
                } else if (3 == wifiHandler.getWifiLastConnDetailsBySsid(device.ssid)) {
                    return 65794;
                } else if (NetworkInfo.DetailedState.OBTAINING_IPADDR == curWifiState) {
                    return 65795;
                } else if (NetworkInfo.DetailedState.AUTHENTICATING == curWifiState) {
                    return 65793;
                } else {
                    device.connectWifiFailCount++;
                    return 65796;
                }
            } catch (Exception e) {
                VLog.e(TAG, "connect wifi exception.", e);
                return 65808;
            }
        }

        /**
         * The code is stored on the listener before callbacks, and onException gets the listener's
         * stored code. For devType 2 the mobile link is re-checked, so a failing code can still
         * report connected. The finally block forces the connected notice even if a listener
         * callback threw.
         */
        void notifyConnectResult(int rc) {
            boolean isConnected = 65792 == rc;
            try {
                listener.setUCode(rc);
                if (!isConnected) {
                    listener.onException(listener.getUCode());
                }
                if (!isConnected && device.devType == 2) {
                    isConnected = wifiHandler.isConnectedMobile() || isMobileNetworkConnected();
                }
                VLog.i(TAG, device.ssid + " is connected?" + isConnected + " errcode:" + rc + " ipv4" + getLocalIp(false));
                // The second argument is true when connected, otherwise whether any Wi-Fi is
                // connected.
                listener.onConnectResult(isConnected, isConnected ? true : wifiHandler.isConnectedWifi());
            } catch (Exception e) {
                VLog.e(TAG, "");
            } finally {
                if (isConnected) {
                    notifyCameraNetworkOk(true, device);
                }
            }
        }

    }


    interface SyncTask {
        public Integer doInBackground();

        public void onPostExecute(Integer ret);
    }


    /**
     * Treats the phone as using a VPN when an interface that is up and has addresses is named tun0
     * or ppp0; any error gives false.
     */
    public static boolean isVpnUsed() {
        try {
            Enumeration<NetworkInterface> niList = NetworkInterface.getNetworkInterfaces();
            if (niList != null) {
                for (NetworkInterface intf : Collections.list(niList)) {
                    if (!intf.isUp() || intf.getInterfaceAddresses().size() == 0) {
                        continue;
                    }
                    VLog.d(TAG, "isVpnUsed() NetworkInterface Name: " + intf.getName());
                    if ("tun0".equals(intf.getName()) || "ppp0".equals(intf.getName())) {
                        return true;
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Reaches ConnectivityManager's internal mService field by reflection and calls its
     * setMobileDataEnabled; any failure is printed and ignored, so the call may have no effect.
     */
    public void setMobileDataStatus(boolean enable) {
        try {
            Field networks = Class.forName(netConnMgr.getClass().getName()).getDeclaredField("mService");
            networks.setAccessible(true);
            Object connectManager = networks.get(netConnMgr);
            Method setMobileData = Class.forName(connectManager.getClass().getName()).getDeclaredMethod("setMobileDataEnabled", boolean.class);
            setMobileData.setAccessible(true);
            setMobileData.invoke(connectManager, enable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public NetworkInfo.DetailedState getCurrentWifiState() {
        return curWifiState;
    }

    /**
     * Runs the system ping with -q (summary only), -c count and -w 1, a one-second deadline for
     * the whole run; exit status 0 gives true, and any other status or exception gives false.
     */
    public static boolean pingHost(String host, int count) {
        boolean ret = false;
        try {
            Process pingProcess = Runtime.getRuntime().exec(
                    "/system/bin/ping -q -c " + count + " -w 1 " + host);
            int status = pingProcess.waitFor();
            if (status == 0) {
                ret = true;
            } else {
                ret = false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    /**
     * Runs one HTTP request and keeps its status code; get and set are synchronized so the waiting
     * thread sees the value. The code stays 0 until a response arrives and remains 0 after any
     * exception.
     */
    public static class Connection implements Runnable {
        private int responseCode;
        private String urlStr;
        /**
         * Connect and read timeouts in milliseconds for HttpURLConnection; the single-URL
         * constructor keeps 1200 ms for both.
         */
        private int connectTimeout = 1200;
        private int readTimeout = 1200;

        public Connection(String urlStr) {
            this.urlStr = urlStr;
        }

        public Connection(String urlStr, int connectTimeout, int readTimeout) {
            this.urlStr = urlStr;
            this.connectTimeout = connectTimeout;
            this.readTimeout = readTimeout;
        }

        public synchronized int get() {
            return responseCode;
        }

        @Override
        public void run() {
            VLog.v(TAG, "Connection start, 准备 ping url = " + urlStr);
            HttpURLConnection conn = null;
            try {
                URL url = new URL(urlStr);
                // getResponseCode below sends the request, a GET by default, and waits for the
                // status line.
                conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(connectTimeout);
                conn.setReadTimeout(readTimeout);
                set(conn.getResponseCode());
            } catch (Exception e) {
                VLog.e(TAG, "Connection ping url 出错，message = " + e.getMessage());
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            VLog.v(TAG, "Connection end");
        }

        public synchronized void set(int responseCode) {
            VLog.v(TAG, "responseCode = " + responseCode);
            this.responseCode = responseCode;
        }
    }

    /**
     * Asks the camera's CGI for serial, UUID and MAC; host is placed into the URL and may include
     * a port. The result is true for a 200 response with a UUID (or MAC as fallback) when no
     * expected id or serial was given, or when either of them matches.
     */
    public boolean pingHostByMStar( String host,String deviceId,String sn) {
        String bodyStr = null;
        // Marker value kept in the log text when the request fails before any status code arrives.
        int responseCode = -888881;
        try {
            final String fmt = "http://%s/cgi-bin/Config.cgi?action=get&property=Camera.Menu.Sn&property=Camera.Menu.Uuid&property=Camera.Menu.MacAddr";
            URL url = new URL(String.format(fmt, host));
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(3 * 1000);
            conn.setReadTimeout(500 * 3);
            responseCode = conn.getResponseCode();
            if (responseCode != 200) {
                VLog.i(TAG, "[pingHostByMStar]　request http failed: " + host + " " + responseCode);
                return false;
            }
            byte[] entityBytes = readBody(conn);
            // The body is decoded with the platform default charset, which is UTF-8 on Android.
            bodyStr = new String(entityBytes);
            Map<String, String> resReq = MStarUtil.parseResult(bodyStr);
            String devSn = resReq.get("Camera.Menu.Sn");
            String devUuid = resReq.get("Camera.Menu.Uuid");
            if(TextUtils.isEmpty(devUuid)) {
                devUuid = resReq.get("Camera.Menu.MacAddr");
            }
            if (TextUtils.isEmpty(devUuid)) {
                // A response without UUID or MAC notifies devMgr and counts as not the target
                // camera.
                AppLib.getInstance().devMgr.notifyMessage(264451, null);
                VLog.e(TAG, "[pingHostByMstar] response uuid or model is null: " + bodyStr);
                return false;
            }

            if ((TextUtils.isEmpty(deviceId) && TextUtils.isEmpty(sn))) {
                return true;
            } else {
                if ((!TextUtils.isEmpty(deviceId) && deviceId.equals(devUuid)) || (!TextUtils.isEmpty(sn) && sn.equals(devSn))) {
                    return true;
                } else {
                    VLog.i(TAG, "[pingHostByMstar] target camera error: uuid:" + deviceId + " sn:" + sn
                            + "  bodyStr:" + bodyStr);
                    return false;
                }
            }
        } catch (SocketTimeoutException ste) {
            VLog.i(TAG, "[pingHostByMstar]　catch　Timeout: " + host + " " + responseCode);
        } catch (Exception e) {
            VLog.e(TAG, "[pingHostByMstar]　catch　Exception: " + host + " " + responseCode + "　" + bodyStr, e);
        }
        return false;
    }

    /**
     * Reads up to the declared Content-Length, or to end of stream when the length is unknown
     * (-1). For 2500 bytes it reads 1024, 1024 and 452, then stops at 0. The stream is closed and
     * the connection disconnected here, so callers cannot reuse conn.
     */
    private static byte[] readBody(HttpURLConnection conn) throws IOException {
        int contentLength = conn.getContentLength();
        InputStream in = conn.getInputStream();
        try {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        long remaining = contentLength >= 0 ? contentLength : Long.MAX_VALUE;
        int n;
        // Math.min caps each read at what is left, so no more than the declared length is
        // consumed.
        while (remaining > 0 && (n = in.read(buf, 0, (int) Math.min(buf.length, remaining))) != -1) {
            out.write(buf, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
        } finally {
            in.close();
            conn.disconnect();
        }
    }

    /**
     * Queries base info as JSON and checks the device identity; device may be null, in which case
     * any valid reply is accepted. As a side effect device.appFunc is set from app_func, 0 when
     * absent.
     */
    public boolean pingHostByQueryInfo(String host, Device device) {
        String deviceId = null, sn = null;
        if (device != null) {
            deviceId = device.devUuid;
        }
        if (device != null) {
            sn = device.sn;
        }

        String resource = String.format("http://%s/vcam/cmd.cgi?cmd=API_GetBaseInfo", host);
        int responseCode = -888881;
        String bodyStr = null;
        try {
            URL url = new URL(resource);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(3 * 1000);
            conn.setReadTimeout(500 * 3);
            responseCode = conn.getResponseCode();
            if (responseCode != 200) {
                VLog.i(TAG, "[pingHostByQueryInfo]　request http failed: " + host + " " + responseCode);
                return false;
            } else {
                byte[] entityBytes = readBody(conn);
                bodyStr = new String(entityBytes);
                JSONObject obj = new JSONObject(bodyStr);
                // optString returns a nested object's JSON text, so data works whether sent as an
                // object or as a string; a missing data becomes "{}", whose 0 keys fail the size
                // check below.
                String dataStr = obj.optString("data", "{}");
                JSONObject objData = new JSONObject(dataStr);
                // Fewer than three keys in data counts as not a camera reply, without notifying
                // devMgr.
                if (objData.length() < 3) {
                    return false;
                }

                VLog.v(NetworkMgr.TAG, "pingHostByQueryInfo:data:" + objData.toString());
                String deviceSN = objData.optString("sn");
                String devUuid = objData.optString("uuid");
                if(device != null) {
                    device.appFunc = objData.optInt("app_func");
                }
                if(TextUtils.isEmpty(devUuid)) {
                    devUuid = objData.optString("macaddr");
                }
                // Both a UUID (or MAC fallback) and a model key are required; otherwise devMgr is
                // notified as in pingHostByMStar.
                if (TextUtils.isEmpty(devUuid) || !objData.has("model")) {
                    AppLib.getInstance().devMgr.notifyMessage(264451, null);
                    VLog.e(TAG, "[pingHostByQueryInfo] response uuid or model is null: " + bodyStr);
                    return false;
                }

                // When device is null both expected values are null, so this clause is true before
                // device.isUSBConnect is evaluated; USB devices skip identity matching.
                if ((TextUtils.isEmpty(deviceId) && TextUtils.isEmpty(sn)) || device.isUSBConnect){
                    return true;
                } else {
                    // A match on UUID, on serial, or on the networked main device's UUID is
                    // enough; the main device covers replies from the device that hosts the
                    // network.
                    if (   (!TextUtils.isEmpty(deviceId) && devUuid.equals(deviceId))
                            || (!TextUtils.isEmpty(sn) && deviceSN.equals(sn))
                            || (device.isNetworking() && !TextUtils.isEmpty(device.networkingMainDevice().devUuid)
                            && devUuid.equals(device.networkingMainDevice().devUuid))) {
                        return true;
                    } else {
                        VLog.i(TAG, "[pingHostByQueryInfo] target camera error: uuid:" + deviceId + " sn:" + sn
                                + "  bodyStr:" + bodyStr);
                        return false;
                    }
                }
            }
        } catch (SocketTimeoutException ste) {
            VLog.i(TAG, "[pingHostByQueryInfo]　catch　Timeout: " + host + " " + responseCode);
        } catch (Exception e) {
            VLog.e(TAG, "[pingHostByQueryInfo]　catch　Exception: " + host + " " + responseCode + "　" + bodyStr, e);
        }
        return false;
    }


    /**
     * Only acts when the current device is not devType 2 and its Wi-Fi is not already connected;
     * the previous background task is cancelled before the new one replaces it.
     */
    public void reconnectApCameraNetwork() {
        Device curCameraDev = phoneMgr.curConnectDev;
        if (curCameraDev == null || curCameraDev.devType == 2) {
            return;
        }
        //此处判断连接状态
        if (isCameraWifiConnected(curCameraDev)) {
            return;
        }
        interruptConnTask();
        // The device actually connected is used, and for a networked device its main device, since
        // that is the one whose Wi-Fi the phone joins.
        curCameraDev = curCameraDev.getCurConnectDev();
        if(curCameraDev.isNetworking()) {
            curCameraDev =  curCameraDev.networkingMainDevice();
        }
        Device device = curCameraDev;
        // The new task doubles as the connect listener, and isDevConnTaskRunning reports on it
        // until it is cancelled.
        apDevConnTask = new BgConnApCameraTask(device);
        startNetworkConnectTask(device, BG_DEV_CONNECT_TIME_OUT, apDevConnTask);
    }


    /**
     * Returns the current network id only when the connected BSSID like-matches the given one; an
     * empty BSSID or no match gives -1.
     */
    public int getWifiNetworkIdByBssid(String bssid) {
        if(StringUtils.isEmpty(bssid)) {
            return -1;
        }

        WifiInfo curWifiInfo = wifiMgr.getConnectionInfo();
        if (curWifiInfo != null && WifiHandler.isBssidLikeMatch(bssid, curWifiInfo.getBSSID())) {
            return curWifiInfo.getNetworkId();
        }

        return -1;
    }

    public boolean isDevConnTaskRunning() {
        return !apDevConnTask.isTaskCancel();
    }

    public void removeWifiConfigByNetworkId(int networkId) {
        // Negative ids, such as the -1 used for no network, are ignored, and nothing is removed in
        // WifiNetworkSpecifier mode.
        if (networkId >= 0) {
            if (!WifiHandler.isUseWifiNetworkSpecifier()) {
                wifiMgr.removeNetwork(networkId);
            }
        }
    }
}
