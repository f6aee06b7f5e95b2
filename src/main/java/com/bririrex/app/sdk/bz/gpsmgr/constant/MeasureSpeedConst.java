/*
 * Field-name keys for speed-test measurement records, kept as string constants so every reader and
 * writer spells each key the same way.
 */
package com.bririrex.app.sdk.bz.gpsmgr.constant;

/**
 * Changing a string value changes the key used on both sides, while renaming a constant leaves the
 * key itself as it was.
 */
public class MeasureSpeedConst {

    /**
     * 测试类型
     */
    public static final String KEY_SPEED_TEST_TYPE = "speedTestType";


    /**
     * 温度
     */
    public static final String KEY_TEMPERATURE = "temperature";


    /**
     * 情况
     */
    public static final String KEY_WEATHER = "weather";


    /**
     * 总时长,单位：秒
     */
    public static final String KEY_TOTAL_TIME = "totalTime";

    /**
     * 分段时间/用时 s
     */
    public static final String KEY_DURATION = "duration";


    /**
     * 平均时速 km/h
     * 0-100 速度
     */
    public static final String KEY_SECTION_VALUE = "sectionValue";

    /**
     * 平均加速度 m/s^2
     */
    public static final String KEY_ACCELERATION = "acceleration";

    /**
     * 海拔 m
     */
    public static final String KEY_ELEVATION = "elevation";

    /**
     * 加速度传感器数据
     */
    public static final String KEY_GSENSOR = "gsensor";

    /**
     * 0 车上
     * 1 车外
     */
    public static final String KEY_PART = "part";


    /**
     * Key for the car type field; the allowed values are not fixed here.
     */
    public static final String KEY_CAR_TYPE = "carType";


    /**
     * Key for the distance field; no unit is stated for it.
     */
    public static final String KEY_DISTANCE = "distance";

    /**
     * 起始时间
     */
    public static final String KEY_START_OFFSET = "startOffset";


    // ------客户端临时使用---------
    /**
     * 坡度
     */
    public static final String KEY_SLOPE_MINUS = "slopeMinus";
}
