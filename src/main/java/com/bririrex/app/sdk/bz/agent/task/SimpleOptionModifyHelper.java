/*
 * Applies single device settings (video codec, microphone, speaker volume and generic on/off
 * switches) from a JSON payload and returns a JSON result string built by AppTaskBase. Each setter
 * validates the payload's "value" and rejects a request equal to the known current state. It then
 * saves through RemoteSettingHelper in remote mode or through devMgr.generalSaveParams otherwise,
 * and updates the cached DeviceParamInfo only after a zero faultNo. The codec, volume and on/off
 * setters open a RemoteSettingSession before their try block in remote mode and end it in finally,
 * so every exit after a successful open closes it. The microphone setter refuses remote mode.
 * Codec and on/off states use 0 for unsupported or unknown and 1 or 2 for the two choices.
 */
package com.bririrex.app.sdk.bz.agent.task;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devmgr.model.DeviceParamInfo;
import com.bririrex.app.sdk.bz.devmgr.model.GeneralParam;

import java.util.HashMap;
import java.util.Map;
import java.util.function.IntConsumer;

import org.json.JSONException;
import org.json.JSONObject;

final class SimpleOptionModifyHelper {
    private SimpleOptionModifyHelper() {
    }
    /**
     * The state starts from the cache, or 0 when there is none. Payload "on" maps to h265 (state
     * 1) and "off" maps to h264 (state 2), in any case. Example: with a cached state of 2 and
     * value "on", the target state 1 differs from 2, so the change is saved.
     */
    static String setH265Codec(Device device, JSONObject payload, boolean remoteSettingMode) throws InterruptedException, JSONException {
        DeviceParamInfo cached = device.params;
        int current = cached != null ? cached.video_codec : 0;
        boolean remoteSettingOpened = false;
        if (remoteSettingMode) {
            // When the session fails to open, the method returns before the try block, so end is
            // never called and nothing is saved.
            remoteSettingOpened = RemoteSettingSession.begin(device);
            if (!remoteSettingOpened) {
                return errorJson("REMOTE_CONNECT_FAILED",
                        "\u65e0\u6cd5\u5efa\u7acb\u8fdc\u7a0b\u8bbe\u7f6e\u901a\u9053");
            }
        }
        try {
            if (remoteSettingMode) {
                String remote = RemoteSettingHelper.querySettings(device, "video_codec");
                // The reset means a missing remote answer reports NOT_SUPPORTED instead of falling
                // back to the cached value.
                current = 0;
                if (remote != null) {
                    current = "h265".equalsIgnoreCase(remote) || "1".equals(remote)
                            ? 1 : ("h264".equalsIgnoreCase(remote) || "2".equals(remote) ? 2 : 0);
                    // The queried state is cached even if validation or the save fails afterwards.
                    if (device.params != null) {
                        device.params.video_codec = current;
                    }
                }
            }
            if (current == 0) {
                return errorJson("NOT_SUPPORTED", "Device does not support h265_codec");
            }
            String value = payload.optString("value", "");
            if (!"on".equalsIgnoreCase(value) && !"off".equalsIgnoreCase(value)) {
                return errorJson("INVALID_VALUE", "Invalid value for h265_codec. Use \"on\" or \"off\"");
            }
            String codec = "on".equalsIgnoreCase(value) ? "h265" : "h264";
            if (current == ("h265".equals(codec) ? 1 : 2)) {
                return errorJson("SAME_VALUE", "AI.265\u89c6\u9891\u7f16\u7801\u5f53\u524d\u5df2\u662f" + ("h265".equals(codec) ? "\u5f00\u542f" : "\u5173\u95ed") + "\u72b6\u6001");
            }
            int faultNo;
            if (remoteSettingMode) {
                Map<String, Object> settings = new HashMap<>();
                settings.put("video_codec", codec);
                faultNo = RemoteSettingHelper.saveSettings(device, settings);
            } else {
                GeneralParam params = new GeneralParam.Builder()
                        .param("video_codec", codec)
                        .build();
                faultNo = AppLib.getInstance().devMgr.generalSaveParams(device, params).faultNo;
            }
            // The cache is left untouched on failure, so it still shows the last confirmed state.
            if (faultNo != 0) {
                return errorJson("SET_FAILED", "Device rejected h265_codec change (faultNo=" + faultNo + ")");
            }
            if (device.params != null) {
                device.params.video_codec = "h265".equals(codec) ? 1 : 2;
            }
            return successJson(new JSONObject()
                    .put("option_name", "h265_codec")
                    .put("value", "h265".equals(codec) ? "on" : "off"));
        } finally {
            if (remoteSettingOpened) RemoteSettingSession.end();
        }
    }
    /**
     * Remote mode is refused before any validation, and no session is opened. With no cached
     * params, the same-value check is skipped and the save always runs.
     */
    static String setMic(Device device, JSONObject payload, boolean remoteSettingMode) throws JSONException {
        if (remoteSettingMode) {
            return errorJson("NOT_SUPPORTED", "MIC setting is not available for remote devices");
        }
        String value = payload.optString("value", "");
        if (!"on".equalsIgnoreCase(value) && !"off".equalsIgnoreCase(value)) {
            return errorJson("INVALID_VALUE", "Invalid value for mic. Use \"on\" or \"off\"");
        }
        // Lower-casing means an input of "ON" is both sent to the device and echoed back as "on".
        value = value.toLowerCase();
        boolean enabled = "on".equals(value);
        DeviceParamInfo cached = device.params;
        if (cached != null && cached.isOpenMIC == enabled) {
            return errorJson("SAME_VALUE", "录音当前已是" + (enabled ? "开启" : "关闭") + "状态");
        }
        GeneralParam params = new GeneralParam.Builder().param("mic_switch", value).build();
        int faultNo = AppLib.getInstance().devMgr.generalSaveParams(device, params).faultNo;
        if (faultNo != 0) {
            return errorJson("SET_FAILED", "Device rejected mic_switch change (faultNo=" + faultNo + ")");
        }
        if (device.params != null) {
            device.params.isOpenMIC = "on".equals(value);
        }
        return successJson(new JSONObject().put("option_name", "mic").put("value", value));
    }
    /**
     * In remote mode, a missing or empty "speaker_turn" answer means unsupported. A non-numeric
     * answer is ignored, which leaves the cached sound value as it was for the same-value check.
     */
    static String setSpeakerVolume(Device device, JSONObject payload, boolean remoteSettingMode) throws InterruptedException, JSONException {
        boolean remoteOpened = false;
        if (remoteSettingMode) {
            remoteOpened = RemoteSettingSession.begin(device);
            if (!remoteOpened) {
                return errorJson("REMOTE_CONNECT_FAILED",
                        "\u65e0\u6cd5\u5efa\u7acb\u8fdc\u7a0b\u8bbe\u7f6e\u901a\u9053");
            }
        }
        try {
            DeviceParamInfo cached = device.params;
            if (remoteSettingMode) {
                String remote = RemoteSettingHelper.querySettings(device, "speaker_turn");
                if (remote != null && !remote.isEmpty()) {
                    try {
                        int value = Integer.parseInt(remote);
                        if (cached != null) {
                            cached.sound = value;
                        }
                    } catch (NumberFormatException ignored) {
                    }
                } else {
                    return errorJson("NOT_SUPPORTED", "Device does not support speaker_volume");
                }
            }
            int volume;
            Object raw = payload.opt("value");
            // Accepts a JSON integer or a numeric string. Any other type, including an absent
            // value or a number with a fraction, falls through to MISSING_PARAM.
            if (raw instanceof Integer) {
                volume = (Integer) raw;
            } else if (raw instanceof String) {
                try {
                    volume = Integer.parseInt((String) raw);
                } catch (NumberFormatException e) {
                    return errorJson("INVALID_VALUE", "Invalid value for speaker_volume. Use integer 0~100");
                }
            } else {
                return errorJson("MISSING_PARAM", "Missing 'value' for speaker_volume. Use integer 0~100");
            }
            // The accepted range is 0 to 100, with both ends inclusive.
            if (volume < 0 || volume > 100) {
                return errorJson("INVALID_VALUE", "speaker_volume value must be 0~100, got: " + volume);
            }
            if (cached != null && cached.sound == volume) {
                return errorJson("SAME_VALUE", "扬声器音量当前已是 " + volume);
            }
            int faultNo;
            if (remoteSettingMode) {
                Map<String, Object> settings = new HashMap<>();
                settings.put("speaker_turn", volume);
                faultNo = RemoteSettingHelper.saveSettings(device, settings);
            } else {
                GeneralParam params = new GeneralParam.Builder()
                        .param("speaker_turn", Integer.valueOf(volume))
                        .build();
                faultNo = AppLib.getInstance().devMgr.generalSaveParams(device, params).faultNo;
            }
            if (faultNo != 0) {
                return errorJson("SET_FAILED", "Device rejected speaker_volume change (faultNo=" + faultNo + ")");
            }
            if (cached != null) {
                cached.sound = volume;
            }
            return successJson(new JSONObject().put("option_name", "speaker_volume").put("value", volume));
        } finally {
            if (remoteOpened) RemoteSettingSession.end();
        }
    }

    // On/off settings share the same validation, remote capability check and save flow.
    static String setOnOffOption(Device device, JSONObject payload, String optionName, String param, int current,
                                 IntConsumer cachedSetter, boolean remoteSettingMode) throws InterruptedException, JSONException {
        // Passing false makes the on/off text sent to the device match the payload's value.
        return setInvertibleOnOff(device, payload, optionName, param, current, cachedSetter, remoteSettingMode, false);
    }

    /**
     * The caller-supplied current describes the saved parameter, not the user's wording, and it is
     * queried remotely only when it is 0. When inverted, payload "on" saves "off" and is compared
     * with state 2. If the current state is 2, the result is SAME_VALUE. Otherwise "off" is saved,
     * the setter receives 2 and the reply echoes "on".
     */
    static String setInvertibleOnOff(Device device, JSONObject payload, String optionName, String param, int current,
                                     IntConsumer cachedSetter, boolean remoteSettingMode, boolean inverted)
            throws InterruptedException, JSONException {
        boolean remoteSettingOpened = false;
        if (remoteSettingMode) {
            remoteSettingOpened = RemoteSettingSession.begin(device);
            if (!remoteSettingOpened) {
                return errorJson("REMOTE_CONNECT_FAILED", "无法建立远程设置通道");
            }
        }
        try {
            if (remoteSettingMode && current == 0) {
                String remote = RemoteSettingHelper.querySettings(device, param);
                if (remote != null) {
                    // "on" or "1" maps to state 1 and "off" or "2" maps to state 2. Anything else
                    // stays 0, which is reported as unsupported just below.
                    current = "on".equalsIgnoreCase(remote) || "1".equals(remote)
                            ? 1 : ("off".equalsIgnoreCase(remote) || "2".equals(remote) ? 2 : 0);
                    if (device.params != null) {
                        cachedSetter.accept(current);
                    }
                }
            }
            if (current == 0) {
                return errorJson("NOT_SUPPORTED", "Device does not support " + optionName);
            }
            String value = payload.optString("value", "");
            if (!"on".equalsIgnoreCase(value) && !"off".equalsIgnoreCase(value)) {
                return errorJson("INVALID_VALUE", "Invalid value for " + optionName + ". Use \"on\" or \"off\"");
            }
            value = value.toLowerCase();
            String saveValue = inverted ? ("on".equals(value) ? "off" : "on") : value;
            if (current == ("on".equals(saveValue) ? 1 : 2)) {
                return errorJson("SAME_VALUE", optionName + " 当前已是" + ("on".equals(value) ? "开启" : "关闭") + "状态");
            }
            int faultNo;
            if (remoteSettingMode) {
                Map<String, Object> settings = new HashMap<>();
                settings.put(param, saveValue);
                faultNo = RemoteSettingHelper.saveSettings(device, settings);
            } else {
                GeneralParam params = new GeneralParam.Builder().param(param, saveValue).build();
                faultNo = AppLib.getInstance().devMgr.generalSaveParams(device, params).faultNo;
            }
            if (faultNo != 0) {
                return errorJson("SET_FAILED", "Device rejected " + optionName + " change (faultNo=" + faultNo + ")");
            }
            // Unlike the query step, the setter here runs even when device.params is null. It
            // receives the saved value's state, not the payload's.
            cachedSetter.accept("on".equals(saveValue) ? 1 : 2);
            return successJson(new JSONObject().put("option_name", optionName).put("value", value));
        } finally {
            if (remoteSettingOpened) RemoteSettingSession.end();
        }
    }

    /**
     * Both helpers delegate to AppTaskBase, so every result shares its JSON format.
     */
    private static String errorJson(String error, String message) {
        return AppTaskBase.errorJson(error, message);
    }

    private static String successJson(JSONObject data) {
        return AppTaskBase.successJson(data);
    }
}
