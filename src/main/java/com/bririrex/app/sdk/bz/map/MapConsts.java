/*
 * Collects constants for map display and route recording. These cover reference coordinates, route
 * file naming and time limits, thresholds for track points, tag strings for recorded camera and
 * GPS records, default zoom ranges per map provider, and the enums for location mode, map view
 * type and provider.
 */
package com.bririrex.app.sdk.bz.map;

import com.bririrex.app.sdk.bz.map.modle.VLatLng;

public class MapConsts {
    /**
     * 180 * 1000 gives 180000 milliseconds.
     */
    public static final int TRACE_MIN_DURATION_TIME = 180 * 1000;//路径保存的最小时间间隔为3分钟
    public static final VLatLng VYOU_BD_LOCATION = new VLatLng(22.530178, 113.942534, 1);//百度经纬度
    public static final VLatLng VYOU_GG_LOCATION = new VLatLng(22.5245037064, 113.9359748527, 2);//wgs84经纬度
    public static final String ROUTE_BAG_SUFFIX_NAME = ".git";
    public static final int ROUTE_FILE_TIME_SPAN_MAX = 180;//1个文件最大时间，单位是分钟
    public static final String ROUTE_FILE_SUFFIX_NAME = ".gpx";
    public static final String CURR_ROUTE_FILE_NAME = "curfile";
    /**
     * Both degree scales use the same constant, so distances derived from them do not shrink with
     * latitude; for example, 0.001° comes to about 111 m.
     */
    public static final double ONE_LONGITUDE_DISTANCE = 111111;//经度每1°比例
    public static final double ONE_LATITUDE_DISTANCE = 111111;//纬度的每1°比例
    public static final int POINT_BASE_SPACE_RANGE = 300;//300m
    public static final int POINT_BASE_TIME_INTERVAL = 30 * 1000;//30秒
    public static final int POINT_BASE_ELEVATION_VALUE = 1;//1m
    public static final int POINT_BASE_DIREC_VALUE = 3;
    public static final int POINT_BASE_RATE_VALUE = 1;//1km/h
    public static final int POINT_BASE_GSENSOR_VALUE = 30;
    /**
     * Date pattern letters giving 14 digits: four for the year, then two each for month, day, hour
     * of day, minute and second.
     */
    public static final String TIME_FORMAT_CAMERA = "yyyyMMddHHmmss";
    //客户端持续记录的事件属性
    public final static String MEASURE_MODE = "$MODE";//截屏/录屏
    public final static String GPS_TAG_CAMERA_TIME = "$GPSCAMTIME";//摄像机时间
    public final static String GPS_TAG_END = "$END";
    public final static String GPS_TAG_CAMERA_EVENT = "$GPSEVT";
    public final static String GPS_TAG_G_SENSOR = "$GSENSOR";
    public final static String GPS_TAG_G_SENSOR_END = "$GSENSORENDTIME";
    public final static String GPS_TAG_CAMERA_END = "$GPSENDTIME";
    /**
     * These two match the NMEA 0183 sentence identifiers.
     */
    public final static String GPS_TAG_GPRMC = "$GPRMC";
    public final static String GPS_TAG_GPGGA = "$GPGGA";
    public final static String GPS_TAG_CAMERA_ABILITY = "$ABILITY";//摄像机能力
    public final static String GPS_TAG_CAMERA_SENSOR = "$SENSOR";//摄像机三轴数据
    public final static String MEASURE_TAG_START_TIME = "$STARTTIME";
    public final static String MEASURE_TAG_END_TIME = "$ENDTIME";
    //百度地图默认缩放范围
    public static float[] BAIDU_MAPZOOM = new float[]{4f, 18.6f};
    public static float[] GOOGLE_MAPZOOM = new float[]{2f, 17.1f};
    public static float MAP_ZOOM_15 = 15f;
    public static float MAP_ZOOM_16 = 16f;
    public static float MAP_ZOOM_17 = 17f;

    /**
     * AbsMapAdapter starts in NORMAL and reports each later change through its location mode
     * listener.
     */
    public enum VlocationMode {
        NORMAL,
        FOLLOWING,
        COMPASS
    }

    public enum MapViewType {
        NORMAL,
        SATELLITE,
        NOE
    }

    public enum VMapType {
        Baidu, Google, Gaode
    }
}
