/*
 * Answers an agent request for one dashcam setting and returns a JSON string built by the base
 * class's errorJson or successJson. execute reads option_name and resolves the device. It then
 * decides whether the device is reachable locally or only through the remote-setting path, and
 * hands the device and that remote flag to a per-option helper. The checks run in a fixed order:
 * missing parameter, no device, offline, remote support, then dispatch, so an earlier failure
 * hides any later one.
 */
package com.bririrex.app.sdk.bz.agent.task;

import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.utils.VLog;

import org.json.JSONObject;

/**
 * 任务: 查询行车记录仪指定配置的当前状态
 *
 * 通过 option_name 指定要查询的配置项 key
 */
public class QueryDeviceConfig extends AppTaskBase {

    private static final String TAG = "QueryDeviceStatus";

    @Override
    public String getName() {
        return "query_device_status";
    }

    @Override
    public String execute(JSONObject params) {
        // Everything sits inside this try, so any exception thrown by a helper is logged and
        // returned as EXEC_ERROR with its message instead of propagating. That includes the
        // InterruptedException and JSONException the helpers declare.
        try {
            // The empty default makes an absent key and an empty string take the same
            // MISSING_PARAM path.
            String optionName = params.optString("option_name", "");
            if (optionName.isEmpty()) {
                return errorJson("MISSING_PARAM",
                        "Missing 'option_name'. Supported: device_online_status|video_recording_status|audio_recording_status|"
                                + "resolution|gsensor|gsensor_parking|speaker_volume|boot_sound|voice_control|date_watermark|show_speed|"
                                + "auto_shutdown|upload_snapshot|urgent_photo_only|collision_auto_upload|parking_power|battery_protection|"
                                + "h265_codec|format_remind");
            }
            Device device = resolveDevice();
            if (device == null) {
                return errorJson("NO_DEVICE", "No connected dashcam device");
            }
            // Remote setting is considered only when the local connection is down, so a locally
            // connected device always takes the local path.
            boolean isRemoteSetting = !device.isConnected && RemoteSettingHelper.isDeviceRemote(device);
            if (!device.isConnected && !isRemoteSetting) {
                return errorJson("DEVICE_OFFLINE", "Device is offline");
            }
            // device_online_status is exempt from this check, so online status can still be
            // reported for a remote device that lacks remote-setting support.
            if (isRemoteSetting && !"device_online_status".equals(optionName)
                    && !RemoteSettingHelper.isSupportRemoteSetting(device)) {
                return errorJson("NOT_SUPPORTED", "当前设备不支持远程设置");
            }
            switch (optionName) {
                case "device_online_status":
                    return QuerySimpleOptionHelper.queryDeviceOnlineOption(device);
                case "video_recording_status":
                    return QuerySimpleOptionHelper.queryVideoRecordingOption(device, isRemoteSetting);
                case "audio_recording_status":
                    return QuerySimpleOptionHelper.queryAudioRecordingOption(device, isRemoteSetting);
                case "resolution":
                    return QueryResolutionHelper.queryResolution(device, isRemoteSetting);
                // gsensor_driving is accepted as an alias of gsensor, although the supported lists
                // in the messages name only gsensor.
                case "gsensor_driving":
                case "gsensor":
                    return QueryGsensorHelper.queryGsensor(device, isRemoteSetting);
                case "gsensor_parking":
                    return QueryGsensorHelper.queryGsensorParking(device, isRemoteSetting);
                case "speaker_volume":
                    return QuerySimpleOptionHelper.querySpeakerVolumeOption(device, isRemoteSetting);
                // For the toggle options the current value comes from the cached device.params
                // field, and 0 is passed when params is null. The helper gets that value together
                // with the remote flag.
                case "boot_sound":
                    return QuerySimpleOptionHelper.queryToggleOption(device, "boot_sound",
                            device.params != null ? device.params.bootSound : 0, isRemoteSetting);
                case "voice_control":
                    return QuerySimpleOptionHelper.queryToggleOption(device, "voice_control",
                            device.params != null ? device.params.aispeechSupport : 0, isRemoteSetting);
                case "date_watermark":
                    return QuerySimpleOptionHelper.queryToggleOption(device, "date_watermark",
                            device.params != null ? device.params.videoOsd : 0, isRemoteSetting);
                case "show_speed":
                    return QuerySimpleOptionHelper.queryToggleOption(device, "show_speed",
                            device.params != null ? device.params.speedOsd : 0, isRemoteSetting);
                // auto_shutdown first asks DeviceConfigUtils for a reason it is unsupported. A
                // non-null string becomes the NOT_SUPPORTED message and the toggle is never
                // queried.
                case "auto_shutdown": {
                    String unsupportedAuto = DeviceConfigUtils.checkAutoShutdown(device, isRemoteSetting);
                    if (unsupportedAuto != null) {
                        return errorJson("NOT_SUPPORTED", unsupportedAuto);
                    }
                    return QuerySimpleOptionHelper.queryToggleOption(device, "auto_shutdown",
                            device.params != null ? device.params.autoStaticShutdown : 0, isRemoteSetting);
                }
                case "upload_snapshot":
                    return QuerySimpleOptionHelper.queryToggleOption(device, "upload_snapshot",
                            device.params != null ? device.params.cloudAlbumMode : 0, isRemoteSetting);
                // Unlike the other toggles, this uses the inverted variant over pushVideo and
                // passes an extra true argument.
                case "urgent_photo_only":
                    return QuerySimpleOptionHelper.queryToggleOptionInverted(device, "urgent_photo_only",
                            device.params != null ? device.params.pushVideo : 0, isRemoteSetting, true);
                case "h265_codec":
                    return QuerySimpleOptionHelper.queryH265CodecOption(device, isRemoteSetting);
                case "parking_power":
                    return QueryParkingPowerHelper.queryParkingPower(device, isRemoteSetting);
                case "battery_protection":
                    return QueryBatteryProtectionHelper.queryBatteryProtection(device, isRemoteSetting);
                case "collision_auto_upload":
                    return QueryCollisionAutoUploadHelper.queryCollisionAutoUpload(device, isRemoteSetting);
                case "format_remind":
                    return QueryFormatRemindHelper.queryFormatRemind(device, isRemoteSetting);
            }
            // Reached only when no case matched, because every case returns.
            return errorJson("INVALID_OPTION", "Unknown option_name: " + optionName
                    + ". Supported: device_online_status|video_recording_status|audio_recording_status|"
                    + "resolution|gsensor|gsensor_parking|speaker_volume|boot_sound|voice_control|date_watermark|show_speed|"
                    + "auto_shutdown|upload_snapshot|urgent_photo_only|collision_auto_upload|parking_power|battery_protection|"
                    + "h265_codec|format_remind");
        } catch (Exception e) {
            VLog.e(TAG, "execute error", e);
            return errorJson("EXEC_ERROR", e.getMessage());
        }
    }

}
