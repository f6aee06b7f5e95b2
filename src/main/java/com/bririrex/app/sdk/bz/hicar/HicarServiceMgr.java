/*
 * Lazily created singleton that holds shared state for automatic camera Wi-Fi reconnection: a file
 * cache rooted at a storage path, the config stored in it, and the Wi-Fi entry currently chosen
 * for connection. scanWifiList runs only when auto-connect is enabled and a saved Wi-Fi list
 * exists. On a background runnable it checks the current connection first, then scanned camera
 * networks, and keeps the first one that equals a saved entry. It then hands that entry to
 * HicarWifiMgr to connect. getFirstNormalDevice prefers the device matching that entry, and static
 * flags plus one static callback are shared with other code.
 */
package com.bririrex.app.sdk.bz.hicar;

import android.os.Environment;

import com.beltetix.filecache.VCacheObject;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.hicar.model.HicarConfig;
import com.bririrex.app.sdk.bz.hicar.model.HicarWifiInfo;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.sdk.sharedata.VParams;
import com.bririrex.app.sdk.utils.VCallBack;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;

import java.util.ArrayList;
import java.util.List;

public class HicarServiceMgr {

    private static final String TAG = "HicarServiceMgr";
    public static boolean isHicarRunning = false;//记录华为service是否还活着
    public static boolean isHiCarMode = false;//记录华为互联协议通道是否连接
    /**
     * Static callback used only by updateOngoingCard; while it is null, that method does nothing.
     */
    public static VCallBack vAdasCallBack;
    public HicarConfig hicarConfig;
    public VCacheObject cacheObject;
    /**
     * Chosen connection target, assigned here only when a candidate equals a saved entry;
     * HicarWifiMgr also creates and flags it on connect and disconnect events.
     */
    public HicarWifiInfo curHicarWifiInfo;

    public HicarServiceMgr() {
        // Moves the cache path onto external storage by replacing the first "/data" with the
        // storage root, so "/data/hicar" becomes "<root>/hicar". The static field itself is
        // rewritten, and the startsWith check stops a second rewrite.
        if (StorageMgr.CACHE_HICAR_PATH.startsWith("/data")) {
            String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            StorageMgr.CACHE_HICAR_PATH = StorageMgr.CACHE_HICAR_PATH.replaceFirst("/data",rootPath);
        }
        this.cacheObject = new VCacheObject(StorageMgr.CACHE_HICAR_PATH);
        // getHicarConfig never returns null, so hicarConfig is always set once construction ends.
        if(hicarConfig==null) {
            hicarConfig = getHicarConfig();
        }
    }

    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private volatile static HicarServiceMgr instance;

    /**
     * The lock is taken only while no instance exists; the second null check stops two racing
     * threads from each building one.
     */
    public static HicarServiceMgr getInstance() {
        if (instance == null) {
            synchronized (HicarServiceMgr.class) {
                if (instance == null) {
                    instance = new HicarServiceMgr();
                }
            }
        }
        return instance;
    }

    public static boolean getRunHicarMode() {
        // Reads the stored flag, falling back to false when it is absent; the Object result is
        // unboxed to boolean.
        return (boolean) VParams.getParam("is_hicarmode_tagboolean", false);
    }

    /**
     * Adopts the argument, not the saved copy, and only when it equals a saved entry. A null or
     * unmatched argument leaves any earlier choice in place, because nothing here clears the
     * field.
     */
    private void initCurHicarWifiInfo(HicarWifiInfo curWifiBean) {
        if (curWifiBean == null) {
            return;
        }
        List<HicarWifiInfo> beans = HicarWifiMgr.getInstance().getDataHicarWifiList();
        for (HicarWifiInfo wifiBean : beans) {
            if (curWifiBean.equals(wifiBean)) {
                this.curHicarWifiInfo = curWifiBean;
                break;
            }
        }
    }

    public void autoConnectHicarWifi() {
        VLog.v(TAG, "autoConnectHicarWifi:" + curHicarWifiInfo);
        // Nothing is done when no entry is chosen or the chosen one is already flagged as
        // connected.
        if (curHicarWifiInfo == null || curHicarWifiInfo.isConnected) {
            return;
        }
        // The connect task gets a timeout value of 20000.
        HicarWifiMgr.getInstance().startNetworkConnectTask(curHicarWifiInfo, 20000l);
    }

    /**
     * 默认获取来连接第一个正常的(非华为互联相关) device
     */

    public Device getFirstNormalDevice() {
        // HiCar devices are filtered out first, so neither the preferred match nor the fallback
        // can be one.
        List<Device> postDevs = AppLib.getInstance().devMgr.getFilterPostDeviceList();
        List<Device> filterDevs = new ArrayList<>();
        for (Device dev : postDevs) {
            if (!VerConstant.isHiCarDevice(dev)) {
                filterDevs.add(dev);
            }
        }
        //若已有待连接的wifi则优先返回对应的设备
        if (curHicarWifiInfo != null) {
            // Iterates a copy and returns the first filtered device whose bssid equals the chosen
            // entry's bssid.
            List<Device> removeDevs = new ArrayList<>(filterDevs);
            for (Device dev : removeDevs) {
                if (dev.bssid.equals(curHicarWifiInfo.bssid)) {
                    return dev;
                }
            }
        }
        // With no match, falls back to the first filtered device, or null when none remain.
        return filterDevs.isEmpty() ? null : filterDevs.get(0);
    }

    public HicarConfig getHicarConfig() {
        // A missing cache entry yields a default config, which is not written back until
        // updateHicarConfig is called.
        HicarConfig config = cacheObject.getSerialObj("cache_obj_hicarconfig", HicarConfig.class);
        if (config == null) {
            config = new HicarConfig();
        }
        return config;
    }

    /**
     * parmas is passed on to the camera Wi-Fi scan, while times is only logged.
     */
    public void scanWifiList(long parmas, int times) {
        if ((getInstance().hicarConfig.isAutoConnect)
                && (!HicarWifiMgr.getInstance().getDataHicarWifiList().isEmpty())) {
            VLog.v(TAG, "scanWifiList times:" + times);
            VRunnable runnable = new VRunnable("scanWifiList") {
                @Override
                public void vrun() {
                    //检索当前是否已经有连接的摄像机wifi
                    HicarWifiInfo curWifiInfo = HicarWifiHandler.getInstance().getCurConnectWifi();
                    // The network already connected is checked first, so a matching live
                    // connection is chosen before any scan.
                    initCurHicarWifiInfo(curWifiInfo);

                    // The scan is skipped when an entry is already chosen, including one kept from
                    // an earlier call.
                    if (curHicarWifiInfo == null) {
                        //扫描摄像机wifi
                        List<HicarWifiInfo> videoWifis = HicarWifiHandler.getInstance().getCameraWifiList(parmas,true);
                        if (videoWifis.isEmpty()) {
                            return;
                        }
                        // The first scanned network that equals a saved entry wins, and the rest
                        // are not checked.
                        for (HicarWifiInfo videoWifi : videoWifis) {
                            initCurHicarWifiInfo(videoWifi);
                            if (curHicarWifiInfo != null) {
                                break;
                            }
                        }
                    }

                    if (curHicarWifiInfo != null) {
                        VLog.v(TAG, "scanWifiList curHicarWifiInfo:" + curHicarWifiInfo);
                        // autoConnectHicarWifi returns early if the chosen entry is already
                        // flagged as connected.
                        HicarServiceMgr.getInstance().autoConnectHicarWifi();
                    }
                }
            };
            runnable.start();
        }
    }

    /**
     * Saves the config to the cache only; the in-memory hicarConfig field keeps its old value.
     */
    public void updateHicarConfig(HicarConfig config) {
        cacheObject.putSerialObj("cache_obj_hicarconfig", config);
    }

    /**
     * Forwards the flag to the static callback when one is set.
     */
    public void updateOngoingCard(boolean needOngoing){
        if (vAdasCallBack!=null) {
            vAdasCallBack.callBack(needOngoing);
        }
    }
}
