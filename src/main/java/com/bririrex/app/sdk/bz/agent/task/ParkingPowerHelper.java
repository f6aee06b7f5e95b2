/*
 * Sets a device's parking monitoring duration for an agent task and returns a JSON string built by
 * AppTaskBase's success or error helpers. setParkingPower opens a remote setting session when
 * asked, loads the parking state and rejects unsupported devices. It then sends the request down
 * one of two paths: the duration-string path when the state is configurable, otherwise the integer
 * parking_power_mgr path. Both paths answer a missing or unmatched value with a pick_option card,
 * save through RemoteSettingHelper or the local device manager, and update the cached
 * Device.params field only after a zero fault code.
 */
package com.bririrex.app.sdk.bz.agent.task;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devmgr.model.GeneralParam;
import com.bririrex.app.sdk.device.param.DeviceIntParam;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.beltetix.app.sdk.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 停车监控时长设置的共享逻辑。
 * 支持新版按档位设置和旧版 index/label 设置。
 */
final class ParkingPowerHelper {
    private static final String TAG = "ModifyDeviceConfig";

    private ParkingPowerHelper() {}

    /**
     * 设置停车监控时长。
     *
     * @param device 目标设备
     * @param target 目标值 JSON
     * @param isRemote 是否远程设置
     * @return 成功时返回结构化 success JSON，失败时返回 errorJson
     */
    static String setParkingPower(Device device, JSONObject target, boolean isRemote) {
        // The outer try only passes any checked exception from the handlers to sneakyThrow,
        // because this method declares no throws clause; the caller still receives the original
        // exception object.
        try {
            // Records whether a session was really opened, so the finally block ends only a
            // session this call began; local calls and failed begins never call end.
            boolean sessionStarted = false;
            try {
                if (isRemote) {
                    sessionStarted = RemoteSettingSession.begin(device);
                    if (!sessionStarted) {
                        return errorJson("REMOTE_CONNECT_FAILED", "\u65e0\u6cd5\u5efa\u7acb\u8fdc\u7a0b\u8bbe\u7f6e\u901a\u9053");
                    }
                }

                // The state is loaded after the session starts, so remote reads can use it; every
                // return below still passes through the finally block that ends the session.
                ParkingDurationHelper.State parkingState = ParkingDurationHelper.loadParkingState(device, isRemote);
                // A failed option query is reported before the support check, so a device whose
                // options could not be fetched gets QUERY_OPTIONS_FAILED rather than
                // NOT_SUPPORTED.
                if (parkingState.optionsFailed) {
                    return errorJson("QUERY_OPTIONS_FAILED", "\u65e0\u6cd5\u83b7\u53d6\u505c\u8f66\u76d1\u63a7\u65f6\u957f\u6863\u4f4d\u5217\u8868\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
                }

                String unavailableReason = ParkingDurationHelper.getUnavailableReason(device, parkingState, isRemote);
                if (unavailableReason != null) {
                    return errorJson("NOT_SUPPORTED", unavailableReason);
                }

                // Configurable state takes string durations keyed by durationKey; any other state
                // falls back to the integer index form.
                if (parkingState.isConfigurable()) {
                    return handleParkingDurationVariable(device, target, isRemote, parkingState);
                }

                return handleParkingPowerLegacy(device, target, isRemote, parkingState);
            } finally {
                if (sessionStarted) {
                    RemoteSettingSession.end();
                }
            }
        } catch (Throwable thrown) {
            // sneakyThrow always throws, so this throw never runs; it only tells the compiler that
            // the branch cannot complete normally.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * 旧版停车电源值选择器（parking_power index/label 格式）。
     */
    private static String buildLegacyParkingPicker(int currentValue, List<DeviceIntParam> legacyOptions) throws Exception {
        // With no device options there is nothing to offer, so a missing or unmapped value ends as
        // INVALID_VALUE instead of a card.
        if (legacyOptions.isEmpty()) {
            return errorJson("INVALID_VALUE",
                    "Invalid value for parking_power. Use integer 0~4 or duration string like \"24h\"");
        }

        JSONArray optionsArr = new JSONArray();
        // Stays -1 when the current value matches no option's origin value, for example a current
        // value of 7 against options 0 to 4; if two options share the value, the later index wins.
        int currentIndex = -1;
        for (int i = 0; i < legacyOptions.size(); i++) {
            DeviceIntParam option = legacyOptions.get(i);
            boolean isCurrent = option.getOriginValue() == currentValue;
            optionsArr.put(new JSONObject()
                    .put("index", i)
                    .put("value", option.getOriginValue())
                    .put("label", option.getDes())
                    .put("is_current", isCurrent));
            if (isCurrent) currentIndex = i;
        }

        // current carries the value as a string while current_value keeps the integer, so readers
        // of either field see the same setting.
        JSONObject card = new JSONObject()
                .put("action", "pick_option")
                .put("option_name", "parking_power")
                .put("current", String.valueOf(currentValue))
                .put("current_value", currentValue)
                .put("current_label", ParkingDurationHelper.getDescForValue(legacyOptions, currentValue))
                .put("current_index", currentIndex)
                .put("prompt", AgentRes.getString(R.string.agent_picker_parking_duration_prompt))
                .put("options", optionsArr);
        return successJson(card);
    }

    /**
     * 新版停车监控时长选择器。
     */
    private static String buildParkingDurationPicker(ParkingDurationHelper.State parkingState) throws Exception {
        JSONArray optionsArr = new JSONArray();
        int currentIndex = -1;
        for (int i = 0; i < parkingState.options.size(); i++) {
            String option = parkingState.options.get(i);
            // An empty current duration marks no option as current, and the match ignores case, so
            // "24H" and "24h" count as equal.
            boolean isCurrent = !parkingState.currentDuration.isEmpty()
                    && option.equalsIgnoreCase(parkingState.currentDuration);
            optionsArr.put(new JSONObject()
                    .put("index", i)
                    .put("value", option)
                    .put("label", ParkingDurationHelper.formatDurationWithOptions(
                            AgentRes.getContext(), parkingState.options, option))
                    .put("is_current", isCurrent));
            if (isCurrent) currentIndex = i;
        }

        JSONObject card = new JSONObject()
                .put("action", "pick_option")
                .put("option_name", "parking_power")
                .put("current", parkingState.currentDuration)
                .put("current_value", parkingState.currentDuration)
                .put("current_label", ParkingDurationHelper.formatDurationWithOptions(
                        AgentRes.getContext(), parkingState.options, parkingState.currentDuration))
                .put("current_index", currentIndex)
                .put("prompt", AgentRes.getString(R.string.agent_picker_parking_duration_prompt))
                .put("options", optionsArr);
        return successJson(card);
    }

    private static String errorJson(String code, String message) {
        return AppTaskBase.errorJson(code, message);
    }

    /**
     * 处理变量型停车时长设置。
     */
    private static String handleParkingDurationVariable(Device device, JSONObject target, boolean isRemote,
            ParkingDurationHelper.State parkingState) throws Exception {
        // Only a String value is normalized; a number or an absent value is passed on as null, and
        // whenever no option matches, the caller gets the picker card instead of an error.
        Object valueObj = target.opt("value");
        String value = valueObj instanceof String ? ParkingDurationHelper.normalizeDuration((String) valueObj) : null;
        String matchedValue = ParkingDurationHelper.findOptionForDuration(parkingState.options, value);
        if (matchedValue == null) {
            VLog.i(TAG, "handleParkingDurationVariable: missing/invalid value, returning pick_option card");
            return buildParkingDurationPicker(parkingState);
        }
        // The same-value check also ignores case, and it is skipped when the current duration is
        // empty, so the write still goes ahead in that case.
        if (!parkingState.currentDuration.isEmpty() && matchedValue.equalsIgnoreCase(parkingState.currentDuration)) {
            return errorJson("SAME_VALUE",
                    "\u505c\u8f66\u76d1\u63a7\u65f6\u957f\u5f53\u524d\u5df2\u662f "
                            + ParkingDurationHelper.formatDurationText(parkingState.options, matchedValue));
        }

        int err;
        // Both routes write the matched option under the key chosen by the loaded state, so the
        // same value string reaches the device either way.
        if (isRemote) {
            Map<String, Object> settings = new HashMap<>();
            settings.put(parkingState.durationKey, matchedValue);
            err = RemoteSettingHelper.saveSettings(device, settings);
        } else {
            GeneralParam params = new GeneralParam.Builder()
                    .param(parkingState.durationKey, matchedValue)
                    .build();
            err = AppLib.getInstance().devMgr.generalSaveParams(device, params).faultNo;
        }
        // On a non-zero fault code the cached params are left untouched, and the code is included
        // in the message.
        if (err != 0) {
            return errorJson("SET_FAILED", "Device rejected parking_power change (faultNo=" + err + ")");
        }
        // Keeps the in-memory Device in step with the device; a durationKey other than these three
        // is still saved but leaves the cache unchanged.
        if (device.params != null) {
            if ("parkTimeLapseDur".equals(parkingState.durationKey)) {
                device.params.parkTimeLapseDur = matchedValue;
            } else if ("parkAovTimeLapseDur".equals(parkingState.durationKey)) {
                device.params.parkAOVTimeLapseDur = matchedValue;
            } else if ("parkNormDur".equals(parkingState.durationKey)) {
                device.params.parkNormDur = matchedValue;
            }
        }
        JSONObject data = new JSONObject()
                .put("option_name", "parking_power")
                .put("value", matchedValue)
                .put("label", ParkingDurationHelper.formatDurationWithOptions(
                        AgentRes.getContext(), parkingState.options, matchedValue));
        return successJson(data);
    }

    /**
     * 处理旧版 parking_power 电源值设置。
     */
    private static String handleParkingPowerLegacy(Device device, JSONObject target, boolean isRemote,
            ParkingDurationHelper.State parkingState) throws Exception {
        // A negative parkingPower in the loaded state marks the legacy setting as unsupported.
        if (parkingState.parkingPower < 0) {
            return errorJson("NOT_SUPPORTED", "Device does not support parking_power setting");
        }

        List<DeviceIntParam> legacyOptions = ParkingDurationHelper.getLegacyOptions(device);
        Object valueObj = target.opt("value");
        Integer value = null;
        // An Integer is used as is; a string is trimmed and parsed, so " 3 " gives 3, and a
        // non-numeric string such as "24h" is mapped through findValueForDuration; any other type,
        // such as a Long or Double, leaves value null.
        if (valueObj instanceof Integer) {
            value = (Integer) valueObj;
        } else if (valueObj instanceof String) {
            String s = ((String) valueObj).trim();
            try {
                value = Integer.parseInt(s);
            } catch (NumberFormatException ignored) {
                value = ParkingDurationHelper.findValueForDuration(legacyOptions, s);
            }
        }

        if (value == null) {
            VLog.i(TAG, "handleParkingPowerLegacy: missing/unmappable value, returning pick_option card");
            return buildLegacyParkingPicker(parkingState.parkingPower, legacyOptions);
        }

        // With device options, the value must equal one option's origin value, otherwise the
        // picker is shown; without options the fixed range 0 to 4 applies, so 5 fails with
        // INVALID_VALUE.
        if (!legacyOptions.isEmpty()) {
            boolean validValue = false;
            for (DeviceIntParam option : legacyOptions) {
                if (option.getOriginValue() == value) {
                    validValue = true;
                    break;
                }
            }
            if (!validValue) {
                VLog.i(TAG, "handleParkingPowerLegacy: value " + value
                        + " not in device options, returning pick_option card");
                return buildLegacyParkingPicker(parkingState.parkingPower, legacyOptions);
            }
        } else if (value < 0 || value > 4) {
            return errorJson("INVALID_VALUE", "parking_power value must be 0~4 (0=15min, 1=1h, 2=6h, 3=24h, 4=never), got: " + value);
        }

        if (value == parkingState.parkingPower) {
            return errorJson("SAME_VALUE",
                    "\u505c\u8f66\u76d1\u63a7\u65f6\u957f\u5f53\u524d\u5df2\u662f "
                            + ParkingDurationHelper.getDescForValue(legacyOptions, value));
        }

        int err;
        if (isRemote) {
            Map<String, Object> settings = new HashMap<>();
            // The legacy setting is always written under parking_power_mgr, never under the
            // state's durationKey.
            settings.put("parking_power_mgr", value);
            err = RemoteSettingHelper.saveSettings(device, settings);
        } else {
            GeneralParam params = new GeneralParam.Builder()
                    .param("parking_power_mgr", value)
                    .build();
            err = AppLib.getInstance().devMgr.generalSaveParams(device, params).faultNo;
        }
        if (err != 0) {
            return errorJson("SET_FAILED", "Device rejected parking_power change (faultNo=" + err + ")");
        }
        if (device.params != null) {
            device.params.parkingPower = value;
        }
        JSONObject data = new JSONObject()
                .put("option_name", "parking_power")
                .put("value", value)
                .put("label", ParkingDurationHelper.getDescForValue(legacyOptions, value));
        return successJson(data);
    }

    private static String successJson(JSONObject data) {
        return AppTaskBase.successJson(data);
    }

    /** 不声明受检异常地重新抛出。 */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown unchanged
        // whatever its type.
        throw (T) thrown;
    }
}
