/*
 * Keeps the app's known camera devices in an in-memory list backed by a local database, and takes
 * each device from first add through login, post-login queries and disconnect. Connection goes
 * through connectToDev or connectToDevWhenAdd to the router service; connectDev requests a
 * session, logs in and hands off to deviceConnected, whose slower follow-up queries continue on a
 * worker thread in queryDeviceState. Nearly every device operation is a thin wrapper that sends
 * one control command through RemoteOptor, synchronously or asynchronously, and returns or logs
 * its fault number. The shared state is deviceList, the current connected and front device, the
 * listener lists, and per-device fields that both UI and worker threads change. preInit must run
 * before init, and the message codes registered there are the ones msgArrival handles and destroy
 * unregisters.
 */
package com.bririrex.app.sdk.bz.devmgr.service;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.ErrCode;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.UCode;
import com.bririrex.app.sdk.api.AbsApi;
import com.bririrex.app.sdk.api.IBle;
import com.bririrex.app.sdk.api.RemoteOptor;
import com.bririrex.app.sdk.bz.albummgr.mode.VAlbum;
import com.bririrex.app.sdk.bz.devmgr.IDeviceStateListener;
import com.bririrex.app.sdk.bz.devmgr.IDeviceUpdateListener;
import com.bririrex.app.sdk.bz.devmgr.db.DeviceDao;
import com.bririrex.app.sdk.bz.devmgr.handler.FeatureSupportChecker;
import com.bririrex.app.sdk.bz.devmgr.model.ApiGetPiLinkTable;
import com.bririrex.app.sdk.bz.devmgr.model.BleDevice;
import com.bririrex.app.sdk.bz.devmgr.model.CustomLedConfig;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devmgr.model.DeviceCap;
import com.bririrex.app.sdk.bz.devmgr.model.DeviceParamInfo;
import com.bririrex.app.sdk.bz.devmgr.model.DevicePromptAreaBean;
import com.bririrex.app.sdk.bz.devmgr.model.DevicePromptAreaItemBean;
import com.bririrex.app.sdk.bz.devmgr.model.DeviceResponse;
import com.bririrex.app.sdk.bz.devmgr.model.DeviceServiceBean;
import com.bririrex.app.sdk.bz.devmgr.model.GeneralParam;
import com.bririrex.app.sdk.bz.devmgr.model.LogonInfo;
import com.bririrex.app.sdk.bz.devmgr.model.MapugcCheckAuthorized;
import com.bririrex.app.sdk.bz.devmgr.model.RemoteResStatis;
import com.bririrex.app.sdk.bz.devmgr.model.S3AuthInfo;
import com.bririrex.app.sdk.bz.devmgr.model.StateReport;
import com.bririrex.app.sdk.bz.devmgr.model.SubscribeCapResult;
import com.bririrex.app.sdk.bz.devmgr.router.DeviceRouterService;
import com.bririrex.app.sdk.bz.devmgr.router.NPDDeviceRouterImpl;
import com.bririrex.app.sdk.bz.devmgr.txz.TxzActivationCoordinator;
import com.bririrex.app.sdk.bz.devnet.dao.ApnDao;
import com.bririrex.app.sdk.bz.devnet.model.ApnConfig;
import com.bririrex.app.sdk.bz.devnet.model.ApnInfo;
import com.bririrex.app.sdk.bz.devnet.model.SimBaseinfo;
import com.bririrex.app.sdk.bz.devnet.service.DevnetMgr;
import com.bririrex.app.sdk.bz.hicar.HicarAdasMgr;
import com.bririrex.app.sdk.bz.hicar.HicarCtrlCmd;
import com.bririrex.app.sdk.bz.hicar.HicarServiceMgr;
import com.bririrex.app.sdk.bz.hicar.HicarWifiMgr;
import com.bririrex.app.sdk.bz.phone.PhoneMgr;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.bz.phone.handler.WifiHandler;
import com.bririrex.app.sdk.bz.repairmgr.model.SnStatus;
import com.bririrex.app.sdk.bz.resupdate.ResourceUpdateMgr;
import com.bririrex.app.sdk.bz.resupdate.net.ServerAddrProvider;
import com.bririrex.app.sdk.bz.statistic.model.StatisticConstant;
import com.bririrex.app.sdk.bz.statistic.model.StatisticCountInfo;
import com.bririrex.app.sdk.bz.statistic.model.StatisticStatusInfo;
import com.bririrex.app.sdk.bz.statistic.service.StatisticService;
import com.bririrex.app.sdk.bz.update.model.UpdateInfo;
import com.bririrex.app.sdk.bz.usermgr.ServerApiV1;
import com.bririrex.app.sdk.bz.vod.db.BoughtRatePlanDao;
import com.bririrex.app.sdk.bz.vod.model.SimCardParamInfo;
import com.bririrex.app.sdk.bz.ware.bean.WareDetailInfoBean;
import com.bririrex.app.sdk.contast.DateFormateConstant;
import com.bririrex.app.sdk.contast.DeviceStorageType;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.sdk.device.DeviceConfigFactory;
import com.bririrex.app.sdk.framework.AbsService;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.framework.ManufacturerEnum;
import com.bririrex.app.sdk.framework.language.LanguageMgr;
import com.bririrex.app.sdk.net.BaseResponse;
import com.bririrex.app.sdk.net.HttpHelper;
import com.bririrex.app.sdk.net.params.PostRequestParams;
import com.bririrex.app.sdk.net.utils.NetRequestUtils;
import com.bririrex.app.sdk.room.DatabaseManager;
import com.bririrex.app.sdk.room.dao.DevicePromptAreaBeanDao;
import com.bririrex.app.sdk.sharedata.VParams;
import com.bririrex.app.sdk.transport.constant.NetworkContast;
import com.bririrex.app.sdk.transport.exception.TransportException;
import com.bririrex.app.sdk.transport.exception.TransportUnInitiallizedException;
import com.bririrex.app.sdk.transport.listener.DownloadProgressListener;
import com.bririrex.app.sdk.transport.model.JsonRspMsg;
import com.bririrex.app.sdk.transport.model.RspMsg;
import com.bririrex.app.sdk.transport.utils.HttpDownloader;
import com.bririrex.app.sdk.utils.AESCrypt;
import com.bririrex.app.sdk.utils.AsyncUtils;
import com.bririrex.app.sdk.utils.CollectionUtils;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.sdk.utils.LanguageUtils;
import com.bririrex.app.sdk.utils.LiveEventBusUtils;
import com.bririrex.app.sdk.utils.LogcatUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.VThreadPool;
import com.bririrex.app.sdk.utils.bean.VItemTask;
import com.bririrex.app.sdk.utils.bean.VTask;
import com.bririrex.app.sdk.utils.callback.ResultAction;
import com.bririrex.app.sdk.utils.gson.GsonUtils;
import com.bririrex.app.sdk.utils.iovudp.IOVWifiUtils;

import java.io.File;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceService extends AbsService implements IMsgObserver {
    public static final long RTSP_SLEEP_TIME = 3500L;
    /**
     * In-memory device list that almost every lookup scans for its first match. It is filled from
     * devDao in preInit and again in init, and addDevice, addBleDevice and deviceConnected re-sort
     * it newest lastAccessDate first. It is a plain ArrayList, and getDevs hands out this same
     * object, so callers that change it change the service's list.
     */
    private List<Device> deviceList;
    /**
     * Raw device that last completed a non-child login, or null after its disconnect. Read it
     * through getCurConnectDev when the networking main device is wanted, because that getter
     * swaps a networked device for its main device while this field keeps the device actually set.
     */
    private Device curConnectDev;
    /**
     * Device recorded as the front camera of an associated pair; getAssociatedRelationShip and
     * setDeviceLocation write it and getCurFrontDev reads it.
     */
    private Device curFrontDev;
    
    public DeviceAssistMgr deviceAssistMgr;
    public DeviceDao devDao;
    public ApnDao apnDao;
    public DevicePromptAreaBeanDao devicePromptAreaBeanDao;
    /**
     * Both listener lists are CopyOnWriteArrayList, so registering or removing a listener while
     * connect or disconnect callbacks iterate over them does not throw; each loop sees the list as
     * it was when the loop began.
     */
    private List<IDeviceStateListener> devStateListeners;
    private List<IDeviceUpdateListener> deviceUpdateListeners;
    private Device remoteDevice;
    public IBle iBle;
    /**
     * BLE scan results handed in by setBleList. The slave branch of getPiLinkTable scans them for
     * the main device's MAC when that device is not in deviceList, so they must be set before that
     * branch runs.
     */
    private List<BleDevice> scanResultList;
    private Device curConnectBleDev;
    /**
     * BLE-connected devices keyed by BLE MAC, replaced as a whole by setCurConnectBleDev and read
     * by getCurConnectBleDev.
     */
    private Map<String, Device> curBleDevices;
    /**
     * Notified ahead of the per-Context and registered listeners on both connect and disconnect,
     * outside any try block, so an exception thrown from it stops the notifications that follow.
     */
    public IDeviceStateListener firstListener;
    private final String TAG_DEV_POS = "dev_pos";
    /**
     * One state listener per Context: addUpdateListener with the same Context replaces the earlier
     * listener, and removeUpdateListener drops it. These listeners get connected and disconnected
     * callbacks right after firstListener, also without an exception guard.
     */
    public Map<Context, IDeviceStateListener> updateListener = new ArrayMap<Context, IDeviceStateListener>();
    /**
     * While true, msgArrival ignores the nearby-WiFi scan message, so no device ssid, database row
     * or album name is rewritten from scan results during that time.
     */
    public boolean isChangingDevName = false;
    public String nullDeviceVideoUrl ="https://video3.vendor.example/onroad/appres/202308/03175724.mp4";
    private final List<BleDevice> mScanResultList = new ArrayList<>();
    public List<DeviceServiceBean> deviceServiceBeans = new ArrayList<>();
    /**
     * Authorization entries read by the four Mapugc methods near the end of the class; only their
     * status, remind and time fields are used here.
     */
    public List<MapugcCheckAuthorized> mMapugcCheckAuthorizedList = new ArrayList<>();
    public BoughtRatePlanDao boughtRatePlanDao;

    private Object deviceUpdateListenersLock = new Object();

    /**
     * Set at the start of the language-change time sync and cleared at each of its normal exits,
     * so a second change that arrives while one sync runs returns at once instead of sending date
     * and time twice.
     */
    private boolean isSynDateTime2Deviceing = false;
    /**
     * Group name for the VItemTask downloads started by downParkingEventPic; destroy tears the
     * whole group down.
     */
    private String itemTaskGroupName = VItemTask.obtainGroupName();
    public long lastLiveTime = System.nanoTime();

    /**
     * Created in preInit with getCurConnectDev as a supplier, so it can look up the current device
     * when it needs one rather than holding one fixed device. It is told of app start in init,
     * internet availability in msgArrival and each device connect in deviceConnected, and closed
     * in destroy.
     */
    private TxzActivationCoordinator txzActivationCoordinator;

    public DeviceService(Context context) {
        super(context);
    }

    /**
     * Builds the DAOs, listener lists, activation coordinator and assist manager, loads every
     * stored device, then subscribes this service to phone, local-resource and language messages.
     * It must run before init, which reloads deviceList through devDao and calls the coordinator.
     */
    @Override
    public void preInit() {
        deviceList = new ArrayList<Device>();
        devStateListeners = new CopyOnWriteArrayList<IDeviceStateListener>();
        deviceUpdateListeners = new CopyOnWriteArrayList<IDeviceUpdateListener>();
        devDao = new DeviceDao(mContext);
        apnDao = new ApnDao(mContext);
        devicePromptAreaBeanDao = DatabaseManager
                .provideDDPDatabase(mContext)
                .devicePromptAreaBeanDao();
        txzActivationCoordinator = new TxzActivationCoordinator(mContext,
                DatabaseManager.provideDDPDatabase(mContext).txzActivationTaskDao(),
                devDao,
                this::getCurConnectDev);
        boughtRatePlanDao = new BoughtRatePlanDao(mContext);
        // The list loaded here is replaced by a fresh query in init; between the two calls lookups
        // see the raw rows, unsorted and unfiltered.
        deviceList = devDao.queryAll();
        deviceAssistMgr = new DeviceAssistMgr();


        // These message codes are the cases msgArrival switches on and the same codes destroy
        // unregisters; a code added here needs a case there and a matching unRegister call.
        AppLib.getInstance().phoneMgr.register(131587, 1000, this);
        AppLib.getInstance().phoneMgr.register(131841, this);
        AppLib.getInstance().localResMgr.register(197634, 1000, this);
        AppLib.getInstance().localResMgr.register(197892, 1000, this);
        LanguageMgr.getInstance().register(65538, this);
    }

    /**
     * Rebuilds deviceList from the database, drops invalid and duplicate entries, shares it with
     * phoneMgr, sorts it, links associated cameras, refreshes download flags and the cached model
     * set, then starts server-address prefetch on a worker thread. Of two equal devices, the one
     * that comes first in query order is the one kept.
     */
    @Override
    public void init() {
        deviceList = devDao.queryAll();

        Device usbDevice = new Device();
        usbDevice.ssid = "USB DEVICE";
        usbDevice.devUuid = "USB DEVICE";
        usbDevice.ipAddrStr = "192.168.42.123";
        usbDevice.lastAccessDate = System.currentTimeMillis();
        usbDevice.isUSBConnect = true;
        HicarWifiMgr.getInstance().updateDataHicarWifiList(deviceList);
        Set<Device> set = new HashSet<Device>();
        Iterator<Device> iterator = deviceList.iterator();
        while (iterator.hasNext()) {
            Device dev = iterator.next();
            // Set.add returns false for a device equal to one already seen. Invalid devices are
            // removed from both memory and the database by bssid. Duplicates are only dropped
            // from memory, so the row of the device kept in memory stays.
            if (!dev.isValid()) {
                iterator.remove();
                devDao.deleteDeviceByBSSID(dev.bssid);
            } else if (!set.add(dev)) {
                iterator.remove();
            }
        }
        AppLib.getInstance().phoneMgr.setDevcieList(deviceList);
        // Orders devices newest lastAccessDate first, so first-match lookups such as getDevBySSID
        // return the most recently accessed of several matches.
        doSortDevs(deviceList);
        initAssociatedRelation(deviceList);
        // Passing true makes the background pass also create each device's storage trunk path and
        // set the GPS support flag.
        initAutoDwonConfig(true);
        AppLib.getInstance().adService.updateCacheDevModeList(getModels());

        // The server-address lookup and the restore of pending resource downloads run on a pool
        // thread; init returns without waiting for them.
        VThreadPool.start(new VRunnable("prefetchServerAddr") {
            @Override
            public void vrun() {
                new ServerAddrProvider().getServerAddrInfo();
                ResourceUpdateMgr.getInstance().restoreAllPendingDownloadTasks();
            }
        });
        txzActivationCoordinator.onAppStarted();
    }

    /**
     * Applies the current WiFi auto-download settings for images and video to every device on a
     * new background thread. With isCheckTarPath true it first creates each device's storage trunk
     * path and raises GlobalConfig.IS_SUPPORT_GPS when any device supports GPS. This method only
     * ever sets that flag to true, so removing the last GPS device does not turn it off here.
     */
    public void initAutoDwonConfig(final boolean isCheckTarPath) {
        VLog.v(TAG, "set all device isAutoDownImage:" + AppLib.getInstance().configMgr.config.isAutoDownImageOnWifi
                     + ", isAutoDownVideo:" + AppLib.getInstance().configMgr.config.isAutoDownVideoOnWifi);
        new VRunnable("autoDownloadConfig") {
            @Override
            public void vrun() {
                for (Device device : deviceList) {
                    if (isCheckTarPath) {
                        StorageMgr.createTrunkPathByDevice(device);

                        if (!GlobalConfig.IS_SUPPORT_GPS) {
                            if (FeatureSupportChecker.isSuporGps(device)) {
                                GlobalConfig.IS_SUPPORT_GPS = true;
                            }
                        }
                    }
                    device.updateAutoDownloadFlag(AppLib.getInstance().configMgr.config.isAutoDownImageOnWifi,
                            AppLib.getInstance().configMgr.config.isAutoDownVideoOnWifi);
                }
            }
        }.start();

    }

    /**
     * Reports whether the current associated pair looks unconfigured. When every device in the
     * pair matches the fixed model string, a device counts only if both layAside and relationShip
     * are 0; for any other mix, layAside 0 alone is enough. Example: a pair of other models with
     * layAside 1 and 0 gives true; a pair of the fixed model where the second device has layAside
     * 0 but relationShip 1 gives false.
     */
    private boolean checkDeviceIsReset() {
        List<Device> devs = getDoubleDevs();
        boolean isAllM6p = judgeDevsIsAllType("BelteTix M6Plus", devs);
        VLog.i(TAG, "isAllM6p:" + isAllM6p);
        if (isAllM6p) {
            for (Device dev : devs) {
                if (dev.params.layAside == 0 && dev.params.relationShip == 0) {
                    return true;
                }
            }
        } else {
            for (Device dev : devs) {
                if (dev.params.layAside == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The current raw device first, then its associated devices; it dereferences curConnectDev, so
     * it is only called while a device is current.
     */
    private List<Device> getDoubleDevs() {
        List<Device> devs = new ArrayList<Device>();
        devs.add(curConnectDev);
        devs.addAll(curConnectDev.getAssociationDevList());
        return devs;
    }

    /**
     * Deletes cover images that no known device references any more.
     */
    @Override
    public void initData() {
        cleanCover();
    }

    /**
     * Links parents and children two ways for every device. A device without a parent MAC adopts
     * each device whose parent MAC equals its own macAddr; then any other device whose non-empty
     * macAddr occurs inside this device's macAddr becomes its parent. Example with macAddr "M1"
     * and "M1-R": the second contains the first, so "M1" becomes the parent of "M1-R" and gets it
     * as an associated device.
     */
    private void initAssociatedRelation(List<Device> devs) {
        for (Device dev : devs) {
            String deviceMac = dev.getParentDevMac();
            if (deviceMac == null || deviceMac.isEmpty()) {
                for (Device device : devs) {
                    if (dev.macAddr.equals(device.getParentDevMac())) {
                        device.setParentDev(dev);
                        dev.addAssociatedDev(device);
                    }
                }
            }
            for (Device device : devs) {
                if (!StringUtils.isEmpty(device.macAddr) && !dev.macAddr.equals(device.macAddr)) {
                    if (dev.macAddr.contains(device.macAddr)) {
                        dev.setParentDev(device);
                        device.addAssociatedDev(dev);
                        dev.getName();
                    }
                }
            }
        }
    }

    /**
     * Deletes plain files in the cover cache directory whose names start with "device_" and match
     * no device's coverImgPath file name. Subdirectories and other files stay, and a missing
     * directory or a null listFiles result ends the pass with nothing deleted. Example: with one
     * device whose coverImgPath ends in device_a.jpg, device_b.jpg is deleted and device_a.jpg
     * kept.
     */
    private void cleanCover() {
        File coverPath = new File(StorageMgr.CACHE_PATH_COVER);
        if (!coverPath.exists() || !coverPath.isDirectory()) {
            return;
        }
        File[] coverPathFile = coverPath.listFiles();
        if (coverPathFile == null) {
            return;
        }
        for (File file : coverPathFile) {
            if (!file.isDirectory() && file.getName().startsWith("device_")) {
                boolean hasFind = false;
                for (Device device : deviceList) {
                    if (file.getName() != null && file.getName().equals(FileUtils.getFileName(device.coverImgPath))) {
                        hasFind = true;
                        break;
                    }
                }
                if (!hasFind) {
                    file.delete();
                }
            }
        }
    }

    /**
     * Undoes preInit: each registration is removed with the same code, the coordinator is closed
     * before the base service teardown, and the download task group is destroyed last.
     */
    @Override
    public void destroy() {
        AppLib.getInstance().phoneMgr.unRegister(131841, this);
        AppLib.getInstance().phoneMgr.unRegister(131587, this);
        AppLib.getInstance().localResMgr.unRegister(197634, this);
        AppLib.getInstance().localResMgr.unRegister(197892, this);
        LanguageMgr.getInstance().unRegister(65538, this);
        if (txzActivationCoordinator != null) {
            txzActivationCoordinator.close();
        }
        super.destroy();
        VItemTask.destroyTaskGroup(itemTaskGroupName);
    }

    /**
     * Dispatches the four registered message codes and returns false for every one of them,
     * including the early return while a name change is in progress.
     */
    @Override
    public boolean msgArrival(int what, Object obj) {
        switch (what) {
        case 131841:
            // Forwards internet availability to the activation coordinator; the payload is
            // ignored.
            txzActivationCoordinator.onInternetAvailable();
            break;
        case 197634:
            // Only a Device payload is used; anything else, null included, is dropped. The count
            // goes to the first deviceList entry with the same bssid and to its row.
            if (null != obj && obj instanceof Device) {
                Device device = (Device) obj;
                updateFileNumByBssid(device.bssid, device.remoteFileNum);
            }
            break;
        case 131587:
            if (isChangingDevName) {
                return false;
            }
            // Matches each nearby WiFi by BSSID against every stored device and every associated
            // device, deduplicated by the set. When the broadcast SSID differs from the stored one
            // and is not a listed repeat SSID of that network, the ssid is updated, except for car
            // devices, and the row, the first album's display name and listeners are refreshed.
            // The breaks let each scan entry match at most one device.
            List<WifiHandler.VWifi> nearWiFis = AppLib.getInstance().phoneMgr.netMgr.wifiHandler.getNearbyWifis();
            Set<Device> devs = new HashSet<Device>();
            for (Device dev : deviceList) {
                devs.add(dev);
                devs.addAll(dev.getAssociationDevList());
            }
            for (WifiHandler.VWifi wifi : nearWiFis) {
                for (Device device : devs) {
                    if (wifi.BSSID.equals(device.bssid)) {
                        if (!wifi.SSID.equals(device.ssid)) {
                            if (null != wifi.repeatSsidList && wifi.repeatSsidList.contains(device.ssid)) {
                                break;
                            }
                            // Car devices keep their stored ssid, yet their row is still written,
                            // their album is renamed from that unchanged ssid and the change
                            // message is still sent.
                            if (!VerConstant.isCarDevice(device)) {
                                device.ssid = wifi.SSID;
                            }
                            devDao.updateByBssid(device);
                            List<VAlbum> albums = AppLib.getInstance().localResMgr.albumDao.queryByDevName(device.bssid);
                            if (!albums.isEmpty()) {
                                VAlbum album = albums.get(0);
                                album.name = VerConstant.getShowWifiName(device.ssid, device);
                                AppLib.getInstance().localResMgr.albumDao.update(album);
                            }
                            notifyMessage(262657, device);
                        }
                        break;
                    }
                }
            }
            break;
        // Resends date and time on a new thread after a language or time-format change. For an
        // associated device the whole group, the parent's associated devices plus the parent, is
        // synced, but only members with isConnected true; an unassociated current device is synced
        // directly without that check.
        case 65538: {

            new VRunnable("LANGUAGE_TIME_FORMAT_CHANGE_synDateTime2Device"){
                @Override
                public void vrun() {
                    if (isSynDateTime2Deviceing) {
                        VLog.v(DeviceService.this.TAG, "syning data time 2 device, return.");
                        return;
                    }
                    isSynDateTime2Deviceing = true;
                    Device device = getCurConnectDev();
                    if (device == null) {
                        isSynDateTime2Deviceing = false;
                        return;
                    }

                    List<Device> sendDate = new ArrayList<>();
                    if (device.isAssociated()) {
                        if (device.isAssociaParentSelf()) {
                            sendDate.addAll(device.getAssociationDevList());
                            sendDate.add(device);

                        } else {
                            sendDate.addAll(device.getParentDev().getAssociationDevList());
                            sendDate.add(device.getParentDev());
                        }

                    } else {
                        synDateTime2Device(device);
                    }
                    for (Device curConnectDev : sendDate) {
                        if (curConnectDev.isConnected) {
                            synDateTime2Device(curConnectDev);
                        }
                    }
                    isSynDateTime2Deviceing = false;
                }
            }.start();
            break;
        }
        default:
            break;
        }
        return false;
    }

    /**
     * Marks one stored device connected and returns true, or returns false when nothing matches.
     * Example: a device with uuid U1 and bssid B2 called with U1 and B9 misses the first pass and
     * is marked by the uuid-only pass; called with U7 and B2 it is found by the bssid-only pass.
     */
    public boolean forceUpdateDeviceConnected(String connectDdpUuid, String connectBssid) {
        for (int i = 0; i < deviceList.size(); i++) {
            Device device = deviceList.get(i);
            if (device.devUuid != null && device.bssid != null && device.devUuid.equals(connectDdpUuid)
                && device.bssid.equals(connectBssid)) {
                device.isConnected = true;
                deviceList.set(i, device);
                return true;
            }
        }
        // 第一次uuid、bssid2个条件查找不到，开始1个条件的查找devUuid优先级高于bssid
        for (int i = 0; i < deviceList.size(); i++) {
            Device device = deviceList.get(i);
            if (device.devUuid != null && device.devUuid.equals(connectDdpUuid)) {
                device.isConnected = true;
                deviceList.set(i, device);
                return true;
            }
        }
        for (int i = 0; i < deviceList.size(); i++) {
            Device device = deviceList.get(i);
            if (device.bssid != null && device.bssid.equals(connectBssid)) {
                device.isConnected = true;
                deviceList.set(i, device);
                return true;
            }
        }
        return false;
    }

    /**
     * Returns a new list of devices to display and leaves the input untouched. It drops devices
     * with an empty ssid, associated devices that have a parent, ssids ending in "_ddp_rear", and
     * models containing "X2S"; null or empty input gives an empty list.
     */
    public List<Device> getAllToShowDevList(List<Device> list) {
        List<Device> results = new ArrayList<>();
        if (list == null || list.isEmpty()) {
            return results;
        }
        List<Device> devlist = new ArrayList<>();
        devlist.addAll(list);
        for (Device device : devlist) {
            if (StringUtils.isEmpty(device.ssid) || (device.isAssociated() && (!device.isAssociated() || device.getParentDev() != null))
                || device.ssid.endsWith("_ddp_rear") || isX2sModel(device)) {
                continue;
            }
            results.add(device);
        }
        return results;
    }

    /**
     * Lists coming UTC-offset changes for tz as JSON objects holding the second of each change and
     * the new offset in minutes. It samples the offset once a day from tomorrow until years plus
     * one spare year ahead, and on each change bisects that day to find the second. The first 2 ×
     * years changes go into the array, the next change's second goes to validUntilSecOut[0], and
     * later ones are only counted. Example: years 2 allows 4 entries; a zone that changes twice a
     * year fills them, and the fifth change becomes the valid-until time.
     */
    private JSONArray getDstSchedule(TimeZone tz, int years, long[] validUntilSecOut) {
        int maxYears = years;
        int maxSwitches = maxYears * 2;
        JSONArray arr = new JSONArray();
        long now = System.currentTimeMillis();
        // Drops the milliseconds, so now and each daily sample after it fall on whole seconds.
        now = now - now % 1000;
        // Example: years 2 gives a horizon of 3 × 365 days, about 1095 daily samples.
        long maxTs = now + maxYears * 365L * 24 * 60 * 60 * 1000 + 365L * 24 * 60 * 60 * 1000; // +1 year buffer

        int baseOffsetMin = tz.getOffset(now) / 60000;
        long step = 24L * 60 * 60 * 1000;  // scan by day
        long t = now + step;  // start from tomorrow to skip the current offset
        int prevOffsetMin = baseOffsetMin;
        int count = 0;  // number of offset changes found (day-aligned scan)

        while (t < maxTs) {
            int offsetMin = tz.getOffset(t) / 60000;
            if (offsetMin != prevOffsetMin) {
                // offset changed within [t - step, t], binary search for exact transition second
                // invariant: left has prevOffsetMin, right has the new offset
                long left = t - step;
                long right = t;
                // Stops once the bracket is at most 1000 ms wide, so right lies at most one second
                // after the change, and tsUtc below floors it to a second.
                while (right - left > 1000) {
                    long mid = left + (right - left) / 2;
                    if (tz.getOffset(mid) / 60000 == prevOffsetMin) {
                        left = mid;
                    } else {
                        right = mid;
                    }
                }
                int newOffsetMin = tz.getOffset(right) / 60000;
                long tsUtc = right / 1000;  // first second of new offset, second precision
                // Only changes numbered 0 to maxSwitches − 1 are stored; change number maxSwitches
                // sets the valid-until second, and validUntilSecOut keeps the caller's value when
                // fewer changes occur.
                if (count < maxSwitches) {
                    JSONObject item = new JSONObject();
                    try {
                        item.put("ts_utc", tsUtc);
                        item.put("offset", newOffsetMin);
                    } catch (JSONException ignored) {
                    }
                    arr.put(item);
                } else if (count == maxSwitches) {
                    validUntilSecOut[0] = tsUtc;
                }
                count++;
                // The next day is compared against this day's sampled offset.
                prevOffsetMin = offsetMin;
            }
            t += step;
        }
        return arr;
    }

    /**
     * Builds the date payload that syncDate sends: local date string, IMEI, milliseconds, offset
     * in seconds and in minutes, date format, language, country code, zone id and the two-year DST
     * schedule. The zone is the cached system timezone id when one is stored, else the default
     * zone. A JSONException stops filling, and the object is returned with the fields put so far.
     */
    public JSONObject handleCurrDateTimeParam() {
        JSONObject jsonObject = new JSONObject();
        // yyyyMMddHHmmss e.g. 20151106170821
        // 获取当前时间
        long currentTimeMillis = System.currentTimeMillis();
        // 格式化时间
        String currentTimeMillisStr = String.valueOf(currentTimeMillis);
        // The last three digits of the epoch milliseconds are the milliseconds within the second;
        // example: 1446801701123 gives "123", sent as 123.
        String ms = currentTimeMillisStr.substring(currentTimeMillisStr.length() - 3);
        String timezoneCache = (String) VParams.getParam("system_timezone_cache_tagstring", null);
        // TimeZone.getTimeZone returns GMT for an id it does not know, so an unknown cached id
        // yields a zero-offset zone rather than an error.
        TimeZone tz = timezoneCache != null ? TimeZone.getTimeZone(timezoneCache) : TimeZone.getDefault();
        // Locale.US keeps the date digits ASCII whatever the phone locale is.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        dateFormat.setTimeZone(tz);
        try {
            jsonObject.put("date", dateFormat.format(currentTimeMillis));
            jsonObject.put("imei", AppLib.getInstance().phoneMgr.getImei());
            // 添加其他的键值对
            jsonObject.put("ms", Integer.valueOf(ms));
            // Same offset in two units: an eight-hour zone sends time_zone 28800 seconds and
            // base_offset 480 minutes.
            int secOffset = tz.getOffset(currentTimeMillis) / 1000;
            jsonObject.put("time_zone", secOffset);
            jsonObject.put("format", DateFormateConstant.getFull());
            jsonObject.put("lang", LanguageUtils.getAppLanStr());
            jsonObject.put("location", DevnetMgr.getCountryCodeStatic(getContext()));
            jsonObject.put("tz_id", tz.getID());
            int baseOffsetMin = tz.getOffset(currentTimeMillis) / 60000;
            jsonObject.put("base_offset", baseOffsetMin);
            // Format: [{"ts_utc":1711411200,"offset":540},...]
            // ts_utc: second precision (seconds since epoch), offset: minutes from UTC
            long[] validUntilSec = new long[] {0};
            // A zone without DST gives an empty array and leaves validUntilSec at 0, which
            // dst_schedule_valid_until then carries.
            JSONArray scheduleArr = getDstSchedule(tz, 2, validUntilSec);
            jsonObject.put("dst_schedule", scheduleArr);
            jsonObject.put("dst_schedule_valid_until", validUntilSec[0]); // Unix seconds
        } catch (JSONException e) {
            VLog.e(TAG, "", e);
        }
        return jsonObject;
    }

    /**
     * Returns "149" when GlobalConfig.IS_ABROAD_TIMEZONE is false and "na" otherwise; the timezone
     * id and language are read only for the log line.
     */
    private String getChannel() {
        String timeZone = TimeZone.getDefault().getID();
        String language = Locale.getDefault().getLanguage();
        List<String> India = new ArrayList<>();
        India.add("Asia/Pontianak");
        India.add("Asia/Makassar");
        India.add("Asia/Jakarta");
        India.add("Asia/Jayapura");
        India.add("Asia/Karachi");
        India.add("Asia/Dhaka");
        India.add("America/Jamaica");
        String channel = "na";
        if (!GlobalConfig.IS_ABROAD_TIMEZONE) {
            channel = "149"; //国内时区
        }

        VLog.v(TAG,
                     "getChannel 方法取得当前 Channel = " + channel + "，timeId = " + timeZone + "，language = "
                                + language + "，isIndonesia = false");
        return channel;
    }

    /**
     * Downloads IPS data only when supportIpsShow is 1, which queryBaseParams sets when
     * ips_mgr_switch reads "on".
     */
    private void downloadIpsData(Device device) {
        if (device.supportIpsShow == 1) {
            deviceAssistMgr.downloadIpsData(device);
        }
    }

    /**
     * Case-sensitive substring test: "X2S" anywhere in the model matches, "x2s" does not.
     */
    private boolean isX2sModel(Device dev) {
        if (dev.model.contains("X2S")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True only while the current raw device is connected and its connection is not one that
     * isConnectByHicar reports; getFirstPiRideDevice returns null whenever this is true.
     */
    public boolean isConnectDevice() {
        if (null != curConnectDev && curConnectDev.isConnected && !curConnectDev.isConnectByHicar()) {
            return true;
        }
        return false;
    }

    /**
     * When the app moves to the background, disconnects the current device on a worker thread if
     * that device has wifiDefaultClose set to 1. For a networked device getCurConnectDev yields
     * its main device, so the main device is the one disconnected.
     */
    public void appStateFrontToBack() {
        if (isConnectDevice() && getCurConnectDev().wifiDefaultClose == 1) {
            new VRunnable("appStateFrontToBack") {
                @Override
                public void vrun() {
                    deviceDisconnected(getCurConnectDev());
                }
            }.start();
        }
    }

    /**
     * Sends the date command and then the time command; only the time command's fault number
     * decides the log line, and nothing is returned.
     */
    public void synDateTime2Device(Device dev) {
        RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_SET_DATE, null);
        if (RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_SET_TIME, null).faultNo != 0) {
            VLog.v(TAG, "synchro time to device fail.");
        } else {
            VLog.v(TAG, "synchro time to device success.");
        }
    }

    /**
     * Re-runs login after a session timeout and returns 0 or the first blocking fault. Unless
     * onlyLogonDevWifi is set, it needs the phone's WiFi to be on the device and returns -1
     * otherwise. A post-camera device only refreshes base info and playback; others request a
     * session, log in, re-read base info and state, and in the full mode also tell the resource
     * and update managers.
     */
    public int reAuthOnSessionTimeOut(Device dev, int loginLevel, boolean onlyLogonDevWifi) {
        if (!onlyLogonDevWifi) {
            WifiHandler wifiHandler = AppLib.getInstance().phoneMgr.netMgr.wifiHandler;
            if (null == dev || !wifiHandler.isConnected(dev)) {
                return -1;
            }
        }
        dev.loginLevel = loginLevel;
        if (dev.isPostCamDev()) {
            getPostCamDevBaseInfo(dev);
            AppLib.getInstance().liveMgr.queryPlaybackList(dev);
            return 0;
        }
        IOVWifiUtils.getThirdPartyWifi(dev);
        // A failed session request is only logged; the login auth command that follows decides
        // whether the flow goes on.
        if (requestSession(dev) != 0) {
            VLog.v(TAG, "get session failed.");
        }
        RspMsg rsp = RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_LOGIN_AUTH, null);
        if (rsp.faultNo != 0) {
            VLog.v(TAG, "authentication " + "dev failed.");
            if (!onlyLogonDevWifi) {
                // The failure message is sent only in the full mode; a WiFi-only re-login returns
                // the fault number without it.
                notifyMessage(262148, dev);
            }
            return rsp.faultNo;
        }
        if (IOVWifiUtils.isSsidStartsWithIOV(dev)) {
            this.getDevieAuthQuery(dev);
            AppLib.getInstance().devMgr.devDao.update(dev);
        }
        dev.resStatis = new RemoteResStatis();
        int baseInfoRet = getDevBaseInfo(dev);
        if (baseInfoRet != 0) {
            VLog.e(TAG, "get device base info failed.");

            if (!onlyLogonDevWifi) {
                notifyMessage(262148, dev);
            }
            return baseInfoRet;
        }
        getPostpositiveCameraInfo(dev);
        AppLib.getInstance().liveMgr.queryPlaybackList(dev);
        if (dev.getFirstAssociationDev() != null) {
            AppLib.getInstance().liveMgr.queryPlaybackList(dev.getFirstAssociationDev());
        }
        queryRecordStatus(dev);
        if (!onlyLogonDevWifi) {
            AppLib.getInstance().localResMgr.connected(dev);
            AppLib.getInstance().updateMgr.connected(dev);
            getWifiNetWorkInfo(dev);
        }
        if (!VerConstant.isLiteOsPlatform(dev)) {
            AppLib.getInstance().trackMgr.queryTrackTarList(dev);
        }
        AppLib.getInstance().devMgr.notifyMessage(143369, null);
        return 0;
    }

    /**
     * First connection of a newly added device. Each failure stores a UCode in dev.uCode and
     * returns a fault: third-party WiFi, device type, session, then version or base info, then
     * legality. On success the device is added, replacing an equal entry, and is handed to the
     * router service's connectDev.
     */
    public int connectToDevWhenAdd(Device dev) {
        dev.uCode = 0;
        int ret = IOVWifiUtils.getThirdPartyWifi(dev);
        if (ret != 0) {
            dev.uCode = ret;
            return ret;
        }
        ret = initDevGeneralType(dev);
        // -4097 comes from initDevGeneralType when the app runs in Custom_DOD mode and the default
        // api type is not 1.
        if (-4097 == ret) {
            dev.uCode = 131842;
            return ret;
        }
        int sessionRet = requestSession(dev);
        if (sessionRet != 0) {
            VLog.v(TAG, "get session failed.");
            dev.uCode = UCode.DEV_AUTH_OBTAIN_SESSION_FAIL;
            return sessionRet;
        }
        // The login result is not checked here; only the following version or base-info query
        // decides.
        RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_LOGIN_AUTH, null);
        // Api type 1 devices are probed with a version query and the two update queries; every
        // other api type goes through getDevBaseInfo.
        if (dev.devApiType == 1) {
            ret = getVersion(dev).faultNo;
            RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_QUERY_UPDATE_SOURCE, null);
            RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_SEND_GET_UPD_INFO, null);
        } else {
            ret = getDevBaseInfo(dev);
        }
        if (ret != 0) {
            if (ret == ErrCode.DEV_CANNOT_CONNECT_WITH_THIS_APP) {
                VLog.e(TAG, "cannot connect device with this app.");
                dev.uCode = UCode.DEV_CANNOT_CONNECT_WITH_THIS_APP;
                return ErrCode.DEV_CANNOT_CONNECT_WITH_THIS_APP;
            } else {
                VLog.e(TAG, "get device:" + dev.deviceName + " base info failed.");
                dev.uCode = UCode.DEV_AUTH_OBTAIN_BASE_INFO_FAIL;
            }
            return ret;
        }
        if (!dev.isLegal) {
            dev.uCode = UCode.DEV_LEGAL_ERR;
            VLog.e(TAG, "get device:" + dev.deviceName + " isLegal failed.");
            return ErrCode.DEV_LEGAL_ERR;
        }
        getVersion(dev);
        dev.isConnected = false;
        dev.updateAutoDownloadFlag(AppLib.getInstance().configMgr.config.isAutoDownImageOnWifi,
                AppLib.getInstance().configMgr.config.isAutoDownVideoOnWifi);
        // In the car version only one device is kept: every stored device is removed from the
        // database and memory before the new one is added.
        if (GlobalConfig.isCarVersion()) {
            for (Device tmp : deviceList) {
                devDao.deleteDeviceByBSSID(tmp.bssid);
            }
            deviceList.clear();
        }
        addDevice(dev);
        // For a networked device the main device becomes its own current operation device.
        if (dev.isNetworking()) {
            dev.networkingMainDevice().setCurOprDev(dev.networkingMainDevice());
        }
        return DeviceRouterService.getInstance().connectDev(dev, 0, false, true, false);
    }

    /**
     * 登录操作
     *
     * @param dev
     */
    public int connectToDev(Device dev, int loginLevel, boolean isChildDev) {
        // Locks the device object, as connectNetworkingChildDevices and
        // reconnectNetworkingChildDevices also do, so connect attempts on the same device run one
        // at a time.
        synchronized (dev) {
            AppLib.getInstance().fcMgr.updateData("link");
            return DeviceRouterService.getInstance().connectDev(dev, loginLevel, true, true, isChildDev);
        }
    }

    /**
     * 登录并且初始化设备
     */
    public int connectDev(Device dev, int loginLevel, boolean needRequestSession, boolean needGetBaseInfo, boolean isChildDiv) {
        // Post-camera devices skip login entirely and report success.
        if (dev.isPostCamDev()) {
            return 0;
        }
        AppLib.getInstance().fcMgr.updateData("link");
        // Auto-reconnect is re-enabled on every attempt; only the refused-network fault below
        // turns it off again.
        dev.isNeedAutoReConn = true;
        dev.loginLevel = loginLevel;
        dev.uCode = 0;
        // The log downloads are requested before the connected check, so they are requested even
        // when the early return below fires.
        deviceAssistMgr.downloadCameraLogs(dev);
        deviceAssistMgr.download4GLog(dev);
        int ret = 0;
        // A positive loginLevel on an already connected device returns 0 without a new session or
        // login; a level of 0 or below logs in again.
        if (loginLevel > 0 && dev.isConnected) {
            return 0;
        }
        if (needRequestSession) {
            ret = requestSession(dev);
            if (ret != 0) {
                VLog.v(TAG, "get session failed.");
                if (!isChildDiv) {
                    notifyMessage(262148, dev);
                }
                dev.uCode = UCode.DEV_AUTH_OBTAIN_SESSION_FAIL;
                return ret;
            }
        }
        RspMsg rseMsg = RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_LOGIN_AUTH, null);
        if (rseMsg.faultNo != 0) {
            if (rseMsg.faultNo == 1996488784) {
                // 设备拒绝联网，避免循环联网，关闭自动应用联网
                dev.isNeedAutoReConn = false;
            }
            VLog.w(TAG, "auth falied.");
            if (!isChildDiv) {
                notifyMessage(262148, dev);
            }
            dev.uCode = UCode.DEV_AUTH_LOGIN_FAIL;
            return rseMsg.faultNo;
        }
        // The version query result is ignored; its fault does not stop the connect.
        getVersion(dev);
        dev.updateAutoDownloadFlag(AppLib.getInstance().configMgr.config.isAutoDownImageOnWifi,
                AppLib.getInstance().configMgr.config.isAutoDownVideoOnWifi);
        ret = deviceConnected(dev, needGetBaseInfo, isChildDiv);
        return ret;
    }

    /**
     * 登录成功后的流程
     *
     * @param dev 需要重新登录的dev
     * @param needGetBaseInfo 是否需要获取基本信息
     * @return 0成功/其他失败
     */
    private int deviceConnected(Device dev, boolean needGetBaseInfo, boolean isChileDiv) {
        int result = 0;
        // With needGetBaseInfo, a network or wrong-app fault returns at once, a legality failure
        // returns DEV_LEGAL_ERR, and any other base-info fault is only recorded in uCode while the
        // flow goes on.
        if (needGetBaseInfo) {
            result = getDevBaseInfo(dev);
            if (result != 0) {
                if (result == ErrCode.DEV_NOT_CONNECT_NETWORK) {
                    VLog.e(TAG, "not connect device network.");
                    result = ErrCode.DEV_NOT_CONNECT_NETWORK;
                    dev.uCode = UCode.DEV_NOT_CONNECT_NETWORK;
                    return result;
                } else if (result == ErrCode.DEV_CANNOT_CONNECT_WITH_THIS_APP) {
                    VLog.e(TAG, "cannot connect device with this app.");
                    result = ErrCode.DEV_CANNOT_CONNECT_WITH_THIS_APP;
                    dev.uCode = UCode.DEV_CANNOT_CONNECT_WITH_THIS_APP;
                    return result;
                } else {
                    VLog.e(TAG, "get device:" + dev.deviceName + " base info failed.");
                    dev.uCode = UCode.DEV_AUTH_OBTAIN_BASE_INFO_FAIL;
                }
            } else if (!dev.isLegal) {
                result = ErrCode.DEV_LEGAL_ERR;
                dev.uCode = UCode.DEV_LEGAL_ERR;
                return result;
            }
        }

        // Devices whose filtered WiFi head is "wifi_" in any case are refused with 65809 unless
        // their model is in isTUHUAndBaojunDevice's fixed list.
        if ("wifi_".equalsIgnoreCase(dev.filtedWifiHead) && !isTUHUAndBaojunDevice(dev)) {
            result = 65809;
            dev.uCode = 65809;
            VLog.v(TAG, "非途虎、宝骏机型的wifi_头机子限制连接!!!");
            return result;
        }

        // 判断设备是否是易势
        if (IOVWifiUtils.isSsidStartsWithIOV(dev)) {
            // 获取易势权限验证
            result = getDevieAuthQuery(dev);
            if (result != 0) {
                VLog.e(TAG, "get device:" + dev.deviceName + " getDevieAuthQuery failed.");
                dev.uCode = 131329;
                return 131329;
            }
            // 删除含有相同bssid的无效设备
            devDao.deleteDeviceByBSSID(dev.thirdDeviceBssid);
        }
        // 设备能力协商
        if (!deviceCapNegotiation(dev)) {
            VLog.w(TAG, "device Cap Negotiation failed.");
            if (dev.capacity != null) {
                VLog.w(TAG, dev.capacity.toString());
            }
            dev.uCode = UCode.DEV_AUTH_CAPABLE_NEGOTIATION_FAIL;
            // A failed negotiation returns 8193 after logging the capability when present; the
            // device is not marked connected.
            result = 8193;
            return result;
        }
        // The server time becomes lastAccessDate, and the re-sort then moves this device to the
        // front of deviceList.
        dev.lastAccessDate = AppLib.getInstance().userMgr.getServerTime();
        doSortDevs(deviceList);
        // The install-guide flag stays false from here to the end of this method, so readers see
        // it true only after the queries below have been sent.
        updateFishEyeInstallGuideInfoReady(dev, false);
        // isConnected is set only after negotiation succeeds; every earlier return leaves it as it
        // was.
        dev.isConnected = true;
        // Only a networked device keeps its current operation device; others have it cleared.
        if (!dev.isNetworking()) {
            dev.setCurOprDev(null);
        }

        if (IOVWifiUtils.isSsidStartsWithIOV(dev)) {
            RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_GET_AR_STATE, null);
        }
        // 统计用
        dev.resStatis = new RemoteResStatis();
        // 统计摄像头连接数
        StatisticConstant.STATISTIC_COUNT_INFO ddp_connect_annual = StatisticConstant.STATISTIC_COUNT_INFO.CAMERA_CONNECT_COUNT;
        String statisticName = "cameraConnectCount_" + dev.model;
        ddp_connect_annual.setStatisticName(statisticName);
        StatisticCountInfo countInfo = new StatisticCountInfo(ddp_connect_annual);
        AppLib.getInstance().statisticMgr.addStatisticEvent(countInfo);
        // A child device only triggers a refresh message for its parent. Any other device becomes
        // the current device and the only one with isLastLogin true, and firstListener and the
        // per-Context listeners are told before the connect message; the registered state
        // listeners are told later from queryDeviceState.
        if (isChileDiv) {
            notifyMessage(265220, dev.getParentDev());
        } else {
            for (Device oldDev : deviceList) {
                oldDev.isLastLogin = false;
            }
            setCurConnectDev(dev);
            dev.isLastLogin = true;
            if (firstListener != null) {
                firstListener.connected(dev);
            }
            for (IDeviceStateListener curListener : updateListener.values()) {
                curListener.connected(dev);
            }
            notifyMessage(263425, dev);
        }
        setDisplayMode(dev);
        queryBaseParams(dev);
        setLogonInfo(dev);
        getWifiCapacity(dev);
        updateAdasFunction();
        // The slower follow-up work runs on a pool thread, so deviceConnected returns before it
        // finishes; it clears the reset-ssid flag for this bssid, switches AI leave detection off
        // when needed, runs queryDeviceState and tells the activation coordinator.
        VThreadPool.start(new VRunnable("asyn_prepare_data_thread") {
            @Override
            public void vrun() {
                String key = String.format("app_reset_ssid_password%s_tagboolean", dev.bssid);
                VParams.putParam(key, false);
                VParams.putParam("app_first_connect_android10_wifi_vivo_oppo_tagboolean", false);
                autoCloseAiLeaveDetectIfNeeded(dev);
                queryDeviceState(dev, isChileDiv);
                txzActivationCoordinator.onDeviceConnected(dev);
            }
        });
        // For an associated top-level device the stored location decides which camera is operated:
        // layAside 1 picks this device, layAside 2 its slave when the device supports switching.
        // Each is set only when it differs from the pair's current device.
        if (dev.isSupportAssociated() && !isChileDiv) {
            getWifiNetWorkInfo(dev);
            if (dev.isAssociated()) {
                RspMsg relationShiprsp = getAssociatedRelationShip(dev);
                if (relationShiprsp.faultNo == 0) {
                    VLog.v(TAG, "dev.params.layAside = " + dev.params.layAside);
                    if (dev.params.layAside == 1) {
                        if (!dev.getCurConnectDev().equals(dev)) {
                            dev.setCurOprDev(dev);
                        }
                    } else if (dev.params.layAside == 2) {
                        VLog.v(TAG,
                                     "dev.getSlaveDev() != null : " + (dev.getSlaveDev() != null) + ", dev.isSupportSwitch() = "
                                                + dev.isSupportSwitch());
                        if (dev.getSlaveDev() != null && dev.isSupportSwitch()) {
                            if (!dev.getCurConnectDev().equals(dev.getSlaveDev())) {
                                dev.setCurOprDev(dev.getSlaveDev());
                            }
                        }
                    }
                }
            }
        }
        if (DeviceConfigFactory.getConfig(dev).isTwoWayPluggable()) {
            getFrontCameraInfo(dev);
        }
        getPostpositiveCameraInfo(dev);

        queryStateReport(dev);

        if (dev.isSupportPiStore()) {
            piStoreAllSkillQuery(dev);
        }

        updateFishEyeInstallGuideInfoReady(dev, true);
        notifyMessage(263172, dev);
        // The final row update stores what was learned during connect, including the new
        // lastAccessDate.
        devDao.updateByBssid(dev);
        return 0;
    }

    /**
     * Turns a device's aiLeaveDetect off once the leave-car detection beta has ended. It acts only
     * on connected api-type-0 devices and only when the queried value is exactly "on"; a failed
     * query or any other value, null included, leaves the device alone. The cached param becomes
     * "off" only after the save succeeds.
     */
    private void autoCloseAiLeaveDetectIfNeeded(Device dev) {
        if (null == dev || !dev.isConnected || dev.devApiType != 0) {
            return;
        }
        int mode = AppLib.getInstance().devnetMgr.getLeaveCarDetectMode();
        if (!DevnetMgr.isLeaveCarDetectBetaEnded(mode)) {
            return;
        }
        // 查询设备当前 aiLeaveDetect 状态
        JsonRspMsg queryMsg =
                generalQueryParams(dev, new String[] {"aiLeaveDetect"});
        if (queryMsg.faultNo != 0) {
            VLog.w(TAG, "autoCloseAiLeaveDetect: query failed, mode=" + mode
                           + ", faultNo=" + queryMsg.faultNo);
            return;
        }
        JSONObject params = JsonUtils.unpackGeneralRes2Comm(queryMsg.jsonRstData);
        String aiLeaveDetect = params != null ? params.optString("aiLeaveDetect", null) : null;
        if (!"on".equals(aiLeaveDetect)) {
            VLog.d(TAG, "autoCloseAiLeaveDetect: mode=" + mode
                            + ", device aiLeaveDetect=" + aiLeaveDetect + ", no need to close");
            return;
        }
        // 设备当前为开启状态，发送关闭指令
        VLog.d(TAG, "autoCloseAiLeaveDetect: mode=" + mode
                        + ", device aiLeaveDetect is on, send off");
        RspMsg saveMsg = generalSaveParams(dev,
                new GeneralParam.Builder().param("aiLeaveDetect", "off").build());
        if (saveMsg.faultNo == 0) {
            dev.params.aiLeaveDetect = "off";
            VLog.d(TAG, "autoCloseAiLeaveDetect: device aiLeaveDetect closed");
        } else {
            VLog.w(TAG, "autoCloseAiLeaveDetect: save failed, faultNo=" + saveMsg.faultNo);
        }
    }

    /**
     * Queries the ADAS function state, then sends an open command with the current mode flag when
     * adasFunction is non-zero.
     */
    private void updateAdasFunction() {
        HicarCtrlCmd.queryAdasFunction();
        if (HicarAdasMgr.getInstance().adasFunction != 0) {
            HicarCtrlCmd.sendAdasOpen(HicarServiceMgr.isHiCarMode);

        }
    }

    private void updateFishEyeInstallGuideInfoReady(Device device, boolean ready) {
        if (device == null) {
            return;
        }
        device.isFishEyeInstallGuideInfoReady = ready;
        VLog.d(TAG, "install guide info ready: id=" + device.id + ", ready=" + ready);
    }

    /**
     * Runs on the pool thread started by deviceConnected and sends the remaining post-login
     * queries in order. The SIM, traffic, camera and APN queries go to yet another pool thread, so
     * they can interleave with the rest. Registered state listeners hear of the connection here,
     * after most queries, and only for a non-child that is still connected.
     */
    private void queryDeviceState(Device dev, boolean isChileDiv) {
        queryCustomLed(dev);
        devDao.updateLastLoginByBssid(dev);
        getNetDataInfo(dev);
        VThreadPool.start(new VRunnable("asyn_sim_card") {
            @Override
            public void vrun() {
                getSimCardState(dev);
                setSimCardState(dev);
                // showLowPower5Level is written "on" on every connect, and its result is not
                // checked.
                generalSaveParams(dev, new GeneralParam.Builder().param("showLowPower5Level", "on").build());
                getSimCardFlow(dev);
                get4gCameraWorkingStatus(dev);
                getAPN(dev);
                getSimTestResult(dev);
                getApnInfoAndUpdate(dev);
                getApnMode(dev);
            }
        });
        queryDeviceRunTime(dev);
        AppLib.getInstance().liveMgr.liveModeQuery();
        // One playback query per sensor index, each aimed at the device getDevByCamId finds for
        // that index.
        for (int i = 0; i < dev.sensorNum; i++) {
            Device queryPlayBackDev = AppLib.getInstance().devMgr.getDevByCamId(i, dev);
            AppLib.getInstance().liveMgr.queryPlaybackList(queryPlayBackDev);
        }
        if (dev.isNedDownEquipLog()) {
            // 记录仪日志下载
            deviceAssistMgr.downLoadEquipLogs(dev);
        }
        queryRecordStatus(dev);
        queryDeviceTrackInfo(dev);
        // 记录仪硬件功能查询
        RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_GET_MODULE_STATE, null);
        if (!VerConstant.isLiteOsPlatform(dev)) {
            getDevTestDate(dev);
        }
        if (!VerConstant.isLiteOsPlatform(dev)) {
            queryGpsAndGsensorRefresh(dev);
        }
        // The parking event list is cleared only after it was fetched; a failed clear is retried
        // once and the retry's result is ignored.
        RspMsg rspMsg = getDevParkingEventList(dev);
        if (0 == rspMsg.faultNo) {
            rspMsg = clearDevParkingEventList(dev);
            if (0 != rspMsg.faultNo) {
                clearDevParkingEventList(dev);
            }
        }
        // 查询ACC连接模式
        isConnectACC(dev);
        // 查询GPS模块状态（运动轨迹）
        AppLib.getInstance().trackMgr.queryGpsState(dev);
        // 校准GPS星历
        if (!VerConstant.isLiteOsPlatform(dev)) {
            synGpsStarAlmanac(dev);
        }
        if (!isChileDiv) {
            if (dev.isConnected) {
                // Each listener runs in its own try block, so a failing listener is logged and the
                // others are still called.
                for (IDeviceStateListener l : devStateListeners) {
                    try {
                        l.connected(dev);
                    } catch (Exception e) {
                        VLog.e(TAG, "============Must repair==================" + l.getClass().getSimpleName()
                                + " IDeviceStateListener.connected()\n" + dev, e);
                    }
                }
            }
        }

        // For a child of an associated pair the relationship is re-read first, so the reset check
        // below sees fresh layAside and relationShip values.
        if (dev.isAssociaChildSelf()) {
            VLog.d(TAG, "dev.isAssociaChildSelf():" + dev.isAssociaChildSelf() + "  checkDeviceIsReset():" + checkDeviceIsReset());
            getAssociatedRelationShip(dev);
            if (checkDeviceIsReset()) {
                checkFrontandRelationship();
            }
        }

        AppLib.getInstance().devMgr.setChannel(dev);
        AppLib.getInstance().devMgr.queryPiLinkInfo(dev);
        queryDevicePositionS(dev);
        getRemoteStorageStatis(dev);

        //打开公英制开关
        synUnit2Device(dev);
    }

    /**
     * Applies the stored front-camera choice to the current pair. If every device in the pair
     * matches the fixed model, it looks up the stored main device and posts a message when the
     * current device is not that main; for other models it writes front and back locations to the
     * pair. Nothing happens when the stored sets do not name this pair.
     */
    public void checkFrontandRelationship() {
        VLog.d(TAG, "checkFrontandRelationship");
        Set<String> sets = (Set<String>) VParams.getParam("associated_device_front_tagset", new HashSet<>());
        List<Device> waitSetDevs = getDoubleDevs();
        Device frontDevice = getDeviceFromSets(waitSetDevs, sets);
        if (frontDevice == null) {
            return;
        }
        VLog.v(TAG, frontDevice.model + "  frontDevice.bssid:" + frontDevice.bssid);
        String model = "BelteTix M6Plus";
        boolean isAllM6p = judgeDevsIsAllType(model, waitSetDevs);

        if (isAllM6p) {
            Set<String> sonSets = (Set<String>) VParams.getParam("associated_device_main_tagset", new HashSet<>());
            Device mainDevice = getDeviceFromSets(waitSetDevs, sonSets);
            if (mainDevice == null) {
                return;
            }
            if (!curConnectDev.bssid.equals(mainDevice.bssid)) {
                notifyMessage(265477, null);
            }
        } else {
            VLog.d(TAG, "setDeviceLocation");
            setDeviceLocation(waitSetDevs, frontDevice);
        }
    }

    /**
     * Compares each device's normalized model with targeType; an empty list gives true.
     */
    public boolean judgeDevsIsAllType(String targeType, List<Device> devs) {
        for (Device dev : devs) {
            String model = VerConstant.modeMatchMethod(dev.model);
            if (!targeType.equals(model)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Finds which device of the current pair a stored set names. Keys are "current/first
     * associated" and "first associated/current" bssids, the first key is tried first, and the
     * bssid before the slash picks the device from devs. Example: current B1 with associate B2; a
     * set holding "B2/B1" selects the device whose bssid is B2. Returns null when neither key is
     * present or no device matches.
     */
    public Device getDeviceFromSets(List<Device> devs, Set<String> sets) {
        String arg1 = curConnectDev.bssid + "/" + curConnectDev.getFirstAssociationDev().bssid;
        String arg2 = curConnectDev.getFirstAssociationDev().bssid + "/" + curConnectDev.bssid;
        if (sets.contains(arg1) || sets.contains(arg2)) {
            String bssid = null;
            if (sets.contains(arg1)) {
                bssid = arg1.substring(0, arg1.indexOf("/"));
            } else {
                if (sets.contains(arg2)) {
                    bssid = arg2.substring(0, arg2.indexOf("/"));

                }
            }
            Device result = null;
            for (Device dev : devs) {
                if (dev.bssid.equals(bssid)) {
                    result = dev;
                    break;
                }
            }
            return result;
        }
        return null;

    }

    /**
     * Retries reboot once for each device that reports a fault, and always returns true.
     */
    private boolean setDeviceReboot(List<Device> waitlist) {
        for (Device dev : waitlist) {
            RspMsg rspMsg = reBootCamera(dev);
            if (rspMsg.faultNo != 0) {
                rspMsg = reBootCamera(dev);
            }
        }

        return true;
    }

    /**
     * Writes "forward" to the front device and "backside" to every other device through the
     * general save command, and records the front device on success. The first failed write
     * returns false, leaving earlier devices with their new location and curFrontDev unchanged; a
     * null front device or an empty list returns false with nothing sent.
     */
    public boolean setDeviceLocation(List<Device> waitDevs, Device frontDevice) {
        if (frontDevice == null || waitDevs == null || waitDevs.size() == 0) {
            return false;
        }
        for (Device dev : waitDevs) {
            String position = "";
            if (frontDevice.equals(dev)) {
                position = "forward";
            } else {
                position = "backside";
            }
            RspMsg rspMsg = setAssFrontOrBackCarmera(dev, position);
            if (rspMsg.faultNo != 0) {
                return false;
            }
        }
        setCurFrontDev(frontDevice);
        return true;
    }

    /**
     * Writes "master" to mainDevice and "slave" to every other device of deviceList, then adds the
     * main device's bssid to the stored main set. A failed write returns false at once and the set
     * is not updated; the arguments are only checked for null or empty.
     */
    public boolean setDevicerRelationship(List<Device> waitDevs, Device mainDevice) {
        if (mainDevice == null || waitDevs == null || waitDevs.size() == 0) {
            return false;
        }
        for (Device dev : deviceList) {
            String relationship = "";
            if (mainDevice.equals(dev)) {
                relationship = "master";
            } else {
                relationship = "slave";
            }
            RspMsg rspMsg = setAssMianOrAttachCarmera(dev, relationship);
            if (rspMsg.faultNo != 0) {
                return false;
            }
        }
        Set<String> sets = (Set<String>) VParams.getParam("associated_device_main_tagset", null);
        if (sets == null) {
            sets = new HashSet<>();
        }
        String bssid = mainDevice.bssid;
        sets.add(bssid);
        VLog.v(TAG, "sets:" + sets.toString());
        VParams.putParam("associated_device_main_tagset", sets);

        return true;
    }

    /**
     * Position of dev in deviceList, or 0 when it is absent, which is the same answer as for the
     * first device.
     */
    public int getDeviceIndexForDevs(Device dev) {
        int index = 0;
        for (int i = 0; i < getDevs().size(); i++) {
            Device d = deviceList.get(i);
            if (d.equals(dev)) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Fills dev.params and several device flags from one general query with many keys, for api
     * type 0 only; a failed query changes nothing. String values become codes through
     * turnString2Int with the paired arrays, for example image_quality "middle" becomes 1 and
     * video_codec "h264" becomes 2. An api_state_report string is wrapped under the state-report
     * command name and handled as a pushed state report.
     */
    public void queryBaseParams(Device dev) {
        if (dev.devApiType != 0) {
            return;
        }
        JsonRspMsg rspMsg = generalQueryParams(dev, new String[] {"image_quality", "video_download_mode", "tar_download_mode", "video_codec",
                "record_resolution", "event_before_time", "event_after_time", "wdr_enable", "mic_switch", "display_mode", "supportOneKeyReport",
                "supportCloudAlbum", "auto_upload", "api_state_report", "ips_mgr_switch", "ai_algorithm_sensitivity", "adas_type",
                "start_sound_switch", "osd_switch", "emervideo_upload", "parking_opt", "parking_duratin_opt", "4g_hotspot_switch",
                "support_4gnet_test", "4g_reset_support", "gsensor_mode_100level", "gsensor_mode_parking_100level", "setting_support",
                "playback_support", "playback_stop_rec", "power_guard_value", "lowPowerVoltage", "lowPowerVoltageOp", "gsensor_orient",
                "radar_mode"});
        if (rspMsg.faultNo != 0) {
            return;
        }
        JSONObject rspJsonObject = JsonUtils.unpackGeneralRes2Comm(rspMsg.jsonRstData);
        VLog.v(TAG, "queryBaseParams" + rspJsonObject.toString());
        // 图像质量
        DeviceParamInfo paramsInfo = dev.params;
        paramsInfo.graphicQC = JsonUtils.turnString2Int(rspJsonObject, "image_quality", new String[] {"high", "middle", "low"},
                new int[] {0, 1, 2});

        paramsInfo.video_download_mode = JsonUtils.turnString2Int(rspJsonObject, "video_download_mode",
                new String[] {"na", "single", "cut"}, new int[] {0, 1, 2});

        paramsInfo.tar_download_mode = JsonUtils.turnString2Int(rspJsonObject, "tar_download_mode",
                new String[] {"na", "single", "tgz", "privateformat"}, new int[] {0, 1, 2, 3});

        paramsInfo.video_codec = JsonUtils.turnString2Int(rspJsonObject, "video_codec", new String[] {"na", "h265", "h264"},
                new int[] {0, 1, 2});
        dev.supportOneKeyReport = JsonUtils.turnString2Int(rspJsonObject, "supportOneKeyReport", new String[] {"0", "1", "2"}, new int[] {0, 1, 2});

        // auto_upload sets cloudAlbumMode only when present. A mode of 0 marks cloud album
        // unsupported (2) unless it was already 1, and any other mode marks it supported.
        if (!rspJsonObject.isNull("auto_upload")) {
            paramsInfo.cloudAlbumMode = JsonUtils.turnString2Int(rspJsonObject, "auto_upload", new String[] {"na", "on", "off"}, new int[] {0, 1, 2});
        }
        if (paramsInfo.cloudAlbumMode == 0) {
            if (dev.supportCloudAlbum != 1) {
                dev.supportCloudAlbum = 2;
            }
        } else {
            dev.supportCloudAlbum = 1;
        }
        dev.settingSupport = JsonUtils.turnString2Int(rspJsonObject, "setting_support", new String[] {"na", "on", "off"}, new int[] {0, 1, 2});
        dev.playbackSupport = JsonUtils.turnString2Int(rspJsonObject, "playback_support", new String[] {"na", "on", "off"}, new int[] {0, 1, 2});
        dev.playbackStopRec = JsonUtils.turnString2Int(rspJsonObject, "playback_stop_rec", new String[] {"na", "on", "off"}, new int[] {0, 1, 2});
        paramsInfo.setQueryQuality(rspJsonObject.optString("record_resolution"));
        paramsInfo.eventBefore = rspJsonObject.optInt("event_before_time");
        paramsInfo.eventAfter = rspJsonObject.optInt("event_after_time");
        paramsInfo.isOpenMIC = JsonUtils.turn2Boolean(rspJsonObject, "mic_switch", "on");
        paramsInfo.displayMode = rspJsonObject.optInt("display_mode");
        dev.supportIpsShow = JsonUtils.turnString2Int(rspJsonObject, "ips_mgr_switch", new String[] {"na", "on", "off"}, new int[] {0, 1, 2});
        // "off" maps to 0, "low" to 1, "high" to 2 and "na" to -1, as the settings views send them.
        paramsInfo.aiAlgorithmSensitivity = JsonUtils.turnString2Int(rspJsonObject, "ai_algorithm_sensitivity", new String[] {"na", "off", "low", "high"},
                new int[] {-1, 0, 1, 2});
        paramsInfo.bootSound = JsonUtils.turnString2Int(rspJsonObject, "start_sound_switch", new String[] {"na", "on", "off"}, new int[] {0, 1, 2});
        paramsInfo.videoOsd = JsonUtils.turnString2Int(rspJsonObject, "osd_switch", new String[] {"na", "on", "off"}, new int[] {0, 1, 2});
        paramsInfo.pushVideo = JsonUtils.turnString2Int(rspJsonObject, "emervideo_upload", new String[] {"na", "on", "off"}, new int[] {0, 1, 2});
        // Each list is cleared and refilled under its own lock, so code reading the list while
        // holding the same lock never sees it half filled.
        synchronized (paramsInfo.supportParkingMode) {
            parseJSONArray2StringList(rspJsonObject.optString("parking_opt"), paramsInfo.supportParkingMode);
        }
        synchronized (paramsInfo.supportParkingDuration) {
            parseJSONArray2StringList(rspJsonObject.optString("parking_duratin_opt"), paramsInfo.supportParkingDuration);
        }

        // Unlike the other switches, this maps "on" to 1, "off" to 0 and "na" to -1, the same
        // values switchHotspot caches.
        paramsInfo.hotspotSwitch = JsonUtils.turnString2Int(rspJsonObject, "4g_hotspot_switch", new String[] {"na", "on", "off"}, new int[] {-1, 1, 0});
        paramsInfo.support4GNetTest = JsonUtils.turn2Boolean(rspJsonObject, "support_4gnet_test", "on");
        paramsInfo.support4GReset = JsonUtils.turn2Boolean(rspJsonObject, "4g_reset_support", "on");
        // Missing keys give -1 here rather than 0.
        paramsInfo.gSensor100Level = rspJsonObject.optInt("gsensor_mode_100level", -1);
        paramsInfo.gSensorParking100Level = rspJsonObject.optInt("gsensor_mode_parking_100level", -1);
        paramsInfo.radarMode = rspJsonObject.optInt("radar_mode", -1);
        // The orientation is applied without writing the database; a change still posts the
        // orientation message.
        updateFishEyeOrientation(dev, rspJsonObject.optInt("gsensor_orient", 0), false);
        String warnValue = rspJsonObject.optString("power_guard_value");
        // Named levels map to codes (high 0, mid 1, low 2, na -1); any other string is read as a
        // number, so "11.8" becomes 11.8.
        if (!StringUtils.isEmpty(warnValue)) {
            paramsInfo.powerGuardValue = JsonUtils.turnString2Int(rspJsonObject, "power_guard_value", new String[] {"high", "mid", "low", "na"},
                    new int[] {0, 1, 2, -1});
            if (!warnValue.equals("high") && !warnValue.equals("mid") && !warnValue.equals("low") && !warnValue.equals("na")) {
                paramsInfo.powerGuardValue = Float.valueOf(warnValue);
            }

        }
        paramsInfo.lowPowerVoltage = rspJsonObject.optString("lowPowerVoltage", "");
        paramsInfo.lowPowerVoltageOp = rspJsonObject.optString("lowPowerVoltageOp", "");
        // The first time a device reports 4G net test support, its per-device
        // device_never_show_change_test_4g value goes from 0 to 1.
        if (paramsInfo.support4GNetTest) {
            int ishow = (Integer) VParams.getParam(VParams.getDeviceIntParams(dev.devUuid, "device_never_show_change_test_4g"), Integer.valueOf(0));
            if (ishow == 0) {
                VParams.putParam(VParams.getDeviceIntParams(dev.devUuid, "device_never_show_change_test_4g"), 1);
            }
        }
        try {
            String stateReportStr = rspJsonObject.optString("api_state_report");
            if (!StringUtils.isEmpty(stateReportStr)) {
                JSONObject stateReport = new JSONObject();
                JSONObject stateReportJson = new JSONObject(stateReportStr);
                stateReport.put(AbsApi.API_StateReport.cmdName, stateReportJson);
                stateReportChange(dev, stateReport);
            }
        } catch (JSONException e) {
            VLog.e(TAG, e.toString());
        }

        VLog.v(TAG, "queryBaseParams:" + rspJsonObject.toString());
    }

    public void queryDeviceAbility(Device dev) {
        RemoteOptor.synSendCtrlCmd(dev, AbsApi.API_QUERYCAMERAABILITY, null);
    }

    /**
     * Fills the device's logon info with the phone model, IMEI and current time, leaves the
     * position empty and sends it; the result is only logged.
     */
    public void setLogonInfo(Device dev) {
        LogonInfo logonInfo = dev.logonInfo;
        logonInfo.devName = AppLib.getInstance().phoneMgr.getModelName();
        logonInfo.imei = AppLib.getInstance().phoneMgr.getImei();
        logonInfo.logonTime = TimeUtils.formatFull(System.currentTimeMillis(), true);
        logonInfo.logonPostion = "";
        RspMsg msg = RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_SEND_LOGON_INFO, logonInfo);
        if (msg.faultNo != 0) {
            VLog.v(TAG, "send logon info to device fail.");
        } else {
            VLog.v(TAG, "send logon info to device success.");
        }
    }

    /**
     * Returns the cached list once one was fetched, else asks the device. The first entry of the
     * reply is removed before caching; a failure or empty payload returns null and caches nothing,
     * so the next call asks again.
     */
    public List<LogonInfo> getLogonInfos(Device dev) {
        if (dev.logonInfos != null) {
            return dev.logonInfos;
        }
        RspMsg msg = RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_GetLogonInfo, null);
        if (msg.faultNo != 0 || msg.cusObj == null) {
            VLog.v(TAG, "get logon info to device fail.");
            return null;
        }
        VLog.v(TAG, "get logon info to device success.");
        List<LogonInfo> logonInfos = (List<LogonInfo>) msg.cusObj;
        if (logonInfos.size() > 0) {
            logonInfos.remove(0);
        }
        dev.logonInfos = logonInfos;
        return logonInfos;
    }

    /**
     * Asynchronous request with an empty body; this method does not handle any reply.
     */
    public void getPiLinkTable(Device dev) {
        JSONObject jsonObject = new JSONObject();
        RemoteOptor.asynSendCtrlCmd(dev, AbsApi.API_GetPiLinkTable, jsonObject);
    }

    /**
     * Applies a PiLink table and reconnects the main device's networking children. isInvoked and
     * the synchronized invoke let the reconnect start at most once per call, even when the
     * callback fires for several devices or from several threads.
     */
    public void getPiLinkTableWifi(Device dev, JSONObject jsonObject) {
        getPiLinkTable(dev, jsonObject, new ResultAction<Device>() {
            private boolean isInvoked = false;

            @Override
            public synchronized void invoke(@Nullable Device result) {
                if (isInvoked) {
                    return;
                }
                isInvoked = true;
                reconnectNetworkingChildDevices(dev.networkingMainDevice());
            }
        });
    }

    /**
     * 获取PiLinkTable信息
     * 
     * @param dev
     * @param callback 回调符合条件的绑定设备
     */
    public void getPiLinkTable(final Device dev, JSONObject jsonObject, ResultAction<Device> callback) {
        // Stores the table's main MAC and child MACs on dev; a non-main networked device also
        // drops its SIM identity. The row is written before the table is acted on.
        ApiGetPiLinkTable piLinkTable = new Gson().fromJson(jsonObject.toString(), ApiGetPiLinkTable.class);
        dev.hNetworkingBleMac = piLinkTable.getH();
        dev.sNetworkingBleMac = piLinkTable.getS();
        if (dev.isNetworking() && !dev.isMainNetworking()) {
            VLog.v(TAG, "getPiLinkTable clear slave sim identity, dev=" + dev.getName());
            dev.clearSimIdentity();
        }

        // 更新数据库
        devDao.update(dev);

        List<Device> deviceList = getDevs();
        Map<String, Device> stringDeviceArrayMap = new androidx.collection.ArrayMap<>();


        // Maps BLE MAC to device over deviceList; when two devices share a MAC, the later one
        // wins.
        for (Device device : deviceList) {
            stringDeviceArrayMap.put(device.bleMac, device);
        }

        // 如果设备是主设备，则追加连接返回结果里面的从设备
        if (dev.isMainNetworking()) {
            // For each child MAC: an unknown MAC gets a placeholder device passed to the callback
            // on a new thread; a known child in status 1 unbinds the whole group; a child without
            // a main MAC is skipped; a child bound to another main unbinds this device. Otherwise
            // other mains that also list the child are unbound, and the child is passed on, marked
            // status 3 first if not BLE-connected.
            for (String s : dev.sNetworkingBleMac) {
                if (stringDeviceArrayMap.get(s) == null) {
                    new VRunnable("connect_sNetworkingBleMac" + s) {
                        @Override
                        public void vrun() {
                            Device device = new Device();
                            device.bleMac = s;
                            device.guideApp = 1;
                            device.statusNetworking = 3;
                            callback.invoke(device);
                        }
                    }.start();
                    continue;
                }
                if (stringDeviceArrayMap.get(s).statusNetworking == 1) {
                    VLog.v(TAG, "else if (stringDeviceArrayMap.get(s).statusNetworking == 1)");
                    unbindPiLinkS(dev, false);
                    continue;
                }
                if (StringUtils.isEmpty(stringDeviceArrayMap.get(s).hNetworkingBleMac)) {
                    VLog.v(TAG, "StringUtils.isEmpty(targetDev.hNetworkingBleMac)");
                    continue;
                }
                if (!stringDeviceArrayMap.get(s).hNetworkingBleMac.equals(dev.hNetworkingBleMac)) {
                    handleUnbindPiLink(dev);
                    AppLib.getInstance().devMgr.notifyMessage(265490, dev);
                    continue;
                }
                for (Device device : deviceList) {
                    if (device.isMainNetworking() && device.sNetworkingBleMac.contains(stringDeviceArrayMap.get(s).bleMac) && !device.equals(dev)) {
                        handleUnbindPiLink(device);
                        AppLib.getInstance().devMgr.notifyMessage(265490, device);

                    }
                }
                if (!stringDeviceArrayMap.get(s).isConnectedBle) {
                    stringDeviceArrayMap.get(s).guideApp = 1;
                    stringDeviceArrayMap.get(s).statusNetworking = 3;
                }
                callback.invoke(stringDeviceArrayMap.get(s));
            }
        } else {
            // 如果设备是从设备，则获取到对应的主设备
            if (null != dev.sNetworkingBleMac && dev.sNetworkingBleMac.size() > 0) {
                // A non-main device acts only when its table lists children. A main MAC missing
                // from deviceList is looked for in the BLE scan results on a new thread, and a
                // placeholder is passed on only when it was scanned; otherwise, and when the known
                // main is in status 1, the whole group is unbound.
                if (!StringUtils.isEmpty(dev.hNetworkingBleMac) && !stringDeviceArrayMap.containsKey(dev.hNetworkingBleMac)) {
                    new VRunnable("connect_hNetworkingBleMac" + dev.hNetworkingBleMac) {
                        @Override
                        public void vrun() {
                            boolean isRecheck = true;
                            for (BleDevice bleDevice : scanResultList) {
                                if (bleDevice.getMac().equals(dev.hNetworkingBleMac)) {
                                    Device device = new Device();
                                    device.bleMac = dev.hNetworkingBleMac;
                                    device.guideApp = 1;
                                    device.statusNetworking = 3;
                                    callback.invoke(device);
                                    isRecheck = false;
                                    break;
                                }
                            }
                            if (isRecheck) {
                                unbindPiLinkS(dev, false);
                            }
                        }
                    }.start();
                } else if (!StringUtils.isEmpty(dev.hNetworkingBleMac) && stringDeviceArrayMap.get(dev.hNetworkingBleMac).statusNetworking == 1) {
                    VLog.v(TAG, " else if (!StringUtils.isEmpty(device.hNetworkingBleMac) &&\n" + "                    stringDeviceArrayMap.get"
                            + "(device.hNetworkingBleMac).statusNetworking == 1)");
                    unbindPiLinkS(dev, false);
                } else {
                    // The known main device is passed on; when it is not BLE-connected it is first
                    // marked status 3 and given this device's MAC lists.
                    Device da = stringDeviceArrayMap.get(dev.hNetworkingBleMac);
                    if (!stringDeviceArrayMap.get(dev.hNetworkingBleMac).isConnectedBle) {
                        da.guideApp = 1;
                        da.statusNetworking = 3;
                        da.hNetworkingBleMac = dev.hNetworkingBleMac;
                        da.sNetworkingBleMac = dev.sNetworkingBleMac;
                    }
                    callback.invoke(da);
                }

            }
        }
        // 通知UI界面刷新
        AppLib.getInstance().devMgr.notifyMessage(143432, this);
    }

    /**
     * 查询 PiLink 信息
     * 
     * @param dev
     */
    public void queryPiLinkInfo(Device dev) {
        JSONObject jsonObject = new JSONObject();
        RemoteOptor.asynSendCtrlCmd(dev, AbsApi.API_QueryPiLinkInfo, jsonObject);
    }

    /**
     * 取消绑定真人
     * 
     * @param dev
     */
    private void unbindPiLink(final Device dev) {
        // Sends the unbind command with the device's child MAC list. When that list is null or
        // empty, the device's own BLE MAC is used, and that one-entry list is stored back on dev.
        JsonObject jsonObject = new JsonObject();
        Gson gson = GsonUtils.getGson();
        if (CollectionUtils.isNullOrEmpty(dev.sNetworkingBleMac)) {
            dev.sNetworkingBleMac = new ArrayList<>();
            dev.sNetworkingBleMac.add(dev.bleMac);
        }
        jsonObject.add("btmac", gson.toJsonTree(dev.sNetworkingBleMac));
        try {
            JSONObject jsonObjects = new JSONObject(gson.toJson(jsonObject));
            RemoteOptor.asynSendCtrlCmd(dev, AbsApi.API_UnbindPiLink, jsonObjects);
        } catch (JSONException e) {
            VLog.e(TAG, e.toString());
        }
    }

    public void openWifi(Device dev) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("key", "switch");
            jsonObject.put("value", "on");
        } catch (JSONException e) {
            VLog.e(TAG, e.toString());
        }
        RemoteOptor.asynSendCtrlCmd(dev, AbsApi.API_SetWifiSwitch, jsonObject);
    }

    public void getWifiIp(Device dev) {
        JSONObject jsonObject = new JSONObject();
        RemoteOptor.asynSendCtrlCmd(dev, AbsApi.API_GetWifiIp, jsonObject);
    }

    public void queryWifiSsidPwd(Device dev) {
        JSONObject jsonObject = new JSONObject();
        RemoteOptor.asynSendCtrlCmd(dev, AbsApi.API_QueryWifiSsidPwd, jsonObject);

    }

    public void queryResolution(Device dev) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("res", 1);
            RemoteOptor.asynSendCtrlCmd(dev, AbsApi.API_QueryAbility, jsonObject);
        } catch (JSONException e) {
            VLog.v(TAG, e.toString());
        }
    }

    /**
     * 查询设备方位
     * 
     * @param device
     */
    public void queryDevicePosition(Device device) {
        VLog.d("dev_pos", "queryDevicePosition，device = " + device.getName());
        RemoteOptor.asynSendCtrlCmd(device, AbsApi.API_GetPiLinkLabel, new JSONObject());
    }

    /**
     * 查询与该设备绑定的主从设备的方位
     * 
     * @param device 为空则不处理
     */
    public void queryDevicePositionS(@Nullable Device device) {
        if (null == device) {
            VLog.d("dev_pos", "queryDevicePositionS，设备为空，请检查");
            return;
        }
        // A stored device matches when it is this device's main, by MAC, or one of its children;
        // the device itself is queried only if its own MAC is in those lists.
        List<Device> deviceList = getDevs();
        for (Device device2 : deviceList) {
            if ((!StringUtils.isEmpty(device.hNetworkingBleMac) && device.hNetworkingBleMac.equals(device2.bleMac))
                    || (null != device.sNetworkingBleMac && device.sNetworkingBleMac.contains(device2.bleMac))) {
                queryDevicePosition(device2);
            }
        }
    }

    /**
     * 更新某从设备方位信息
     * 
     * @param dev
     * @param jsonObject
     */
    public void positionLabelChange(Device dev, JSONObject jsonObject) {
        // Keeps the reported label only for a networked device and stores 0 for others, stores the
        // hide flag, and posts a position update event. Any exception is logged and swallowed.
        try {
            int devL = jsonObject.optInt("label");
            dev.params.positionLabel = dev.isNetworking() ? devL : 0;
            dev.params.positionHide = jsonObject.optInt("hide");
            VLog.d("dev_pos", "查询到设备 " + dev.getName() + " 的 label 为 " + devL);
            LiveEventBusUtils.post("device_position_update");
        } catch (Exception e) {
            VLog.e("dev_pos", e.toString());
        }
    }

    /**
     * 设置设备状态
     * 
     * @param dev
     * @param key
     * @param value
     */
    public void ctrlState(Device dev, String key, String value) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("key", key);
            jsonObject.put("value", value);
            RemoteOptor.asynSendCtrlCmd(dev, AbsApi.API_CtrlState, jsonObject);
        } catch (JSONException e) {
            VLog.v(TAG, e.toString());
        }
    }

    /**
     * Parses the object under the state-report command name into a StateReport. On success it is
     * stored, rideMode is taken from its type and an event is posted; a missing key or parse error
     * is logged and nothing changes.
     */
    public void stateReportChange(Device dev, JSONObject jsonObject) {
        StateReport dataStr = null;
        try {
            dataStr = new com.google.gson.Gson().fromJson(jsonObject.getJSONObject(AbsApi.API_StateReport.cmdName).toString(), StateReport.class);
        } catch (Exception e) {
            VLog.e(TAG, e.toString());
        }
        if (null != dataStr) {

            dev.params.stateReport = dataStr;
            dev.rideMode = dataStr.getType();
            LiveEventBusUtils.postEvent("device_state_report", StateReport.class, dataStr);
        }
    }

    /**
     * Tells the networking main device and then each child whether preview is on: 1 sends "on" and
     * any other value "off". Devices that VerConstant.isMStarDevice accepts are skipped; the sends
     * run on a worker thread and only the last response is logged.
     */
    public void sendPreViewStatus(Device dev, int preViewStatus) {
        if (VerConstant.isMStarDevice(dev)) {
            return;
        }
        new VRunnable("set_preview_status") {
            @Override
            public void vrun() {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("switch", preViewStatus == 1 ? "on" : "off");
                    RspMsg rspMsg = RemoteOptor.synSendCtrlCmd(dev.networkingMainDevice(), AbsApi.NOTIFICATION_CAM_PREVIEW_STATUS, jsonObject);
                    for (Device curDev : dev.networkingChildDevice()) {
                        rspMsg = RemoteOptor.synSendCtrlCmd(curDev, AbsApi.NOTIFICATION_CAM_PREVIEW_STATUS, jsonObject);
                    }
                    VLog.v(DeviceService.this.TAG, "set_preview_status:" + rspMsg.toString());
                } catch (Exception e) {
                    VLog.v(DeviceService.this.TAG, e.getMessage());
                }

            }
        }.start();
    }

    public void setGpsReport(Device device, boolean isOpenGps) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("key", "switch");
            if (isOpenGps) {
                jsonObject.put("value", "on");
            } else {
                jsonObject.put("value", "off");
            }
            RemoteOptor.asynSendCtrlCmd(device, AbsApi.API_GpsReport, jsonObject);
        } catch (JSONException e) {
            VLog.v(TAG, e.toString());
        }
    }

    /**
     * Sends the phone IMEI and the device's guideApp value asynchronously.
     */
    public void queryQueryGuide(Device dev) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("imei", AppLib.getInstance().phoneMgr.getImei());
            jsonObject.put("guide", dev.guideApp);
            RemoteOptor.asynSendCtrlCmd(dev, AbsApi.API_QueryGuide, jsonObject);
        } catch (JSONException e) {
            VLog.v(TAG, e.toString());
        }
    }

    /**
     * Sends the payload from handleCurrDateTimeParam asynchronously.
     */
    public void syncDate(Device dev) {
        RemoteOptor.asynSendCtrlCmd(dev, AbsApi.API_SyncDate, handleCurrDateTimeParam());
    }

    /**
     * The channel is "149" or "na" as getChannel decides.
     */
    public void setChannel(Device dev) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("channel", getChannel());
            RemoteOptor.asynSendCtrlCmd(dev, AbsApi.API_SetWifiChannel, jsonObject);
        } catch (JSONException e) {
            VLog.v(TAG, e.toString());
        }
    }

    /**
     * display_mode is set to 0 only in full-screen mode; otherwise nothing is sent.
     */
    private void setDisplayMode(Device dev) {
        if (PhoneMgr.IS_FULL_SCREEN) {
            GeneralParam generalParam = new GeneralParam();
            generalParam.intParam.put("display_mode", 0);
            generalSaveParams(dev, generalParam);
        }
    }

    /**
     * 主设备获取子设备的IP，并连接至子设备
     * 
     * @param device
     */
    public void subDeviceConnect(Device device, JSONObject jsonObject) {
        // The payload is parsed into a DeviceResponse; without a sub-device list nothing is
        // connected.
        Gson gson = new Gson();
        Type type = new TypeToken<DeviceResponse>() {
        }.getType();
        DeviceResponse deviceResponse = gson.fromJson(jsonObject.toString(), type);
        if (deviceResponse == null || deviceResponse.getSubDevice() == null) {
            return;
        }
        List<DeviceResponse.SubDevice> subDevices = deviceResponse.getSubDevice();
        for (Device subDevice : device.networkingChildDevice()) {
            // Each child gets the IP of the entry whose btmac matches its bleMac, and is then
            // connected.
            for (DeviceResponse.SubDevice item : subDevices) {
                if (subDevice.bleMac != null && item != null && subDevice.bleMac.equals(item.getBtmac())) {
                    subDevice.setIpAddr(item.getIp());
                    AppLib.getInstance().devMgr.connectToDev(subDevice, device.loginLevel, true);
                    break;
                }
            }
        }
    }

    /**
     * 主设备获取子设备的IP
     *
     * @param device
     */
    public void querySubDeviceIp(Device device) {
        // Sends the query synchronously and ignores the response.
        JSONObject jsonObject = new JSONObject();
        RemoteOptor.synSendCtrlCmd(device, AbsApi.API_QuerySubDeviceIp, jsonObject);
    }

    /**
     * 处理主设备返回的子设备IP
     * 
     * @param device
     */
    public void querySubDeviceIp(Device device, JSONObject jsonObject) {
        // Gives each known networking child the IP its btmac maps to. An unknown btmac creates a
        // new device with that IP and MAC, status 3 and the main device's MAC lists, and runs the
        // full add flow for it synchronously, one entry after another.
        Gson gson = new Gson();
        Type type = new TypeToken<DeviceResponse>() {
        }.getType();
        DeviceResponse deviceResponse = gson.fromJson(jsonObject.toString(), type);
        if (deviceResponse == null || deviceResponse.getSubDevice() == null) {
            return;
        }
        List<DeviceResponse.SubDevice> subDevices = deviceResponse.getSubDevice();
        List<Device> chileDevices = device.networkingChildDevice();
        Map<String, Device> map = new ArrayMap<>();
        for (Device device1 : chileDevices) {
            map.put(device1.bleMac, device1);
        }
        for (DeviceResponse.SubDevice subDevice : subDevices) {
            if (map.containsKey(subDevice.getBtmac())) {
                map.get(subDevice.getBtmac()).setIpAddr(subDevice.getIp());
            } else {
                VLog.v(TAG, "querySubDeviceIp connectToDevWhenAdd(device1)");
                Device device1 = new Device();
                device1.setIpAddr(subDevice.getIp());
                device1.bleMac = subDevice.getBtmac();
                device1.statusNetworking = 3;
                device1.hNetworkingBleMac = device.hNetworkingBleMac;
                device1.sNetworkingBleMac = device.sNetworkingBleMac;
                connectToDevWhenAdd(device1);
            }
        }
    }

    /**
     * 查询设备轨迹信息
     * 
     * @param dev
     */
    public void queryDeviceTrackInfo(Device dev) {
        // Skips null and LiteOS devices. On success the device's totalTime, totalMileage and
        // avgSpeed are written to its row.
        if (null == dev) {
            return;
        }
        if (VerConstant.isLiteOsPlatform(dev)) {
            return;
        }
        RspMsg rspMsg = RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_QUERY_TrackInfo, null);
        if (rspMsg.faultNo == 0) {
            devDao.updateTrackInfoByBssid(dev.bssid, dev.totalTime, dev.totalMileage, dev.avgSpeed);
        }
    }

    public RspMsg formatDeviceSDCard(Device dev) {
        return formatDeviceSDCard(dev, DeviceStorageType.EMMC);
    }

    /**
     * EMMC selects the first format command and any other storage type the second. On success two
     * messages are posted.
     */
    public RspMsg formatDeviceSDCard(Device dev, DeviceStorageType storageType) {
        RspMsg msg = RemoteOptor.synSendCtrlCmd(dev, storageType == DeviceStorageType.EMMC ? AbsApi.DEV_SDCARD_FORMAT : AbsApi.DEV_SDCARD_FORMAT_SECOND, null);
        VLog.v(TAG, "formatDeviceSDCard;rsp.dataStr:" + msg.dataStr + "rsp.faultNo" + msg.faultNo);
        if (msg.faultNo == 0) {
            notifyMessage(263169, dev);
            notifyMessage(143424, null);
        }
        return msg;
    }

    public RspMsg sdcardPresentQuery(Device dev) {
        return RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_SDCARD_STATUS_QUERY, null);
    }

    public RspMsg reBootCamera(Device dev) {
        return RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_REBOOT, null);
    }

    /**
     * A successful WiFi reboot posts a network switch change.
     */
    public RspMsg reBootWIFI(Device dev) {
        RspMsg msg = RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_REBOOT_WIFI, null);
        if (msg.faultNo == 0) {
            AppLib.getInstance().phoneMgr.netMgr.notifyNetworkSwitchChange(1, true);
        }
        return msg;
    }

    public RspMsg setSSIDName(Device dev, String ssid) {
        return RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_LOGIN_MODIFY_AUTH_USER, ssid);
    }

    public RspMsg setSSIDPwd(Device dev, String pwd) {
        return RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_LOGIN_MODIFY_AUTH_PWD, pwd);
    }

    public int letShareLinkNoUse(Device dev) {

        return 0;
    }

    public RspMsg reConnectDevWifi(Device dev) {
        return RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_REBOOT_WIFI, null);
    }

    /**
     * 获取设备平台类型
     * 
     * @param dev
     * @return
     */
    public RspMsg getDevGeneralType(Device dev) {
        return RemoteOptor.synSendCtrlCmd(dev, AbsApi.G_DEV_TYPE, null);
    }

    public RspMsg setTvMode(Device dev, String value) {
        return RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_SET_TVMODE, value);
    }

    /**
     * True only for fault number 0.
     */
    public boolean setSimPinCode(Device dev, String pin) {
        RspMsg msg = RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_SetSimPIN, pin);
        if (msg.faultNo == 0) {
            return true;
        }
        return false;
    }

    public RspMsg pauseSimCardState(Device dev) {
        return RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_PAUSE_SIMCARD_STATE, null);

    }

    /**
     * Writes location, then relationship, then reboots the current pair using the stored sets. A
     * failed location write skips the relationship write; the reboot step returns true in every
     * case, so the result is false only when a write fails.
     */
    public boolean setM6PRelationAndLocationReboot() {
        List<Device> waitSetDevs = getDoubleDevs();
        Set<String> sets = (Set<String>) VParams.getParam("associated_device_front_tagset", new HashSet<>());
        Device frontDevice = getDeviceFromSets(waitSetDevs, sets);
        Set<String> sonSets = (Set<String>) VParams.getParam("associated_device_main_tagset", new HashSet<>());
        Device mainDevice = getDeviceFromSets(waitSetDevs, sonSets);
        if (!setDeviceLocation(waitSetDevs, frontDevice) || !setDevicerRelationship(waitSetDevs, mainDevice)) {
            return false;
        }
        return setDeviceReboot(waitSetDevs);
    }

    /** 获取sim 卡状态 */
    public RspMsg getSimCardState(Device dev) {
        return RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_GET_SIM_STATE, null);
    }

    /** 设置sim 卡状态 */
    public RspMsg setSimCardState(Device dev) {
        // Returns null, with nothing sent, for models without data-network support, so callers
        // must allow a null result; get4gCameraWorkingStatus and getNetDataInfo follow the same
        // rule.
        if (!VerConstant.isSuportDataNet(dev.model)) {
            return null;
        }
        return RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_SET_SIM_STATE, null);
    }

    /** 获取设备sim 卡流量信息 */
    public RspMsg getSimCardFlow(Device dev) {
        return RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_GET_SIM_FLOW_INFO, null);
    }

    /** 获取4G摄像机的工作状态 */
    public RspMsg get4gCameraWorkingStatus(Device dev) {
        if (!VerConstant.isSuportDataNet(dev.model)) {
            return null;
        }
        return RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_GET_4G_CAMERA_STATUS, null);
    }

    /** 获取后摄像机的连接方式 */
    public RspMsg getPostpositiveCameraInfo(Device dev) {
        return RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_GET_REAR_CAM_CONNECT_INFO, null);
    }

    /** 获取前摄像机的连接方式 */
    public RspMsg getFrontCameraInfo(Device dev) {
        return RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_GET_FRONT_CAM_CONNECT_INFO, null);
    }

    /** 查询设备的数据网络信息 */
    public RspMsg getNetDataInfo(Device dev) {
        if (!VerConstant.isSuportDataNet(dev.model)) {
            return null;
        }
        return RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_QUERY_NET_DATA_INFO, null);
    }

    /** 查询路由设备状态 */
    public int getRouterStatus(Device dev) {
        return RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_ROUTER_STATUS_QUERY, null).faultNo;
    }

    /** 设置前后摄位置 */
    public RspMsg setAssFrontOrBackCarmera(Device dev, String fenortianPosition) {
        GeneralParam generalParam = new GeneralParam();
        generalParam.strParam.put("wifi_location", fenortianPosition);
        return generalSaveParams(dev, generalParam);
    }

    /** 获取真人设备摄像头关系 */
    public RspMsg getAssociatedRelationShip(Device dev) {
        // Reads wifi_relationship and wifi_location, retrying the query once on failure.
        // Relationship maps master 1, slave 2, na 0, and location forward 1, backside 2, na 0.
        // curFrontDev becomes this device, or its slave when the location is backside and a slave
        // exists; the response is returned either way.
        String[] keys = new String[] {"wifi_relationship", "wifi_location",};
        JsonRspMsg respObj = generalQueryParams(dev, keys);
        if (respObj.faultNo != 0) {
            respObj = generalQueryParams(dev, keys);
        }
        if (respObj.faultNo == 0) {
            JSONObject params = JsonUtils.unpackGeneralRes2Comm(respObj.jsonRstData);
            // "wifi_relationship":"master"
            dev.params.relationShip = JsonUtils.turnString2Int(params, "wifi_relationship", new String[] {"master", "slave", "na"}, new int[] {1, 2, 0});
            dev.params.layAside = JsonUtils.turnString2Int(params, "wifi_location", new String[] {"forward", "backside", "na"}, new int[] {1, 2, 0});
            setCurFrontDev(dev);
            if (1 == dev.params.layAside) {
                setCurFrontDev(dev);
            } else if (2 == dev.params.layAside) {
                if (dev.getSlaveDev() != null) {
                    setCurFrontDev(dev.getSlaveDev());
                }
            }
            VLog.d(TAG, "after query curFrontDev:" + getCurFrontDev().toString());
        }
        return respObj;
    }

    /**
     * 查询电池状态
     * 
     * @param dev
     * @return
     */
    public RspMsg getBatteryStatus(Device dev) {
        return RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_GET_BATTERY_STATUS, null);
    }

    public RspMsg getAPN(Device dev) {
        RspMsg msg = RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_GetAPN, null);
        if (msg.faultNo != 0) {
            VLog.v(TAG, "fetch APN  fail.");
        } else {
            VLog.v(TAG, "fetch APN success.");
        }
        return msg;
    }

    public RspMsg getApnMode(Device dev) {
        RspMsg msg = RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_GetAPNMODE, null);
        if (msg.faultNo != 0) {
            VLog.v(TAG, "get APN Mode  fail.");
        } else {
            VLog.v(TAG, "get APN Mode success.");
        }
        return msg;
    }

    /**
     * First tries the APN-info command with only the APN code, and only if that fails sends the
     * whole config with the other command. True when either succeeds.
     */
    public boolean setAPN(Device dev, ApnConfig config) {
        ApnInfo apnInfo = new ApnInfo();
        apnInfo.setCurrentApn(config.apnCode);
        if (RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_SetApnInfo, apnInfo).faultNo != 0) {
            if (RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_SetAPN, config).faultNo != 0) {
                VLog.v(TAG, "send APN  fail.");
                return false;
            }
        }
        VLog.v(TAG, "send APN success.");
        return true;
    }

    /**
     * A null info is ignored. Otherwise it is cached on the device before being sent and the send
     * result is not checked, so the cache holds it even if the device rejects it.
     */
    public void setApnInfo(Device device, @Nullable ApnInfo apnInfo) {
        if (apnInfo == null) {
            VLog.d("ddp_apn", "currentApn 与 apnList 均为空，不作处理，应该是要删除？");
            return;
        }
        VLog.d("ddp_apn", "setApnInfo，apnInfo = " + apnInfo);
        device.params.apnInfo = apnInfo;
        RemoteOptor.synSendCtrlCmd(device, AbsApi.DEV_SetApnInfo, apnInfo);
    }

    public boolean setApnMode(Device dev, boolean openApnMode) {
        if (RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_SetAPNMODE, openApnMode).faultNo != 0) {
            VLog.v(TAG, "send APN  fail.");
            return false;
        }
        VLog.v(TAG, "send APN success.");
        return true;
    }

    public boolean testSimApn(Device dev) {
        if (RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_TestSimAPN, null).faultNo != 0) {
            return false;
        }
        return true;
    }

    /** 判断是否允许登陆服务器 */
    public boolean isAllowLoginAuth(Device dev) {
        // Allows every non-null device.
        if (dev == null) {
            return false;
        }
        return true;
    }

    /** 设置真是主从关系 */
    public RspMsg setAssMianOrAttachCarmera(Device dev, String parm) {
        GeneralParam generalParam = new GeneralParam();
        generalParam.strParam.put("wifi_relationship", parm);
        return generalSaveParams(dev, generalParam);
    }

    public void setCurFrontDev(Device dev) {
        curFrontDev = dev;
    }

    public Device getCurFrontDev() {
        return curFrontDev;
    }

    public RspMsg getVersion(Device dev) {
        return RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_GET_VERSION, null);
    }

    /**
     * 设置设备的参数 调用此方法时，最好把要设置的所有的参数都设置到{@link GeneralParam}中
     * 
     * @param dev
     * @param generalParam
     * @return
     */
    public RspMsg generalSaveParams(Device dev, GeneralParam generalParam) {
        RspMsg msg = RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_GENERAL_SAVE_PARAM, generalParam);
        VLog.v(TAG, "generalSaveParams;rspMsg.dataStr:" + msg.dataStr);
        return msg;
    }

    /**
     * 查询设备的参数 调用此方法时，请把所有要查询的值的key值都放到字符串数组中
     * 
     * @param dev
     * @param paramsKey
     * @return
     */
    public JsonRspMsg generalQueryParams(Device dev, String[] paramsKey) {
        RspMsg msg = RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_GENERAL_QUERY_PARAM, paramsKey);
        final JsonRspMsg jsonRspMsg;
        // A reply that is not a JsonRspMsg is copied into one holding an empty JSON object, so a
        // non-JSON reply still carries a JSON object for the caller.
        if (msg instanceof JsonRspMsg) {
            jsonRspMsg = (JsonRspMsg) msg;
        } else {
            jsonRspMsg = new JsonRspMsg();
            jsonRspMsg.cusObj = msg.cusObj;
            jsonRspMsg.dataStr = msg.dataStr;
            jsonRspMsg.device = msg.device;
            jsonRspMsg.faultNo = msg.faultNo;
            jsonRspMsg.jsonRstData = new JSONObject();
        }
        // The statistics task is started by VTask's constructor.
        new VTask<Object, Integer>() {
            @Override
            protected Integer doBackground(Object pragma) {
                JSONObject params = JsonUtils.unpackGeneralRes2Comm(jsonRspMsg.jsonRstData);
                if (null != params) {
                    statisticDeviceSetting(params);
                }
                return null;
            }

            @Override
            protected void doPost(Integer result) {
            }
        };
        return jsonRspMsg;
    }

    /**
     * Turns queried settings into statistics for the current connected device, whichever device
     * was queried. -1000 marks a missing number. Event times: both 0 record the related-video
     * switch off; otherwise it is on and the time is their sum, e.g. 10 and 20 give "30". Display
     * mode 0 and 1 map to two named modes, anything else to not supported.
     */
    private void statisticDeviceSetting(JSONObject params) {
        if (null == curConnectDev || StringUtils.isEmpty(curConnectDev.devUuid)) {
            VLog.e(TAG, "statisticDeviceSetting curConnectDev == null || StringUtils.isEmpty(curConnectDev.devUuid) return");
            return;
        }
        StatisticService statisticsService = AppLib.getInstance().statisticMgr;
        // 查询设备设置并统计
        List statisticInfoList = new ArrayList<>();
        String uuid = curConnectDev.devUuid;
        // 行车记录仪设置
        // 录音开关
        String micSwitch = params.optString("mic_switch");
        if (!StringUtils.isEmpty(micSwitch)) {
            StatisticStatusInfo statusInfo =
                    new StatisticStatusInfo(StatisticConstant.STATISTIC_STATUS_INFO.DEV_RECORDING_SESSION, uuid, statisticsService.getConfigValue(micSwitch));
            statisticInfoList.add(statusInfo);
        }
        // 停车监控时间 DEV_PARKING_MONITORING
        int parkingTime = statisticsService.getParkingMonitoringTime(params, "parking_power_mgr");
        if (parkingTime != -1000) {
            StatisticStatusInfo statusInfo = new StatisticStatusInfo(StatisticConstant.STATISTIC_STATUS_INFO.DEV_PARKING_MONITORING, uuid, parkingTime + "");
            statisticInfoList.add(statusInfo);
        }
        // 行车拍摄模式 DEV_PHOTOGRAPHY_MODE
        int displayMode = params.optInt("display_mode", -1000);
        if (displayMode != -1000) {
            StatisticStatusInfo statusInfo =
                    new StatisticStatusInfo(StatisticConstant.STATISTIC_STATUS_INFO.DEV_PHOTOGRAPHY_MODE, uuid, displayMode == 0 ? StatisticConstant.STATUS_DISPLAY_MODE.FULL_SCREEN.value : (1 == displayMode ? StatisticConstant.STATUS_DISPLAY_MODE.BLUE_CINEMA : StatisticConstant.STATUS_DISPLAY_MODE.NOT_SUPPORT_SETTING).value);
            statisticInfoList.add(statusInfo);
        }
        // 开机提示音 DEV_BOOTPROMPT_TONE
        String sound = params.optString("start_sound_switch");
        if (!StringUtils.isEmpty(sound)) {
            StatisticStatusInfo statusInfo =
                    new StatisticStatusInfo(StatisticConstant.STATISTIC_STATUS_INFO.DEV_BOOTPROMPT_TONE, uuid, statisticsService.getConfigValue(sound));
            statisticInfoList.add(statusInfo);
        }
        // 时间水印 DEV_TIME_WATERMARK
        String waterMark = params.optString("osd_switch");
        if (!StringUtils.isEmpty(waterMark)) {
            StatisticStatusInfo statusInfo =
                    new StatisticStatusInfo(StatisticConstant.STATISTIC_STATUS_INFO.DEV_TIME_WATERMARK, uuid, statisticsService.getConfigValue(waterMark));
            statisticInfoList.add(statusInfo);
        }
        // 碰撞前后时间 DEV_CAMERA_RELATED_TIME, 碰撞关联录像 DEV_CAMERA_RELATED_VIDEO
        int collBefore = params.optInt("event_before_time", -1000);
        int collAfter = params.optInt("event_after_time", -1000);
        if (collBefore != -1000 && collAfter != -1000) {
            if (collBefore == 0 && collAfter == 0) {
                StatisticStatusInfo statusInfo = new StatisticStatusInfo(StatisticConstant.STATISTIC_STATUS_INFO.DEV_CAMERA_RELATED_VIDEO, uuid, StatisticConstant.STATUS_ON_OFF.OFF.value);
                statisticInfoList.add(statusInfo);
            } else {
                StatisticStatusInfo switchInfo = new StatisticStatusInfo(StatisticConstant.STATISTIC_STATUS_INFO.DEV_CAMERA_RELATED_VIDEO, uuid, StatisticConstant.STATUS_ON_OFF.ON.value);
                statisticInfoList.add(switchInfo);

                StatisticStatusInfo timeInfo =
                        new StatisticStatusInfo(StatisticConstant.STATISTIC_STATUS_INFO.DEV_CAMERA_RELATED_TIME, uuid, (collBefore + collAfter) + "");
                statisticInfoList.add(timeInfo);
            }
        }


        // 提交数据
        statisticsService.addStatisticEventList(statisticInfoList);
    }

    /**
     * 删除设备
     * 
     * @param dev
     */
    public void deleteDevice(Device dev) {
        // Clears the try-system-WiFi flag for its bssid, removes the device from memory and the
        // database, and deletes its prompt-area bean on a worker thread.
        VLog.v(TAG, "syncDevice deleteDevice1 " + dev);
        String key = String.format("try_system_wifi_connect_device%s_tagboolean", dev.bssid);
        VParams.putParam(key, Boolean.FALSE);
        deviceList.remove(dev);
        devDao.deleteDeviceByBSSID(dev.bssid);
        new VRunnable("deleteDevicePromptAreaBean") {
            @Override
            public void vrun() {
                int beforeSize = devicePromptAreaBeanDao.queryCount();
                DevicePromptAreaBean devicePromptAreaBean = devicePromptAreaBeanDao.queryByUuid(dev.devUuid);
                devicePromptAreaBeanDao.delete(devicePromptAreaBean);
                int afterSize = devicePromptAreaBeanDao.queryCount();
                VLog.d(DeviceService.this.TAG, "删除设备，移除提示区 Bean = " + devicePromptAreaBean.toSimpleString() + "，beforeSize = " + beforeSize + "，afterSize = " + afterSize);
            }
        }.start();
    }

    /**
     * 删除设备列表
     * 
     * @param devices
     */
    public void deleteDevices(List<Device> devices) {
        // Removes every given device from memory, then from the database one by one with a removal
        // message per device.
        VLog.v(TAG, "syncDevice deleteDevice2 " + devices);
        LogcatUtils.printStack(TAG, "deleteDevices");
        deviceList.removeAll(devices);
        for (Device dev : devices) {
            devDao.deleteDeviceByBSSID(dev.bssid);
            AppLib.getInstance().devMgr.notifyMessage(265480, dev);
        }
    }

    /**
     * 设置wifi热点
     * 
     * @param vWifi
     * @return
     */
    public int setRouterAuth(Device dev, WifiHandler.VWifi vWifi) {
        RspMsg msg = RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_ROUTER_AUTH_SET, vWifi);
        return msg.faultNo;
    }

    /** 获取录像状态 */
    public void queryRecordStatus(Device dev) {
        // Api type 0 reads record_status and ifcan_set_eventTime by general query and posts
        // whether recording runs; api type 1 uses its own query command; other types send nothing.
        if (dev.devApiType == 0) {
            JsonRspMsg respMsg =
                    generalQueryParams(dev, new String[] {"record_status", "ifcan_set_eventTime"});
            if (respMsg.faultNo == 0) {
                JSONObject params = JsonUtils.unpackGeneralRes2Comm(respMsg.jsonRstData);
                dev.recordInfo.isStarted = JsonUtils.turn2Boolean(params, "record_status", "on");
                dev.params.ifcan_set_eventTime = params.optInt("ifcan_set_eventTime");
                notifyMessage(264449, dev.recordInfo.isStarted);
            }
        } else if (dev.devApiType == 1) {
            RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_RECORD_STATUS_QUERY, null);
        }
    }

    /** 设置自动录像状态 */
    public RspMsg setAutoRecordStatus(Device dev, String resquality) {
        return RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_AUTO_RECODE_SWITCH, resquality);
    }

    /** 设置图像水印 */
    public RspMsg setDateImprintStatus(Device dev, String watermark) {
        return RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_DATA_IMPRINT_SWITCH, watermark);
    }

    /** 设置wdr状态 */
    public RspMsg setWdrStatus(Device dev, String wdr) {
        return RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_WDR_SWITCH, wdr);
    }

    /** 设置录制间隔时间 */
    public RspMsg setRecordIntervalTime(Device dev, String inteval) {
        return RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_SET_RECORD_INTERVAL_TIME, inteval);
    }

    /** 设置运动检测状态 */
    public RspMsg setMotionDetStatus(Device dev, String motion) {
        return RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_MOTION_DET_SWITCH, motion);
    }

    /** 设置声音开关 */
    public RspMsg setMicStatus(Device dev, String mic) {
        return RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_MIC_SWITCH, mic);
    }

    public RspMsg setGsensorSensitivity(Device dev, String sensitivity) {
        return RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_SET_GSENSOR_SENSITIVITY, sensitivity);
    }

    public RspMsg disableButtonPairMode(Device dev) {
        return RemoteOptor.synSendCtrlCmd(dev, AbsApi.SETTING_ButtonUnbind, null);
    }

    public RspMsg enableButtonPairMode(Device dev) {
        return RemoteOptor.synSendCtrlCmd(dev, AbsApi.SETTING_ButtonMatch, null);
    }

    public int fmAudioPlayOrPause(Device dev, boolean isOpen) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("switch", isOpen ? "on" : "off");
        } catch (JSONException e) {
            VLog.e(TAG, e.toString());
        }
        RspMsg rspMsg = RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_GET_EQUIPFMAUDIOLOOP, jsonObject);
        return rspMsg.faultNo;
    }

    /**
     * First device whose ssid equals the argument; null gives null.
     */
    public Device getDevBySSID(String ssId) {
        if (ssId == null) {
            return null;
        }
        for (Device dev : deviceList) {
            if (dev.ssid != null && dev.ssid.equals(ssId)) {
                return dev;
            }
        }
        return null;
    }

    /**
     * Compares the flag with each bssid after FileUtils.forceTrimFileName, so callers pass the
     * trimmed form.
     */
    public Device getDevByBssidFlag(String bssidFlag) {
        if (bssidFlag == null) {
            return null;
        }
        for (Device dev : deviceList) {
            if (dev.bssid != null && bssidFlag.equals(FileUtils.forceTrimFileName(dev.bssid))) {
                return dev;
            }
        }
        return null;
    }

    public Device getDevByBSSID(String bssId) {
        if (bssId == null) {
            return null;
        }
        for (Device dev : deviceList) {
            if (dev.bssid != null && dev.bssid.equals(bssId)) {
                return dev;
            }
        }
        return null;
    }

    /**
     * Same match as getDevByBssidFlag, returning the uuid instead.
     */
    public String getUuidByBssidFlag(String bssidFlag) {
        if (bssidFlag == null) {
            return null;
        }
        for (Device dev : deviceList) {
            if (dev.bssid != null && bssidFlag.equals(FileUtils.forceTrimFileName(dev.bssid))) {
                return dev.devUuid;
            }
        }
        return null;
    }

    /**
     * Finds the device with camera index id whose macAddr contains dev's macAddr, dev itself
     * included when its camId matches. For index 1 with no such device, a hardware-associated dev
     * falls back to its first associated device; otherwise null.
     */
    public Device getDevByCamId(int id, Device dev) {
        for (Device dev2 : deviceList) {
            if (dev2.macAddr.contains(dev.macAddr) && dev2.camId == id) {
                return dev2;
            }
        }
        if (id == 1) {

            if (dev.isAssociateByHard()) {
                return dev.getFirstAssociationDev();
            }
        }
        return null;
    }

    public Device getDevByUuid(String uuid) {
        for (Device dev : deviceList) {
            if (dev.devUuid != null && dev.devUuid.equals(uuid)) {
                return dev;
            }
        }
        return null;
    }

    /**
     * Finds the first device whose trimmed bssid occurs in the given string and builds its log
     * name from ssid, an underscore, the trimmed uuid and ".log".
     */
    public String getDevLogName(String bssid) {
        for (Device device : getDevs()) {
            if (bssid.contains(FileUtils.forceTrimFileName(device.bssid))) {
                return device.ssid + "_" + FileUtils.forceTrimFileName(device.devUuid) + ".log";
            }
        }
        return null;
    }

    /**
     * Device with the largest lastAccessDate; on a tie the earlier one in list order wins.
     */
    public Device getLastLoginDev() {
        Device lastLoginDev = null;
        if (deviceList != null && deviceList.size() > 0) {
            lastLoginDev = deviceList.get(0);
        }
        for (Device dev : deviceList) {
            if (dev.lastAccessDate > lastLoginDev.lastAccessDate) {
                lastLoginDev = dev;
            }
        }
        return lastLoginDev;
    }

    /**
     * 获取当前连接的设备，组网设备返回其主设备
     * 
     * @return 当前已连接的设备
     */
    public Device getCurConnectDev() {
        if (null != curConnectDev && curConnectDev.isNetworking()) {
            return curConnectDev.networkingMainDevice();
        } else {
            return curConnectDev;
        }
    }

    /**
     * 设置当前连接的设备，同时同步关联设备的当前连接设备
     */
    public void setCurConnectDev(Device dev) {
        VLog.v(TAG, "setCurConnectDev dev = " + (dev != null ? dev.deviceName : "null"));
        if (null != dev) {
            if (dev.isAssociated()) {
                if (dev.isAssociaParentSelf()) {
                    dev.setCurConnectDev(dev);
                } else if (dev.isAssociaChildSelf() && dev.getParentDev() != null) {
                    dev.getParentDev().setCurConnectDev(dev);
                }
            }
        } else {
            // When clearing, the pair link is cleared through the previous device, since the new
            // value is null.
            if (null != curConnectDev && curConnectDev.isAssociated()) {
                if (curConnectDev.isAssociaParentSelf()) {
                    curConnectDev.setCurConnectDev(null);
                } else if (curConnectDev.isAssociaChildSelf() && curConnectDev.getParentDev() != null) {
                    curConnectDev.getParentDev().setCurConnectDev(null);
                }
            }
        }
        curConnectDev = dev;
        // phoneMgr is told of every change, null included.
        AppLib.getInstance().phoneMgr.setConnectDevice(dev);
    }

    /**
     * The live list, not a copy; getUnmodifiableDevs gives a read-only view of the same list.
     */
    public List<Device> getDevs() {
        return deviceList;
    }

    /**
     * 查询设备的事件数量
     * 
     * @param device 设备
     */
    public void getDeviceEventNum(Device device) {
        RemoteOptor.synSendCtrlCmd(device, AbsApi.RES_GET_EVENT_NUM_FOR_STATIS, null);
    }


    public void getDevieStorageFileSize(Device device) {
        RemoteOptor.synSendCtrlCmd(device, AbsApi.RES_GET_EACH_FILE_SIZE, null);
    }

    /**
     * 获取设备存储信息
     * 
     * @param dev 设备数据
     */
    public RemoteResStatis getRemoteStorageStatis(Device dev) {
        // Returns dev.resStatis whether or not the storage command succeeded; on failure it holds
        // whatever it held before.
        RspMsg rspMsg = RemoteOptor.synSendCtrlCmd(dev, AbsApi.API_GetStorageInfo, null);
        if (rspMsg.faultNo != 0) {
            VLog.v(TAG, "get device storage fail.");
        } else {
            VLog.v(TAG, "get device storage success.");
        }
        return dev.resStatis;
    }

    /**
     * 获取事件
     * 
     * @param dev
     */
    public void getEventList(Device dev) {
        // A post-camera device with camId 0 uses the rear event query; any other device sends its
        // camId.
        if (dev.isPostCamDev() && dev.camId == 0) {
            RemoteOptor.synSendCtrlCmd(dev, AbsApi.RES_EVENT_QUERY_REAR, null);
        } else {
            try {
                RemoteOptor.synSendCtrlCmd(dev, AbsApi.RES_EVENT_QUERY, new JSONObject().put("cam_id", dev.camId));
            } catch (JSONException e) {
                VLog.e(TAG, e.toString());
            }
        }
    }

    /** 刷新GPS和Gsensor数据 */
    public RspMsg queryGpsAndGsensorRefresh(Device dev) {
        return RemoteOptor.synSendCtrlCmd(dev, AbsApi.RES_GET_GPS_GSENSOR_REFRESH, null);
    }

    /** 设备易势登录权限验证 */
    public int getDevieAuthQuery(Device dev) {
        RspMsg msg = RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_GET_AUTHQUERY, null);
        return msg.faultNo;
    }

    /** 获取设备base信息 */
    @NonNull
    private RspMsg getBaseinfo(Device dev) {
        // Clears the association list, then asks for base info once per sensor index, for example
        // cam_id 0 and 1 for two sensors. Only the last reply is returned.
        RspMsg msg = null;
        dev.clearAssociationDevList();
        for (int i = 0; i < dev.sensorNum; i++) {
            JSONObject params = new JSONObject();
            try {
                params.put("cam_id", i);
            } catch (JSONException e) {
                VLog.e(TAG, e.toString());
            }
            msg = RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_GET_BASE_INFO, params);
        }
        return msg;
    }

    /** 查询是否连接ACC */
    public RspMsg isConnectACC(Device dev) {
        return RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_GET_CONNECT_ACC_STATUS, null);
    }

    public RspMsg getWifiCapacity(Device dev) {
        return RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_GET_CAM_WIFI_CAPACITY, null);
    }

    /**
     * 加速性能测试
     * 
     * @param dev
     * @param command
     * @param mode
     * @return
     */
    public RspMsg sendMeasureSpeed(Device dev, int command, int mode) {
        JSONObject params = new JSONObject();
        try {
            params.put("command", command);
            params.put("mode", mode);
        } catch (Exception e) {
            VLog.e(TAG, e.toString());
        }
        return RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_Car_Performance_Test, params);
    }

    /**
     * Null is ignored; a listener registered twice is called twice, and unregistering removes one
     * occurrence.
     */
    public void registerDeviceStateListener(IDeviceStateListener listener) {
        if (listener == null) {
            return;
        }
        devStateListeners.add(listener);
    }

    public void unRegisterDeviceStateListener(IDeviceStateListener listener) {
        if (listener == null) {
            return;
        }
        devStateListeners.remove(listener);
    }

    public void registerDeviceUpdateListener(IDeviceUpdateListener listener) {
        if (listener == null) {
            return;
        }
        deviceUpdateListeners.add(listener);
    }

    public void unRegisterDeviceUpdateListener(IDeviceUpdateListener listener) {
        if (listener == null) {
            return;
        }
        deviceUpdateListeners.remove(listener);
    }

    /**
     * Resets connection state on the device and its associated devices, clears the current device
     * if it is this one, tells listeners and the router, cascades to networking children, and logs
     * out when the device is reachable. A non-main networked device gets an empty IP; others the
     * default IP.
     */
    public void deviceDisconnected(Device dev) {
        LogcatUtils.printStack(TAG, "deviceDisconnected");
        if (dev == null) {
            VLog.i(TAG, "the device is not exist.");
            return;
        }
        VLog.v(TAG, "disconnect deviceName："+ dev.deviceName);
        WifiHandler wifiHandler = AppLib.getInstance().phoneMgr.netMgr.wifiHandler;
        dev.isOnArState = false;
        dev.isConnected = false;
        dev.eDogStatus = 0;
        dev.setIpAddr(dev.isNetworking() && !dev.isMainNetworking() ? "" : NetworkContast.VYOU_DFT_IPADDR);
        dev.params.btnBattery = 0;
        dev.network = null;
        List<Device> devs = dev.getAssociationDevList();
        for (Device device : devs) {
            device.isConnected = false;
            device.eDogStatus = 0;
            device.setOnline(false);
            device.params.btnBattery = 0;
            device.network = null;
            AppLib.getInstance().devMgr.notifyMessage(265220, device.getParentDev());
        }
        VLog.v(TAG, "deviceDisconnected curConnectDev : " + ((curConnectDev != null) ? curConnectDev.deviceName : "null"));
        if (null != curConnectDev && curConnectDev.equals(dev)) {
            setCurConnectDev(null);
        }
        // Callbacks run under the devStateListeners lock, so two disconnects on different threads
        // do not interleave their notifications.
        synchronized (devStateListeners) {
            if (firstListener != null) {
                firstListener.disconnected(dev);
            }
            for (IDeviceStateListener curListener : updateListener.values()) {
                curListener.disconnected(dev);
            }
            for (IDeviceStateListener l : devStateListeners) {
                try {
                    // When a listener reconnects the device during the callbacks, the remaining
                    // registered listeners are skipped.
                    if (!dev.isConnected) {
                        l.disconnected(dev);
                    } else {
                        break;
                    }
                } catch (Exception e) {
                    VLog.e(TAG, "============Must repair==================" + l.getClass().getSimpleName()
                            + " IDeviceStateListener.disconnected()\n" + dev, e);
                }
            }
        }
        notifyMessage(263426, dev);
        // Only an NPDDeviceRouterImpl router is told to exit the device.
        if (DeviceRouterService.getInstance().deviceRouter instanceof NPDDeviceRouterImpl) {
            ((NPDDeviceRouterImpl) DeviceRouterService.getInstance().deviceRouter).exitDevice(dev);
        }
        // 如果是主设备，需要连带从设备一起标记未连接
        if (dev.isMainNetworking()) {
            List<Device> slaveDevs = dev.networkingChildDevice();
            for (Device device : slaveDevs) {
                // Each child goes through this whole method, including its own listener
                // notifications and logout.
                deviceDisconnected(device);
            }
        }
        // Logout is sent for devType 2 or while the phone's WiFi is on the device.
        if (dev.devType == 2 || (null != wifiHandler && wifiHandler.isConnected(dev))) {
            logOutDev(dev);
        }
    }

    /**
     * Sends logout and logs the result, then logs out each still-connected associated device the
     * same way, recursively.
     */
    public void logOutDev(Device dev) {
        RspMsg loginout = RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_LOGOUT, null);
        if (loginout.faultNo != 0) {
            VLog.v(TAG, "log out failed,dev:" + dev.deviceName + ", session:" + dev.session);
        } else {
            VLog.v(TAG, "log out ok,dev:" + dev.deviceName + ", session:" + dev.session);
        }
        // 通知关联设备也挂掉
        for (Device assDev : dev.getAssociationDevList()) {
            if (assDev.isConnected) {
                logOutDev(assDev);
            }
        }
    }

    /**
     * 连接组网中的从设备
     *
     * @param dev
     * @param loginLevel
     * @param needRequestSession
     * @param needGetBaseInfo
     * @param isSimpleConnect true：已连接的从设备不再重连
     */
    public void connectNetworkingChildDevices(Device dev, int loginLevel, boolean needRequestSession, boolean needGetBaseInfo, boolean isSimpleConnect) {
        // Acts only for a networked main device. Child IPs are refreshed with a synchronous query
        // first; a child is skipped when already connected in simple mode, when it has no usable
        // IP, or when its transport cannot be rebuilt. isSimpleConnect is also passed as
        // connectDev's child flag, and code 131332 triggers one retry.
        if (!dev.isNetworking() || !dev.isMainNetworking()) {
            return;
        }
        querySubDeviceIp(dev);
        List<Device> childDevices = dev.networkingChildDevice();
        for (Device childDevice : childDevices) {
            synchronized (childDevice) {
                if (isSimpleConnect && childDevice.isConnected) {
                    continue;
                }
                if (StringUtils.isEmpty(childDevice.ipAddrStr) || NetworkContast.VYOU_DFT_IPADDR.equals(childDevice.ipAddrStr)) {
                    VLog.w(TAG, "networking child has no usable ip: " + childDevice.deviceName);
                    continue;
                }
                try {
                    childDevice.reInitTransportLayout(Device.CMD_TP);
                } catch (TransportUnInitiallizedException e) {
                    VLog.e(TAG, e.toString());
                    continue;
                }
                connectDev(childDevice, loginLevel, needRequestSession, needGetBaseInfo, isSimpleConnect);
                if (childDevice.uCode == 131332) {
                    VLog.w(TAG, "networking child login rejected, retry once: " + childDevice.deviceName);
                    connectDev(childDevice, loginLevel, needRequestSession, needGetBaseInfo, isSimpleConnect);
                }
            }
        }
    }

    /**
     * On a worker thread, reconnects the children of a connected networked main device in simple
     * mode, holding the main device's lock so two reconnects do not overlap.
     */
    public void reconnectNetworkingChildDevices(final Device networkingDevice) {
        new VRunnable("reconnectNetworkingChildDevices") {

            @Override
            public void vrun() {
                synchronized (networkingDevice) {
                    if (!networkingDevice.isConnected || !networkingDevice.isNetworking() || !networkingDevice.isMainNetworking()) {
                        return;
                    }
                    connectNetworkingChildDevices(networkingDevice, networkingDevice.loginLevel, true, true, true);
                }
            }
        }.start();
    }

    public RspMsg responeCallRequest(Device device, String action) {
        return RemoteOptor.synSendCtrlCmd(device, AbsApi.DEV_OPR_CALLREQUEST_ACTION, action);
    }

    public RspMsg stopTopvdnLive(Device device) {
        return RemoteOptor.synSendCtrlCmd(device, AbsApi.DEV_STOP_VOD_LIVE_ACTION, null);
    }

    public RspMsg queryVodStatusInfo(Device device) {
        return RemoteOptor.synSendCtrlCmd(device, AbsApi.DEV_QUERY_VOD_STATUS_INFO, null);
    }

    /** 查询记录仪运行时长 */
    public void queryDeviceRunTime(Device dev) {
        RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_QUERY_RUN_TIME, null);
    }

    public void unbindPiLinkS(Device dev) {
        unbindPiLinkS(dev, true);
    }

    /**
     * 解绑设备，会同时解绑主从设备
     * 
     * @param dev 会同时解绑主从设备
     * @param notify 为 false 时发送解绑事件
     */
    public void unbindPiLinkS(Device dev, boolean notify) {
        if (!notify) {
            LiveEventBusUtils.postEvent("pilink_unbind", Device.class, dev);
        }
        // 如果本地无主从，仅解绑自身，不走后续逻辑
        if (StringUtils.isEmpty(dev.hNetworkingBleMac) && CollectionUtils.isNullOrEmpty(dev.sNetworkingBleMac)) {
            handleUnbindPiLink(dev);
            return;
        }

        // The lists are copied first because handleUnbindPiLink clears the MAC lists of the device
        // it unbinds, and dev may itself be one of them. Children are unbound first, then the
        // main.
        String hStr = dev.hNetworkingBleMac;
        List<String> sList = new ArrayList<>();
        if (!CollectionUtils.isNullOrEmpty(dev.sNetworkingBleMac)) {
            sList.addAll(dev.sNetworkingBleMac);
        }
        List<Device> devList = new ArrayList<>(getDevs());
        // 解绑所有从设备
        for (Device device : devList) {
            if (sList.contains(device.bleMac)) {
                VLog.v(TAG, "解绑子设备：" + device);
                handleUnbindPiLink(device);
            }
        }
        // 全局设备中找主设备并解绑
        for (Device device : devList) {
            if (!StringUtils.isEmpty(hStr) && hStr.equals(device.bleMac)) {
                VLog.v(TAG, "解绑主设备：" + device);
                handleUnbindPiLink(device);
            }
        }

    }

    /**
     * PiLink 解绑，清空 {@link Device#hNetworkingBleMac}，{@link Device#sNetworkingBleMac}
     * 
     * @param dev 解绑中的设备
     */
    private void handleUnbindPiLink(Device dev) {
        dev.params.positionLabel = 0;
        setDevicePosition(dev, 0);
        dev.setCurOprDev(null);
        // The unbind command must go out before the lists are cleared, since unbindPiLink sends
        // them. The position reset is applied both locally and on the device, and the row is saved
        // on a worker thread.
        unbindPiLink(dev);
        dev.hNetworkingBleMac = "";
        if (null != dev.sNetworkingBleMac) {
            dev.sNetworkingBleMac.clear();
        }
        dev.statusNetworking = 1;
        new VRunnable("unbindPiLinkS") {
            @Override
            public void vrun() {
                VLog.v(DeviceService.this.TAG, "handleUnbindPiLink update:" + dev);
                devDao.update(dev);
            }
        }.start();
    }

    /**
     * 按 uuid 更新设备的 SN 状态
     * 
     * @param deviceList 入参
     * @param itemList 入参
     */
    public void updateDeviceSnStatus(List<Device> deviceList, List<SnStatus> itemList) {
        if (deviceList == null || deviceList.isEmpty()) {
            return;
        }
        if (itemList == null || itemList.isEmpty()) {
            return;
        }
        // Iterates a copy of the input; a device takes each status whose uuid equals its non-empty
        // uuid, so with duplicate uuids in itemList the last one wins.
        List<Device> devices = new ArrayList<>(deviceList);
        for (Device device : devices) {
            for (SnStatus item : itemList) {
                if (!TextUtils.isEmpty(device.devUuid) && Objects.equals(device.devUuid, item.getUuid())) {
                    device.setSnStatus(item);
                }
            }
        }
    }

    /**
     * 设置真人,其他设备bleMac信息同步
     */
    public void setPiLinkTableAndBind(Device dev, List<Device> devList) {
        // dev becomes the main for the whole group and every other MAC a child. Example: for
        // devices A, B and C with dev A, each gets main A and children [B, C], all three sharing
        // one list object; each is then sent its table asynchronously.
        List<String> sList = new ArrayList<>();
        for (int i = 0; i < devList.size(); i++) {
            if (!devList.get(i).bleMac.equals(dev.bleMac)) {
                sList.add(devList.get(i).bleMac);
            }
        }

        for (Device curDev : devList) {
            curDev.hNetworkingBleMac = dev.bleMac;
            curDev.sNetworkingBleMac = sList;
        }

        for (Device device : devList) {
            setPiLinkTable(device);
        }

    }

    private void setPiLinkTable(Device device) {
        ApiGetPiLinkTable apiGetPiLinkTable = new ApiGetPiLinkTable();
        apiGetPiLinkTable.setH(device.hNetworkingBleMac);
        apiGetPiLinkTable.setS(device.sNetworkingBleMac);
        JSONObject piLinkTableJson = null;
        try {
            piLinkTableJson = new JSONObject(new Gson().toJson(apiGetPiLinkTable));
        } catch (JSONException e) {
            VLog.e(TAG, e.toString());
        }
        RemoteOptor.asynSendCtrlCmd(device, AbsApi.API_SetPiLinkTable, piLinkTableJson);
    }

    /**
     * PiLink 绑定设备：{@link Device#sNetworkingBleMac}
     */
    public void bindPiLink(Device dev) {
        // Sends role 1 for a main device and 2 otherwise; a child also gets its main device's ssid
        // and WiFi password, found by the main MAC, when that device is stored.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("role", dev.isMainNetworking() ? 1 : 2);
            if (!dev.isMainNetworking()) {
                for (Device device : deviceList) {
                    if (dev.hNetworkingBleMac.equals(device.bleMac)) {
                        jsonObject.put("ssid", device.ssid);
                        jsonObject.put("pwd", device.wifiPwd);
                        break;
                    }
                }
            }
        } catch (JSONException e) {
            VLog.e(TAG, e.toString());
        }
        RemoteOptor.asynSendCtrlCmd(dev, AbsApi.API_BindPiLink, jsonObject);
    }

    /**
     * 设置设备方位，先保存数据，再下发到设备
     * 
     * @param dev
     */
    public void setDevicePosition(@Nullable Device dev, int position) {
        if (dev == null) {
            VLog.d(TAG, "设备为空，请检查");
            return;
        }
        dev.params.positionLabel = position;
        devDao.update(dev);
        JSONObject params = new JSONObject();
        try {
            params.put("label", position);
            VLog.d("dev_pos", "设置设备方位，" + dev.deviceName + " 设置为 " + position);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        RemoteOptor.asynSendCtrlCmd(dev, AbsApi.API_SetPiLinkLabel, params);
        // A connected device then re-queries its event list.
        if (dev.isConnected) {
            AppLib.getInstance().devMgr.getEventList(dev);
        }
    }

    /** 同步GPS星历 */
    private void synGpsStarAlmanac(final Device dev) {
        // Reads the GPS almanac from the device and uploads it unless it is empty or "NA" in any
        // case; only JSON replies are used.
        RspMsg rspMsg = RemoteOptor.synSendCtrlCmd(dev, AbsApi.API_GetGpsStarAlmanac, null);
        if (rspMsg.faultNo != 0) {
            VLog.v(TAG, "synchro GpsStarAlmanac to device fail.");
            return;
        }
        if (rspMsg instanceof JsonRspMsg) {
            JSONObject jsonObject = ((JsonRspMsg) rspMsg).jsonRstData;
            String string = jsonObject.optString("GpsStarAlmanac");
            if (StringUtils.isEmpty(string) || string.toUpperCase().equals("NA")) {
                return;
            }
            deviceAssistMgr.uploadDeviceStarAlmanac(dev, string);
            VLog.v(TAG, "synchro GpsStarAlmanac to device success.");
        }
    }

    /**
     * Returns the reply's dataStr even when the query failed.
     */
    public String getTest4GResult(Device dev) {
        RspMsg rspMsg = RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_LTE_NETWORK_RESULT, null);
        if (rspMsg.faultNo != 0) {
            VLog.v(TAG, "fetch DEV_LTE_NETWORK_RESULT  fail.");
        } else {
            VLog.v(TAG, "fetch DEV_LTE_NETWORK_RESULT success.");
        }
        return rspMsg.dataStr;
    }

    /**
     * True when any filtered device supports PiStore.
     */
    public boolean hasPiStoreDev() {
        return CollectionUtils.findOrNull(getFilterPostDeviceList(), VerConstant::isSupportPiStore) != null;
    }

    /**
     * 开始安装应用指令
     *
     * @return
     */
    public boolean piStoreSkillStart(Device dev, WareDetailInfoBean wareDetailInfoBean) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("wareCode", wareDetailInfoBean.getGroupCode());
            jsonObject.put("wareId", wareDetailInfoBean.getCode());
        } catch (Exception e) {
            VLog.e(TAG, e.toString());
        }
        RspMsg rspMsg = RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_Skill_Start, jsonObject);
        return rspMsg.faultNo == 0;
    }

    /**
     * 停止安装应用指令
     *
     * @return
     */
    public boolean piStoreSkillStop(Device dev, WareDetailInfoBean wareDetailInfoBean) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("wareCode", wareDetailInfoBean.getGroupCode());
            jsonObject.put("wareId", wareDetailInfoBean.getCode());
        } catch (Exception e) {
            VLog.e(TAG, e.toString());
        }
        RspMsg rspMsg = RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_Skill_Stop, jsonObject);
        return rspMsg.faultNo == 0;
    }

    /**
     * 查询应用安装状态
     */
    public void piStoreAllSkillQuery(Device dev) {
        JSONObject jsonObject = new JSONObject();
        try {
            // 查询全部应用商店中应用信息时，wareCode值为空
            jsonObject.put("wareCode", "");
        } catch (Exception e) {
            VLog.e(TAG, e.toString());
        }
        RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_Skill_query, jsonObject);
    }

    /**
     * Exact, case-sensitive match against a fixed list of seven model strings.
     */
    public boolean isTUHUAndBaojunDevice(Device dev) {
        if (dev.model.equals("BelteTix_BAOJUN") || dev.model.equals("BelteTix miniONE_BAOJUN") || dev.model.equals("DDPMN0400")
                || dev.model.equals("BelteTix mix3_DT8") || dev.model.equals("BelteTix miniONE_nightvision_DT7") || dev.model.equals("BelteTix DVR_D500") || dev.model.equals("BelteTix DVR_D500_single")) {
            return true;
        }
        return false;
    }

    private static RspMsg createCustomLedErrorRsp(int faultNo) {
        RspMsg msg = new RspMsg();
        msg.faultNo = faultNo;
        return msg;
    }

    /** 按最近访问时间倒序排列 */
    public static void doSortDevs(List<Device> devs) {
        if (devs == null) {
            return;
        }
        VLog.v("doSortDevs", devs.toString());
        // Collections.sort is stable, so devices with equal lastAccessDate keep their order, and a
        // null entry compares equal to everything.
        Collections.sort(devs, (dev1, dev2) -> {
            if (dev1 != null && dev2 != null) {
                if (dev1.lastAccessDate > dev2.lastAccessDate) {
                    return -1;
                }
                if (dev1.lastAccessDate < dev2.lastAccessDate) {
                    return 1;
                }
            }
            return 0;
        });
    }

    /**
     * Resets the device's own capacity to stream type 0 and returns that same object, so the
     * change stays on the device.
     */
    private DeviceCap getAppCap(Device dev) {
        DeviceCap capacity = dev.capacity;
        capacity.curStreamType = 0;
        return capacity;
    }

    /**
     * Returns null on any parse error, including a null or non-array string.
     */
    public static int[] parseJSONArray2IntArray(String jsonStr) {
        try {
            JSONArray array = new JSONArray(jsonStr);
            int[] result = new int[array.length()];
            for (int i = 0; i < array.length(); i++) {
                result[i] = array.getInt(i);
            }
            return result;
        } catch (Throwable e) {
            VLog.e("DeviceService", "parseJSONArray2StringList occur error：" + jsonStr);
            return null;
        }
    }

    /**
     * Clears the list first, so bad input leaves it empty, or holding the items read before the
     * error. Example: ["a","b"] fills a and b; an empty string leaves it empty.
     */
    public static void parseJSONArray2StringList(String jsonStr, List<String> list) {
        try {
            list.clear();
            JSONArray array = new JSONArray(jsonStr);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (Throwable e) {
            VLog.e("DeviceService", "parseJSONArray2StringList occur error:" + jsonStr);
        }
    }

    private static int requestSession(Device dev) {
        LogcatUtils.printStack("DeviceService", "requestSession");
        return RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_LOGIN_SESSION_REQ, null).faultNo;
    }

    /**
     * Replaces an equal device in memory and the database, re-sorts and announces it. Unlike
     * addDevice it keeps the device's lastAccessDate and inserts with the second flag false.
     */
    public void addBleDevice(Device dev) {
        if (deviceList.contains(dev)) {
            deviceList.remove(dev);
            devDao.deleteDeviceByBSSID(dev.bssid);
        }
        deviceList.add(dev);
        devDao.insert(dev, false);
        doSortDevs(deviceList);
        VLog.v(TAG, "add device " + dev.ssid + ", set isAutoDown: " + dev.canAutoDown());
        dev.isFirstAdded = true;
        notifyMessage(262149, dev);
        AppLib.getInstance().adService.updateCacheDevModeList(getModels());
    }

    /**
     * Replaces an equal device or adds a new one, stamps lastAccessDate with server time so the
     * sort puts it first, inserts and announces it. The fish-eye guide flag comes from the
     * replaced entry; a new device starts with false even if the incoming one had true.
     */
    public void addDevice(Device dev) {
        int index = deviceList.indexOf(dev);
        boolean incomingShown = dev.hasShownFishEyeInstallGuide;
        dev.hasShownFishEyeInstallGuide = index >= 0 && deviceList.get(index).hasShownFishEyeInstallGuide;
        VLog.d(TAG, "addDevice install guide: id=" + dev.id + ", existing=" + (index >= 0) + ", incomingShown="
                + incomingShown + ", shown=" + dev.hasShownFishEyeInstallGuide);
        if (index >= 0) {
            VLog.v(TAG, "syncDevice deleteDevice3 " + dev);
            deviceList.remove(dev);
            devDao.deleteDeviceByBSSID(dev.bssid);
        }
        deviceList.add(dev);
        dev.lastAccessDate = AppLib.getInstance().userMgr.getServerTime();
        doSortDevs(deviceList);
        devDao.insert(dev, true);
        AppLib.getInstance().adService.updateCacheDevModeList(getModels());
        VLog.v(TAG, "add device " + dev.ssid + ", set isAutoDown: " + dev.canAutoDown());
        dev.isFirstAdded = true;
        notifyMessage(262149, dev);
        AppLib.getInstance().repairMgr.saveSnInfo(dev);
        AppLib.getInstance().devMgr.notifyMessage(265489, null);
    }

    /**
     * Appends without checking for duplicates, relinks associations over the whole list and
     * inserts each device marked as uploaded; the list is not re-sorted.
     */
    public void addDevsFromServer(List<Device> devs) {
        deviceList.addAll(devs);
        initAssociatedRelation(deviceList);
        for (Device dev : devs) {
            dev.isUploadToServer = true;
            devDao.insert(dev);
        }
        AppLib.getInstance().adService.updateCacheDevModeList(getModels());
    }

    public void addUpdateListener(Context context, IDeviceStateListener listener) {
        updateListener.put(context, listener);
    }

    public void authLogin(Device dev) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("imei", AppLib.getInstance().phoneMgr.getImei());
            RemoteOptor.asynSendCtrlCmd(dev, AbsApi.API_Login, jsonObject);
        } catch (JSONException e) {
            VLog.v(TAG, e.toString());
        }
    }

    public RspMsg awsS3AuthGet(Device dev) {
        return RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_S3_BUCKET_AUTH_GET, null);
    }

    public RspMsg awsS3AuthSet(Device dev, S3AuthInfo authInfo) {
        return RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_S3_BUCKET_AUTH_SET, authInfo);
    }

    public RspMsg cancelCustomLedPreview(Device dev) {
        return RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_CUSTOM_LED_SAVE, null);
    }

    /**
     * Posts each device's uuid and subscribe capability, plus its decrypted SN, "" when null, when
     * the capability is 1, together with the region. The result keeps the server code and message;
     * a null response gives -3, an exception -1, and errorInfo is parsed as a JSON string only on
     * success.
     */
    public BaseResponse<SubscribeCapResult> checkSubscribeCap(List<Device> devices, String region) {
        PostRequestParams postParams = NetRequestUtils.getPostParams(true);
        JSONArray deviceArray = new JSONArray();
        try {
            for (Device dev : devices) {
                JSONObject item = new JSONObject();
                item.put("uuid", dev.devUuid);
                int subAbility = dev.subAbility;
                item.put("cap", subAbility);
                if (subAbility == 1) {
                    String decryptSN = dev.getDecryptSN();
                    if (decryptSN == null) {
                        decryptSN = "";
                    }
                    item.put("sn", decryptSN);
                }
                deviceArray.put(item);
            }
        } catch (JSONException e) {
            VLog.e(TAG, e);
        }
        postParams.setParams("devices", deviceArray);
        postParams.setParams("region", region);
        BaseResponse<SubscribeCapResult> result = new BaseResponse<>();
        try {
            BaseResponse response = HttpHelper.getInstance().postSyn(TAG, ServerApiV1.SUBSCRIBE_CAP_CHECK, postParams);
            if (response == null) {
                result.errorCode = -3;
                return result;
            }
            result.errorCode = response.errorCode;
            result.message = response.message;
            if (response.isSuccess()) {
                Object errorInfo = response.errorInfo;
                if (errorInfo != null) {
                    result.errorInfo = GsonUtils.getGson().fromJson((String) errorInfo, SubscribeCapResult.class);
                }
            }
        } catch (Exception e) {
            VLog.e(TAG, e);
            result.errorCode = -1;
        }
        VLog.i(TAG, "checkSubscribeCap: devices=" + deviceArray + ", region=" + region + ", result=" + result.errorCode);
        return result;
    }

    public RspMsg clearDevParkingEventList(Device dev) {
        return RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_CLEAR_PATKING_EVENT_LIST, null);
    }

    public void confirmMainDevice(List<Device> devs) {
        for (Device dev : devs) {
            confirmMainDevice(dev);
        }
    }

    private void confirmMainDevice(Device dev) {
        JSONObject jsonObject = new JSONObject();
        RemoteOptor.asynSendCtrlCmd(dev, AbsApi.API_ConfirmMainDevice, jsonObject);
    }

    /**
     * A JSON build error returns a local fault response with 629142, the same code
     * previewCustomLed and saveCustomLed use.
     */
    public RspMsg deleteCustomLed(Device dev, String ledId) {
        try {
            return RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_CUSTOM_LED_SAVE, CustomLedConfig.deleteJson(ledId));
        } catch (JSONException e) {
            VLog.e(TAG, e);
            return createCustomLedErrorRsp(629142);
        }
    }

    /**
     * Asks the device for its live video capability, then sets the app capability back with stream
     * type reset to 0; either fault fails the negotiation.
     */
    public boolean deviceCapNegotiation(Device dev) {
        if (RemoteOptor.synSendCtrlCmd(dev, AbsApi.LIVE_VIDEO_CAP_REQ, null).faultNo != 0) {
            return false;
        }
        DeviceCap appCap = getAppCap(dev);
        if (AppLib.getInstance().liveMgr.setDeviceCapacity(dev, appCap).faultNo != 0) {
            VLog.w(TAG, "set capacity failed:" + appCap.toString());
            return false;
        }
        return true;
    }

    /**
     * Downloads a parking-event picture from the device's HTTP address into the temp parkingalarm
     * folder on the item task group, and posts the local path when the file passes the size check.
     * isInterrupt answers false on every call.
     */
    public void downParkingEventPic(Device dev, String fileName) {
        if (dev == null) {
            VLog.e(TAG, "downParkingEventPic dev == null");
            return;
        }
        HttpDownloader downloader = new HttpDownloader(true, 25);
        downloader.bandwidthMode = 2;
        String remoteUrl = "http://" + dev.ipAddrStr + "/" + fileName;
        String localPath = StorageMgr.CACHE_PATH_TEMP + "parkingalarm/" + fileName;
        File saveFile = new File(localPath);
        DownloadProgressListener listener = new DownloadProgressListener() {
            long fileSize = 0L;

            @Override
            public boolean isInterrupt() {
                VLog.v(DeviceService.this.TAG, "isInterrupt remoteUrl = " + remoteUrl);
                return false;
            }

            @Override
            public void onDownError(TransportException e) {
                VLog.v(DeviceService.this.TAG, "onDownError remoteUrl = " + remoteUrl);
            }

            @Override
            public void onFinish(String path) {
                VLog.v(DeviceService.this.TAG, "onFinish remoteUrl = " + remoteUrl + ", fileSize = " + fileSize);
                // Passes when the reported size is at least 1000 bytes and the saved file matches
                // it or does not exist. Example: reported 5000 and saved 5000 passes; reported 800
                // fails and the file is deleted.
                if (fileSize >= 1000L && (!saveFile.exists() || saveFile.length() == fileSize)) {
                    DeviceService.this.notifyMessage(917510, localPath);
                } else {
                    onDownError(null);
                    if (saveFile.exists()) {
                        saveFile.delete();
                    }
                }
            }

            @Override
            public void onStart(long totalSize) {
                VLog.v(DeviceService.this.TAG, "onStart remoteUrl = " + remoteUrl);
                fileSize = totalSize;
            }

            @Override
            public void onStopped(String path) {
                VLog.v(DeviceService.this.TAG, "onStopped remoteUrl = " + remoteUrl);
            }

            @Override
            public void onDownloadSize(long size) {
            }
        };
        new VItemTask<Object, Object>(itemTaskGroupName) {
            @Override
            protected Object doBackground(Object input) {
                try {
                    downloader.downloadFile(remoteUrl, saveFile, listener, false);
                } catch (Exception e) {
                    VLog.e(DeviceService.this.TAG, e);
                }
                return null;
            }

            @Override
            protected void doPost(Object result) {
            }
        }.start(null);
    }

    /**
     * 4G devices whose supportOneKeyReport is not 2.
     */
    public List<Device> findSupportOneKeyReportDevs() {
        List<Device> result = new ArrayList<>();
        for (Device dev : deviceList) {
            if (dev.isSupport4G() && dev.supportOneKeyReport != 2) {
                result.add(dev);
            }
        }
        return result;
    }

    /**
     * Loads the prompt-area bean on a worker, marks its first type-2 item locally closed, and
     * saves the bean on another worker thread.
     */
    public void finishBeginnersGuide(Device dev) {
        AsyncUtils.execute(() -> devicePromptAreaBeanDao.queryByUuid(dev.devUuid), bean -> {
            for (DevicePromptAreaItemBean item : bean.getDevicePromptAreaList()) {
                if (item.getType().intValue() == 2) {
                    item.setLocalClosed(Boolean.TRUE);
                    bean.getDevicePromptAreaList().remove(bean);
                    new VRunnable("finishBeginnersGuide") {
                        @Override
                        public void vrun() {
                            AppLib.getInstance().devMgr.devicePromptAreaBeanDao.update(bean);
                        }
                    }.start();
                    break;
                }
            }
        });
    }

    /**
     * Reads APN info, stores it, narrows its APN list to server configs whose mcc equals the
     * device's and whose mnc is numerically equal, then sends it back through setApnInfo. A
     * missing mnc counts as "0". Example: device mnc "01" matches a server config with mnc "1".
     */
    public void getApnInfoAndUpdate(Device dev) {
        RspMsg rspMsg = RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_GetApnInfo, null);
        if (rspMsg.faultNo == 0 && rspMsg instanceof JsonRspMsg) {
            String jsonStr = ((JsonRspMsg) rspMsg).jsonRstData.toString();
            ApnInfo apnInfo = (ApnInfo) GsonUtils.getGson().fromJson(jsonStr, new TypeToken<ApnInfo>() {
            }.getType());
            dev.params.apnInfo = apnInfo;
            VLog.d("ddp_apn", "API_GetApnInfo 请求返回，jsonStr = " + jsonStr + "，存到 Device 里面的 apnInfo = " + apnInfo);
            String mnc = apnInfo.getMnc();
            if (mnc == null) {
                mnc = "0";
            }
            String mcc = apnInfo.getMcc();
            VLog.d("ddp_apn", "匹配 MNC 和 MCC，MNC = " + mnc + "，MCC = " + mcc);
            String matchMnc = mnc;
            apnInfo.setApnList(CollectionUtils.map(CollectionUtils.filter(AppLib.getInstance().devnetMgr.getServerApnListWithCountry(),
                    config -> !StringUtils.isEmpty(config.mcc) && !StringUtils.isEmpty(config.mnc) && config.mcc.equals(mcc)
                            && Integer.parseInt(config.mnc) == Integer.parseInt(matchMnc)),
                    config -> config.apnCode));
            dev.params.apnInfo = apnInfo;
            setApnInfo(dev, apnInfo);
        } else {
            VLog.v("ddp_apn", "getApnInfoAndUpdate 调用失败，faultNo = " + rspMsg.faultNo + "，dataStr = " + rspMsg.dataStr);
        }
    }

    public String getCamerasInfo() {
        StringBuilder builder = new StringBuilder();
        for (Device dev : getDevs()) {
            builder.append(dev.toString());
            builder.append("\n\n");
        }
        return builder.toString();
    }

    /**
     * Looks up by BLE MAC in the map from setCurConnectBleDev.
     */
    public Device getCurConnectBleDev(String bleMac) {
        return curBleDevices.get(bleMac);
    }

    /**
     * Syncs time and asks for abilities before the appType gate; unified-version devices also get
     * the server address and a resource-version query. It returns the last base-info fault unless
     * the validity check below replaces it.
     */
    public int getDevBaseInfo(Device dev) {
        dev.isSubModeChecked = false;
        synDateTime2Device(dev);
        queryDeviceAbility(dev);
        int appType = dev.appType;
        // Only appType -1, 1 and 3 pass; for example appType 2 returns 8197 with no base-info
        // query sent.
        if (appType != -1 && appType != 1 && appType != 3) {
            return 8197;
        }
        if (dev.modelUnifiedVersion == 1) {
            setServerAddrToDevice(dev);
        }
        RspMsg baseInfo = getBaseinfo(dev);
        RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_QUERY_UPDATE_SOURCE, null);
        RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_SEND_GET_UPD_INFO, null);
        getSimCardState(dev);
        if (dev.modelUnifiedVersion == 1) {
            getDeviceResourceInfo(dev);
        }
        // Validity is checked after all queries. Failure overrides the base-info fault with
        // UCode.DEV_LEGAL_ERR.
        if (!dev.isValid()) {
            VLog.e(TAG, "isValid device:" + dev.toString());
            dev.uCode = UCode.DEV_LEGAL_ERR;
            baseInfo.faultNo = UCode.DEV_LEGAL_ERR;
            return UCode.DEV_LEGAL_ERR;
        }
        return baseInfo.faultNo;
    }

    /**
     * Same three-pass match as forceUpdateDeviceConnected, then falls back to the first database
     * row with the uuid. A device read from the database is not added to deviceList.
     */
    @Nullable
    public Device getDevByUuidAndBssid(String uuid, String bssid) {
        for (Device dev : deviceList) {
            if (dev.devUuid != null && dev.bssid != null && dev.devUuid.equals(uuid) && dev.bssid.equals(bssid)) {
                return dev;
            }
        }
        for (Device dev : deviceList) {
            if (dev.devUuid != null && dev.devUuid.equals(uuid)) {
                return dev;
            }
        }
        for (Device dev : deviceList) {
            if (dev.bssid != null && dev.bssid.equals(bssid)) {
                return dev;
            }
        }
        if (!StringUtils.isEmpty(uuid)) {
            List<Device> devs = devDao.queryByUUID(uuid);
            if (!CollectionUtils.isNullOrEmpty(devs)) {
                return devs.get(0);
            }
        }
        return null;
    }

    public RspMsg getDevParkingEventList(Device dev) {
        return RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_QUERY_PARKING_EVENT_LIST, null);
    }

    public RspMsg getDevTestDate(Device dev) {
        return RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_GET_TEST_DATE, null);
    }

    public void getDeviceResourceInfo(Device dev) {
        RemoteOptor.synSendCtrlCmd(dev, AbsApi.API_GET_RES_VERSION, null);
    }

    /**
     * Devices from phoneMgr's list, filtered for display, that support 4G and have a non-zero
     * subMode.
     */
    public List<Device> getEligibleDevices() {
        List<Device> showDevs = getAllToShowDevList(AppLib.getInstance().phoneMgr.deviceList);
        List<Device> result = new ArrayList<>();
        for (Device dev : showDevs) {
            if (dev.isSupport4G() && dev.subMode != 0) {
                result.add(dev);
            }
        }
        return result;
    }

    public List<Device> getFilterPostDeviceList() {
        return getFilterPostDeviceList(getDevs());
    }

    public List<Device> getFilterPostDeviceList(List<Device> devs) {
        // Filters a snapshot of the input.
        List<Device> devList = new ArrayList<>(devs);
        List<Device> result = new ArrayList<>();
        for (Device dev : devList) {
            if (dev.devType == 3) {
                result.add(dev);
                continue;
            }
            // The associated-device condition reduces to "associated and has a parent". Together
            // with the ssid, rear-suffix and "BelteTix T1" checks, this hides child and rear cameras.
            // devType 3 bypasses every filter.
            if (dev.isAssociated() && (!dev.isAssociated() || dev.getParentDev() != null)
                    || StringUtils.isEmpty(dev.ssid) || dev.ssid.endsWith("_ddp_rear")
                    || dev.ssid.endsWith("rear") || "BelteTix T1".equals(dev.model)) {
                continue;
            }
            result.add(dev);
        }
        return result;
    }

    /**
     * Returns null while a device is connected, else the first filtered device set to auto-connect
     * over BLE.
     */
    public Device getFirstPiRideDevice() {
        if (isConnectDevice()) {
            return null;
        }
        for (Device dev : getFilterPostDeviceList()) {
            if (dev.isAutoConnectBle()) {
                return dev;
            }
        }
        return null;
    }

    public RspMsg getGaodeARConnectStatus(Device dev) {
        return RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_GET_GaoDeAR_Navigation, null);
    }

    /**
     * remind of the first entry in status 2 or 3, cast to int; 0 when none.
     */
    public int getMapugcSettingDay() {
        for (MapugcCheckAuthorized authorized : mMapugcCheckAuthorizedList) {
            int status = authorized.status;
            if (status != 2 && status != 3) {
                continue;
            }
            return (int) authorized.remind;
        }
        return 0;
    }

    public HashSet<String> getModels() {
        HashSet<String> models = new HashSet<>();
        for (Device dev : deviceList) {
            if (dev != null && !TextUtils.isEmpty(dev.model)) {
                models.add(dev.model);
            }
        }
        return models;
    }

    public int getPostCamDevBaseInfo(Device dev) {
        return RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_GET_POST_CAM_BASE_INFO, null).faultNo;
    }

    public Device getRemoteDevice() {
        return remoteDevice;
    }

    public void getSimTestResult(Device dev) {
        RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_GetSimTestResult, null);
    }

    public List<Device> getUnmodifiableDevs() {
        return Collections.unmodifiableList(deviceList);
    }

    public RspMsg getWifiNetWorkInfo(Device dev) {
        return RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_GET_WIFI_NETWORK_INFO, null);
    }

    public RspMsg heartbeatCheck(Device dev) {
        return RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_HEARTBEAT, null);
    }

    /**
     * Sets the device's manufacturer, type, model and api type. In Custom_DOD mode no type query
     * is sent, the defaults are always applied, and -4097 is returned unless the default api type
     * is 1. Elsewhere a failed query also falls back to the defaults, devType 2 gets a router
     * status query, and the api type is finally recomputed from manufacturer and model before the
     * query fault, or -1, is returned.
     */
    public int initDevGeneralType(Device dev) {
        GlobalConfig.APP_MODE dodMode = GlobalConfig.APP_MODE.Custom_DOD;
        int ret;
        if (GlobalConfig.appMode == dodMode) {
            ret = -1;
        } else {
            ret = getDevGeneralType(dev).faultNo;
        }
        if (ret != 0) {
            ManufacturerEnum defaultManufacturer = ManufacturerEnum.VYOU_WIFI_NOR;
            dev.mfgr = defaultManufacturer.mfgr;
            dev.devType = 1;
            dev.model = defaultManufacturer.model;
            dev.devApiType = defaultManufacturer.apitType;
        }
        if (dev.devApiType != 1 && GlobalConfig.appMode == dodMode) {
            return -4097;
        }
        if (dev.devType == 2) {
            getRouterStatus(dev);
        }
        dev.devApiType = ManufacturerEnum.getInfo(dev.mfgr, dev.model).apitType;
        return ret;
    }

    /**
     * True when any entry has status 2.
     */
    public boolean isCheckAuthorizedMapugc() {
        for (MapugcCheckAuthorized authorized : mMapugcCheckAuthorizedList) {
            if (authorized.status == 2) {
                VLog.v(TAG, authorized.toString());
                return true;
            }
        }
        return false;
    }

    public boolean isShowMapugcDialog() {
        // True for the first entry in status 2 or 3 that was never reminded or whose remind
        // interval in days has passed. Example: remind 3 with the last reminder 4 days ago shows
        // the dialog; remind 0 after one reminder never shows it again.
        for (MapugcCheckAuthorized authorized : mMapugcCheckAuthorizedList) {
            int status = authorized.status;
            if (status != 2 && status != 3) {
                continue;
            }
            // 已提醒过且未超过提醒间隔(天)时不再显示
            if (authorized.time != 0L && (authorized.remind == 0L
                    || System.currentTimeMillis() - authorized.time <= authorized.remind * 86400000L)) {
                continue;
            }
            return true;
        }
        return false;
    }

    /**
     * True when any entry has status 2 or 3.
     */
    public boolean isShowMapugcSetting() {
        for (MapugcCheckAuthorized authorized : mMapugcCheckAuthorizedList) {
            int status = authorized.status;
            if (status == 2 || status == 3) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when any stored device reports GPS support.
     */
    public boolean isSupportGps() {
        for (Device dev : deviceList) {
            if (dev.isSupportGps) {
                return true;
            }
        }
        return false;
    }

    /**
     * Applies a reported PiLink status. Local 1 or 2 with reported 3, or local 3 with any other
     * report, unbinds the whole group and returns without storing the new values. Otherwise
     * status, priority and limit are stored, and status 3 also asks for the table and the WiFi IP.
     * Example: local 3 with reported 1 unbinds.
     */
    public void queryPiLinkInfo(Device dev, JSONObject jsonObject) {
        int statusNetworking = dev.statusNetworking;
        boolean boundToUnbound = (statusNetworking == 1 || statusNetworking == 2) && jsonObject.optInt("status") == 3;
        boolean unboundFromBound = dev.statusNetworking == 3 && jsonObject.optInt("status") != 3;
        if (boundToUnbound || unboundFromBound) {
            unbindPiLinkS(dev, false);
            AppLib.getInstance().devMgr.notifyMessage(265490, dev);
            return;
        }
        dev.statusNetworking = jsonObject.optInt("status");
        dev.priorityNetworking = jsonObject.optInt("priority");
        dev.limitNetworking = jsonObject.optInt("limit");
        devDao.update(dev);
        if (dev.statusNetworking == 3) {
            getPiLinkTable(dev);
            getWifiIp(dev);
        }
        AppLib.getInstance().devMgr.notifyMessage(143432, dev);
    }

    /**
     * A null config or a JSON build error returns the local 629142 fault without sending.
     */
    public RspMsg previewCustomLed(Device dev, CustomLedConfig config) {
        if (config == null) {
            return createCustomLedErrorRsp(629142);
        }
        try {
            return RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_CUSTOM_LED_PREVIEW, config.toPreviewJson());
        } catch (JSONException e) {
            VLog.e(TAG, e);
            return createCustomLedErrorRsp(629142);
        }
    }

    public boolean privacyValidate(Device dev) {
        return RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_PRIVACYMODE, null).faultNo == 0;
    }

    public void queryBaseInfo(Device dev) {
        RemoteOptor.asynSendCtrlCmd(dev, AbsApi.API_QueryBaseInfo, new JSONObject());
    }

    /**
     * Cached LED configs are reset before the query is sent.
     */
    public RspMsg queryCustomLed(Device dev) {
        if (dev != null) {
            dev.resetCustomLedConfigs();
        }
        return RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_CUSTOM_LED_QUERY, null);
    }

    /**
     * Only a JSON reply counts; IntoAlbumstate 1 posts a message carrying 1.
     */
    public void queryIntoAlbumState(Device dev) {
        RspMsg rspMsg = RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_INTOALBUM_QUERY_PARAM, null);
        if (!(rspMsg instanceof JsonRspMsg)) {
            return;
        }
        if (((JsonRspMsg) rspMsg).jsonRstData.optInt("IntoAlbumstate") == 1) {
            AppLib.getInstance().devMgr.notifyMessage(143408, Integer.valueOf(1));
        }
    }

    /**
     * null for devices without back-car-up support.
     */
    public RspMsg queryReversingState(Device dev) {
        if (VerConstant.isSupportBackCarUp(dev)) {
            return RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_ReversingState, null);
        }
        return null;
    }

    public void queryStateReport(Device dev) {
        RemoteOptor.asynSendCtrlCmd(dev, AbsApi.API_StateReport, new JSONObject());
    }

    public boolean releaseAssCarmera(Device dev) {
        VLog.d(TAG, "releaseAssCarmera:dev:" + dev.toString());
        return RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_REALEASE_ASSOCIATION_OPT, null).faultNo == 0;
    }

    public void removeUpdateListener(Context context) {
        updateListener.remove(context);
    }

    public RspMsg saveCustomLed(Device dev, CustomLedConfig config) {
        if (config == null) {
            return createCustomLedErrorRsp(629142);
        }
        try {
            return RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_CUSTOM_LED_SAVE, config.toSaveJson());
        } catch (JSONException e) {
            VLog.e(TAG, e);
            return createCustomLedErrorRsp(629142);
        }
    }

    /**
     * The password is encrypted with AESCrypt before sending; true on fault 0.
     */
    public boolean sendPrivacyPassword(Device dev, String password) {
        return RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_SEND_PRIVACY_MODE_PWD, AESCrypt.encrypt(password)).faultNo == 0;
    }

    public boolean sendUpdateCmd(Device dev) {
        return RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_SEND_UPDATE_CMD, null).faultNo == 0;
    }

    public RspMsg sendUpdateFileMD5Code(Device dev, UpdateInfo updateInfo) {
        RspMsg msg = RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_SEND_MD5_CODE, updateInfo);
        if (msg.faultNo != 0) {
            VLog.v(TAG, "send File MD5 Code fail.");
        } else {
            VLog.v(TAG, "send File MD5 Code success.");
        }
        return msg;
    }

    public RspMsg sendUpdatePartFileMD5code(Device dev, UpdateInfo updateInfo) {
        RspMsg msg = RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_SEND_MD5_CODE_FOR_DEPART, updateInfo);
        if (msg.faultNo != 0) {
            VLog.v(TAG, "send Part File MD5 Code fail.");
        } else {
            VLog.v(TAG, "send Part File MD5 Code success.");
        }
        return msg;
    }

    public void setBleList(List<BleDevice> scanResultList) {
        this.scanResultList = scanResultList;
    }

    public void setCurConnectBleDev(Map<String, Device> curBleDevices) {
        this.curBleDevices = curBleDevices;
    }

    public RspMsg setDeviceWifiAccount(Device dev, String account) {
        return RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_LOGIN_MODIFY_AUTH_USER, account);
    }

    public void setRemoteDevice(Device remoteDevice) {
        this.remoteDevice = remoteDevice;
    }

    /**
     * Reads the server address info on the calling thread, sends it and only logs the result.
     */
    public void setServerAddrToDevice(Device dev) {
        JSONObject payload = new ServerAddrProvider().getServerAddrInfo().toPayloadJson();
        RspMsg msg = RemoteOptor.synSendCtrlCmd(dev, AbsApi.API_SET_SERVER_ADDR, payload);
        VLog.d(TAG, "setServerAddrToDevice: " + payload + " -> result=" + msg.faultNo);
    }

    /**
     * Applies to the parent of an associated child. While playback mode is on, a disable request
     * returns true without sending. Otherwise the flag is cached and sent to the device, or to the
     * networking main and then each child.
     */
    public boolean setSuperDownloadEnable(Device dev, boolean isSuperDownloadEnable) {
        if (dev.isAssociaChildSelf()) {
            dev = dev.getParentDev();
        }
        boolean playbackMode = AppLib.getInstance().liveMgr.isPlaybackMode();
        if (playbackMode && !isSuperDownloadEnable) {
            return true;
        }
        dev.isSuperDownloadEnable = isSuperDownloadEnable;
        RspMsg msg;
        if (dev.isNetworking()) {
            msg = RemoteOptor.synSendCtrlCmd(dev.networkingMainDevice(), AbsApi.DEV_SUPER_DOWNLOAD,
                    Boolean.valueOf(isSuperDownloadEnable));
            for (Device childDev : dev.networkingChildDevice()) {
                msg = RemoteOptor.synSendCtrlCmd(childDev, AbsApi.DEV_SUPER_DOWNLOAD,
                        Boolean.valueOf(isSuperDownloadEnable));
            }
        } else {
            msg = RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_SUPER_DOWNLOAD, Boolean.valueOf(isSuperDownloadEnable));
        }
        // Returns true when the last command succeeded.
        return msg.faultNo == 0;
    }

    public RspMsg setSuperDownloadEnable4RspMsg(Device dev, boolean enable) {
        return RemoteOptor.synSendCtrlCmd(dev, AbsApi.DEV_SUPER_DOWNLOAD, Boolean.valueOf(enable));
    }

    public void setSuperDownloadOff(Device dev) {
        new VRunnable("setSuperDownloadOff") {
            @Override
            public void vrun() {
                setSuperDownloadEnable(dev, false);
            }
        }.start();
    }

    /**
     * The cached switch becomes 1 or 0 only after a successful save.
     */
    public boolean switchHotspot(Device dev, boolean hotspotSwitch) {
        GeneralParam param = new GeneralParam.Builder().param("4g_hotspot_switch", hotspotSwitch ? "on" : "off").build();
        int faultNo = AppLib.getInstance().devMgr.generalSaveParams(dev, param).faultNo;
        if (faultNo == 0) {
            dev.params.hotspotSwitch = hotspotSwitch ? 1 : 0;
        }
        return faultNo == 0;
    }

    /**
     * Sends the length unit as osd_speedUnit only when several units are supported.
     */
    public void synUnit2Device(Device dev) {
        if (GlobalConfig.isSupportMulticLengthUnit()) {
            GeneralParam generalParam = new GeneralParam();
            generalParam.intParam.put("osd_speedUnit", GlobalConfig.getLengthMetric());
            if (generalSaveParams(dev, generalParam).faultNo != 0) {
                VLog.v(TAG, "synUnit to device fail.");
            } else {
                VLog.v(TAG, "synUnit to device success.");
            }
        }
    }

    /**
     * The first device with that bssid is updated in memory and the database; no match writes
     * nothing.
     */
    public void updateFileNumByBssid(String bssid, int remoteFileNum) {
        for (Device dev : deviceList) {
            if (dev.bssid != null && dev.bssid.equals(bssid)) {
                dev.remoteFileNum = remoteFileNum;
                devDao.updateFileNumByBssid(bssid, remoteFileNum);
                break;
            }
        }
    }

    /**
     * Saves the shown flag on the device and in its row.
     */
    public void updateFishEyeInstallGuideShown(Device dev, boolean hasShownFishEyeInstallGuide) {
        if (dev == null) {
            return;
        }
        dev.hasShownFishEyeInstallGuide = hasShownFishEyeInstallGuide;
        devDao.updateFishEyeInstallGuideShownByBssid(dev);
    }

    /**
     * The database is written only when saveToDb is true, and the orientation message is posted
     * only when the mode changed.
     */
    public void updateFishEyeOrientation(Device dev, int orient, boolean saveToDb) {
        if (dev == null) {
            return;
        }
        boolean changed = dev.updateFishEyeInstallMode(orient);
        VLog.v(TAG, "updateFishEyeOrientation orient=" + dev.fishEyeInstallMode + ", installSite="
                + dev.fishEyeInstallSite + ", changed=" + changed);
        if (saveToDb) {
            devDao.updateFishEyeOrientationByBssid(dev);
        }
        if (changed) {
            notifyMessage(265491, dev);
        }
    }

    /**
     * Fills server SIM info from the device whose SIM has the given ccid. The first connected
     * match wins, else the most recently accessed one. Device data replaces baseinfo only when
     * that device is connected or baseinfo is null, in which case a new object is made; otherwise
     * baseinfo comes back unchanged, as it does when nothing matches.
     */
    public SimBaseinfo updateSimStatusFromDevice(SimBaseinfo baseinfo, String ccid) {
        List<Device> devList = new ArrayList<>();
        devList.addAll(deviceList);
        Device matchDev = null;
        for (Device dev : devList) {
            if (!dev.isSupport4G() || StringUtils.isEmpty(ccid) || !ccid.equals(dev.simCardParamInfo.simCcid)) {
                continue;
            }
            // 优先取已连接设备，否则取最近访问的设备
            if (dev.isConnected) {
                matchDev = dev;
                break;
            }
            if (matchDev != null && dev.lastAccessDate <= matchDev.lastAccessDate) {
                continue;
            }
            matchDev = dev;
        }
        if (matchDev == null) {
            return baseinfo;
        }
        if (matchDev.isConnected || baseinfo == null) {
            SimCardParamInfo simCardParamInfo = matchDev.simCardParamInfo;
            if (baseinfo == null) {
                baseinfo = new SimBaseinfo();
            }
            baseinfo.flag = simCardParamInfo.assistantflag;
            baseinfo.activated_date = simCardParamInfo.lastModifyDate;
            baseinfo.iccid = simCardParamInfo.simCcid;
            baseinfo.category = simCardParamInfo.simCardType;
            baseinfo.expiryDate = simCardParamInfo.expiryDate;
            baseinfo.totalFlow = simCardParamInfo.dataTotalTraffic;
            baseinfo.usedFlow = simCardParamInfo.dataUsedTraffic;
            baseinfo.remainFlow = simCardParamInfo.dataRemainTraffic;
            baseinfo.usedMonth = simCardParamInfo.dataUsedThisMonth;
            baseinfo.planStatus = simCardParamInfo.planStatus;
        }
        return baseinfo;
    }

    /**
     * Copies server SIM info into every 4G device with the same ccid and saves each row, then
     * returns the most recently accessed of them, or null when none match.
     */
    public Device updateSimStatusFromServer(SimBaseinfo baseinfo) {
        List<Device> devList = new ArrayList<>();
        devList.addAll(deviceList);
        Device latestDev = null;
        for (Device dev : devList) {
            if (!dev.isSupport4G() || !baseinfo.iccid.equals(dev.simCardParamInfo.simCcid)) {
                continue;
            }
            SimCardParamInfo simCardParamInfo = dev.simCardParamInfo;
            simCardParamInfo.lifeState = baseinfo.status;
            simCardParamInfo.assistantflag = baseinfo.flag;
            simCardParamInfo.lastModifyDate = baseinfo.activated_date;
            simCardParamInfo.simCardType = baseinfo.category;
            simCardParamInfo.expiryDate = baseinfo.expiryDate;
            simCardParamInfo.dataTotalTraffic = baseinfo.totalFlow;
            simCardParamInfo.dataUsedTraffic = baseinfo.usedFlow;
            simCardParamInfo.dataRemainTraffic = baseinfo.remainFlow;
            simCardParamInfo.dataUsedThisMonth = baseinfo.usedMonth;
            simCardParamInfo.planStatus = baseinfo.planStatus;
            if (latestDev == null || dev.lastAccessDate > latestDev.lastAccessDate) {
                latestDev = dev;
            }
            devDao.update(dev);
        }
        return latestDev;
    }

}
