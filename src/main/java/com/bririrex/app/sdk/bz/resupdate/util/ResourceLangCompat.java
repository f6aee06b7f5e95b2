/*
 * Compares and normalizes language tags for resource packages, treating the Hebrew tags he_IL and
 * iw_IL as the same language and cmn_cmn as the common package. All members are static, and the
 * private constructor prevents instances.
 */
package com.bririrex.app.sdk.bz.resupdate.util;

/**
 * 资源更新语言兼容：希伯来语存在 {@code he_IL} 与 {@code iw_IL} 两种标识。
 */
public final class ResourceLangCompat {

    /** 希伯来语（新标识） */
    public static final String LANG_HEBREW_MODERN = "he_IL";

    /** 希伯来语（旧标识） */
    public static final String LANG_HEBREW_LEGACY = "iw_IL";

    /** 公共包 */
    public static final String LANG_COMMON = "cmn_cmn";

    private ResourceLangCompat() {
    }

    /**
     * 两个语言标识是否等价。
     */
    public static boolean isMatch(String localLang, String remoteLang) {
        // A null on either side never matches, even null against null.
        if (localLang == null || remoteLang == null) {
            return false;
        }
        if (localLang.equals(remoteLang)) {
            return true;
        }
        // Apart from exact equality, only the two Hebrew tags match each other, in either order.
        // For example, (he_IL, iw_IL) gives true and (he_IL, en_US) gives false.
        return (LANG_HEBREW_MODERN.equals(localLang) && LANG_HEBREW_LEGACY.equals(remoteLang))
                || (LANG_HEBREW_LEGACY.equals(localLang) && LANG_HEBREW_MODERN.equals(remoteLang));
    }

    /**
     * 公共包
     */
    public static boolean isCommon(String lang) {
        // The constant is the receiver, so a null lang returns false instead of throwing.
        return LANG_COMMON.equals(lang);
    }

    /**
     * 统一语言标识：{@code he_IL} → {@code iw_IL}。
     */
    public static String normalize(String lang) {
        // Maps only he_IL to iw_IL. Every other value, including null and iw_IL itself, comes back
        // unchanged.
        if (LANG_HEBREW_MODERN.equals(lang)) {
            return LANG_HEBREW_LEGACY;
        }
        return lang;
    }

}
