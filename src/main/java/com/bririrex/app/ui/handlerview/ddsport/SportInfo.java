/*
 * Mutable data holder for a sport overlay job: the video, crop, overlay and sport file paths,
 * source and destination sizes, the sport type, refresh counts and cached data. The public static
 * string constants are prefixes and suffixes for naming data files by kind.
 */
package com.bririrex.app.ui.handlerview.ddsport;

import com.bririrex.app.sdk.bz.ddsport.model.SRCarData;
import com.bririrex.app.sdk.bz.ddsport.model.SRLoadData;
import com.bririrex.app.sdk.bz.gpsmgr.model.GpsRmcInfo;
import com.bririrex.app.sdk.bz.gpsmgr.model.MeasureSpeedInfo;
import com.bririrex.app.sdk.jni.model.output.SR_S_FEATURE_INFO;

import java.util.List;
import java.util.Map;

public class SportInfo {

    public String videoPath;
    public String cropPath;
    public String overlayPath;
    public String sportPath;
    public int hasDataType;
    public boolean isHasData;
    public int srcWidth;
    public int srcHeight;
    public int dstWidth;
    public int dstHeight;

    /**
     * Holds one of the three TYPE_SPORT_ values, starting as the normal type.
     */
    public int sportType = TYPE_SPORT_NORMAL;

    public static final int TYPE_SPORT_NORMAL = 0;
    public static final int TYPE_SPORT_SR = 1;
    public static final int TYPE_SPORT_SRGPS = 2;

    public static final String CRAINFO_SUFFIX = ".cw";
    public static final String NAME_SUFFIX = ".gpx";

    public static final String ROADDATA_NAME = "road_";
    public static final String CRADATA_NAME = "car_";
    public static final String NAME_NORMAL = "normal_";
    public static final String NAME_SR = "sr_";
    public static final String NAME_SRGPS = "srgps_";

    //SR参数
    public static final int REFRESH_1 = 1;
    public static final int REFRESH_10 = 10;
    public static final int REFRESH_15 = 15;
    public static final int REFRESH_30 = 30;

    /**
     * The defaults equal REFRESH_10, REFRESH_1 and REFRESH_10 in that order.
     */
    public int refreshSRCount = 10;
    public int refreshGpsCount = 1;
    public int refreshCarCount = 10;

    public boolean addOverlayData = true;
    //测速记录（开始/结束时间），由 SportHandlerMgr.calculateCarSpeed 填入
    public List<MeasureSpeedInfo> recordTimes;

    //加载的SR对象
    private SR_S_FEATURE_INFO srSFeatureInfo;
    //数据缓存
    private List<GpsRmcInfo> gpsRmcInfos;
    /**
     * The SR load data and car data caches are private, and this class declares no accessors for
     * them.
     */
    private Map<Integer, SRLoadData> loadDataMap;
    private Map<Integer, List<SRCarData>> carDataMap;
}
