/*
 * Carries out the "modify_app_config" task, which changes one app setting named by option_name in
 * a JSON params object and returns a JSON result string built by errorJson/successJson. execute
 * runs three steps in a fixed order: checkSupported rejects options the current build gates off,
 * checkSameValue returns SAME_VALUE when the requested value already matches current state, and a
 * per-option handler validates and applies the value. Value handlers write shared state
 * (configMgr, VParams, GlobalConfig, VTimeFormat) and may restart the app, disconnect or sync the
 * connected device. Jump options change nothing and only report which settings screen to open.
 */
package com.bririrex.app.sdk.bz.agent.task;

import android.os.Handler;
import android.os.Looper;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.confmgr.model.VConfig;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.framework.language.LanguageMgr;
import com.bririrex.app.sdk.framework.language.VTimeFormat;
import com.bririrex.app.sdk.sharedata.VParams;
import com.bririrex.app.sdk.utils.AsyncUtils;
import com.bririrex.app.sdk.utils.LanguageUtils;
import com.bririrex.app.sdk.utils.LanguageUtilsKt;
import com.bririrex.app.sdk.utils.SystemKtUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * 修改App配置 modify_app_config
 */
public class ModifyAppConfig extends AppTaskBase {

    /**
     * Log tag for every VLog call in this class; the jump-option logs add their own
     * "modify_app_config:" prefix.
     */
    private static final String TAG = "ModifyAppConfig";

    /**
     * Type codes that handleAutoDownload uses to pick the snapshot or urgency field set; any value
     * other than 1 takes the urgency branch there.
     */
    private static final int AppAutoDownloadFragment_TYPE_SNAPSHOT = 1;
    private static final int AppAutoDownloadFragment_TYPE_URGENCY = 2;

    @Override
    public String getName() {
        // Task identifier, matching the option names and prefixes used in log and error text
        // below.
        return "modify_app_config";
    }

    /**
     * 检查当前版本是否支持该 option_name，不支持则返回错误 JSON，支持则返回 null。
     */
    private String checkSupported(String optionName) {
        // Only two options are gated by build flags; every other name, including unknown ones,
        // returns null here and is rejected later by execute's default branch if invalid.
        switch (optionName) {
            case "speed_unit":
                if (!GlobalConfig.isSupportMulticLengthUnit()) {
                    VLog.w(TAG, "modify_app_config: speed_unit not supported in this build");
                    return errorJson("NOT_SUPPORTED", "当前版本不支持参数单位(公英制)切换");
                }
                break;
            case "allow_collect_drive_data":
                // Requires the community feature flag and is also refused on one build variant
                // even when that flag is on.
                if (!GlobalConfig.isSupportBeltetixCommunity() || GlobalConfig.isFanttikVersion()) {
                    VLog.w(TAG, "modify_app_config: allow_collect_drive_data not supported in this build");
                    return errorJson("NOT_SUPPORTED", "当前版本不支持允许保存行车数据设置");
                }
                break;
            default:
                break;
        }
        return null;
    }

    @Override
    public String execute(JSONObject params) {
        try {
            // A missing key yields the "" fallback, which is rejected just below with the full
            // list of accepted names.
            String optionName = params.optString("option_name", "");
            if (optionName.isEmpty()) {
                return errorJson("MISSING_PARAM",
                        "Missing 'option_name'. Supported: language|time_format|speed_unit|auto_download_snapshot|auto_download_urgency|allow_collect_drive_data|sync_timezone|account|password|offline_map_cache|storage_management|ai_floating_ball|privacy_settings (jump-type, no value needed)");
            }

            // Support is checked before sameness, so an unsupported option reports NOT_SUPPORTED
            // even when the value would match.
            String unsupportedReason = checkSupported(optionName);
            if (unsupportedReason != null) return unsupportedReason;

            // Reads current state only and returns null whenever it cannot decide, leaving full
            // validation to the handler.
            String duplicateReason = checkSameValue(optionName, params);
            if (duplicateReason != null) return duplicateReason;

            // Each case returns directly; the six jump options share one handler and ignore any
            // value field.
            switch (optionName) {
                case "language":
                    return handleLanguage(params);
                case "time_format":
                    return handleTimeFormat(params);
                case "speed_unit":
                    return handleSpeedUnit(params);
                case "auto_download_snapshot":
                    return handleAutoDownload(params, AppAutoDownloadFragment_TYPE_SNAPSHOT);
                case "auto_download_urgency":
                    return handleAutoDownload(params, AppAutoDownloadFragment_TYPE_URGENCY);
                case "allow_collect_drive_data":
                    return handleAllowCollectDriveData(params);
                case "sync_timezone":
                    return handleSyncTimezone(params);
                case "account":
                case "password":
                case "offline_map_cache":
                case "storage_management":
                case "ai_floating_ball":
                case "privacy_settings":
                    return handleJumpOption(optionName);
                default:
                    return errorJson(
                            "INVALID_OPTION",
                            "Unknown option_name: "
                                    + optionName);
            }
        } catch (Exception e) {
            // Any exception from a handler, such as a JSONException thrown while building the
            // result, becomes EXEC_ERROR carrying its message, which may be null.
            VLog.e(TAG, "execute error", e);
            return errorJson("EXEC_ERROR", e.getMessage());
        }
    }

    // ==================== language ====================

    static final Map<String, String> languageNames = new HashMap<String, String>();
    static {
        languageNames.put("zh_CN", "中文(简体)");
        languageNames.put("zh_TW", "中文(繁體)");
    }

    /** 返回支持的语言代码，逗号分隔，不拼接语言名称。 */
    private String getSupportedLanguageCodes() {
        StringBuilder sb = new StringBuilder();
        // Codes come out in getSupportLocale order, each quoted and comma-separated, e.g. "zh_CN",
        // "en_US"; this string is embedded in the error messages of handleLanguage.
        for (Locale locale : LanguageUtils.getSupportLocale()) {
            if (sb.length() > 0) sb.append(", ");
            sb.append("\"").append(LanguageUtilsKt.getStr(locale)).append("\"");
        }
        return sb.toString();
    }

    /** 将输入语言代码标准化为 APP 内部格式: 单段全小写，双段 language_COUNTRY。 */
    private String normalizeLanguageCode(String input) {
        if (input == null || input.isEmpty()) return input;
        // Hyphens become underscores, the first segment is lowercased and the second uppercased,
        // e.g. "zh-tw" gives "zh_TW" and "EN" gives "en"; segments after the second are dropped,
        // and null or empty input is returned unchanged.
        String[] parts = input.replace('-', '_').split("_");
        if (parts.length == 1) {
            return parts[0].toLowerCase();
        }
        return parts[0].toLowerCase() + "_" + parts[1].toUpperCase();
    }

    private Locale findLocaleByCode(String code) {
        for (Locale locale : LanguageUtils.getSupportLocale()) {
            // Exact string match against each supported locale's code, so a partial code like "zh"
            // never matches "zh_CN"; null means unsupported.
            if (LanguageUtilsKt.getStr(locale).equals(code)) return locale;
        }
        return null;
    }

    /**
     * 同步校验：当前 value 是否已是目标值，是则返回 SAME_VALUE，由调用方短路返回。
     * 返回 null 表示继续后续执行。目前由 execute 前置调用。
     */
    private String checkSameValue(String optionName, JSONObject params) {
        try {
            // opt returns null only when the key is absent, in which case each handler reports the
            // missing value itself.
            Object raw = params.opt("value");
            // 无 value 直接放行，缺失由各 handler 返回错误
            if (raw == null) return null;
            switch (optionName) {
                case "language": {
                    String value = params.optString("value", "");
                    if (value.isEmpty()) return null;
                    String targetCode = normalizeLanguageCode(value);
                    // Both sides use the same code format, so input "zh-cn" while the current
                    // locale is zh_CN yields SAME_VALUE.
                    String curCode = LanguageUtilsKt.getStr(AppLib.getInstance().configMgr.getCurLocale());
                    if (targetCode.equals(curCode)) {
                        return errorJson("SAME_VALUE", "当前语言已是 " + curCode);
                    }
                    return null;
                }
                case "time_format": {
                    String value = params.optString("value", "");
                    if (value.isEmpty()) return null;
                    // "AUTO" in any case is canonicalised to "auto", and an empty stored tag also
                    // counts as auto; any other format string is compared case-sensitively.
                    if ("auto".equalsIgnoreCase(value)) value = "auto";
                    String cur = (String) VParams.getParam("time_format_current_tagstring", "");
                    if (cur == null || cur.isEmpty()) cur = "auto";
                    if (value.equals(cur)) {
                        return errorJson("SAME_VALUE", "当前时间格式已是 " + cur);
                    }
                    return null;
                }
                case "speed_unit": {
                    String value = params.optString("value", "");
                    if (value.isEmpty()) return null;
                    // Stored 0 means metric and any other value imperial, matching the 0/1 that
                    // handleSpeedUnit writes; an unrecognised value falls through to the handler
                    // for INVALID_VALUE.
                    int currentMetric = (int) VParams.getParam("length_unit_tagint", 0);
                    boolean isMetric = (currentMetric == 0);
                    if ("metric".equalsIgnoreCase(value) && isMetric) {
                        return errorJson("SAME_VALUE", "当前参数单位已是公制 (km/h)");
                    }
                    if (("english".equalsIgnoreCase(value) || "imperial".equalsIgnoreCase(value)) && !isMetric) {
                        return errorJson("SAME_VALUE", "当前参数单位已是英制 (mph)");
                    }
                    return null;
                }
                case "auto_download_snapshot":
                case "auto_download_urgency": {
                    // Only the boolean form is checked; the {"video"/"photo"} object form always
                    // reaches the handler, even when it would change nothing.
                    if (!(raw instanceof Boolean)) return null;
                    boolean target = (Boolean) raw;
                    VConfig c = AppLib.getInstance().configMgr.config;
                    boolean curVideo, curPhoto;
                    if ("auto_download_snapshot".equals(optionName)) {
                        curVideo = c.isAutoDownSnapshotVideoOnWifi;
                        curPhoto = c.isAutoDownSnapshotPhotoOnWifi;
                    } else {
                        curVideo = c.isAutoDownUrgencyVideoOnWifi;
                        curPhoto = c.isAutoDownUrgencyPhotoOnWifi;
                    }
                    // SAME_VALUE only when both sub-switches already equal the target, e.g. target
                    // true with video on and photo off still proceeds.
                    if (target == curVideo && target == curPhoto) {
                        String cat = "auto_download_snapshot".equals(optionName) ? "抓拍文件" : "紧急文件";
                        return errorJson("SAME_VALUE",
                                cat + "自动下载已是" + (target ? "开启" : "关闭") + "状态");
                    }
                    return null;
                }
                case "allow_collect_drive_data": {
                    if (!(raw instanceof Boolean)) return null;
                    boolean target = (Boolean) raw;
                    boolean cur = AppLib.getInstance().configMgr.isAllowCollectDriveData();
                    if (target == cur) {
                        return errorJson("SAME_VALUE",
                                "允许保存行车数据已是" + (cur ? "开启" : "关闭") + "状态");
                    }
                    return null;
                }
                case "sync_timezone": {
                    if (!(raw instanceof Boolean)) return null;
                    boolean target = (Boolean) raw;
                    Object cached = VParams.getParam("system_timezone_cache_tagstring", null);
                    // Sync counts as on when no timezone is cached, mirroring handleSyncTimezone,
                    // which removes the cache to enable and writes it to disable.
                    boolean cur = (cached == null || ((String) cached).isEmpty());
                    if (target == cur) {
                        return errorJson("SAME_VALUE",
                                "自动同步手机时区已是" + (cur ? "开启" : "关闭") + "状态");
                    }
                    return null;
                }
                default:
                    // 其他 option（password/account/...）无 value 概念，直接跳过。
                    return null;
            }
        } catch (Exception e) {
            // 同态校验为软优化，出错跳过让 handler 处理
            VLog.w(TAG, "checkSameValue error for " + optionName + ", skipping check", e);
            // A failure here skips only this optimisation; the request still runs through the
            // handler.
            return null;
        }
    }

    private String handleLanguage(JSONObject params) throws Exception {
        String langCode = params.optString("value", "");
        if (langCode.isEmpty()) {
            return errorJson("MISSING_PARAM",
                    "Missing 'value' for language. Supported codes: "
                            + getSupportedLanguageCodes());
        }
        // Lookup uses the normalised code, so "en-us" finds en_US, while log and result keep the
        // caller's original string.
        String normalizedCode = normalizeLanguageCode(langCode);
        Locale target = findLocaleByCode(normalizedCode);
        if (target == null) {
            return errorJson(
                    "INVALID_VALUE", "Unsupported language code: \"" + langCode + "\". Format must be language_COUNTRY with underscore (e.g. \"zh_CN\", \"en_US\"); partial codes like \"zh\" or \"en\" are NOT accepted. If the user did not specify a concrete code, call get_app_config { option_name: \"language\" } first to list options, or call read_skill('modify-app-config') for the full workflow. Valid codes: " + getSupportedLanguageCodes());
        }
        VLog.i(TAG, "Setting language to: " + normalizedCode + " (original: " + langCode + ")");
        // The locale is handed to the config manager before the restart is scheduled.
        AppLib.getInstance().configMgr.setCurLocal(target);

        // 延迟1秒后重启App
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            // Posted to the main looper with a 1000 ms delay, so this method returns its success
            // JSON before the restart runs.
            SystemKtUtils.restart(AppLib.getInstance().appContext);
        }, 1000);

        // Echoes the caller's original input, not the normalised code.
        return successJson(new JSONObject()
                .put("option_name", "language")
                .put("value", langCode)
                .put("message", "Language switched, app will restart in 1s"));
    }

    // ==================== time_format ====================

    private String getAvailableTimeFormats() {
        StringBuilder sb = new StringBuilder();
        // "auto" always comes first, followed by each full pattern from VTimeFormat.getFulls, each
        // quoted and comma-separated.
        sb.append("\"auto\"");
        Iterable<String> fulls = VTimeFormat.getFulls();
        for (String fmt : fulls) {
            sb.append(", \"").append(fmt).append("\"");
        }
        return sb.toString();
    }

    private String handleTimeFormat(JSONObject params) throws Exception {
        String value = params.optString("value", "");
        if (value.isEmpty()) {
            return errorJson(
                    "MISSING_PARAM", "Missing 'value' for time_format. Use \"auto\" or a format string like \"M/d/yyyy h:mm:ss a\"");
        }

        // "auto" in any case maps to null, which setDefault takes as automatic; any other string
        // is passed verbatim and setDefault alone decides whether it is valid.
        String format = value;
        if ("auto".equalsIgnoreCase(value)) {
            format = null; // setDefault(null) -> auto
        }

        boolean success = VTimeFormat.setDefault(format);
        // On failure nothing else is notified or disconnected, and the error lists the accepted
        // formats.
        if (!success) {
            return errorJson("SET_FAILED", "Failed to set time format. Available formats: "
                    + getAvailableTimeFormats());
        }

        // 通知时间格式已更新
        LanguageMgr.getInstance().notifyMessage(65538, VTimeFormat.getCurrent());
        // 断开当前设备连接
        com.bririrex.app.sdk.bz.devmgr.model.Device curDev =
                AppLib.getInstance().devMgr.getCurConnectDev();
        // A currently connected device is disconnected after the format changes; when none is
        // connected this step is skipped.
        if (curDev != null) {
            AppLib.getInstance().devMgr.deviceDisconnected(curDev);
        }

        // Reports "auto" when null was applied, plus the full pattern now current, or "auto" if
        // VTimeFormat has none.
        return successJson(new JSONObject()
                .put("option_name", "time_format")
                .put("value", format == null ? "auto" : format)
                .put("current_full", VTimeFormat.getCurrent() != null ? VTimeFormat.getCurrent().full : "auto"));
    }

    // ==================== speed_unit ====================

    private String handleSpeedUnit(JSONObject params) throws Exception {
        String value = params.optString("value", "");
        if (value.isEmpty()) {
            return errorJson("MISSING_PARAM",
                    "Missing 'value' for speed_unit. Use \"metric\" (km/h) or \"english\" (mph)");
        }

        int unit;
        // Case-insensitive mapping: "metric" gives 0, "english" or "imperial" gives 1; this is the
        // same mapping checkSameValue uses.
        if ("metric".equalsIgnoreCase(value)) {
            unit = 0;
        } else if ("english".equalsIgnoreCase(value) || "imperial".equalsIgnoreCase(value)) {
            unit = 1;
        } else {
            return errorJson(
                    "INVALID_VALUE", "Invalid speed_unit: " + value + ". Use \"metric\" or \"english\"");
        }

        // The VParams key written here is the one checkSameValue reads, and GlobalConfig is
        // updated with the same 0/1 value.
        VParams.putParam("length_unit_tagint", unit);
        GlobalConfig.setLengthMetric(unit);

        // 同步参数单位到行车记录仪
        Device device = AppLib.getInstance().devMgr.getCurConnectDev();
        // Sync happens only when a device exists and its isConnected flag is set; it runs off the
        // calling thread via AsyncUtils.runOnBg.
        if (device != null && device.isConnected) {
            final Device finalDevice = device;
            AsyncUtils.runOnBg(() -> {
                AppLib.getInstance().devMgr.synUnit2Device(finalDevice);
            });
        }

        // The value is lowercased in the result, e.g. "Imperial" becomes "imperial", alongside the
        // numeric unit 0 or 1.
        return successJson(new JSONObject()
                .put("option_name", "speed_unit")
                .put("value", value.toLowerCase())
                .put("metric", unit));
    }

    // ==================== auto_download ====================

    private String handleAutoDownload(JSONObject params, int type) throws Exception {
        String optionName = (type == AppAutoDownloadFragment_TYPE_SNAPSHOT)
                ? "auto_download_snapshot" : "auto_download_urgency";

        // Starts from the current values so that a key omitted from the object form keeps its
        // present state.
        VConfig vConfig = AppLib.getInstance().configMgr.config;
        boolean videoOnWifi;
        boolean photoOnWifi;
        if (type == AppAutoDownloadFragment_TYPE_SNAPSHOT) {
            videoOnWifi = vConfig.isAutoDownSnapshotVideoOnWifi;
            photoOnWifi = vConfig.isAutoDownSnapshotPhotoOnWifi;
        } else {
            videoOnWifi = vConfig.isAutoDownUrgencyVideoOnWifi;
            photoOnWifi = vConfig.isAutoDownUrgencyPhotoOnWifi;
        }

        Object rawValue = params.opt("value");
        // A boolean sets both sub-switches; an object changes only the keys it has, e.g. {"photo":
        // false} with video on leaves video on and turns photo off.
        if (rawValue != null && rawValue instanceof Boolean) {
            // boolean 形式：同时控制 video/photo
            boolean enabled = (Boolean) rawValue;
            videoOnWifi = enabled;
            photoOnWifi = enabled;
        } else if (rawValue != null && rawValue instanceof JSONObject) {
            JSONObject json = (JSONObject) rawValue;
            if (json.has("video")) videoOnWifi = json.optBoolean("video");
            if (json.has("photo")) photoOnWifi = json.optBoolean("photo");
        } else {
            // Strings, numbers, arrays and JSON null match neither branch and are rejected before
            // any state changes.
            return errorJson("INVALID_VALUE", "Invalid value for " + optionName
                    + ". Use boolean (toggle both) or {\"video\": bool} / {\"photo\": bool} (omit a key to keep its current value)");
        }

        // The aggregate flag is the OR of the two sub-switches, e.g. video true and photo false
        // give true.
        if (type == AppAutoDownloadFragment_TYPE_SNAPSHOT) {
            vConfig.isAutoDownSnapshotVideoOnWifi = videoOnWifi;
            vConfig.isAutoDownSnapshotPhotoOnWifi = photoOnWifi;
            // 任一子开关开启即为 true
            vConfig.isAutoDownSnapshotOnWifi = videoOnWifi || photoOnWifi;
        } else {
            vConfig.isAutoDownUrgencyVideoOnWifi = videoOnWifi;
            vConfig.isAutoDownUrgencyPhotoOnWifi = photoOnWifi;
            vConfig.isAutoDownUrgencyOnWifi = videoOnWifi || photoOnWifi;
        }
        // The updated config is written through configDao before devMgr reloads the auto-download
        // configuration.
        AppLib.getInstance().configMgr.configDao.update(vConfig);

        // 立即重载自动下载配置
        AppLib.getInstance().devMgr.initAutoDwonConfig(false);

        // Listeners receive the same OR'ed aggregate as a Boolean.
        AppLib.getInstance().configMgr.notifyMessage(
                393473, Boolean.valueOf(videoOnWifi || photoOnWifi));

        return successJson(new JSONObject()
                .put("option_name", optionName)
                .put("video", videoOnWifi)
                .put("photo", photoOnWifi));
    }

    // ==================== allow_collect_drive_data ====================

    private String handleAllowCollectDriveData(JSONObject params) throws Exception {
        Object rawValue = params.opt("value");
        // Only a JSON boolean is accepted; the string "true" or a number is rejected.
        if (rawValue == null || !(rawValue instanceof Boolean)) {
            return errorJson(
                    "INVALID_VALUE", "Invalid value for allow_collect_drive_data. Use boolean: true or false");
        }
        boolean enabled = (Boolean) rawValue;
        // The config manager's setter applies the value; checkSameValue reads it back through
        // isAllowCollectDriveData.
        AppLib.getInstance().configMgr.setAllowCollectDriveData(enabled);
        return successJson(new JSONObject()
                .put("option_name", "allow_collect_drive_data")
                .put("value", enabled));
    }

    // ==================== sync_timezone ====================

    /** sync_timezone：自动同步手机时区开关（true=同步，false=固定为当前时区） */
    private String handleSyncTimezone(JSONObject params) throws Exception {
        Object rawValue = params.opt("value");
        if (rawValue == null || !(rawValue instanceof Boolean)) {
            return errorJson(
                    "INVALID_VALUE", "Invalid value for sync_timezone. Use boolean: true or false");
        }
        boolean enabled = (Boolean) rawValue;
        // 开=移除时区缓存并同步设备时间，关=写入当前时区
        com.bririrex.app.sdk.bz.devmgr.service.DeviceService devMgr = AppLib.getInstance().devMgr;
        // Enabling removes the cached zone and syncs the date of the connected device if there is
        // one; disabling stores the current default zone ID, e.g. "Asia/Shanghai".
        if (enabled) {
            VParams.remove("system_timezone_cache_tagstring");
            com.bririrex.app.sdk.bz.devmgr.model.Device curDev = devMgr.getCurConnectDev();
            if (curDev != null) devMgr.syncDate(curDev);
        } else {
            VParams.putParam(
                    "system_timezone_cache_tagstring", java.util.TimeZone.getDefault().getID());
        }
        // current_timezone always reports the JVM default zone ID, whichever branch ran.
        return successJson(new JSONObject()
                .put("option_name", "sync_timezone")
                .put("value", enabled)
                .put("current_timezone", java.util.TimeZone.getDefault().getID()));
    }

    // ==================== jump options ====================

    private String handleJumpOption(String optionName) throws Exception {
        String targetActivity;
        String message;

        // Login state is read once here; account, password and ai_floating_ball require it, and
        // the other three do not.
        boolean isLogon = AppLib.getInstance().userMgr.isLogon();

        switch (optionName) {
            case "account":
                if (!isLogon) {
                    VLog.w(TAG, "modify_app_config: account requires login");
                    return errorJson("NOT_LOGGED_IN", "请先登录后再操作账号相关设置");
                }
                targetActivity = "AppSettingAccount";
                message = "正在打开账号设置页，你可以在页面中查看账号信息或注销账号";
                break;
            case "password":
                if (!isLogon) {
                    VLog.w(TAG, "modify_app_config: password requires login");
                    return errorJson("NOT_LOGGED_IN", "请先登录后再修改密码");
                }
                targetActivity = "ModifyPasswordActivity";
                message = "正在打开修改密码页";
                break;
            case "offline_map_cache":
                targetActivity = "OfflineMapActivity";
                message = "正在打开离线地图管理页";
                break;
            case "storage_management":
                targetActivity = "AppSettingStorage";
                message = "正在打开App存储管理页";
                break;
            case "ai_floating_ball":
                if (!isLogon) {
                    VLog.w(TAG, "modify_app_config: ai_floating_ball requires login");
                    return errorJson("NOT_LOGGED_IN", "请先登录后再设置AI悬浮球");
                }
                // The floating-ball option also needs the VParams flag to be exactly "on"; an
                // unset flag defaults to "off" and is refused.
                if (!"on".equals(
                        VParams.getParam("show_agent_tagstring", "off"))) {
                    VLog.w(TAG, "modify_app_config: ai_floating_ball not allowed in this region");
                    return errorJson("NOT_SUPPORTED", "当前版本暂不支持AI悬浮球功能");
                }
                targetActivity = "AppSettingActivity";
                message = "正在打开App设置页，AI悬浮球开关在页面「其他」分组中";
                break;
            case "privacy_settings":
                targetActivity = "PrivacySettingActivity";
                message = "正在打开隐私设置页";
                break;
            default:
                // Only reachable if called with a name outside the six that execute routes here.
                return errorJson(
                        "INVALID_OPTION", "Unknown jump option: " + optionName);
        }

        VLog.i(TAG, "modify_app_config: jump option=" + optionName + " target=" + targetActivity);
        // Nothing is opened here; the result only names the target screen and a message for the
        // caller to act on.
        return successJson(new JSONObject()
                .put("action", "open_app_settings")
                .put("target_activity", targetActivity)
                .put("option_name", optionName)
                .put("message", message));
    }
}
