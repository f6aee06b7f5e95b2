/*
 * Loads a device's parking-monitor state, works out which duration setting applies to the current
 * parking mode, and parses, sorts and formats duration values. loadParkingState fills a State in a
 * fixed order. It first seeds the State from the device's cached DeviceParamInfo. It then reads
 * current values, in one remote batch or through local parameter queries. resolveModeKeys then
 * picks the per-mode keys, and the option list is fetched and sorted. Finally the values are
 * written back into the cache. Durations are strings of the form "<n>m", "<n>h", "<n>d" or
 * "infinite", and they are converted to minutes for matching and ordering.
 */
package com.bririrex.app.sdk.bz.agent.task;

import android.content.Context;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.api.AbsApi;
import com.bririrex.app.sdk.api.RemoteOptor;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devmgr.model.DeviceParamInfo;
import com.bririrex.app.sdk.device.DeviceConfigFactory;
import com.bririrex.app.sdk.device.config.DeviceConfig;
import com.bririrex.app.sdk.device.param.DeviceIntParam;
import com.bririrex.app.sdk.transport.model.JsonRspMsg;
import com.bririrex.app.sdk.transport.model.RspMsg;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.beltetix.app.sdk.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 停车时长功能辅助类
 * <p>
 * - 根据当前停车模式解析对应的时长 key
 * - 查询设备支持的时长选项
 * - 统一时长格式转换和排序
 * </p>
 */
final class ParkingDurationHelper {
    private static final String TAG = "ParkingDurationHelper";

    /**
     * Accepts only digits followed by exactly one of m, h or d, as in "30m", "2h" or "7d". Callers
     * lowercase and trim first. Inner spaces, decimals and word units do not match.
     */
    private static final Pattern DURATION_PATTERN = Pattern.compile("^(\\d+)([mhd])$");
    /**
     * Used for human-readable option descriptions after spaces are removed and the text is
     * lowercased. For example, "30 min" becomes "30min" and matches with unit "min".
     */
    private static final Pattern LABEL_PATTERN = Pattern.compile(
            "^(\\d+)(min|m|分钟|hour|h|小时|day|d|天)$");

    /**
     * Compared exactly and case-sensitively against the reported parking_status in
     * resolveModeKeys.
     */
    private static final String MODE_NORMAL = "normal";
    private static final String MODE_AOV_TIMELAPSE = "aovtimelapse";
    private static final String MODE_TIMELAPSE = "timelapse";

    private ParkingDurationHelper() {
    }

    /**
     * Exposes the private sort key to the comparator in sortByDuration.
     */
    static long sortKeyOf(String duration) {
        return sortKey(duration);
    }

    /**
     * Returns minutes, -2 for any spelling that normalizeDuration maps to "infinite", and -1 for
     * blank or unrecognised text. For example, " 2 H " normalizes to "2h", giving 120, and "never"
     * gives -2.
     */
    static int parseMinutes(String duration) {
        String normalized = normalizeDuration(duration);
        if (normalized == null) {
            return -1;
        }
        if ("infinite".equals(normalized)) {
            return -2;
        }
        Matcher m = DURATION_PATTERN.matcher(normalized);
        if (!m.matches()) {
            return -1;
        }
        return toMinutes(Integer.parseInt(m.group(1)), m.group(2).charAt(0));
    }

    /**
     * Trims and lowercases but, unlike normalizeDuration, neither removes inner spaces nor
     * recognises "never". Text that does not match is returned exactly as passed in, untrimmed. A
     * null context yields "" for every recognised value.
     */
    static String getDurationLabel(Context context, String duration) {
        if (duration == null) {
            return "";
        }
        String d = duration.trim().toLowerCase(Locale.US);
        if ("infinite".equals(d)) {
            return context != null ? context.getString(R.string.agent_duration_never) : "";
        }
        Matcher m = DURATION_PATTERN.matcher(d);
        if (m.matches()) {
            int v = Integer.parseInt(m.group(1));
            char unit = m.group(2).charAt(0);
            if (unit == 'd') {
                return context != null ? context.getString(R.string.agent_duration_days, v) : "";
            }
            if (unit == 'h') {
                return context != null ? context.getString(R.string.agent_duration_hours, v) : "";
            }
            if (unit == 'm') {
                return context != null ? context.getString(R.string.agent_duration_minutes, v) : "";
            }
        }
        return duration;
    }

    /**
     * Same matching path as getDurationLabel, but it builds fixed Chinese text instead of reading
     * string resources, so it needs no Context.
     */
    static String toChineseDuration(String duration) {
        if (duration == null) {
            return "";
        }
        String d = duration.trim().toLowerCase(Locale.US);
        if ("infinite".equals(d)) {
            return "永不关机";
        }
        Matcher m = DURATION_PATTERN.matcher(d);
        if (m.matches()) {
            String n = m.group(1);
            char unit = m.group(2).charAt(0);
            if (unit == 'd') {
                return n + "天";
            }
            if (unit == 'h') {
                return n + "小时";
            }
            if (unit == 'm') {
                return n + "分钟";
            }
        }
        return duration;
    }

    /**
     * The display unit depends on a reference option. This is the last entry in options that
     * matches the duration pattern; after loadParkingState sorts the list, that is the longest
     * finite option. If the reference is longer than 4 days, days are shown; otherwise hours are
     * shown. For example, with options ending in "7d", "48h" shows as 2 days. With options ending
     * in "3d", "2d" shows as 48 hours.
     */
    static String formatDurationWithOptions(Context context, List<String> options, String duration) {
        if (duration == null || duration.isEmpty()) {
            return "";
        }
        String trimmed = duration.trim().toLowerCase(Locale.US);
        if ("infinite".equals(trimmed)) {
            return context != null ? context.getString(R.string.agent_duration_never) : "";
        }
        Matcher durationMatcher = DURATION_PATTERN.matcher(trimmed);
        if (!durationMatcher.matches()) {
            return duration;
        }

        String referenceOp = null;
        if (options != null) {
            // Walks backwards so that trailing entries such as "infinite" or unparseable ones are
            // skipped until a finite duration is found.
            for (int i = options.size() - 1; i >= 0; i--) {
                String candidate = options.get(i).trim().toLowerCase(Locale.US);
                if (DURATION_PATTERN.matcher(candidate).matches()) {
                    referenceOp = candidate;
                    break;
                }
            }
        }
        // With no finite option to compare against, the value is labelled in its own unit.
        if (referenceOp == null) {
            return getDurationLabel(context, duration);
        }

        Matcher ref = DURATION_PATTERN.matcher(referenceOp);
        // Calling matches() is required to populate the groups. It succeeds here because the same
        // text matched during the scan above.
        ref.matches();
        int referenceValue = Integer.parseInt(ref.group(1));
        char referenceUnit = ref.group(2).charAt(0);
        // Exactly 4 days ("4d" or "96h") still selects hours. "5d" or "97h" switch to days.
        boolean useDayUnit = (referenceUnit == 'd' && referenceValue > 4)
                || (referenceUnit == 'h' && referenceValue > 4 * 24);
        int value = Integer.parseInt(durationMatcher.group(1));
        char unit = durationMatcher.group(2).charAt(0);
        // Placed after the infinite check and the pattern check, so without a context an
        // unparseable value is still returned raw, while a valid one becomes "".
        if (context == null) {
            return "";
        }
        if (useDayUnit) {
            if (unit == 'd') {
                return context.getString(R.string.agent_duration_days, value);
            }
            if (unit == 'h') {
                // In day mode, a whole number of days is converted, for example "72h" to 3 days.
                // Other hour counts fall back to the raw input string.
                return value % 24 == 0
                        ? context.getString(R.string.agent_duration_days, value / 24)
                        : duration;
            }
            return context.getString(R.string.agent_duration_minutes, value);
        }
        if (unit == 'd') {
            return context.getString(R.string.agent_duration_hours, value * 24);
        }
        if (unit == 'h') {
            return context.getString(R.string.agent_duration_hours, value);
        }
        return context.getString(R.string.agent_duration_minutes, value);
    }

    /**
     * Mirrors formatDurationWithOptions, with the same reference option and 4-day threshold, but
     * produces fixed Chinese text. For example, with options ending in "7d", "72h" becomes 3 days,
     * and with options ending in "2d", "1d" becomes 24 hours.
     */
    static String formatDurationText(List<String> options, String duration) {
        if (duration == null || duration.isEmpty()) {
            return "";
        }
        String trimmed = duration.trim().toLowerCase(Locale.US);
        if ("infinite".equals(trimmed)) {
            return "永不关机";
        }
        Matcher durationMatcher = DURATION_PATTERN.matcher(trimmed);
        if (!durationMatcher.matches()) {
            return duration;
        }

        String referenceOp = null;
        if (options != null) {
            for (int i = options.size() - 1; i >= 0; i--) {
                String candidate = options.get(i).trim().toLowerCase(Locale.US);
                if (DURATION_PATTERN.matcher(candidate).matches()) {
                    referenceOp = candidate;
                    break;
                }
            }
        }
        if (referenceOp == null) {
            return toChineseDuration(duration);
        }

        Matcher ref = DURATION_PATTERN.matcher(referenceOp);
        ref.matches();
        int referenceValue = Integer.parseInt(ref.group(1));
        char referenceUnit = ref.group(2).charAt(0);
        boolean useDayUnit = (referenceUnit == 'd' && referenceValue > 4)
                || (referenceUnit == 'h' && referenceValue > 4 * 24);
        int value = Integer.parseInt(durationMatcher.group(1));
        char unit = durationMatcher.group(2).charAt(0);
        if (useDayUnit) {
            if (unit == 'd') {
                return value + "天";
            }
            if (unit == 'h') {
                return value % 24 == 0 ? (value / 24) + "天" : duration;
            }
            return value + "分钟";
        }
        if (unit == 'd') {
            return value * 24 + "小时";
        }
        if (unit == 'h') {
            return value + "小时";
        }
        return value + "分钟";
    }

    /**
     * Converts an option description into minutes, using -2 for "never" and -1 when the text is
     * unparseable. The keyword check runs before the pattern, so any label containing one of those
     * words returns -2 even if it also has digits. For example, "1 Hour" becomes "1hour", giving
     * 60, and "2天" gives 2880.
     */
    static int parseLabelMinutes(String label) {
        if (label == null) {
            return -1;
        }
        String t = label.trim().toLowerCase(Locale.US).replace(" ", "");
        if (t.isEmpty()) {
            return -1;
        }
        if (t.contains("shut") || t.contains("never") || t.contains("infinite")
                || t.contains("不关") || t.contains("永不")) {
            return -2;
        }
        Matcher m = LABEL_PATTERN.matcher(t);
        if (m.matches()) {
            int v = Integer.parseInt(m.group(1));
            String u = m.group(2);
            if ("min".equals(u) || "m".equals(u) || "分钟".equals(u)) {
                return v;
            }
            if ("hour".equals(u) || "h".equals(u) || "小时".equals(u)) {
                return v * 60;
            }
            // LABEL_PATTERN leaves only day units at this point.
            return v * 24 * 60; // day/d/天
        }
        return -1;
    }

    /**
     * Returns the description of the first option whose origin value equals parkingValue. If none
     * matches, it returns the number itself as text, for example "5". options must not be null.
     */
    static String getDescForValue(List<DeviceIntParam> options, int parkingValue) {
        for (DeviceIntParam opt : options) {
            if (opt.getOriginValue() == parkingValue) {
                return opt.getDes();
            }
        }
        return String.valueOf(parkingValue);
    }

    /**
     * 老设备的时长选项，取自设备配置（ACC 连接时使用 ACC 录像时长列表）。
     */
    static List<DeviceIntParam> getLegacyOptions(Device device) {
        // Every failure path returns this empty list: missing config, missing app context, a null
        // list, or any exception.
        List<DeviceIntParam> options = new ArrayList<>();
        try {
            DeviceConfig config = DeviceConfigFactory.getConfig(device);
            AppLib app = AppLib.getInstance();
            Context ctx = app.appContext;
            if (config == null || ctx == null) {
                return options;
            }
            List<DeviceIntParam> params;
            // Uses the ACC flag as it currently stands on the device; this method does not refresh
            // it.
            if (device.isConnectACC) {
                params = config.getACCRecordDurationList(ctx);
            } else {
                params = config.getRecordDurationList(ctx);
            }
            if (params == null) {
                return options;
            }
            // Returns the list the config produced, without copying it here.
            return params;
        } catch (Exception e) {
            VLog.w(TAG, "legacyOptions failed", e);
            return options;
        }
    }

    /**
     * An unknown setting (-1) never conflicts. When the value is 1 (on) or 2 (off), only the
     * config's flag decides. A config lookup that throws is treated as no conflict.
     */
    private static boolean isAutoShutdownConflict(Device device, State state) {
        if (state.autoStaticShutdown < 0) {
            return false;
        }
        try {
            DeviceConfig config = DeviceConfigFactory.getConfig(device);
            return config != null && config.autoStaticShutdownEnable();
        } catch (Exception e) {
            VLog.w(TAG, "isAutoShutdownConflict failed", e);
            return false;
        }
    }

    /**
     * 加载设备当前停车状态。
     * <p>远程模式批量读取设备设置；本地模式先刷新 ACC 连接状态再查询设备参数，
     * 随后按当前停车模式查询对应的时长选项。</p>
     */
    static State loadParkingState(Device device, boolean remote) throws InterruptedException {
        State state = new State();
        // Seeding from the cache means that any field absent from the device's reply keeps its
        // last known value instead of a default.
        DeviceParamInfo cached = device.params;
        if (cached != null) {
            state.parkingPower = cached.parkingPower;
            state.supportNewParking = cached.supportNewParking;
            // The cache's 0 means never reported, which the state marks as -1.
            state.autoStaticShutdown = cached.autoStaticShutdown != 0 ? cached.autoStaticShutdown : -1;
            // safe turns cached nulls into "", so that later checks such as parkingMode.isEmpty()
            // do not fail on a null.
            state.parkingMode = safe(cached.parkingModeACC);
            state.timeLapseDuration = safe(cached.parkTimeLapseDur);
            state.aovTimeLapseDuration = safe(cached.parkAOVTimeLapseDur);
            state.normalDuration = safe(cached.parkNormDur);
        }

        // The remote path takes the ACC flag as already stored on the device, with no refresh.
        if (remote) {
            state.connectedAcc = device.isConnectACC;
            loadRemoteValues(device, state);
        } else {
            try {
                // Refreshing first lets connectedAcc reflect the device's current ACC link. If the
                // refresh fails, the previously stored flag is used.
                AppLib.getInstance().devMgr.isConnectACC(device);
            } catch (Exception e) {
                VLog.w(TAG, "refresh isConnectACC failed", e);
            }
            state.connectedAcc = device.isConnectACC;
            queryLocalCurrentValues(device, state);
        }

        // Must run after the values are read, because it depends on parkingMode and copies that
        // mode's duration into currentDuration. An empty or unknown mode leaves both keys null, so
        // no option list is requested.
        resolveModeKeys(state);
        if (state.durationKey != null) {
            if (remote) {
                QueryResult optionResult = DeviceConfigUtils.queryConfigOpWithRetry(
                        device, state.optionKey, true, TAG);
                // A failed query leaves options empty and sets optionsFailed, so callers can tell
                // a failure apart from a device that offers no options.
                if (optionResult.isFailed()) {
                    state.optionsFailed = true;
                } else {
                    state.options.addAll(splitOptions(optionResult.message));
                }
            } else {
                queryLocalOpList(device, state);
            }
        }
        if (!state.options.isEmpty()) {
            // Sorts ascending by minutes. Unparseable entries go just before "infinite", which is
            // always last, and the formatters rely on this when they pick the last finite option.
            List<String> sorted = sortByDuration(state.options);
            state.options.clear();
            state.options.addAll(sorted);
        }
        // Writing back means the next load starts from these values. The -1 stored for an unknown
        // auto-shutdown is non-zero, so it is read back as -1 again.
        if (cached != null) {
            cached.parkingPower = state.parkingPower;
            cached.supportNewParking = state.supportNewParking;
            cached.autoStaticShutdown = state.autoStaticShutdown;
            cached.parkingModeACC = state.parkingMode;
            cached.parkTimeLapseDur = state.timeLapseDuration;
            cached.parkAOVTimeLapseDur = state.aovTimeLapseDuration;
            cached.parkNormDur = state.normalDuration;
        }
        VLog.d(TAG, "load: remote=" + remote + " mode=" + state.parkingMode
                + " parkingPower=" + state.parkingPower
                + " newParking=" + state.supportNewParking
                + " acc=" + state.connectedAcc
                + " autoShutdown=" + state.autoStaticShutdown
                + " durKey=" + state.durationKey
                + " opts=" + state.options.size()
                + " cur=" + state.currentDuration);
        return state;
    }

    static Integer findValueForDuration(List<DeviceIntParam> originList, String duration) {
        // Returns null only when the duration cannot be parsed. "infinite" (-2) can still match a
        // description such as "never".
        int targetMin = parseMinutes(duration);
        if (targetMin == -1) {
            return null;
        }
        for (DeviceIntParam p : originList) {
            // Matches by minutes, so "1h" finds a parameter described as "60 min".
            if (parseLabelMinutes(p.getDes()) == targetMin) {
                return p.getOriginValue();
            }
        }
        return null;
    }

    /**
     * duration is compared as given against each normalized option, so it should already be
     * normalized. For example, with options ["30M", "永不关机"], "infinite" returns "永不关机" and "30m"
     * returns "30M".
     */
    static String findOptionForDuration(List<String> options, String duration) {
        if (duration == null) {
            return null;
        }
        for (String opt : options) {
            String normalizedOpt = normalizeDuration(opt);
            if (duration.equals(normalizedOpt)) {
                return opt;
            }
        }
        return null;
    }

    /**
     * 远程设备：一次性批量读取停车状态相关字段。
     * <p>直接调用 {@link RemoteSettingHelper#querySettingsMulti}。</p>
     */
    private static void loadRemoteValues(Device device, State state) throws InterruptedException {
        // The same key set as the local query, so both paths fill the same State fields.
        List<String> keys = Arrays.asList(
                "parking_status",
                "parking_power_mgr",
                "parkTimeLapseDur",
                "parkAovTimeLapseDur",
                "parkNormDur",
                "support_new_parking",
                "autoStaticShutdown");
        Map<String, String> rst = RemoteSettingHelper.querySettingsMulti(device, keys);
        // A null result leaves every field at its cached seed.
        if (rst == null) {
            return;
        }
        if (rst.containsKey("parking_status")) {
            state.parkingMode = rst.get("parking_status");
        }
        // Overwritten whether or not the key is present. A missing or non-numeric value gives -1,
        // which marks parking power as unsupported in getUnavailableReason and isConfigurable.
        state.parkingPower = parseInt(rst.get("parking_power_mgr"), -1);
        if (rst.containsKey("support_new_parking")) {
            // Only the exact string "on" counts as supported; every other value, including "ON",
            // is false.
            state.supportNewParking = "on".equals(rst.get("support_new_parking"));
        }
        if (rst.containsKey("autoStaticShutdown")) {
            state.autoStaticShutdown = parseSwitch(rst.get("autoStaticShutdown"));
        }
        if (rst.containsKey("parkTimeLapseDur")) {
            state.timeLapseDuration = rst.get("parkTimeLapseDur");
        }
        if (rst.containsKey("parkAovTimeLapseDur")) {
            state.aovTimeLapseDuration = rst.get("parkAovTimeLapseDur");
        }
        if (rst.containsKey("parkNormDur")) {
            state.normalDuration = rst.get("parkNormDur");
        }
    }

    /**
     * A mutable holder filled by loadParkingState. For integer fields, -1 means not reported.
     * autoStaticShutdown uses 1 for on and 2 for off.
     */
    static final class State {
        int parkingPower = -1;
        boolean supportNewParking;
        boolean connectedAcc;
        int autoStaticShutdown = -1;
        String parkingMode = "";
        String timeLapseDuration = "";
        String aovTimeLapseDuration = "";
        String normalDuration = "";
        /**
         * Both keys stay null until resolveModeKeys recognises the mode, and hasDurationKey
         * reflects that.
         */
        String durationKey;
        String optionKey;
        String currentDuration = "";
        final List<String> options = new ArrayList<>();
        boolean optionsFailed;

        boolean hasDurationKey() {
            return durationKey != null;
        }

        /**
         * Configurable only when the mode has a duration key, at least one option was loaded, and
         * parking power was reported.
         */
        boolean isConfigurable() {
            return durationKey != null && !options.isEmpty() && parkingPower >= 0;
        }
    }

    /**
     * Unlike the formatters, it also strips inner spaces and maps several "never" spellings to
     * "infinite". For example, " 30 M " becomes "30m", "永不关机" becomes "infinite", and "1.5h"
     * becomes null.
     */
    static String normalizeDuration(String duration) {
        if (duration == null) {
            return null;
        }
        String d = duration.trim().toLowerCase(Locale.US).replace(" ", "");
        if (d.isEmpty()) {
            return null;
        }
        if (d.equals("never") || d.equals("infinite")
                || d.equals("永不") || d.equals("永不关机") || d.equals("不关机")) {
            return "infinite";
        }
        if (DURATION_PATTERN.matcher(d).matches()) {
            return d;
        }
        return null;
    }

    static List<String> sortByDuration(List<String> options) {
        // Sorts a copy, so the caller's list is untouched. Collections.sort is stable, so entries
        // with equal minutes, such as "60m" and "1h", keep their input order.
        List<String> sorted = new ArrayList<>(options);
        Collections.sort(sorted, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                long ka = sortKeyOf(a);
                long kb = sortKeyOf(b);
                return Long.compare(ka, kb);
            }
        });
        return sorted;
    }

    /**
     * Splits an underscore-separated option string, drops blanks and any case of "na", and keeps
     * the tokens as trimmed. For example, "30m_1h_NA_infinite" gives [30m, 1h, infinite].
     */
    static List<String> splitOptions(String ops) {
        List<String> result = new ArrayList<>();
        if (ops == null) {
            return result;
        }
        String[] parts = ops.split("_");
        for (String p : parts) {
            String t = p.trim();
            if (!t.isEmpty() && !"na".equalsIgnoreCase(t)) {
                result.add(t);
            }
        }
        return result;
    }

    /**
     * The checks run in order and the first match wins; null means the feature is available. The
     * ACC requirement applies only to new-style parking on a local connection, and the
     * auto-shutdown conflict only to devices without new-style parking.
     */
    static String getUnavailableReason(Device device, State state, boolean remote) {
        if (state.supportNewParking && !state.connectedAcc && !remote) {
            return "Parking monitor is unavailable because the device is not ACC-connected";
        }
        if (!state.supportNewParking && isAutoShutdownConflict(device, state)) {
            return "Parking monitor settings are unavailable (conflicts with static auto shutdown on this device)";
        }
        if (state.parkingPower < 0) {
            return "Device does not support parking_power setting";
        }
        // An empty mode (never reported) is not reported as unsupported here. Only a reported mode
        // that resolveModeKeys did not recognise is.
        if (!state.parkingMode.isEmpty() && !state.hasDurationKey()) {
            return "Current parking mode does not support parking duration setting";
        }
        return null;
    }

    /**
     * Trims before parsing. null or non-numeric text gives defaultValue.
     */
    private static int parseInt(String value, int defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * Exact, case-sensitive match: "on" gives 1, "off" gives 2, and anything else, including null,
     * gives -1.
     */
    private static int parseSwitch(String value) {
        if ("on".equals(value)) {
            return 1;
        }
        if ("off".equals(value)) {
            return 2;
        }
        return -1;
    }

    /**
     * Orders durations by minutes. "infinite" gets the largest key, and null or unparseable text
     * the next largest, so those sort after every finite value. Inner spaces are not removed here.
     */
    private static long sortKey(String duration) {
        if (duration == null) {
            return Long.MAX_VALUE - 1;
        }
        String d = duration.trim().toLowerCase(Locale.US);
        if ("infinite".equals(d)) {
            return Long.MAX_VALUE;
        }
        Matcher m = DURATION_PATTERN.matcher(d);
        if (!m.matches()) {
            return Long.MAX_VALUE - 1;
        }
        return toMinutes(Integer.parseInt(m.group(1)), m.group(2).charAt(0));
    }

    /**
     * The fallback -1 is unreachable when callers pass only units matched by DURATION_PATTERN.
     */
    private static int toMinutes(int value, char unit) {
        if (unit == 'd') {
            return value * 60 * 24;
        }
        if (unit == 'h') {
            return value * 60;
        }
        if (unit == 'm') {
            return value;
        }
        return -1;
    }

    /**
     * 本地模式下读取当前停车状态值（远程模式已在 {@link #loadRemoteValues} 通过
     * 批量读取一并拿到，不再单独触发）。
     */
    private static void queryLocalCurrentValues(Device device, State state) {
        // 本地模式一次性读取所有停车参数（含 autoStaticShutdown），失败重试 1 次
        String[] keys = new String[]{
                "parking_status",
                "parking_power_mgr",
                "parkTimeLapseDur",
                "parkAovTimeLapseDur",
                "parkNormDur",
                "support_new_parking",
                "autoStaticShutdown"
        };
        try {
            // If both attempts fail, the State keeps its cached seeds unchanged.
            JsonRspMsg rsp = AppLib.getInstance().devMgr.generalQueryParams(device, keys);
            if (rsp.faultNo != 0) {
                rsp = AppLib.getInstance().devMgr.generalQueryParams(device, keys);
            }
            if (rsp.faultNo == 0) {
                // Any exception, including one raised while unpacking, is caught below, leaving
                // the fields that had not yet been assigned at their seeded values.
                JSONObject data = JsonUtils.unpackGeneralRes2Comm(rsp.jsonRstData);
                if (data.has("parking_status")) {
                    // Fields are overwritten only when the reply contains their key, so absent
                    // keys keep the cached values.
                    state.parkingMode = data.optString("parking_status", state.parkingMode);
                }
                // Unlike the other fields, this is always overwritten after a successful reply. An
                // absent key gives -1, meaning unsupported.
                state.parkingPower = data.optInt("parking_power_mgr", -1);
                if (data.has("support_new_parking")) {
                    String v = data.optString("support_new_parking", "");
                    state.supportNewParking = "on".equals(v);
                }
                if (data.has("autoStaticShutdown")) {
                    String v = data.optString("autoStaticShutdown", "");
                    state.autoStaticShutdown = parseSwitch(v);
                }
                if (data.has("parkTimeLapseDur")) {
                    state.timeLapseDuration = data.optString("parkTimeLapseDur", state.timeLapseDuration);
                }
                if (data.has("parkAovTimeLapseDur")) {
                    state.aovTimeLapseDuration = data.optString("parkAovTimeLapseDur", state.aovTimeLapseDuration);
                }
                if (data.has("parkNormDur")) {
                    state.normalDuration = data.optString("parkNormDur", state.normalDuration);
                }
            }
        } catch (Exception e) {
            VLog.w(TAG, "queryLocalCurrentValues failed", e);
        }
    }

    /**
     * 本地模式下查询当前模式对应的时长选项列表，失败重试 1 次。
     */
    private static void queryLocalOpList(Device device, State state) {
        try {
            // The request is sent at most twice.
            String[] params = new String[]{state.optionKey};
            RspMsg rspMsg = RemoteOptor.synSendCtrlCmd(device, AbsApi.API_GET_CONFIG_OP, params);
            if (rspMsg == null || rspMsg.faultNo != 0) {
                rspMsg = RemoteOptor.synSendCtrlCmd(device, AbsApi.API_GET_CONFIG_OP, params);
            }
            // A null reply, a fault, or missing data marks the options as failed.
            if (rspMsg == null || rspMsg.faultNo != 0 || rspMsg.dataStr == null) {
                VLog.w(TAG, "queryLocalOpList failed: key=" + state.optionKey);
                state.optionsFailed = true;
                return;
            }
            JSONObject msg = new JSONObject(rspMsg.dataStr);
            String data = msg.optString("data", "");
            // An empty "data" field returns without setting optionsFailed, so the device looks as
            // if it simply has no options.
            if (data.isEmpty()) {
                return;
            }
            // "data" holds a JSON array in string form. Only object entries whose key equals
            // optionKey are used, and several matching objects append their options in order.
            JSONArray ary = new JSONArray(data);
            for (int i = 0; i < ary.length(); i++) {
                JSONObject obj = ary.optJSONObject(i);
                if (obj == null) {
                    continue;
                }
                java.util.Iterator<String> keys = obj.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    if (key.equals(state.optionKey)) {
                        state.options.addAll(splitOptions(obj.optString(key, "")));
                    }
                }
            }
        } catch (Exception e) {
            VLog.w(TAG, "queryLocalOpList error: key=" + state.optionKey, e);
            state.optionsFailed = true;
        }
    }

    private static void resolveModeKeys(State state) {
        // If no mode matches, both keys stay null and currentDuration stays "".
        if (MODE_TIMELAPSE.equals(state.parkingMode)) {
            state.durationKey = "parkTimeLapseDur";
            state.optionKey = "parkTimeLapseDurOp";
            state.currentDuration = state.timeLapseDuration;
        } else if (MODE_AOV_TIMELAPSE.equals(state.parkingMode)) {
            state.durationKey = "parkAovTimeLapseDur";
            state.optionKey = "parkAovTimeLapseDurOp";
            state.currentDuration = state.aovTimeLapseDuration;
        } else if (MODE_NORMAL.equals(state.parkingMode)) {
            state.durationKey = "parkNormDur";
            state.optionKey = "parkNormDurOp";
            state.currentDuration = state.normalDuration;
        }
    }

    /**
     * Turns null into "" so that the State's string fields start non-null.
     */
    private static String safe(String value) {
        return value != null ? value : "";
    }
}
