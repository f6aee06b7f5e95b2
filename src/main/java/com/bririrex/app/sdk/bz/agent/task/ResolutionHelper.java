/*
 * Changes a dashcam's recording resolution from a JSON request and answers with JSON text: a
 * success object, an error code, or a "pick_option" picker listing the choices. Remote connections
 * are refused first. Devices whose riding options are non-empty switch resolution through
 * ctrlState "res" with option values. Other devices save the "image_quality" general parameter as
 * "high", "middle" or "low", mapped to indexes 0, 1 and 2. The input value may be an index, a
 * quality or resolution name, or an option label, and a missing or unusable value usually returns
 * the picker instead of an error. The cached DeviceParamInfo is updated after a change so later
 * pickers show the new current choice.
 */
package com.bririrex.app.sdk.bz.agent.task;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devmgr.model.DeviceParamInfo;
import com.bririrex.app.sdk.bz.devmgr.model.GeneralParam;
import com.bririrex.app.sdk.bz.devmgr.model.StateReport;
import com.bririrex.beltetix.app.sdk.R;

import lombok.SneakyThrows;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 分辨率（录像画质）设置帮助类。
 *
 * <p>职责：
 * <ul>
 *   <li>{@link #setResolution} — 主入口：区分普通分辨率和骑行分辨率，分发到对应处理</li>
 *   <li>{@link #handleRidingResolution} — 骑行模式通过 ctrlState 处理分辨率</li>
 * </ul>
 */
final class ResolutionHelper {

    private ResolutionHelper() {
        // 工具类禁止实例化
    }

    /**
     * 设置录像分辨率（画质档位）。支持普通分辨率和骑行分辨率两种模式。
     *
     * <p>处理逻辑：
     * <ol>
     *   <li>远程模式直接返回不支持错误</li>
     *   <li>判断设备是否为骑行分辨率模式：
     *       - 是：走 ctrlState 切换方式（通过 res 消息）
     *       - 否：走 general 配置项方式（image_quality 参数）</li>
     *   <li>解析用户传入的 value（档位索引或名称），未传则返回选择器列表</li>
     * </ol>
     *
     * @param device     目标设备
     * @param input      用户输入 JSON（含 value 字段）
     * @param remoteMode 是否处于远程连接状态
     * @return 选择器、错误或成功 JSON
     */
    @SneakyThrows
    static String setResolution(Device device,
                                 JSONObject input,
                                 boolean remoteMode) {
        // Checked before device.params is touched, so remote calls never read or change the cached
        // parameters.
        if (remoteMode) {
            return errorJson("WIFI_DEVICE_NOT_CONNECTED",
                    "远程连接状态下不支持修改分辨率，请连接记录仪 WiFi 后再操作");
        }

        DeviceParamInfo params = device.params;

        // 判断是否为骑行分辨率模式
        ResolutionOptions.ensureRidingData(device, params);
        // The riding path is used only when it yields at least one option; otherwise the general
        // path is used even if riding resolution is reported.
        if (ResolutionOptions.hasRideResolution(params)) {
            JSONArray ridingOptions = ResolutionOptions.buildRidingOptions(device, params);
            if (ridingOptions.length() > 0) {
                return handleRidingResolution(device, input, params, ridingOptions);
            }
        }
        // 非骑行版：走 general 配置项方式
        JSONArray resolutionOptions = ResolutionOptions.buildQualityOptions(device, params);
        // Current index on the general path, with a default chosen by the helper from the option
        // count; it is used for the picker and the same-value check.
        int graphicQC = ResolutionOptions.graphicQcOrDefault(params, resolutionOptions.length());

        Object rawValue = input.opt("value");
        int targetIndex;

        // An Integer or a numeric string becomes the index directly, so "1" gives index 1. A
        // negative integer such as -1 instead goes through the name and label matching below,
        // because optString yields "-1".
        if (rawValue instanceof Integer) {
            targetIndex = (Integer) rawValue;
        } else if (rawValue instanceof String) {
            try {
                targetIndex = Integer.parseInt((String) rawValue);
            } catch (NumberFormatException e) {
                targetIndex = -1;
            }
        } else {
            targetIndex = -1;
        }

        String targetValue;
        if (targetIndex >= 0) {
            targetValue = ResolutionOptions.qualityName(targetIndex);
        } else {
            String rawStr = input.optString("value", "");
            // A missing value returns the picker with the current choice, not an error.
            if (rawStr.isEmpty()) {
                return buildResolutionPicker(resolutionOptions, graphicQC);
            }
            // Matching ignores case, so "1440P" and "2K" both map to "high".
            if ("high".equalsIgnoreCase(rawStr)
                    || "2k".equalsIgnoreCase(rawStr)
                    || "1440p".equalsIgnoreCase(rawStr)
                    || "2160p".equalsIgnoreCase(rawStr)) {
                targetValue = "high";
            } else if ("middle".equalsIgnoreCase(rawStr)
                    || "1080p".equalsIgnoreCase(rawStr)) {
                targetValue = "middle";
            } else if ("low".equalsIgnoreCase(rawStr)
                    || "720p".equalsIgnoreCase(rawStr)
                    || "480p".equalsIgnoreCase(rawStr)) {
                targetValue = "low";
            } else {
                // 识别 pick_option 返回的文本标签（如 "1440p 30fps"）
                int resolved = ResolutionOptions.indexOfLabel(resolutionOptions, rawStr);
                if (resolved < 0) {
                    return errorJson("INVALID_VALUE",
                            "Invalid value for resolution. Use index (0,1,2...) / quality "
                                    + "\"high\"/\"middle\"/\"low\" / or the option label from the pick_option card.");
                }
                targetValue = ResolutionOptions.qualityName(resolved);
            }
            // 档位名映射回索引
            if ("high".equals(targetValue)) {
                targetIndex = 0;
            } else if ("middle".equals(targetValue)) {
                targetIndex = 1;
            } else {
                targetIndex = 2;
            }
        }

        // An index past the end of the option list gives the picker, not an error, so the user can
        // choose again.
        if (targetIndex >= resolutionOptions.length()) {
            return buildResolutionPicker(resolutionOptions, graphicQC);
        }

        // The same-value check runs only when params is non-null; without cached parameters the
        // save is always sent.
        if (params != null && targetIndex == graphicQC) {
            return errorJson("SAME_VALUE", "录像分辨率当前已是所选档位");
        }

        GeneralParam gp = new GeneralParam.Builder().param("image_quality", targetValue).build();
        // A non-zero faultNo means the device refused the change, and the cached index is left
        // unchanged.
        int faultNo = AppLib.getInstance().devMgr.generalSaveParams(device, gp).faultNo;
        if (faultNo != 0) {
            return errorJson("SET_FAILED", "Device rejected resolution change (faultNo=" + faultNo + ")");
        }
        if (params != null) {
            // The cache is updated only after the device accepted the change, so the next picker
            // marks the new index as current.
            params.graphicQC = targetIndex;
        }

        return successJson(new JSONObject()
                .put("option_name", "resolution")
                .put("value", targetValue)
                .put("index", targetIndex));
    }

    /**
     * 构建分辨率选择器响应（普通模式）。
     */
    private static String buildResolutionPicker(JSONArray options, int currentIndex) throws Exception {
        // current and current_value both carry the index as text, while current_index carries it
        // as a number.
        String currentLabel = ResolutionOptions.selectOption(options, currentIndex);
        String currentValue = String.valueOf(currentIndex);
        return successJson(new JSONObject()
                .put("action", "pick_option")
                .put("option_name", "resolution")
                .put("current", currentValue)
                .put("current_value", currentValue)
                .put("current_label", currentLabel)
                .put("current_index", currentIndex)
                .put("prompt", AgentRes.getString(R.string.agent_picker_resolution_prompt))
                .put("options", options));
    }

    /**
     * 构建分辨率选择器响应（骑行模式，标注当前档位）。
     */
    private static String buildRidingPicker(JSONArray options, String currentValue, int currentIdx) throws Exception {
        // If the current value is not among the options, currentIdx is -1, no option is flagged
        // and the label stays empty.
        String currentLabel = "";
        if (currentIdx >= 0 && currentIdx < options.length()) {
            JSONObject opt = options.optJSONObject(currentIdx);
            if (opt != null) {
                // Marks the option object inside the caller's array itself, so the returned
                // options list shows which entry is current.
                opt.put("is_current", true);
                currentLabel = opt.optString("label", "");
            }
        }
        return successJson(new JSONObject()
                .put("action", "pick_option")
                .put("option_name", "resolution")
                .put("current", currentValue)
                .put("current_value", currentValue)
                .put("current_label", currentLabel)
                .put("current_index", currentIdx)
                .put("prompt", AgentRes.getString(R.string.agent_picker_resolution_prompt))
                .put("options", options));
    }

    private static String errorJson(String code, String error) {
        return AppTaskBase.errorJson(code, error);
    }

    private static String successJson(JSONObject data) {
        return AppTaskBase.successJson(data);
    }

    /**
     * 骑行分辨率处理：通过 ctrlState 切换方式（通过 res 消息）。
     *
     * @param device    目标设备
     * @param input     用户输入 JSON
     * @param params    设备参数
     * @param options   已构建的骑行分辨率选项列表
     * @return 成功 JSON、错误 JSON 或选择器响应
     */
    private static String handleRidingResolution(Device device,
                                                   JSONObject input,
                                                   DeviceParamInfo params,
                                                   JSONArray options) throws Exception {
        // The current value from the cached parameters and its position in the options; -1 if the
        // value is not listed.
        String currentValue = ResolutionOptions.currentResolution(params);
        int currentIdx = ResolutionOptions.indexOfValue(options, currentValue);

        Object rawValue = input.opt("value");
        if (rawValue == null) {
            return buildRidingPicker(options, currentValue, currentIdx);
        }

        int targetIndex;
        if (rawValue instanceof Integer) {
            targetIndex = (Integer) rawValue;
        } else if (rawValue instanceof String) {
            String rawStr = (String) rawValue;
            if (rawStr.isEmpty()) {
                return buildRidingPicker(options, currentValue, currentIdx);
            }
            // 尝试先作为数字解析（如 "0", "1", "2"）
            try {
                targetIndex = Integer.parseInt(rawStr);
            } catch (NumberFormatException e) {
                // 再按选项值匹配，最后按 pick_option 返回的标签匹配
                targetIndex = ResolutionOptions.indexOfValue(options, rawStr);
                if (targetIndex < 0) {
                    targetIndex = ResolutionOptions.indexOfLabel(options, rawStr);
                }
            }
        } else {
            targetIndex = -1;
        }

        // On this path, an unmatched or out-of-range value returns the picker instead of an
        // INVALID_VALUE error.
        if (targetIndex < 0 || targetIndex >= options.length()) {
            return buildRidingPicker(options, currentValue, currentIdx);
        }

        // 根据索引获取目标值并通过 ctrlState 切换
        JSONObject selectedOption = options.getJSONObject(targetIndex);
        String targetValue = selectedOption.optString("value");
        String targetLabel = selectedOption.optString("label");

        // Compared by option value string, not by index, since the current index may be -1.
        if (targetValue.equals(currentValue)) {
            return errorJson("SAME_VALUE", "录像分辨率当前已是所选档位");
        }

        // 通过 ctrlState 切换（res 消息）
        AppLib.getInstance().devMgr.ctrlState(device, "res", targetValue);
        // 本地立即更新参数缓存和 stateReport，确保后续读取一致
        params.resCurLvl = targetValue;
        StateReport stateReport = params.stateReport;
        if (stateReport != null) {
            stateReport.setRes(targetValue);
        }

        return successJson(new JSONObject()
                .put("option_name", "resolution")
                .put("value", targetValue)
                .put("label", targetLabel)
                .put("index", targetIndex));
    }

}
