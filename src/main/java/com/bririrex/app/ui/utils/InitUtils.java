/*
 * Keeps process-wide flags for the ad and statistics set-ups and the personalized switch; every
 * method is synchronized on the class, so callers read and write the flags one at a time.
 */
package com.bririrex.app.ui.utils;

import android.app.Activity;
import android.app.Application;

import com.bririrex.app.sdk.utils.VLog;

/**
 * 第三方 SDK(广告、统计)初始化入口
 * <p>
 * 广告与统计 SDK 不在本构建中: 这里只记下初始化状态与个性化推荐开关, 不加载广告、不上报数据。
 */
public class InitUtils {
    private static final String TAG = "InitUtils";
    private static boolean adSdkInited;
    private static boolean statInited;
    /**
     * Starts true, so personalized recommendation is on until setSupportPersonalized turns it off.
     */
    private static boolean supportPersonalized = true;

    public static synchronized void initADSDK(Activity activity) {
        // Repeat calls return here, so the log line is written once per process.
        if (adSdkInited) {
            return;
        }
        adSdkInited = true;
        VLog.i(TAG, "ad sdk not in build, no ad is loaded, personalized=" + supportPersonalized);
    }

    public static synchronized void initUmeng(Application application) {
        if (statInited) {
            return;
        }
        statInited = true;
        VLog.i(TAG, "statistics sdk not in build, nothing is reported for " + application.getPackageName());
    }

    /** 社区广告个性化推荐开关 */
    public static synchronized void setSupportPersonalized(boolean support) {
        supportPersonalized = support;
        VLog.i(TAG, "personalized ad recommend " + support);
    }

    public static synchronized boolean isSupportPersonalized() {
        return supportPersonalized;
    }
}
