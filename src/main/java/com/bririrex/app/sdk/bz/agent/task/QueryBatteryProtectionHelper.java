/*
 * Builds the battery_protection answer for a device: the current low-power cutoff plus the list of
 * choices, as a success or error JSON string. queryBatteryProtection optionally opens a
 * RemoteSettingSession, delegates to queryBatteryProtectionBody, and in finally closes the session
 * only if it opened one. The body returns one of three shapes. It is fixed 12V for models matched
 * by isE3E5Q5Model, multi_voltage when lowPowerVoltage is a valid config value, and legacy_3level
 * when powerGuardValue is non-negative. Missing values are fetched remotely or locally and written
 * back into device.params.
 */
package com.bririrex.app.sdk.bz.agent.task;

import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devmgr.model.DeviceParamInfo;
import com.bririrex.beltetix.app.sdk.R;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 查询电瓶保护（lowPowerVoltage / powerGuardValue）的核心逻辑。
 */
final class QueryBatteryProtectionHelper {

    /**
     * The tag value is also passed to queryConfigOpWithRetry, so retry logging shows up under this
     * name.
     */
    private static final String TAG = "QueryDeviceStatus";

    private QueryBatteryProtectionHelper() {}

    static String queryBatteryProtection(Device device, boolean needRemote) {
        boolean connected = false;
        try {
            if (needRemote) {
                // connected becomes true only when begin succeeds. A failed begin returns
                // REMOTE_CONNECT_FAILED, and end is not called for it.
                connected = RemoteSettingSession.begin(device);
                if (!connected) return errorJson("REMOTE_CONNECT_FAILED", "无法建立远程设置通道");
            }
            return queryBatteryProtectionBody(device, needRemote);
        } catch (Throwable t) {
            // sneakyThrow never returns; it rethrows the original Throwable unwrapped, so checked
            // exceptions reach the caller unchanged even though this method declares none.
            throw sneakyThrow(t);
        } finally {
            if (connected) {
                RemoteSettingSession.end();
            }
        }
    }

    private static String errorJson(String code, String message) {
        return AppTaskBase.errorJson(code, message);
    }

    private static String queryBatteryProtectionBody(Device device, boolean needRemote) throws Exception {
        DeviceParamInfo params = device.params;
        // Without a params object nothing can be read or cached, so the call stops with NO_PARAMS.
        if (params == null) return errorJson("NO_PARAMS", "Device params not available");

        // 固定 12V 机型：无多档电压，也无旧版三档，直接返回固定电压
        if (DeviceConfigUtils.isE3E5Q5Model(device)) {
            return successJson(new JSONObject()
                .put("option_name", "battery_protection")
                .put("mode", "fixed")
                .put("current_label", "12V")
                .put("options", new JSONArray()));
        }

        JSONObject result = new JSONObject().put("option_name", "battery_protection");

        // Step 1: 确定保护模式
        // lowPowerVoltage 有效 → 多档电压模式
        // powerGuardValue >= 0 → 旧三档模式
        boolean hasVoltage = DeviceConfigUtils.isValidConfigValue(params.lowPowerVoltage);
        // A negative powerGuardValue means the legacy level is unknown or unsupported.
        boolean hasPowerGuard = params.powerGuardValue >= 0;

        // 若参数未初始化，从设备查询
        if (!hasVoltage && !hasPowerGuard) {
            if (needRemote) {
                QueryResult qlp = RemoteSettingHelper.querySetting(device, "lowPowerVoltage");
                // A failed remote query is retried exactly once, and a second failure aborts. A
                // result that is neither failed nor ok leaves both flags false, and the
                // NOT_SUPPORTED check below then answers.
                if (qlp.isFailed()) qlp = RemoteSettingHelper.querySetting(device, "lowPowerVoltage");
                if (qlp.isFailed()) {
                    return errorJson("QUERY_OPTIONS_FAILED", "暂时无法确认设备电瓶保护能力，请稍后重试");
                }
                if (qlp.isOk()) {
                    // The fetched value is written back into device.params, so later queries find
                    // it without going back to the device.
                    params.lowPowerVoltage = qlp.message;
                    hasVoltage = true;
                }
            } else {
                // The local query updates params in place, so both flags are read again rather
                // than reused.
                BatteryProtectionHelper.queryLocalBatteryProtection(device);
                // 重新检测（查询后参数已更新）
                hasVoltage = DeviceConfigUtils.isValidConfigValue(params.lowPowerVoltage);
                hasPowerGuard = params.powerGuardValue >= 0;
            }
        }

        if (!hasVoltage && !hasPowerGuard) {
            return errorJson("NOT_SUPPORTED", "Device does not support battery protection");
        }

        result.put("action", "pick_option");
        result.put("prompt", AgentRes.getString(R.string.agent_picker_battery_voltage_prompt));
        JSONArray options = new JSONArray();

        if (hasVoltage) {
            // ── 多档电压模式 ──────────────────────────────────────────────────────
            // 档位列表为空时向设备查询
            String voltageOp = params.lowPowerVoltageOp;
            List<String> voltageOpList = ParkingDurationHelper.splitOptions(voltageOp);
            if (voltageOpList.isEmpty()) {
                QueryResult qop = DeviceConfigUtils.queryConfigOpWithRetry(
                        device, "lowPowerVoltageOp", needRemote, TAG);
                if (qop.isFailed()) {
                    return errorJson("QUERY_OPTIONS_FAILED", "无法获取电瓶保护档位列表，请稍后重试");
                }
                if (qop.isOk()) {
                    voltageOp = qop.message;
                    params.lowPowerVoltageOp = voltageOp;
                }
            }
            // If the option list is still empty after the lookup, the current lowPowerVoltage
            // itself is split and used as the option list.
            List<String> voltages = ParkingDurationHelper.splitOptions(
                    ParkingDurationHelper.splitOptions(voltageOp).isEmpty()
                            ? params.lowPowerVoltage : voltageOp);
            if (voltages.isEmpty()) {
                return errorJson("NOT_SUPPORTED", "Device does not support battery protection");
            }
            int currentIdx = -1;
            for (int i = 0; i < voltages.size(); i++) {
                String val = voltages.get(i);
                // Values are stored in hundredths of a volt, e.g. "1200" becomes 12.0 before
                // formatting. A non-numeric value throws NumberFormatException, which reaches the
                // caller through sneakyThrow.
                String label = DeviceConfigUtils.formatVoltage(Float.parseFloat(val) / 100f);
                // The match is an exact string comparison. If no option equals lowPowerVoltage,
                // current_index stays -1 and no option is marked current.
                boolean isCurrent = val.equals(params.lowPowerVoltage);
                options.put(new JSONObject()
                    .put("index", i).put("value", val).put("label", label).put("is_current", isCurrent));
                if (isCurrent) currentIdx = i;
            }

            // 当前值以 lowPowerVoltage 为准
            String originKeyVal = params.lowPowerVoltage;
            float targetVolt = Float.parseFloat(originKeyVal) / 100f;
            String currentLabel = DeviceConfigUtils.formatVoltage(targetVolt);
            result.put("mode", "multi_voltage");
            result.put("current", originKeyVal);
            result.put("current_value", originKeyVal);
            result.put("current_label", currentLabel);
            result.put("current_index", currentIdx);

        } else if (hasPowerGuard) {
            // ── 旧三档模式 ────────────────────────────────────────────────────────
            // 档位值：0=high, 1=mid, 2=low
            String[] modeKeys = {"high", "mid", "low"};
            // Levels 0, 1 and 2 map to high, mid and low; the loop below always emits all three
            // options whatever the stored value is.
            int currentIdx = (int) params.powerGuardValue;
            for (int i = 0; i < 3; i++) {
                options.put(new JSONObject()
                    .put("index", i)
                    .put("value", modeKeys[i])
                    .put("label", legacyLevelLabel(i))
                    .put("is_current", i == currentIdx));
            }
            // For an out-of-range index, the label falls back to mid and current is "".
            // current_value and current_index keep the raw number, and no option is marked
            // current.
            String currentLabel = (currentIdx >= 0 && currentIdx < 3)
                ? legacyLevelLabel(currentIdx) : legacyLevelLabel(1);
            result.put("mode", "legacy_3level");
            result.put("current", currentIdx >= 0 && currentIdx < 3 ? modeKeys[currentIdx] : "");
            result.put("current_value", currentIdx);
            result.put("current_label", currentLabel);
            result.put("current_index", currentIdx);
        }

        result.put("options", options);
        return successJson(result);
    }

    /** 旧三档模式选项标签 */
    private static String legacyLevelLabel(int index) {
        // Index 1 and any unexpected index both get the mid label.
        switch (index) {
            case 0: return AgentRes.getString(R.string.agent_picker_battery_voltage_high);
            case 2: return AgentRes.getString(R.string.agent_picker_battery_voltage_low);
            default: return AgentRes.getString(R.string.agent_picker_battery_voltage_mid);
        }
    }

    private static String successJson(JSONObject object) {
        return AppTaskBase.successJson(object);
    }

    // 原样抛出受检异常，不做包装
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
