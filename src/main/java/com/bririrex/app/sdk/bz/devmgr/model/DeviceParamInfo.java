/*
 * Holds one device's settings and status as public, mutable fields that other code fills in and
 * reads, with defaults such as -1, "na" or UN_SUPPORT for values not yet reported. The methods
 * only derive values from those fields. The current riding resolution comes from stateReport or
 * resCurLvl, looked up in the three resolution lists. carBindType is read as a set of bit flags,
 * and parkingModeACC and the parking lists drive the parking checks. setQueryQuality parses a
 * quality list into the P_* index slots, while bitrate, capacity and traffic fields feed the
 * recording-time, cycle-coverage and remaining-traffic helpers. clone copies field values only, so
 * arrays, lists and nested objects stay shared with the copy.
 */
package com.bririrex.app.sdk.bz.devmgr.model;

import com.bririrex.app.sdk.bz.devnet.model.ApnConfig;
import com.bririrex.app.sdk.bz.devnet.model.ApnInfo;
import com.bririrex.app.sdk.bz.devnet.model.ApnTestStatus;
import com.bririrex.app.sdk.contast.SettingConst;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 设备参数
 */
public class DeviceParamInfo implements Cloneable {

    /**
     * Log tag used by isSupportParkingRecode and isCycleCoverage; setQueryQuality logs under the
     * literal "tag" instead.
     */
    private static final String TAG = "DeviceParamInfo";
    public static final int GSENSOR_CLOSE = 3; // 关闭
    public static final int NA = 0; // 不支持

    // SD卡状态：0-未插入，1-已插入，2-已锁定
    public static final int SD_NOT_PRESENT = 0, SD_PRESENT = 1, SD_LOCKED = 2;

    // 电子狗状态：0-不支持，1-开启有数据，2-关闭有数据，3-开启无数据，4-关闭无数据
    public static final int EDOG_NOT_SUPPORT = 0, EDOG_OPEN_WITH_DATA = 1, EDOG_CLOSE_WITH_DATA = 2, EDOG_OPEN_NO_DATA = 3, EDOG_CLOSE_NO_DATA = 4;
    // 关联关系：1-大机，2-小机
    public static final int RELATINSHIP_MASTER = 1, RELATINSHIP_MINOR = 2;
    // 镜面安装方向：1-正装，2-反装
    public static final int LAYASIDE_FORWARD = 1, LAYASIDE_BACKSIDE = 2;

    /** 声音 */
    public int sound = 25;
    /** 开机声音 */
    public int bootSound;
    /** 按键声音 */
    public int toneSound;
    /** 关机声音 */
    public int closeSound;
    public long bootTone = -1;
    /** 是否打开麦克风 */
    public boolean isOpenMIC = true;
    /**
     * mic是否展示
     */
    public boolean isMICVisible = true;
    /** 是否打开后路麦克风 */
    public boolean isOpenMICRear = true;
    /**
     * 后路mic是否展示
     */
    public boolean isMICVisibleRear = true;
    /** 视频质量设置 */
    public int graphicQC = DEFUALT_QC;
    /**
     * 默认画质
     */
    public static int DEFUALT_QC = 1;


    /** 是否日期水印打开 */
    public boolean isDateImprint = true;
    /** 是否运动检测打开 */
    public boolean isMotionDet = true;
    /** 宽动态范围 */
    public boolean isWdrOn = true;
    /** 车机碰撞检测 */
    public boolean isAutoRecordOn = true;
    /**
     * 用于控制偏航，碰撞预警再录制开关
     */
    public int autoRecognition = -1;
    /**
     * y轴 偏航
     */
    public boolean isPitch = false;

    /**
     * 上坡
     */
    public boolean isUpSlope = false;

    /**
     * 下坡
     */
    public boolean isDownSlope = false;

    /**
     * 刹车
     */
    public boolean isBrake = false;
    /**
     * 碾压
     */
    public boolean isWheel = false;

    /**
     * 加急
     */
    public boolean isAccelerate = false;
    /** 抓图质量 */
    public int captureSize = 1;
    /**
     * 直播质量
     * 0:流畅
     * 1:普清
     * 2:高清
     */
    public int graphicLiveQC = 2;
    /** 制式 */
    public int tvmode = 0;

    /** 缩时录影 */
    public int recordIntervalTime = -1;
    /** 宽动态开关 */
    public boolean wdrSwitch = false;

    /** 重力加速度 */
    public int gSensor;
    /** 停车重力加速度 */
    public int parkingPower;
    public int gSensor100Level = -1;
    /** 停车重力加速度等级 */
    public int gSensorParking100Level = -1;
    /**
     * 重力加速度等级
     * 0,1,2,3,4,5,6,7,8,9,10
     */
    public int gSensorLevel;
    /** 重力加速度范围 */
    public int gSensorRange;

    /** 碰撞前 */
    public int eventBefore;
    /** 碰撞后 */
    public int eventAfter;
    /** 可录像容量 */
    public int sdCapacity;
    /** sd 内存卡剩余空间 */
    public int sdSpare;
    /** 外置sd卡容量 */
    public int extSdCapacity;
    /** 外置sd卡剩余空间 */
    public int extSdSpare;
    /** 外置emmc容量 */
    public int extEmmcCapacity;
    /** 外置emmc剩余空间 */
    public int extEmmcSpare;

    /** 高质量前视码率 */
    public int hbBitrate;
    /** 高质量后视码率 */
    public int hsBitrate;
    /** 中质量前视码率 */
    public int mbBitrate;
    /** 中质量后视码率 */
    public int msBitrate;
    /** 低质量前视码率 */
    public int lbBitrate;
    /** 低质量后视码率 */
    public int lsBitrate;

    /** 循环录像空间 */
    public int cycleRecordSpace;
    /** 1.运行时间 (开机到查询时间) */
    public int devRunTime = 0;
    /**
     * 2.请求成功以后用户计算出机器的启动时间 ,不会改变
     * 3.页面刷新时，重新计算startTime : 用当前时间-运行时间 = startTime
     * 4.需要获取当前时间 : startTime + 运行时间
     */
    public long devBootTime = System.currentTimeMillis() - devRunTime;
    /** 临时参数 */
    public long dataDirectVolume;
    /**
     * The two volume and two used counters are combined in curSpareFlowStr as volume minus used;
     * nothing here stops used from exceeding volume, which makes the remainder negative.
     */
    public long dataDirectUsed;
    public long dataUnDirectVolume;
    public long dataUnDirectUsed;
    /** 录影模式设置 */
    public int recMode = -1;
    /** 自动关机 */
    public int autoStaticShutdown = 0;
    /** 畸变校正状态 */
    public int ldcState;
    /**
     * 画面叠加
     * 1:显示 0:隐藏
     */
    public int videoOsd;
    /** 夜间增强 */
    public int nightEnhance;
    /** 是否打开速度显示 */
    public int speedOsd;
    /** AI算法开关 */
    public int aiAlgorithmSwitch;
    public int aiAlgorithmSensitivity = -1;

    /** 除雾开关 */
    public int ridFog;
    /** 视频保存格式 */
    public int video_codec;


    
    /** 视频下载方式*/
    public int video_download_mode;
    /** 低像素视频下载方式 */
    public int tar_download_mode;
    public int btnMatch;
    public int btnBattery;
    /**
     *	屏幕休眠时间
     */
    public int screenDormantS;
    /** 显示模式 */
    public int displayMode = DEFUALT_MODE;
    /**
     * Non-final and 0 unless reassigned; displayMode copies it when each object is constructed, so
     * a later change affects only objects created afterwards.
     */
    public static int DEFUALT_MODE;
    /** 关机时间 */
    public int powerTime = -1;
    /**
     *  停车模式
     */
    public int parkingMode = 0;
    /**
     * 停车模式的值，包括：
     *   normal 普通录像
     *   timelapse 缩时录影
     *   aovtimelapse 降帧录像
     *
     */
    public String parkingModeACC = "";
    /** 停车缩时录影 */
    public int timelapseRecMode = 0;
    /** 前路水平镜头，0-正常，1-镜像 */
    public int horizontalMirrorMode = 0;
    /** 前路垂直镜像，0-正常，1-镜像 */
    public int verticalMirrorMode = 0;

    /** 后路水平镜头，0-正常，1-镜像 */
    public int realHorizontalMirrorMode = 0;
    /** 后路垂直镜像，0-正常，1-镜像 */
    public int realVerticalMirrorMode = 0;
    /** 重力感应切换录影,0-关闭，1-打开 */
    public int rotateByGravityMode = 0;

    /** 一键拥堵上报 0-关闭 1-打开*/
    public int onekeyTrafficReport = 0;

    /** 碰撞唤醒 */
    public int collisionAwaken = 0;
    /** 语音识别助手是否开启 */
    public int aispeechSupport = 0;
    /** 车辆预警检测 */
    public String carWarningDetect = SettingConst.AdasState.UN_SUPPORT.getValue();
    /** 前车起步检测 */
    public String frontCarStartDetect = SettingConst.AdasState.UN_SUPPORT.getValue();
    /** 车道偏离检测 */
    public String laneDepartureDetect = SettingConst.AdasState.UN_SUPPORT.getValue();
    /** 前车起步告警 */
    public String frontCarStartSwitch = SettingConst.AdasState.UN_SUPPORT.getValue();
    /** 疲劳驾驶提醒 */
    public String fatigueDrivingRemindSwitch = SettingConst.AdasState.UN_SUPPORT.getValue();
    /** AI总开关 */
    public String aiMasterSwitch = SettingConst.AdasState.UN_SUPPORT.getValue();
    /** 人形预警 */
    public String humanWarningDetect = SettingConst.AdasState.UN_SUPPORT.getValue();
    /** 离开预警 */
    public String aiLeaveDetect = "na";
    /**ai哨兵模式*/
    public String aiSentryMode = "na";
    /**ai哨兵时间段 默认值*/
    public String aiSentryTimeRange = "23:00-07:00";
    /**哨兵模式发现人形灯光预警*/
    public String aiSentryHumanLightWarning = "na";
    /**哨兵模式震动声音预警*/
    public String aiSentryVibrationSoundWarning = "na";
    /** Edog模式 */
    public int edogStatus = 0;
    /** sd卡状态 */
    public int sdcardStatus = 1;
    /** 安装方向 */
    public int layAside = 0;
    /** 关联关系 */
    public int relationShip = 0;
    public boolean isSmallStreamPlaying = true;

    /** 断电保护阀值 */
    public float powerGuardValue = -1;
    
    /**
     *
     雷达类型
     0：车载
     1：ADI
     默认:-1
     */
    public int radarMode = -1;

    /**
     * ADI 特有
     * 触发碰撞录影时间
     */
    public int ifcan_set_eventTime = 0;

    /** 车的绑定状态 （区分是否广告车机,iov是否同时绑定 群机互传已绑定 & 广告车机已绑定 ）*/
    public boolean iovIsBind = false;

    /** 是否绑定iov的设备  0：非iov设备 1：iov已绑定 2：已解绑 */
    public int iovBind = -1;

    /** WiFi P2P 开关 */
    public boolean isWifiP2PSwitch = false;

    /**
     * 防闪烁模式
     * 0,  50hz
     */
    public String antiFlicker = "";
    /**
     * 分辨率作为车机录像当前标识
     */
    public String resCurLvl = "";
    /**
     * 产品角度标识
     * 0 无  1 80度 2 125度 3 150度 4 166度
     */
    public String angleSwitch = "";

    /**
     * 热点
     * 0:关闭  1：开启  -1 ：无
     */
    public int hotspotSwitch = -1;
    public int parkingModeS601 = -1;
    //是否支持云相册 0：不支持 1:支持开关  2：默认开关
    public int cloudAlbumMode = 0;
    /**
     * 是否拥有热成像
     * field:heatLensSwitch
     */
    public String heatLensSwitch = "";
    /** 是否支持质量查询 */
    public boolean support_query_quality = false;
    /** 是否支持云相册 */
    public int supportCloudAlbum = 2;
    /** 是否支持新停车协议 */
    public boolean supportNewParking = false;
    /** 是否支持一键上报 */
    public int supportOneKeyReport = 2;
    /** 是否支持FM功能 */
    public boolean fmEnable;
    /** FM功能当前频道值 */
    public float fmChannel;
    /** FM功能可选频道值 */
    public Float[] fmChannelArray = new Float[]{89.5F, 90.3F, 95.2F, 103.8F};
    /** 查询是否定时支持格式化 */
    public int format_periodically = -1;
    /** 定时格式化可选项 */
    public int[] format_periodically_opt;
    /** 质量等级 {名称, 序号} */
    public String[] P_480 = {"480P", ""};
    /**
     * setQueryQuality writes the position of each label into slot 1 as a string and never clears
     * it, so an index from an earlier call stays when a later list omits the label; clones share
     * these same arrays.
     */
    public String[] P_720 = {"720P", ""};
    public String[] P_1080 = {"1080P", ""};
    public String[] P_1296 = {"1296P", ""};
    public String[] P_1440 = {"1440P", ""};
    public String[] P_1600 = {"1600P", ""};
    public String[] P_1620 = {"1620P", ""};
    public String[] P_1660 = {"1660P", ""};
    public String[] P_1944 = {"1944P", ""};
    public String[] P_2160 = {"2160P", ""};
    /**
     * 预览视频的码流类型
     */
    public int previewEncType = 0;
    /** 曝光补偿等级 */
    public Integer exposureBiasLevel = null;
    /**
     * May be null; getRideResolution then falls back to an empty resolution value.
     */
    public StateReport stateReport;

    /**00 不支持
     * 01 支持
     * */
    public int hdr;
    /** 自动开始行程 */
    public int autoStartTrips;
    // 支持停车模式列表
    public final List<String> supportParkingMode = new ArrayList<>();
    // 支持停车运行时长列表
    public final List<String> supportParkingDuration = new ArrayList<>();

    /**
     * 支持的行车分辨率列表（宽、窄、方）
     */
    public List<RidingResolution> ridingResolutionWidthList = new ArrayList<>();
    /**
     * getRideResolution searches the width, narrow and square lists in that order, so the first
     * list holding a matching setting wins.
     */
    public List<RidingResolution> ridingResolutionNarrowList = new ArrayList<>();
    public List<RidingResolution> ridingResolutionSquareList = new ArrayList<>();
    /** 行车分辨率 */
    public String rideResolution;
    /** 行车分辨率更新时间 */
    public long updateRidingResolutionTimeMillis;
    /**当前行车分辨率*/
    public RidingResolution getRideResolution(){
        // The reported state's resolution is the base value, and an empty string when no state
        // report is set.
        String value=(this.stateReport==null)?"":this.stateReport.getRes();
        // A non-empty resCurLvl other than the exact lowercase "na" takes precedence over the
        // state report's value.
        if (!StringUtils.isEmpty(this.resCurLvl) && !"na".equals(this.resCurLvl)){
            value=this.resCurLvl;
        }
        // Builds a fresh combined list on every call, leaving the three source lists untouched.
        List<RidingResolution> list = new ArrayList<>();
        list.addAll(ridingResolutionWidthList);
        list.addAll(ridingResolutionNarrowList);
        list.addAll(ridingResolutionSquareList);
        for (RidingResolution item : list) {
            // Returns the first item whose setting content equals the chosen value, so duplicates
            // in later lists are never reached.
            if (StringUtils.isEqual(value, item.getSettingContent())) {
                return item;
            }
        }
        // Null when nothing matches, which includes the case where all three lists are empty.
        return null;
    }
    /**当前行车分辨率文字*/
    public String getRideResolutionString(){
        // A missing resolution propagates as null, not as an empty title.
        RidingResolution res = getRideResolution();
        if (res == null){
            return null;
        }
        return res.getSmallTitle();
    }
    /**配对信息*/
    public PairInfo pairInfo = new PairInfo();
    /**
     * Bit masks tested against carBindType; BAN_MA is bit 0x1. For example, carBindType 0x6 makes
     * aMapBoxCarType and gaoDePhoneARCarType true and the other two false.
     */
    private static final int AMAP_BOX = 0x2;
    private static final int GAO_DE_PHONE_AR = 0x4;
    private static final int GAO_DE_AUTO_AR = 0x8;
    private static final int BAN_MA = 1;
    /**0x1-斑马 0x2-高德盒子 0x4-高德手机导航AR 0x8-高德车机自动导航Ar*/
    public int carBindType = -1;
    /**
     * The -1 guard matters because -1 has every bit set, so without it an unset carBindType would
     * pass all four flag checks.
     */
    public boolean banMaCarType() {
        return carBindType != -1 && (carBindType & BAN_MA) == BAN_MA;
    }
    public boolean aMapBoxCarType() {
        return carBindType != -1 && (carBindType & AMAP_BOX) == AMAP_BOX;
    }
    public boolean gaoDePhoneARCarType() {
        return carBindType != -1 && (carBindType & GAO_DE_PHONE_AR) == GAO_DE_PHONE_AR;
    }
    public boolean gaoDeAutoARCarType() {
        return carBindType != -1 && (carBindType & GAO_DE_AUTO_AR) == GAO_DE_AUTO_AR;
    }
    /**AR导航状态*/
    public int mapARNavigationState;
      /**停车录像时长，
    * @see DeviceParkMode
    * */
    public String parkNormDur;
    /**
     * isParkOpVariable checks only the normal and time-lapse durations; the AOV time-lapse
     * duration takes no part in it.
     */
    public String parkTimeLapseDur;
    public String parkAOVTimeLapseDur;
    /**
     * These three checks compare exactly and case-sensitively against the mode strings, so
     * "Normal" or the default "" matches none of them.
     */
    public boolean isParkingModeAccNormal() {
        return "normal".equals(parkingModeACC);
    }
    public boolean isParkingModeAccTimeLapse() {
        return "timelapse".equals(parkingModeACC);
    }
    public boolean isParkingModeAccAOVTimeLapse() {
        return "aovtimelapse".equals(parkingModeACC);
    }
    /**
     * True only when both the time-lapse and the normal durations are non-empty; either one
     * missing makes it false.
     */
    public boolean isParkOpVariable() {
        return !StringUtils.isEmpty(parkTimeLapseDur)
                && !StringUtils.isEmpty(parkNormDur);
    }
    /**
     * The lists are final, so only their contents change; support is judged purely by whether
     * entries have been added.
     */
    public boolean isSupportParkingOpt() {
        return !supportParkingMode.isEmpty();
    }
    public boolean isSupportParkingDurationOpt() {
        return !supportParkingDuration.isEmpty();
    }
    /**
     * Looks up the parking mode by its name and asks whether that mode supports a duration.
     */
    public boolean isSupportParkingRecode() {
        try {
            return DeviceParkMode.valueOf(parkingModeACC).isSupportDuration();
        } catch (Throwable throwable) {
            VLog.e(TAG, "isSupportParkingDuration", throwable);
            return false;
        }
    }
    public boolean support4GReset = false;
    public boolean support4GNetTest = false;
    /**
     * The APN objects are created eagerly, so they start non-null and a caller may replace them.
     */
    public ApnConfig apnConfig = new ApnConfig();
    public ApnTestStatus apnTestStatus = new ApnTestStatus();
    public ApnInfo apnInfo = new ApnInfo();
    public boolean isApnModeAuto = true;
    public String lowPowerVoltage;
    public String lowPowerVoltageOp;

    public int language;
    public int wifiMode;
    /**翻转录像**/
    public boolean mcDoubleFlipMode;
    /**画中画*/
    public int pipSwitch;
    /** 后路画中画 */
    public int rearPictureInPicture;
    /**蓝牙按键状态*/
    public int btButtonState;
    /** 行车碰撞上传 */
    public int drivingCollisionUpload;
    /** 紧急事件上传开关（前路、车内、后路的照片和视频） */
    public int emerfrontphotoupload;
    public int emerfrontvideoupload;
    public int emerinsidephotoupload;
    public int emerinsidevideoupload;
    public int emerrearphotoupload;
    public int emerrearvideoupload;
    /** 防抖 */
    public int antiShaking;
    /** AOD动画 */
    public int aodAnimation;
    /** 自动屏幕时间 */
    public int automaticScreenTime;
    /** 屏幕亮度等级 */
    public int screenBrightnessLevel;
    /** 红外 */
    public int infrared;
    /** 红外灯配置 */
    public InfraredLampConfig infraredLampCfg;
    public int positionHide;
    public int positionLabel;
    public int pushVideo;
    public int quaternionEnable;
    /** 录像分段时长 */
    public String recSplitTime;
    /** 传感器数量 */
    public int sensorCnt;
    /** 扬声器开关 */
    public boolean speakerSwitch;

    /**
     * Marks support and records each label's position. For example, "1080P_720P" sets
     * P_1080[1]="0", P_720[1]="1" and support_query_quality=true. An empty value or "na" in any
     * letter case sets support to false and returns without touching the slots.
     */
    public void setQueryQuality(String quality){
        if (StringUtils.isEmpty(quality) || quality.toLowerCase().equals("na")){
            support_query_quality = false;
            return;
        }
        // Tokens come from splitting on underscores and must equal a label exactly, so "1080p"
        // matches nothing; a list with no matching token leaves support_query_quality at its
        // previous value.
        String[] vts = quality.split("_");
        for (int i=0;i<vts.length;i++){
            if (P_2160[0].equals(vts[i])){
                P_2160[1] = "" + i;
                support_query_quality = true;
            }
            if (P_1944[0].equals(vts[i])){
                P_1944[1] = "" + i;
                support_query_quality = true;
            }
            if (P_1660[0].equals(vts[i])){
                P_1660[1] = "" + i;
                support_query_quality = true;
            }
            if (P_1620[0].equals(vts[i])){
                P_1620[1] = "" + i;
                support_query_quality = true;
            }
            // From 1600P downward the checks form an else-if chain while the higher labels use
            // separate ifs; since the labels all differ, a token can match at most one either way.
            if (P_1600[0].equals(vts[i])){
                P_1600[1] = "" + i;
                support_query_quality = true;
            }else if (P_1440[0].equals(vts[i])){
                P_1440[1] = "" + i;
                support_query_quality = true;
            }else if (P_1296[0].equals(vts[i])){
                P_1296[1] = "" + i;
                support_query_quality = true;
            }else if (P_1080[0].equals(vts[i])){
                P_1080[1] = "" + i;
                support_query_quality = true;
            }else if (P_720[0].equals(vts[i])){
                P_720[1] = "" + i;
                support_query_quality = true;
            }else if (P_480[0].equals(vts[i])){
                P_480[1] = "" + i;
                support_query_quality = true;
            }
        }
        // Logs every index slot after parsing, with slots still empty for labels that have never
        // appeared.
        VLog.v("tag", "2160:"+P_2160[1]
                + ", 1944:"+P_1944[1]
                + ", 1660:"+P_1660[1]
                + ", 1620:"+P_1620[1]
                + ", 1600:"+P_1600[1]
                + ", 1440:"+P_1440[1]
                + ", 1296:"+P_1296[1]
                + ", 1080:"+P_1080[1]
                + ", 720:"+P_720[1]
                + ", 480:"+P_480[1]);
    }

    /**
     * Chooses a bitrate pair by graphicQC: 0 high, 1 medium, 2 low, each summing the front and
     * rear rates. For example, medium with mbBitrate 4000 and msBitrate 2000 gives 6000; any other
     * graphicQC gives 0.
     */
    public int getCurBiteRate() {
        int bps = 0;
        switch (graphicQC) {
            case 0:
                bps = hbBitrate + hsBitrate;
                break;
            case 1:
                bps = mbBitrate + msBitrate;
                break;
            case 2:
                bps = lbBitrate + lsBitrate;
                break;
            default:
                break;
        }
        return bps;
    }

    /**
     * @param quality 视频质量
     * @param isSurplus 是否按剩余空间计算
     * @return 可录制时长
     */
    public int getRecordTime(int quality, boolean isSurplus) {
        // Only the internal card's figures are used; the external SD and eMMC sizes take no part
        // here.
        int sd = isSurplus ? sdSpare : sdCapacity;
        // Multiplying by 8 stays in int arithmetic and exceeds the int range once sd is above
        // 268435455.
        int videoCodec = sd * 8;
        int recRate = 0;
        // Only front-camera bitrates are considered, and any quality other than 0 to 2 leaves
        // recRate at 0.
        switch (quality) {
            case 0:
                recRate = hbBitrate;
                break;
            case 1:
                recRate = mbBitrate;
                break;
            case 2:
                recRate = lbBitrate;
                break;
        }
        // A zero rate is replaced by Integer.MAX_VALUE to avoid division by zero, which makes the
        // result 0 for any realistic size. For example, sd 16000 with mbBitrate 8 gives 128000 / 8
        // = 16000, but with mbBitrate 0 it gives 0.
        recRate = 0 == recRate ? Integer.MAX_VALUE : recRate;
        return videoCodec / recRate;
    }

    public boolean isCycleCoverage() {
        // Float division over internal plus external space; for example, spare 100+0 over capacity
        // 1000+0 gives 0.1, below 0.15, so it returns true. With both capacities 0 the ratio is
        // NaN or Infinity and the result is false.
        float spaceP = (sdSpare + extSdSpare) * 1.0F / (sdCapacity + extSdCapacity);
        if(spaceP < 0.15f){
            VLog.v(TAG,"isCycleCoverage");
            return true;
        }else
            return false;
    }

    // 剩余流量
    public String curSpareFlowStr() {
        // The remainder is in the same unit as the counters; the thresholds below treat 1024 units
        // as one MB.
        long spareFlow = dataDirectVolume + dataUnDirectVolume - dataDirectUsed - dataUnDirectUsed;
        // Under 1024*1024 units the value is shown in MB. The division is integer division before
        // the float cast, so 5000 becomes 4, then "4.0", padded to "4.0000" and cut two places
        // after the dot to "4.00MB". A negative remainder also takes this branch.
        if (spareFlow < (1024 * 1024)) {
            String flow = String.valueOf((float) (spareFlow / 1024));
            flow += "000";
            int dotIndex = flow.indexOf(".");
            flow = flow.subSequence(0, dotIndex + 3) + "MB";
            return flow;
        }

        // For example, 3670016 units gives 3.5, then "3.5000"; with one integer digit the cut at
        // 1+3 characters leaves "3.50G".
        float gFlow = spareFlow / 1024.0F / 1024.0F;
        String flow = String.valueOf(gFlow);
        flow += "000";
        // The digit count of the whole part places the cut two characters after the decimal point.
        int count = String.valueOf((int) gFlow).length();
        flow = flow.substring(0, count + 3) + "G";
        return flow;
    }

    /**
     * Object.clone copies references, so the P_* arrays, lists, pairInfo, APN objects and
     * stateReport are shared; calling setQueryQuality on a copy also changes the original's slots.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Prints only a subset of fields; the P_1620 to P_2160 slots, the ADAS strings and the parking
     * durations, among others, are not included.
     */
    @Override
    public String toString() {
        return "DeviceParamInfo{" +
                "sound=" + sound +
                ", isOpenMIC=" + isOpenMIC +
                ", graphicQC=" + graphicQC +
                ", isDateImprint=" + isDateImprint +
                ", isMotionDet=" + isMotionDet +
                ", isWdrOn=" + isWdrOn +
                ", isAutoRecordOn=" + isAutoRecordOn +
                ", captureSize=" + captureSize +
                ", graphicLiveQC=" + graphicLiveQC +
                ", tvmode=" + tvmode +
                ", recordIntervalTime=" + recordIntervalTime +
                ", wdrSwitch=" + wdrSwitch +
                ", gSensor=" + gSensor +
                ", parkingPower=" + parkingPower +
                ", gSensorLevel=" + gSensorLevel +
                ", gSensorRange=" + gSensorRange +
                ", eventBefore=" + eventBefore +
                ", eventAfter=" + eventAfter +
                ", sdCapacity=" + sdCapacity +
                ", sdSpare=" + sdSpare +
                ", hbBitrate=" + hbBitrate +
                ", hsBitrate=" + hsBitrate +
                ", mbBitrate=" + mbBitrate +
                ", msBitrate=" + msBitrate +
                ", lbBitrate=" + lbBitrate +
                ", lsBitrate=" + lsBitrate +
                ", cycleRecordSpace=" + cycleRecordSpace +
                ", devRunTime=" + devRunTime +
                ", devBootTime=" + devBootTime +
                ", ldcState=" + ldcState +
                ", videoOsd=" + videoOsd +
                ", nightEnhance=" + nightEnhance +
                ", speedOsd=" + speedOsd +
                ", bootSound=" + bootSound +
                ", aiAlgorithmSwitch=" + aiAlgorithmSwitch +
                ", aiAlgorithmSensitivity=" + aiAlgorithmSensitivity +
                ", ridFog=" + ridFog +
                ", video_codec=" + video_codec +
                ", video_download_mode=" + video_download_mode +
                ", tar_download_mode=" + tar_download_mode +
                ", btnMatch=" + btnMatch +
                ", btnBattery=" + btnBattery +
                ", displayMode=" + displayMode +
                ", powerTime=" + powerTime +
                ", parkingMode=" + parkingMode +
                ", parkingModeACC='" + parkingModeACC + '\'' +
                ", timelapseRecMode=" + timelapseRecMode +
                ", horizontalMirrorMode=" + horizontalMirrorMode +
                ", verticalMirrorMode=" + verticalMirrorMode +
                ", realHorizontalMirrorMode=" + realHorizontalMirrorMode +
                ", realVerticalMirrorMode=" + realVerticalMirrorMode +
                ", onekeyTrafficReport=" + onekeyTrafficReport +
                ", collisionAwaken=" + collisionAwaken +
                ", edogStatus=" + edogStatus +
                ", sdcardStatus=" + sdcardStatus +
                ", layAside=" + layAside +
                ", relationShip=" + relationShip +
                ", isSmallStreamPlaying=" + isSmallStreamPlaying +
                ", dataDirectVolume=" + dataDirectVolume +
                ", dataDirectUsed=" + dataDirectUsed +
                ", dataUnDirectVolume=" + dataUnDirectVolume +
                ", dataUnDirectUsed=" + dataUnDirectUsed +
                ", powerGuardValue=" + powerGuardValue +
                ", ifcan_set_eventTime=" + ifcan_set_eventTime +
                ", iovIsBind=" + iovIsBind +
                ", support_query_quality=" + support_query_quality +
                ", P_480=" + Arrays.toString(P_480) +
                ", P_720=" + Arrays.toString(P_720) +
                ", P_1080=" + Arrays.toString(P_1080) +
                ", P_1296=" + Arrays.toString(P_1296) +
                ", P_1440=" + Arrays.toString(P_1440) +
                ", P_1600=" + Arrays.toString(P_1600) +
                '}';
    }
}
