/*
 * Stores the app's settings in one private SharedPreferences file named after the package. init
 * opens the file once and must run before any other method touches the static params field. Most
 * keys end in a type suffix such as _tagboolean or _tagint. getParam and putParam use that suffix
 * to pick the matching typed call, while the putParamX and getParamX helpers append the suffix
 * themselves. Some keys are String.format templates, and the device helpers build per-device keys
 * from a MAC address. Every write goes through apply(), which updates memory at once and writes to
 * disk later.
 */
package com.bririrex.app.sdk.sharedata;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.hjq.permissions.XXPermissions;
import com.bririrex.app.sdk.AppLib;

import java.util.Set;

/**
 * 存储App用到的手机内部的SharedPreferences参数
 */
public class VParams {

    /**
     * The _tagstring suffix makes getParam and putParam treat this entry as a String. The same
     * endsWith rule decides the stored type of every full key constant in this class.
     */
    public static final String KEY_DDP_AD = "ddp_advertising_tagstring";

    /**
     * Read it with a Boolean default such as Boolean.FALSE. getParam casts the default to the type
     * the suffix names, so a default of any other type throws ClassCastException.
     */
    public static final String KEY_EMOTION_RATING_SHOWN = "emotion_rating_dialog_shown_tagboolean";

    /**
     * Both keys end in _taglong, so getParam needs a Long default. Pass 0L, not 0: a boxed Integer
     * fails the (Long) cast.
     */
    public static final String AD_DDP_FREQUENCY = "ad_frequency_taglong";
    public static final String AD_DDP_SHOW_DATE = "ad_ddp_show_date_taglong";


    /**
     * 已经显示过该key的引导
     */
    public final static String ALREADY_SHOW_GUIDE = "%s_tagboolean";

    /**
     * 相机， 摄像机 引导
     */
    public final static String REFERENCE_LINE_GUIDE = "%s_tagint";

    /**
     * 仅测试用，是否为4G内测服
     */
    public final static String KEY_SERVER_4G_INNER_TEST = "server_4g_inner_test_tagboolean";
    /**
     * 手机终端 唯一id
     */
    public final static String ANDROID_ID = "android_id_tagstring";
    /**
     * 推送 id
     */
    public final static String APP_PUSH_ID = "new2_app_push_id_tagstring";

    /**
     * 是否已经绑定app上推送id
     */
    public final static String APP_PUSH_IS_BIND = "app_push_is_bind_tagboolean";

    /**
     * 保存已绑定的推送别名
     */
    public final static String APP_PUSH_BIND_ALIAS = "app_push_bind_alias_tagstring";
    /**
     * 是否已经绑定App用户ID的推送别名
     */
    public final static String APP_PUSH_IS_BIND_VYCOUNT = "app_push_is_bind_vy_tagboolean";
    /**
     * 当前时间格式
     */
    public static final String TIME_FORMAT_CURRENT = "time_format_current_tagstring";
    /**
     * app当前最后显示消息的id
     */
    public final static String MSG_ID = "msg_id_tagint";
    /**
     * 单位
     */
    public final static String LENGTH_UNIT = "length_unit_tagint";

    /**
     * 是否为HiCar模式
     */
    public final static String IS_HICARMODE = "is_hicarmode_tagboolean";

    /**
     * A full key like this already carries its suffix, so use it with getParam and putParam.
     * putParamString and getParamString would append a second _tagstring and address a different
     * entry.
     */
    public final static String SERVICE_PI_STORE_VERSION = "service_pi_store_version_tagstring";

    public final static String SYSTEM_VERSION = "system_version_tagstring";

    /**
     * app当前的流量
     */
    public final static String APP_CURRENT_FLOW = "app_current_flow_taglong";
    /**
     * app当前最后提醒的流量
     */
    public final static String APP_CURRENT_LAST_REMIND_FLOW = "app_last_remind_flow_taglong";
    /**
     * app是否打开了流控
     */
    public final static String APP_FLOW_CONTROL_LEVEL = "app_is_flow_control_level_tagboolean";
    /**
     * app第一次运行了
     */
    public final static String APP_FIRST_RUN = "app_first_run_tagboolean";

    public static final String APP_FIRST_CONNECT_ANDROID10_WIFI_VIVO_OPPO = "app_first_connect_android10_wifi_vivo_oppo_tagboolean";

    public static final String APP_FIRST_INTO_TRACEDETAILACTIVITY = "app_first_into_tracedetailactivity_tagboolean";

    /**
     * app测试版选项开关
     */
    public final static String APP_BETA_MODE = "app_beta_mode_tagboolean";
    /**
     * app调试模式开关
     */
    public final static String APP_DEBUG_MODE = "app_debug_mode_tagboolean";
    /**
     * app第一次使用播放器详情视图
     */
    public final static String APP_FIRST_USE_PLAYER_DETAIL_VIEW = "app_first_use_player_detail_view_tagboolean";
    /**
     * app第一次安装运行的时间
     */
    public final static String APP_FIRST_INSTALL_AND_RUN = "app_first_install_and_run_tagstring";
    /**
     * app最后一次运行的时间（long）
     */
    public final static String APP_LAST_RUNNING_TIME = "app_last_running_time_taglong";
    /**
     * app最后一次定位缓存
     */
    public final static String APP_LAST_LOCATION = "app_last_location_tagstring";

    /**
     * app推送默认围栏1注册开关
     */
    public final static String APP_DFT_FENCE_1 = "app_dft_fence_1_tagboolean";
    /**
     * app推送默认围栏2注册开关
     */
    public final static String APP_DFT_FENCE_2 = "app_dft_fence_2_tagboolean";
    /**
     * app是否请求过权限
     */
    public final static String APP_LAUNCH_PERMISSION_REQUEST = "app_launch_permission_request_tagboolean";
    /**
     * wlan+的连接SSID和密码
     */
    public final static String AMAP_BIND_SSID = "amap_bind_ssid_tagstring";
    /**
     * Stored as a plain String entry beside the matching SSID key. Removing one of the pair leaves
     * the other in place.
     */
    public final static String AMAP_BIND_PWD = "amap_bind_pwd_tagstring";
    /**
     * iov的连接SSID和密码
     */
    public final static String IOV_BIND_SSID = "iov_bind_ssid_tagstring";
    public final static String IOV_BIND_PWD = "iov_bind_pwd_tagstring";

    /**
     * 设备是否已请求重置SSID和密码
     */
    public final static String APP_RESET_SSID_PASSWORD = "app_reset_ssid_password%s_tagboolean";

    /**
     * 设备当前保存的蓝牙版本
     */
    public final static String BLE_VERSION = "ble_version_tagstring";
    /**
     * 是否显示切换提示
     */
    public static final String APP_SHOW_SWITCH_TIP = "app_show_switch_tip_tagboolean";
    /**
     * 隐私政策是否允许
     */
    public static final String APP_PRIVACY_POLICY_IS_AGREE = "app_privacy_policy_is_agree_tagboolean";
    /**
     * 隐私政策版本号，用于判断是否允许，大于 0 时，被允许
     */
    public static final String APP_PRIVACY_POLICY_VERSION = "app_privacy_policy_version_tagint";
    /**
     * 是否允许修改系统级权限
     */
    public static final String IS_ALLOW_SYSTEM_SETTING = "is_allow_system_setting_tagboolean";
    /**
     * 设置的账户名保存
     */
    public static final String LAST_LOGIN_USER_LOGIN_NAME = "last_login_user_login_name_tagstring";

    /**
     * 全屏适配开关
     */
    public static final String APP_FULL_SCREEN_ADATER = "app_full_screen_adater_tagboolean";

    /**
     * An int entry, so getParam must be given an Integer default such as 0.
     */
    public final static String SR_STYLE = "sr_style_tagint";

    public final static String SR_STYLE_CLICK = "sr_style_click_flag_tagboolean";

    public static final String SR3_STYLE_TIPS = "sr3_style_tips_tagboolean";

    public final static String FLOAT_BALL_INTRO_PLAYED = "float_ball_intro_played_tagboolean";

    public final static String USER_FLOATINGBALL_ENABLE = "user_floatingball_enable_tagboolean";

    public final static String USER_HANDLE_OSD = "userATTENTION_LATEST_MSG_handle_osd_tagboolean";

    public final static String CLOUD_ALBUM_CLICK_FALG = "cloud_album_click_flag_tagboolean";

    public final static String VIDEO_MUSIC_CLICK = "video_music_click_flag_tagboolean";

    public static final String CAR_BRAND_MD5 = "car_brand_file_md5_tagstring";

    public final static String IS_VIOLATION_OFFLINE = "is_violation_offline_tagboolean";

    public final static String NON_TOAST_CANCEL_DOWNLOAD = "non_toast_cancel_download_tagboolean";

    /**
     * Despite the name, the suffix is _tagstring, so this value is stored and read as a String,
     * not a boolean.
     */
    public final static String IS_SHOW_AGENT_FLOATINGBALL = "show_agent_tagstring";

    public final static String APP_IS_QUERY_CAR_INFO = "app_is_query_car_info_tagboolean";

    public final static String ALBUM_ENTRANCE_GUIDE = "album_entrance_guide_tagboolean";

    /**
     * These five keys have no type suffix. Passed straight to getParam they return only the
     * default, and putParam writes nothing. getDeviceBooleanParams or getDeviceIntParams turn them
     * into per-device keys by adding _<mac> and a suffix.
     */
    public final static String DEVICE_DOWN_STOP_REC = "device_down_stop_rec";
    public final static String DEVICE_LOCAL_NET_STOP_REC = "device_local_net_stop_rec";
    public final static String DEVICE_PLAYBACK_STOP_REC = "device_playback_stop_rec";
    public final static String DEVICE_LOCAL_NET_STOP_REC_NEVER_REMIND = "device_local_net_stop_rec_never_remind";
    public final static String DEVICE_HAS_NEW_URGENT = "device_has_new_urgent";

    /**
     * A separate entry from DEVICE_HAS_NEW_URGENT. This one has a suffix, so getParam and putParam
     * can use it directly.
     */
    public static final String HAS_NEW_URGENT = "has_new_urgent_tagboolean";

    public final static String KEY_DEV_MODEL = "dev_model_tagstring";
    public static final String HAS_4G_DEVICE_AUTHORIZED = "has_4g_device_authorized_tagboolean";

    /**
     * 后台配置下载的推广有礼海报配置信息
     */
    public final static String WARE_ACTIVITY_DIALOG = "ware_activity_dialog_tagstring";


    public static final String TRACK_LAST_TIME = "track_last_time_tagstring";
    public static final String TRACK_SPLIT_TIME = "track_split_time_tagint";
    public static final String TRACK_TOTAL_INFO = "track_total_info_tagstring";

    /**
     * 维修 避免多次提示数据
     */
    public static final String REPAIR_IS_INTO_INPUT_ADDRESS = "repair_is_into_input_address%s_tagboolean";
    public static final String REPAIR_SHOW_LOCATION_DIALOG = "repair_show_location_dialog_tagboolean";
    public static final String REPAIR_SHOW_ILLEGAL_DIALOG = "repair_show_illegal_dialog_tagboolean";

    /**
     * A _tagset entry is read with getStringSet. The platform requires that the returned Set is
     * not modified in place; build a new Set and put it back instead.
     */
    public static final String EXTEND_WARRANTY_ORDER_ID = "extend_warranty_order_id_tagset";
    /**
     * It shares the track_total_info prefix with TRACK_TOTAL_INFO, but the suffix differs (_tagset
     * against _tagstring). So it is a separate entry that holds a Set<String>.
     */
    public static final String TRACK_GRADE_BASEINFO = "track_total_info_tagset";
    /**
     * 设备关联
     */
    public static final String ASSOCIATED_DEVICE_MIAN = "associated_device_main_tagset";
    public static final String ASSOCIATED_DEVICE_FRONT = "associated_device_front_tagset";

    /**
     * 设备安装指引
     */
    public static final String DEVICE_INSTALL_GUIDELINE = "device_install_guideline%s_tagboolean";
    /**
     * Template keys put %s before the suffix, so String.format(DEVICE_INSTALL_FRONT_GUIDELINE, x)
     * still ends in _tagboolean and works with getParam. Using the unformatted template stores
     * everything under one key containing a literal %s.
     */
    public static final String DEVICE_INSTALL_FRONT_GUIDELINE = "device_install_front_guideline%s_tagboolean";
    public static final String DEVICE_INSTALL_REAR_GUIDELINE = "device_install_rear_guideline%s_tagboolean";
    /**
     * A long entry. Reads need a Long default, for example -1L.
     */
    public static final String ROADEYES_USER_GUIDE_DOWNLAD_ID = "roadeyes_user_guide_downlad_id_taglong";

    /**
     * AI服务用户协议是否已同意
     */
    public static final String AI_SERVICE_IS_AGREED = "ai_service_is_agreed_tagboolean";

    /**
     * A template like the guideline keys above. Format it before each read or write, using the
     * same argument both times.
     */
    public static final String TRY_SYSTEM_WIFI_CONNECT_DEVICE = "try_system_wifi_connect_device%s_tagboolean";

    public final static String APP_HARD_DECODE_SUPPORT = "app_hard_decode_support_tagstring";

    /**
     * wlan+ 关闭弹框
     */
    public final static String WLAN_PLUS_CLOSE_DIALOG = "wlan_plus_close_dialog_tagboolean";


    /**
     * 提示展示标记
     */
    public final static String TIPS_SHOW_CAMERASFRAGMENT = "camerasfragment_tagboolean";

    /**
     * 设备安装指引关闭标记
     */
    public final static String DEVICE_INSTALL_GUIDELINE_CLOSE = "device_guideline_close%s_tagboolean";
    /**
     * 提示展示标记
     */
    public final static String TIPS_SHOW_LIVEPLAYERACTIVITY_LANDSCAPE = "land_liveplayeractivity_tagboolean";
    public final static String TIPS_SHOW_LIVEPLAYERACTIVITY_PORTRAIT = "port_liveplayeractivity_tagboolean";


    /**
     * 视频剪辑界面提示标记
     */
    public final static String TIPS_SHOW_VIDEOCROPACTIVITY = "videocropactivity_tagboolean";

    /**
     * Formatted per argument, so each distinct value gets its own _tagboolean flag.
     */
    public final static String FIRST_REMOTE_PLAYBACK_TIPS_QUALITY = "first_remote_playback_tips_quality%s_tagboolean";
    public final static String FIRST_REMOTE_LIVE_TIPS_QUALITY = "first_remote_live_tips_quality%s_tagboolean";

    /**
     * 区域化的 APN 配置
     */
    public final static String COUNTRY_APN = "server_country_apnconfig_tagstring";

    /**
     * 是否已提示过GPS
     */
    public static final String YOUMERA_ALREADY_HINT_GPS = "youmera_first_hint_gps_tagboolean";

    /**
     * HiCar 添加设备引导
     */
    public static final String HICAR_ADD_DEVICE_GUIDE = "hicar_add_device_guide%s_tagboolean";

    /**
     * 产品包解压失败
     */
    public static final String PRODUCT_UNTAR_FAIL = "product_untar_fail_tagboolean";

    public static final String LAST_CDN_INFOS = "last_cdn_info_tagstring";

    public static final String DEVICE_HTTP_SERVER_CACHE = "device_http_server_cache_tagstring";

    /**
     * These _NO_REMIND keys end in _tagboolean and work with getParam directly. The
     * DEVICE_NEVER_SHOW_ keys below have no suffix and serve only as bases for the device key
     * builders.
     */
    public static final String DEVICE_WIFI_ANDROID_AUTO_NO_REMIND = "device_wifi_android_auto_no_remind_tagboolean";
    public static final String DEVICE_WIFI_EXTERNAL_NO_REMIND = "device_wifi_external_no_remind_tagboolean";
    public static final String DEVICE_WIFI_LEGACY_NO_REMIND = "device_wifi_legacy_no_remind_tagboolean";
    public static final String DEVICE_NEVER_SHOW_PAUSE_RECORD = "device_pause_record";
    public static final String DEVICE_NEVER_SHOW_DISCONNECT = "device_never_show_disconnect";
    public static final String DEVICE_NEVER_SHOW_CHANGE_PWD = "device_never_show_change_pwd";
    public static final String DEVICE_NEVER_SHOW_CHANGE_TEST_4G = "device_never_show_change_test_4g";
    public static final String DEVICE_NEVER_SHOW_AI_RADAR_SENSITIVITY = "device_never_show_ai_radar_sensitivity";
    public static final String DEVICE_NEVER_SHOW_AUTO_DOWN_SNAP = "device_never_show_auto_down_snap";
    public static final String DEVICE_NEVER_SHOW_AUTO_DOWN_URGENT = "device_never_show_auto_down_urgent";
    public static final String DEVICE_NEVER_SHOW_G_SENSOR = "device_never_show_g_sensor";
    public static final String DEVICE_NEVER_SHOW_LIVE_QUALITY_TIPS = "device_live_quality_tips";
    /**
     * The base that getDeviceVersionBooleanParams extends with the MAC, the version and
     * _tagboolean.
     */
    public static final String DEVICE_NEVER_SHOW_NEW_VERSION = "device_never_show_new_version";
    public static final String DEVICE_NEVER_SHOW_PANORAMA_SHARE_TIPS = "device_never_show_panorama_share_tips";
    /**
     * An int entry despite the boolean-sounding name, so read it with an Integer default.
     */
    public static final String NOT_DOWNLOAD_OFFLINE_MAP = "not_download_offline_map_tagint";
    public static final String ONROAD_NEARBY_LAST_PROVINCE = "onroad_nearby_last_province_tagint";
    public static final String ONROAD_NEARBY_LAST_MAP_STATUS = "onroad_nearby_last_map_status_tagstring";
    public static final String ONROAD_SHARE_LAST_TIME = "onroad_share_last_time_taglong";
    public static final String BLE_FM_VALUE = "ble_fm_value_tagstring";
    public static final String BOOT_TONE_RECORD = "boot_tone_record_taglong";

    /**
     * One boolean switch followed by several int values. Each entry's type comes from its own
     * suffix, not from the group it sits in.
     */
    public static final String SCREEN_FULL = "screen_full_tagboolean";
    public static final String SCREEN_FULL_MAGIN16_9 = "screen_full_magin16_9_tagint";
    public static final String SCREEN_FULL_MAGIN24_9 = "screen_full_magin24_9_tagint";
    public static final String SCREEN_FULL_MAGIN3_4 = "screen_full_magin3_4_tagint";
    public static final String SCREEN_FULL_MAGIN4_3 = "screen_full_magin4_3_tagint";
    public static final String SCREEN_WIDTH = "screen_width_tagint";

    /**
     * 是否支持低电压
     */
    public final static String IS_SUPPORT_LOW_POWER_VOLTAGE = "is_support_low_power_voltage_tagstring";

    public static final String PHONE_ID = "phone_id_tagstring";

    public static final String TRACK_RANK_DIALOG_SHOW_TIME = "track_rank_dialog_show_time_taglong";


    public static final String ADD_DEVICE_GUIDE = "add_device_guide_tagboolean";

    public static final String MEASURE_SPEED_RISK_INFO_FLAG = "measure_speed_risk_info_flag_tagboolean";
    public static final String MEASURE_SPEED_SUCCESS_FLAG = "measure_speed_success_flag_tagboolean";

    /**
     * Has no suffix, so getParam and putParam with this name alone do nothing useful. The name
     * needs a suffix added, for example by a typed helper or a device key builder.
     */
    public static final String AI_SENTRY_MODE_GUIDE_SHOWN = "ai_sentry_mode_guide_shown";
    public static final String AI_LEAVE_DETECT_GUIDE_SHOWN = "ai_leave_detect_guide_shown";


    /**
     * getParam and putParam test these suffixes with endsWith in this order. A key that matches
     * none falls through: getParam returns the default unchanged, and putParam applies an empty
     * edit.
     */
    private static final String DATA_BOOLEAN = "_tagboolean";
    private static final String DATA_INT = "_tagint";
    private static final String DATA_LONG = "_taglong";
    private static final String DATA_STRING = "_tagstring";
    private static final String DATA_FLOAT = "_tagfloat";
    private static final String DATA_SET = "_tagset";

    /**
     * Per-user templates that getLatestMsgKey fills with the current user's id or -1.
     */
    private static final String ATTENTION_LATEST_MSG_PRE = "attention_latest_msg_%s_tagstring";
    private static final String PRIVATE_LATEST_MSG_PRE = "private_latest_msg_%s_tagstring";
    public static final String COMMUNITY_AD_RECOMMEND = "community_ad_recommend_tagboolean";

    /**
     * 每日登陆提示弹框展示时间
     */
    public static final String DAILY_LOGIN_DLG_SHOW_TIME = "daily_login_dlg_show_time_taglong";

    /**
     * 是否需要展示启动引导
     */
    private static final String SHOW_SPLASH_GUIDE = "splash_guide_20231019_tagboolean";

    /**
     * 系统时区缓存
     */
    public static final String SYSTEM_TIMEZONE_CACHE = "system_timezone_cache_tagstring";

    /**
     * 地域策略配置缓存
     */
    public static final String REGION_POLICY_CACHE_JSON = "region_policy_cache_json_tagstring";

    /**
     * 地域策略缓存的国家代码
     */
    public static final String REGION_POLICY_CACHE_COUNTRY_CODE = "region_policy_cache_country_code_tagstring";

    /**
     * 记录状态栏通知权限引导弹框展示时间
     */
    private static final String SHOW_NOTIFICATION_TIMESTAMP = "show_notification_timestamp_taglong";

    /**
     * Shared by every method and null until init runs. A call made before init throws
     * NullPointerException.
     */
    private static SharedPreferences params;

    /**
     * Takes effect only on the first call. Later calls keep the file already opened, even if they
     * pass a different Context.
     */
    public static void init(Context context) {
        if (params == null) {
            String sharedPreferencesFile = context.getPackageName();
            params = context.getSharedPreferences(sharedPreferencesFile, Context.MODE_PRIVATE);
        }
    }

    /**
     * 自动处理不同的类型
     */
    public static Object getParam(String key, Object type) {
        // The default must be the boxed type the suffix names. getParam(MSG_ID, 0) calls getInt
        // with 0, while getParam(ONROAD_SHARE_LAST_TIME, 0) fails the (Long) cast. A null default
        // throws on unboxing in the boolean, int, long and float branches.
        if (key.endsWith(DATA_BOOLEAN)) {
            return params.getBoolean(key, (Boolean) type);
        } else if (key.endsWith(DATA_INT)) {
            return params.getInt(key, (Integer) type);
        } else if (key.endsWith(DATA_LONG)) {
            return params.getLong(key, (Long) type);
        } else if (key.endsWith(DATA_STRING)) {
            return params.getString(key, (String) type);
        } else if (key.endsWith(DATA_FLOAT)) {
            return params.getFloat(key, (Float) type);
        } else if (key.endsWith(DATA_SET)) {
            // An unchecked cast, so the default must be a Set<String> or null.
            return params.getStringSet(key, (Set<String>) type);
        }
        return type;
    }

    public static void putParam(String key, Object value) {
        // Uses a fresh editor for each call. The value's boxed type must match the suffix,
        // otherwise the cast throws before anything is written.
        SharedPreferences.Editor editor = params.edit();
        if (key.endsWith(DATA_BOOLEAN)) {
            editor.putBoolean(key, (Boolean) value);
        } else if (key.endsWith(DATA_INT)) {
            editor.putInt(key, (Integer) value);
        } else if (key.endsWith(DATA_LONG)) {
            editor.putLong(key, (Long) value);
        } else if (key.endsWith(DATA_STRING)) {
            editor.putString(key, (String) value);
        } else if (key.endsWith(DATA_FLOAT)) {
            editor.putFloat(key, (Float) value);
        } else if (key.endsWith(DATA_SET)) {
            editor.putStringSet(key, (Set<String>) value);
        }
        // Runs even when no branch matched, applying an edit that changes nothing.
        editor.apply();
    }

    /**
     * The typed helpers add the suffix themselves, so pass a bare name. For example,
     * putParamBoolean("x", true) writes x_tagboolean, which getParam("x_tagboolean",
     * Boolean.FALSE) then reads back.
     */
    public static void putParamBoolean(String key, boolean value) {
        params.edit().putBoolean(key + DATA_BOOLEAN, value).apply();
    }

    public static void putParamInt(String key, int value) {
        params.edit().putInt(key + DATA_INT, value).apply();
    }

    public static void putParamLong(String key, long value) {
        params.edit().putLong(key + DATA_LONG, value).apply();
    }

    public static void putParamString(String key, String value) {
        params.edit().putString(key + DATA_STRING, value).apply();
    }

    public static boolean getParamBoolean(String key, boolean type) {
        return params.getBoolean(key + DATA_BOOLEAN, type);
    }

    /**
     * Mirrors putParamInt: getParamInt("k", 0) reads k_tagint, so a read and a write must use the
     * same bare name.
     */
    public static int getParamInt(String key, int type) {
        return params.getInt(key + DATA_INT, type);
    }

    /**
     * The default is a boxed Long that is unboxed for getLong, so passing null throws
     * NullPointerException.
     */
    public static long getParamLong(String key, Long type) {
        return params.getLong(key + DATA_LONG, type);
    }

    public static String getParamString(String key, String type) {
        return params.getString(key + DATA_STRING, type);
    }

    /**
     * Returns the current user's key. For example, user id 42 gives
     * attention_latest_msg_42_tagstring. Read it with getParam and a String default.
     */
    public static String getAttentionLatestMsgKey() {
        return getLatestMsgKey(ATTENTION_LATEST_MSG_PRE);
    }

    /**
     * Falls back to -1 when there is no user manager or no user. All signed-out sessions then
     * share attention_latest_msg_-1_tagstring, or private_latest_msg_-1_tagstring for the private
     * variant.
     */
    private static String getLatestMsgKey(String pre) {
        if (AppLib.getInstance().userMgr != null && AppLib.getInstance().userMgr.getUser() != null) {
            return String.format(pre, AppLib.getInstance().userMgr.getUser().id);
        }
        return String.format(pre, -1);
    }

    public static String getPrivateLatestMsgKey() {
        return getLatestMsgKey(PRIVATE_LATEST_MSG_PRE);
    }

    /**
     * Needs the full stored name with its suffix included. Removing an entry written by a
     * putParamX helper means adding that helper's suffix here yourself.
     */
    public static void remove(String key) {
        SharedPreferences.Editor editor = params.edit();
        editor.remove(key);
        editor.apply();
    }

    /**
     * Agreement is judged from the stored version number, not from APP_PRIVACY_POLICY_IS_AGREE. If
     * the version was never set, the default 0 gives false; any stored version above 0 gives true.
     */
    public static boolean isAgreePrivacy() {
        int value = (Integer) VParams.getParam(VParams.APP_PRIVACY_POLICY_VERSION, 0);
        return value > 0;
    }


    /**
     * Builds a per-device key by stripping the colons from the MAC.
     * getDeviceBooleanParams("AA:BB:CC:DD:EE:FF", DEVICE_DOWN_STOP_REC) gives
     * device_down_stop_rec_AABBCCDDEEFF_tagboolean. A null bindMac throws NullPointerException.
     */
    public static String getDeviceBooleanParams(String bindMac, String key) {
        bindMac = bindMac.replace(":", "");
        return key + "_" + bindMac + DATA_BOOLEAN;
    }

    /**
     * Same rule with _tagint, so "AA:BB" and key k give k_AABB_tagint.
     */
    public static String getDeviceIntParams(String bindMac, String key) {
        bindMac = bindMac.replace(":", "");
        return key + "_" + bindMac + DATA_INT;
    }

    /**
     * Removes each listed key for one device, building each name exactly as the matching builder
     * did when it was stored. An empty key list removes nothing, and each removal applies its own
     * edit.
     */
    public static void removeDeviceBooleanParams(String bindMac, String... keys) {
        for (String key : keys) {
            remove(VParams.getDeviceBooleanParams(bindMac, key));
        }
    }

    public static void removeDeviceIntParams(String bindMac, String... keys) {
        for (String key : keys) {
            remove(VParams.getDeviceIntParams(bindMac, key));
        }
    }

    /**
     * Turns dots into underscores, so version 1.2.3 on AA:BB:CC:DD:EE:FF gives
     * device_never_show_new_version_AABBCCDDEEFF_1_2_3_tagboolean. That yields one flag per device
     * and version string.
     */
    public static String getDeviceVersionBooleanParams(String bindMac, String version) {
        bindMac = bindMac.replace(":", "");
        version = version.replace(".", "_");
        return VParams.DEVICE_NEVER_SHOW_NEW_VERSION + "_" + bindMac + "_" + version + DATA_BOOLEAN;
    }

    /**
     * Returns true until closeShowSplashGuide stores false. The default is a Boolean to match the
     * _tagboolean suffix.
     */
    public static boolean needShowSplashGuide() {
        return (Boolean) VParams.getParam(SHOW_SPLASH_GUIDE, Boolean.TRUE);
    }

    public static void closeShowSplashGuide() {
        VParams.putParam(SHOW_SPLASH_GUIDE, Boolean.FALSE);
    }

    /**
     * 是否需要展示状态栏通知权限引导弹框
     */
    public static boolean needShowNotificationRequest(Context ctx) {
        // Uses -1 when the prompt was never recorded. The distance from now is then a very large
        // day count, so the 7-day condition passes on first use.
        final long notificationTimestamp = (Long) VParams.getParam(
                SHOW_NOTIFICATION_TIMESTAMP, -1L);
        // Counts whole days, truncated. A gap of 6 days and 23 hours gives 6 and returns false;
        // exactly 7 days gives 7 and allows the prompt. abs() turns a stored time ahead of the
        // clock into a positive gap as well.
        long deltaDay = Math.abs(System.currentTimeMillis() - notificationTimestamp) / (24 * 3600 * 1000);
        // Before Android 13 (TIRAMISU), the app-level notification switch is checked. From 13 on,
        // the POST_NOTIFICATIONS runtime permission is checked through XXPermissions. In both
        // cases the 7-day condition must also hold.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            NotificationManager notificationManager = ctx.getSystemService(NotificationManager.class);
            return !notificationManager.areNotificationsEnabled()
                    && deltaDay >= 7;
        } else {
            return !XXPermissions.isGranted(ctx, "android.permission.POST_NOTIFICATIONS")
                    && deltaDay >= 7;
        }
    }

    /**
     * 设置状态栏通知权限引导弹框的展示时间
     */
    public static void setNotificationRequest(long timestamp) {
        // The long parameter autoboxes to Long, which matches the _taglong suffix and the (Long)
        // cast in needShowNotificationRequest. The value is compared with
        // System.currentTimeMillis(), so it must be epoch milliseconds.
        VParams.putParam(SHOW_NOTIFICATION_TIMESTAMP, timestamp);
    }
}
