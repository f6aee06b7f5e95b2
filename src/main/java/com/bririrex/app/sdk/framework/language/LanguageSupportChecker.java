/*
 * Static checks that combine GlobalConfig flags, and for exposure the language, to decide which
 * product features are offered.
 */
package com.bririrex.app.sdk.framework.language;

import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.utils.LanguageUtils;

import java.util.Locale;

/**
 * 各语言的产品支持情况检查
 */
public class LanguageSupportChecker {

    /**
     * 是否支持图像曝光
     * @param locale null表示当前语言，否则表示指定的语言
     */
    public static boolean isSupportExposure(Locale locale) {
        // Exposure needs a non-abroad phone, the exposure config flag, and a language equal to
        // Locale.SIMPLIFIED_CHINESE. A null locale means the current app language.
        if (GlobalConfig.IS_ABROAD_PHONE || !GlobalConfig.isSupportExposure()) {
            return false;
        }
        Locale lan;
        if (locale != null) {
            lan = locale;
        } else {
            lan = LanguageUtils.getAppLanguage();
        }
        if (lan.equals(Locale.SIMPLIFIED_CHINESE)) {
            return true;
        }
        return false;
    }

    /**
     * 是否支持图像美化
     */
    public static boolean isSupportImageBeautify(Locale locale) {
        // The locale argument is ignored here, and also in the letter-translation and
        // third-party-login checks.
        return GlobalConfig.isSupportBeatuify();
    }


    /**
     * 是否支持图像中文转字母功能
     */
    public static boolean isSupportImageLetterTrans(Locale locale) {
        if (GlobalConfig.IS_ABROAD_PHONE || !GlobalConfig.isSupportBeatuifyTranslate()) {
            return false;
        }
        return true;
    }

    /**
     * 是否支持三方登录
     */
    public static boolean isSupportThirdAuth(Locale locale){
        return GlobalConfig.isSupportThirdAuth();
    }

    /**
     * 是否支持轨迹分享
     */
    public static boolean isSupportTrackShare(Locale locale){
        // Track sharing is off in the Custom_volvo app mode; otherwise it needs both the sharing
        // flag and GPS support.
        if(GlobalConfig.appMode == GlobalConfig.APP_MODE.Custom_volvo){
            return false;
        }
        
        if(!GlobalConfig.isSupportTrackShare()){
            return false;
        }
        
        if(!GlobalConfig.IS_SUPPORT_GPS){
            return false;
        }
        return true;
    }
    
    /**
     * 是否支持精准地图
     */
    public static boolean isSupportPrecisionMap(Locale locale){
        // Always returns true, whatever the locale.
        return true;
    }

}
