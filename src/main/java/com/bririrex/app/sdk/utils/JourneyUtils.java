package com.bririrex.app.sdk.utils;

/**
 * 行程数值的显示: 里程与均速保留一位小数, 按用户选的单位制(公里/英里)换算。
 * 单位文字由调用方用 LengthUtils.getMetricUnitOrEnglishUnit 另行显示。
 */
public class JourneyUtils {

    /** 里程(米) -> "12.3" 公里或英里 */
    public static String formatMileage(long meters) {
        return StringUtils.getOnePointNum(LengthUtils.getKmOrMile(meters / 1000.0));
    }

    /** 均速(米/小时) -> "45.6" km/h 或 mph */
    public static String formatSpeed(long metersPerHour) {
        return StringUtils.getOnePointNum(LengthUtils.getKmOrMile(metersPerHour / 1000.0));
    }
}
