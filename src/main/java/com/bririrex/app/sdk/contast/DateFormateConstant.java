package com.bririrex.app.sdk.contast;

import android.text.format.DateFormat;

import java.util.Locale;

/**
 * Date/time patterns in the order and separators of the phone's locale (24-hour clock).
 */
public class DateFormateConstant {

    private static String best(String skeleton) {
        return DateFormat.getBestDateTimePattern(Locale.getDefault(), skeleton);
    }

    /** Year, month, day */
    public static String getDate() {
        return best("yyyyMMdd");
    }

    /** Date and time with seconds */
    public static String getFull() {
        return best("yyyyMMddHHmmss");
    }

    /** Date and time without seconds */
    public static String getLessSecond() {
        return best("yyyyMMddHHmm");
    }

    /** Month, day and time without year and seconds */
    public static String getLessYearSecond() {
        return best("MMddHHmm");
    }

    /** Time without seconds */
    public static String getTimeLessSecond() {
        return best("HHmm");
    }
}
