/*
 * Coordinates resource-package updates for devices: it compares the resource versions a device
 * reports with what the server offers, queues newer packages, downloads them one at a time over
 * Wi-Fi or cellular, and uploads each downloaded package to the connected device. After each
 * upload it waits for the device's result before moving on. A single shared DownloadQueue holds
 * both kinds of entry: the download side peeks with peekNextNotDownloaded and the upload side with
 * peekNextDownloaded. Entries leave the queue when found stale, after their upload result, or (if
 * undownloaded) in resetManager. Per-device versions and the big-language package id live in
 * DeviceVersionContext objects keyed by MAC. The repository persists versions, downloaded-package
 * info, pending downloads and a retry flag, which a later network-connected message or the startup
 * check uses to rerun the query.
 */
package com.bririrex.app.sdk.bz.resupdate;

import android.text.TextUtils;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.phone.model.VNetworkConfig;
import com.bririrex.app.sdk.bz.resupdate.api.ResourceUpdateApi;
import com.bririrex.app.sdk.bz.resupdate.download.DownloadQueue;
import com.bririrex.app.sdk.bz.resupdate.download.ResourceDownloader;
import com.bririrex.app.sdk.bz.resupdate.model.CachedPkgInfoEntry;
import com.bririrex.app.sdk.bz.resupdate.model.DevResUpgradePkg;
import com.bririrex.app.sdk.bz.resupdate.model.DevResUpgradeType;
import com.bririrex.app.sdk.bz.resupdate.model.DevResVersion;
import com.bririrex.app.sdk.bz.resupdate.model.DeviceVersionContext;
import com.bririrex.app.sdk.bz.resupdate.model.LangAbilityInfo;
import com.bririrex.app.sdk.bz.resupdate.model.PendingDownloadEntry;
import com.bririrex.app.sdk.bz.resupdate.net.QueryResult;
import com.bririrex.app.sdk.bz.resupdate.repository.ResourceUpdateRepository;
import com.bririrex.app.sdk.bz.resupdate.state.UpdateEvent;
import com.bririrex.app.sdk.bz.resupdate.state.UpdateStateMachine;
import com.bririrex.app.sdk.bz.resupdate.upload.ResourceUploader;
import com.bririrex.app.sdk.bz.resupdate.util.ResourceLangCompat;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.utils.CommonUtil;
import com.bririrex.app.sdk.utils.LanguageUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VTimer;
import com.bririrex.app.sdk.utils.callback.ResultAction;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 资源包升级管理器（门面入口）。
 *
 * <p>聚合了 ResourceUpdateApi / ResourceDownloader / ResourceUploader / ResourceUpdateRepository，
 * 通过 UpdateStateMachine 维护升级状态。</p>
 */
public class ResourceUpdateMgr implements IMsgObserver {

    private static final String TAG = "ResourceUpdateMgr";
    /**
     * Written only inside the synchronized block of getInstance; volatile so a thread that sees it
     * non-null outside the lock also sees a fully constructed manager.
     */
    private static volatile ResourceUpdateMgr sInstance;

    /** 无版本标记（表示从未有过版本信息） */
    private static final String INITIAL_VERSION = "0.0.0.0";

    // ==================== 依赖组件 ====================
    private final ResourceUpdateRepository mRepository = new ResourceUpdateRepository();
    /**
     * Created with the manager and never replaced. mApi sends the language-ability,
     * language-package and extension-package queries and parses package JSON. mUploader sends one
     * package at a time, guarded by mIsUploading, and is cancelled by stopUpdating and
     * resetManager.
     */
    private final ResourceUpdateApi mApi = new ResourceUpdateApi();
    private final ResourceUploader mUploader = new ResourceUploader();

    /**
     * 设备-版本上下文缓存（按 MAC 地址区分多设备）
     * <p>key = 设备 MAC 地址，value = 该设备对应的版本上下文</p>
     */
    private final Map<String, DeviceVersionContext> mContextByMac = new HashMap<>();

    // ==================== 全局共享状态 ====================
    /** 下载队列 */
    private final DownloadQueue mDownloadQueue = new DownloadQueue();
    /** 下载器 */
    private final ResourceDownloader mDownloader = new ResourceDownloader();

    // ==================== 运行时字段 ====================

    /** 设备端资源版本信息列表 */
    private List<DevResVersion> mDevResVers;
    /** 当前待传输的设备 MAC（无 mCurrentDev 时的备选） */
    private String mPendingDevMac;

    /** 当前正在上传的升级包 */
    private volatile DevResUpgradePkg mCurUpdatePkg;
    /** 当前消费结果的设备（有则优先用，没有就走 mPendingDevMac） */
    private Device mCurrentDev;

    /** 资源包升级结果是否已处理 */
    private volatile boolean mResultConsumed = true;
    /** 是否正在上传中 */
    private volatile boolean mIsUploading = false;
    /** 是否正在查询中（防止 resourcePkgQuery 重入） */
    private volatile boolean mIsQuerying = false;
    /** resourcePkgQuery 等待完成的查询分支计数（4 个分支） */
    private final AtomicInteger mPendingQueryBranches = new AtomicInteger(0);
    /** 延迟上传定时器 */
    private VTimer mTimer;
    /** 资源包状态委托 */
    private ResUpdateManagerDelegate mUpdateDelegate;

    /** 资源包升级状态（纯状态枚举，不含数据） */
    public enum ResUpdateStatus {
        /**
         * Passed to the delegate through notifyDelegate: DOWN_PKG_FAIL comes from a failed
         * download, DEVICE_OFFLINE, UPLOAD_PKG, UPLOAD_SUCC and UPLOAD_FAIL from sendUpdateFile,
         * and SUCCESS or FAIL from resourceUpdateResult via updateResult.
         */
        UNKNOWN,
        READY,
        DOWN_PKG,
        DOWN_PKG_FAIL,
        DEVICE_OFFLINE,
        UPLOAD_PKG,
        UPLOAD_SUCC,
        UPLOAD_FAIL,
        FAIL,
        SUCCESS
    }

    /** 资源包升级通知委托 */
    public interface ResUpdateManagerDelegate {
        /**
         * Called synchronously from notifyDelegate. pkgType is the type of mCurUpdatePkg at that
         * moment, so it is null whenever no upload result is awaited.
         */
        void onUpdateStatusChange(ResUpdateStatus status, DevResUpgradeType pkgType);
    }

    // ==================== 状态机（封装升级状态 + 事件） ====================
    private UpdateStateMachine mStateMachine;

    /**
     * Double-checked lazy singleton. The first call also runs the constructor's side effects once:
     * observer registration, the 15-second upload delay timer and the retry-flag restore.
     */
    public static ResourceUpdateMgr getInstance() {
        if (sInstance == null) {
            synchronized (ResourceUpdateMgr.class) {
                if (sInstance == null) {
                    sInstance = new ResourceUpdateMgr();
                }
            }
        }
        return sInstance;
    }

    private ResourceUpdateMgr() {
        // The state machine shares the manager's own DownloadQueue instance rather than a copy.
        mStateMachine = new UpdateStateMachine(mDownloadQueue);
        // Until this timer fires, handleUploadQueue returns early. No package is uploaded during
        // the first 15 seconds after the manager is built, unless stopUpdating cancels the timer
        // sooner.
        createTimer();
        // 注册手机网络、设备连接事件
        AppLib.getInstance().phoneMgr.register(131841, this);
        AppLib.getInstance().phoneMgr.register(131842, this);
        AppLib.getInstance().devMgr.register(263425, this);
        AppLib.getInstance().devMgr.register(263426, this);
        // App 启动时从缓存恢复 pendingRetry 标记
        restorePendingRetryFlag();
    }

    // ==================== 公开接口 ====================

    public void setUpdateDelegate(ResUpdateManagerDelegate delegate) {
        // Only one delegate is kept; a later call replaces it, and null stops notifications
        // because notifyDelegate checks for it.
        mUpdateDelegate = delegate;
    }

    /**
     * 暂停资源包升级
     */
    public void stopUpdating() {
        // PAUSE is what sendUpdateFile checks through isPaused, so queued packages stop going to
        // the device until resumeUpdating. Cancelling and nulling mTimer also lifts the startup
        // delay. Setting mResultConsumed to true means a result reported afterwards for the
        // cancelled upload is ignored by resourceUpdateResult.
        mStateMachine.transition(UpdateEvent.PAUSE);
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        mIsUploading = false;
        mResultConsumed = true;
        mIsQuerying = false;
        mUploader.cancel();
        VLog.i(TAG, "停止升级");
    }

    /**
     * 恢复资源包升级
     */
    public void resumeUpdating() {
        // Only a paused machine is resumed; in any other state the call is a no-op, so it cannot
        // restart work that is already running.
        if (!mStateMachine.isPaused()) {
            return;
        }
        mStateMachine.transition(UpdateEvent.RESUME);
        // After RESUME the machine's state picks exactly one loop to restart: the download loop or
        // the upload loop, never both.
        if (mStateMachine.isDownloading()) {
            handleDownloadQueue();
        } else if (mStateMachine.isUploading()) {
            handleUploadQueue();
        }
        VLog.i(TAG, "恢复升级");
    }

    /**
     * 设置当前设备（连接后注入）
     */
    public void setCurrentDev(Device dev) {
        // The injected device takes priority over devMgr.getCurConnectDev() in getConnectedDevice,
        // getCurrentDevMac and cacheResVersion. msgArrival clears it again when that same MAC
        // disconnects.
        mCurrentDev = dev;
    }

    /**
     * 接收设备端的资源版本信息：重置状态、缓存版本、填充版本上下文，
     * 有已下载包且处于上传状态时先触发上传，然后查询更新。
     */
    public void compareResourcePkgVersions(List<DevResVersion> resVers) {
        // Null or empty input returns before any state is touched, so such a report cannot clear
        // the queue or the contexts.
        if (resVers == null || resVers.isEmpty()) {
            VLog.d(TAG, "compareResourcePkgVersions: 资源版本列表为空");
            return;
        }

        VLog.i(TAG, "设备端资源版本: " + resVers);
        // Copied so that later changes to the caller's list do not alter what changeDeviceLanguage
        // and the delayed offline query in resourcePkgQuery read from mDevResVers.
        mDevResVers = new ArrayList<>(resVers);

        // 重置管理器状态（保留已下载包）
        resetManager();

        // 缓存设备端返回的资源版本信息到本地（按 MAC 地址）
        cacheResVersion(resVers);

        // Same device choice as cacheResVersion just above, so the cache is read back under the
        // same MAC the versions were just saved under.
        Device dev = (mCurrentDev != null) ? mCurrentDev : getConnectedDevice();

        // 从当前设备或缓存读取版本信息，填充 DeviceVersionContext
        List<DevResVersion> effectiveVers = resVers;
        // When a device is known and the repository returns a list for its MAC, that list replaces
        // resVers. With no device the raw list is used, but ctxOf(null) gives a throwaway context,
        // so nothing is kept.
        if (dev != null) {
            List<DevResVersion> cached = readCachedResVersion(dev.macAddr);
            if (cached != null) {
                effectiveVers = cached;
            }
        }

        String appLang = LanguageUtils.getAppLanStr();
        DeviceVersionContext ctx = ctxOf(dev != null ? dev.macAddr : null);
        ctx.fillFromResVersions(effectiveVers, appLang);
        VLog.i(TAG, "设备资源版本 — mac=" + (dev != null ? dev.macAddr : null)
                + ", appLang=" + appLang
                + ", " + ctx);

        // 已连接 + 有已下载包 → 先传输
        if (!mDownloadQueue.isEmpty() && mStateMachine.isUploading()) {
            VLog.i(TAG, "设备已连接 + 有已下载包，先触发上传");
            // Packages that survived resetManager's removeUndownloaded are offered to the device
            // before the server query adds new work. handleUploadQueue still waits if the startup
            // timer is pending.
            handleUploadQueue();
        }

        // 查询更新
        resourcePkgQuery();
    }

    /**
     * 检查缓存设备的资源版本，与服务器比对。
     * <p>从 devMgr.getDevs() 获取所有缓存设备，排除当前连接设备，
     * 对第一个符合条件的设备走完整的查询流程（语言能力 → 小语种包 → 扩展包 → 队列推进）。</p>
     */
    public void checkDeviceHasResourceUpdate() {
        // The skip test below uses devMgr.getCurConnectDev() directly, not the injected
        // mCurrentDev.
        Device connDev = AppLib.getInstance().devMgr.getCurConnectDev();
        List<Device> devList = AppLib.getInstance().devMgr.getDevs();
        if (devList == null || devList.isEmpty()) {
            VLog.d(TAG, "checkDeviceHasResourceUpdate: 无设备列表");
            return;
        }
        // A device qualifies only if it is non-null, has a MAC, is not the connected device, is
        // not a post-cam device, has both ssid and version, and has cached resource versions. Only
        // the first qualifying device in devMgr order is queried.
        for (Device device : devList) {
            if (device == null || TextUtils.isEmpty(device.macAddr)) {
                continue;
            }
            // 跳过当前正在连接的设备（它由 compareResourcePkgVersions 处理）
            if (connDev != null && device.macAddr.equals(connDev.macAddr)) {
                continue;
            }
            if (device.isPostCamDev()) {
                continue;
            }
            // 需要有 SSID 和固件版本
            if (TextUtils.isEmpty(device.ssid)
                    || TextUtils.isEmpty(device.version)) {
                continue;
            }

            // 从缓存读取该设备的资源版本信息
            List<DevResVersion> cachedVers = readCachedResVersion(device.macAddr);
            if (cachedVers == null || cachedVers.isEmpty()) {
                VLog.d(TAG, "checkDeviceHasResourceUpdate: 设备无缓存版本，mac=" + device.macAddr);
                continue;
            }

            VLog.i(TAG, "checkDeviceHasResourceUpdate: 检查设备 "
                    + device.deviceName + " (" + device.macAddr + ")");

            // 1. 设定查询上下文：填充版本号 + 设置 mPendingDevMac
            mPendingDevMac = device.macAddr;
            final DeviceVersionContext ctx = ctxOf(mPendingDevMac);
            // Filled from the cached versions so the extension queries below compare server
            // versions against what this device last reported.
            ctx.fillFromResVersions(cachedVers, LanguageUtils.getAppLanStr());

            // 2. 查大语言包是否更新
            extPackageQuery(DevResUpgradeType.LANGUAGE, INITIAL_VERSION, device, success -> {
                // 3. 如有大语言包 → 查小语种 → 构建语言更新包加入队列
                languageAbilityQuery(device, success2 -> {
                    // 4. 查询其他扩展包（IMAGE_PARAMS/MODEL/GIF）并加入队列
                    extPackageQuery(DevResUpgradeType.IMAGE_PARAMS, ctx.imgParamVer, device, s3 -> handleDownloadQueue(device.model));
                    // The three extension queries run in parallel, and each callback calls
                    // handleDownloadQueue with this device's model, so downloads can start with no
                    // connected device. handleDownloadQueue's isDownloading check keeps them
                    // serial. The retry flag is cleared only in the GIF callback, whatever the
                    // other two return.
                    extPackageQuery(DevResUpgradeType.MODEL, ctx.modelVer, device, s4 -> handleDownloadQueue(device.model));
                    extPackageQuery(DevResUpgradeType.GIF, ctx.gifVer, device, s5 -> {
                        // 5. 尝试下载
                        handleDownloadQueue(device.model);
                        // 6. 清除重试标志
                        mRepository.clearPendingRetryFlag();
                        VLog.i(TAG, "checkDeviceHasResourceUpdate: 查询完成，已清除重试标志");
                    });
                });
            });

            // 只处理第一个设备，跳出循环
            break;
        }
    }

    /**
     * 检查服务器版本是否高于设备版本（资源包升级专用）
     *
     * @param pkgType    当前处理的包类型
     * @param serverVer  服务器返回的版本
     * @return true 如果服务器版本 > 设备版本
     */
    public boolean checkServerVersionIsNew(DevResUpgradeType pkgType, String serverVer) {
        // Bound to getCurrentDevMac, so the answer depends on which device is connected or pending
        // when it is called.
        return checkServerVersionIsNew(pkgType, serverVer, getCurrentDevMac());
    }

    /**
     * 针对当前连接设备查询扩展资源包
     *
     * @param pkgType  包类型
     * @param curVer   当前版本号
     * @param callback 回调（可为 null）
     */
    public void extPackageQuery(DevResUpgradeType pkgType, String curVer, ResultAction<Boolean> callback) {
        // Goes through getConnectedDevice; with no device the callback receives false and no
        // request is sent.
        extPackageQuery(pkgType, curVer, getConnectedDevice(), callback);
    }

    /**
     * 资源包是否在升级？
     *
     * @return true 状态机处于上传状态
     */
    public boolean isUpdatingResource() {
        // Answers from the state machine rather than from mIsUploading.
        return mStateMachine.isUploading();
    }

    /**
     * 查询设备支持的语言版本
     */
    public void languageAbilityQuery(ResultAction<Boolean> callback) {
        // With no connected device, or no bigLangPkgId stored for it, the callback receives false
        // without a request.
        languageAbilityQuery(getConnectedDevice(), callback);
    }

    /**
     * 发送大语言包ID，查询小语种包
     *
     * @param langInfo 语言能力信息
     * @param callback 回调（可为 null）
     */
    public void languagePackageQuery(LangAbilityInfo langInfo, ResultAction<Boolean> callback) {
        // Uses the connected device's context for bigLangPkgId and queues a result only for the
        // device getCurrentDevMac resolves to.
        languagePackageQuery(langInfo, getConnectedDevice(), callback);
    }

    // ==================== 网络连接变化 ====================

    @Override
    public boolean msgArrival(int msgId, Object obj) {
        if (msgId == 131841) {
            VLog.i(TAG, "消息到达: 手机网络已连接");
            onInternetConnected();
        } else if (msgId == 131842) {
            VLog.i(TAG, "消息到达: 手机网络已断开");
            // NETWORK_LOST only changes the state machine. Requests and downloads already running
            // finish through their own callbacks.
            mStateMachine.transition(UpdateEvent.NETWORK_LOST);
        } else if (msgId == 263425) {
            VLog.i(TAG, "消息到达: 设备已连接");
            // A device connection retries the upload queue. The startup timer, mIsUploading and
            // the checks in sendUpdateFile still apply.
            handleUploadQueue();
        } else if (msgId == 263426) {
            // 仅当断开的是当前正在消费结果的设备时，清空 mCurrentDev
            Device disconnDev = (obj instanceof Device) ? (Device) obj : null;
            // Compared by MAC, so a different device disconnecting leaves the injected device in
            // place. A non-Device obj or a null MAC changes nothing.
            if (disconnDev != null && mCurrentDev != null
                    && disconnDev.macAddr != null
                    && disconnDev.macAddr.equals(mCurrentDev.macAddr)) {
                VLog.i(TAG, "消息到达: 当前设备已断开，清空 mCurrentDev");
                mCurrentDev = null;
            }
        }
        // 不拦截事件
        return false;
    }

    /**
     * 网络恢复时重新请求资源更新包
     * <p>联网后优先使用当前连接的设备，离线时使用缓存的设备数据</p>
     */
    public void onInternetConnected() {
        VLog.i(TAG, "网络已恢复: pendingRetry=" + mStateMachine.isPendingRetry());
        // Nothing happens unless a retry is pending, so repeated network-connected messages do not
        // start repeated queries. The persisted flag is cleared later, by resourcePkgQuery on its
        // network path or by the GIF callback in checkDeviceHasResourceUpdate.
        if (mStateMachine.isPendingRetry()) {
            mStateMachine.transition(UpdateEvent.NETWORK_BACK);

            Device connDev = getConnectedDevice();
            // A connected device gets the full four-branch query. Otherwise one non-connected
            // cached device is checked from its stored versions.
            if (connDev != null && connDev.isConnected) {
                VLog.i(TAG, "网络已恢复: 设备已连接，执行资源查询");
                resourcePkgQuery();
            } else {
                VLog.i(TAG, "网络已恢复: 设备未连接，使用缓存设备数据进行查询");
                checkDeviceHasResourceUpdate();
            }
        }
    }

    /**
     * 查询资源包更新
     */
    public void resourcePkgQuery() {
        // 防止重入：若已有查询进行中，跳过本次调用
        if (mIsQuerying) {
            // While the flag is set, any further call returns at once. The flag is cleared when
            // all four branches have reported, when the no-network path is taken, or by
            // stopUpdating and resetManager.
            VLog.d(TAG, "资源包查询: 已有查询进行中，跳过重复调用");
            return;
        }
        mIsQuerying = true;
        // The count must be set before any branch can finish. The value 4 matches the four
        // extPackageQuery branches below, each of whose final callbacks calls
        // onQueryBranchComplete once.
        mPendingQueryBranches.set(4);

        boolean hasWifi = isWifiInternetAvailable();
        boolean hasCellular = isCellularAvailable();

        // The offline path marks the retry in memory and on disk, then works only from local data
        // before returning. It queues files already downloaded for the connected device and
        // pending-download entries saved for the current MAC.
        if (!hasWifi && !hasCellular) {
            mIsQuerying = false;
            VLog.w(TAG, "资源包查询: 无可用网络 (wifiInternet=" + hasWifi + ", cellular=" + hasCellular + ")，从缓存恢复");

            // 设置 pendingRetry 标志，等待网络连接后重试
            mStateMachine.setPendingRetry();
            // 持久化到本地缓存，App 重启后可自动恢复
            mRepository.savePendingRetryFlag();
            VLog.i(TAG, "已保存重试标志到本地缓存");

            // 1. 尝试加载本地已下载包到上传队列
            uploadPkgByLocalFile();
            // 2. 从缓存恢复待下载任务
            restorePendingDownloadTasks(getCurrentDevMac());
            // 3. 同步持久化
            savePendingDownloadTasks(getCurrentDevMac());
            // 4. 处理下载和上传队列
            handleDownloadQueue();
            // Restoring before saving matters: savePendingDownloadTasks writes the queue's
            // undownloaded packages, which after the restore include the entries just read back.
            // The download call here only re-marks the retry, since there is no network.
            handleUploadQueue();
            return;
        }

        // 队列为空时重置状态机
        if (mDownloadQueue.isEmpty()) {
            // RESET is sent only when the queue is empty. When packages are present the machine is
            // left in its state so their upload can continue.
            mStateMachine.transition(UpdateEvent.RESET);
        }

        // 查询开始时无条件清除重试标志
        mRepository.clearPendingRetryFlag();
        VLog.i(TAG, "资源包查询开始，已清除重试标志");

        // The device's current imgParamVer, modelVer and gifVer are read from this context and
        // sent as curVer when each query starts.
        DeviceVersionContext ctx = currentCtx();
        // The LANGUAGE branch is chained: the first query only stores the big-language package id
        // in the device context, and languageAbilityQuery needs that id. This branch counts as
        // finished only after languageAbilityQuery's callback, which may itself wait for several
        // languagePackageQuery replies.
        extPackageQuery(DevResUpgradeType.LANGUAGE, INITIAL_VERSION, success -> {
            languageAbilityQuery(success2 -> {
                handleDownloadQueue(); handleUploadQueue();
                onQueryBranchComplete();
            });
        });
        // Each branch advances both queues as soon as its own answer arrives, so work can start
        // before the slower branches finish.
        extPackageQuery(DevResUpgradeType.IMAGE_PARAMS, ctx.imgParamVer, success -> {
            handleDownloadQueue(); handleUploadQueue();
            onQueryBranchComplete();
        });
        extPackageQuery(DevResUpgradeType.MODEL, ctx.modelVer, success -> {
            handleDownloadQueue(); handleUploadQueue();
            onQueryBranchComplete();
        });
        extPackageQuery(DevResUpgradeType.GIF, ctx.gifVer, success -> {
            handleDownloadQueue(); handleUploadQueue();
            onQueryBranchComplete();
        });

        // 对与本地连接不同的设备走离线流程
        AppLib.getInstance().globalHandler.postDelayed(() -> {
            // connDev is looked up when the task runs, 2000 ms later. The first listed device that
            // is not the connected one, or the first listed device when none is connected, gets
            // the language-only offline query with the last reported mDevResVers.
            Device connDev = getConnectedDevice();
            List<Device> devList = AppLib.getInstance().devMgr.getDevs();
            if (devList == null || devList.isEmpty()) {
                return;
            }
            for (Device device : devList) {
                if (device == null || TextUtils.isEmpty(device.macAddr)) {
                    continue;
                }
                if (connDev == null || !device.macAddr.equals(connDev.macAddr)) {
                    offlineDevice(device, mDevResVers, null);
                    break;
                }
            }
        }, 2000 );
    }

    /**
     * 资源包升级结果通知
     *
     * @param code 升级结果代码（0 = 成功，其他 = 失败）
     */
    public void resourceUpdateResult(int code) {
        VLog.i(TAG, "资源包升级结果: code=" + code);

        // Only a result that follows a successful upload counts, because onUploadSuccess is what
        // sets mCurUpdatePkg and clears mResultConsumed. Reports that arrive before that, after
        // stopUpdating or resetManager, or a second time for the same package are dropped.
        if (mCurUpdatePkg == null || mResultConsumed) {
            VLog.w(TAG, "资源包升级结果: 忽略过期/重复邮箱消息 (mCurUpdatePkg="
                    + (mCurUpdatePkg != null ? mCurUpdatePkg.name : "null") + ", consumed=" + mResultConsumed + ")");
            return;
        }
        // Marked consumed before updateResult runs, so a repeat report for this package is
        // ignored.
        mResultConsumed = true;
        // Only code 0 counts as success; a code of 1 or -1, for example, reports FAIL. Either way
        // the package leaves the queue through updateResult.
        if (code == 0) {
            updateResult(mCurUpdatePkg, ResUpdateStatus.SUCCESS);
        } else {
            updateResult(mCurUpdatePkg, ResUpdateStatus.FAIL);
        }
    }

    /**
     * 恢复所有设备的待下载任务（遍历当前缓存的设备列表）
     */
    public void restoreAllPendingDownloadTasks() {
        // Each device's saved entries go into the single shared queue. Each device's entries are
        // filtered against that device's own cached versions.
        List<Device> devList = AppLib.getInstance().devMgr.getDevs();
        if (devList == null || devList.isEmpty()) {
            VLog.d(TAG, "恢复所有待下载任务: 无设备列表");
            return;
        }
        for (Device device : devList) {
            if (!TextUtils.isEmpty(device.macAddr)) {
                restorePendingDownloadTasks(device.macAddr);
            }
        }
    }

    // ==================== 内部查询方法（接受 Device 参数） ====================

    /**
     * 查询设备支持的语言版本
     *
     * @param device   设备对象（为 null 时回调 false）
     * @param callback 回调（可为 null）
     */
    private void languageAbilityQuery(Device device, ResultAction<Boolean> callback) {
        if (device == null) {
            if (callback != null) {
                callback.invoke(false);
            }
            return;
        }

        DeviceVersionContext ctx = ctxOf(device.macAddr);
        // Depends on bigLangPkgId, which only the LANGUAGE branch of extPackageQuery sets for this
        // MAC. Without it the callback receives false and no request is made.
        if (TextUtils.isEmpty(ctx.bigLangPkgId)) {
            VLog.w(TAG, "语言能力查询: bigLangPkgId 为空，跳过");
            if (callback != null) {
                callback.invoke(false);
            }
            return;
        }

        VLog.i(TAG, "语言能力查询(Device): 发送请求");

        mApi.queryLanguageAbility(device, ctx.bigLangPkgId, TAG, new ResultAction<QueryResult<JSONArray>>() {
            @Override
            public void invoke(QueryResult<JSONArray> result) {
                // A network error sets the pending retry in memory and on disk so a later
                // network-connected event reruns the query. Other failures report false without
                // touching the retry flag.
                if (result.status == QueryResult.Status.NETWORK_ERROR) {
                    VLog.i(TAG, "语言能力查询 网络异常: " + result.message);
                    mStateMachine.setPendingRetry();
                    mRepository.savePendingRetryFlag();
                    if (callback != null) callback.invoke(false);
                    return;
                }
                if (!result.isSuccess()) {
                    VLog.i(TAG, "语言能力查询 请求失败: status=" + result.status
                            + ", code=" + result.errorCode + ", msg=" + result.message);
                    if (callback != null) callback.invoke(false);
                    return;
                }

                // 2xx: 处理返回数据
                JSONArray langArray = result.data;
                // An empty or absent array counts as success with nothing to fetch.
                if (langArray == null || langArray.length() == 0) {
                    if (callback != null) callback.invoke(true);
                    return;
                }

                // App 当前语言（可能已切换）
                String appLanStr = LanguageUtils.getAppLanStr();
                boolean allMatched = true;
                List<LangAbilityInfo> toQuery = new ArrayList<>();

                for (int i = 0; i < langArray.length(); i++) {
                    JSONObject langObj = langArray.optJSONObject(i);
                    if (langObj == null) continue;

                    LangAbilityInfo info = new LangAbilityInfo();
                    info.version = langObj.optString("version", "");
                    info.language = langObj.optString("language", "");
                    info.plateform = langObj.optString("plateform", "");

                    if (ResourceLangCompat.isCommon(info.language)) {
                        // COMMON 语言：仅与设备缓存比对
                        boolean isNew = CommonUtil.versionCompare(validVer(info.version), validVer(ctx.commonVer)) > 0;
                        VLog.i(TAG, "版本比较 — type=COMMON"
                                + ", 服务端版本=" + validVer(info.version)
                                + ", 设备版本=" + validVer(ctx.commonVer)
                                + ", " + (isNew ? "需要更新" : "无需更新"));
                        if (isNew) {
                            toQuery.add(info);
                            allMatched = false;
                        }
                    } else if (ResourceLangCompat.isMatch(appLanStr, info.language)) {
                        // 非 COMMON，仅当与 App 实时语言匹配且版本更新时才查语言包
                        if (checkServerVersionIsNew(DevResUpgradeType.LANGUAGE, info.version, device.macAddr)) {
                            toQuery.add(info);
                            allMatched = false;
                        }
                    }
                }

                // The callback is invoked here only when no entry needed a package query.
                // Otherwise it is invoked once, after every languagePackageQuery call has returned.
                if (allMatched && callback != null) {
                    callback.invoke(true);
                }
                // remaining starts at the number of packages to fetch, and each reply decrements
                // it. With two entries where the second reply is false, allOk ends false and the
                // callback gets false once, after the second reply.
                final AtomicInteger remaining = new AtomicInteger(toQuery.size());
                final AtomicBoolean allOk = new AtomicBoolean(true);
                for (LangAbilityInfo q : toQuery) {
                    languagePackageQuery(q, device, ok -> {
                        if (Boolean.FALSE.equals(ok)) allOk.set(false);
                        if (remaining.decrementAndGet() == 0 && callback != null) {
                            callback.invoke(allOk.get());
                        }
                    });
                }
            }
        });
    }

    /**
     * 发送大语言包ID，查询小语种包（按设备）
     *
     * @param langInfo 语言能力信息
     * @param device   设备对象（为 null 时回调 false）
     * @param callback 回调（可为 null）
     */
    private void languagePackageQuery(LangAbilityInfo langInfo, Device device, ResultAction<Boolean> callback) {
        if (device == null) {
            if (callback != null) {
                callback.invoke(false);
            }
            return;
        }

        VLog.i(TAG, "小语种包查询(Device): 发送请求");

        // bigLangPkgId is taken from this MAC's context and can be null if the LANGUAGE extension
        // query has not run for it.
        DeviceVersionContext ctx = ctxOf(device.macAddr);
        mApi.queryLanguagePackage(device, langInfo, ctx.bigLangPkgId, TAG, new ResultAction<QueryResult<JSONArray>>() {
            @Override
            public void invoke(QueryResult<JSONArray> result) {
                if (result.status == QueryResult.Status.NETWORK_ERROR) {
                    VLog.i(TAG, "小语种包查询 网络异常: " + result.message);
                    mStateMachine.setPendingRetry();
                    mRepository.savePendingRetryFlag();
                    if (callback != null) callback.invoke(false);
                    return;
                }
                if (!result.isSuccess()) {
                    VLog.i(TAG, "小语种包查询 请求失败: status=" + result.status
                            + ", code=" + result.errorCode + ", msg=" + result.message);
                    if (callback != null) callback.invoke(false);
                    return;
                }

                // 成功回调：处理服务端返回的 JSON
                JSONArray pkgArray = result.data;
                if (pkgArray != null && pkgArray.length() > 0) {
                    // Only the first element of the returned array is used.
                    JSONObject pkgObj = pkgArray.optJSONObject(0);
                    DevResUpgradePkg pkg = mApi.parsePkgFromJson(pkgObj);
                    // A package for any device other than the one getCurrentDevMac resolves to is
                    // parsed but not queued, and the callback below still reports true.
                    if (pkg != null && TextUtils.equals(device.macAddr, getCurrentDevMac())) {
                        pkg.resType = DevResUpgradeType.LANGUAGE;
                        // When the server gives no language, the ability entry's language is kept,
                        // so isLangPackageApplicable and the COMMON check in isPkgVersionNew can
                        // still classify the package.
                        if (TextUtils.isEmpty(pkg.language)) {
                            pkg.language = langInfo.language;
                        }
                        mDownloadQueue.enqueue(pkg, true);
                        VLog.i(TAG, "小语种包查询: 已加入队列 — " + pkg);
                        // Only packages for the current device are queued, and they are
                        // persisted under the current device's MAC.
                        savePendingDownloadTasks(getCurrentDevMac());
                    }
                }

                if (callback != null) callback.invoke(true);
            }
        });
    }

    /**
     * 查询扩展资源包（按设备 — 聚合 language/image_params/model/gif 逻辑）
     *
     * @param pkgType  包类型
     * @param curVer   当前版本号
     * @param device   设备对象（为 null 时回调 false）
     * @param callback 回调（可为 null）
     */
    private void extPackageQuery(DevResUpgradeType pkgType, String curVer, Device device, ResultAction<Boolean> callback) {
        if (device == null) {
            if (callback != null) {
                callback.invoke(false);
            }
            return;
        }

        VLog.i(TAG, "扩展资源包查询(Device): type=" + pkgType + ", curVer=" + curVer);

        mApi.queryExtPackage(device, pkgType, curVer, TAG, new ResultAction<QueryResult<JSONArray>>() {
            @Override
            public void invoke(QueryResult<JSONArray> result) {
                if (result.status == QueryResult.Status.NETWORK_ERROR) {
                    VLog.i(TAG, "扩展资源包查询 网络异常: " + result.message);
                    mStateMachine.setPendingRetry();
                    mRepository.savePendingRetryFlag();
                    if (callback != null) {
                        callback.invoke(false);
                    }
                    return;
                }
                // Checked ahead of isSuccess, so a 404 always reports true as "no newer package",
                // whatever isSuccess would say.
                if (result.errorCode == 404) {
                    VLog.i(TAG, "扩展资源包查询 无新版本: type=" + pkgType);
                    if (callback != null) {
                        callback.invoke(true);
                    }
                    return;
                }
                if (!result.isSuccess()) {
                    VLog.i(TAG, "扩展资源包查询 请求失败: status=" + result.status
                            + ", code=" + result.errorCode + ", msg=" + result.message);
                    if (callback != null) {
                        callback.invoke(false);
                    }
                    return;
                }

                // 2xx: 处理返回数据
                JSONArray pkgArray = result.data;
                if (pkgArray != null && pkgArray.length() > 0) {
                    JSONObject pkgObj = pkgArray.optJSONObject(0);
                    if (pkgObj != null) {
                        // Every LANGUAGE call in this class sends INITIAL_VERSION, and the answer
                        // is not queued. Only its id is stored for languageAbilityQuery and
                        // languagePackageQuery. A reply without an id stores "", which makes
                        // languageAbilityQuery skip.
                        if (pkgType == DevResUpgradeType.LANGUAGE) {
                            String bigPkgId = pkgObj.optString("id", "");
                            DeviceVersionContext ctx = ctxOf(device.macAddr);
                            ctx.bigLangPkgId = bigPkgId;
                            VLog.i(TAG, "扩展资源包查询: 缓存 bigLangPkgId=" + bigPkgId
                                    + ", mac=" + device.macAddr);
                        } else {
                            // Other types are queued only when the server version is newer than
                            // the matching version in this device's context. There is no check
                            // that the device is the current one, while the save below is keyed by
                            // getCurrentDevMac.
                            String serverVer = pkgObj.optString("version", "");
                            if (checkServerVersionIsNew(pkgType, serverVer, device.macAddr)) {
                                DevResUpgradePkg pkg = mApi.parsePkgFromJson(pkgObj);
                                if (pkg != null) {
                                    pkg.resType = pkgType;
                                    mDownloadQueue.enqueue(pkg, false);
                                    VLog.i(TAG, "扩展资源包查询: 已加入队列 — " + pkg);
                                    // 同步资源包到本地缓存
                                    savePendingDownloadTasks(getCurrentDevMac());
                                }
                            }
                        }
                    }
                }

                // Reached for every successful answer, including an empty array, a null first
                // element, or a package that was not newer.
                if (callback != null) {
                    callback.invoke(true);
                }
            }
        });
    }

    // ==================== 内部方法 ====================

    /**
     * 处理下载队列（不指定设备型号，使用当前连接设备）
     */
    private void handleDownloadQueue() {
        // With null, the overload needs a connected device to supply the model.
        handleDownloadQueue(null);
    }

    /**
     * 处理下载队列：串行处理队列中的包
     * <p>下载成功后继续处理下一个包，并触发上传队列。</p>
     *
     * @param deviceModel 目标设备型号字符串（null 时 fallback 到 getConnectedDevice()）
     */
    private void handleDownloadQueue(String deviceModel) {
        VLog.i(TAG, "处理下载队列: 队列大小=" + mDownloadQueue.size() + "，state=" + mStateMachine.getState());

        if (mDownloadQueue.isEmpty()) {
            return;
        }

        // 选择下一个未下载包（但不取出）
        DevResUpgradePkg pkg = mDownloadQueue.peekNextNotDownloaded();
        // The package stays in the queue. It is removed only here when stale, or later by
        // updateResult after its upload result arrives.
        if (pkg == null) {
            VLog.i(TAG, "处理下载队列: 无待下载项，所有包已下载");
            return;
        }

        // 下载器正在工作时不重复触发
        if (mDownloader.isDownloading()) {
            VLog.d(TAG, "处理下载队列: 下载器正在工作，等待完成");
            return;
        }

        // 获取目标设备型号（deviceModel 为 null 时从 getConnectedDevice() 获取，否则使用传入值）
        String devModel = deviceModel;
        // A model passed in by checkDeviceHasResourceUpdate lets a cached, unconnected device's
        // packages download. Only the null path requires a connected device.
        if (devModel == null) {
            Device connDev = getConnectedDevice();
            if (connDev == null) {
                VLog.i(TAG, "处理下载队列: 设备为空，跳过");
                return;
            }
            devModel = connDev.model;
        }

        // 版本已过期 → 移出队列，避免流程卡死
        if (!isPkgVersionNew(pkg, getCurrentDevMac())) {
            VLog.i(TAG, "处理下载队列: 版本已过期，跳过 type=" + pkg.resType + " ver=" + pkg.version);
            // 从内存队列移除，并清除本地缓存
            mDownloadQueue.remove(pkg);
            clearPendingDownloadTask(getCurrentDevMac(), pkg.packageId);
            // 同步本地缓存
            savePendingDownloadTasks(getCurrentDevMac());
            // 取下一个下载
            handleDownloadQueue(deviceModel);
            return;
        }

        // START is sent before each download and again in its callback. The downloader is reset so
        // no state from its previous run carries over.
        mStateMachine.transition(UpdateEvent.START);
        mDownloader.reset();

        // WiFi 下载（成功则缓存并继续，失败则标记重试）
        if (isWifiInternetAvailable()) {
            // Wi-Fi is preferred; cellular is used only when Wi-Fi internet is unavailable at this
            // moment. On success the package info is cached under the current MAC and both loops
            // advance. On failure the retry flag is set, the delegate is told, and the loop stops
            // until another trigger.
            mDownloader.downloadViaWifi(pkg, devModel, success -> {
                mStateMachine.transition(UpdateEvent.START);
                if (success) {
                    // 将成功下载的包信息保存到本地缓存
                    cacheResPkgInfo(getCurrentDevMac(), pkg);
                    // 不在此处从 mDownloadQueue 移除——等上传结束后触发的 updateResult 统一处理。
                    savePendingDownloadTasks(getCurrentDevMac());
                    handleDownloadQueue(deviceModel); // 继续处理队列中的下一个包
                    handleUploadQueue();
                } else {
                    mStateMachine.setPendingRetry();
                    mRepository.savePendingRetryFlag();
                    notifyDelegate(ResUpdateStatus.DOWN_PKG_FAIL);
                }
            });
        }
        // 蜂窝网络下载（成功则缓存并继续，失败则标记重试）
        else if (isCellularAvailable()) {
            // Same flow as the Wi-Fi branch, through the cellular download path.
            mDownloader.downloadViaCellular(pkg, devModel, success -> {
                mStateMachine.transition(UpdateEvent.START);
                if (success) {
                    cacheResPkgInfo(getCurrentDevMac(), pkg);
                    // 不在此处从 mDownloadQueue 移除——等上传结束后触发的 updateResult 统一处理。
                    savePendingDownloadTasks(getCurrentDevMac());
                    handleDownloadQueue(deviceModel);
                    handleUploadQueue();
                } else {
                    mStateMachine.setPendingRetry();
                    mRepository.savePendingRetryFlag();
                    notifyDelegate(ResUpdateStatus.DOWN_PKG_FAIL);
                }
            });
        } else {
            // With no network nothing starts. The retry flag makes a later network-connected event
            // rerun the query.
            VLog.i(TAG, "处理下载队列: 无网络，延迟下载");
            mStateMachine.setPendingRetry();
            mRepository.savePendingRetryFlag();
        }
    }

    /**
     * 处理升级结果（由 resourceUpdateResult 回调调用）
     * <p>升级成功后保留本地资源包文件，不删除</p>
     */
    private void updateResult(DevResUpgradePkg pkg, ResUpdateStatus status) {
        // Notified before mCurUpdatePkg is cleared, so the delegate still receives this package's
        // type.
        notifyDelegate(status);
        
        // If the package is no longer queued, for example because it was removed as stale, only
        // the upload state is reset and the next upload is tried.
        if (pkg == null || !mDownloadQueue.snapshot().contains(pkg)) {
            mCurUpdatePkg = null;
            mIsUploading = false;
            mStateMachine.transition(UpdateEvent.START);
            handleUploadQueue();
            return;
        }

        // Removed for both SUCCESS and FAIL. The info saved by cacheResPkgInfo is left in place,
        // so uploadPkgByLocalFile can queue this file again while its version is still newer than
        // the device's.
        mDownloadQueue.remove(pkg);
        clearPendingDownloadTask(getCurrentDevMac(), pkg.packageId);

        if (status == ResUpdateStatus.SUCCESS) {
            if (!TextUtils.isEmpty(pkg.localPath)) {
                VLog.i(TAG, "安装完成，保留本地资源包: " + pkg.localPath);
                VLog.i(TAG, "==========================================");
                VLog.i(TAG, "上传成功");
            }
        }

        // 重置状态，继续处理队列
        mCurUpdatePkg = null;
        // Clearing mIsUploading is what lets handleUploadQueue send the next package. After a
        // successful upload this reset happens only when the device's result arrives.
        mIsUploading = false;
        mStateMachine.transition(UpdateEvent.START);
        handleUploadQueue();
    }

    /**
     * 获取当前连接的设备
     *
     * @return 当前连接的设备，未连接返回 null
     */
    private Device getConnectedDevice() {
        // The injected device is returned even when it is not connected. sendUpdateFile,
        // onInternetConnected and getCurrentDevMac check isConnected themselves.
        if (mCurrentDev != null) {
            VLog.d(TAG, "获取连接设备: 使用注入设备 " + mCurrentDev.deviceName);
            return mCurrentDev;
        }
        Device dev = AppLib.getInstance().devMgr.getCurConnectDev();
        VLog.d(TAG, "获取连接设备: 通过devMgr = " + (dev != null ? dev.deviceName : "null"));
        return dev;
    }

    /**
     * 获取当前操作设备的 MAC 地址（用于 SP 和缓存区分，按设备独立）。
     * 优先返回已连接设备的 MAC；无连接设备时返回待查询的 mPendingDevMac（可能为 null，表示未知设备）。
     */
    private String getCurrentDevMac() {
        // Connected device A gives A. A known but disconnected with pending B gives B. A
        // disconnected with no pending MAC gives A. No device gives the pending MAC, which may be
        // null, and ctxOf(null) then yields a throwaway context.
        Device dev = (mCurrentDev != null) ? mCurrentDev : getConnectedDevice();
        if (dev != null && (dev.isConnected || mPendingDevMac == null)) {
            return dev.macAddr;
        }
        return mPendingDevMac;
    }

    // ==================== Per-Device Context 辅助方法 ====================

    /**
     * 获取指定 MAC 地址的版本上下文，不存在则自动创建。
     * 无 MAC 时返回一个不缓存的临时上下文。
     */
    private DeviceVersionContext ctxOf(String mac) {
        // Writes to the context returned for a null or empty MAC are lost, since it is not stored.
        // For real MACs one context is created on first use and is never removed from the map.
        if (mac == null || mac.isEmpty()) {
            return new DeviceVersionContext();
        }
        DeviceVersionContext ctx = mContextByMac.get(mac);
        if (ctx == null) {
            ctx = new DeviceVersionContext();
            mContextByMac.put(mac, ctx);
        }
        return ctx;
    }

    /**
     * 获取当前设备的版本上下文。
     */
    private DeviceVersionContext currentCtx() {
        // Follows getCurrentDevMac, so the context can belong to the pending device when nothing
        // connected is known.
        return ctxOf(getCurrentDevMac());
    }

    /**
     * 重置管理器状态，保留已下载的包
     */
    private void resetManager() {
        // Cancels any upload and download in flight and forgets the pending device, but keeps the
        // queue's downloaded packages.
        mStateMachine.transition(UpdateEvent.RESET);
        mCurUpdatePkg = null;
        mResultConsumed = true;
        mIsUploading = false;
        mIsQuerying = false;
        mUploader.cancel();
        // mPendingDevMac is cleared first, so currentCtx on the next line resolves only through a
        // known device. With none, the bigLangPkgId reset lands on a throwaway context.
        mPendingDevMac = null;
        currentCtx().bigLangPkgId = null;
        // Undownloaded entries are dropped; compareResourcePkgVersions runs resourcePkgQuery right
        // after, which queues again whatever the server still offers.
        mDownloadQueue.removeUndownloaded();
        mDownloader.cancel();
        // START follows the RESET only when downloaded packages remain to be uploaded.
        if (!mDownloadQueue.isEmpty()) {
            mStateMachine.transition(UpdateEvent.START);
        }
        VLog.i(TAG, "重置管理器状态，保留已下载包: 队列大小=" + mDownloadQueue.size()
                + "，state=" + mStateMachine.getState());
    }

    // ==================== 语言能力 / 切换 ====================

    /**
     * 获取 CommonUtil.versionCompare 安全的版本号串：
     * null 或空串 → "0.0.0.0"；否则去掉前导 v/V。
     */
    private String validVer(String ver) {
        if (ver == null || ver.isEmpty()) {
            return INITIAL_VERSION;
        }
        if (ver.length() > 1 && (ver.charAt(0) == 'v' || ver.charAt(0) == 'V')) {
            return ver.substring(1);
        }
        return ver;
    }

    /**
     * 语言切换时调用，更新语言版本并触发语言包查询
     *
     * <p>App 切换语言 → 发送大语言版本 → 服务端返回可用语言包列表（自带 version）
     * → checkServerVersionIsNew(LANGUAGE) 比较版本 → languagePackageQuery 获取包详情 → 加入队列
     */
    public void changeDeviceLanguage() {
        String appLanStr = LanguageUtils.getAppLanStr();
        VLog.i(TAG, "切换设备语言: " + appLanStr);

        DeviceVersionContext ctx = currentCtx();
        // 1. 更新设备上下文中的语言版本（从 mDevResVers 中找当前 App 语言的版本）
        ctx.langVer = null;
        if (mDevResVers != null) {
            for (DevResVersion ver : mDevResVers) {
                if (ResourceLangCompat.isMatch(appLanStr, ver.type)) {
                    ctx.langVer = ver.version;
                    break;
                }
            }
        }

        // 2. 有网则查询，无网用本地文件上传
        if (!isWifiInternetAvailable() && !isCellularAvailable()) {
            VLog.i(TAG, "切换设备语言: 无网络，尝试本地文件");
            uploadPkgByLocalFile();
            return;
        }

        // 3. 查询语言能力
        if (TextUtils.isEmpty(ctx.bigLangPkgId)) {
            // 尚未获取过大语言包 ID，先查大语言包
            extPackageQuery(DevResUpgradeType.LANGUAGE, INITIAL_VERSION, success -> {
                languageAbilityQuery(success2 -> {
                    handleDownloadQueue();
                });
            });
        } else {
            languageAbilityQuery(success -> {
                handleDownloadQueue();
            });
        }
    }

    /**
     * 从缓存读取指定设备 MAC 地址的资源版本信息
     *
     * @param mac 设备 MAC 地址
     */
    private List<DevResVersion> readCachedResVersion(String mac) {
        // Returns what the repository stored for this MAC; callers treat null and empty alike as
        // no cache.
        return mRepository.loadDevResVersions(mac);
    }

    // ==================== 版本比较 ====================

    /**
     * 检查服务器版本是否高于设备版本（资源包升级专用）
     *
     * @param pkgType    当前处理的包类型
     * @param serverVer  服务器返回的版本
     * @param deviceMac  设备 MAC 地址（用于定位版本上下文）
     * @return true 如果服务器版本 > 设备版本
     */
    private boolean checkServerVersionIsNew(DevResUpgradeType pkgType, String serverVer, String deviceMac) {
        // A null type, or any type other than the four handled below, is never considered newer.
        if (pkgType == null) {
            return false;
        }

        String deviceVer;
        DeviceVersionContext ctx = ctxOf(deviceMac);

        switch (pkgType) {
            case IMAGE_PARAMS:
                deviceVer = ctx.imgParamVer;
                break;
            case GIF:
                deviceVer = ctx.gifVer;
                break;
            case MODEL:
                deviceVer = ctx.modelVer;
                break;
            case LANGUAGE:
                deviceVer = ctx.langVer;
                break;
            default:
                return false;
        }

        boolean isNewer = CommonUtil.versionCompare(validVer(serverVer), validVer(deviceVer)) > 0;
        VLog.i(TAG, "版本比较 — type=" + pkgType
                + ", 服务端版本=" + validVer(serverVer)
                + ", 设备版本=" + validVer(deviceVer)
                + ", " + (isNewer ? "需要更新" : "无需更新"));
        return isNewer;
    }

    /**
     * 检查队列中的包是否高于设备版本（COMMON 语言包与 commonVer 比对）
     */
    private boolean isPkgVersionNew(DevResUpgradePkg pkg, String deviceMac) {
        // COMMON language packages are compared with commonVer, since langVer is set from the
        // entry matching the app language. Every other package, including one with a null resType,
        // goes through checkServerVersionIsNew.
        if (pkg.resType == DevResUpgradeType.LANGUAGE && !TextUtils.isEmpty(pkg.language)
                && ResourceLangCompat.isCommon(pkg.language)) {
            return CommonUtil.versionCompare(validVer(pkg.version), validVer(ctxOf(deviceMac).commonVer)) > 0;
        }
        return checkServerVersionIsNew(pkg.resType, pkg.version, deviceMac);
    }

    // ==================== 队列处理 ====================

    /**
     * 处理上传队列
     * <p>定时器结束且上传器空闲时，取出下一个已下载的包上传给设备；
     * 版本已过期的包移出队列并删除本地文件。</p>
     */
    private void handleUploadQueue() {
        VLog.i(TAG, "==========================================");
        VLog.i(TAG, "处理上传队列: 队列大小=" + mDownloadQueue.size()
                + "，state=" + mStateMachine.getState()
                + "，timer=" + (mTimer != null));

        // Returns while the startup timer is pending or the queue is empty; the timer task calls
        // back here once it fires.
        if (mDownloadQueue.isEmpty() || mTimer != null) {
            return;
        }

        // mIsUploading stays true from sendUpdateFile until onUploadFail, updateResult,
        // stopUpdating or resetManager, so only one package is on its way to the device at a time.
        if (mIsUploading) {
            VLog.d(TAG, "处理上传队列: 上传器正在工作，等待完成");
            return;
        }

        // The package is not removed here. It stays queued until updateResult or the stale check
        // below removes it.
        DevResUpgradePkg pkg = mDownloadQueue.peekNextDownloaded();
        if (pkg == null) {
            return;
        }

        // 版本已过期 → 移出队列，避免流程卡死
        if (!isPkgVersionNew(pkg, getCurrentDevMac())) {
            VLog.i(TAG, "处理上传队列: 版本已过期，跳过 type=" + pkg.resType + " ver=" + pkg.version);
            // 从内存队列移除，并清除本地缓存
            mDownloadQueue.remove(pkg);
            clearPendingDownloadTask(getCurrentDevMac(), pkg.packageId);
            // 删除过期的本地文件
            if (!TextUtils.isEmpty(pkg.localPath)) {
                File f = new File(pkg.localPath);
                if (f.exists() && f.delete()) {
                    VLog.i(TAG, "处理上传队列: 删除过期本地文件 " + pkg.localPath);
                }
            }
            // 同步本地缓存
            savePendingDownloadTasks(getCurrentDevMac());
            // 取下一个上传
            handleUploadQueue();
            return;
        }

        // sendUpdateFile may still decline. The package then stays queued until a trigger such as
        // a device connection, a finished download, a query branch, resume or an upload result.
        sendUpdateFile(pkg);
    }

    /**
     * 发送升级文件
     * <p>已暂停、固件正在升级、设备为空或离线时跳过。</p>
     */
    private void sendUpdateFile(DevResUpgradePkg pkg) {
        // The checks run in order: paused, firmware upgrade running in updateMgr, no device,
        // device not connected. Only the last one tells the delegate.
        if (mStateMachine.isPaused()) {
            VLog.i(TAG, "发送升级文件: 已停止，跳过");
            return;
        }

        // 固件升级进行中时不进行资源包更新
        if (AppLib.getInstance().updateMgr.isUploading) {
            VLog.i(TAG, "发送升级文件: 固件正在升级，跳过");
            return;
        }

        Device dev = getConnectedDevice();
        if (dev == null) {
            VLog.i(TAG, "发送升级文件: 设备为空，跳过");
            return;
        }
        if (!dev.isConnected) {
            VLog.i(TAG, "发送升级文件: 设备离线");
            notifyDelegate(ResUpdateStatus.DEVICE_OFFLINE);
            return;
        }

        mStateMachine.transition(UpdateEvent.START);
        // mCurUpdatePkg is cleared and mResultConsumed set before the transfer, so a result report
        // for an earlier package that arrives during this transfer is ignored.
        mCurUpdatePkg = null;
        mResultConsumed = true;

        // 重置上传器状态
        mUploader.reset();
        // mCurUpdatePkg was just cleared, so the delegate receives a null pkgType for UPLOAD_PKG.
        notifyDelegate(ResUpdateStatus.UPLOAD_PKG);
        
        // 上传给设备
        mIsUploading = true;
        // On success mIsUploading stays true, and the package becomes the one awaiting
        // resourceUpdateResult; the queue moves on only when that result arrives. On failure the
        // upload state is released at once but handleUploadQueue is not called, so the package
        // waits for the next trigger.
        mUploader.upload(
                dev,
                pkg,
                new ResourceUploader.Callback() {
                    @Override
                    public void onUploadSuccess(DevResUpgradePkg pkg) {
                        // Notified before mCurUpdatePkg is set, so UPLOAD_SUCC also carries a null
                        // pkgType.
                        notifyDelegate(ResUpdateStatus.UPLOAD_SUCC);
                        mCurUpdatePkg = pkg;
                        mResultConsumed = false;
                    }

                    @Override
                    public void onUploadFail() {
                        mIsUploading = false;
                        mResultConsumed = true;
                        notifyDelegate(ResUpdateStatus.UPLOAD_FAIL);
                        mCurUpdatePkg = null;
                        mStateMachine.transition(UpdateEvent.START);
                    }
                }
        );
    }

    private void clearPendingDownloadTask(String devMac, String packageId) {
        // Removes one saved pending entry by package id under the given MAC. The whole list is
        // written separately by savePendingDownloadTasks.
        mRepository.removePendingDownload(devMac, packageId);
    }

    /**
     * 通知委托状态变更
     */
    private void notifyDelegate(ResUpdateStatus status) {
        // The package type is read at call time. It is non-null only from onUploadSuccess until
        // updateResult, onUploadFail, sendUpdateFile or resetManager clears mCurUpdatePkg.
        DevResUpgradeType pkgType = mCurUpdatePkg != null ? mCurUpdatePkg.resType : null;
        if (mUpdateDelegate != null) {
            mUpdateDelegate.onUpdateStatusChange(status, pkgType);
        }
    }

    // ==================== 网络检测 ====================

    private boolean isWifiInternetAvailable() {
        // Both the config flag and the Wi-Fi handler's internet check must hold; either alone is
        // not enough.
        return AppLib.getInstance().phoneMgr.netMgr.networkConfig.isInternetWifi &&
                AppLib.getInstance().phoneMgr.netMgr.wifiHandler.isConnectedWifi2Intenet();
    }

    private boolean isCellularAvailable() {
        VNetworkConfig config = AppLib.getInstance().phoneMgr.netMgr.networkConfig;
        // Cellular counts only when a cellular entry exists and is marked ready.
        return config.cellular != null && config.isCellularReady;
    }

    /**
     * 从本地缓存恢复 pendingRetry 标志（App 启动时调用）
     *
     * <p>如果缓存中有重试标志且当前有网络，自动触发重试查询。</p>
     */
    private void restorePendingRetryFlag() {
        // Runs from the constructor, so a flag saved by any failed query carries over to the next
        // start. The check is delayed 5000 ms; netMgr is null-checked before the network helpers
        // that use it. onInternetConnected runs only if the retry is still pending then.
        boolean pendingRetry = mRepository.loadPendingRetryFlag();
        VLog.i(TAG, "从缓存恢复重试标志: pendingRetry=" + pendingRetry);
        if (pendingRetry) {
            mStateMachine.setPendingRetry();
            // 延迟 5 秒后检查网络
            AppLib.getInstance().globalHandler.postDelayed(() -> {
                boolean hasNet = AppLib.getInstance().phoneMgr.netMgr != null
                        && (isWifiInternetAvailable() || isCellularAvailable());
                VLog.i(TAG, "App 启动延迟检查: hasNet=" + hasNet);
                if (hasNet && mStateMachine.isPendingRetry()) {
                    VLog.i(TAG, "App 启动延迟 + 有网络，自动触发重试查询");
                    onInternetConnected();
                }
            }, 5000);
        }
    }

    // ==================== 本地缓存 — 委托给 Repository ====================

    /**
     * 缓存设备端返回的扩展包版本信息
     */
    private void cacheResVersion(List<DevResVersion> vers) {
        Device dev = (mCurrentDev != null) ? mCurrentDev : getConnectedDevice();
        // With no device the versions are not saved at all.
        if (dev == null) return;
        mRepository.saveDevResVersions(dev.macAddr, vers);
    }

    /**
     * 缓存已下载的资源包信息（按设备 MAC 分别存储）
     */
    private void cacheResPkgInfo(String devMac, DevResUpgradePkg pkg) {
        if (pkg == null) return;
        // Saved under the given MAC; uploadPkgByLocalFile later reads entries back by MAC and
        // pkgType name.
        CachedPkgInfoEntry entry = CachedPkgInfoEntry.fromPackage(pkg);
        mRepository.savePkgInfo(devMac, entry);
    }

    /**
     * 获取指定类型的设备端缓存版本号（从资源版本列表中查找）
     */
    private String getCachedDevVersion(List<DevResVersion> vers, DevResUpgradeType pkgType) {
        if (vers == null) return null;
        for (DevResVersion ver : vers) {
            switch (pkgType) {
                case IMAGE_PARAMS:
                    if ("IQParam".equals(ver.type)) return ver.version;
                    break;
                case GIF:
                    if ("gif".equals(ver.type)) return ver.version;
                    break;
                case MODEL:
                    if ("model".equals(ver.type)) return ver.version;
                    break;
                case LANGUAGE:
                    if (ResourceLangCompat.isMatch(LanguageUtils.getAppLanStr(), ver.type)) return ver.version;
                    break;
                default:
                    break;
            }
        }
        return null;
    }

    // ==================== 待下载任务队列持久化 — 委托给 Repository ====================

    /**
     * 持久化当前下载队列中的任务到本地缓存（按设备 MAC 分别存储）
     * <p>仅保存尚无本地文件的包。</p>
     */
    private void savePendingDownloadTasks(String devMac) {
        // The full list is rebuilt from the shared queue on every call, skipping packages with a
        // localPath, and handed to the repository under devMac. The queue is not filtered by
        // device, so every undownloaded package is saved under whichever MAC is passed, which may
        // be null.
        List<PendingDownloadEntry> entries = new ArrayList<>();
        for (DevResUpgradePkg pkg : mDownloadQueue.snapshot()) {
            // 已有 localPath → 跳过（本地文件已就绪）
            if (pkg.localPath != null && !pkg.localPath.isEmpty()) {
                continue;
            }
            entries.add(PendingDownloadEntry.fromPackage(pkg));
        }
        mRepository.savePendingDownloads(devMac, entries);
    }

    /**
     * 从本地缓存恢复指定设备的待下载任务并加入队列
     * <p>语言不匹配或版本不高于缓存设备版本的任务不恢复</p>
     *
     * @param devMac 设备 MAC 地址
     */
    private void restorePendingDownloadTasks(String devMac) {
        List<PendingDownloadEntry> entries = mRepository.loadPendingDownloads(devMac);
        if (entries == null || entries.isEmpty()) {
            return;
        }

        // Versions come from the repository for devMac rather than from the in-memory context, so
        // a device that has not reported versions in this session can still be checked.
        List<DevResVersion> cachedVers = readCachedResVersion(devMac);

        for (PendingDownloadEntry entry : entries) {
            DevResUpgradePkg pkg = entry.toPackage();

            // 离线恢复时也做语言过滤，避免旧缓存中不匹配的语言包被恢复
            if (pkg.resType == DevResUpgradeType.LANGUAGE
                    && !isLangPackageApplicable(pkg.language)) {
                VLog.i(TAG, "恢复待下载任务: 语言不匹配，跳过 language=" + pkg.language
                        + "，当前App语言=" + LanguageUtils.getAppLanStr());
                continue;
            }

            // 版本已过期的不恢复
            boolean versionNewer = true;
            if (pkg.resType != null) {
                String deviceVer = pkg.resType == DevResUpgradeType.LANGUAGE && !TextUtils.isEmpty(pkg.language)
                        && ResourceLangCompat.isCommon(pkg.language)
                        ? DeviceVersionContext.from(cachedVers, null).commonVer
                        : getCachedDevVersion(cachedVers, pkg.resType);
                versionNewer = CommonUtil.versionCompare(validVer(pkg.version), validVer(deviceVer)) > 0;
                VLog.i(TAG, "版本比较 — type=" + pkg.resType
                        + ", 包版本=" + validVer(pkg.version)
                        + ", 缓存设备版本=" + validVer(deviceVer)
                        + ", " + (versionNewer ? "需要恢复" : "无需恢复"));
            }
            if (versionNewer) {
                mDownloadQueue.enqueue(pkg, false);
                VLog.i(TAG, "恢复待下载任务: " + pkg.packageId + ", type=" + pkg.resType);
            } else {
                VLog.i(TAG, "待下载任务已过期，跳过: type=" + entry.resTypeName + ", ver=" + pkg.version);
            }
        }
        VLog.i(TAG, "恢复待下载任务完成: 共 " + entries.size() + " 条，设备=" + devMac);
    }

    /**
     * 检查小语种包是否与当前 App 语言或 COMMON 类型匹配
     *
     * @param pkgLang 服务器返回的小语种标记
     * @return true 该语种包应加入队列
     */
    private boolean isLangPackageApplicable(String pkgLang) {
        // A null or empty language is accepted, as is a COMMON one; any other language must match
        // the current app language.
        if (pkgLang == null || pkgLang.isEmpty()) {
            return true;
        }
        // COMMON 类型始终适用
        if (ResourceLangCompat.isCommon(pkgLang)) {
            return true;
        }
        String appLang = LanguageUtils.getAppLanStr();
        return ResourceLangCompat.isMatch(appLang, pkgLang);
    }

    /**
     * 从本地缓存恢复当前连接设备已下载的资源包，
     * 文件存在、语言适用且版本较新时加入队列等待上传
     */
    private void uploadPkgByLocalFile() {
        // Needs a connected device with a MAC; each package type is looked up once in that
        // device's saved package info.
        Device connDev = getConnectedDevice();
        if (connDev == null || TextUtils.isEmpty(connDev.macAddr)) {
            return;
        }
        VLog.i(TAG, "本地包恢复上传: 检查设备缓存，mac=" + connDev.macAddr);
        // 遍历所有包类型读取设备的元数据缓存
        for (DevResUpgradeType pkgType : DevResUpgradeType.values()) {
            CachedPkgInfoEntry entry = mRepository.loadPkgInfo(connDev.macAddr, pkgType.name());
            if (entry == null) continue;
            DevResUpgradePkg pkg = entry.toPackage();
            // 缓存中有本地文件路径 + 文件存在
            if (!TextUtils.isEmpty(pkg.localPath) && new File(pkg.localPath).exists()) {
                if (pkg.resType == null) continue;

                // 【语言过滤】小语种包与当前 app 语言或 COMMON 不匹配时跳过
                if (pkg.resType == DevResUpgradeType.LANGUAGE
                        && !isLangPackageApplicable(pkg.language)) {
                    VLog.i(TAG, "本地包恢复上传: 语言不匹配，跳过 language=" + pkg.language
                            + "，当前App语言=" + LanguageUtils.getAppLanStr());
                    continue;
                }

                // This compares against connDev's own context.
                if (isPkgVersionNew(pkg, connDev.macAddr)) {
                    // 已有本地文件，入队后由上传队列处理
                    mDownloadQueue.enqueue(pkg, false);
                    VLog.i(TAG, "本地包恢复上传: 从缓存恢复 " + pkg.name);
                }
            }
        }
    }

    /**
     * 创建延迟定时器：15 秒后清空定时器并处理上传队列
     */
    private void createTimer() {
        // A second call while a timer is pending does nothing. Only the constructor calls it, so
        // the delay applies once per manager.
        if (mTimer != null) return;
        mTimer = new VTimer("resource_update" + "mTimer");
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                VLog.i(TAG, "延迟定时器触发，开始处理上传队列");
                // Cleared before the call because handleUploadQueue returns immediately while
                // mTimer is non-null.
                mTimer = null;
                handleUploadQueue();
            }
        }, 1000 * 15);
        VLog.d(TAG, "创建15秒延迟定时器");
    }

    private void offlineDevice(Device device, List<DevResVersion> vers, String deviceId) {
        // Runs only the language chain for the given device: the big-language id, then the ability
        // and package queries. languagePackageQuery queues what it finds only when this device's
        // MAC is the one getCurrentDevMac resolves to.
        if (device == null || vers == null) {
            return;
        }
        VLog.i(TAG, "offlineDevice: 离线语言预下载 — " + device.deviceName);
        // 以初始版本查询大语言包，再查询语言能力
        extPackageQuery(DevResUpgradeType.LANGUAGE, INITIAL_VERSION, device,
                success -> languageAbilityQuery(device, success2 -> {
                    VLog.i(TAG, "offlineDevice: 离线语言预下载完成");
                }));
    }

    /**
     * resourcePkgQuery 等待完成的并发分支之一结束时调用，
     * 当所有 4 个分支完成时自动解锁。
     */
    private void onQueryBranchComplete() {
        // The counter goes 4→3→2→1→0, and the fourth call unlocks. Using <= 0 means a call after
        // zero still leaves mIsQuerying false.
        if (mPendingQueryBranches.decrementAndGet() <= 0) {
            mIsQuerying = false;
            VLog.d(TAG, "资源包查询: 所有分支完成，解锁");
        }
    }
}
