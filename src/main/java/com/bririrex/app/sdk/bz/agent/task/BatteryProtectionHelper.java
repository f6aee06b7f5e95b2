/*
 * Changes a device's battery protection threshold through either a multi-voltage parameter
 * (lowPowerVoltage, in hundredths of a volt) or a three-level legacy parameter
 * (power_guard_value), chosen by what the cached params show as supported. A request naming no
 * valid option returns a pick_option card listing choices. A change that needs approval returns a
 * confirm_setting card and is saved only when the caller repeats it with confirm true. Saves go
 * through RemoteSettingHelper inside a RemoteSettingSession when remote, otherwise through the
 * device manager; on success the cached params are updated and a before/after summary is returned.
 */
package com.bririrex.app.sdk.bz.agent.task;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devmgr.model.DeviceParamInfo;
import com.bririrex.app.sdk.bz.devmgr.model.GeneralParam;
import com.bririrex.app.sdk.transport.model.JsonRspMsg;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.beltetix.app.sdk.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

final class BatteryProtectionHelper {
    private static final String TAG = "ModifyDeviceConfig";

    private BatteryProtectionHelper() {}

    /**
     * 修改电瓶保护设置；设备支持多档电压时按电压值处理，否则按旧版三档处理。
     */
    static String applyBatteryProtection(Device dev, JSONObject args, boolean remote) {
        try {
            DeviceParamInfo p = dev.params;
            if (p == null) return errorJson("NO_PARAMS", "Device params not available");
            // Models matched by isE3E5Q5Model are refused before any query is made.
            if (DeviceConfigUtils.isE3E5Q5Model(dev)) {
                return errorJson("NOT_SUPPORTED", "Device does not support battery protection modification (fixed 12V model)");
            }

            // Support is inferred from cached params: a valid lowPowerVoltage means multi-voltage,
            // and a non-negative powerGuardValue means legacy. When both hold, multi-voltage wins.
            boolean supportsMultiVoltage = DeviceConfigUtils.isValidConfigValue(p.lowPowerVoltage);
            boolean supportsLegacy = p.powerGuardValue >= 0;
            // Only a local device is queried when neither mode is known; remote calls rely on
            // whatever is already cached.
            if (!supportsMultiVoltage && !supportsLegacy && !remote) {
                queryLocalBatteryProtection(dev);
                supportsMultiVoltage = DeviceConfigUtils.isValidConfigValue(p.lowPowerVoltage);
                supportsLegacy = p.powerGuardValue >= 0;
            }
            if (!supportsMultiVoltage && !supportsLegacy) {
                return errorJson("NOT_SUPPORTED", "Device does not support battery protection. " +
                        "supportsMultiVoltage:" + supportsMultiVoltage + ",  supportsLegacy:" + supportsLegacy);
            }

            // value is checked before any remote session is opened, so a missing value never costs
            // a remote connection.
            String value = args.optString("value", "");
            if (value.isEmpty()) {
                return errorJson("MISSING_PARAM", "Missing 'value' for battery_protection. Use voltage value (e.g., \"1180\") or mode string (\"high\"/\"mid\"/\"low\")");
            }

            // 远程模式下先建立设置通道
            boolean remoteActive = false;
            // When remote, begin must succeed before a handler runs. The finally block ends the
            // session only if it was begun, including when a handler throws.
            if (remote) {
                remoteActive = RemoteSettingSession.begin(dev);
                if (!remoteActive) {
                    return errorJson("REMOTE_CONNECT_FAILED", "无法建立远程设置通道");
                }
            }
            try {
                if (supportsMultiVoltage) {
                    return handleMultiVoltageProtection(dev, args, value, remote);
                } else {
                    return handleLegacyProtection(dev, args, value, remote);
                }
            } finally {
                if (remoteActive) RemoteSettingSession.end();
            }
        } catch (Throwable t) {
            // Rethrows anything caught unchanged, checked exceptions included; the throw keyword
            // satisfies the compiler because sneakyThrow never returns normally.
            throw sneakyThrow(t);
        }
    }

    /** 查询本地设备当前的电瓶保护值并写回内存 params。 */
    static void queryLocalBatteryProtection(Device dev) {
        DeviceParamInfo p = dev.params;
        if (p == null) return;
        String[] keys = { "lowPowerVoltage", "power_guard_value" };
        try {
            // Both keys are queried in one call, with a single retry on a nonzero faultNo; after a
            // second failure params stay untouched.
            JsonRspMsg rsp = AppLib.getInstance().devMgr.generalQueryParams(dev, keys);
            if (rsp.faultNo != 0) {
                rsp = AppLib.getInstance().devMgr.generalQueryParams(dev, keys);
            }
            if (rsp.faultNo != 0) return;
            JSONObject res = JsonUtils.unpackGeneralRes2Comm(rsp.jsonRstData);
            // lowPowerVoltage：电压 ×100，支持多电压模式
            String query = res.optString("lowPowerVoltage", "");
            // An invalid lowPowerVoltage leaves the cached value as it was.
            if (DeviceConfigUtils.isValidConfigValue(query)) {
                p.lowPowerVoltage = query;
            }
            // power_guard_value：存档位值（0/1/2）
            query = res.optString("power_guard_value", "");
            if (!query.isEmpty()) {
                // Mode names map to level indices high 0, mid 1, low 2, and na to -1, which later
                // makes supportsLegacy false. Any other string is parsed as a number, e.g. "2"
                // gives 2.0; an unparsable one is only logged.
                switch (query) {
                case "na": p.powerGuardValue = -1; break;
                case "high": p.powerGuardValue = 0; break;
                case "mid": p.powerGuardValue = 1; break;
                case "low": p.powerGuardValue = 2; break;
                default:
                    try { p.powerGuardValue = Float.parseFloat(query); }
                    catch (NumberFormatException e) {
                        VLog.w(TAG, "queryLocalBatteryProtectionValues: invalid power_guard_value=" + query);
                    }
                    break;
                }
            }
        } catch (Exception e) {
            VLog.w(TAG, "queryLocalBatteryProtectionValues failed", e);
        }
    }

    /** 电瓶保护选择器：旧版三档固定展示高/中/低。 */
    private static String buildLegacyPicker(Device dev) throws Exception {
        String[] modes = { "high", "mid", "low" };
        // The float level is truncated to an int index. A value outside 0..2, such as -1, marks no
        // option as current, leaves current empty and falls back to the mid label.
        int currentIdx = (int) dev.params.powerGuardValue;

        JSONArray options = new JSONArray();
        for (int i = 0; i < modes.length; i++) {
            options.put(new JSONObject()
                    .put("index", i)
                    .put("value", modes[i])
                    .put("label", legacyLevelLabel(i))
                    .put("is_current", (i == currentIdx)));
        }

        String currentLabel = (currentIdx >= 0 && currentIdx < 3)
                ? legacyLevelLabel(currentIdx) : legacyLevelLabel(1);

        return successJson(new JSONObject()
                .put("action", "pick_option")
                .put("option_name", "battery_protection")
                .put("mode", "legacy_3level")
                .put("current", (currentIdx >= 0 && currentIdx < 3) ? modes[currentIdx] : "")
                .put("current_value", currentIdx)
                .put("current_label", currentLabel)
                .put("current_index", currentIdx)
                .put("prompt", AgentRes.getString(R.string.agent_picker_battery_voltage_prompt))
                .put("options", options));
    }

    /** 电瓶保护选择器：设备支持多档电压时展示具体电压值（单位 0.01V）。 */
    private static String buildMultiVoltagePicker(Device dev, List<String> options) throws Exception {
        JSONArray optionsArr = new JSONArray();
        int currentIdx = -1;
        for (int i = 0; i < options.size(); i++) {
            String optVal = options.get(i);
            // Each option string is in hundredths of a volt, so "1180" becomes 11.8f before
            // formatVoltage builds its label; a non-numeric option throws NumberFormatException
            // out of the method.
            float volts = Float.parseFloat(optVal) / 100f;
            String label = DeviceConfigUtils.formatVoltage(volts);
            // The current option is found by exact string equality, so "1180" and "01180" differ;
            // with no match, current_index stays -1.
            boolean isCurrent = optVal.equals(dev.params.lowPowerVoltage);
            optionsArr.put(new JSONObject()
                    .put("index", i)
                    .put("value", optVal)
                    .put("label", label)
                    .put("is_current", isCurrent));
            if (isCurrent) currentIdx = i;
        }

        String curLpv = dev.params.lowPowerVoltage;
        // An invalid cached voltage produces a label for 0 volts.
        float curVolts = DeviceConfigUtils.isValidConfigValue(curLpv)
                ? Float.parseFloat(curLpv) / 100f : 0;

        return successJson(new JSONObject()
                .put("action", "pick_option")
                .put("option_name", "battery_protection")
                .put("mode", "multi_voltage")
                .put("current", curLpv != null ? curLpv : "")
                .put("current_value", curLpv != null ? curLpv : "")
                .put("current_label", DeviceConfigUtils.formatVoltage(curVolts))
                .put("current_index", currentIdx)
                .put("prompt", AgentRes.getString(R.string.agent_picker_battery_voltage_prompt))
                .put("options", optionsArr));
    }

    private static String errorJson(String errorCode, String message) {
        return AppTaskBase.errorJson(errorCode, message);
    }

    /** 电瓶保护修改（旧版三档模式）：high / mid / low。 */
    private static String handleLegacyProtection(Device dev, JSONObject args, String value, boolean remote) throws Exception {
        // confirm counts only when present and true; a value that is neither a boolean nor the
        // strings true/false makes getBoolean throw.
        boolean confirmed = args != null && args.has("confirm") && args.getBoolean("confirm");

        String targetMode;
        // Accepts high, mid, middle or low, ignoring case; any other value returns the picker card
        // instead of an error.
        if ("high".equalsIgnoreCase(value)) {
            targetMode = "high";
        } else if ("mid".equalsIgnoreCase(value) || "middle".equalsIgnoreCase(value)) {
            targetMode = "mid";
        } else if ("low".equalsIgnoreCase(value)) {
            targetMode = "low";
        } else {
            VLog.i(TAG, "handleLegacyProtection: value " + value + " not supported, returning pick_option card");
            return buildLegacyPicker(dev);
        }

        DeviceParamInfo params = dev.params;
        int currentIdx = (int) params.powerGuardValue;

        String[] levelNames = {
                "\u9ad8(12.4V)", "\u4e2d(12V)", "\u4f4e(11.8V)"
        };
        int targetIdx = parseModeToIndex(targetMode);

        // Compared with the truncated cached index, so an unchanged level is reported without
        // writing to the device.
        if (targetIdx == currentIdx) {
            return errorJson("SAME_VALUE", "电瓶保护当前已是 " + levelNames[parseModeToIndex(targetMode)]);
        }

        // Legacy changes always need confirmation, whatever the target level, unlike the
        // multi-voltage path, which confirms only low voltages.
        if (!confirmed) {
            String label = legacyLevelLabel(parseModeToIndex(targetMode));
            return successJson(new JSONObject()
                    .put("action", "confirm_setting")
                    .put("option_name", "battery_protection")
                    .put("value", targetMode)
                    .put("warning", AgentRes.getFormattedString(R.string.agent_confirm_battery_set_warning, label))
                    .put("confirm_label", AgentRes.getString(R.string.agent_confirm_change_action)));
        }

        int saveRet;
        // Both paths send the mode name, not the index. A nonzero result, whether the remote
        // return code or faultNo, aborts before params change.
        if (remote) {
            Map<String, Object> map = new HashMap<>();
            map.put("power_guard_value", targetMode);
            saveRet = RemoteSettingHelper.saveSettings(dev, map);
        } else {
            GeneralParam gp = new GeneralParam.Builder().param("power_guard_value", targetMode).build();
            saveRet = AppLib.getInstance().devMgr.generalSaveParams(dev, gp).faultNo;
        }
        if (saveRet != 0) {
            return errorJson("SET_FAILED", "Device rejected battery_protection change (faultNo=" + saveRet + ")");
        }

        // Cached params are updated only after the device accepts, so a failed save leaves them as
        // they were.
        int oldIdx = (int) params.powerGuardValue;
        params.powerGuardValue = parseModeToIndex(targetMode);

        String[] labelMap = {
                "\u9ad8(12.4V)", "\u4e2d(12V)", "\u4f4e(11.8V)"
        };
        // An old index outside 0..2, e.g. -1, is reported with the mid label.
        String fromLabel = (oldIdx >= 0 && oldIdx < 3) ? labelMap[oldIdx] : "\u4e2d(12V)";
        String toLabel = labelMap[parseModeToIndex(targetMode)];

        return successJson(new JSONObject()
                .put("option_name", "battery_protection")
                .put("previous_value", oldIdx)
                .put("new_value", targetMode)
                .put("previous_label", fromLabel)
                .put("new_label", toLabel));
    }

    /** 电瓶保护修改（多档电压模式）：value 可以是电压字符串（如 "1180"）或数值。 */
    private static String handleMultiVoltageProtection(Device dev, JSONObject args, String value, boolean remote) throws Exception {
        boolean confirmed = args != null && args.has("confirm") && args.getBoolean("confirm");

        // value is first read as an integer in hundredths, e.g. "1180" gives 11.8V and is kept as
        // given. If that fails, it is read as volts, e.g. "11.8" gives intVal 1180, which replaces
        // targetVoltage. Both paths reject anything outside 10.0V to 13.0V, so "118" (1.18V) is
        // refused.
        String targetVoltage = value;
        int intVal = 0;
        float voltVal = 0;
        try {
            intVal = Integer.parseInt(value);
            voltVal = intVal / 100f;
            if (voltVal < 10.0f || voltVal > 13.0f) {
                return errorJson("INVALID_VALUE", "Voltage value out of range (10.0V~13.0V), got: " + voltVal + "V");
            }
        } catch (NumberFormatException e) {
            try {
                voltVal = Float.parseFloat(value);
                intVal = (int) (voltVal * 100);
                targetVoltage = String.valueOf(intVal);
                if (voltVal < 10.0f || voltVal > 13.0f) {
                    return errorJson("INVALID_VALUE", "Voltage value out of range (10.0V~13.0V), got: " + voltVal + "V");
                }
            } catch (NumberFormatException e2) {
                return errorJson("INVALID_VALUE", "Invalid value for battery_protection. Use voltage value like \"1180\" or \"11.8\"");
            }
        }

        DeviceParamInfo params = dev.params;
        String lpvOp = params.lowPowerVoltageOp;
        // Options come from the cached lowPowerVoltageOp and are queried from the device, with
        // retries, only when the cache yields none. A failed query aborts, an ok one refreshes the
        // cache, and any other outcome keeps the empty list.
        if (ParkingDurationHelper.splitOptions(lpvOp).isEmpty()) {
            // 没有缓存的档位列表时向设备查询
            QueryResult qr = DeviceConfigUtils.queryConfigOpWithRetry(
                    dev, "lowPowerVoltageOp", remote, TAG);
            if (qr.isFailed()) {
                return errorJson("QUERY_OPTIONS_FAILED", "无法获取电瓶保护档位列表，请稍后重试");
            }
            if (qr.isOk()) { lpvOp = qr.message; params.lowPowerVoltageOp = lpvOp; }
        }

        List<String> validOptions = ParkingDurationHelper.splitOptions(lpvOp);
        // As a last resort, the current lowPowerVoltage is passed through the same splitter.
        if (validOptions.isEmpty())
            validOptions = ParkingDurationHelper.splitOptions(params.lowPowerVoltage);
        if (validOptions.isEmpty()) {
            return errorJson("NOT_SUPPORTED", "Device does not support battery protection (no voltage options)");
        }

        // Matching is exact string equality, so the target must use the device's spelling; an
        // unmatched value returns a picker card rather than an error.
        boolean found = false;
        for (String opt : validOptions) {
            if (opt.equals(targetVoltage)) {
                found = true;
                break;
            }
        }

        if (!found) {
            VLog.i(TAG, "handleMultiVoltageProtection: value " + targetVoltage + " not supported, returning pick_option card");
            return buildMultiVoltagePicker(dev, validOptions);
        }

        if (targetVoltage.equals(params.lowPowerVoltage)) {
            return errorJson("SAME_VALUE", "电瓶保护电压当前已是 " + DeviceConfigUtils.formatVoltage(Float.parseFloat(targetVoltage) / 100f));
        }

        // Only targets below 11.6V need confirmation: 1150 (11.5V) returns a confirm card unless
        // confirm is true, while 1180 is saved at once.
        voltVal = Float.parseFloat(targetVoltage) / 100f;
        if (!confirmed && voltVal < 11.6f) {
            return successJson(new JSONObject()
                    .put("action", "confirm_setting")
                    .put("option_name", "battery_protection")
                    .put("value", targetVoltage)
                    .put("warning", AgentRes.getString(R.string.agent_confirm_battery_low_warning))
                    .put("confirm_label", AgentRes.getString(R.string.agent_confirm_change_action)));
        }

        int saveRet;
        // A remote save runs inside the session opened by applyBatteryProtection and sends
        // lowPowerVoltage as the hundredths string.
        if (remote) {
            Map<String, Object> map = new HashMap<>();
            map.put("lowPowerVoltage", targetVoltage);
            saveRet = RemoteSettingHelper.saveSettings(dev, map);
        } else {
            GeneralParam gp = new GeneralParam.Builder().param("lowPowerVoltage", targetVoltage).build();
            saveRet = AppLib.getInstance().devMgr.generalSaveParams(dev, gp).faultNo;
        }
        if (saveRet != 0) {
            return errorJson("SET_FAILED", "Device rejected battery_protection change (faultNo=" + saveRet + ")");
        }

        // The cache is overwritten only after the device accepts; the old string is kept for the
        // summary labels.
        String oldVoltage = params.lowPowerVoltage;
        params.lowPowerVoltage = targetVoltage;

        float oldVolts = Float.parseFloat(oldVoltage) / 100f;
        float newVolts = Float.parseFloat(targetVoltage) / 100f;

        return successJson(new JSONObject()
                .put("option_name", "battery_protection")
                .put("previous_value", oldVoltage)
                .put("new_value", targetVoltage)
                .put("previous_label", DeviceConfigUtils.formatVoltage(oldVolts))
                .put("new_label", DeviceConfigUtils.formatVoltage(newVolts)));
    }

    /**
     * Index 0 maps to high and 2 to low; every other index, including -1, falls back to the mid
     * label.
     */
    private static String legacyLevelLabel(int idx) {
        switch (idx) {
        case 0: return AgentRes.getString(R.string.agent_picker_battery_voltage_high);
        case 2: return AgentRes.getString(R.string.agent_picker_battery_voltage_low);
        default: return AgentRes.getString(R.string.agent_picker_battery_voltage_mid);
        }
    }

    /**
     * Any mode other than high, mid or low maps to 1, the mid level.
     */
    private static int parseModeToIndex(String mode) {
        switch (mode) {
        case "high": return 0;
        case "mid": return 1;
        case "low": return 2;
        }
        return 1;
    }

    private static String successJson(JSONObject data) {
        return AppTaskBase.successJson(data);
    }

    /** 不声明地抛出受检异常。 */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
