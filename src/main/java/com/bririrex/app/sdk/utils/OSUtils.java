package com.bririrex.app.sdk.utils;

import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Huawei EMUI checks read from the system properties. */
public class OSUtils {
    private static final String KEY_EMUI_VERSION = "ro.build.version.emui";

    private static String getSystemProperty(String key) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            Object v = get.invoke(null, key, "");
            return v == null ? "" : v.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isEMUI() {
        return !getSystemProperty(KEY_EMUI_VERSION).isEmpty();
    }

    /** EMUI major version from "EmotionUI_11.0.0", or -1 off EMUI. */
    private static int emuiMajor() {
        Matcher m = Pattern.compile("(\\d+)").matcher(getSystemProperty(KEY_EMUI_VERSION));
        return m.find() ? Integer.parseInt(m.group(1)) : -1;
    }

    /** Whether the phone runs EMUI version major or later. */
    public static boolean isEMUIHigherThan(int major) {
        return emuiMajor() >= major;
    }

    /** WLAN+ (switching to mobile data on weak Wi-Fi) is an EMUI feature. */
    public static boolean isSupportWLANPlus() {
        return isEMUI();
    }
}
