/*
 * Plain holder for a language-package version, the current language and a plateform string, all
 * printed by toString.
 */
package com.bririrex.app.sdk.bz.resupdate.model;

public class LangAbilityInfo {
    /**
     * 设备资源语言包版本号
     */
    public String version;

    /**
     * 设备当前语言
     */
    public String language;

    /**
     * 设备信息平台
     */
    public String plateform;

    @Override
    public String toString() {
        return "LangAbilityInfo{" +
                "version='" + version + '\'' +
                ", language='" + language + '\'' +
                ", plateform='" + plateform + '\'' +
                '}';
    }
}
