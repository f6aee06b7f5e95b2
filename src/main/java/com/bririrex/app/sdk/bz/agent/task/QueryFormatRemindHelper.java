/*
 * Builds the pick-option answer for the periodic format reminder: the current interval plus the
 * list of values to choose from. It starts from the values cached in device.params and fills
 * missing ones either over a remote-setting session or by a local general parameter query.
 * Whatever it fetched is written back into the cache, and each option is then rendered with a
 * localized label. A value of -1 and a null or empty array mean unknown, and they end as
 * NOT_SUPPORTED if still missing after the fetch.
 */
package com.bririrex.app.sdk.bz.agent.task;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devmgr.service.DeviceService;
import com.bririrex.app.sdk.transport.model.JsonRspMsg;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.beltetix.app.sdk.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class QueryFormatRemindHelper {

    private static final String TAG = "QueryDeviceStatus";

    private QueryFormatRemindHelper() {
    }

    static String queryFormatRemind(Device device, boolean isRemoteSetting)
            throws InterruptedException, JSONException {
        int formatRemind = device.params != null ? device.params.format_periodically : -1;
        int[] options = device.params != null ? device.params.format_periodically_opt : null;
        // On the remote path a fetch happens only when the current value is missing. A known value
        // with missing options skips the fetch and ends at the options error below.
        if (isRemoteSetting && formatRemind < 0) {
            // begin must succeed before querySettings is called; the finally then ends the session
            // on every exit after that point.
            if (!RemoteSettingSession.begin(device)) {
                return errorJson("REMOTE_CONNECT_FAILED", "无法建立远程设置通道");
            }
            try {
                String remoteValue = RemoteSettingHelper.querySettings(device, "format_periodically");
                if (remoteValue != null) {
                    try {
                        // A value that fails to parse leaves formatRemind at -1, which later
                        // becomes NOT_SUPPORTED.
                        formatRemind = Integer.parseInt(remoteValue);
                    } catch (NumberFormatException ignored) {
                    }
                }
                if (options == null || options.length == 0) {
                    String optionsValue = RemoteSettingHelper.querySettings(device, "format_periodically_opt");
                    if (optionsValue != null) {
                        options = DeviceService.parseJSONArray2IntArray(optionsValue);
                    }
                }
                // The cache is written back even when the fetch returned nothing, so -1 or null
                // can be stored.
                if (device.params != null) {
                    device.params.format_periodically = formatRemind;
                    device.params.format_periodically_opt = options;
                }
            } finally {
                RemoteSettingSession.end();
            }
        } else if (!isRemoteSetting && (formatRemind < 0 || options == null || options.length == 0)) {
            try {
                String[] keys = new String[]{"format_periodically", "format_periodically_opt"};
                JsonRspMsg rspMsg = AppLib.getInstance().devMgr.generalQueryParams(device, keys);
                // A nonzero faultNo leaves both values as they were, and the support checks below
                // decide the answer.
                if (rspMsg.faultNo == 0) {
                    JSONObject data = JsonUtils.unpackGeneralRes2Comm(rspMsg.jsonRstData);
                    if (data.has("format_periodically")) {
                        formatRemind = data.optInt("format_periodically", -1);
                    }
                    if (data.has("format_periodically_opt")) {
                        options = DeviceService.parseJSONArray2IntArray(data.optString("format_periodically_opt"));
                    }
                    if (device.params != null) {
                        device.params.format_periodically = formatRemind;
                        device.params.format_periodically_opt = options;
                    }
                }
            } catch (Exception e) {
                // Interruption is rethrown to the caller, while any other failure in the local
                // query becomes QUERY_FAILED.
                if (e instanceof InterruptedException) {
                    throw (InterruptedException) e;
                }
                VLog.w(TAG, "queryFormatRemind: local query fallback failed", e);
                return errorJson("QUERY_FAILED", "Failed to query format_remind");
            }
        }
        if (formatRemind < 0) {
            return errorJson("NOT_SUPPORTED", "Device does not support format_remind");
        }
        if (options == null || options.length == 0) {
            return errorJson("NOT_SUPPORTED", "Device does not provide format_remind options");
        }

        JSONArray options_arr = new JSONArray();
        // Stays -1 when the current value is not in the list. For example, options [0, 7, 30] with
        // current 14 give index -1, while current_label is still built from 14 itself.
        int currentIdx = -1;
        for (int i = 0; i < options.length; i++) {
            int opt = options[i];
            String label = formatRemindLabel(opt);
            boolean isCurrent = opt == formatRemind;
            options_arr.put(new JSONObject()
                    .put("index", i).put("value", opt)
                    .put("label", label).put("is_current", isCurrent));
            if (isCurrent) currentIdx = i;
        }
        String currentLabel = formatRemindLabel(formatRemind);

        // The current value is sent both as a string and as an int.
        return successJson(new JSONObject()
                .put("action", "pick_option")
                .put("option_name", "format_remind")
                .put("current", String.valueOf(formatRemind))
                .put("current_value", formatRemind)
                .put("current_label", currentLabel)
                .put("current_index", currentIdx)
                .put("prompt", AgentRes.getString(R.string.agent_picker_format_remind_prompt))
                .put("options", options_arr));
    }

    private static String errorJson(String code, String message) {
        return AppTaskBase.errorJson(code, message);
    }

    /**
     * 0 maps to the off string; any other value is formatted into the days string resource.
     */
    private static String formatRemindLabel(int opt) {
        if (opt == 0) return AgentRes.getString(R.string.agent_format_remind_off);
        return AgentRes.getFormattedString(R.string.agent_format_remind_days, opt);
    }

    private static String successJson(JSONObject data) {
        return AppTaskBase.successJson(data);
    }

}
