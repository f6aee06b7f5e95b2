/*
 * Handles reading and changing a device's periodic-format reminder interval, stored under the
 * "format_periodically" parameter and its list of allowed values "format_periodically_opt".
 * handleFormatRemind first opens a remote setting session when asked. It then takes the current
 * value and options from device.params, falling back to a remote or local device query and caching
 * the answer. A value that is missing or not allowed produces a pick_option card built by
 * buildFormatRemindPicker; a valid new value is saved and echoed back. All results are JSON
 * strings built through AppTaskBase.
 */
package com.bririrex.app.sdk.bz.agent.task;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devmgr.model.DeviceParamInfo;
import com.bririrex.app.sdk.bz.devmgr.model.GeneralParam;
import com.bririrex.app.sdk.bz.devmgr.service.DeviceService;
import com.bririrex.app.sdk.transport.model.JsonRspMsg;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.beltetix.app.sdk.R;

import java.util.HashMap;
import java.util.Map;

import lombok.SneakyThrows;

import org.json.JSONArray;
import org.json.JSONObject;

/** 定期格式化提醒。 */
final class FormatRemindHelper {

    private static final String TAG = "ModifyDeviceConfig";

    private FormatRemindHelper() {
    }

    @SneakyThrows
    static String handleFormatRemind(Device device, JSONObject args, boolean remoteMode) {
        // Records whether this call opened the remote session, so the finally block ends only a
        // session it began.
        boolean remoteSessionActive = false;
        if (remoteMode) {
            remoteSessionActive = RemoteSettingSession.begin(device);
            if (!remoteSessionActive) {
                return errorJson("REMOTE_CONNECT_FAILED", "无法建立远程设置通道");
            }
        }
        try {
            DeviceParamInfo params = device.params;
            // -1 is the "unknown" marker for current, and null or empty opts means no options are
            // known; both gates below test for these.
            int current = params != null ? params.format_periodically : -1;
            int[] opts = params != null ? params.format_periodically_opt : null;

            // Remote mode re-queries only when current is unknown, and fetches opts only inside
            // that branch. A cached current with empty opts skips both queries and ends at
            // NOT_SUPPORTED, and a non-numeric reply leaves current at -1.
            if (remoteMode && current < 0) {
                String cStr = RemoteSettingHelper.querySettings(device, "format_periodically");
                if (cStr != null) {
                    try { current = Integer.parseInt(cStr); } catch (NumberFormatException ignore) { }
                }
                if (opts == null || opts.length == 0) {
                    String oStr = RemoteSettingHelper.querySettings(device, "format_periodically_opt");
                    if (oStr != null) opts = DeviceService.parseJSONArray2IntArray(oStr);
                }
                // Writes the fetched values back into device.params, read again from the device,
                // so a later call finds them cached and skips the query.
                params = device.params;
                if (params != null) {
                    params.format_periodically = current;
                    params.format_periodically_opt = opts;
                }
            } else if (!remoteMode && (current < 0 || opts == null || opts.length == 0)) {
                // 本地模式：参数未缓存时直接向设备查询
                try {
                    String[] keys = {"format_periodically", "format_periodically_opt"};
                    JsonRspMsg rsp = AppLib.getInstance().devMgr.generalQueryParams(device, keys);
                    // A nonzero faultNo or an absent key leaves the old values in place, and any
                    // exception is only logged; the NOT_SUPPORTED checks below then decide the
                    // outcome.
                    if (rsp.faultNo == 0) {
                        JSONObject rootObj = JsonUtils.unpackGeneralRes2Comm(rsp.jsonRstData);
                        if (rootObj.has("format_periodically"))
                            current = rootObj.optInt("format_periodically", -1);
                        if (rootObj.has("format_periodically_opt"))
                            opts = DeviceService.parseJSONArray2IntArray(
                                    rootObj.optString("format_periodically_opt"));
                        params = device.params;
                        if (params != null) {
                            params.format_periodically = current;
                            params.format_periodically_opt = opts;
                        }
                    }
                } catch (Exception e) {
                    VLog.w(TAG, "handleFormatRemind: local query fallback failed", e);
                }
            }
            if (current < 0) {
                return errorJson("NOT_SUPPORTED", "Device does not support format_remind");
            }
            if (opts == null || opts.length == 0) {
                return errorJson("NOT_SUPPORTED",
                        "Device does not provide format_remind options");
            }

            // An Integer is used as is and a String is parsed. A missing value (opt returns null),
            // a non-numeric string or any other type returns the picker card instead of changing
            // anything.
            Object rawVal = args.opt("value");
            int targetVal;
            if (rawVal instanceof Integer) {
                targetVal = (Integer) rawVal;
            } else if (rawVal instanceof String) {
                try { targetVal = Integer.parseInt((String) rawVal); }
                catch (NumberFormatException e) {
                    // 非数字字符串：返回选项卡片
                    VLog.i(TAG, "handleFormatRemind: non-numeric value, returning pick_option card");
                    return buildFormatRemindPicker(device, current, opts);
                }
            } else {
                // value 省略：返回 pick_option 展示选项
                VLog.i(TAG, "handleFormatRemind: missing value, returning pick_option card");
                return buildFormatRemindPicker(device, current, opts);
            }

            // Example with opts {0, 7, 15} and current 7: value "15" passes and is saved, value 7
            // gives SAME_VALUE, and value 30 gives the picker card.
            boolean optOk = false;
            for (int o : opts) {
                if (o == targetVal) { optOk = true; break; }
            }
            if (!optOk) {
                // value 不在支持列表中：返回 pick_option 卡片让用户明确选择
                VLog.i(TAG, "handleFormatRemind: value " + targetVal
                        + " not in supported opts, returning pick_option card");
                return buildFormatRemindPicker(device, current, opts);
            }
            if (targetVal == current) {
                return errorJson("SAME_VALUE",
                        "定期格式化提醒当前已是" + (targetVal == 0 ? "关闭" : targetVal + "天"));
            }
            int faultNo;
            // Remote mode saves through the setting session and local mode through devMgr; both
            // reduce to a faultNo where 0 means the device accepted it.
            if (remoteMode) {
                Map<String, Object> toSend = new HashMap<>();
                toSend.put("format_periodically", targetVal);
                faultNo = RemoteSettingHelper.saveSettings(device, toSend);
            } else {
                GeneralParam gp = new GeneralParam.Builder()
                        .param("format_periodically", targetVal).build();
                faultNo = AppLib.getInstance().devMgr.generalSaveParams(device, gp).faultNo;
            }
            if (faultNo != 0) {
                return errorJson("SET_FAILED",
                        "Device rejected format_remind change (faultNo=" + faultNo + ")");
            }
            // The cache is updated only after the device accepts the change. The label reads "off"
            // for 0 and otherwise, for example, "15days" for 15.
            if (device.params != null) device.params.format_periodically = targetVal;
            String label = targetVal == 0 ? "off" : targetVal + "days";
            return successJson(new JSONObject()
                    .put("option_name", "format_remind").put("value", targetVal).put("label", label));
        } finally {
            // Runs on every exit, including early error returns and exceptions, and ends only the
            // session this call opened.
            if (remoteSessionActive) RemoteSettingSession.end();
        }
    }


    /**
     * Lists every option with its position, raw value, localized label and an is_current flag.
     * current_index is the last position matching current, or -1 when current is not among opts.
     * current is sent both as a string and as an int.
     */
    private static String buildFormatRemindPicker(Device device, int current, int[] opts)
            throws Exception {
        JSONArray options = new JSONArray();
        int matchedIndex = -1;
        for (int i = 0; i < opts.length; i++) {
            int v = opts[i];
            String lb = formatRemindLabel(v);
            boolean isCurrent = (v == current);
            options.put(new JSONObject()
                    .put("index", i)
                    .put("value", v)
                    .put("label", lb)
                    .put("is_current", isCurrent));
            if (isCurrent) matchedIndex = i;
        }
        String currentLabel = formatRemindLabel(current);
        return successJson(new JSONObject()
                .put("action", "pick_option")
                .put("option_name", "format_remind")
                .put("current", String.valueOf(current))
                .put("current_value", current)
                .put("current_label", currentLabel)
                .put("current_index", matchedIndex)
                .put("prompt", AgentRes.getString(R.string.agent_picker_format_remind_prompt))
                .put("options", options));
    }

    /**
     * 0 maps to the "off" resource; any other day count is formatted into the days resource
     * string.
     */
    private static String formatRemindLabel(int days) {
        if (days == 0) return AgentRes.getString(R.string.agent_format_remind_off);
        return AgentRes.getFormattedString(R.string.agent_format_remind_days, days);
    }

    /**
     * Both helpers delegate to AppTaskBase, so this helper's responses share the envelope used by
     * the agent tasks.
     */
    private static String errorJson(String code, String msg) {
        return AppTaskBase.errorJson(code, msg);
    }

    private static String successJson(JSONObject data) {
        return AppTaskBase.successJson(data);
    }
}
