/*
 * Holds the app-side state of one camera device (identity, capabilities, SD card, SIM and
 * connection flags) and derives behaviour from it: playback and live URLs, transport layers,
 * feature checks and movement among linked devices. Devices form two kinds of groups. One is an
 * association tree built from parentDev and associationDevList. The other is a networking group
 * found by matching bleMac against hNetworkingBleMac and sNetworkingBleMac across the device
 * manager's list. getCurOprDev, getCurConnectDev and associatDevSwitchDev pick which member is
 * operated on, and equals, hashCode and list membership use devUuid alone. Transports are created
 * lazily per type in a SparseArray guarded by its own lock and re-initialised when ipAddrStr
 * changes, while custom LED settings live in an immutable snapshot swapped under the object's
 * lock.
 */
package com.bririrex.app.sdk.bz.devmgr.model;

import android.net.Network;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.Nullable;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.albummgr.mode.VBaseFile;
import com.bririrex.app.sdk.bz.devmgr.handler.FeatureSupportChecker;
import com.bririrex.app.sdk.bz.devnet.dao.DevnetDao;
import com.bririrex.app.sdk.bz.devnet.model.DevnetStatus;
import com.bririrex.app.sdk.bz.devnet.model.SimBaseinfo;
import com.bririrex.app.sdk.bz.gpsmgr.bean.TrackCurrentMonthBean;
import com.bririrex.app.sdk.bz.livemgr.mode.DevFileInfo;
import com.bririrex.app.sdk.bz.livemgr.mode.RecordInfo;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.bz.repairmgr.model.SnStatus;
import com.bririrex.app.sdk.bz.resupdate.model.DevResVersion;
import com.bririrex.app.sdk.bz.shopping.model.WareActivityRule;
import com.bririrex.app.sdk.bz.update.model.UpdateInfo;
import com.bririrex.app.sdk.bz.update.service.UpdateMgr;
import com.bririrex.app.sdk.bz.vod.model.SimCardParamInfo;
import com.bririrex.app.sdk.bz.vod.model.VodDevice;
import com.bririrex.app.sdk.bz.ware.bean.WareDetailInfoBean;
import com.bririrex.app.sdk.contast.SRInfo;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.sdk.framework.DevApiTypeMgr;
import com.bririrex.app.sdk.transport.ITransport;
import com.bririrex.app.sdk.transport.LongConnTransport;
import com.bririrex.app.sdk.transport.TransportFactory;
import com.bririrex.app.sdk.transport.constant.NetworkContast;
import com.bririrex.app.sdk.transport.exception.TransportUnInitiallizedException;
import com.bririrex.app.sdk.transport.model.HttpConnInfo;
import com.bririrex.app.sdk.transport.model.Terminal;
import com.bririrex.app.sdk.utils.AESCrypt;
import com.bririrex.app.sdk.utils.CollectionUtils;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.LiveEventBusUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.function.FunctionUtils;
import com.bririrex.app.sdk.utils.iovudp.IOVWifiUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Device extends Terminal {
    private static final String TAG = "Device";
    /**
     * Sentinel for a device that has not been given a stored id; the id field starts with this
     * value.
     */
    public static final int INVALID_ID = -1;

    // 摄像头未绑定时的绑定标识
    public static final String CAMERA_FAKE_BOUND_TAG = "null";

    public static final String R_DFT_IPADDR = "192.168.43.1";

    /**
     * CMD_TP and FILE_TP share the value 1, so both select the same slot in transports and
     * getTransportLayer builds the HTTP command transport for either. DATA_TP selects a transport
     * taken from the factory without init. These are mutable statics, so changing one changes the
     * key for every device.
     */
    public static int CMD_TP = 1;
    public static int FILE_TP = 1;
    public static int DATA_TP = 3;

    /**
     * Left at the default 0. Only associationType equal to ASSOCIATION_TYPE_HARD is tested, by
     * isPostCamDev, isAssociateByHard and isSharedPlaybackStorageDevice.
     */
    public static int ASSOCIATION_TYPE_NULL;
    public static int ASSOCIATION_TYPE_WIFI = 1;
    public static int ASSOCIATION_TYPE_HARD = 2;

    public int id = INVALID_ID;
    /**
     * devUuid is the only field equals and hashCode use, so two Device objects with the same uuid
     * count as one in associationDevList lookups, contains, indexOf and remove.
     */
    public String devUuid = ""; // uuid

    public int subAbility = 0;
    public int subMode = 0;
    public volatile int voiceActivationState = VOICE_ACTIVATION_STATE_UNAVAILABLE;
    public transient boolean isSubModeChecked = false;
    public String emmc = "";
    public String p2pUuid = "";
    public String deviceCID = "";
    public String deviceName = "";
    public int channelId = 0;
    public int guide = 0;
    public int guideApp = 0;
    public String ipAddrStr = null; // string format of ipAddr
    public DeviceParamInfo params = new DeviceParamInfo();
    public DeviceModuleState moduleState = new DeviceModuleState();
    public RemoteResStatis resStatis = new RemoteResStatis();
    public LogonInfo logonInfo = new LogonInfo();
    public int wifiDefaultClose = 0;
    public int appType = -1;
    public int transferSupport = 1;
    public int sensorNum = 1;
    public boolean isFishEye = false;
    public volatile boolean hasShownFishEyeInstallGuide = false;
    public volatile boolean isFishEyeInstallGuideInfoReady = false;
    /**
     * fishEyeInstallSite is derived from fishEyeInstallMode by resolveFishEyeInstallSite, and
     * updateFishEyeInstallMode writes both together, so writing one field directly leaves the pair
     * out of step.
     */
    public volatile int fishEyeInstallSite = FISH_EYE_INSTALL_DEFAULT;
    public volatile int fishEyeInstallMode = FISH_EYE_INSTALL_MODE_UNKNOWN;
    public int sensorType = 0;
    public boolean isUSBConnect = false;
    /**
     * Kept apart from isConnected; within this class only setOnline and isOnline touch it.
     */
    private boolean isOnline = false;
    public int updateStatus = -1;
    public boolean isNeedDown = false;
    public boolean isSuperDownloadEnable = false;
    public boolean isRemoteConnected = false;

    public int appFunc;
    public int appSnapSupport;
    public int associationType;
    public int ble;
    public String bleName;
    public int camId;
    public boolean childSettingSupport;
    public int currentRate;
    public long avgSpeed;
    public long totalTime;
    public long totalMileage;
    public int remoteFileNum;
    public boolean isAuthorityByUser;
    public int label;
    public long lastRemoteLinkTime;
    public int limitNetworking;
    public int modelUnifiedVersion;
    public String orderNum;
    public boolean pageStatus;
    public int pageTotalCount;
    public int random;
    public SimBaseinfo simBaseinfo;
    private SnStatus snStatus;

    /**
     * Holds either an empty list or a full unmodifiable snapshot with one entry per supported
     * scene, ordered by CustomLedConfig.getSupportedScenes(). Readers take the reference once
     * without locking, and writers replace it inside synchronized(this). The volatile write makes
     * each new snapshot visible to those readers.
     */
    private transient volatile List<CustomLedConfig> customLedConfigs = Collections.emptyList();

    public final static String COVER_HEAD = "device_";

    public static final int DEVICE_WORKING_STATUS_OFFLINE_MODE = 0;// 离线模式
    public static final int DEVICE_WORKING_STATUS_NORMAL_MODE = 1;// 正常模式
    public static final int DEVICE_WORKING_STATUS_STANDBY_MODE = 2;// 待机模式
    public static final int DEVICE_WORKING_STATUS_PARKING_MODE = 3;//停车模式
    public static final int DEVICE_WORKING_STATUS_SHUT_DOWN = 4;// 关机模式

    public final static int LOGIN_LEVEL_BYUSER    = 0;// 用户手动上下线
    public final static int LOGIN_LEVEL_INVISIBLE_AUTO = 1;// 用户不感知自动上下线
    public final static int LOGIN_LEVEL_VISIBLE_AUTO   = 2; // 用户感知自动上下线

    public final static int DEVICE_PARKING_CRASH_ALARM             = 13;   // 碰撞侦测
    public final static int DEVICE_PARKING_LOW_PRESSURE_SHUT_DOWN_ALARM = 14;   // 低压关机录像

    public static final int FISH_EYE_INSTALL_MODE_UNKNOWN = 0;
    public static final int FISH_EYE_INSTALL_MODE_NORMAL = 1;
    public static final int FISH_EYE_INSTALL_MODE_INVERTED = 2;
    public static final int FISH_EYE_INSTALL_MODE_HORIZONTAL = 3;

    public static final int FISH_EYE_INSTALL_MIRROR = 0;
    public static final int FISH_EYE_INSTALL_CENTER_FACE = 1;
    public static final int FISH_EYE_INSTALL_CENTER_SKY = 2;
    public static final int FISH_EYE_INSTALL_DEFAULT = FISH_EYE_INSTALL_CENTER_SKY;

    /**
     * 设备类型: 未知
     */
    public final static int DEV_TYPE_UNKNOW = 0;
    /**
     * 设备类型: 记录仪
     */
    public final static int DEV_TYPE_CARDDV = 1;
    /**
     * 设备类型: 普通摄像头
     */
    public final static int DEV_TYPE_IPCAM  = 2;
    /**
     * 设备类型: 蓝牙
     */
    public final static int DEV_TYPE_BLE  = 3;

    public int connectWifiFailCount; // 连接wifi失败次数
    public int lb_version = 0;
    public int getCategory() {
        // Gives -1 when no SIM base info has been set.
        return simBaseinfo != null ? simBaseinfo.category : -1;
    }

    /**
     * SD卡默认
     */
    public final static int SDCARD_INIT_OK        = 0;
    /**
     * 检验SD卡空间是否够用
     */
    public final static int SDCARD_FULL           = 1;
    /**
     * SD卡未插入
     */
    public final static int SDCARD_UNPLUGIN       = 2;
    /**
     * SD卡未插入(22)
     */
    public final static int SDCARD_UNPLUGIN_22       = 22;
    /**
     * SD卡损坏不可恢复，需要重新格式化
     */
    public final static int SDCARD_DAMAGE_NEEDFORMATE   = 3;
    /**
     * SD卡挂载成功
     */
    public final static int SDCARD_PLUGIN_MOUNTED_OK   = 4;
    /**
     * SD卡格式化成功，并挂载成功
     */
    public final static int SDCARD_FORMATED_MOUNT_OK   = 5;
    /**
     * SD卡格式化成功，但挂载失败
     */
    public final static int SDCARD_FORMATED_MOUNT_FAILED   = 6;
    /**
     * SD卡格式化失败
     */
    public final static int SDCARD_FORMATE_FAILED   = 7;
    /**
     * SD卡插入，但挂载失败，可能是未格式化
     */
    public final static int SDCARD_PLUGIN_MOUNT_FAILED   = 8;
    /**
     * SD卡预估容量不足，无法进行先进策略循环录像
     */
    public final static int SDCARD_SMART_LIFETIME_NOT_ENOUGH   = 9;
    /**
     * SD卡保存的分块数量不足
     */
    public final static int SDCARD_SMART_BACKUP_BLOCK_NOT_ENOUGH   = 10;
    
    public final static int VOICE_ACTIVATION_STATE_UNAVAILABLE = -1;
    public final static int VOICE_ACTIVATION_STATE_NOT_ACTIVATED = 0;
    public final static int VOICE_ACTIVATION_STATE_ACTIVATED = 1;

    public final static String REAR = "rear";

    public boolean isLastLogin = false;
    public boolean isSupportGps = false;
    public boolean isConnectACC = false;
    public boolean isNeedAutoReConn = true;
    private boolean isAutoDownImage = false;
    private boolean isAutoDownVideo = false;
    public int sdcardState = SDCARD_INIT_OK;// SD卡状态
    public int loginLevel = LOGIN_LEVEL_BYUSER;     // 自动上下线等级
    public String macAddr = "";
    public int runTime = 0;
    /**
     * 设备SR相关信息
     */
    @SRInfo
    private int srInfo = 0;

    /**
     * Read directly by the linking logic (getCurOprDev, isSupportSwitch,
     * buildSwitchableDeviceList, isPlaybackStorageAccessible); setConnected writes this same
     * field.
     */
    public boolean isConnected = false;
    public boolean isConnectedBle = false;
    public int batteryStatus = 0;
    public boolean isRouterAuthVaild = true;
    public String filtedWifiHead = "";

    public boolean isLegal = true;
    /**
     * 设备类型
     */
    public int devType = DEV_TYPE_CARDDV;

    /**
     * Read by getPlayBackFileUrl. 1 selects the small stream only while isStartSmallStream is
     * true, 2 selects it always, and any other value, including the default -1, never does.
     */
    public int supportSmallStream = -1;
    /**
     * A value above 1 turns on isMultiThreadPlayBack.
     */
    public int downThread = 1;
    public int previewMode = -1;
    public boolean isStartSmallStream = true;
    public int store = -1;
    public int piRide = -1;
    public int rideMode = -1;
    public int downStopRec = -1;
    public int localNetStopRec = -1;
    public int playbackStopRec = -1;
    public int delRec = 0;
    /**
     * Eight digits followed by groups of two, two, four, two, two, four and eight characters;
     * isInsureDev reads capture group 6. The character classes also admit comma and space.
     */
    public static final String UUID_PATTERN = "([0-9]{8})-([0-9, a-z, A-Z]{2})([0-9, a-z, A-Z]{2})-([0-9, a-z, A-Z]{4})-([0-9, a-z, A-Z]{2})([0-9, a-z, A-Z]{2})-([0-9, a-z, A-Z]{4})([0-9, a-z, A-Z]{8})";

    public String updateSourceUrl = "";

    public boolean isFirstAdded = false;
    public boolean isBleAdded = false;
    public boolean isHasShowCollectDataDlg = false;//是否显示采集卡片数据的对话框
    public boolean isHasShowAdasValidateDialog = false;

    private boolean isConnectByHicar = false;
    private boolean isFrontCamEnable = true;
    private boolean isPrivacyModePass = true;
    private boolean isReversing = false;
    /**
     * Child devices of this one in the association tree. Only addAssociatedDev sets the child's
     * parentDev along with parentDevMac; the plain add methods only append, and clearing the list
     * leaves the children's parentDev as it was.
     */
    private final List<Device> associationDevList = new ArrayList<>();
    private Device parentDev;
    private String parentDevMac;
    
    /**
     * Filled lazily with this device by getCurOprDev and changed by the switch methods.
     * curConnectDev likewise defaults to this in getCurConnectDev when the device has children but
     * no parent.
     */
    private Device curOprDev;
    private Device curConnectDev;

    public VodDevice vodRelativeDev = new VodDevice();
    public SimCardParamInfo simCardParamInfo = new SimCardParamInfo();

    public int uCode = 0;//返回码
    public int gpsRefreshTime = 1;
    public int gsensorRefreshTime = 1;

    /**
     * 工作模式，0离线，1正常，2待机，3停车，4关机
     */
    public int workingStatus = DEVICE_WORKING_STATUS_OFFLINE_MODE;
    public boolean isUserClick4GAuthorityTip = false;

    public boolean isH265AdviceOpen = false;

    /**
     * 是否支持云相册
     * 1支持
     * 2 不支持
     * default 不支持
     */
    public int supportCloudAlbum = 2;
    public int settingSupport = 0;

    public int playbackSupport = 0;
    /**
     * 是否是上报白名单 0 不是1 是
     */
    public int autoReportStatus;
    /**
     * 1键上报能力 ：
     * 1支持
     * 2不支持default不支持
     */
    public int supportOneKeyReport = 2;
    /**
     * 是否支持ips(0：不支持 1：支持，default 不支持)
     */
    public int supportIpsShow = 0;

    public final List<DevFileInfo> devFileInfoList = new ArrayList<>();
    public static int REPORT_STATUS_OPEND  = 1;// 一键上报开启
    public static int REPORT_STATUS_CLOSE = 0;// 一键上报关闭

    public final static int DEVICE_PLAYBACK_LIST_PAGE_COUNT = 512;
    public boolean isSupportShare = false;
    public String coverImgPath = "";
    public String userName = "admin"; // 登录用户名，默认admin
    public String userPwd = "admin";// 登录密码，默认admin
    public long equipTime = System.currentTimeMillis();
    /**
     * 设备软件版本
     */
    public String version = "";
    /**
     * 新版本更新包版本号
     */
    public String newestUpdPkgVer = "";
    public String eDogVersion = "";
    public int eDogStatus = 0;
    public String sensorVer = "";

    public DeviceCap capacity = new DeviceCap();
    public RecordInfo recordInfo = new RecordInfo();
    public String bindedPhoneFlag = " ";// 绑定手机标识
    /**
     * 无线热点SSID
     */
    public String ssid;
    public String bssid;
    public String thirdDeviceSsid;//第三方热点SSID
    public String thirdDeviceBssid;
    public String thirdDeviceIp;//第三方路由IP地址
    public String thirdDevicePwd;//第三方路由密码
    public Network network;

    public long lastAccessDate;
    public String eDogModel;

    public String wifiPwd;
    public String bleMac;
    public String liveRtspUrl;
    public boolean isOnArState;

    /**
     * Keyed by transport type. Every access in getTransportLayer and reInitTransportLayout holds
     * the monitor of this map; disConnected iterates it without that lock.
     */
    public SparseArray<ITransport> transports = new SparseArray<>();

    public boolean isConnectedWifiOrBle() {
        return isConnectedBle || isConnected;
    }

    public TrapInfoBean trapInfo;
    public int matchTime;
    public boolean isSuportSmallStream() {
        return capacity.isSuportSmallStream;
    }

    public String getDecryptSN() {
        if (TextUtils.isEmpty(sn)) {
            return "";
        }

        // A stored serial longer than 20 characters is treated as AES-encrypted and decrypted. One
        // of 20 characters or fewer is returned as stored, and null or empty gives an empty
        // string.
        return sn.length() > 20 ? AESCrypt.decrypt(sn) : sn;
    }

    public String sn;
    public String lastGpsRmc;
    //设备名称，型号
    public String model;
    public String mfgr;
    public int isRadarVideo;
    // 设备联网功能字段，网络类型，蓝牙mac字符串，扫描取得
    public int statusNetworking;
    public int priorityNetworking;
    /**
     * sNetworkingBleMac lists the BLE MACs of networking children and hNetworkingBleMac the main
     * device's; both are matched against bleMac of devices held by the device manager.
     */
    public List<String> sNetworkingBleMac;
    public String hNetworkingBleMac;
    public boolean isUploadToServer;

    public long testDate;
    public List<DevResVersion> devResVersions;
    public List<LogonInfo> logonInfos;


    /**
     * Builds the URL of a clip that starts at the current playback position and covers up to 180
     * seconds of recording. It finds the start file by the playing file's name, computes the start
     * time in UTC and gets the length from getRealPlaybackDuration. The request is named
     * L_<yyyyMMddHHmmss>_<duration>, with _A appended for a rear camera and .mp4 or .flv chosen by
     * format. Returns null when no start file is found or the duration is negative.
     */
    public String getDownloadFileUrl(String playingUrl, long currentPlaybackTime) {
        String fileName = FileUtils.getFileName(playingUrl);
        DevFileInfo startDevFileInfo = getDevFileByName(fileName, currentPlaybackTime);
        if (null == startDevFileInfo){
            VLog.v(TAG, "start file is null");
            return null;
        }else {
            VLog.v(TAG, "playingUrl = " + playingUrl +"\nStartFile = " + startDevFileInfo.toString());
        }

        long  offset;
        // The offset applies only when the start file is the one being played, with or without the
        // _S small-stream suffix. If getDevFileByName moved on to the next file, the clip starts
        // at that file's beginning. 500 ms is taken off, and the max below clamps the result at 0.
        if (startDevFileInfo.name.equalsIgnoreCase(fileName) || startDevFileInfo.name.equalsIgnoreCase(delete_S2String(fileName))) {
            offset = currentPlaybackTime - 500;
        } else {
            offset = 0;
        }

        offset = Math.max(offset, 0);
        // Computed in seconds and only logged; the request below uses startTime instead.
        long mPlaybackStartTimestamp = (offset + startDevFileInfo.startTime * 1000)/1000;
        VLog.v(TAG, "mPlaybackStartTimestamp = " + mPlaybackStartTimestamp);


        // Start in milliseconds: the file's start (seconds times 1000) plus the played offset
        // scaled by compressRaito. Example: startTime 1000, offset 2000 ms and ratio 1.0 give
        // 1002000 ms, which the formatter then renders in GMT.
        long startTime = startDevFileInfo.startTime * 1000 + (long) (offset * startDevFileInfo.compressRaito);
        SimpleDateFormat downTimeFormatter = new SimpleDateFormat("yyyyMMddHHmmss", new Locale("en", "US"));
        downTimeFormatter.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        String startDownTime = downTimeFormatter.format(startTime);
        VLog.v(TAG, "StartDownTime = " + startDownTime + ", offset = " + offset);

        // With a minimum of 0, only a negative (error) result from getRealPlaybackDuration aborts.
        // The maximum caps the span at 180 seconds.
        long minPlayDuration = 0;// 可以发起下载的最短间隔
        long maxPlayDuration = 60 * 3;

        long realPlayDuration = getRealPlaybackDuration(startDevFileInfo, offset, minPlayDuration, maxPlayDuration);

        VLog.v(TAG, "realPlaybackDuration=" + realPlayDuration);

        if( realPlayDuration < 0)
            return null;

        String TEMP_FILE = "L";
        String fileRelName = TEMP_FILE + "_" + startDownTime + "_" + realPlayDuration;

        // Naming and URL building use the operated device, which differs from this one when
        // devices are linked.
        Device slaveDevice = getCurOprDev();
        if(slaveDevice.isPostCamDev()){
            fileRelName +="_"+ "A";
        }

        if (!getCurOprDev().isSupportMp4()) {
            fileRelName = fileRelName + ".flv";
        } else {
            fileRelName = fileRelName + ".mp4";
        }
        String fileUrl = getCurOprDev().getPlayBackFileUrl(fileRelName, true);
        VLog.v(TAG, "download url = " + fileUrl);
        return fileUrl;
    }

    /**
     * Scans the operated device's video list for the file named name, or name without _S. If the
     * played offset (ms, scaled by compressRaito) still lies inside that file, the file is
     * returned. Otherwise the following file is returned, so a position at a file's end starts the
     * next one. A match on the last entry lets the scan continue. Any exception is printed, and
     * null is returned when nothing fits.
     */
    private DevFileInfo getDevFileByName(String name, long offset) {
        try{
            List<DevFileInfo> devFileInfos = AppLib.getInstance().liveMgr.getDevVideoFiles(getCurOprDev());
            for (int i = 0; i < devFileInfos.size(); i++) {
                DevFileInfo fileInfo = devFileInfos.get(i);
                if(null == fileInfo) continue;
                if (fileInfo.name.equalsIgnoreCase(name) || fileInfo.name.equalsIgnoreCase(delete_S2String(name))) {
                    // end - start is in seconds, so times 1000 compares milliseconds. Example: a
                    // 60 s file with ratio 1 matches for an offset of 59000, while an offset of
                    // 61000 selects the next file.
                    if ((fileInfo.endTime - fileInfo.startTime) * 1000 > offset * fileInfo.compressRaito) {
                        return fileInfo;
                    }else {
                        if(i+1 < devFileInfos.size()){
                            return devFileInfos.get(i + 1);
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sums playable seconds from the start file onward, then turns the span into device seconds.
     * Returns -2 for a null or empty list, -100 below minPlayDuration, -1 on an exception, and the
     * span otherwise; getDownloadFileUrl treats every negative value as failure.
     */
    private long getRealPlaybackDuration(DevFileInfo startFileInfo, long offset, long minPlayDuration, long maxPlayDuration) {
        List<DevFileInfo> devFileInfos = AppLib.getInstance().liveMgr.getDevVideoFiles(getCurOprDev());
        if (null == devFileInfos || devFileInfos.isEmpty()) {
            return -2;//表示没有找到或者为空
        }

        long totalPlayDuration = 0;
        DevFileInfo endDevFileInfo = null;
        boolean hasFindStartFile = false;

        try {
            // offset arrives in milliseconds, while the loop works in seconds.
            long hasPlaybackDur = offset / 1000;
            for (int i = 0; i < devFileInfos.size(); i++) {
                // Each file adds its length divided by compressRaito, and the start file first
                // loses the seconds already played. Files before the start file add nothing. The
                // first file at which the running total reaches maxPlayDuration becomes the end
                // file.
                if (!hasFindStartFile && startFileInfo.equals(devFileInfos.get(i))) {
                    totalPlayDuration += (long) ((startFileInfo.endTime - startFileInfo.startTime) / startFileInfo.compressRaito - offset / 1000);//转成秒计算
                    VLog.v(TAG, " start PlayDuration+=" + totalPlayDuration + " " + startFileInfo.name);
                    hasFindStartFile = true;
                }
                if (hasFindStartFile && !startFileInfo.equals(devFileInfos.get(i))) {
                    totalPlayDuration += (long) ((devFileInfos.get(i).endTime - devFileInfos.get(i).startTime) / devFileInfos.get(i).compressRaito);
                    VLog.v(TAG, "totalPlayDuration+=" + totalPlayDuration + " " + devFileInfos.get(i).name);
                }
                // Example with ratio 1, an offset of 10000 ms and files 0-60, 60-120, 120-180 and
                // 180-240: the totals run 50, 110, 170 and 230, so the fourth file ends the scan.
                if (totalPlayDuration >= maxPlayDuration) {
                    endDevFileInfo = devFileInfos.get(i);
                    VLog.v(TAG, "has find  the end endFile=" + endDevFileInfo.toString() + ",totalPlayDuration=" + totalPlayDuration);
                    break;
                }

            }

            if (totalPlayDuration < minPlayDuration) {
                VLog.v(TAG, "totalPlayDuration =" + totalPlayDuration + ",minPlayDuration=" + minPlayDuration);
                return -100;
            }

            long realPlayDuration;
            if (endDevFileInfo == null) {
                // No end file means the list ran out before the cap; the span runs to the end of
                // the last listed file, and the played seconds are subtracted scaled by the
                // start file's compress ratio.
                realPlayDuration = devFileInfos.get(devFileInfos.size() - 1).endTime - startFileInfo.startTime - (long) (hasPlaybackDur * startFileInfo.compressRaito);
            } else {
                // Measures from the start file's start to the end file's end, minus the played
                // seconds at the start file's ratio; the next line then removes the seconds that
                // overshot maxPlayDuration, at the end file's ratio. Using the example above: 240
                // - 0 - 10 = 230, then 230 - (230 - 180) = 180.
                realPlayDuration = endDevFileInfo.endTime - startFileInfo.startTime - (long) (hasPlaybackDur * startFileInfo.compressRaito);
                realPlayDuration -= (long) ((totalPlayDuration - maxPlayDuration) * endDevFileInfo.compressRaito);
            }
            return realPlayDuration;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return -1;
    }

    /**
     * Same as the two-argument form with useHigh false, so the small-stream name is used whenever
     * the device has small streams on.
     */
    public String getPlayBackFileUrl(String relFileUrl) {
        return getPlayBackFileUrl(relFileUrl, false);
    }

    /**
     * Builds an http URL on ipAddrStr. When the small-stream rule is active and useHigh is false,
     * a name such as A.mp4 is requested as A_S.mp4. Otherwise, including for F_ and rear-camera
     * names, the name is used unchanged.
     */
    public String getPlayBackFileUrl(String relFileUrl, boolean useHigh) {
        String url = "";
        VLog.v(TAG, "isStartSmallStream：" + isStartSmallStream + ",supportSmallStream=" + supportSmallStream + ",useBigStream=" + useHigh);
        //rear开头和F_开头的文件不使用小码流
        if ((isStartSmallStream && supportSmallStream == 1) || supportSmallStream == 2) {
            if(!relFileUrl.startsWith("F_") && !VBaseFile.isRearCamFile(relFileUrl) && !useHigh){
                url = "http://" + ipAddrStr + "/" + insert_S2String(relFileUrl);
            }else
                url = "http://" + ipAddrStr + "/" + relFileUrl;
        } else {
            url = "http://" + ipAddrStr + "/" + relFileUrl;
        }

        return url;
    }

    /**
     * Removes the two characters just before a four-character extension whenever _S appears
     * anywhere in the string. Example: A_S.mp4 becomes A.mp4. It expects the _S to sit right
     * before the extension and the string to have at least six characters.
     */
    public String delete_S2String(String url) {
        if(!url.contains("_S")){
            return url;
        }else {
            StringBuilder str=new StringBuilder(url);
            str.delete(url.length()-6,url.length()-4);
            return str.toString();
        }
    }


    /**
     * Inserts _S before the last four characters unless _S already appears anywhere. Example:
     * A.mp4 becomes A_S.mp4, which delete_S2String turns back. The string needs at least four
     * characters.
     */
    public String insert_S2String(String url) {
        if(url.contains("_S")){
            return url;
        }else {
            StringBuilder str=new StringBuilder(url);
            str.insert(url.length()-4,"_S");
            return str.toString();
        }
    }


    public Device() {
    }

    /**
     * Goes through setIpAddr, so the text is also resolved into inetAddress.
     */
    public Device(String host) {
        setIpAddr(host);
    }

    /**
     * Uses the given address as is and stores its text form in ipAddrStr.
     */
    public Device(InetAddress inetAddress) {
        this.inetAddress = inetAddress;
        ipAddrStr = inetAddress.getHostAddress();
    }

    @Override
    public InetAddress getInetAddress() {
        return inetAddress;
    }

    /**
     * 设备最近的联网状态：queryServer 为 true 时向服务器查询（成功后更新缓存），否则取缓存；无数据时为 null
     */
    public DevnetStatus lastDevnetStatus(boolean queryServer) {
        // Both paths go through the devnet manager's DAO: the server check works from this device
        // object, while the cached lookup uses devUuid only.
        DevnetDao dao = AppLib.getInstance().devnetMgr.devnetDao;
        return queryServer ? dao.checkStatus(this) : dao.getLastStatus(devUuid);
    }

    /**
     * Returns false for null or for any string that does not match UUID_PATTERN. For a match,
     * capture group 6 is parsed as hex and compared with 0x32, so a group of 32 gives true. The
     * pattern is compiled anew on each call.
     */
    public static boolean isInsureDev(String uuid) {
        boolean result = false;
        if (null == uuid) {
            return false;
        }
        Pattern pattern = Pattern.compile(UUID_PATTERN);
        Matcher matcher = pattern.matcher(uuid);
        if (matcher.matches()) {
            String flag = matcher.group(6);
            Integer type = Integer.parseInt(flag, 16);
            result = type == 0x32;
        }

        return result;
    }

    public boolean isInsureVersion() {
        // Checked only on builds that are not abroad builds and that enable the insurance link;
        // otherwise it is always false.
        if (!GlobalConfig.IS_ABROAD_PHONE && GlobalConfig.isSupportInsuranceLink()) {
            return isInsureDev(devUuid);
        }
        return false;
    }

    /**
     * 行车卡片是否是数字卡 sensorType == 1 || sensorType == 2
     *
     * @return
     */
    public boolean isDigitalCam() {
        return sensorType == 1 || sensorType == 2;
    }

    /**
     * 行车卡片是否是模拟卡sensorType == 0||sensorType == 4
     *
     * @return
     */
    public boolean isAhdCam() {
        return sensorType == 0 || sensorType == 4;
    }

    /**
     * isRearCam and isInsideCam split sensorType differently from the digital and AHD checks.
     * Values 0 and 1 are rear, 2 and 4 are inside, and other values are neither.
     * findAssociatedCamDevByPosition, findRearCamDev and findInsideCamDev rely on this split.
     */
    public boolean isRearCam() {
        return sensorType == 0 || sensorType == 1;
    }

    public boolean isInsideCam() {
        return sensorType == 2 || sensorType == 4;
    }

    public void setParentDev(Device parentDev) {
        // Leaves the old parent's child list when the parent changes, but does not join the new
        // parent's list; addAssociatedDev does that. Clearing the parent also clears parentDevMac,
        // resets the address to the default and re-initialises the command transport to point
        // there; a failure there is only logged.
        if (this.parentDev != null && this.parentDev != parentDev) {
            this.parentDev.associationDevList.remove(this);
        }
        this.parentDev = parentDev;

        if (parentDev == null) {
            parentDevMac = null;
            setIpAddr(NetworkContast.VYOU_DFT_IPADDR);
            try {
                reInitTransportLayout(CMD_TP);
            } catch (TransportUnInitiallizedException e) {
                VLog.e(TAG, e.toString());
            }

        }
    }
    
    /**
     * 设置连接状态
     * @param isConnected
     */
    public void setConnected(boolean isConnected) {
        this.isConnected = isConnected;
    }

    public boolean isConnected() {
        return isConnected;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public void setOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }

    public Device getParentDev() {
        return parentDev;
    }

    /**
     * 设置父设备的mac地址，为空时解除与父设备的关联
     * @param parentDevMac
     */
    public void setParentDevMac(String parentDevMac) {
        // Unlike setParentDev, the reset branch runs on every null or empty MAC even when no
        // parent was set, so the address returns to the default each time.
        this.parentDevMac = parentDevMac;

        if(parentDevMac == null || parentDevMac.isEmpty()){
            if(this.parentDev != null){
                parentDev.associationDevList.remove(this);
            }

            this.parentDev = null;

            setIpAddr(NetworkContast.VYOU_DFT_IPADDR);
            try {
                reInitTransportLayout(CMD_TP);
            } catch (TransportUnInitiallizedException e) {
                VLog.e(TAG, e.toString());
            }
        }
    }

    /**
     * 获取父设备的mac地址
     * @return
     */
    public String getParentDevMac() {
        return parentDevMac;
    }

    /**
     * 获取我在用的设备
     * @return
     */
    public Device getCurOprDev() {
        // An unlinked device returns this, unless it is in networking mode. In that mode the
        // lazily set curOprDev is returned, so networkingSwitchDev can point it at a networking
        // child. A linked device with a connected parent defers to the parent's choice, so every
        // child of a connected parent reports the same device. Otherwise the device uses its own
        // curOprDev, set to this on the first call.
        if(!isAssociated()) {
            if(null == curOprDev) {
                setCurOprDev(this);
            }
            if (isNetworking()) {
                return curOprDev;
            }
            return this;
        }

        if(parentDev != null && parentDev.isConnected){
            return parentDev.getCurOprDev();
        }

        if(null == curOprDev) {
            setCurOprDev(this);
        }
        return curOprDev;
    }

    /**
     * 设置我现在用的设备
     * @param curOprDev
     */
    public void setCurOprDev(Device curOprDev) {
        this.curOprDev = curOprDev;
    }

    /**
     * 获取当前连接的设备
     */
    public Device getCurConnectDev() {
        // Follows the same split as getCurOprDev, but a child always defers to its parent whether
        // or not the parent is connected. A parent that itself has a parent is treated as bad
        // data: that link is cut and this device is returned, which keeps the tree one level deep.
        if (!isAssociated()) {
            if (isNetworking()) {
                return getCurOprDev();
            }
            return this;
        } else {
            if (parentDev != null) {
                if(parentDev.parentDev != null){
                    VLog.e(TAG, "data error : parentDev.parentDev != null parent = " + parentDev.deviceName + ", parentDev.parentDev = " + parentDev.parentDev.deviceName);
                    parentDev.parentDev = null;
                    return this;
                }
                return parentDev.getCurConnectDev();
            } else {
                if(curConnectDev == null) {
                    curConnectDev = this;
                }

                return curConnectDev;
            }
        }
    }

    /**
     * 设置当前连接的设备
     * @param dev
     */
    public void setCurConnectDev(Device dev) {
        this.curConnectDev = dev;
    }

    public List<Device> getConnectDeviceList() {
        List<Device> devices = new ArrayList<>();
        // This device comes first, then its parent when it counts as a rear camera, otherwise all
        // of its children.
        devices.add(this);
        if (isPostCamDev()) {
            devices.add(parentDev);
        } else {
            devices.addAll(associationDevList);
        }
        return devices;
    }

    /**
     * 直播是否走TCP
     * @return
     */
    public boolean isLiveTcp() {
        // A rear camera follows its parent. devApiType 1 and 2 never use TCP. Type 0 uses TCP
        // unless VerConstant.isLowerDdpCamV3 reports an older camera, and every other type uses
        // TCP.
        if (isPostCamDev()) {
            return parentDev.isLiveTcp();
        }

        boolean live_tcp;
        if(devApiType == 1 || devApiType == 2) {
            live_tcp = false;
        }else if(devApiType == 0){
            live_tcp = !VerConstant.isLowerDdpCamV3(this);
        }else {
            live_tcp = true;
        }

        return live_tcp;
    }

    /**
     * 是否是后置摄像头设备
     * @return
     */
    public boolean isPostCamDev(){
        // Any of three tests makes this a rear camera: a hard association with a parent set, one
        // fixed model name, or an SSID ending in _ddp_rear. The last two do not depend on
        // parentDev.
        if(associationType == ASSOCIATION_TYPE_HARD && parentDev != null){
            return true;
        }else if (model != null && model.equals("BelteTix T1")){
            return true;
        }else if (ssid != null && ssid.endsWith("_ddp_rear")) {
            return true;
        }else {
            return false;
        }
    }

    /**
     * 是否是蓝牙设备
     * @return
     */
    public boolean isBleDevice(){
        return devType == DEV_TYPE_BLE;
    }

    public boolean isBLEDevice() {
        return devType == DEV_TYPE_BLE;
    }

    /**
     * 是否支持关联
     * @return
     */
    public boolean isSupportAssociated(){
        // A positive capacity.wifiMode counts as support.
        return capacity.wifiMode > 0;
    }

    /**
     * 是否支持切换
     * @return
     */
    public boolean isSupportSwitch(){
        // Switching needs a link, so the result is false when the device is neither associated nor
        // networking. A child whose parent is connected can switch. Otherwise this device must be
        // connected, and at least one association child or networking child must be connected too.
        if (!isAssociated() && !isNetworking()) {
            return false;
        }

        if(parentDev != null && parentDev.isConnected) {
            return true;
        }

        if (!isConnected ) {
            return false;
        }

        if(!associationDevList.isEmpty()){
            for (Device device : associationDevList) {
                if (device.isConnected) {
                    return true;
                }
            }
        }

        // networkingChildDevice scans the device manager's whole list, and it is called twice
        // here.
        if (!networkingChildDevice().isEmpty()) {
            for (Device device : networkingChildDevice()) {
                if (device.isConnected) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 是否支持本地存储卡
     * @return
     */
    public boolean isSupportEmmc(){
        return !StringUtils.isEmpty(emmc);
    }

    /**
     * 是否支持4G
     * @return
     */
    public boolean isSupport4G(){
        VLog.v(TAG, "device ssid= " + ssid + ", simCcid" +simCardParamInfo.simCcid + ", isSupport4G simCardParamInfo.simSupport = "+ simCardParamInfo.simSupport +
                ", simCardParamInfo.plugstatus = " + simCardParamInfo.plugstatus);
        // A non-empty SIM CCID or the support4GNetTest flag is enough; simSupport and plugstatus
        // are only logged.
        return !StringUtils.isEmpty(simCardParamInfo.simCcid) || params.support4GNetTest;
    }

    public boolean is2GDevice() {
        return capacity.networkType == 2;
    }

    /**
     * 是否支持手机热点
     * @return
     */
    public boolean isSupportHotspot(){
        // Any non-negative hotspotSwitch counts as supported, including 0.
        return params.hotspotSwitch >= 0;
    }

    /**
     * 是否支持2K
     * @return
     */
    public boolean isSuport2K(){
        return VerConstant.isSuport2K(model);
    }
    /**
     * 是否支持2K+
     * @return
     */
    public boolean isSuport2KPlus(){
        return VerConstant.isSuport2KPlus(model);
    }
    /**
     * 是否支持1296P
     * @return
     */
    public boolean isSuport1296P(){
        return VerConstant.isSuport1296P(model);
    }

    /**
     * 是否有外置存储卡
     * @return
     */
    public boolean isHasExtStorage(){
        // Capacity and free space must both be positive in either the parameter set or the
        // resource statistics. setNoHasExtStorage zeroes both sources, so this stays false until
        // one of them is refreshed.
        return ((params.extSdCapacity > 0 && params.extSdSpare > 0) || (resStatis.extSdCapacity > 0 && resStatis.extSdSpare > 0));
    }

    public void setNoHasExtStorage(){
        params.extSdCapacity = 0;
        params.extSdSpare = 0;
        resStatis.extSdCapacity = 0;
        resStatis.extSdSpare = 0;
    }

    /**
     * 是否有外置emmc
     * @return
     */
    public boolean isExtEmmc(){
        return ((params.extEmmcCapacity > 0 && params.extEmmcSpare > 0) || (resStatis.extEmmcCapacity > 0 && resStatis.extEmmcSpare > 0));
    }

    public boolean isDataDirectional() {
        return params.dataUnDirectVolume > 0;
    }

    /**
     * 是否支持联动
     * @return
     */
    public boolean isSupportNetworking() {
        return statusNetworking > 0;
    }

    /**
     * 是否启动联动模式
     * @return
     */
    public boolean isNetworking() {
        // Only statusNetworking 3 means networking mode is on, whereas isSupportNetworking accepts
        // any positive value. setIpAddr, getCurOprDev, isSelfSupport4G and
        // buildSwitchableDeviceList all branch on this check.
        return statusNetworking == 3;
    }


    /**
     * 按位置查找关联的摄像头设备(2:后置, 5:车内)
     *
     * @param port
     * @return
     */
    public Device findAssociatedCamDevByPosition(int port) {
        // Only ports 2 and 5 are accepted. The first pass returns the first child whose
        // positionLabel equals the port. If none matches, a second pass looks at children with
        // positionLabel 0 and picks by sensor type: isRearCam for 2, isInsideCam for 5. Both
        // passes skip null entries and this device.
        if (port != 2 && port != 5) return null;

        if (port == 2) {
            for (Device dev : associationDevList) {
                if (dev == null || dev == this) {
                    continue;
                }

                if (dev.params.positionLabel == 2) {
                    return dev;
                }
            }
        } else if (port == 5) {
            for (Device dev : associationDevList) {
                if (dev == null || dev == this) {
                    continue;
                }

               if (dev.params.positionLabel == 5) {
                    return dev;
                }
            }
        }

        for (Device dev : associationDevList) {
            if (dev == null || dev == this) {
                continue;
            }

            if(dev.params.positionLabel == 0) {
                if (port == 2) {
                    if (dev.isRearCam()) {
                        return dev;
                    }
                } else if (port == 5) {
                    if (dev.isInsideCam()) {
                        return dev;
                    }
                }
            }
        }

        return null;
    }

    public void setReversing(boolean reversing) {
        isReversing = reversing;
    }

    public boolean isReversing() {
        return isReversing;
    }

    public void setFrontCamEnable(boolean enable) {
        isFrontCamEnable = enable;
    }

    public boolean isFrontCamEnable() {
        return isFrontCamEnable;
    }

    public boolean isFrontCamPreview() {
        // True when the operated device equals this one by uuid.
        return equals(getCurOprDev());
    }

    public void setPrivacyModePass(boolean pass) {
        isPrivacyModePass = pass;
    }

    public boolean isPrivacyModePass() {
        return isPrivacyModePass;
    }

    public void setConnectByHicar(boolean isHicar) {
        isConnectByHicar = isHicar;
    }

    public boolean isConnectByHicar() {
        return isConnectByHicar;
    }

    public void clearAssociationDevList() {
        // Empties the list without clearing parentDev or parentDevMac on the children.
        associationDevList.clear();
    }
    
    public void addAssociationDev(Device dev){
        // Appends without a duplicate check and without setting the child's parent fields;
        // addAssociatedDev does both.
        associationDevList.add(dev);
    }
    public void addAssociationDevList(List<Device> devList){
        associationDevList.addAll(devList);
    }

    /**
     * 添加关联设备（下行）
     * @param dev
     */
    public void addAssociatedDev(Device dev){
        // parentDevMac is set before the duplicate check. A device already present with the same
        // devUuid therefore still gets this device's MAC, but nothing is added and the passed
        // object's parentDev is left unchanged.
        if (dev == null || dev == this) return;

        dev.parentDevMac = macAddr;

        for(Device d : associationDevList){
            if(dev.equals(d)){
                return;
            }
        }

        dev.parentDev = this;
        associationDevList.add(dev);
    }

    /**
     * 移除关联设备（下行）
     * @param dev
     */
    public void removeAssociatedDev(Device dev){
        // Clears the child's parentDevMac to empty without touching its parentDev. Returning right
        // after remove keeps the for-each loop from continuing over the changed list. remove uses
        // equals, so any entry with the same devUuid is removed.
        if (dev == null || dev == this) return;

        dev.parentDevMac = "";

        for(Device d : associationDevList){
            if(dev.equals(d)){
                associationDevList.remove(dev);
                return;
            }
        }
    }

    /**
     * 获取子设备
     * @return
     */
    public List<Device> getAssociationDevList() {
        // Returns the live list itself, so changes a caller makes alter this device's tree.
        return associationDevList;
    }

    @Nullable
    public Device getFirstAssociationDev() {
        if (!associationDevList.isEmpty()) {
            return associationDevList.get(0);
        }
        return null;
    }

    /**
     * 关联设备列表是否为空
     * @return
     */
    public boolean isAssociationDevListEmpty(){
        return associationDevList.isEmpty();
    }

    /**
     * 关联设备列表数量
     * @return
     */
    public int getAssociationDevSize() {
        return associationDevList.size();
    }

    /**
     * 是否有关联关系（有父设备或有子设备）
     * @return
     */
    public boolean isAssociated(){
        // && binds tighter than ||, so the device counts as linked when a parent other than itself
        // is set, or when it has any child. isMasterDev and isSlaverDev split this into the parent
        // side and the child side.
        return parentDev != null && !parentDev.equals(this) || !associationDevList.isEmpty();
    }

    public boolean isMasterDev() {
        // A device with both a parent and children is a slave here, not a master.
        return parentDev == null && !associationDevList.isEmpty();
    }

    public boolean isSlaverDev() {
        return parentDev != null && !parentDev.equals(this);
    }

    public boolean isAssociaChildSelf() {
        return isSlaverDev();
    }

    public boolean isAssociaParentSelf() {
        return isMasterDev();
    }

    public boolean isAssociateByHard() {
        return isAssociated() && associationType == ASSOCIATION_TYPE_HARD;
    }

    public boolean isAssociateByHardChild() {
        return isAssociateByHard() && isAssociaChildSelf();
    }

    public boolean isAssociateByHardParent() {
        return isAssociateByHard() && isAssociaParentSelf();
    }

    /**
     * 主设备下的第一个非空子设备
     * @return
     */
    public Device getSlaveDev() {
        // Only a master has slaves; this returns its first non-null child, or null.
        if (isMasterDev()) {
            for (Device device : associationDevList) {
                if (device != null) {
                    return device;
                }
            }
        }
        return null;
    }

    /**
     * 是否是共享回放存储的硬关联设备
     * @return
     */
    public boolean isSharedPlaybackStorageDevice(){
        // Needs a hard association with either side of the link present, a parent or at least one
        // child.
        return associationType == ASSOCIATION_TYPE_HARD && (parentDev != null || !associationDevList.isEmpty());
    }

    /**
     * 当前设备是否具备可读取的回放存储，联动设备优先读取已连接的主设备
     * @return
     */
    public boolean isPlaybackStorageAccessible(){
        // A connected device can always be read. A disconnected one can be read only through a
        // connected parent in a hard association.
        if (!isConnected) {
            if (isSharedPlaybackStorageDevice() && parentDev != null && parentDev.isConnected) {
                return true;
            }
            return false;
        }
        return true;
    }

    /**
     * 自身是否支持4G
     * @return
     */
    public boolean isSelfSupport4G() {
        // In networking mode only the main device reports its own 4G; a networking child returns
        // false without looking at its SIM.
        if (isNetworking() && !isMainNetworking()) {
            return false;
        }

        return isSupport4G();
    }

    /**
     * 当前操作设备是否通过摄像头wifi直连
     * @return
     */
    public boolean isNativeConnected() {
        // Checks the camera Wi-Fi link of the operated device. A master is checked itself, a child
        // is checked through its parent, and an unlinked device is checked itself. Any exception,
        // or a linked device matching neither case, gives false.
        try {
            Device devive = getCurOprDev();

            if (devive.isAssociated()) {
                if (devive.getSlaveDev() != null) {
                    return devive.isConnected
                            && AppLib.getInstance().phoneMgr.netMgr.isCameraWifiConnected(devive);
                } else if (devive.getParentDev() != null) {
                    devive = devive.getParentDev();
                    return devive.isConnected
                            && AppLib.getInstance().phoneMgr.netMgr.isCameraWifiConnected(devive);
                }
            } else {
                return devive.isConnected
                        && AppLib.getInstance().phoneMgr.netMgr.isCameraWifiConnected(devive);
            }

        } catch (Exception e) {
            VLog.e(TAG, e);
            return false;
        }

        return false;
    }

    public boolean isDeviceSettingSelect(){
        for (Device device : associationDevList) {
            if(device.childSettingSupport){
                return true;
            }
        }

        return false;
    }

    public Device networkingSwitchDev(){
        // Toggles between this device and the first networking child. From this device or any
        // association child it moves to that networking child, and from anything else it comes
        // back to this. curOprDev must already be set, which getCurOprDev does, and
        // networkingChildDevice must not be empty, since get(0) is used.
        if (curOprDev.equals(this) || associationDevList.contains(curOprDev)) {
            setCurOprDev(networkingChildDevice().get(0));
        } else {
            setCurOprDev(this);
        }

        return curOprDev;
    }

    public Device getNetworkingCurOprDev() {
       // When the operated device is one of this device's children, that child's parent is
       // returned instead; otherwise the result is the normal getCurOprDev choice.
       for (Device device : associationDevList) {
            if (device.equals(curOprDev)) {
                return curOprDev.parentDev;
            }
        }

        return getCurOprDev();
    }
    /**
     * 主设备
     * @return
     */
    public Device networkingMainDevice(){
        // Outside networking mode, or when this is the main device, the result is this. Otherwise
        // the device manager is searched for the device whose bleMac equals hNetworkingBleMac,
        // falling back to this when none matches.
        if (!isNetworking()) {
            return this;
        } else {
            if (isMainNetworking()) {
                return this;
            }

            for (Device dev : AppLib.getInstance().devMgr.getDevs()) {
                if (!StringUtils.isEmpty(hNetworkingBleMac) && hNetworkingBleMac.equals(dev.bleMac)) {
                    return dev;
                }
            }
        }

        return this;
    }

    public List<Device> networkingChildDevice(){
        // Builds a fresh list on each call, in the manager's order, of every managed device whose
        // bleMac appears in sNetworkingBleMac. A null MAC list gives an empty result. The list is
        // not filtered by isNetworking and can include this device when its own MAC is listed.
        List<Device> devices = new ArrayList<Device>();
        if (sNetworkingBleMac == null) {
            return devices;
        }

        for(Device dev : AppLib.getInstance().devMgr.getDevs()){
            if (sNetworkingBleMac.contains(dev.bleMac)) {
                devices.add(dev);
            }
        }

        return devices;
    }

    /**
     * 是否多线程回放下载
     * @return
     */
    public boolean isMultiThreadPlayBack() {
        if ( downThread > 1) {
            return true;
        }

        return false;
    }

    /**
     * 是否支持不限流量
     */
    public boolean isUnLimitBrandWidth() {
        // A rear camera is judged by its parent's model.
        if (isPostCamDev()) {
            return VerConstant.isSuportUnlimitBrandWidth(parentDev.model);
        } else {
            return VerConstant.isSuportUnlimitBrandWidth(model);
        }
    }

    public boolean isBinded() {
        // Always false when user binding is not supported; otherwise this phone's IMEI must equal
        // bindedPhoneFlag exactly.
        if (!FeatureSupportChecker.isSuporUserBind()) {
            return false;
        }
        return AppLib.getInstance().phoneMgr.getImei().equals(bindedPhoneFlag);
    }

    public boolean isOtherBinded() {
        // Bound to some other phone: binding is supported, a flag is present that is not the
        // CAMERA_FAKE_BOUND_TAG placeholder, and it is not this phone's IMEI.
        return FeatureSupportChecker.isSuporUserBind() && !StringUtils.isEmpty(bindedPhoneFlag)
                && !CAMERA_FAKE_BOUND_TAG.equals(bindedPhoneFlag) && !isBinded();
    }

    /**
     * 是否需要下载设备日志
     * @return
     */
    public boolean isNedDownEquipLog() {
        // True only for two fixed models whose version UpdateMgr.isLower reports as below
        // v3.1.5.1.
        boolean isDownEquLog = (("BelteTix M6".equalsIgnoreCase(model) || "BelteTix M6C".equalsIgnoreCase(model)) );
        if (isDownEquLog && UpdateMgr.isLower(version, "v3.1.5.1")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 是否需要强制升级
     */
    public boolean isNeedForceUpdate() {
        VLog.d(TAG, "model:" + model + " version:" + version + " equipTime:"+ equipTime);
        if (null == model || null == version || StringUtils.isEmpty(model)|| StringUtils.isEmpty(version) || equipTime == 0) {
            return false;
        }

        UpdateInfo info = AppLib.getInstance().updateMgr.getDevUpdateInfo(this);
        if( ( "BelteTix M6".equalsIgnoreCase(model) || "BelteTix M6C".equalsIgnoreCase(model) )
                && UpdateMgr.isLower(version, "v3.1.5.1") && equipTime < 1459440000000L) {//2016/4/1 老设备强制
            return true;
        } else if(info != null && info.suggest == 10){
            return true;
        }

        return false;
    }

    public boolean isValid() {
        // Parsed as: (uuid, MAC, name, SSID, BSSID and model all non-empty and BSSID not ending in
        // rear) or not isSupport4G(). A device without 4G therefore passes even with empty fields.
        // On failure the whole device is logged through toString.
        if (!StringUtils.isEmpty(devUuid) && !StringUtils.isEmpty(macAddr) && !StringUtils.isEmpty(deviceName)
                && !StringUtils.isEmpty(ssid) && !StringUtils.isEmpty(bssid) && !StringUtils.isEmpty(model)
                && !bssid.endsWith("rear") || !isSupport4G()) {
            return true;
        }
        VLog.e(TAG, "device is not valid: " + toString());
        return false;
    }

    public boolean isSupportPiStore() {
        return store == 1 ;
    }

    /**
     * 一键上报是否开启
     */
    public boolean isOnekeyReportOpen() {
        return autoReportStatus == 1;
    }

    public boolean isSupportPiRide() {
        return piRide == 1 ;
    }

    public boolean isLivePiRide() {
        // Needs a live connection and trap info whose state equals start.
        return isConnected && trapInfo != null && Objects.equals(trapInfo.state, "start");
    }

    public boolean isRadarVideo() {
        return isRadarVideo == 1;
    }

    public boolean isRandomBle() {
        return random == 1;
    }

    public boolean isSupportDelRec() {
        // Uses the device's own delRec flag or, failing that, its parent's.
        return delRec == 1 || getParentDev() != null && getParentDev().delRec == 1;
    }

    /**
     * 是否需要连接BLE
     * @return
     */
    public boolean isNeedConnectBle() {
        // ble 3 requires a BLE connection, while isAutoConnectBle accepts any value above 1, so 3
        // passes both checks.
        return ble == 3 ;
    }

    public boolean isAutoConnectBle() {
        return ble > 1 ;
    }

    public boolean isAutoConnectBleGuide;//是否自动连接第一次

    public boolean isSupportRemoteVedio() {
        return isSupport4G();
    }

    public boolean isSupportRecordVideoWhenCroping() {
        // A rear camera follows its parent. Other devices are supported unless FunctionUtils lists
        // the feature as unsupported for the model's match key.
        if (isPostCamDev()) {
            return parentDev.isSupportRecordVideoWhenCroping();
        } else {
            return !FunctionUtils.isNotSupprotFunction(VerConstant.modeMatchMethod(model), "function_support_record_croping");
        }
    }

    public boolean isSupportFishEye() {

        // True if this device, any association child or, in networking mode, any networking child
        // has isFishEye set.
        boolean returnValue = isFishEye;
        if (returnValue == false) {
            for (Device device : getAssociationDevList()) {
                if (device.isFishEye) {
                    return true;
                }
            }

            if (isNetworking()) {
                List<Device> devices = networkingChildDevice();

                for (Device device : devices) {
                    if (device.isFishEye) {
                        return true;
                    }
                }

            }
        }

        return returnValue;
    }

    /**
     * 是否支持mp4
     *
     * @return
     */
    public boolean isSupportMp4() {
        // A rear camera follows its parent's MP4 support.
        if (isPostCamDev()) {
            return VerConstant.isVyouAndSupportMP4(parentDev);
        }
        return VerConstant.isVyouAndSupportMP4(this);
    }

    /**
     * 设置ip地址，联动从设备不接受默认ip
     *
     * @param ipAddr
     */

    public void setIpAddr(String ipAddr) {
        // For a networking child that is not the main device, the default address is ignored and
        // ipAddrStr and inetAddress stay as they were. A non-blank value is resolved into
        // inetAddress; if resolution fails the error is logged and the old inetAddress stays,
        // while ipAddrStr already holds the new text. Null or blank clears inetAddress.
        // getTransportLayer picks up the new ipAddrStr on its next call.
        if(isNetworking() && !isMainNetworking() && ipAddr.equals(NetworkContast.VYOU_DFT_IPADDR))
            return;
        ipAddrStr = ipAddr;
        if(ipAddrStr != null && ipAddrStr.trim().length() > 0) {
            try {
                inetAddress = InetAddress.getByName(ipAddrStr);
            } catch (UnknownHostException e) {
               VLog.e(TAG,e);
            }
        }else {
            inetAddress = null;
        }
    }

    /**
     * 是否是联动设备的主设备
     *
     * @return
     */
    public boolean isMainNetworking() {

        // Main when its own non-empty bleMac equals hNetworkingBleMac.
        return !StringUtils.isEmpty(bleMac) && bleMac.equals(hNetworkingBleMac);
    }

    /**
     * 是否自动下载
     */

    public boolean canAutoDown() {
        return canAutoDownVideo() || canAutoDownImage() ;
    }
    /**
     * 视频是否自动下载
     */

    public boolean canAutoDownVideo() {
        return isAutoDownVideo;
    }

    /**
     * 图片是否自动下载
     */

    public boolean canAutoDownImage() {
        return isAutoDownImage;
    }


    /**
     * 更新图片或者视频是否自动下载的
     * isAutoDownImage 图片
     * isAutoDownVideo  视频
     */
    public void updateAutoDownloadFlag(boolean isAutoDownImage, boolean isAutoDownVideo) {
        VLog.v(TAG, "updateAutoDownloadFlag video:" + isAutoDownVideo);
        // The image flag is stored as given. The video flag is forced to false unless
        // VerConstant.isSupportAutoDownloadVideo accepts this device.
        this.isAutoDownImage = isAutoDownImage;
        if(VerConstant.isSupportAutoDownloadVideo(this)){
            this.isAutoDownVideo = isAutoDownVideo;
        }else {
            this.isAutoDownVideo = false ;
        }
    }


    @Override
    public int hashCode() {
        // Matches equals by hashing devUuid only, with 0 for a null uuid.
        return devUuid != null ? devUuid.hashCode() : 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass comparison means an instance of a subclass never equals a plain Device,
        // even with the same uuid.
        if (o == null || getClass() != o.getClass()) return false;
        Device device = (Device) o;
        return Objects.equals(devUuid, device.devUuid);
    }

    public String getName() {
        // With childSettingSupport, the product market name for the model is shown, or the model
        // itself when no name is known. Otherwise a rear camera with a parent shows the parent's
        // name.
        if (childSettingSupport) {
            String name = AppLib.getInstance().productService.getProductMarketName(model);
            return StringUtils.isEmpty(name) ? model : name;
        } else {
            if(isPostCamDev() && parentDev != null){
                return getName(parentDev);
            }else {
                return getName(this);
            }
        }
    }

    public  static  String getName(Device device){
        // deviceName is tried first, then SSID, and both go through VerConstant.getShowWifiName.
        // With neither set, the raw ipAddrStr is returned, which may be null.
        if (StringUtils.isEmpty(device.deviceName)) {
            if (StringUtils.isEmpty(device.ssid)) {
                return device.ipAddrStr;
            } else {
                return VerConstant.getShowWifiName(device.ssid, device);
            }
        } else {
            return VerConstant.getShowWifiName(device.deviceName, device);
        }
    }

    /**
     * The button version
     */
    public int btnVersion = 1;

    /**
     * 设备SD卡是否具备安装条件
     */
    public boolean isSdCardCanInstall(){
       // A rear camera always passes. Otherwise the passing states are the initial value, full,
       // mounted, and formatted and mounted; isSdcardStatsOK below accepts the same set without
       // full.
       return this.isPostCamDev() || (this.sdcardState == SDCARD_INIT_OK || this.sdcardState == SDCARD_FULL || this.sdcardState == SDCARD_PLUGIN_MOUNTED_OK || this.sdcardState == SDCARD_FORMATED_MOUNT_OK);
    }

    /**
     * 设备SD卡是否具备录像条件
     */
    public boolean isSdcardStatsOK(){
        return this.isPostCamDev() || (this.sdcardState == SDCARD_INIT_OK || this.sdcardState == SDCARD_PLUGIN_MOUNTED_OK || this.sdcardState == SDCARD_FORMATED_MOUNT_OK);
    }

    /**
     * 是否支持录像规则
     */
    public boolean isSupportSDCardRule() {
        return false;
    }
    /**
     * 设备SD卡是否未插入
     */
    public boolean isSdcardUnPlugin(){
        // As in the two checks above, every rear camera gives true, as do SDCARD_UNPLUGIN and its
        // variant 22.
        return this.isPostCamDev() || (this.sdcardState == SDCARD_UNPLUGIN || this.sdcardState == SDCARD_UNPLUGIN_22);
    }

    public int getSrInfo() {
        return srInfo;
    }

    public void setSrInfo(int srInfo) {
        this.srInfo = srInfo;
    }

    public ITransport getTransportLayer(int type) throws  TransportUnInitiallizedException {
        ITransport tp;
        // Holding the transports lock keeps two threads from both creating a transport for one
        // type. A missing CMD_TP transport is created and initialised with the HTTP prefix for
        // devApiType, ipAddrStr and the HTTP port. DATA_TP is taken from the factory without init,
        // and any other type stores and returns null.
        synchronized (transports) {
            tp = transports.get(type);
            if (tp == null) {
                if (type == CMD_TP) {
                    tp = TransportFactory.getTransportLayer(CMD_TP);
                    HttpConnInfo ci = new HttpConnInfo();
                    ci.httpUrlPre = DevApiTypeMgr.getInstance().getHttpUrlPre(devApiType);
                    ci.ipAddr = ipAddrStr;
                    ci.port = NetworkContast.HTTP_PORT;
                    tp.init(ci);
                } else if(type == DATA_TP) {
                    tp = TransportFactory.getTransportLayer(DATA_TP);
                }
                transports.put(type, tp);
            }else {
                // An existing transport whose connection info holds an address other than
                // ipAddrStr is re-initialised in place, and the same object is returned. An empty
                // ipAddrStr or missing connection info skips this step.
                if(!StringUtils.isEmpty(ipAddrStr) && tp.getConInfo() != null && !ipAddrStr.equals(tp.getConInfo().ipAddr)) {
                    reInitTransportLayout(type);
                }
            }
        }
        return tp;
    }

    /**
     * 重新配置服务，可能地址发送了变化
     * @param type
     */
    public void reInitTransportLayout(int type) throws TransportUnInitiallizedException {
        // Only an existing CMD_TP transport is touched; other types and absent transports are left
        // as they are. The monitor is reentrant, so the call from getTransportLayer while it
        // already holds the lock proceeds.
        synchronized (transports) {
            ITransport tp = transports.get(type);
            if (tp != null && type == CMD_TP) {
                HttpConnInfo ci = new HttpConnInfo();
                ci.httpUrlPre = DevApiTypeMgr.getInstance().getHttpUrlPre(devApiType);
                ci.ipAddr = ipAddrStr;
                ci.port = NetworkContast.HTTP_PORT;
                tp.init(ci);

            }
        }
    }

    public Device findInsideCamDev() {
        // Searches buildSwitchableDeviceList, so only connected association or networking children
        // count, and returns the first inside camera other than this.
        for (Device device : buildSwitchableDeviceList()) {
            if (device != this && device.isInsideCam()) {
                return device;
            }
        }
        return null;
    }


    public Device findRearCamDev() {
        // Same search as findInsideCamDev, for the first connected rear camera other than this.
        for (Device device : buildSwitchableDeviceList()) {
            if (device != this && device.isRearCam()) {
                VLog.d("dev_internet", "findRearCamDev hit: camId=" + device.camId + " sensorType=" + device.sensorType + " isConnected=" + device.isConnected);
                return device;
            }
        }
        return null;
    }


    public void disConnected() {
        //断开长链接
        for (int i = 0; i < transports.size(); i++) {
            // Stops each long-connection transport. Entries stay in the map, other transport types
            // are left running, and a failure on one entry is printed without stopping the loop.
            try {
                ITransport tp = transports.valueAt(i);
                if(tp instanceof LongConnTransport){
                    ((LongConnTransport)tp).stop();
                }
            } catch (TransportUnInitiallizedException e) {
                e.printStackTrace();
            }
        }
    }

    public void disConnectedBleAndNotify() {
        // The BLE flag is cleared before posting, so observers of device_state_disconnect already
        // see it false.
        isConnectedBle = false ;
        LiveEventBusUtils.postEvent("device_state_disconnect", Device.class, this);
    }
    /**
     * 切换到下一个可切换的设备
     * @return
     */
    public Device associatDevSwitchDev() {

        // 检查是否有关联设备或联动设备，如果都没有直接返回
        if (!isAssociated() && !isNetworking()) {
            // Cycles the operated device through buildSwitchableDeviceList. Example: with [this,
            // A, B] and B operated, (2 + 1) % 3 = 0, back to this. An operated device missing from
            // the list, for instance one that disconnected, resets the choice to this.
            return this;
        }

        // 构建可切换设备列表
        List<Device> switchableDevices = buildSwitchableDeviceList();

        // 如果只有当前设备在列表中，表示没有其他可切换设备
        if (switchableDevices.size() <= 1) {
            // Only this device is connected, so the switch resolves to this.
            setCurOprDev(this);
            return this;
        }

        // 找到当前操作设备在列表中的位置
        int currentIndex = switchableDevices.indexOf(curOprDev);

        // 如果未找到，设置为当前设备
        if (currentIndex == -1) {
            setCurOprDev(this);
        } else {
            // 循环切换到下一个设备
            int nextIndex = (currentIndex + 1) % switchableDevices.size();
            setCurOprDev(switchableDevices.get(nextIndex));
        }

        VLog.d("dev_internet", "切换到设备: " + curOprDev.getName());

        return curOprDev;
    }

    /**
     * 构建可切换设备列表
     *
     * @return 可切换的设备列表
     */
    public List<Device> buildSwitchableDeviceList() {
        // This device always sits at index 0, which is why it is the reset target in
        // associatDevSwitchDev. A device found both as association child and as networking child
        // appears twice.
        List<Device> devices = new ArrayList<>();

        // 添加当前设备
        devices.add(this);

        // 添加关联设备（已连接网络的）
        if (!CollectionUtils.isNullOrEmpty(associationDevList)) {
            for (Device d : associationDevList) {
                if (d != null && d.isConnected) {
                    devices.add(d);
                }
            }
        }

        // 添加联动设备（已连接网络的）
        if (isNetworking()) {
            List<Device> networkingDevs = networkingChildDevice();
            if (networkingDevs != null) {
                for (Device d : networkingDevs) {
                    if (d != null && d.isConnected) {
                        devices.add(d);
                    }
                }
            }
        }

        return devices;
    }

    public String getLiveUrl() {
        String url;
        // Devices with live RTSP support (a rear camera is judged by its parent) use their own
        // address when the SSID is an IOV one, in networking mode, or when it or its parent is on
        // USB; otherwise the default address is used. Without liveRtspUrl, devApiType 2 gets a
        // fixed URL and others get /liveRTSP/av4 for a front camera or /av5 for a rear one. A
        // stored liveRtspUrl is appended as a path, and devices without RTSP get the bare
        // ipAddrStr for every devApiType.
        boolean isIov = VerConstant.supportLiveRtsp(!isPostCamDev() ? this : getParentDev()) ;
        if (isIov) {
            String ipAddress = IOVWifiUtils.isSsidStartsWithIOV(this) || isNetworking() || isUSBConnect
                || (getParentDev() != null && getParentDev().isUSBConnect)
                ? ipAddrStr : NetworkContast.VYOU_DFT_IPADDR ;
            if (StringUtils.isEmpty(liveRtspUrl)) {
                if (devApiType == 2) {
                    url = "rtsp://192.72.1.1/liveRTSP/v1";
                } else {
                    url = "rtsp://" + ipAddress + "/liveRTSP" + (!isPostCamDev() ? "/av4" : "/av5");
                }
            } else {
                url = "rtsp://" + ipAddress + "/" + liveRtspUrl;
            }
        } else {
            String ipAddress = ipAddrStr;
            if (devApiType == 0) {
                url = ipAddress;
            } else {
                url = ipAddress;
            }
        }
        return url;
    }

    public String getRtspUrl() {
        // Fills liveRtspUrl the first time it is empty, using port 8554 for devApiType 0, a fixed
        // URL for type 2 and port 554 otherwise. Later calls return the stored value unchanged,
        // even after ipAddrStr changes.
        if (StringUtils.isEmpty(liveRtspUrl)) {
            if (devApiType == 0) {
                liveRtspUrl = "rtsp://" + ipAddrStr + ":8554/camera";
            } else if (devApiType == 2) {
                liveRtspUrl = "rtsp://192.72.1.1/liveRTSP/v1";
            } else {
                liveRtspUrl = "rtsp://" + ipAddrStr + ":554/xxx.mov";
            }
        }
        return liveRtspUrl;
    }

    public String getShareImgPath() {
        // Uses the newest local image of this device, or else a default cover copied into the
        // device folder.
        VBaseFile newImage = AppLib.getInstance().localResMgr.getDeviceNewImage(this);
        if (newImage != null) {
            return newImage.localUrl;
        }
        return StorageMgr.copyDefaultCoverToDeviceFolder();
    }

    public String getShareUrl(int type) {
        return vodRelativeDev.creatShareUrl(capacity.networkType, type);
    }

    /**
     * 清除SIM卡身份信息
     */
    public void clearSimIdentity() {
        // Wipes the SIM identity and sets isNo4GModuleConfirmed, so isCloudSimIdentityAcceptable
        // gives false until markSelfReported4GModule clears it. With the CCID empty, isSupport4G
        // then rests on support4GNetTest alone.
        simCardParamInfo.simCcid = "";
        simCardParamInfo.imei = "";
        simCardParamInfo.simSupport = 0;
        simCardParamInfo.plugstatus = 0;
        simCardParamInfo.lifeState = "";
        simCardParamInfo.lastModifyDate = 0;
        simCardParamInfo.isNo4GModuleConfirmed = true;
    }

    /**
     * 标记设备自身上报了4G模块
     */
    public void markSelfReported4GModule() {
        simCardParamInfo.isNo4GModuleConfirmed = false;
    }

    /**
     * 是否满足云端 SIM 身份补拉条件
     */
    public boolean isCloudSimIdentityAcceptable() {
        return !simCardParamInfo.isNo4GModuleConfirmed;
    }

    /**
     * 是否支持显示状态图标
     * @return
     */
    public boolean isSupportShowStatusIcon(){
        // Needs piRide 1 or ble above 1, and a state report present in params.
        return (piRide == 1 || ble > 1) && params != null && params.stateReport != null;
    }

    public SnStatus getSnStatus() {
        return snStatus;
    }

    public void setSnStatus(SnStatus snStatus) {
        this.snStatus = snStatus;
    }

    public int adasType;
    @Nullable
    private WareActivityRule wareActivityRule;
    @Nullable
    public List<WareDetailInfoBean> bootToneList;
    @Nullable
    public List<WareDetailInfoBean> watermarkList;
    @Nullable
    public TrackCurrentMonthBean trackCurrentMonth;

    @Nullable
    public WareActivityRule getWareActivityRule() {
        return wareActivityRule;
    }

    public void setWareActivityRule(@Nullable WareActivityRule wareActivityRule) {
        this.wareActivityRule = wareActivityRule;
    }

    public boolean hasCustomLedConfigs() {
        // The snapshot counts as present only when it holds one entry per supported scene; the
        // empty list left by a reset fails this test.
        List<CustomLedConfig> configs = customLedConfigs;
        return configs != null && configs.size() == CustomLedConfig.getSupportedScenes().size();
    }

    public void updateCustomLedConfig(@Nullable CustomLedConfig updatedConfig) {
        // Ignores null and configs failing isValidForSave. Under the lock it merges the update
        // into the current snapshot, or into CustomLedDefaults when none is present, and publishes
        // a new snapshot. If any supported scene is still missing after the merge,
        // buildCustomLedSnapshot yields an empty list, which hasCustomLedConfigs reads as no
        // configs.
        if (updatedConfig == null || !updatedConfig.isValidForSave()) {
            return;
        }
        String scene = CustomLedConfig.normalizeScene(updatedConfig.scene);
        synchronized (this) {
            Map<String, CustomLedConfig> mapped = toCustomLedConfigMap(
                    hasCustomLedConfigs() ? customLedConfigs : CustomLedDefaults.getAll());
            mapped.put(scene, updatedConfig.copyForScene(scene));
            customLedConfigs = buildCustomLedSnapshot(mapped);
        }
    }

    public void replaceCustomLedConfigs(@Nullable List<CustomLedConfig> configs) {
        // A set that CustomLedQueryResult.isCompleteConfigSet rejects resets the configs to empty
        // rather than keeping the old snapshot.
        if (!CustomLedQueryResult.isCompleteConfigSet(configs)) {
            resetCustomLedConfigs();
            return;
        }
        synchronized (this) {
            customLedConfigs = buildCustomLedSnapshot(toCustomLedConfigMap(configs));
        }
    }

    public List<CustomLedConfig> getCustomLedConfigs() {
        // Reads the volatile field once, so the loop sees one consistent snapshot, and deep-copies
        // each entry so callers cannot change the stored configs.
        List<CustomLedConfig> snapshot = customLedConfigs;
        if (snapshot == null) {
            return Collections.emptyList();
        }
        List<CustomLedConfig> result = new ArrayList<>(snapshot.size());
        for (CustomLedConfig config : snapshot) {
            result.add(config.deepCopy());
        }
        return result;
    }

    public void restoreCustomLedDefault(@Nullable String scene) {
        // A scene without a default is ignored; otherwise the default goes through
        // updateCustomLedConfig like any edit.
        CustomLedConfig defaultConfig = CustomLedDefaults.get(scene);
        if (defaultConfig != null) {
            updateCustomLedConfig(defaultConfig);
        }
    }

    public void resetCustomLedConfigs() {
        synchronized (this) {
            customLedConfigs = Collections.emptyList();
        }
    }

    private static Map<String, CustomLedConfig> toCustomLedConfigMap(List<CustomLedConfig> configs) {
        // Drops nulls and unsupported scenes and keys the rest by normalised scene; a later config
        // for the same scene replaces an earlier one.
        Map<String, CustomLedConfig> mapped = new LinkedHashMap<>();
        for (CustomLedConfig config : configs) {
            if (config != null && CustomLedConfig.isSupportedScene(config.scene)) {
                String scene = CustomLedConfig.normalizeScene(config.scene);
                mapped.put(scene, config.copyForScene(scene));
            }
        }
        return mapped;
    }

    private static List<CustomLedConfig> buildCustomLedSnapshot(Map<String, CustomLedConfig> configMap) {
        // All or nothing: any supported scene without an entry makes the result empty. Otherwise
        // the list holds copies in supported-scene order and cannot be modified.
        List<CustomLedConfig> snapshot = new ArrayList<>(CustomLedConfig.getSupportedScenes().size());
        for (String scene : CustomLedConfig.getSupportedScenes()) {
            CustomLedConfig config = configMap.get(scene);
            if (config == null) {
                return Collections.emptyList();
            }
            snapshot.add(config.copyForScene(scene));
        }
        return Collections.unmodifiableList(snapshot);
    }

    public static int resolveFishEyeInstallSite(int fishEyeInstallMode) {
        // Only the inverted mode maps to MIRROR; every other mode, unknown included, maps to
        // CENTER_SKY.
        return fishEyeInstallMode == FISH_EYE_INSTALL_MODE_INVERTED ? FISH_EYE_INSTALL_MIRROR : FISH_EYE_INSTALL_CENTER_SKY;
    }

    /**
     * 更新鱼眼安装模式，返回安装模式或安装位置是否有变化
     */
    public boolean updateFishEyeInstallMode(int fishEyeInstallMode) {
        // Values outside UNKNOWN to HORIZONTAL become UNKNOWN. Example: 7 becomes 0 with site
        // CENTER_SKY. The result is true when either stored value changed.
        if (fishEyeInstallMode < FISH_EYE_INSTALL_MODE_UNKNOWN || fishEyeInstallMode > FISH_EYE_INSTALL_MODE_HORIZONTAL) {
            fishEyeInstallMode = FISH_EYE_INSTALL_MODE_UNKNOWN;
        }
        int installSite = resolveFishEyeInstallSite(fishEyeInstallMode);
        boolean changed = this.fishEyeInstallMode != fishEyeInstallMode || fishEyeInstallSite != installSite;
        fishEyeInstallSite = installSite;
        this.fishEyeInstallMode = fishEyeInstallMode;
        return changed;
    }

    /**
     * 首页卡片唯一标识
     */
    public int tabId;

    @Override
    public String toString() {
        // Prints parentDev through its own toString, and prints the serial in its stored form
        // rather than decrypted.
        return "Device [devUuid=" + devUuid + ", devApiType=" + devApiType + ", deviceName=" + deviceName + ", cmdPort="
                + cmdPort + ", isNeedDown=" + isNeedDown + ", isSupportShare=" + isSupportShare + ", userName="
                + userName + ", devType=" + devType + ", model=" + model + ", version=" + version + ", capacity="
                + capacity + ", bindedPhoneFlag=" + bindedPhoneFlag + ", bssid=" + bssid + ", ssid=" + ssid
                + ", thirdDeviceSsid=" + thirdDeviceSsid + ", thirdDeviceBssid=" + thirdDeviceBssid + ", isLastLogin="
                + isLastLogin + ", isNeedAutoReConn=" + isNeedAutoReConn + ", isAutoDownImage=" + isAutoDownImage
                + ", isAutoDownVideo=" + isAutoDownVideo + ", remoteFileNum=" + remoteFileNum + ", currentRate="
                + currentRate + ", avgSpeed=" + avgSpeed + ", totalTime=" + totalTime + ", totalMileage=" + totalMileage
                + ", sdcardState=" + sdcardState + ", loginLevel=" + loginLevel + ", macAddr=" + macAddr + ", runTime="
                + runTime + ", isConnected=" + isConnected + ", isRouterAuthVaild=" + isRouterAuthVaild
                + ", filtedWifiHead=" + filtedWifiHead + ", isLegal=" + isLegal + ", eDogModel=" + eDogModel
                + ", eDogVersion=" + eDogVersion + ", lastAccessDate=" + lastAccessDate + ", eDogStatus=" + eDogStatus
                + ", workingStatus=" + workingStatus + ", parentDev=" + parentDev + ", simCardParamInfo="
                + simCardParamInfo + ",bleMac=" + bleMac + ",sn=" + sn + ",lastAccessDate=" + lastAccessDate
                + ",appType=" + appType + ",isUploadToServer=" + isUploadToServer + ",priorityNetworking="
                + priorityNetworking + ",statusNetworking=" + statusNetworking + ",sNetworkingBleMac="
                + sNetworkingBleMac + ",hNetworkingBleMac=" + hNetworkingBleMac + ",isSupportGps=" + isSupportGps + "]";
    }

    /**
     * 电量满
     */
    public static final int BATTERY_FULL = 0;
    /**
     * 75%
     */
    public static final int BATTERY_MED = 1;
    /**
     * 50%
     */
    public static final int BATTERY_LOW = 2;
    /**
     * 25%
     */
    public static final int BATTERY_EMPTY = 3;
    /**
     * 电源耗尽，接近关机
     */
    public static final int BATTERY_EXHAUSTED = 4;
    /**
     * 正在充电
     */
    public static final int BATTERY_CHARGE = 5;
}
