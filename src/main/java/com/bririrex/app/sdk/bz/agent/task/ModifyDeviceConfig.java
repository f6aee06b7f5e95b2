/*
 * Turns an agent action and its JSON arguments into one device configuration change.
 * prepareAliasArgs rewrites the recording aliases in place into the option_name and value pair
 * that execute reads. execute then resolves the device, requires it to be either directly
 * connected or remote, and derives a remoteMode flag. It dispatches on option_name to a helper
 * class, passing remoteMode through. Every outcome, including failures, comes back as a JSON
 * string from errorJson or from a helper.
 */
package com.bririrex.app.sdk.bz.agent.task;

import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.utils.VLog;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * 修改设备配置
 * 
 * <p>
 * 统一修改设备配置，根据 option_name 分发到不同的修改逻辑
 */
public class ModifyDeviceConfig extends AppTaskBase {
	private static final String TAG = "ModifyDeviceConfig";

	@Override
	public String getName() {
		return "modify_device_config";
	}

	@Override
	public List<String> getAliases() {
		// Each alias here has a matching case in prepareAliasArgs, which turns it into an
		// option_name and value pair.
		return Arrays.asList(
			"stop_record", "stop_voice_record", "stop_recording",
			"start_record", "start_voice_record", "start_recording",
			"recording");
	}

	@Override
	public void prepareAliasArgs(String action, JSONObject args) {
		// JSONObject.put declares JSONException, and any failure is swallowed, so args can be left
		// partly rewritten. A null action also throws inside the switch and is swallowed here.
		// Unknown actions leave args untouched.
		try {
			switch (action) {
				case "stop_record":
				case "stop_voice_record":
				case "stop_recording":
					args.put("option_name", "mic");
					args.put("value", "off");
					break;
				case "start_record":
				case "start_voice_record":
				case "start_recording":
					args.put("option_name", "mic");
					args.put("value", "on");
					break;
				case "recording":
					// state defaults to "off", and only the exact, case-sensitive string "on"
					// gives value "1". For example, "ON" or a missing state both give "0". state
					// is then removed, so only option_name and value reach the helper.
					String state = args.optString("state", "off");
					args.put("option_name", "video_recording");
					args.put("value", "on".equals(state) ? "1" : "0");
					args.remove("state");
					break;
			}
		} catch (Exception ignored) {
		}
	}

	@Override
	public String execute(JSONObject args) {
		try {
			// A missing key yields the empty default, so absent and empty option_name are rejected
			// the same way.
			String optionName = args.optString("option_name", "");
			if (optionName.isEmpty()) {
				return errorJson("MISSING_PARAM", "Missing 'option_name'. Supported: mic|resolution|gsensor|gsensor_parking|gsensor_all|speaker_volume|boot_sound|voice_control|date_watermark|show_speed|auto_shutdown|upload_snapshot|urgent_photo_only|collision_auto_upload|parking_power|h265_codec|format_remind");
			}

			Device device = resolveDevice();
			// A null device fails here. A device that is neither directly connected nor remote
			// fails too. Past this point device is non-null.
			if (device == null || (!device.isConnected && !RemoteSettingHelper.isDeviceRemote(device))) {
				return errorJson("DEVICE_OFFLINE", "No connected dashcam device");
			}

			// 未直连但设备处于远程状态时，走远程设置
			boolean remoteMode = !device.isConnected && RemoteSettingHelper.isDeviceRemote(device);
			// Only the remote path needs remote-setting support; a directly connected device skips
			// this check.
			if (remoteMode && !RemoteSettingHelper.isSupportRemoteSetting(device)) {
				return errorJson("NOT_SUPPORTED", "当前设备不支持远程设置");
			}

			// Unknown names fall to the default branch. Both "gsensor_driving" and "gsensor" take
			// the same driving path.
			switch (optionName) {
				case "mic":
					return SimpleOptionModifyHelper.setMic(device, args, remoteMode);

				case "resolution":
					return ResolutionHelper.setResolution(device, args, remoteMode);

				case "gsensor_driving":
				case "gsensor":
					// The boolean picks the sensor profile: false here for driving, true below for
					// parking.
					return GsensorHelper.setGsensorOption(device, args, false, remoteMode);

				case "gsensor_parking":
					return GsensorHelper.setGsensorOption(device, args, true, remoteMode);

				case "gsensor_all":
					return GsensorHelper.setGsensorAll(device, args, remoteMode);

				case "speaker_volume":
					return SimpleOptionModifyHelper.setSpeakerVolume(device, args, remoteMode);

				case "boot_sound":
					// setOnOffOption receives the option label and the device-side key. It also
					// gets the current cached value, which is 0 when params is null. The last
					// callback writes the new value back into device.params, and it checks params
					// for null again itself.
					return SimpleOptionModifyHelper.setOnOffOption(device, args,
						"boot_sound",
						"start_sound_switch",
						device.params != null ? device.params.bootSound : 0,
						v -> {
							if (device.params != null)
								device.params.bootSound = v;
						},
						remoteMode);

				case "voice_control":
					return SimpleOptionModifyHelper.setOnOffOption(device, args,
						"voice_control",
						"aispeech_support",
						device.params != null ? device.params.aispeechSupport : 0,
						v -> {
							if (device.params != null)
								device.params.aispeechSupport = v;
						},
						remoteMode);

				case "date_watermark":
					return SimpleOptionModifyHelper.setOnOffOption(device, args,
						"date_watermark",
						"osd_switch",
						device.params != null ? device.params.videoOsd : 0,
						v -> {
							if (device.params != null)
								device.params.videoOsd = v;
						},
						remoteMode);

				case "show_speed":
					return SimpleOptionModifyHelper.setOnOffOption(device, args,
						"show_speed",
						"osd_speedswitch",
						device.params != null ? device.params.speedOsd : 0,
						v -> {
							if (device.params != null)
								device.params.speedOsd = v;
						},
						remoteMode);

				case "auto_shutdown":
					// A null result means auto shutdown is allowed. Any other string is returned
					// to the caller as the NOT_SUPPORTED message.
					String checkResult = DeviceConfigUtils.checkAutoShutdown(device, remoteMode);
					if (checkResult != null) {
						return errorJson("NOT_SUPPORTED", checkResult);
					}
					return SimpleOptionModifyHelper.setOnOffOption(device, args,
						"auto_shutdown",
						"autoStaticShutdown",
						device.params != null ? device.params.autoStaticShutdown : 0,
						v -> {
							if (device.params != null)
								device.params.autoStaticShutdown = v;
						},
						remoteMode);

				case "upload_snapshot":
					return SimpleOptionModifyHelper.setOnOffOption(device, args,
						"upload_snapshot",
						"auto_upload",
						device.params != null ? device.params.cloudAlbumMode : 0,
						v -> {
							if (device.params != null)
								device.params.cloudAlbumMode = v;
						},
						remoteMode);

				case "urgent_photo_only":
					// This follows the on/off pattern above but goes through setInvertibleOnOff
					// with an extra true flag. It reads and writes the pushVideo field.
					return SimpleOptionModifyHelper.setInvertibleOnOff(device, args,
						"urgent_photo_only",
						"emervideo_upload",
						device.params != null ? device.params.pushVideo : 0,
						v -> {
							if (device.params != null)
								device.params.pushVideo = v;
						},
						remoteMode, true);

				case "h265_codec":
					return SimpleOptionModifyHelper.setH265Codec(device, args, remoteMode);

				case "parking_power":
					return ParkingPowerHelper.setParkingPower(device, args, remoteMode);

				case "battery_protection":
					return BatteryProtectionHelper.applyBatteryProtection(device, args, remoteMode);

				case "collision_auto_upload":
					return CollisionAutoUploadHelper.handleCollisionAutoUpload(device, args, remoteMode);

				case "format_remind":
					return FormatRemindHelper.handleFormatRemind(device, args, remoteMode);

				default:
					return errorJson("INVALID_OPTION", "Unknown option_name: " + optionName +
						". Supported: mic|resolution|gsensor|gsensor_parking|gsensor_all|speaker_volume|" +
						"boot_sound|voice_control|date_watermark|show_speed|auto_shutdown|upload_snapshot|" +
						"urgent_photo_only|collision_auto_upload|parking_power|battery_protection|" +
						"h265_codec|format_remind");
			}

		} catch (Exception e) {
			// Any exception thrown by a helper ends here and becomes EXEC_ERROR. The message may
			// be null.
			VLog.e(TAG, "execute error", e);
			return errorJson("EXEC_ERROR", e.getMessage());
		}
	}
}
