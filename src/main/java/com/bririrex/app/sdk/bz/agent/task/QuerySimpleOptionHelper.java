/*
 * Answers single-setting queries about a device for an agent task, returning a success or error
 * JSON string built by AppTaskBase. Each query first reads the locally cached Device fields. For
 * remote devices it may then ask the device itself, over a TUTK channel, devnet or a
 * RemoteSettingSession, and write the answer back into device.params so later queries can use it.
 * Every session opened with RemoteSettingSession.begin is closed in a finally block. Codec and
 * toggle values share one encoding: 0 means unsupported or unknown, 1 means on or h265, and 2
 * means off or h264.
 */
package com.bririrex.app.sdk.bz.agent.task;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devmgr.model.DeviceParamInfo;
import com.bririrex.app.sdk.bz.devnet.model.DevnetStatus;
import com.bririrex.app.sdk.contast.VerConstant;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static-only holder with a private constructor, so it is never instantiated.
 */
final class QuerySimpleOptionHelper {

    private QuerySimpleOptionHelper() {
    }

    /**
     * Remote devices are rejected before params is read. Locally, a null params reports the
     * microphone as off rather than as an error.
     */
    static String queryAudioRecordingOption(Device device, boolean remoteDevice) throws JSONException {
        if (remoteDevice) {
            return errorJson("NOT_SUPPORTED", "MIC setting is not available for remote devices");
        }
        boolean isOn = device.params != null && device.params.isOpenMIC;
        return successJson(new JSONObject()
                .put("option_name", "audio_recording_status")
                .put("value", isOn));
    }

    static String queryVideoRecordingOption(Device device, boolean remoteDevice) throws InterruptedException, JSONException {
        // The SD card check uses the networking target when one exists and falls back to the
        // device itself. The no-recording capability check always uses the original device.
        Device curDev = device.getNetworkingCurOprDev();
        if (curDev == null) {
            curDev = device;
        }
        // 设备无录像功能或 SD 卡状态异常时，视为未录像
        boolean hasRecording = !VerConstant.isNoRecording(device)
                && curDev.isSdcardStatsOK();

        // For remote devices a successful remote answer replaces the local estimate computed
        // above.
        if (remoteDevice) {
            if (AppLib.getInstance().devnetMgr.isSupportTutk(device.devUuid)) {
                Boolean remoteRecording = RemoteSettingHelper.queryTutkRecording(device);
                if (remoteRecording != null) {
                    hasRecording = remoteRecording.booleanValue();
                } else {
                    // With TUTK there is no fallback: a null answer ends the query with an error
                    // instead of returning the local estimate.
                    return errorJson("REMOTE_CONNECT_FAILED", "无法建立 TUTK P2P 通道查询录像状态");
                }
            } else {
                Boolean remoteRecording = RemoteSettingHelper.queryDevnetRecording(device);
                if (remoteRecording != null) {
                    hasRecording = remoteRecording.booleanValue();
                } else {
                    // When the devnet query returns null, the last stored devnet status is used,
                    // and its online flag becomes the reported value. If no status is stored, the
                    // local estimate is kept.
                    DevnetStatus status = AppLib.getInstance().devnetMgr.devnetDao.getLastStatus(device.devUuid);
                    if (status != null) {
                        hasRecording = status.isOnline();
                    }
                }
            }
        }

        return successJson(new JSONObject()
                .put("option_name", "video_recording_status")
                .put("value", hasRecording));
    }

    static String queryDeviceOnlineOption(Device device) throws JSONException {
        // The three live flags are checked first, and the stored devnet status is read only when
        // all of them are false. A missing status counts as offline.
        boolean online = device.isConnected || device.isRemoteConnected || device.isOnline();
        if (!online) {
            DevnetStatus status = AppLib.getInstance().devnetMgr.devnetDao.getLastStatus(device.devUuid);
            online = status != null && status.isOnline();
        }
        return successJson(new JSONObject()
                .put("option_name", "device_online_status")
                .put("value", online));
    }

    static String queryH265CodecOption(Device device, boolean remoteDevice) throws InterruptedException, JSONException {
        // Null params yields 0, which ends in NOT_SUPPORTED for local devices.
        int videoCodec = device.params != null ? device.params.video_codec : 0;
        String state = "off";
        if (remoteDevice) {
            // A false return from begin exits before the try, so end is called only for sessions
            // that began.
            if (!RemoteSettingSession.begin(device)) {
                return errorJson("REMOTE_CONNECT_FAILED", "无法建立远程设置通道");
            }
            // 远程查询结果为准：查询失败或无法识别时视为不支持
            int remoteCodec = 0;
            try {
                String value = RemoteSettingHelper.querySettings(device, "video_codec");
                if (value != null) {
                    if ("h265".equalsIgnoreCase(value) || "1".equals(value)) {
                        remoteCodec = 1;
                    } else if ("h264".equalsIgnoreCase(value) || "2".equals(value)) {
                        remoteCodec = 2;
                    }
                    if (device.params != null) {
                        device.params.video_codec = remoteCodec;
                    }
                }
            } finally {
                RemoteSettingSession.end();
            }
            videoCodec = remoteCodec;
        }

        if (videoCodec == 0) {
            return errorJson("NOT_SUPPORTED", "Device does not support h265_codec");
        }
        if (videoCodec == 1) {
            state = "on";
        }
        return successJson(new JSONObject()
                .put("option_name", "h265_codec")
                .put("value", state));
    }

    static String querySpeakerVolumeOption(Device device, boolean remoteDevice) throws InterruptedException, JSONException {
        DeviceParamInfo params = device.params;
        // -1 marks an unknown volume when params is null. Only then does a remote device query the
        // device.
        int soundStatus = params != null ? params.sound : -1;
        if (remoteDevice && soundStatus < 0) {
            if (!RemoteSettingSession.begin(device)) {
                return errorJson("REMOTE_CONNECT_FAILED", "无法建立远程设置通道");
            }
            try {
                String value = RemoteSettingHelper.querySettings(device, "speaker_turn");
                if (value != null) {
                    // A non-numeric answer makes parseInt throw NumberFormatException. The
                    // exception propagates to the caller after the finally block ends the session.
                    // A negative number is cached but still reported as NOT_SUPPORTED below.
                    soundStatus = Integer.parseInt(value);
                    if (params != null) {
                        params.sound = soundStatus;
                    }
                }
            } finally {
                RemoteSettingSession.end();
            }
        }
        if (soundStatus < 0) {
            return errorJson("NOT_SUPPORTED", "Device does not support speaker_volume");
        }
        return successJson(new JSONObject()
                .put("option_name", "speaker_volume")
                .put("value", soundStatus));
    }

    /**
     * 通用开关状态查询（开关型参数共用）。
     * soundStatus: 0 不支持, 1=开(on), 2=关(off)。
     */
    static String queryToggleOption(Device device, String optionName,
                                    int soundStatus, boolean remoteDevice) throws InterruptedException, JSONException {
        // Same as the inverted variant with invert false, so 1 reports "on" and 2 reports "off".
        return queryToggleOptionInverted(device, optionName, soundStatus, remoteDevice, false);
    }

    /**
     * 通用开关状态查询，可选反转语义。
     *
     * @param invert true 时返回值取反
     */
    static String queryToggleOptionInverted(Device device, String optionName,
                                             int soundStatus, boolean remoteDevice, boolean invert) throws InterruptedException, JSONException {
        // The remote device is consulted only when the caller's cached status is 0. Any nonzero
        // cached status is reported without contacting the device.
        if (remoteDevice && soundStatus == 0) {
            if (!RemoteSettingSession.begin(device)) {
                return errorJson("REMOTE_CONNECT_FAILED", "无法建立远程设置通道");
            }
            try {
                // An option name with no mapped key still opens and closes a session but queries
                // nothing. Its status stays 0 and the result is NOT_SUPPORTED.
                String settingKey = getSettingKeyForOption(optionName);
                if (settingKey != null) {
                    String value = RemoteSettingHelper.querySettings(device, settingKey);
                    if (value != null) {
                        // An answer other than on/off/1/2 leaves status 0. That 0 is still written
                        // to the matching params field below.
                        if ("on".equalsIgnoreCase(value) || "1".equals(value)) {
                            soundStatus = 1;
                        } else if ("off".equalsIgnoreCase(value) || "2".equals(value)) {
                            soundStatus = 2;
                        }
                        if (device.params != null) {
                            // These cases must list the same option names as
                            // getSettingKeyForOption. A name mapped there but missing here is
                            // queried but never cached.
                            switch (optionName) {
                                case "boot_sound":
                                    device.params.bootSound = soundStatus;
                                    break;
                                case "voice_control":
                                    device.params.aispeechSupport = soundStatus;
                                    break;
                                case "date_watermark":
                                    device.params.videoOsd = soundStatus;
                                    break;
                                case "show_speed":
                                    device.params.speedOsd = soundStatus;
                                    break;
                                case "auto_shutdown":
                                    device.params.autoStaticShutdown = soundStatus;
                                    break;
                                case "upload_snapshot":
                                    device.params.cloudAlbumMode = soundStatus;
                                    break;
                                case "urgent_photo_only":
                                    device.params.pushVideo = soundStatus;
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }
            } finally {
                RemoteSettingSession.end();
            }
        }

        if (soundStatus == 0) {
            return errorJson("NOT_SUPPORTED", "Device does not support " + optionName);
        }
        // The value is inverted only after it is mapped to a string. Example: status 2 with invert
        // true gives "off", which becomes "on".
        String state = (soundStatus == 1) ? "on" : "off";
        if (invert) {
            state = "on".equals(state) ? "off" : "on";
        }
        return successJson(new JSONObject()
                .put("option_name", optionName)
                .put("value", state));
    }

    /**
     * 获取远程查询使用的设置项 key
     *
     * @param optionName option_name
     * @return 设置项 key，不支持时返回 null
     */
    private static String getSettingKeyForOption(String optionName) {
        // Keys are the device's own setting names. A null optionName makes the string switch throw
        // NullPointerException.
        switch (optionName) {
            case "boot_sound":
                return "start_sound_switch";
            case "voice_control":
                return "aispeech_support";
            case "date_watermark":
                return "osd_switch";
            case "show_speed":
                return "osd_speedswitch";
            case "auto_shutdown":
                return "autoStaticShutdown";
            case "upload_snapshot":
                return "auto_upload";
            case "urgent_photo_only":
                return "emervideo_upload";
            default:
                return null;
        }
    }

    private static String successJson(JSONObject params) {
        // Delegates to AppTaskBase so these answers share the format of the other task responses.
        return AppTaskBase.successJson(params);
    }

    private static String errorJson(String errorCode, String errorMessage) {
        // Error codes used in this class are NOT_SUPPORTED and REMOTE_CONNECT_FAILED.
        return AppTaskBase.errorJson(errorCode, errorMessage);
    }

}
