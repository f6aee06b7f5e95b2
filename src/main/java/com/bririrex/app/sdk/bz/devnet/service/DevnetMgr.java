/*
 * Acts as a service for network-connected devices: preInit builds the DAOs and the ComplexOptor,
 * then registers for one message tag from phoneMgr and one from devMgr, and init wires MqttOptor
 * to an MqttService built from the phone IMEI. Either registered message makes msgArrival start a
 * cloud device sync and a scan that uploads cached 4G log files. Most device actions are forwarded
 * as commands through MqttOptor.sendCmd and return its MqttResponse. The APN list and the region
 * policy are fetched over HTTP for the country taken from the SIM or the system locale, and both
 * are persisted in VParams. The region policy is stored together with its country code, so a cache
 * from another country is ignored. preInit must run before init and the business calls, and
 * destroy drops both registrations.
 */
package com.bririrex.app.sdk.bz.devnet.service;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.hjq.language.MultiLanguages;
import com.tutk.IOTC.TUTKRegion;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devnet.OnDevnetConnectListener;
import com.bririrex.app.sdk.bz.devnet.ProxyDevnetConnectListener;
import com.bririrex.app.sdk.bz.devnet.api.MqttCmd;
import com.bririrex.app.sdk.bz.devnet.api.ServerApi;
import com.bririrex.app.sdk.bz.devnet.dao.ClouddevDao;
import com.bririrex.app.sdk.bz.devnet.dao.DevnetDao;
import com.bririrex.app.sdk.bz.devnet.dao.FenceDao;
import com.bririrex.app.sdk.bz.devnet.dao.MqttDao;
import com.bririrex.app.sdk.bz.devnet.dao.OfflineDao;
import com.bririrex.app.sdk.bz.devnet.dao.SimflowDao;
import com.bririrex.app.sdk.bz.devnet.dao.WechatDao;
import com.bririrex.app.sdk.bz.devnet.model.ApnConfig;
import com.bririrex.app.sdk.bz.devnet.model.DevnetStatus;
import com.bririrex.app.sdk.bz.devnet.model.RegionPolicyResponse;
import com.bririrex.app.sdk.bz.devnet.mqttlib.MqttResponse;
import com.bririrex.app.sdk.bz.devnet.mqttlib.MqttService;
import com.bririrex.app.sdk.bz.paiyouq.model.UploadInfo;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.bz.usermgr.listener.ISvrUploadListener;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.bz.vod.db.LocalSaveUserOptBeanDao;
import com.bririrex.app.sdk.framework.AbsService;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.net.BaseResponse;
import com.bririrex.app.sdk.net.HttpHelper;
import com.bririrex.app.sdk.net.callback.RawStringCallback;
import com.bririrex.app.sdk.net.params.GetRequestParams;
import com.bririrex.app.sdk.net.params.PostRequestParams;
import com.bririrex.app.sdk.net.utils.NetRequestUtils;
import com.bririrex.app.sdk.sharedata.VParams;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.gson.GsonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DevnetMgr extends AbsService implements IMsgObserver {

    /**
     * Re-entry guard for refreshDevnetStatus: it is set only on the worker thread that does the
     * refresh and is cleared in finally, so a call that arrives during a refresh returns at once
     * instead of queueing.
     */
    private boolean isRefreshDevnetStatus = false;
    private boolean isSyncCloudDev = false;
    private boolean isUpload4GLog = false;
    /**
     * Counts log uploads that have started but have not yet reached onFinish or onUpError;
     * uploadDevice4GLog refuses a new scan while it is above zero.
     */
    private final AtomicInteger uploadCount = new AtomicInteger();
    private String showLowPower5Level;
    /**
     * Replaced as a whole by queryApns rather than changed in place; getServerApnListWithCountry
     * hands out this same list object.
     */
    private ArrayList<ApnConfig> apnConfigs = new ArrayList<>();
    private OfflineDao offlineDao;
    public LocalSaveUserOptBeanDao locaOptDao;
    public ComplexOptor complexOptor;
    public ClouddevDao clouddevDao;
    public DevnetDao devnetDao;
    public FenceDao fenceDao;
    public SimflowDao simflowDao;

    public WechatDao wechatDao;

    public DevnetMgr(Context context) {
        super(context);
    }

    @Override
    public void initData() {

    }

    @Override
    public void preInit() {
        // Order matters below: locaOptDao is shared by clouddevDao and devnetDao, and offlineDao
        // by devnetDao and simflowDao, so both must exist before those DAOs are built.
        complexOptor = new ComplexOptor(this);

        // 初始化离线数据库以及表更新数据
        locaOptDao = new LocalSaveUserOptBeanDao(mContext);
        offlineDao = new OfflineDao(mContext);

        clouddevDao = new ClouddevDao(locaOptDao);
        devnetDao = new DevnetDao(offlineDao,locaOptDao);

        simflowDao = new SimflowDao(offlineDao);
        fenceDao = new FenceDao();
        wechatDao = new WechatDao();

        // 有网了才去拉取。
        AppLib.getInstance().phoneMgr.register(131841,this);

        // Both registrations deliver to msgArrival, which treats the two tags alike.
        AppLib.getInstance().devMgr.register(262149,this);
    }

    @Override
    public void init() {
        // MqttOptor is configured statically here, so every sendCmd call in this class depends on
        // init having run first.
        MqttOptor.setServices(new MqttService(AppLib.getInstance().phoneMgr.getImei()),
                new MqttDao());
    }

    @Override
    public void destroy() {
        // phoneMgr is unregistered for the single tag, while devMgr drops every registration of
        // this observer.
        AppLib.getInstance().phoneMgr.unRegister(131841, this);
        AppLib.getInstance().devMgr.unRegister(this);
        super.destroy();
    }

    @Override
    public boolean msgArrival(int taskTag, Object obj) {
        // Either tag starts the same two background jobs, and false is always returned whichever
        // tag arrives.
        switch (taskTag) {
            case 262149:
            case 131841:
                // 本地设备刷新完之后，执行云端设备同步
                syncCloudDevice(true);
                // Returns quickly: the log scan and uploads run on their own VRunnable, and a new
                // call is skipped while an earlier batch is still running.
                uploadDevice4GLog();
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * 同步云端设备
     */

    public void syncCloudDevice(boolean isOnMainThread) {
        // Passing true always hops to a new VRunnable, even from a worker thread; that runnable
        // calls back with false, so the real work only runs off the main thread. Example:
        // syncCloudDevice(false) from the UI thread still goes to the branch because
        // isInMainThread is true.
        if (isOnMainThread || SystemUtils.isInMainThread()) {
            new VRunnable("syncCloudDevice") {
                @Override
                public void vrun() {
                    syncCloudDevice(false);
                }
            }.start();
            return;
        }
        // Skips the sync if one is already running; the flag is reset in finally, so a failing
        // sync does not block later ones.
        if (isSyncCloudDev) {
            return;
        }
        isSyncCloudDev = true;
        try {
            complexOptor.syncCloudDevices();
        } catch (Exception e) {
            VLog.e(TAG, "syncCloudDevice 异常" + e.getMessage());
        } finally {
            isSyncCloudDev = false;
        }
    }

    /**
     * 刷新设备网络状态
     */
    public void refreshDevnetStatus(boolean isOnMainThread) {
        // Follows the same pattern as syncCloudDevice: true or a main-thread caller starts a
        // VRunnable that calls back with false.
        if (isOnMainThread || SystemUtils.isInMainThread()) {
            // 在后台线程执行，避免网络请求阻塞UI线程
            new VRunnable("refreshDevnetStatus") {
                @Override
                public void vrun() {
                    refreshDevnetStatus(false);
                }
            }.start();
            return;
        }
        if (isRefreshDevnetStatus) {
            return;
        }
        isRefreshDevnetStatus = true;
        try {
            complexOptor.refreshAllDevnetStatus();
        } catch (Exception e) {
            VLog.e(TAG, "refreshDevnetStatus", e);
        } finally {
            isRefreshDevnetStatus = false;
        }
    }

    // ****************************************** 业务用到的函数 ******************************************

    public int getP2PRegion(String devUuid){
        // When no stored status exists the reserved TUTK region value is returned, so callers
        // always get an int and never a null.
        DevnetStatus devNetStatus = devnetDao.getLastStatus(devUuid);
        if(devNetStatus == null){
            int result = TUTKRegion.REGION_RESERVED.getValue();
            VLog.d("tutkDebug","取 P2P 地区，devNetStatus 为 null，返回 TUTKRegion.REGION_RESERVED.getValue() = " + result);
            return result;
        }
        int result = devNetStatus.p2pRegion;
        VLog.d("tutkDebug","取 P2P 地区，p2pRegion = " + result);
        return result;
    }

    /**
     * 检测是否支持 tutk
     * @return 若数据库对应设备的 devNetStatus.isSupportTutk() 为 true 则返回 true,否则为 false
     */
    public boolean isSupportTutk(String devUuid){
        // With no stored status the device is reported as not supporting TUTK; otherwise the
        // answer comes from the last stored DevnetStatus.
        DevnetStatus devNetStatus = devnetDao.getLastStatus(devUuid);
        if(devNetStatus == null){
            VLog.v("tutkDebug","检测是否支持 TUTK，devNetStatus 为 null，返回 false");
            return false;
        }
        boolean result = devNetStatus.isSupportTutk();
        VLog.v("tutkDebug","检测是否支持 TUTK，isSupportTutk = " + result + "，p2pBrand = " + devNetStatus.p2pBrand);
        return result;
    }
    
    /**
     * 绑定授权
     */
    public boolean bindAuthority(String devUuid) {
        // Needs a logged-in user; with no user nothing is saved and false is returned.
        User curUser = AppLib.getInstance().userMgr.getUser();
        if (curUser == null) {
            return false;
        }
        // The grant is recorded locally with the server time first, so it survives when there is
        // no network at bind time.
        locaOptDao.saveDevnetBindAuthority(curUser.serverUserId, devUuid,
                AppLib.getInstance().userMgr.getServerTime());
        VParams.putParam("has_4g_device_authorized_tagboolean", true);
        notifyMessage(2228232, true);
        // The server bind only runs when the internet is connected; the method still returns true
        // when it is skipped, because the local record is already written.
        if (AppLib.getInstance().phoneMgr.netMgr.isInternetConnected()) {
            if (SystemUtils.isInMainThread()) {
                new VRunnable("bindAuthority") {
                    @Override
                    public void vrun() {
                        devnetDao.bindMyDeviceAuhtority(true);
                    }
                }.start();
            } else {
                devnetDao.bindMyDeviceAuhtority(true);
            }
        }
        return true;
    }

    /**
     * 拍照
     */

    public MqttResponse liveCapture(Device device, int cmdType) {
      // cmdType goes through unchanged as the extra argument of the capture command.
      return MqttOptor.sendCmd(device.devUuid, MqttCmd.OPT_CAPTURE, cmdType);
  }
    /**
     * 开启直播
     */
    public void liveStart(final Device device,final OnDevnetConnectListener listener) {
        liveStart(false, device, listener);
    }

    /**
     * 直播保活
     */
    public MqttResponse liveKeep(final Device device) {

        // A failed keep-alive is only logged; the caller receives the response of the LIVE_STATUS
        // query that follows.
        MqttResponse respKeep = MqttOptor.sendCmd(device.devUuid, MqttCmd.LIVE_KEEP);
        if (!respKeep.isSuccess()) {
            VLog.e(TAG, "liveKeep.MqttCmd.LIVE_KEEP error.");
        }
        return MqttOptor.sendCmd(device.devUuid, MqttCmd.LIVE_STATUS);
    }

    /**
     * 直播状态
     */
    public MqttResponse liveStatus(final Device device) {
        return MqttOptor.sendCmd(device.devUuid, MqttCmd.LIVE_STATUS);
    }

    /**
     * 直播切换码流
     */
    public MqttResponse liveSwitchCam(final Device device, int index) {
        return MqttOptor.sendCmd(device.devUuid,MqttCmd.LIVE_SWITCH_MEDIA,index);
    }

    /**
     * 关闭直播
     */
    public boolean liveStop(final Device device) {
        // The local live stream is stopped only when the device is connected over camera Wi-Fi;
        // the MQTT LIVE_STOP is sent in every case, and its success decides the result.
        if(device.isConnected && AppLib.getInstance().phoneMgr.netMgr.isCameraWifiConnected(device)){
            AppLib.getInstance().devMgr.stopTopvdnLive(device);
        }
        MqttResponse resp = MqttOptor.sendCmd(device.devUuid, MqttCmd.LIVE_STOP);
        return resp.isSuccess();
    }
    /**
     *远程停车模式
     */
    public MqttResponse remoteParking(String uuid) {
        // The uuid goes straight to sendCmd, so the caller gets the raw MqttResponse and handles
        // failure itself.
        return MqttOptor.sendCmd(uuid, MqttCmd.OPT_STATUS_PARKING);
    }

    /**
     *远程常规模式
     */
    public MqttResponse remoteStandby(String uuid) {
        return MqttOptor.sendCmd(uuid, MqttCmd.OPT_STATUS_STANDBY);
    }

  /**
  * 远程下载录制
  */
    public MqttResponse remoteDownFile(String devUuid, String filename) {
        // The file name is passed as the command argument without any check.
        return MqttOptor.sendCmd(devUuid, MqttCmd.OPT_DOWN_FHD,filename);
    }

    /**
     * WIFI: 查询热点状态
     */
    public MqttResponse queryHotspotStatus(String devUuid) {
        return MqttOptor.sendCmd(devUuid, MqttCmd.OPT_QUERY_HOTSPOT_STATUS);
    }

    /**
     * WIFI: 设置热点
     */
    public MqttResponse setHotspotStatus(String devUuid, boolean open) {
        // open is sent as the command argument, so true and false select the target hotspot state.
        return MqttOptor.sendCmd(devUuid, MqttCmd.OPT_SET_HOTSPOT_STATUS, open);
    }

    /**
     * 服务器查询APN列表（按国家）
     */
    public void queryApns() {

        // Also updates GlobalConfig.lengthUnit for the same country before the request goes out.
        final String countryCode = getCountryCode();
        setLengthUnit(countryCode);
        GetRequestParams getParamsModel = NetRequestUtils.getGetParams(false).setParams("country", countryCode);
        HttpHelper.getInstance().getCellular("ddp_apn", ServerApi.QUERY_DEVICE_APN, getParamsModel,
                new RawStringCallback() {

                    @Override
                    public void onSuccess(final String response) {
                        // A parsed list replaces apnConfigs only when it is non-empty, and the raw
                        // array is persisted, so an empty server answer keeps the previous list.
                        try {
                            JSONArray obj = new JSONArray(response);
                            ArrayList<ApnConfig> tmpList = otpApnJson(obj);
                            if (!tmpList.isEmpty()){
                                apnConfigs = tmpList;
                                VParams.putParam("server_country_apnconfig_tagstring", obj.toString());
                            }
                        } catch (Exception e) {
                            VLog.e(TAG,e);
                        }finally {
                            try {
                                // If no list is loaded yet, the array persisted by an earlier
                                // success is parsed instead. The default is an empty JSON array,
                                // so with nothing stored the list stays empty. This fallback sits
                                // inside onSuccess and runs only when that callback fires.
                                if (apnConfigs.isEmpty()) {
                                    String dataJsonArray = (String) VParams.getParam("server_country_apnconfig_tagstring", new JSONArray().toString());
                                    apnConfigs = otpApnJson(new JSONArray(dataJsonArray));
                                }
                            } catch (Exception e) {
                                VLog.e(TAG,e);
                            }
                        }
                    }
                });
    }

    private void setLengthUnit(String countryCode) {
        // isType is only the default for VParams: a unit already stored under length_unit_tagint
        // takes precedence. Example: code "gb" matches case-insensitively, giving default 1, but a
        // stored 0 still yields lengthUnit 0.
        int isType = 0;
        if (countryCode.equalsIgnoreCase("US")||countryCode.equalsIgnoreCase("GB")){
            isType  =1;
        }
        GlobalConfig.lengthUnit = (Integer) VParams.getParam("length_unit_tagint",isType);
    }

    private ArrayList<ApnConfig> otpApnJson(JSONArray obj) throws JSONException {
        ArrayList<ApnConfig> apnConfigs = new ArrayList<>();
        // Missing fields become empty strings through optString. Every entry is marked as coming
        // from the server, and duplicates are dropped through ApnConfig.equals, so the list keeps
        // the first occurrence in server order.
        for (int i = 0; i < obj.length(); i++) {
            ApnConfig apnInfo = new ApnConfig();
            JSONObject jsonObject = obj.optJSONObject(i);
            apnInfo.countryCode = jsonObject.optString("countryCode");
            apnInfo.brand = jsonObject.optString("brand");
            apnInfo.operators = jsonObject.optString("operators");
            apnInfo.apnCode = jsonObject.optString("apnCode");
            apnInfo.apnType = jsonObject.optString("apnType");
            apnInfo.userName = jsonObject.optString("userName");
            apnInfo.password = jsonObject.optString("password");
            apnInfo.authType = jsonObject.optString("authType");
            apnInfo.proxy = jsonObject.optString("proxy");
            apnInfo.port = jsonObject.optString("port");
            apnInfo.mcc = jsonObject.optString("mcc");
            apnInfo.mnc = jsonObject.optString("mnc");
            apnInfo.protocol = jsonObject.optString("protocol");
            apnInfo.isFromServer = true;
            if (!apnConfigs.contains(apnInfo)) {
                apnConfigs.add(apnInfo);
            }
        }
        return apnConfigs;
    }


    /**
     * Like the three playback calls below it, this forwards params unchanged as the command
     * argument and returns the MqttResponse as is.
     */
    public MqttResponse getEventList(String devUuid, String params) {
        return MqttOptor.sendCmd(devUuid, MqttCmd.LIVE_GET_EVENT, params);
    }

    public MqttResponse getPlaybackFileList(String devUuid,  String params) {
        return MqttOptor.sendCmd(devUuid, MqttCmd.LIVE_GET_PLAYBACK, params );
    }

    public MqttResponse startPlayback(String devUuid, Map<String, Object> params) {
        return MqttOptor.sendCmd(devUuid, MqttCmd.LIVE_START_PLAYBACK, params);
    }

    public MqttResponse playbackSpeed(String devUuid, String mapSpeed) {
        return MqttOptor.sendCmd(devUuid, MqttCmd.LIVE_PLAYBACK_SPEED, mapSpeed);
    }

    /**
     * The cached policy is serialised back to JSON so that any field can be read by name; key must
     * match the name Gson writes for that field. Every failure path yields "off", and the value is
     * normalised, so "ON" becomes "on" and anything else becomes "off".
     */
    public String getRegionPolicyValue(String key) {
        if (TextUtils.isEmpty(key)) {
            return "off";
        }
        RegionPolicyResponse policy = loadRegionPolicy();
        if (policy == null) {
            return "off";
        }
        String json = GsonUtils.toJson(policy);
        if (TextUtils.isEmpty(json)) {
            return "off";
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            return normalizeOnOff(jsonObject.optString(key, "off"));
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        return "off";
    }

    public long getLeaveCarDetectDeadlineMs() {
        RegionPolicyResponse policy = loadRegionPolicy();
        // Returns 0 when there is no cached policy for the current country or the value is not a
        // timestamp.
        return parseLeaveCarDetectDeadlineMs(policy != null ? policy.leaveCarDetect : null);
    }

    public int getLeaveCarDetectMode() {
        RegionPolicyResponse policy = loadRegionPolicy();
        // With no matching cached policy the parser gets null, which maps to
        // LEAVE_CAR_DETECT_BETA_FREE.
        return parseLeaveCarDetectMode(policy != null ? policy.leaveCarDetect : null);
    }

    public void getRegionPolicy() {
        // An empty country code stops the method before any cache lookup or request.
        final String countryCode = getCountryCode();
        if (TextUtils.isEmpty(countryCode)) {
            VLog.w(TAG, "getRegionPolicy: countryCode is empty, skip");
            return;
        }
        restoreRegionPolicyFromCache(countryCode);

        // Runs on a plain Thread because postSyn waits for the response.
        new Thread("getRegionPolicy") {
            @Override
            public void run() {
                try {
                    PostRequestParams post = NetRequestUtils.getPostParams(false)
                            .setParams("code", countryCode);
                    BaseResponse<RegionPolicyResponse> response = HttpHelper.getInstance()
                            .postSyn(TAG, ServerApi.GET_REGION_POLICY, post, RegionPolicyResponse.class);
                    // errorInfo carries the policy payload. Only a successful, non-null answer is
                    // cached, which also refreshes the show-agent flag and sends its broadcast.
                    if (response != null && response.isSuccess() && response.errorInfo != null) {
                        cacheRegionPolicy(countryCode, response.errorInfo);
                        VLog.d(TAG, "getRegionPolicy success: code=" + countryCode
                                + ", policy=" + GsonUtils.toJson(response.errorInfo));
                    } else {
                        VLog.w(TAG, "getRegionPolicy request failed or empty, use cache if exists");
                        restoreRegionPolicyFromCache(countryCode);
                    }
                } catch (Exception e) {
                    VLog.e(TAG, e);
                    restoreRegionPolicyFromCache(countryCode);
                }
            }
        }.start();
    }

    public static boolean isShowAgent() {
        // Reads the flag persisted by cacheRegionPolicy, so it stays "off" until a policy has been
        // fetched successfully once.
        return "on".equals(VParams.getParam("show_agent_tagstring", "off"));
    }

    public static String getCountryCodeStatic(Context context) {
        // The SIM country ISO takes priority, and the system locale country is used only when the
        // SIM gives nothing. The result is upper-cased, so "us" becomes "US", matching the
        // case-insensitive cache checks.
        TelephonyManager mTelephonyManager= (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String countryCode = mTelephonyManager.getSimCountryIso();
        VLog.v("DevnetMgr", "SIM 卡取得 countryCode:" + countryCode); // US/IN/SG ...
        if (StringUtils.isEmpty(countryCode)){
            countryCode = MultiLanguages.getSystemLanguage(context).getCountry(); // US/IN/SG ...
        }
        VLog.v("DevnetMgr", "从系统取得 countryCode:" + countryCode); // US/IN/SG ...
        return countryCode.toUpperCase();
    }

    public String getCountryCode() {
        return getCountryCodeStatic(getContext());
    }

    public List<ApnConfig> getApnConfigs(@NonNull Device mDevice) {
        List<ApnConfig> apnConfigList = new ArrayList<>();
        for (ApnConfig config : apnConfigs) {
            // mcc must match as a string, but mnc is compared as a number, so a server "01"
            // matches a device "1". Both mnc values must be decimal integers, because
            // Integer.parseInt throws on anything else, and the device must have params.apnConfig
            // set.
            if (!StringUtils.isEmpty(config.mcc) && !StringUtils.isEmpty(config.mnc)
                    && config.mcc.equals(mDevice.params.apnConfig.mcc)
                    && Integer.parseInt(config.mnc) == Integer.parseInt(mDevice.params.apnConfig.mnc)) {
                apnConfigList.add(config);
            }
        }
        VLog.v(TAG, "getApnConfigs:" + apnConfigList);
        return apnConfigList;
    }

    public List<ApnConfig> getServerApnListWithCountry() {
        // Returns the live field rather than a copy; a later queryApns swaps in a new list instead
        // of changing this one.
        return apnConfigs;
    }


    /**
     * The four mode codes run from -1 to 2; BETA_EXPIRED is not sent by the server but derived by
     * parseLeaveCarDetectMode from a past deadline.
     */
    public static final int LEAVE_CAR_DETECT_NOT_SUPPORTED = -1;
    public static final int LEAVE_CAR_DETECT_FREE = 0;
    public static final int LEAVE_CAR_DETECT_SUBSCRIPTION = 1;
    public static final int LEAVE_CAR_DETECT_BETA_FREE = 2;
    public static final int LEAVE_CAR_DETECT_BETA_EXPIRED = 3;

    /**
     * Boundary that separates deadline timestamps in milliseconds from small mode codes; numbers
     * below it that are not -1 to 2 are treated as unrecognised.
     */
    private static final long LEAVE_CAR_DETECT_MIN_TIMESTAMP_MS = 1000000000000L;

    // 取值为模式编号（-1~2），或测试期截止时间戳（毫秒）
    public static int parseLeaveCarDetectMode(String modeValue) {
        // Empty, non-numeric or out-of-range values all fall back to BETA_FREE. Examples: "1"
        // gives 1, " 2 " gives 2 after trim, "7" gives BETA_FREE, and a timestamp at or before now
        // gives BETA_EXPIRED while a later one gives BETA_FREE.
        if (TextUtils.isEmpty(modeValue)) {
            return LEAVE_CAR_DETECT_BETA_FREE;
        }
        long parsed;
        try {
            parsed = Long.parseLong(modeValue.trim());
        } catch (NumberFormatException e) {
            return LEAVE_CAR_DETECT_BETA_FREE;
        }
        if (parsed >= -1L && parsed <= 2L) {
            return (int) parsed;
        }
        if (parsed >= LEAVE_CAR_DETECT_MIN_TIMESTAMP_MS) {
            return System.currentTimeMillis() >= parsed ? LEAVE_CAR_DETECT_BETA_EXPIRED
                    : LEAVE_CAR_DETECT_BETA_FREE;
        }
        return LEAVE_CAR_DETECT_BETA_FREE;
    }

    public static long parseLeaveCarDetectDeadlineMs(String modeValue) {
        // Only a value at or above the timestamp boundary is returned; mode codes such as "2",
        // blanks and bad numbers all give 0, so 0 means there is no deadline.
        if (TextUtils.isEmpty(modeValue)) {
            return 0L;
        }
        try {
            long parsed = Long.parseLong(modeValue.trim());
            if (parsed >= LEAVE_CAR_DETECT_MIN_TIMESTAMP_MS) {
                return parsed;
            }
        } catch (NumberFormatException ignored) {
        }
        return 0L;
    }

    public static boolean isLeaveCarDetectBetaEnded(int mode) {
        // Subscription and expired beta both count as ended; NOT_SUPPORTED, FREE and BETA_FREE do
        // not.
        return mode == LEAVE_CAR_DETECT_SUBSCRIPTION || mode == LEAVE_CAR_DETECT_BETA_EXPIRED;
    }

    private void cacheRegionPolicy(String countryCode, RegionPolicyResponse response) {
        // The country code and JSON are stored as a pair, so loadRegionPolicy can reject a policy
        // cached for another country.
        String json = GsonUtils.toJson(response);
        if (TextUtils.isEmpty(json)) {
            return;
        }
        VParams.putParam("region_policy_cache_country_code_tagstring", countryCode);
        VParams.putParam("region_policy_cache_json_tagstring", json);

        // showAgent is normalised before it is stored and broadcast, so observers and isShowAgent
        // only ever see "on" or "off", including when the server omits it.
        String showAgent = normalizeOnOff(response.showAgent);
        VParams.putParam("show_agent_tagstring", showAgent);

        notifyMessage(2228231, showAgent);
    }

    private RegionPolicyResponse loadRegionPolicy() {
        String countryCode = getCountryCode();
        String cachedCountryCode = (String) VParams.getParam("region_policy_cache_country_code_tagstring", "");
        String json = (String) VParams.getParam("region_policy_cache_json_tagstring", "");

        // Returns null when the current country differs from the one cached with the policy.
        // Example: cached "US", SIM now "IN" gives null, so getRegionPolicyValue answers "off".
        if (TextUtils.isEmpty(countryCode)
                || !countryCode.equalsIgnoreCase(cachedCountryCode)
                || TextUtils.isEmpty(json)) {
            return null;
        }
        return GsonUtils.fromJson(json, RegionPolicyResponse.class);
    }

    private void restoreRegionPolicyFromCache(String countryCode) {
        String cachedCountryCode = (String) VParams.getParam("region_policy_cache_country_code_tagstring", "");
        String cachedJson = (String) VParams.getParam("region_policy_cache_json_tagstring", "");
        // The cache is read only when its country matches, case-insensitively. A match only parses
        // and logs the cached policy and changes no field; loadRegionPolicy is what reads the
        // cache for callers.
        if (!countryCode.equalsIgnoreCase(cachedCountryCode) || TextUtils.isEmpty(cachedJson)) {
            return;
        }
        RegionPolicyResponse cachedResponse = GsonUtils.fromJson(cachedJson, RegionPolicyResponse.class);
        if (cachedResponse != null) {
            VLog.v(TAG, "restoreRegionPolicyFromCache: code=" + countryCode);
        }
    }

    private static String normalizeOnOff(String value) {
        // Null and any text other than "on" (in any case) become "off".
        return "on".equalsIgnoreCase(value) ? "on" : "off";
    }

    private void uploadDevice4GLog() {
        // There are two guards: the flag covers the directory scan, and uploadCount covers uploads
        // still in flight after the scan thread has ended.
        if (isUpload4GLog || uploadCount.get() > 0) {
            VLog.d(TAG, "is uploading 4G Log to server");
            return;
        }
        isUpload4GLog = true;

        new VRunnable("uploadDevice4GLog") {
            @Override
            protected void onFinished() {
                super.onFinished();
                // Runs when the scan thread finishes, which can be before its uploads complete;
                // uploadCount keeps blocking new scans until they do.
                isUpload4GLog = false;
            }

            @Override
            public void vrun() {
                File dictory = new File(StorageMgr.CACHE_PATH_TEMP_CAMERAS_4G_LOG);
                File[] files = dictory.listFiles();
                if (files == null || files.length == 0) {
                    VLog.d(TAG, "uploadDevice4GLog no 4g file.");
                    return;
                }
                for (final File file : files) {
                    // .tmp files are left in place, so they are picked up on a later trigger. Any
                    // other non-.log file is deleted.
                    if (file.getName().endsWith(".tmp")) {
                        VLog.d(TAG, "uploadDevice4GLog has temp 4g file:" + file);
                        continue;
                    }
                    if (!file.getName().endsWith(".log")) {
                        VLog.d(TAG, "uploadDevice4GLog illegal file in 4g folder:" + file);
                        file.delete();
                        continue;
                    }
                    uploadCount.incrementAndGet();
                    // The uuid is the file name up to its first dot, so "ABC123.log" gives
                    // "ABC123". uploadCount is raised before the upload call so the guard holds as
                    // soon as an upload begins.
                    final String uuid = file.getName().substring(0, file.getName().indexOf("."));
                    long now = System.currentTimeMillis();
                    String remoteName = "4g_" + TimeUtils.format(now, "yyyyMMddHHmmss", true) + ".log";
                    // Gives paths shaped like /yyyy/MM/dd/<uuid>/4g_yyyyMMddHHmmss.log, both taken
                    // from the same instant now.
                    String remotePath = TimeUtils.format(now, "/yyyy/MM/dd/", true) + uuid + "/" + remoteName;
                    VLog.v(TAG, "[4G log]uploadDevice4GLog generate remote path:" + remotePath);
                    // 上传文件
                    AppLib.getInstance().cloudMgr.upload2ALiYun(file, remotePath, new ISvrUploadListener() {

                        @Override
                        public void onUploadSize(Object reqTag) {

                        }

                        @Override
                        public void onUpError(Object reqTag, Exception e) {
                            VLog.e(TAG, "[4G log]logs upload2ALiYun onUpError:" + remotePath, e);
                            // Lowers the counter so a failed upload does not block later scans;
                            // the file is not deleted here.
                            uploadCount.decrementAndGet();
                        }

                        @Override
                        public void onStart(Object reqTag) {
                            VLog.v(TAG, "[4G log]logs upload2ALiYun onStart:" + remotePath);
                        }

                        @Override
                        public void onFinish(Object reqTag) {
                            // The report is sent only when reqTag is an UploadInfo with a
                            // non-empty remotePath; otherwise the upload is only logged.
                            uploadCount.decrementAndGet();
                            String url = null;
                            if (reqTag instanceof UploadInfo) {
                                url = ((UploadInfo) reqTag).remotePath;
                                if (!TextUtils.isEmpty(url)) {
                                    AppLib.getInstance().reportService.submit4GLog(file, uuid, url);
                                }
                            }
                            VLog.v(TAG, "[4G log]logs upload2ALiYun onFinish url is " + url);
                        }

                    }, true);
                }
            }
        }.start();
    }


    public void liveStart(boolean isReconnect, final Device device, final OnDevnetConnectListener listener) {
        // The listener is wrapped with the reconnect flag and device; the two-argument liveStart
        // passes false.
        complexOptor.connectDevice(device, new ProxyDevnetConnectListener(isReconnect, device, listener));
    }



    public void remoteLiveRetry(final Device device) {
        // Sends the country code and device uuid, and the response of the synchronous post is
        // discarded, so the caller gets no result.
        final String countryCode = getCountryCode();

        PostRequestParams post = NetRequestUtils.getPostParams(true)
                .setParams("countryCode", countryCode)
                .setParams("uuid", device.devUuid);
        HttpHelper.getInstance().postSyn(TAG, ServerApi.DEVNET_REMOTE_LIVE_RETRY, post);
    }
}
