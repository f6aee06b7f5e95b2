/*
 * Changes a device's G-sensor sensitivity for driving, parking or both, and returns result JSON
 * strings rather than throwing for expected failures. When connected, each entry point opens a
 * remote setting session and ends it in finally. Each one then checks the cached DeviceParamInfo,
 * refetches fields that show -1 and routes old devices to the legacy four-level path. The save
 * goes through RemoteSettingHelper when connected, or through devMgr.generalSaveParams otherwise.
 * The cache is updated only when faultNo is 0. Input values, integers or level words, are mapped
 * to a 0–100 scale by parseGsensorValue.
 */
package com.bririrex.app.sdk.bz.agent.task;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devmgr.model.DeviceParamInfo;
import com.bririrex.app.sdk.bz.devmgr.model.GeneralParam;
import com.bririrex.beltetix.app.sdk.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shared G-sensor sensitivity setting logic. Keeps parsing + legacy
 * handling rules in one spot.
 */
final class GsensorHelper {
    /**
     * The class is a static-only utility and is never instantiated.
     */
    private GsensorHelper() {}

    /** Set a specific gsensor option (driving or parking). */
    static String setGsensorOption(Device dev, JSONObject params, boolean isParking,
                                    boolean connected) {
        // optionName is used only in messages, in the response and as the legacy option name; the
        // actual save key is chosen separately below.
        String optionName = isParking ? "gsensor_parking" : "gsensor";
        // This flag records whether this call opened the session, so finally ends only a session
        // it began.
        boolean createdRemoteSession = false;
        if (connected) {
            // A failed begin returns before the try block, so finally does not run and no session
            // is ended.
            if (!RemoteSettingSession.begin(dev)) {
                return errorJson("REMOTE_CONNECT_FAILED", "无法建立远程设置通道");
            }
            createdRemoteSession = true;
        }
        try {
            // Use cached params.
            DeviceParamInfo info = dev.params;
            if (info == null) {
                return errorJson("NO_PARAMS", "Device params not available");
            }
            // A negative value means the device does not report the 0–100 field, or the cache does
            // not yet know it.
            int cur100 = isParking ? info.gSensorParking100Level : info.gSensor100Level;
            String saveKey = isParking ? "gsensor_mode_parking_100level" : "gsensor_mode_100level";

            // Remote mode: if cache shows -1, refetch once before deciding.
            if (connected && cur100 < 0) {
                // This is a single query. A numeric reply is written back to the cache. A null or
                // non-numeric reply leaves cur100 negative, which leads to the legacy branch or to
                // NOT_SUPPORTED.
                String q = RemoteSettingHelper.querySettings(dev,
                        isParking ? "gsensor_mode_parking_100level" : "gsensor_mode_100level");
                if (q != null) {
                    try {
                        cur100 = Integer.parseInt(q);
                        if (isParking) info.gSensorParking100Level = cur100;
                        else info.gSensor100Level = cur100;
                    } catch (NumberFormatException ignored) {}
                }
            }

            // Legacy (旧) devices: gSensor100Level == -1 but gSensor >= 0.
            // Driving-mode only. Support only 4 levels: high(100)/mid(50)/low(1)/off(0).
            if (!isParking && cur100 < 0 && info.gSensor >= 0) {
                // Only driving mode can fall back to legacy. A parking request on such a device
                // reaches NOT_SUPPORTED even when gSensor >= 0.
                return handleLegacyGsensor(dev, params, connected, optionName);
            }

            if (cur100 < 0) {
                return errorJson("NOT_SUPPORTED", "Device does not support " + optionName
                        + " sensitivity (field value is -1)");
            }

            // opt gives null only for an absent key. A JSON null (JSONObject.NULL) is neither
            // Integer nor String, so it ends up as INVALID_VALUE.
            Object rawVal = params.opt("value");
            if (rawVal == null) {
                return errorJson("MISSING_PARAM",
                        "Missing 'value' for " + optionName + ". Use integer 0~100 or "
                        + "level 高/中高/中/中低/低/关 (0=off, 100=most sensitive)");
            }
            // For example, "中高" parses to 75 and " 30 " parses to 30.
            Integer value = parseGsensorValue(rawVal);
            if (value == null) {
                return errorJson("INVALID_VALUE",
                        "Invalid value for " + optionName + ". Use integer 0~100 or "
                        + "level 高/中高/中/中低/低/关 (0=off, 100=most sensitive)");
            }
            // The parser does not check range, so "150" parses to 150 and is rejected here.
            if (value < 0 || value > 100) {
                return errorJson("INVALID_VALUE", optionName
                        + " value must be 0~100 (0=off, 100=most sensitive), got: " + value);
            }
            // SAME_VALUE is returned as an error result and nothing is sent to the device. The
            // comparison uses the possibly refreshed cache value.
            if (cur100 == value) {
                return errorJson("SAME_VALUE",
                        (isParking ? "停车监控碰撞灵敏度" : "行驶中碰撞灵敏度")
                        + "当前已是 " + value);
            }
            int faultNo;
            // Both save paths yield a faultNo, where 0 means accepted.
            if (connected) {
                Map<String, Object> p = new HashMap<>();
                p.put(saveKey, value);
                faultNo = RemoteSettingHelper.saveSettings(dev, p);
            } else {
                GeneralParam param = new GeneralParam.Builder().param(saveKey, value).build();
                faultNo = AppLib.getInstance().devMgr.generalSaveParams(dev, param).faultNo;
            }
            if (faultNo != 0) {
                return errorJson("SET_FAILED",
                        "Device rejected " + optionName + " change (faultNo=" + faultNo + ")");
            }
            // The cache changes only after a successful save, so a rejected save leaves the old
            // value in place.
            if (isParking) info.gSensorParking100Level = value;
            else info.gSensor100Level = value;
            return successJson(new JSONObject()
                    .put("option_name", optionName)
                    .put("value", value));
        } catch (Throwable t) {
            // sneakyThrow rethrows checked exceptions, such as JSON errors, without declaring
            // them; the throw keyword exists only to satisfy the compiler.
            throw sneakyThrow(t);
        } finally {
            if (createdRemoteSession) {
                // This runs on every exit after a successful begin, including the early error
                // returns inside the try block.
                RemoteSettingSession.end();
            }
        }
    }

    /** Set combined gsensor_all (both driving + parking). */
    static String setGsensorAll(Device dev, JSONObject params, boolean connected) {
        // The session handling follows the same rule as setGsensorOption: end only a session this
        // call opened.
        boolean createdRemoteSession = false;
        if (connected) {
            if (!RemoteSettingSession.begin(dev)) {
                return errorJson("REMOTE_CONNECT_FAILED", "无法建立远程设置通道");
            }
            createdRemoteSession = true;
        }
        try {
            // Use cached params.
            DeviceParamInfo info = dev.params;
            if (info == null) {
                return errorJson("NO_PARAMS", "Device params not available");
            }
            // Parse value once (用于新设备档位). 旧设备传 100/50/1/0 走 legacy 分支。
            Object rawVal = params.opt("value");
            // Unlike setGsensorOption, the value is validated before support is checked, so a bad
            // value is reported even on a device that turns out unsupported. The legacy branch
            // reads params again by itself.
            if (rawVal == null) {
                return errorJson("MISSING_PARAM",
                        "Missing 'value' for gsensor_all. Use integer 0~100 or "
                        + "level 高/中高/中/中低/低/关 (0=off, 100=most sensitive)");
            }
            Integer value = parseGsensorValue(rawVal);
            if (value == null) {
                return errorJson("INVALID_VALUE",
                        "Invalid value for gsensor_all. Use integer 0~100 or "
                        + "level 高/中高/中/中低/低/关 (0=off, 100=most sensitive)");
            }
            if (value < 0 || value > 100) {
                return errorJson("INVALID_VALUE", "gsensor_all value must be 0~100 "
                        + "(0=off, 100=most sensitive), got: " + value);
            }
            int cur100Drive = info.gSensor100Level;
            int cur100Park = info.gSensorParking100Level;
            // Remote mode: if either shows -1, refetch once
            if (connected && (cur100Drive < 0 || cur100Park < 0)) {
                // Both keys are queried whenever either one is negative. A parsable reply
                // overwrites even a non-negative cached value.
                String q = RemoteSettingHelper.querySettings(dev, "gsensor_mode_100level");
                if (q != null) {
                    try { cur100Drive = Integer.parseInt(q); info.gSensor100Level = cur100Drive; } catch (NumberFormatException ignored) {}
                }
                q = RemoteSettingHelper.querySettings(dev, "gsensor_mode_parking_100level");
                if (q != null) {
                    try { cur100Park = Integer.parseInt(q); info.gSensorParking100Level = cur100Park; } catch (NumberFormatException ignored) {}
                }
            }
            // Support for each side is decided from the refreshed values.
            boolean drivingSupported = cur100Drive >= 0;
            boolean parkingSupported = cur100Park >= 0;

            // Legacy (旧) device: both -1 but gSensor >= 0. Driving only.
            // 4 档 high/mid/low/off => 100/50/1/0.
            if (!drivingSupported && !parkingSupported && info.gSensor >= 0) {
                // The legacy path is taken only when both 0–100 fields are unsupported; if either
                // side supports the new scale, the legacy mode is ignored.
                return handleLegacyGsensor(dev, params, connected, "gsensor_all");
            }

            if (!drivingSupported && !parkingSupported) {
                return errorJson("NOT_SUPPORTED", "Device does not support gsensor sensitivity");
            }
            // A side is skipped if it is unsupported or already at the target. For example, with
            // drive 50, park 100 and value 100, only the driving key is saved.
            boolean needDrive = drivingSupported && cur100Drive != value;
            boolean needPark = parkingSupported && cur100Park != value;
            if (!needDrive && !needPark) {
                // The message names only the sides that are supported.
                return errorJson("SAME_VALUE",
                        drivingSupported && parkingSupported
                                ? "行驶中和停车监控碰撞灵敏度当前已是 " + value
                                : drivingSupported
                                    ? "行驶中碰撞灵敏度当前已是 " + value
                                    : "停车监控碰撞灵敏度当前已是 " + value);
            }

            int faultNo;
            // A single save carries only the keys that need to change, so both sides go in one
            // request.
            if (connected) {
                Map<String, Object> p = new HashMap<>();
                if (needDrive) p.put("gsensor_mode_100level", value);
                if (needPark) p.put("gsensor_mode_parking_100level", value);
                faultNo = RemoteSettingHelper.saveSettings(dev, p);
            } else {
                GeneralParam.Builder gpb = new GeneralParam.Builder();
                if (needDrive) gpb.param("gsensor_mode_100level", value);
                if (needPark) gpb.param("gsensor_mode_parking_100level", value);
                faultNo = AppLib.getInstance().devMgr.generalSaveParams(dev, gpb.build()).faultNo;
            }
            if (faultNo != 0) {
                return errorJson("SET_FAILED",
                        "Device rejected gsensor_all change (faultNo=" + faultNo + ")");
            }
            if (needDrive) info.gSensor100Level = value;
            if (needPark) info.gSensorParking100Level = value;
            JSONObject obj = new JSONObject()
                    .put("option_name", "gsensor_all")
                    .put("value", value);
            // Each side reports supported and, if supported, the target value, even when that side
            // was skipped because it already matched.
            JSONObject drivingJson = new JSONObject().put("supported", drivingSupported);
            if (drivingSupported) drivingJson.put("value", value);
            obj.put("driving", drivingJson);
            JSONObject parkingJson = new JSONObject().put("supported", parkingSupported);
            if (parkingSupported) parkingJson.put("value", value);
            obj.put("parking", parkingJson);
            return successJson(obj);
        } catch (Throwable t) {
            // This rethrows unchecked, in the same way as in setGsensorOption.
            throw sneakyThrow(t);
        } finally {
            if (createdRemoteSession) {
                // The remote session is released after the combined save on every exit, as in
                // setGsensorOption.
                RemoteSettingSession.end();
            }
        }
    }

    // ── parsing / helpers ──

    /** 旧设备碰撞灵敏度 set 处理。
     *  支持档位:high/mid/low/off,分别对应 value 100/50/1/0。
     *  持久化映射:
     *    - high(100) -> gsensor_mode=0
     *    - mid(50)   -> gsensor_mode=1
     *    - low(1)    -> gsensor_mode=2
     *    - off(0)    -> gsensor_mode=3
     */
    private static String handleLegacyGsensor(Device dev, JSONObject params, boolean connected,
                                              String optionName) throws Exception {
        // The callers reach this method only with non-null params and gSensor >= 0.
        DeviceParamInfo info = dev.params;
        // gSensor holds the stored mode index from 0 to 3, not a value on the 0–100 scale.
        int curLevel = info.gSensor;

        Object rawVal = params.opt("value");
        if (rawVal == null) {
            return errorJson("MISSING_PARAM",
                    "Missing 'value' for " + optionName
                    + ". 旧设备仅支持 4 档：高/中/低/关（value 100/50/1/0），无中高/中低档");
        }
        // There is no separate range check here: any value outside the four accepted ones fails in
        // the switch.
        Integer parsed = parseGsensorValue(rawVal);
        if (parsed == null) {
            return errorJson("INVALID_VALUE",
                    "Invalid value for " + optionName
                    + ". 旧设备仅支持 4 档：高/中/低/关（value 100/50/1/0）"
                    + "，无中高/中低档");
        }
        int gsensorVal = parsed;
        int newLevel;
        // Only exactly 100, 50, 1 or 0 are accepted. For example, "mid_high" parses to 75 and is
        // rejected here, and so is "2".
        switch (gsensorVal) {
            case 100: newLevel = 0; break;   // high
            case 50:  newLevel = 1; break;   // mid
            case 1:   newLevel = 2; break;   // low
            case 0:   newLevel = 3; break;   // off
            default:
                return errorJson("INVALID_VALUE",
                        "旧设备碰撞灵敏度仅支持 4 档：高/中/低/关（value 100/50/1/0），"
                        + "不支持中高(75)/中低(25)等中间档，got: " + gsensorVal);
        }
        // The comparison is between mode indexes, not input values.
        if (curLevel == newLevel) {
            return errorJson("SAME_VALUE",
                    "碰撞灵敏度当前已是 " + legacyLevelDesc(newLevel));
        }

        int faultNo;
        if (connected) {
            Map<String, Object> p = new HashMap<>();
            p.put("gsensor_mode", newLevel);
            faultNo = RemoteSettingHelper.saveSettings(dev, p);
        } else {
            GeneralParam param = new GeneralParam.Builder()
                    .param("gsensor_mode", newLevel).build();
            faultNo = AppLib.getInstance().devMgr.generalSaveParams(dev, param).faultNo;
        }
        if (faultNo != 0) {
            return errorJson("SET_FAILED",
                    "Device rejected " + optionName + " change (faultNo=" + faultNo + ")");
        }
        // The cache stores the mode index, matching what was saved.
        info.gSensor = newLevel;
        JSONObject legacyJson = new JSONObject()
                .put("supported", true)
                .put("value", newLevel)
                .put("value_desc", legacyLevelDesc(newLevel))
                .put("levels", legacyLevels());
        // The top-level value is the 0–100 input, while legacy.value is the stored index; for
        // example "low" gives value 1 and legacy.value 2.
        return successJson(new JSONObject()
                .put("option_name", optionName)
                .put("value", gsensorVal)
                .put("legacy", legacyJson));
    }

    /**
     * The mode index is mapped back to its localized label; an index with no label is shown as its
     * number.
     */
    private static String legacyLevelDesc(int level) {
        switch (level) {
            case 0: return AgentRes.getString(R.string.agent_gsensor_level_high);
            case 1: return AgentRes.getString(R.string.agent_gsensor_level_mid);
            case 2: return AgentRes.getString(R.string.agent_gsensor_level_low);
            case 3: return AgentRes.getString(R.string.agent_gsensor_level_off);
            default: return String.valueOf(level);
        }
    }

    /**
     * The array order follows the mode indexes 0–3, so each label's position equals its stored
     * mode.
     */
    private static JSONArray legacyLevels() {
        JSONArray arr = new JSONArray();
        arr.put(AgentRes.getString(R.string.agent_gsensor_level_high));
        arr.put(AgentRes.getString(R.string.agent_gsensor_level_mid));
        arr.put(AgentRes.getString(R.string.agent_gsensor_level_low));
        arr.put(AgentRes.getString(R.string.agent_gsensor_level_off));
        return arr;
    }

    /**
     * An Integer passes through unchanged, and any other type, such as Long or Double, yields
     * null. Strings are trimmed and tried as integers first, then as level words compared in lower
     * case. Range is not checked here; for example "-5" returns -5.
     */
    private static Integer parseGsensorValue(Object rawVal) {
        if (rawVal instanceof Integer) {
            return (Integer) rawVal;
        }
        if (!(rawVal instanceof String)) {
            return null;
        }
        String text = ((String) rawVal).trim();
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException ignored) {
        }
        switch (text.toLowerCase()) {
            case "高":
            case "high":
                return 100;
            case "中高":
            case "medium_high":
            case "mid_high":
            case "middle_high":
                return 75;
            case "中":
            case "medium":
            case "middle":
            case "mid":
                return 50;
            case "中低":
            case "medium_low":
            case "mid_low":
            case "middle_low":
                return 25;
            case "低":
            case "low":
                return 1;
            case "关":
            case "off":
            case "关闭":
            case "close":
            case "closed":
                return 0;
            default:
                return null;
        }
    }

    /**
     * This delegates to AppTaskBase so the helper's results share the task result format.
     */
    private static String errorJson(String code, String message) {
        return AppTaskBase.errorJson(code, message);
    }

    /**
     * Success results likewise come from AppTaskBase so they match those of other tasks.
     */
    private static String successJson(JSONObject data) {
        return AppTaskBase.successJson(data);
    }

    /** Rethrows any throwable, checked or not, without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the original throwable is thrown unchanged. T is
        // inferred as an unchecked type at call sites, so nothing has to be declared.
        throw (T) thrown;
    }

}
