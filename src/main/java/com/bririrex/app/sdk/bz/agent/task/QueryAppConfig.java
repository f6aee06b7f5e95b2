/*
 * Answers a query_app_config command by reading app settings from the config manager, the VParams
 * store and the default time zone, and returning them as a success or error JSON string built by
 * the AppTaskBase helpers. execute sends the option_name field to one query method, and an empty
 * or absent option_name runs queryAll. Each single query is a thin wrapper that passes the
 * JSONObject from a matching *Data builder to successJson. queryAll puts those same builder
 * objects into an items array, so the single and bulk answers have the same per-option shape. Any
 * exception raised while building an answer is caught in execute and returned as EXEC_ERROR.
 */
package com.bririrex.app.sdk.bz.agent.task;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.confmgr.model.VConfig;
import com.bririrex.app.sdk.framework.language.VTimeFormat;
import com.bririrex.app.sdk.sharedata.VParams;
import com.bririrex.app.sdk.utils.LanguageUtils;
import com.bririrex.app.sdk.utils.LanguageUtilsKt;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 查询 App 本地环境配置参数
 */
public class QueryAppConfig extends AppTaskBase {

    public static final String TAG = "QueryAppConfig";
    /**
     * These two type codes are compared only inside queryAutoDownloadData. SNAPSHOT selects the
     * snapshot flags, and any other value, URGENCY included, reads the urgency flags.
     */
    private static final int AppAutoDownloadFragment_TYPE_SNAPSHOT = 1;
    private static final int AppAutoDownloadFragment_TYPE_URGENCY = 2;

    @Override
    public String getName() {
        return "query_app_config";
    }

    @Override
    public String execute(JSONObject cmd) {
        try {
            // A missing option_name gets the empty default, so the bare command means "query
            // everything" rather than an error.
            String optionName = cmd.optString("option_name", "");
            if (optionName.isEmpty()) {
                return queryAll();
            }
            // Matching is exact and case-sensitive, so for example "Language" falls to the default
            // branch and returns INVALID_OPTION.
            switch (optionName) {
                case "language":                 return queryLanguage();
                case "time_format":              return queryTimeFormat();
                case "speed_unit":               return querySpeedUnit();
                case "auto_download_snapshot":   return queryAutoDownload("auto_download_snapshot", AppAutoDownloadFragment_TYPE_SNAPSHOT);
                case "auto_download_urgency":    return queryAutoDownload("auto_download_urgency", AppAutoDownloadFragment_TYPE_URGENCY);
                case "allow_collect_drive_data": return queryAllowCollectDriveData();
                case "sync_timezone":            return querySyncTimezone();
                default:
                    // The supported list in this message is plain text and is not generated from
                    // the cases, so it must be edited by hand whenever a case is added or removed.
                    return errorJson("INVALID_OPTION",
                        "Unknown option_name: " + optionName
                        + ". Supported: language|time_format|speed_unit|auto_download_snapshot|auto_download_urgency|allow_collect_drive_data|sync_timezone");
            }
        } catch (Exception e) {
            // Exceptions from config reads, casts or JSON building all end here, so the caller
            // always receives a JSON string rather than an exception.
            VLog.e(TAG, "execute error", e);
            return errorJson("EXEC_ERROR", e.getMessage());
        }
    }

    // ─── 语言 ────────────────────────────────────────────────────────────────

    /**
     * 查询语言数据（返回 JSONObject，供 queryLanguage 和 queryAll 共用）
     */
    private JSONObject queryLanguageData() throws Exception {
        Locale curLocale = AppLib.getInstance().configMgr.getCurLocale();
        // The same LanguageUtilsKt.getStr conversion is used in labelOfLanguage, so the reported
        // tag and the table key looked up for the label always agree.
        String current = LanguageUtilsKt.getStr(curLocale);
        String label   = labelOfLanguage(curLocale);
        VLog.i(TAG, "queryLanguage: current=" + current + " label=" + label);
        return new JSONObject()
            .put("option_name", "language")
            .put("current", current)
            .put("current_label", label);
    }

    /**
     * 返回字段：
     * <ul>
     * <li>current：locale tag，如 "en_US"</li>
     * <li>current_label：显示标签，如 "English"、"简体中文"</li>
     * </ul>
     */
    private String queryLanguage() throws Exception {
        return successJson(queryLanguageData());
    }

    /**
     * 将 Locale 转为可读标签。
     * 查找顺序：硬编码表（全 locale str）→ 系统 displayLanguage → locale 原始 str。
     */
    private String labelOfLanguage(Locale locale) {
        String localeStr = LanguageUtilsKt.getStr(locale);
        // 优先查完整 locale str（如 "zh_CN"、"zh_TW"、"ja_JP"）
        String label = ModifyAppConfig.languageNames.get(localeStr);
        if (label != null) return label;
        // 再尝试系统显示名（如 "English"、"Français" 等不在表中的）
        String systemDisplay = locale.getDisplayLanguage(locale);
        if (systemDisplay != null && !systemDisplay.isEmpty()) {
            // Only the first character is upper-cased, e.g. "français" becomes "Français"; the
            // rest of the name is kept as returned.
            return Character.toUpperCase(systemDisplay.charAt(0)) + systemDisplay.substring(1);
        }
        // This is the last fallback, reached when neither the table nor the system gives a name,
        // so the label equals the raw tag, e.g. "xx_YY".
        return localeStr;
    }

    // ─── 时间格式 ─────────────────────────────────────────────────────────────

    /**
     * 返回字段：
     * <ul>
     * <li>current：当前手动格式字符串（如 "yyyy-MM-dd HH:mm:ss"），auto 模式时为 "auto"</li>
     * <li>current_label：可读标签，即用该格式对当前时间的预览</li>
     * </ul>
     */
    private String queryTimeFormat() throws Exception {
        return successJson(queryTimeFormatData());
    }

    /**
     * 查询时间格式数据（返回 JSONObject，供 queryTimeFormat 和 queryAll 共用）
     */
    private JSONObject queryTimeFormatData() throws Exception {
        // An empty stored string is the default and means no manual format has been chosen.
        String raw  = (String) VParams.getParam("time_format_current_tagstring", "");
        // Null and empty are both treated as auto, so for example a stored "" gives current "auto"
        // with the fixed auto label, and labelOfTimeFormat is never called.
        boolean isAuto = (raw == null || raw.isEmpty());
        String current = isAuto ? "auto" : raw;

        String label;
        if (isAuto) {
            label = "自动跟随语言";
        } else {
            // Only a non-empty manual pattern reaches this point; labelOfTimeFormat also accepts
            // "" and "auto" and returns the same auto label for them.
            label = labelOfTimeFormat(current);
        }
        VLog.i(TAG, "queryTimeFormat: current=" + current + " isAuto=" + isAuto);
        return new JSONObject()
            .put("option_name", "time_format")
            .put("current", current)
            .put("current_label", label);
    }

    /**
     * 将原始时间格式转为可读标签（用当前时间做实例化预览）。
     * ru 语言优先使用匹配格式的 fullRu 标签，其余情况用原始格式格式化当前时间。
     */
    private String labelOfTimeFormat(String raw) {
        if (raw == null || raw.isEmpty() || "auto".equals(raw)) {
            return "自动跟随语言";
        }
        String appLan = LanguageUtils.getAppLanStr();
        // The Russian lookup applies only when the app language is exactly "ru_RU". If no
        // VTimeFormat has a full pattern equal to raw, it falls through to the generic preview.
        if ("ru_RU".equals(appLan)) {
            for (VTimeFormat vtf : VTimeFormat.formatList) {
                if (raw.equals(vtf.full)) {
                    return vtf.fullRu;
                }
            }
        }
        // The label is the current time rendered with the stored pattern, so it changes from call
        // to call and is not a fixed name.
        return TimeUtils.format(System.currentTimeMillis(), raw, true);
    }

    // ─── 速度/长度单位 ────────────────────────────────────────────────────────

    /**
     * 返回字段：
     * <ul>
     * <li>current：metric（公制）或 english（英制）</li>
     * <li>current_label：如 "公制 (km/h)"、"英制 (mph)"</li>
     * </ul>
     */
    private String querySpeedUnit() throws Exception {
        // This uses the same GlobalConfig check as queryAll, so an unsupported build gets
        // NOT_SUPPORTED here and simply has no speed_unit entry in the bulk answer.
        if (!GlobalConfig.isSupportMulticLengthUnit()) {
            VLog.w(TAG, "query_app_config: speed_unit not supported in this build");
            return errorJson("NOT_SUPPORTED", "当前版本不支持参数单位(公英制)切换");
        }
        return successJson(querySpeedUnitData());
    }

    private JSONObject querySpeedUnitData() throws Exception {
        // 存储值 0=metric，其他=english
        int v = (int) VParams.getParam("length_unit_tagint", 0);
        boolean metric = (v == 0);
        String current = metric ? "metric" : "english";
        String label   = metric ? "公制 (km/h)" : "英制 (mph)";
        VLog.i(TAG, "querySpeedUnit: current=" + current);
        return new JSONObject()
            .put("option_name", "speed_unit")
            .put("current", current)
            .put("current_label", label);
    }

    // ─── 自动下载 ─────────────────────────────────────────────────────────────

    /**
     * 查询自动下载设置（返回完整响应 JSON，供单独执行使用）
     * @param optionName "auto_download_snapshot" 或 "auto_download_urgency"
     * @param type AppAutoDownloadFragment_TYPE_SNAPSHOT 或 AppAutoDownloadFragment_TYPE_URGENCY
     */
    private String queryAutoDownload(String optionName, int type) throws Exception {
        return successJson(queryAutoDownloadData(optionName, type));
    }

    private JSONObject queryAutoDownloadData(String optionName, int type) throws Exception {
        // Both flags come from the in-memory VConfig held by the config manager. Each one is a
        // separate on-Wi-Fi switch for video and for photo.
        VConfig vConfig = AppLib.getInstance().configMgr.config;
        boolean videoSet;
        boolean photoSet;
        if (type == AppAutoDownloadFragment_TYPE_SNAPSHOT) {
            videoSet = vConfig.isAutoDownSnapshotVideoOnWifi;
            photoSet = vConfig.isAutoDownSnapshotPhotoOnWifi;
        } else {
            videoSet = vConfig.isAutoDownUrgencyVideoOnWifi;
            photoSet = vConfig.isAutoDownUrgencyPhotoOnWifi;
        }
        VLog.i(TAG, "queryAutoDownload[" + optionName + "]: video=" + videoSet + " photo=" + photoSet);
        return new JSONObject()
            .put("option_name", optionName)
            .put("video", videoSet)
            .put("photo", photoSet);
    }

    // ─── 汇总查询 ─────────────────────────────────────────────────────────────

    /**
     * 汇总查询所有可查询的 App 配置项。
     * 任一项查询失败时抛出异常，不继续查其他项。
     */
    private String queryAll() throws Exception {
        // Items are always added in this order: language, time_format, speed_unit when supported,
        // snapshot, urgency, allow_collect_drive_data when supported, sync_timezone. That gives
        // five to seven entries. The *Data builders are called directly, so the first exception
        // stops the whole answer, and execute turns it into EXEC_ERROR.
        JSONArray items = new JSONArray();

        items.put(queryLanguageData());
        items.put(queryTimeFormatData());

        if (GlobalConfig.isSupportMulticLengthUnit()) {
            items.put(querySpeedUnitData());
        }

        items.put(queryAutoDownloadData("auto_download_snapshot", AppAutoDownloadFragment_TYPE_SNAPSHOT));
        items.put(queryAutoDownloadData("auto_download_urgency", AppAutoDownloadFragment_TYPE_URGENCY));

        // This condition must stay the exact opposite of the guard in queryAllowCollectDriveData,
        // so the bulk and single answers agree on whether the option exists.
        if (GlobalConfig.isSupportBeltetixCommunity() && !GlobalConfig.isFanttikVersion())
            items.put(queryAllowCollectDriveDataData());

        items.put(querySyncTimezoneData());

        VLog.i(TAG, "queryAll: returned " + items.length() + " items");
        JSONObject result = new JSONObject()
            .put("option_name", "all")
            .put("items", items);
        return successJson(result);
    }

    // ─── 行车数据采集 ─────────────────────────────────────────────────────────

    /**
     * 查询是否允许保存行车数据。
     * 仅在支持社区且非 Fanttik 版本时可用。
     */
    private String queryAllowCollectDriveData() throws Exception {
        // The builder below does no build check, so this guard is the only thing that keeps
        // unsupported builds from reporting the switch.
        if (!GlobalConfig.isSupportBeltetixCommunity() || GlobalConfig.isFanttikVersion()) {
            VLog.w(TAG, "query_app_config: allow_collect_drive_data not supported in this build");
            return errorJson("NOT_SUPPORTED", "当前版本不支持允许保存行车数据设置");
        }
        return successJson(queryAllowCollectDriveDataData());
    }

    /**
     * 查询行车数据采集开关（返回 JSONObject，供单独执行和 queryAll 共用，不做版本守卫）
     */
    private JSONObject queryAllowCollectDriveDataData() throws Exception {
        // The value is read straight from the config manager with no version guard; callers decide
        // beforehand whether the option applies.
        boolean allowed = AppLib.getInstance().configMgr.isAllowCollectDriveData();
        VLog.i(TAG, "queryAllowCollectDriveData: " + allowed);
        return new JSONObject()
            .put("option_name", "allow_collect_drive_data")
            .put("current", allowed);
    }

    // ─── 时区同步 ─────────────────────────────────────────────────────────────

    /**
     * 返回字段（返回完整响应 JSON，供单独执行使用）：
     * <ul>
     * <li>current：boolean，true=同步系统时区，false=手动指定</li>
     * <li>current_timezone：当前设备系统时区 TimeZone ID（如 "Asia/Shanghai"）</li>
     * </ul>
     */
    private String querySyncTimezone() throws Exception {
        return successJson(querySyncTimezoneData());
    }

    /**
     * 查询时区同步设置（返回 JSONObject，供 querySyncTimezone 和 queryAll 共用）。
     *
     * <p>判断逻辑：{@code system_timezone_cache_tagstring} 存储的是手动设置的时区 ID，
     * 为空时视为同步系统时区。</p>
     */
    private JSONObject querySyncTimezoneData() throws Exception {
        // The default is null, and only a non-empty stored ID counts as a manual time zone. For
        // example, a stored "" gives current true.
        String manualTz = (String) VParams.getParam("system_timezone_cache_tagstring", null);
        boolean isSyncOn = (manualTz == null || manualTz.isEmpty());
        // current_timezone always reports the JVM default time zone, not the manually stored ID,
        // even when sync is off.
        String systemTzId = TimeZone.getDefault().getID();
        VLog.i(TAG, "querySyncTimezone: enabled=" + isSyncOn + " systemTz=" + systemTzId);
        return new JSONObject()
            .put("option_name", "sync_timezone")
            .put("current", isSyncOn)
            .put("current_timezone", systemTzId);
    }

}
