/*
 * Holds the app's process-wide build and regional settings as mutable statics, and filled in once
 * by init(Context). init reads the device time zone to set the abroad and map flags, then loads
 * the custom_make_cfg asset to pick the APP_MODE, log switches and language list, then loads the
 * function config. The many isSupport* queries combine the chosen appMode, per-mode APP_MODE
 * arrays and the FunctionUtils config, so their answers are only meaningful after init has run.
 * APP_MODE constants are singletons whose pcode, update model, languages and wifi heads init may
 * change for the rest of the process.
 */
package com.bririrex.app.sdk;

import android.content.Context;

import com.bririrex.app.sdk.bz.map.util.GoogleMapUtils;
import com.bririrex.app.sdk.bz.phone.model.VPhoneBrand;
import com.bririrex.app.sdk.bz.usermgr.ServerApiPre;
import com.bririrex.app.sdk.framework.language.VTimeFormat;
import com.bririrex.app.sdk.player.VPlayerConfig;
import com.bririrex.app.sdk.transport.constant.TransportConstants;
import com.bririrex.app.sdk.transport.impl.http.HttpRequest;
import com.bririrex.app.sdk.utils.IoUtils;
import com.bririrex.app.sdk.utils.LanguageUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.function.FunctionUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.TimeZone;

/**
 * 全局配置
 */
public class GlobalConfig {
    //定制配置文件名
    private static final String COUSTOM_CFG = "custom_make_cfg";
    //定制功能配置文件名
    private static final String COUSTOM_FUNCTION_PATH = "function";
    /**
     * Values stored in vodSupportSdkType, which defaults to VOD_QINIU_SDK.
     */
    public static final int VOD_LY_SDK = 0;    //乐盈VOD sdk
    public static final int VOD_QINIU_SDK = 1; //七牛VOD sdk
    public static boolean IS_SUPPORT_GPS;    //硬件是否支持GPS功能
    /**
     * Starts true, but init sets it from app_platform, so after init it is true only when the
     * config says "pad".
     */
    public static boolean IS_PAD_PLATFORM = true;    //是否pad平台
    public static boolean IS_DEV_MODE;    //是否开发者权限
    public static boolean IS_DEBUG_MODE;
    public static boolean IS_PRINTF_VLOG_MODE;    //是否打开VLog开关

    public static boolean IS_BETA_VER;    //是否beta版本
    /**
     * Starts true but init recomputes it from the time zone and then from the mfg type, so the
     * initial value only holds if init is never called or returns at the null-context check.
     */
    public static boolean IS_ABROAD_PHONE = true;    //手机是否在海外
    public static boolean IS_ABROAD_TIMEZONE;    //时区是否为海外
    /**
     * After init this is true only for an abroad time zone with Play Services available, or for
     * the roadeyes type, which forces it true.
     */
    public static boolean IS_GOOGLE_MAP = true;    //是否google地图
    private static final String TAG = "GlobalConfig";
    public static final String DFT_VY_WIFI_PWD = "1234567890";
    public static final String HICAR_WIFI_HEADER = "hc_beltetix_";
    public static final String HICAR_WIFI_HEADER_NOT_SUPPORT_TRANSPORT = "beltetix_hc_";
    public static final String HI_LINK_SOFT_AP_HEADER = "Hi- BELTETIX-";
    public static final String HI_LINK_WIFI_HEADER = "HiLink-BELTETIX-";
    private static final String wifiMark = "vyou_";
    /**
     * This list replaces ALL_KNOW_WIFI_HEAD for the overseas BelteTix types.
     */
    public static final String[] ALL_KNOW_WIFI_HEAD_OVERSEAS = new String[]{wifiMark, "philips_", "lifeng_", "ne_", "fpv_", "skyworth_", "fq01_",
            "roadeyes_", "wifi_", "dvr_", "wi-fi_", "kekejl_", "iov_", "beltetix_", "cloudrive_", "cloudrive-", "盯盯拍", "youmera_", "tm-", "ali",
            "beltetix ", "pictrey_"};
    /**
     * Domestic list of SSID prefixes, captured by most APP_MODE constants when the enum loads. The
     * two entries built with toLowerCase() become "hi- beltetix-" and "hilink-beltetix-".
     */
    public static String[] ALL_KNOW_WIFI_HEAD = new String[]{wifiMark, "philips_", "lifeng_", "ne_", "fpv_", "skyworth_", "fq01_",
            "roadeyes_", "wifi_", "dvr_", "wi-fi_", "kekejl_", "iov_", "beltetix ", "beltetix_", "cloudrive_", "cloudrive-", "盯盯拍", "youmera_", "tm-", "ali",
            "beltetix", "Hi- BELTETIX-".toLowerCase(), "HiLink-BELTETIX-".toLowerCase(), "hc_beltetix_", "beltetix_hc_",
            "9eagles_", "rising auto_"};

    /**
     * Mutable switch for the banma wifi format; nothing in this class reads or sets it after this
     * initializer.
     */
    public static boolean supportZebraAllWifi = false;    //是否支持banma格式wifi版本

    //需要过滤的名字
    public static String[] NEED_TO_FILTER_WIFI_HEAD_TEST = new String[]{
            "BELTETIX-office".toLowerCase(), "BELTETIX-guest".toLowerCase(), "BELTETIX-phone".toLowerCase(), "BELTETIX-TEST-".toLowerCase()};

    /**
     * Set only by init, for the "beltetix" and "beltetix_overseas" mfg types.
     */
    public static boolean isBelteTixAbroadVersion;    //盯盯拍国外版
    public static final boolean isShowShareOnTab = false;
    public static boolean isBottomAutoLoad = true;//底部自动加载
    public static final boolean isLowMemory = false;
    public static final boolean isShowMotorScore = false;
    public static boolean isShowSportGuide = true;

    public static final int LENGTH_METRIC = 0;    //公制单位
    public static final int LENGTH_ENGLISH = 1;   //英制单位
    /**
     * Holds LENGTH_METRIC or LENGTH_ENGLISH; as an int field it starts at 0, so metric is the
     * default until setLengthMetric is called.
     */
    public static int lengthUnit;
    /**
     * After init this is ORIENTION_LANDSPACE, ORIENTION_PORTRAIT or the empty string when
     * app_oriention matches neither.
     */
    public static String forceOriention;
    public static final String ORIENTION_LANDSPACE = "landspace";
    public static final String ORIENTION_PORTRAIT = "portrait";
    /**
     * Initializing this field loads APP_MODE during GlobalConfig's own static initialization,
     * after ALL_KNOW_WIFI_HEAD is set, so the enum constants capture the domestic wifi list. init
     * may later replace this with another constant.
     */
    public static APP_MODE appMode = APP_MODE.BelteTix;
    /**
     * Must run before the isSupport* queries, because those depend on appMode and on FunctionUtils
     * having loaded its config. A null context returns at once and leaves every flag at its field
     * default.
     */
    public static void init(Context context){
        if (context == null){
            return;
        }
        // The time zone decides the first guess at IS_ABROAD_PHONE and IS_GOOGLE_MAP; the mfg
        // branches below may override both.
        boolean isInChina = checkInChinaByTimezone();
        IS_ABROAD_TIMEZONE = !isInChina;
        if (IS_ABROAD_TIMEZONE) {
            IS_ABROAD_PHONE = true;
            // Abroad, Google Maps is used only when Play Services is available; otherwise
            // isUseChinaMadeMap returns true even abroad.
            IS_GOOGLE_MAP = GoogleMapUtils.isPlayServiceOk(context);
        } else {
            IS_ABROAD_PHONE = false;
            IS_GOOGLE_MAP = false;
        }
        VTimeFormat.init(context);
        VPhoneBrand.init(context);

        //移除所有请求回调监听器，初始化的时候应该完全重置
        HttpRequest.cleanOnHttpRequestCreateListener();
        // Kept outside the try so the finally block can close it, including on the early return
        // for the default language.
        InputStream inputStream = null;
        try {
            // A missing asset throws IOException, which the catch logs; every flag after this
            // point then keeps its earlier value, and init still goes on to
            // FunctionUtils.initFunction.
            inputStream = context.getAssets().open(COUSTOM_CFG);
            Properties configCustom = new Properties();
            configCustom.load(inputStream);
            // Each key may be absent, giving null; mfg and lan get fallbacks below, while the
            // others are null-checked where used.
            String type = configCustom.getProperty("mfg");
            String lan = configCustom.getProperty("lan");
            VLog.v(TAG, "lan:" + lan);
            String releaseType = configCustom.getProperty("release_type");
            String extraSwitch = configCustom.getProperty("developers");
            String appPlatfrom = configCustom.getProperty("app_platform");
            String appOriention = configCustom.getProperty("app_oriention");

            // An absent mfg is treated as "ddp", so the domestic BelteTix branch below runs.
            if (StringUtils.isEmpty(type)) {
                type = "ddp";
            }
            if (StringUtils.isEmpty(lan)) {
                lan = "dft";
            }
            // For example app_platform=pad gives true, and an absent key or "phone" gives false.
            IS_PAD_PLATFORM = !StringUtils.isEmpty(appPlatfrom) && "pad".equals(appPlatfrom);

            if (StringUtils.isEmpty(type)){
                forceOriention = "";
            } else if(ORIENTION_LANDSPACE.equals(appOriention)){
                forceOriention = ORIENTION_LANDSPACE;
            } else if(ORIENTION_PORTRAIT.equals(appOriention)){
                forceOriention = ORIENTION_PORTRAIT;
            } else{
                forceOriention = "";
            }

            // True only for the exact text "true" in any case; "1" or "yes" give false.
            IS_DEV_MODE = !StringUtils.isEmpty(extraSwitch) && extraSwitch.equalsIgnoreCase("true") ? true : false;
            // Fails open to debug: a missing or empty release_type, or "debug" in any case, gives
            // true, and only some other value such as "release" gives false.
            IS_DEBUG_MODE = StringUtils.isEmpty(releaseType) || releaseType.equalsIgnoreCase("debug") ? true : false;
            // VLog output is switched on regardless of the release type.
            IS_PRINTF_VLOG_MODE = true;
            VLog.updateLevel(true);
            VPlayerConfig.IS_SHOW_DECODER_LOG = false;
            TransportConstants.IS_SHOW_REC_LOG = false;
            VPlayerConfig.isShowDropFrameNum = false;
            VPlayerConfig.isSavePriviewH264 = false;
            // The player's dev flag follows release_type, while the VLC and IJK log flags below
            // follow the developers key instead.
            VPlayerConfig.IS_DEV_MOD = IS_DEBUG_MODE;
            VPlayerConfig.IS_SHOW_VLC_LOG = IS_DEV_MODE;
            VPlayerConfig.IS_SHOW_IJK_LOG = IS_DEV_MODE;
            VPlayerConfig.setVideoLibShowLog(false);


            // "ddp" keeps the domestic defaults. Only "beltetix" and "beltetix_overseas" switch to the
            // overseas pcode, the overseas update model and the overseas wifi head list.
            if (type.equals("ddp") || type.equals("beltetix") || type.equals("beltetix_overseas")) {
                appMode = APP_MODE.BelteTix;
                if (type.equals("beltetix") || type.equals("beltetix_overseas")) {
                    isBelteTixAbroadVersion = true;
                    IS_ABROAD_PHONE = true;
                    // Changes the shared BelteTix constant, so for the rest of the process its
                    // update model becomes "camera_app_android_overseas", plus "_beta" when
                    // IS_BETA_VER is set.
                    APP_MODE.applyUpdateModel(appMode, appMode.getUpdateModelNoBeta()+ "_overseas");
                    //更新wifiheaders
                    ALL_KNOW_WIFI_HEAD = ALL_KNOW_WIFI_HEAD_OVERSEAS;
                    appMode.pcode = "0x1002";
                    // Enum constants copied the ALL_KNOW_WIFI_HEAD reference when the enum was
                    // initialised. Reassigning the static field above does not reach BelteTix, so its
                    // wifiHeads must be set here as well.
                    appMode.wifiHeads = ALL_KNOW_WIFI_HEAD_OVERSEAS;
                }
            } else if (type.equals("youmera") || type.equals("youmera_neutral")) {
                // Both Youmera types force IS_ABROAD_PHONE true whatever the time zone; only the
                // neutral one changes the update model, to "camera_app_android_youmera_neutral".
                appMode = APP_MODE.Youmera;
                IS_ABROAD_PHONE = true;
                if (type.equals("youmera_neutral")) {
                    APP_MODE.applyUpdateModel(appMode, appMode.getUpdateModelNoBeta() + "_neutral");
                }
            } else if (type.equals("autoculus")) {
                appMode = APP_MODE.Autoculus;
            } else if (type.equals("jwd")) {
                appMode = APP_MODE.Custom_philips;
            } else if (type.equals("eroad")) {
                appMode = APP_MODE.Custom_eroad;
            } else if (type.equals("dod")) {
                appMode = APP_MODE.Custom_DOD;
            } else if (type.equals("ne")) {
                appMode = APP_MODE.Custom_NE;
            } else if (type.equals("cameranow")) {
                appMode = APP_MODE.Custom_NE;
                // cameranow and fpvcam share the Custom_NE constant and differ only by the update
                // model written here, which overwrites "camera_app_android_nine_eagles".
                APP_MODE.assignUpdateModel(appMode, "camera_app_android_cameranow");
            } else if (type.equals("fpvcam")) {
                appMode = APP_MODE.Custom_NE;
                APP_MODE.assignUpdateModel(appMode, "camera_app_android_fpvcam");
            } else if (type.equals("kupai")) {
                appMode = APP_MODE.Custom_kupai;
            } else if (type.equals("roadeyes")) {
                appMode = APP_MODE.Custom_roadeyes;
                // roadeyes forces both abroad flags on, so it uses Google Maps even when the time
                // zone is Chinese or Play Services is missing.
                IS_ABROAD_PHONE = true;
                IS_GOOGLE_MAP = true;
            } else if (type.equals("volvo")) {
                appMode = APP_MODE.Custom_volvo;
            } else if (type.equals("gazer")) {
                appMode = APP_MODE.Custom_gazer;
            } else if (type.equals("fanttik")) {
                appMode = APP_MODE.Custom_Fanttik;
            }  else if (type.equals("trendvision")) {
                appMode = APP_MODE.Custom_trendvision;
            }   else if (type.equals("ddp_car")) {
                // An mfg value that matches no branch leaves appMode as it was, which is BelteTix
                // unless an earlier init changed it.
                appMode = APP_MODE.BelteTix_Car;
            }

            // With lan left at "dft" (absent or literally "dft") the method returns inside the
            // try; the finally still closes the stream, but FunctionUtils.initFunction is skipped.
            if (!lan.equals("dft")) {
                List<String> lanList = new ArrayList<>();
                ArrayList<String> supportLine = LanguageUtils.getSupportLanguages();
                // The lan value is a "/"-separated list; for example "en_US/xx_YY/zh_CN" keeps
                // en_US and zh_CN if both are supported, in the order given, and drops the rest.
                String[] lans = lan.split("/");
                VLog.d("MultiLan", "语言列表 list = " + supportLine +
                        "，配置中的 lan = " + lan);
                for (String language : lans) {
                    if (supportLine.contains(language)) {
                        lanList.add(language);
                    }
                }

                // If no listed language is supported, the mode keeps the default languageList it
                // was built with.
                if (!lanList.isEmpty()) {
                    appMode.languageList = lanList.toArray(new String[lanList.size()]);
                }
            } else {
                // 使用默认语言时不初始化定制功能配置
                return;
            }
        } catch (IOException e) {
           // The error is only logged; init does not rethrow, so callers cannot tell the config
           // asset failed to load.
           VLog.e(TAG, e.toString());
        } finally {
           IoUtils.closeSilently(inputStream);
        }
        //初始化定制功能配置
        FunctionUtils.initFunction(COUSTOM_FUNCTION_PATH, context);
    }

    /**
     * 根据时区判断是否在国内
     *
     * @return boolean
     */
    private static boolean checkInChinaByTimezone() {
        boolean isInChina = false;
        // Both the Chinese display name and the zone ID come from the device's default time zone
        // at the moment of the call.
        String displayName = TimeZone.getDefault().getDisplayName(Locale.SIMPLIFIED_CHINESE);
        String id = TimeZone.getDefault().getID();
        VLog.e(TAG, displayName + " " + id);
        // Hong Kong, Macau and Taipei can share this display name, so their IDs are excluded one
        // by one to count them as abroad.
        if ("中国标准时间".equals(displayName)) {
            if ("Hongkong".equals(id) || "Asia/Hong_Kong".equals(id) || "Asia/Macao".equals(id)
                    || "Asia/Macau".equals(id) || "Asia/Taipei".equals(id)) {
                return false;
            } else {
                return true;
            }
        } else {

            // For a different display name, mainland zone IDs still count as China; for example
            // "Asia/Shanghai" returns true and "Europe/Paris" reaches the false result below.
            if ("Asia/Chongqing".equals(id) || "Asia/Chungking".equals(id) || "Asia/Harbin".equals(id)
                    || "Asia/Kashgar".equals(id) || "Asia/Shanghai".equals(id) || "Asia/Urumqi".equals(id)
                    || "PRC".equals(id) || "CTT".equals(id)) {
                return true;
            }
            // 北京相关的时区ID也认为是在中国
            if ("Asia/BeiJing".equals(id) || "Asia/Beijing".equals(id) || "Asia/Bei_Jing".equals(id) || "Asia/Bei_jing".equals(id)
                    || "BeiJing".equals(id) || "Beijing".equals(id) || "Bei_Jing".equals(id) || "Bei_jing".equals(id)) {
                return true;
            }
        }
        // Reached only when no ID matched, and isInChina is never changed, so this always returns
        // false.
        return isInChina;
    }

    /**
     * True only for a domestic phone whose app language is Simplified Chinese; either an abroad
     * flag or another language gives false.
     */
    public static boolean isChinese() {
        return !IS_ABROAD_PHONE && LanguageUtils.isAppLanSimplifiedChinese();
    }

    public static boolean isSupportShareBeltetixSquare() {
        // Modes listed in support_share_beltetix_square always get the feature. Other modes get it
        // unless the function config marks it unsupported, so absence from the config means
        // supported.
        for (APP_MODE mode : support_share_beltetix_square)
            if (appMode == mode)
                return true;
        return !FunctionUtils.isNotSupprotFunction("app", "function_share_beltetix");
    }
    /**
     * Same rule as the other share checks: modes in support_share_tencent_mm always pass, and any
     * other mode passes unless the config marks function_share_wechat unsupported.
     */
    public static boolean isSupportShareTencentMm() {
        for (APP_MODE mode : support_share_tencent_mm)
            if (appMode == mode)
                return true;
        return !FunctionUtils.isNotSupprotFunction("app", "function_share_wechat");
    }
    public static boolean isSupportShareSinaWeibo() {
        for (APP_MODE mode : support_share_sina_weibo)
            if (appMode == mode)
                return true;
        return !FunctionUtils.isNotSupprotFunction("app", "function_share_weibo");
    }

    /**
     * Reads the same function_scan_album key as isSupportScanMobileVideo, so for modes outside
     * both lists the two answers always match.
     */
    public static boolean isSupportScanMobileImg() {
        for (APP_MODE mode : support_scan_mobile_img)
            if (appMode == mode)
                return true;
        return !FunctionUtils.isNotSupprotFunction("app", "function_scan_album");
    }

    /**
     * Has no per-mode list, so only the function config can turn user binding off.
     */
    public static boolean isSupportUserBind() {
        return !FunctionUtils.isNotSupprotFunction("app", "function_user_bind");
    }

    /**
     * Modes in support_update_show_dlg always show the dialog; others show it unless
     * function_display_update_dialog is marked unsupported.
     */
    public static boolean isSupportUpdateShowDlg() {
        for (APP_MODE mode : support_update_show_dlg)
            if (appMode == mode)
                return true;
        return !FunctionUtils.isNotSupprotFunction("app", "function_display_update_dialog");
    }

    public static boolean isSupportAllDeviceInfo() {
        for (APP_MODE mode : support_all_deviceinfo)
            if (appMode == mode)
                return true;
        return !FunctionUtils.isNotSupprotFunction("app", "function_dev_all_msg");
    }

    public static boolean isSupportLaunchNoProgress() {
        for (APP_MODE mode : support_launch_no_progress)
            if (appMode == mode)
                return true;
        return !FunctionUtils.isNotSupprotFunction("app", "function_not_display_seekbar");
    }

    public static boolean isSupportDeviceBgImg() {
        for (APP_MODE mode : support_device_bg_img)
            if (appMode == mode)
                return true;
        return !FunctionUtils.isNotSupprotFunction("app",
                "function_change_background");
    }
    
    public static boolean isAutoDownload = true;
    public static boolean isPlaybackUseProxy = false;
    public static final int NATIVE_PLAY_UNKNOW = -1;
    public static final int NATIVE_PLAY_UNSUPPORT = 0;
    public static final int NATIVE_PLAY_SUPPORT = 1;
    /**
     * Tri-state: NATIVE_PLAY_UNKNOW until some caller stores NATIVE_PLAY_SUPPORT or
     * NATIVE_PLAY_UNSUPPORT.
     */
    public static int isSupportNativePlay = NATIVE_PLAY_UNKNOW;
    public static int vodSupportSdkType = VOD_QINIU_SDK;  //默认为支持七牛VOD sdk
    public static final boolean TEST = false;
    public static boolean isCarVersion() {
        return appMode == APP_MODE.BelteTix_Car;
    }
    public static boolean isFanttikVersion() {
        return appMode == APP_MODE.Custom_Fanttik;
    }
    public static boolean isRoadEyesVersion() {
        return appMode == APP_MODE.Custom_roadeyes;
    }
    public static boolean isVolvoVersion() {
        return appMode == APP_MODE.Custom_volvo;
    }
    /**
     * Only the Youmera constant returns true; Autoculus, which shares its pcode, does not.
     */
    public static boolean isYoumeraCustom() {
        switch (GlobalConfig.appMode) {
            case Youmera:
                return true;
            default:
                return false;
        }
    }
    /**
     * Only the gazer and trendvision modes count as custom here.
     */
    public static boolean isCustomVersion() {

        return appMode == APP_MODE.Custom_gazer
                || appMode == APP_MODE.Custom_trendvision;
    }

    public static boolean isBeltetixCustom() {
        return true;
    }

    public static boolean isPortraitScreen() {
        return false;
    }

    /**
     * Compares with LENGTH_ENGLISH; a stored value that is neither constant makes both this and
     * isUseMetricUnit false.
     */
    public static boolean isUseEnglishUnit() {
        return lengthUnit == LENGTH_ENGLISH;
    }

    public static boolean isUseMetricUnit() {
        return lengthUnit == LENGTH_METRIC;
    }

    /**
     * Stores the value unchecked, so callers should pass LENGTH_METRIC or LENGTH_ENGLISH.
     */
    public static void setLengthMetric(int lengthUnit) {
        GlobalConfig.lengthUnit = lengthUnit;
    }

    public static int getLengthMetric() {
        return lengthUnit;
    }

    /**
     * Bank cards follow isChinese, so a domestic phone running the app in another language gets
     * false.
     */
    public static boolean isSupportBankcard() {
        return isChinese();
    }

    /**
     * The car mode is refused before the config is asked; every other mode depends on the config.
     */
    public static boolean isSupportVideoCrop() {
        if (appMode == APP_MODE.BelteTix_Car)
            return false;
        // Unlike the mode-list checks above, this asks isSupprotFunction, so the feature is on
        // only when the function config affirms it.
        return FunctionUtils.isSupprotFunction("app", "function_video_crop");
    }

    public static boolean isSupportInsuranceLink() {
        return FunctionUtils.isSupprotFunction("app", "function_insurance_link");
    }

    public static boolean isSupportStore() {
        return FunctionUtils.isSupprotFunction("app", "function_market");
    }

    public static boolean isSupportMotorScore() {
        return FunctionUtils.isSupprotFunction("app", "function_integral");
    }

    public static boolean isSupportThirdAuth() {
        return FunctionUtils.isSupprotFunction("app", "function_third_login");
    }

    /**
     * Network auto-reset is on for every mode except BelteTix_Car.
     */
    public static boolean isSuportAutoResetNetwork() {
        switch (GlobalConfig.appMode) {
            case BelteTix_Car:
                return false;
            default:
                return true;
        }
    }

    /**
     * Simply the inverse of IS_GOOGLE_MAP as left by init.
     */
    public static boolean isUseChinaMadeMap() {
        return !IS_GOOGLE_MAP;
    }

    public static boolean isSupportUMeng() {
        return FunctionUtils.isSupprotFunction("app", "function_collect_log");
    }

    public static boolean isSupportExposure() {
        return FunctionUtils.isSupprotFunction("app", "function_report");
    }

    public static boolean isSupportHelp() {
        return FunctionUtils.isSupprotFunction("app", "function_help");
    }
    public static boolean isSupportTrackShare() {
        return FunctionUtils.isSupprotFunction("app", "function_track_share");
    }

    /**
     * Each constant carries a pcode, an update model name, a default language list and the SSID
     * prefixes it accepts. The fields are mutable and the constants are shared, so changes made by
     * GlobalConfig.init apply everywhere for the rest of the process.
     */
    public enum APP_MODE {
        /**
         * Receives the ALL_KNOW_WIFI_HEAD array that exists when the enum loads, not the field, so
         * a later reassignment of that field does not reach this constant.
         */
        BelteTix("0x1002", "camera_app_android", new String[]{"zh_CN"}, null, ALL_KNOW_WIFI_HEAD),
        BelteTix_Car("camera_app_android_car", new String[]{"zh_CN"}, null, ALL_KNOW_WIFI_HEAD),
        Youmera("0x1004", "camera_app_android_youmera",  new String[]{"en_US"}, null, ALL_KNOW_WIFI_HEAD),
        Autoculus("0x1004", "camera_app_android_autoculus",  new String[]{"en_US"}, null, ALL_KNOW_WIFI_HEAD),
        Custom_DOD("camera_app_android_dod",  new String[]{"en_US"}, null, new String[]{"*"}),
        Custom_eroad("camera_app_android_eroad",  new String[]{"en_US"}, null, new String[]{"vyou_", "lifeng_"}),
        Custom_NE("camera_app_android_nine_eagles",  new String[]{"zh_CN"}, null, new String[]{"ne_", "fpv_"}),
        Custom_kupai("camera_app_android_kupai",  new String[]{"zh_CN"}, null, new String[]{"skyworth_"}),
        Custom_philips("camera_app_android_philips",  new String[]{"zh_CN"}, null, new String[]{"philips_"}),
        Custom_roadeyes("camera_app_android_roadeyes",  new String[]{"en_US"}, null, new String[]{"roadeyes_","vyou_"}),
        Custom_volvo("camera_app_android_volvo",  new String[]{"zh_CN"}, null, new String[]{"volvo_"}),
        Custom_gazer("camera_app_android_gazer",  new String[]{"ru_RU"}, null, new String[]{"vyou_", "wi-fi_"}),
        Custom_Fanttik("0x2009", "camera_app_android_fanttik",  new String[]{"en_US"}, null, new String[]{"wifi_fanttik_"}),
        Custom_trendvision("camera_app_android_trendvision",  new String[]{"ru_RU"}, null, new String[]{"vyou_", "wi-fi_","wifi_"});


        /**
         * Modes built with the four-argument constructor get the empty string; init may overwrite
         * it, as it does for the overseas BelteTix types.
         */
        public String pcode;
        /**
         * Replaced by init with the supported subset of the configured lan list, when that subset
         * is not empty.
         */
        public String[] languageList;
        public String[] wifiHeads;
        /**
         * Base name without the beta suffix; read through getUpdateModel or getUpdateModelNoBeta
         * and written by the two static helpers below.
         */
        private String updateModel;

        /* 默认pcode为"" */
        APP_MODE(String um, String[] defaultlan, Locale defaulLocale, String[] wifiHeads) {
            // Delegates with an empty pcode, so these constants differ from the five-argument ones
            // only in pcode.
            this("", um, defaultlan,defaulLocale, wifiHeads);
        }

        /**
         * Writes the field directly, while applyUpdateModel goes through setUpdateModel; both end
         * in the same assignment.
         */
        static void assignUpdateModel(APP_MODE appMode, String modetype) {
            appMode.updateModel = modetype;
        }
        static void applyUpdateModel(APP_MODE appMode, String modetype) {
            appMode.setUpdateModel(modetype);
        }
        private void setUpdateModel(String updateModel) {
            this.updateModel = updateModel;
        }

        /**
         * Runs while the enum class loads, so a null or empty defaultlan pulls LanguageUtils' list
         * at that moment; every constant shown passes one language, so that fallback never runs
         * for them.
         */
        APP_MODE(String pcode, String updateModel, String[] defaultlan, Locale defaulLocale, String[] wifiHeads) {
            this.pcode = pcode;
            this.updateModel = updateModel;
            if (defaultlan == null || defaultlan.length == 0) {
                ArrayList<String> supportLine = LanguageUtils.getSupportLanguages();
                this.languageList = supportLine.toArray(new String[supportLine.size()]);
            } else {
                this.languageList = defaultlan;
            }
            this.wifiHeads = wifiHeads;
        }

        /**
         * Adds "_beta" when IS_BETA_VER is set; for example "camera_app_android_volvo" becomes
         * "camera_app_android_volvo_beta".
         */
        public String getUpdateModel() {
            if (IS_BETA_VER) {
                return updateModel + "_beta";
            }
            return updateModel;
        }
        /**
         * Used by init to build derived names such as "_overseas" from the base, so the beta
         * suffix is never doubled into the stored value.
         */
        public String getUpdateModelNoBeta() {
            return updateModel;
        }
    }

    /**
     * Always false for every mode.
     */
    public static boolean isDeviceListFirst(){
        return false;
    }
    
    public static boolean isSupportNewGuide() {
        for (APP_MODE mode : support_new_guide) {
            if (mode == appMode) {
                return true;
            }
        }
        // BelteTix always shows the new guide. Other modes show it unless the function config marks
        // it unsupported.
        return !FunctionUtils.isNotSupprotFunction("app", "function_new_guide");
    }
    
    public static boolean isSupportUpdate() {
        return FunctionUtils.isSupprotFunction("app", "function_update");
    }

    /**
     * BelteTix and roadeyes always pass; other modes pass unless function_scan_album is marked
     * unsupported.
     */
    public static boolean isSupportScanMobileVideo() {
        for (APP_MODE mode : support_scan_mobile_video) {
            if (appMode == mode) {
                return true;
            }
        }
        return !FunctionUtils.isNotSupprotFunction("app", "function_scan_album");
    }

    /**
     * Like isSupportUserBind, this has no mode list and is on unless the config opts out.
     */
    public static boolean isSupportVideoRecord() {
        return !FunctionUtils.isNotSupprotFunction("app", "function_video_record");
    }

    /**
     * These arrays are public, static and not final, so reassigning one changes the matching
     * isSupport* answer for every mode.
     */
    public static APP_MODE[] support_new_guide = {
            APP_MODE.BelteTix
    };

    public static APP_MODE[] support_scan_mobile_video = {
            APP_MODE.BelteTix, APP_MODE.Custom_roadeyes
    };

    public static APP_MODE[] support_scan_mobile_img = {
            APP_MODE.BelteTix, APP_MODE.Custom_roadeyes
    };

    public static APP_MODE[] support_share_sina_weibo = {
            APP_MODE.BelteTix, APP_MODE.Custom_roadeyes, APP_MODE.Custom_volvo
    };

    public static APP_MODE[] support_share_tencent_mm = {
            APP_MODE.BelteTix, APP_MODE.Custom_roadeyes, APP_MODE.Custom_volvo
    };

    public static APP_MODE[] support_share_beltetix_square = {
            APP_MODE.BelteTix, APP_MODE.Custom_roadeyes
    };

    /**
     * Only roadeyes hides the version without asking the function config.
     */
    public static APP_MODE[] support_app_no_version = {
            APP_MODE.Custom_roadeyes
    };

    public static APP_MODE[] support_update_show_dlg = {
            APP_MODE.BelteTix, APP_MODE.Custom_volvo, APP_MODE.BelteTix_Car
    };

    public static APP_MODE[] support_device_bg_img = {
            APP_MODE.BelteTix, APP_MODE.Custom_roadeyes, APP_MODE.BelteTix_Car
    };

    public static APP_MODE[] support_launch_no_progress = {
            APP_MODE.BelteTix, APP_MODE.Custom_roadeyes, APP_MODE.Custom_volvo, APP_MODE.BelteTix_Car
    };

    public static APP_MODE[] support_all_deviceinfo = {
            APP_MODE.BelteTix, APP_MODE.Custom_roadeyes, APP_MODE.BelteTix_Car
    };
    
    /**
     * Modes in support_app_no_version always hide the version; others hide it unless
     * function_not_display_version is marked unsupported.
     */
    public static boolean isSupportAppNoVersion() {
        for (APP_MODE mode : support_app_no_version) {
            if (appMode == mode) {
                return true;
            }
        }
        return !FunctionUtils.isNotSupprotFunction("app", "function_not_display_version");
    }

    /**
     * Either an abroad server choice from ServerApiPre or the Youmera mode is enough to offer a
     * choice of length units.
     */
    public static boolean isSupportMulticLengthUnit() {
        return ServerApiPre.isOnAbroad() || isYoumeraCustom();
    }

    /**
     * Opt-in: push messages stay off unless the function config affirms function_msg_push.
     */
    public static boolean isSupportMsgPush() {
        return FunctionUtils.isSupprotFunction("app", "function_msg_push");
    }

    public static boolean isSupportBeltetixCommunity() {
        return FunctionUtils.isSupprotFunction("app", "function_support_onroad");
    }

    public static boolean isSupportUBK() {
        // All three must hold: a domestic phone, BelteTix mode, and the feature marked as supported
        // in the function config.
        return !IS_ABROAD_PHONE && (appMode == APP_MODE.BelteTix) && FunctionUtils.isSupprotFunction("app", "function_ubk");
    }

    /**
     * Opt-in like the other isSupprotFunction checks; the translate variant below is a separate
     * key, so either can be on without the other.
     */
    public static boolean isSupportBeatuify() {
        return FunctionUtils.isSupprotFunction("app", "function_beautify");
    }

    public static boolean isSupportBeatuifyTranslate() {
        return FunctionUtils.isSupprotFunction("app", "function_beautify_translate");
    }
}
