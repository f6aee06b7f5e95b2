/*
 * Identifies the phone maker by a case-insensitive substring match on Build.MANUFACTURER or
 * Build.BRAND.
 */
package com.bririrex.app.sdk.utils;

import android.os.Build;

import java.util.Locale;

/** Phone maker checks from Build.MANUFACTURER and Build.BRAND. */
public class RomUtils {

    /**
     * Null fields count as empty. Locale.US lower-casing keeps the match locale-independent, so
     * BRAND "Redmi" matches "redmi".
     */
    private static boolean is(String name) {
        String m = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.US);
        String b = Build.BRAND == null ? "" : Build.BRAND.toLowerCase(Locale.US);
        return m.contains(name) || b.contains(name);
    }

    public static boolean isHuawei() {
        return is("huawei");
    }

    public static boolean isHonor() {
        return is("honor");
    }

    public static boolean isXiaomi() {
        // Redmi-branded phones count as Xiaomi.
        return is("xiaomi") || is("redmi");
    }

    public static boolean isOppo() {
        return is("oppo");
    }

    public static boolean isOneplus() {
        return is("oneplus");
    }

    public static boolean isVivo() {
        return is("vivo");
    }
}
