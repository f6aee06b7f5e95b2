/*
 * Builds each pattern from the default locale on every call, so a language change applies at once.
 * The full and shorter patterns reuse getDate's day part.
 */
package com.bririrex.app.sdk.contast;

import java.util.Locale;

/** Date patterns for the phone's language: year first in Chinese, month first otherwise. */
public class DateFormateConstant {

    private static boolean isChinese() {
        // Only the language code is checked, so every Chinese region, e.g. zh_TW, gets the
        // year-first form.
        return "zh".equals(Locale.getDefault().getLanguage());
    }

    public static String getDate() {
        return isChinese() ? "yyyy-MM-dd" : "MM/dd/yyyy";
    }

    public static String getFull() {
        return getDate() + " HH:mm:ss";
    }

    public static String getLessSecond() {
        return getDate() + " HH:mm";
    }

    public static String getTimeLessSecond() {
        return "HH:mm";
    }

    public static String getLessYearSecond() {
        return isChinese() ? "MM-dd HH:mm" : "MM/dd HH:mm";
    }
}
