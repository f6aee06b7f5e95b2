/*
 * Singleton that keeps the saved list of camera Wi-Fi entries and starts connection attempts
 * through HicarWifiHandler. It relays connect and disconnect events to listeners, first
 * fistHicarStateListener and then each registered listener in order. The saved list lives in the
 * cache object it takes from HicarServiceMgr, so both singletons read and write the same cache.
 * Events come from device callbacks, from a connection task's result, and from a Wi-Fi broadcast
 * receiver. On these events it updates HicarServiceMgr's chosen entry and the status code on
 * HicarAdasMgr. mContext must be set before the receiver is registered or
 * isHicarWifiConnect(HicarWifiInfo) is called.
 */
package com.bririrex.app.sdk.bz.hicar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.beltetix.filecache.VCacheObject;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.IDeviceStateListener;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.hicar.model.HicarWifiInfo;
import com.bririrex.app.sdk.bz.phone.NetworkConnectListener;
import com.bririrex.app.sdk.utils.AndroidCompatUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class HicarWifiMgr implements IDeviceStateListener {
    private static final String TAG = "HicarWifiMgr";
    public Context mContext;
    /**
     * Key of the saved Wi-Fi list; the methods below use the same key as a string literal.
     */
    public static final String CACHE_WIFILIST = "cache_obj_wifilist";
    public VCacheObject cacheObject;
    /**
     * True from registerWifiReceiver until unRegisterWifiReceiver, so that the receiver is
     * unregistered at most once per registration.
     */
    private boolean isRegisterServer;
    /**
     * Copy-on-write, so each notify loop iterates a snapshot, and listeners may register or
     * unregister during a callback without a ConcurrentModificationException.
     */
    private List<IHicarStateListener> devStateListeners = new CopyOnWriteArrayList<>();
    /**
     * Prefixes checked against the lowercased SSID in updateDataHicarWifiList.
     */
    public static final String[] HICAR_WIFI_HEAD = {"vyou_", "beltetix_"};
    private BroadcastReceiver wifiStateRecv = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only network-state changes are handled; scan-result and connectivity broadcasts are
            // also registered but fall through without effect.
            String action = intent.getAction();
            if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                NetworkInfo netInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (netInfo == null) {
                    return;
                }
                NetworkInfo.DetailedState detailedState = netInfo.getDetailedState();
                VLog.v(TAG, "BroadcastReceiver wifi changed:" + detailedState);
                switch (detailedState) {
                    case DISCONNECTED:
                        // The broadcast carries no Device, so null is passed, and disconnected
                        // builds an entry from it only when none is chosen yet.
                        disconnected(null);
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * Single listener slot notified before the registered list; onDestroy and
     * unRegisterDeviceStateListener() do not clear it.
     */
    public IHicarStateListener fistHicarStateListener;

    private static volatile HicarWifiMgr instance;

    private HicarWifiMgr() {
        // Calling HicarServiceMgr.getInstance here makes sure that singleton and its cache exist
        // before this one is used.
        this.cacheObject = HicarServiceMgr.getInstance().cacheObject;

    }

    public static HicarWifiMgr getInstance() {
        if (instance == null) {
            synchronized (HicarWifiMgr.class) {
                if (instance == null) {
                    instance = new HicarWifiMgr();
                }
            }
        }
        return instance;
    }

    @Override
    public void connected(Device dev) {
        VLog.v(TAG, "connected");
        if (HicarServiceMgr.getInstance().curHicarWifiInfo == null) {
            HicarServiceMgr.getInstance().curHicarWifiInfo = new HicarWifiInfo(dev);
        }
        HicarAdasMgr.getInstance().adasConnectStatus = 5;
        HicarServiceMgr.getInstance().curHicarWifiInfo.isConnected = true;
        HicarBgService.stopTimer();
        if (fistHicarStateListener != null) {
            fistHicarStateListener.connected(HicarServiceMgr.getInstance().curHicarWifiInfo);
        }
        for (IHicarStateListener deviceStateListener : devStateListeners) {
            deviceStateListener.connected(HicarServiceMgr.getInstance().curHicarWifiInfo);
        }

    }

    public void deleteDataWifiInfo(String bssid) {
        // Matches are gathered first and removed afterwards, so the list is not changed while it
        // is iterated. The cache is rewritten only when at least one entry matched; entries with a
        // null bssid are always kept.
        List<HicarWifiInfo> beans = cacheObject.getSerialObjList("cache_obj_wifilist", HicarWifiInfo.class);
        List<HicarWifiInfo> removeList = new ArrayList<>();
        for (HicarWifiInfo i : beans) {
            if ((i.bssid != null) && (i.bssid.equals(bssid))) {
                removeList.add(i);
            }
        }
        if (!removeList.isEmpty()) {
            beans.removeAll(removeList);
            cacheObject.putSerialObjList("cache_obj_wifilist", beans);
        }
    }

    @Override
    public void disconnected(Device dev) {
        VLog.v(TAG, "disconnected");
        if (HicarServiceMgr.getInstance().curHicarWifiInfo == null) {
            HicarServiceMgr.getInstance().curHicarWifiInfo = new HicarWifiInfo(dev);
        }
        HicarServiceMgr.getInstance().curHicarWifiInfo.isConnected = false;
        if (fistHicarStateListener != null) {
            fistHicarStateListener.disconnected(HicarServiceMgr.getInstance().curHicarWifiInfo);
        }
        for (IHicarStateListener deviceStateListener : devStateListeners) {
            deviceStateListener.disconnected(HicarServiceMgr.getInstance().curHicarWifiInfo);
        }
    }

    public List<HicarWifiInfo> getDataHicarWifiList() {
        // An absent cache gives an empty list rather than null.
        if (cacheObject == null) {
            return new ArrayList<>();
        }
        return cacheObject.getSerialObjList("cache_obj_wifilist", HicarWifiInfo.class);
    }


    public void insertWifiInfo(Device dev) {
        HicarWifiInfo wifiInfo = new HicarWifiInfo(dev);
        List<HicarWifiInfo> beans = cacheObject.getSerialObjList("cache_obj_wifilist", HicarWifiInfo.class);
        // The duplicate check uses HicarWifiInfo.equals, so an entry equal to a saved one is not
        // added twice.
        if (!beans.contains(wifiInfo)) {
            beans.add(wifiInfo);
            cacheObject.putSerialObjList("cache_obj_wifilist", beans);
        }
    }

    public boolean isHicarWifiConnect(Device device) {
        // A null device counts as not connected; otherwise it is wrapped and compared with the
        // live connection.
        if (device==null) {
            return false;
        }
        return isHicarWifiConnect(new HicarWifiInfo(device));
    }

    public void onDestroy() {
        // Clears only the listener list; the receiver stays registered and fistHicarStateListener
        // stays set.
        devStateListeners.clear();
    }

    public void registerDeviceStateListener(IHicarStateListener listener) {
        // Null is ignored, but adding the same listener twice makes it receive each event twice.
        if (listener != null)
            devStateListeners.add(listener);

    }

    public void registerWifiReceiver() {
        if (mContext == null) {
            VLog.v(TAG, "registerWifiReceiver Context is null");
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        AndroidCompatUtils.registerReceiver(mContext, this.wifiStateRecv, filter);
        // Set after registering so that unRegisterWifiReceiver knows there is something to
        // unregister.
        isRegisterServer = true;
    }

    public void startNetworkConnectTask(final HicarWifiInfo thisWifiInfo, final long timeOut) {
        HicarWifiHandler.getInstance().startNetworkConnectTask(thisWifiInfo, timeOut, new NetworkConnectListener() {
            @Override
            public void onConnectResult(boolean isConnResRtcOk, boolean isPreConn) {
                VLog.v(TAG, "startNetworkConnectTask isConnResultOk:" + isConnResRtcOk);
                if (isConnResRtcOk) {
                    // Registers this class's own Wi-Fi receiver only when the phone manager or its
                    // network manager is absent.
                    if ((AppLib.getInstance().phoneMgr == null) || (AppLib.getInstance().phoneMgr.netMgr == null)) {
                        registerWifiReceiver();
                    }
                    // On success the status becomes 5 and the chosen entry, if any, is flagged
                    // connected. Listeners receive thisWifiInfo, which may differ from the chosen
                    // entry.
                    HicarAdasMgr.getInstance().adasConnectStatus = 5;
                    if (HicarServiceMgr.getInstance().curHicarWifiInfo != null) {
                        HicarServiceMgr.getInstance().curHicarWifiInfo.isConnected = true;
                    }
                    if (fistHicarStateListener != null) {
                        fistHicarStateListener.connected(thisWifiInfo);
                    }
                    for (IHicarStateListener deviceStateListener : devStateListeners) {
                        deviceStateListener.connected(thisWifiInfo);
                    }
                }
            }

            @Override
            public void onException(int failReason) {
                // Failures are ignored while HicarBgService.autoConnectTimes is 0 or 1; from 2
                // onward the status becomes 6 and listeners are told of a disconnect.
                if (HicarBgService.autoConnectTimes < 2) {//过滤connecting
                    return;
                }
                HicarAdasMgr.getInstance().adasConnectStatus = 6;
                if (fistHicarStateListener != null) {
                    fistHicarStateListener.disconnected(thisWifiInfo);
                }
                for (IHicarStateListener deviceStateListener : devStateListeners) {
                    deviceStateListener.disconnected(thisWifiInfo);
                }
            }

            @Override
            public boolean onPreConn(boolean isConnSuccess, boolean tryConnectOk) {
                return false;
            }

            @Override
            public boolean onConnecting() {
                return false;
            }
        });

    }

    public void unRegisterDeviceStateListener(IHicarStateListener listener) {
        // Removes one occurrence of the listener; a listener added twice stays registered once.
        if (listener != null)
            devStateListeners.remove(listener);
    }

    public void unRegisterDeviceStateListener() {
        devStateListeners.clear();
    }

    public void unRegisterWifiReceiver() {
        // Unregisters only when a context exists and registration is recorded; the flag is cleared
        // first.
        if ((this.mContext != null) && (this.wifiStateRecv != null) && isRegisterServer) {
            isRegisterServer = false;
            this.mContext.unregisterReceiver(this.wifiStateRecv);
        }
    }

    public void updateDataHicarWifiList(List<Device> devices) {
        // Rebuilds the saved list from scratch, so entries not found in devices are dropped.
        cacheObject.clearCache("cache_obj_wifilist"); // 先删除缓存

        List<HicarWifiInfo> wifiInfos = new ArrayList<HicarWifiInfo>();
        List<Device> deviceList = new ArrayList<>();
        deviceList.addAll(devices);

        // Keeps devices whose SSID starts with a prefix regardless of case, so "VYOU_12" is kept
        // and "home" is dropped. The two prefixes begin with different letters, so no device is
        // added twice.
        for (Device d : deviceList) {
            for (String s : HICAR_WIFI_HEAD) {
                if (!StringUtils.isEmpty(d.ssid) && d.ssid.toLowerCase().startsWith(s)) {
                    wifiInfos.add(new HicarWifiInfo(d));
                }
            }
        }
        cacheObject.putSerialObjList("cache_obj_wifilist", wifiInfos);
    }

    public boolean isHicarWifiConnect(HicarWifiInfo toConect) {
        boolean ret = false;
        // Dereferences mContext without a null check, so the context must already be set.
        WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        WifiInfo curWifiInfo = wifiManager.getConnectionInfo();
        String Wifibssid = null;
        String Wifissid = null;
        if ((curWifiInfo != null) && (toConect != null)) {
            Wifibssid = curWifiInfo.getBSSID();
            // Quotes are stripped from the SSID reported by WifiManager before it is compared with
            // the stored SSID.
            Wifissid = StringUtils.removeDoubleQue(curWifiInfo.getSSID());
            VLog.v(TAG, "isHicarWifiConnect toConect is:" + toConect + "current connect is " + "Wifissid:" + Wifissid
                    + " Wifibssid:" + Wifibssid);
            // Counts as connected only when both the live BSSID and SSID are non-empty and equal
            // the target's values.
            if ((!StringUtils.isEmpty(Wifibssid)) && (!StringUtils.isEmpty(Wifissid)) && (Wifissid.equals(toConect.ssid))
                    && (Wifibssid.equals(toConect.bssid))) {
                ret = true;
            }
        }
        return ret;
    }
}
