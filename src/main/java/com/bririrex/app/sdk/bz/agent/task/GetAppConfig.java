/*
 * Implements the get_app_config agent task, which reports the app's current language, time format
 * or speed unit together with every selectable value. execute routes on option_name to one query
 * method per setting. Each query method returns a pick_option JSON card whose options carry value,
 * label and is_current. Labels come from locale data, the language-name map in ModifyAppConfig,
 * VTimeFormat entries or fixed strings.
 */
package com.bririrex.app.sdk.bz.agent.task;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.framework.language.VTimeFormat;
import com.bririrex.app.sdk.sharedata.VParams;
import com.bririrex.app.sdk.utils.LanguageUtils;
import com.bririrex.app.sdk.utils.LanguageUtilsKt;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * get_app_config — query + enumerate app-side setting options for
 * language / time_format / speed_unit.
 *
 * Returns the same pick_option card format as enumerable device settings.
 *
 * Non-enumerable options (auto_download_*, allow_collect_drive_data,
 * sync_timezone) are not handled here; the caller should use
 * modify_app_config directly.
 *
 * The result carries is_current markers for every option.
 */
public class GetAppConfig extends AppTaskBase {

    private static final String TAG = "GetAppConfig";

    @Override
    public String getName() {
        return "get_app_config";
    }

    @Override
    public String execute(JSONObject args) {
        try {
            // A missing option_name and an empty one both yield MISSING_PARAM, because the default
            // is the empty string.
            String opt = args.optString("option_name", "");
            if (opt.isEmpty()) {
                return errorJson("MISSING_PARAM",
                        "Missing 'option_name'. Supported: language|time_format|speed_unit");
            }
            switch (opt) {
                case "language":
                    return queryLanguage();
                case "time_format":
                    return queryTimeFormat();
                case "speed_unit":
                    return querySpeedUnit();
                default:
                    return errorJson("INVALID_OPTION",
                            "Unknown option_name: " + opt +
                            ". Supported: language|time_format|speed_unit. " +
                            "Non-enumerable options (auto_download_*, allow_collect_drive_data, " +
                            "sync_timezone) should be handled by modify_app_config directly.");
            }
        } catch (Exception e) {
            // Any exception from the query methods, such as a JSON put failure or a cast error, is
            // turned into EXEC_ERROR carrying the exception's message.
            VLog.e(TAG, "execute error", e);
            return errorJson("EXEC_ERROR", e.getMessage());
        }
    }
    /** Get the native-script label for a locale, falling back to its own display language, then the tag. */
    private String labelOf(Locale locale) {
        // The label is chosen in order: the native name from ModifyAppConfig.languageNames keyed
        // by tag, then the language's name in its own locale with the first letter upper-cased
        // (for example "français" becomes "Français"), then the raw tag.
        String tag = LanguageUtilsKt.getStr(locale);
        String nativeLabel = ModifyAppConfig.languageNames.get(tag);
        if (nativeLabel != null) return nativeLabel;
        String dl = locale.getDisplayLanguage(locale);
        if (dl != null && !dl.isEmpty()) {
            return Character.toUpperCase(dl.charAt(0)) + dl.substring(1);
        }
        return tag;
    }

    /** Format a time format string (e.g. "yyyy-MM-dd") into a user-friendly label. */
    private String labelOfTimeFormat(String fmt) {
        // Unset or "auto" formats always get the auto-follow label. Under the ru_RU app language,
        // a pattern matching a VTimeFormat full string uses its fullRu label instead.
        if (fmt == null || fmt.isEmpty() || "auto".equals(fmt)) return "自动跟随语言";
        // 俄语：从 VTimeFormat 映射获取俄文标签
        if ("ru_RU".equals(LanguageUtils.getAppLanStr())) {
            for (VTimeFormat tf : VTimeFormat.formatList) {
                if (fmt.equals(tf.full)) return tf.fullRu;
            }
        }
        // 使用 TimeUtils 格式化当前时间作为示例标签
        return TimeUtils.format(System.currentTimeMillis(), fmt, true);
    }

    private String queryLanguage() throws Exception {
        Locale curLocale = AppLib.getInstance().configMgr.getCurLocale();
        String curTag = LanguageUtilsKt.getStr(curLocale);
        String curLabel = labelOf(curLocale);

        List<Locale> supported = LanguageUtils.getSupportLocale();
        JSONArray options = new JSONArray();
        // An option is marked current by tag string equality. If the current locale is not in the
        // supported list, no option is marked, though current and current_label are still
        // reported.
        for (Locale l : supported) {
            String tag = LanguageUtilsKt.getStr(l);
            options.put(new JSONObject()
                    .put("value", tag)
                    .put("label", labelOf(l))
                    .put("is_current", tag.equals(curTag)));
        }

        VLog.i(TAG, "queryLanguage: current=" + curTag + " label=" + curLabel + " supportedCount=" + supported.size());
        return successJson(new JSONObject()
                .put("action", "pick_option")
                .put("option_name", "language")
                .put("current", curTag)
                .put("current_label", curLabel)
                .put("prompt", "请选择要切换的语言")
                .put("options", options));
    }

    private String querySpeedUnit() throws Exception {
        if (!GlobalConfig.isSupportMulticLengthUnit()) {
            VLog.w(TAG, "get_app_config: speed_unit not supported in this build");
            return errorJson("NOT_SUPPORTED", "当前版本不支持参数单位(公英制)切换");
        }
        // A stored 0 means metric and any other number means english. A stored value that is not
        // an Integer fails the cast and surfaces as EXEC_ERROR from execute.
        int lengthTag = (Integer) VParams.getParam("length_unit_tagint", 0);
        boolean isMetric = lengthTag == 0;
        String curValue = isMetric ? "metric" : "english";
        String curLabel = isMetric ? "公制 (km/h)" : "英制 (mph)";

        JSONArray options = new JSONArray();
        options.put(new JSONObject().put("value", "metric").put("label", "公制 (km/h)")
                .put("is_current", isMetric));
        options.put(new JSONObject().put("value", "english").put("label", "英制 (mph)")
                .put("is_current", !isMetric));

        VLog.i(TAG, "querySpeedUnit: current=" + curValue);
        return successJson(new JSONObject()
                .put("action", "pick_option")
                .put("option_name", "speed_unit")
                .put("current", curValue)
                .put("current_label", curLabel)
                .put("prompt", "请选择参数单位")
                .put("options", options));
    }

    private String queryTimeFormat() throws Exception {
        VTimeFormat curTf = VTimeFormat.getCurrent();
        // "Auto follow" detection: null/empty tagString means unset.
        String tagString = (String) VParams.getParam("time_format_current_tagstring", "");
        // Auto mode is inferred from an empty stored tag string. When a tag is stored but
        // getCurrent returns null, curValue becomes "auto" and curLabel the auto label, yet no
        // option is marked current: the auto option needs isAuto and the others need !isAuto.
        boolean isAuto = (tagString == null || tagString.isEmpty());
        String curValue = (isAuto || curTf == null) ? "auto" : curTf.full;
        String curLabel = isAuto ? "自动跟随语言" : labelOfTimeFormat(curValue);

        JSONArray options = new JSONArray();
        // First option: auto follow language
        options.put(new JSONObject()
                .put("value", "auto")
                .put("label", "自动跟随语言")
                .put("is_current", isAuto));
        // Remaining options: real format strings
        for (String f : VTimeFormat.getFulls()) {
            // Skips null or empty entries, which labelOfTimeFormat would otherwise show as a
            // second auto-follow option.
            if (f == null || f.isEmpty()) continue;
            options.put(new JSONObject()
                    .put("value", f)
                    .put("label", labelOfTimeFormat(f))
                    .put("is_current", !isAuto && f.equals(curValue)));
        }

        VLog.i(TAG, "queryTimeFormat: current=" + curValue + " isAuto=" + isAuto +
                " optionsCount=" + options.length());
        return successJson(new JSONObject()
                .put("action", "pick_option")
                .put("option_name", "time_format")
                .put("current", curValue)
                .put("current_label", curLabel)
                .put("prompt", "请选择时间格式")
                .put("options", options));
    }
}
