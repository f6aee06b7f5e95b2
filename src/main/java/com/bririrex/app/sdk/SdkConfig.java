package com.bririrex.app.sdk;

import android.content.Context;

import com.bririrex.app.sdk.utils.VLog;

/**
 * The build's product switches as the SDK side reads them. Every value comes from GlobalConfig
 * (the custom config asset, the timezone and the server's function list); the fields are taken
 * when the class loads and again on each init.
 */
public class SdkConfig {
    private static final String TAG = "SdkConfig";

    /** The product modes that callers compare productType with. */
    public static final class ProductType {
        public static final GlobalConfig.APP_MODE BelteTix = GlobalConfig.APP_MODE.BelteTix;
        public static final GlobalConfig.APP_MODE Youmera = GlobalConfig.APP_MODE.Youmera;
        public static final GlobalConfig.APP_MODE Custom_DOD = GlobalConfig.APP_MODE.Custom_DOD;
        public static final GlobalConfig.APP_MODE Custom_eroad = GlobalConfig.APP_MODE.Custom_eroad;
        public static final GlobalConfig.APP_MODE Custom_NE = GlobalConfig.APP_MODE.Custom_NE;
    }

    public static final class AppCustom {
        public static final GlobalConfig.APP_MODE Custom_NE = GlobalConfig.APP_MODE.Custom_NE;
    }

    public static GlobalConfig.APP_MODE productType;
    public static GlobalConfig.APP_MODE appCustom;
    public static boolean useEmailAccount;
    public static boolean useGoogleMap;
    public static boolean isGoogleMap;
    public static boolean googleMapEnabled;
    public static boolean mapSupported;
    public static boolean isDebug;
    public static boolean isTestMode;
    public static boolean showDebugInfo;
    public static boolean isShowDevInfo;
    public static boolean supportTrack;
    /** 1: remote live goes through the qiniu player, 0: through the LY sdk. */
    public static int remoteLiveMode;

    static {
        refresh();
    }

    /** Reads the custom config (needed in processes where the application did not do it) and takes the values. */
    public static void init(Context context) {
        GlobalConfig.init(context);
        refresh();
    }

    private static void refresh() {
        productType = GlobalConfig.appMode;
        appCustom = GlobalConfig.appMode;
        useEmailAccount = GlobalConfig.IS_ABROAD_PHONE;
        useGoogleMap = GlobalConfig.IS_GOOGLE_MAP;
        isGoogleMap = GlobalConfig.IS_GOOGLE_MAP;
        googleMapEnabled = GlobalConfig.IS_GOOGLE_MAP;
        mapSupported = GlobalConfig.IS_GOOGLE_MAP || GlobalConfig.isUseChinaMadeMap();
        isDebug = GlobalConfig.IS_DEBUG_MODE;
        isTestMode = GlobalConfig.IS_DEV_MODE;
        showDebugInfo = GlobalConfig.IS_DEV_MODE;
        isShowDevInfo = GlobalConfig.IS_DEV_MODE;
        supportTrack = GlobalConfig.isSupportTrackShare();
        remoteLiveMode = GlobalConfig.vodSupportSdkType;
        VLog.v(TAG, "product:" + productType + " abroad:" + useEmailAccount + " googleMap:" + useGoogleMap);
    }

    public static boolean isRoadEyes() {
        return GlobalConfig.isRoadEyesVersion();
    }

    public static boolean isRoadeyes() {
        return GlobalConfig.isRoadEyesVersion();
    }

    public static boolean isRoadEyesModel() {
        return GlobalConfig.isRoadEyesVersion();
    }

    public static boolean isCarVersion() {
        return GlobalConfig.isCarVersion();
    }

    public static boolean isCarMode() {
        return GlobalConfig.isCarVersion();
    }

    public static boolean isCarModel() {
        return GlobalConfig.isCarVersion();
    }

    public static boolean isCustomVersion() {
        return GlobalConfig.isCustomVersion();
    }

    public static boolean isCustomBuild() {
        return GlobalConfig.isCustomVersion();
    }

    /** Map pages are off when neither google nor the domestic map can be used. */
    public static boolean isMapDisabled() {
        return !(GlobalConfig.IS_GOOGLE_MAP || GlobalConfig.isUseChinaMadeMap());
    }

    /** Recordings play straight from the camera unless playback goes through the local proxy. */
    public static boolean isDirectPlay() {
        return !GlobalConfig.isPlaybackUseProxy;
    }

    /** The car build keeps its own album pages; the others use the new album. */
    public static boolean isNewAlbumUi() {
        return !GlobalConfig.isCarVersion();
    }

    public static boolean isNewAlbumEnabled() {
        return !GlobalConfig.isCarVersion();
    }

    /** Pad layouts frame their pages with side borders. */
    public static boolean hasSideBorder() {
        return GlobalConfig.IS_PAD_PLATFORM;
    }

    public static boolean supportCustomCover() {
        return GlobalConfig.isSupportDeviceBgImg();
    }

    public static boolean isCoverEditable() {
        return GlobalConfig.isSupportDeviceBgImg();
    }

    /** The length unit is synced to the camera where the app offers more than one unit. */
    public static boolean isSyncUnit() {
        return GlobalConfig.isSupportMulticLengthUnit();
    }

    public static boolean isActivityEnabled() {
        return GlobalConfig.isSupportBeltetixCommunity();
    }

    public static boolean isActiveEnabled() {
        return GlobalConfig.isSupportBeltetixCommunity();
    }

    public static boolean isIllegalEnabled() {
        return GlobalConfig.isSupportExposure();
    }

    public static boolean isYouzanEnabled() {
        return GlobalConfig.isSupportStore();
    }
}
