/*
 * Handles the play_realtime_video agent task by returning a JSON payload that asks the app to open
 * LivePreview for one device and camera. execute resolves the camera type from the arguments, then
 * the target device, then the route: local when device.isConnected is set, remote when
 * isRemotePreviewAvailable holds. checkCameraAvailability then rejects cameras the device lacks,
 * using device fields on the local route and a live status query on the remote one. Each failure
 * maps to its own error code, and finding a second remote-capable device during the fallback scan
 * ends the task with MULTIPLE_DEVICE.
 */
package com.bririrex.app.sdk.bz.agent.task;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.agent.command.AgentTargetDevice;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devmgr.service.DeviceService;
import com.bririrex.app.sdk.bz.devnet.model.DevnetInfo;
import com.bririrex.app.sdk.bz.devnet.model.DevnetStatus;
import com.bririrex.app.sdk.bz.devnet.mqttlib.MqttResponse;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.sdk.utils.VLog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Agent task: 预览实时画面。
 */
public class PlayRealtimeVideo extends AppTaskBase {
    private static final String TAG = "PlayRealtimeVideo";

    static JSONObject buildPreviewPayload(Device device, String camera, String routeType) throws JSONException {
        // Null device fields become empty strings, so every key is present with a string value.
        return new JSONObject()
                .put("action", "play_realtime_video")
                .put("target_activity", "LivePreview")
                .put("route_type", routeType)
                .put("camera_type", camera)
                .put("device_uuid", device.devUuid == null ? "" : device.devUuid)
                .put("bssid", device.bssid == null ? "" : device.bssid)
                .put("device_name", device.deviceName == null ? "" : device.deviceName);
    }

    /** 返回 null 表示可用，否则返回异常说明。 */
    static String checkCameraAvailability(Device device, String camera, String routeType) {
        if ("local".equals(routeType)) {
            // A post-camera device that has a parent is checked through the parent; without a
            // parent it is checked itself.
            Device dev = device;
            if (dev.isPostCamDev() && dev.getParentDev() != null) {
                dev = dev.getParentDev();
            }
            // A camera string outside these cases falls through and passes; normalizeCameraType
            // keeps execute from passing any other value.
            switch (camera) {
                case "front":
                    if (!dev.isFrontCamEnable()) return "未检测到前路镜头，无法预览前路";
                    break;
                case "rear":
                    if (dev.findRearCamDev() == null) return "设备未接入后路镜头，无法预览后路";
                    break;
                case "interior":
                    // Interior passes when the device is itself an inside camera or has an
                    // inside-camera sub-device; otherwise it passes whenever isSupportSwitch is
                    // true, and logs a warning only when the model is not in the inner-camera
                    // list.
                    if (!dev.isInsideCam() && dev.findInsideCamDev() == null) {
                        if (VerConstant.isSupportCameraInner(dev.model) && dev.isSupportSwitch()) break;
                        if (dev.isSupportSwitch()) {
                            VLog.w(TAG, "interior not confirmed but device has switchable sub-dev, allow. model=" + dev.model + " uuid=" + dev.devUuid);
                            break;
                        }
                        return "该设备没有车内镜头";
                    }
                    break;
            }
            return null;
        }
        // remote
        switch (camera) {
            case "rear": {
                DevnetInfo di = queryRemoteDevnetInfo(device);
                // A null status, from a failed query or missing data, does not block; only a
                // returned status without a rear camera does.
                if (di != null && !di.hasRearCamera()) return "设备未检测到后路镜头";
                break;
            }
            case "interior": {
                DevnetInfo di = queryRemoteDevnetInfo(device);
                // Interior is rejected only when the status shows no inner camera and the model is
                // not in the inner-camera list.
                boolean notInstalled = di != null && !di.hasInnerCamera();
                boolean inModelWhitelist = VerConstant.isSupportCameraInner(device.model);
                if (notInstalled && !inModelWhitelist) return "该设备没有车内镜头";
                break;
            }
        }
        return null;
    }

    static String normalizeCameraType(String cameraType) {
        // Null or empty becomes front, and anything outside the three names returns null, which
        // execute reports as INVALID_ARGS.
        if (cameraType == null || cameraType.length() == 0) {
            cameraType = "front";
        }
        if ("front".equals(cameraType) || "rear".equals(cameraType) || "interior".equals(cameraType)) {
            return cameraType;
        }
        return null;
    }

    static String resolveCameraType(JSONObject args) {
        if (args == null) {
            return normalizeCameraType("front");
        }
        // camera_type wins, then channel, then front; for example {"channel":"rear"} gives rear
        // with a warning, and {"camera_type":"side"} gives null.
        String cameraType = args.optString("camera_type", "");
        if (cameraType.length() == 0) {
            cameraType = args.optString("channel", "front");
            if (!"front".equals(cameraType)) {
                VLog.w(TAG, "camera_type missing, fallback to channel=" + cameraType);
            }
        }
        return normalizeCameraType(cameraType);
    }

    static DevnetInfo queryRemoteDevnetInfo(Device device) {
        try {
            MqttResponse rsp = AppLib.getInstance().devnetMgr.liveStatus(device);
            // Only a successful response whose data is a DevnetInfo counts; any other response, or
            // an exception, yields null.
            if (rsp != null && rsp.isSuccess() && rsp.myData instanceof DevnetInfo) {
                return (DevnetInfo) rsp.myData;
            }
            VLog.w(TAG, "queryRemoteStatus: no status, rsp=" + (rsp != null ? rsp.code : "null"));
        } catch (Exception e) {
            VLog.w(TAG, "queryRemoteStatus failed", e);
        }
        return null;
    }

    static Device resolveTargetDevice(JSONObject args) throws MultipleRemoteDevicesException {
        DeviceService devMgr = AppLib.getInstance().devMgr;
        // Resolution order: the agent's chosen target, then an exact uuid match, then
        // resolveDevice, then a scan for a single remote-capable device.
        Device resolved = AgentTargetDevice.getInstance().resolve();
        if (resolved != null) {
            return resolved;
        }

        String deviceUuid = args != null ? args.optString("device_uuid", "") : "";
        String expectedBssid = args != null ? args.optString("bssid", "") : "";
        if (deviceUuid.length() > 0) {
            Device matched = devMgr.getDevByUuidAndBssid(deviceUuid,
                    expectedBssid.length() > 0 ? expectedBssid : null);
            if (matched != null) {
                return matched;
            }
        }

        resolved = resolveDevice();
        if (resolved != null) {
            return resolved;
        }

        // The scan returns the only remote-capable device, or null when there is none, which
        // becomes NO_DEVICE; a second match throws at once.
        Device remoteTarget = null;
        List<Device> devices = devMgr.getDevs();
        if (devices != null) {
            for (Device candidate : devices) {
                if (!isRemotePreviewAvailable(candidate)) {
                    continue;
                }
                if (remoteTarget != null) {
                    throw new MultipleRemoteDevicesException();
                }
                remoteTarget = candidate;
            }
        }
        return remoteTarget;
    }

    /**
     * 校验设备是否满足远程直播预览的前置条件。
     * <p>
     * 用于 {@link #resolveTargetDevice(JSONObject)} 候选筛选与 {@link #execute(JSONObject)} 路由判定。要求：
     * <ol>
     *   <li>设备支持远程直播（{@link Device#isSupportRemoteVedio()}）</li>
     *   <li>{@code isRemoteConnected==true}，或设备在线，或最近一次 DevnetStatus 为在线</li>
     * </ol>
     *
     * @return {@code true} 表示可路由为远程预览
     */
    public static boolean isRemotePreviewAvailable(Device device) {
        if (device == null || !device.isSupportRemoteVedio()) {
            return false;
        }
        // The cheap in-memory flags are checked before the stored last-status lookup.
        if (device.isRemoteConnected || device.isOnline()) {
            return true;
        }
        DevnetStatus ds = AppLib.getInstance().devnetMgr.devnetDao.getLastStatus(device.devUuid);
        return ds != null && ds.isOnline();
    }

    /** 根据设备状态判定路由。 */
    private static String resolveRouteType(Device device) {
        // Local wins even when remote preview is also available.
        if (device.isConnected) return "local";
        if (isRemotePreviewAvailable(device)) return "remote";
        return null;
    }

    @Override
    public String execute(JSONObject args) {
        try {
            String camera = resolveCameraType(args);
            // The camera is validated before any device lookup, so an invalid type never triggers
            // device or network queries.
            if (camera == null) {
                return errorJson("INVALID_ARGS", "不支持的摄像头类型，请选择：front, rear, interior");
            }

            Device device = resolveTargetDevice(args);
            if (device == null) {
                return errorJson("NO_DEVICE", "未找到可用于实时预览的设备");
            }

            String routeType = resolveRouteType(device);
            if (routeType == null) {
                return errorJson("DEVICE_OFFLINE", "设备未连接或远程离线，无法打开实时画面");
            }

            String notAvailable = checkCameraAvailability(device, camera, routeType);
            if (notAvailable != null) {
                VLog.w(TAG, "play_realtime_video camera not available: route=" + routeType
                        + " camera=" + camera + " uuid=" + device.devUuid);
                return errorJson("NOT_SUPPORTED", notAvailable);
            }

            JSONObject data = buildPreviewPayload(device, camera, routeType);
            VLog.i(TAG, "play_realtime_video route=" + routeType + " camera=" + camera
                    + " uuid=" + device.devUuid);
            return successJson(data);
        } catch (MultipleRemoteDevicesException e) {
            return errorJson("MULTIPLE_DEVICE", "检测到多个远程在线设备，请先进入目标设备后再打开实时画面");
        } catch (Exception e) {
            VLog.e(TAG, "play_realtime_video error", e);
            return errorJson("EXEC_ERROR", e.getMessage());
        }
    }

    @Override
    public String getName() {
        return "play_realtime_video";
    }

    /** 允许在设备未本地连接时路由本任务。 */
    @Override
    public boolean allowDisconnectedDeviceRouting() {
        return true;
    }

    /** resolveTargetDevice 过程中“多个远程在线设备”时抛出，用于统一错误码输出。 */
    static class MultipleRemoteDevicesException extends Exception {
    }
}
