/*
 * Runs the "remote_capture_photo" agent task, also reachable as "take_photo", which takes a photo
 * on a remote device and returns a JSON result string. execute checks camera_type, finds the
 * target device and checks that remote preview is available. It then captures one camera, or for
 * "all" runs front, rear and interior in turn. Front and rear go over MQTT, while interior goes
 * over MQTT or P2P depending on device info and the devnet manager's support check. Each capture
 * yields a OneCapture, which becomes a single-image response or is gathered into a gallery with
 * photos, skipped and failed arrays.
 */
package com.bririrex.app.sdk.bz.agent.task;

import com.google.gson.JsonObject;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devnet.model.DevnetInfo;
import com.bririrex.app.sdk.bz.devnet.model.DevnetStatus;
import com.bririrex.app.sdk.bz.devnet.mqttlib.MqttResponse;
import com.bririrex.app.sdk.bz.devnet.service.DevnetMgr;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.sdk.device.bean.P2PResponse;
import com.bririrex.app.sdk.utils.KYCameraMgr;
import com.bririrex.app.sdk.utils.RemoteUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RemoteCapturePhoto extends AppTaskBase {

    private static final String TAG = "RemoteCapturePhoto";

    /** P2P 拍照等待设备应答的超时 */
    private static final long P2P_CAPTURE_TIMEOUT_MS = 20000;
    /** P2P 照片下载的超时 */
    private static final long P2P_DOWNLOAD_TIMEOUT_MS = 25000;
    /** 冷建连起流后等待设备切换模式的时间 */
    private static final long P2P_MODE_SWITCH_WAIT_MS = 10000;

    /** P2P 拍照被设备拒绝时的最大尝试次数 */
    private static final int P2P_CAPTURE_RETRY_MAX_ATTEMPTS = 5;
    /** P2P 拍照重试间隔 */
    private static final long P2P_CAPTURE_RETRY_INTERVAL_MS = 2000;

    /**
     * Setting queried on the device before each P2P capture; the value "1" switches the result
     * from a thumbnail URL to a downloaded file.
     */
    private static final String KEY_CAPTURE_MODE = "capture_mode";

    /** 取 data 的某字符串字段，缺省/null/取值失败返回 "" */
    private static String optString(JsonObject data, String key) {
        // Absent keys and JSON null both map to "", so callers test length() == 0 instead of null;
        // a value that cannot be read as a string throws inside getAsString and is caught below,
        // also giving "".
        if (data == null || !data.has(key) || data.get(key).isJsonNull()) return "";
        try {
            return data.get(key).getAsString();
        } catch (Exception ignore) {
            return "";
        }
    }

    /** 单路抓拍结果（成功时 errorCode 为 null；失败时 errorCode/errorMessage 已设置） */
    private static final class OneCapture {
        /**
         * Set for both outcomes, so collect and toSingleResult can always say which camera a
         * result belongs to.
         */
        final String cameraType;
        String photoUrl;
        String msgId;
        /**
         * Doubles as the success flag: consumers test errorCode == null, never photoUrl.
         */
        String errorCode;
        String errorMessage;

        private OneCapture(String cameraType) {
            this.cameraType = cameraType;
        }

        static OneCapture ofError(String cameraType, String code, String message) {
            OneCapture c = new OneCapture(cameraType);
            c.errorCode = code;
            c.errorMessage = message;
            return c;
        }

        static OneCapture ofSuccess(String cameraType, String photoUrl, String msgId) {
            OneCapture c = new OneCapture(cameraType);
            c.photoUrl = photoUrl;
            c.msgId = msgId;
            return c;
        }
    }

    /**
     * Payload for a single-image response; timestamp is in seconds, and null msgId or deviceUuid
     * become "" because org.json drops a key put with a null value.
     */
    private static JSONObject buildImageData(String photoUrl, String cameraType, String msgId, String deviceUuid) throws Exception {
        return new JSONObject()
                .put("action", "show_image")
                .put("photo_url", photoUrl)
                .put("camera_type", cameraType)
                .put("timestamp", System.currentTimeMillis() / 1000)
                .put("route", "remote")
                .put("msg_id", msgId != null ? msgId : "")
                .put("device_uuid", deviceUuid != null ? deviceUuid : "");
    }

    /**
     * 车内镜头拍照：设备信息未标明有车内镜头时走 MQTT camera=1；否则支持 TUTK 的走 P2P camera=2，
     * 不支持的走 MQTT camera=2。
     */
    private OneCapture captureInterior(Device device, boolean inner, boolean safeModel) throws Exception {
        // Both callers reject !inner unless the model check passed, so this branch is reached only
        // for models that support an interior camera by model but not by device info.
        if (!inner) {
            return captureViaMqtt(device, 1, "interior");
        }
        if (AppLib.getInstance().devnetMgr.isSupportTutk(device.devUuid)) {
            return captureViaP2P(device, 2, "interior");
        }
        return captureViaMqtt(device, 2, "interior");
    }

    private OneCapture captureViaMqtt(Device device, int camIndex, String cameraType) throws Exception {
        VLog.d(TAG, "remote_capture_photo(MQTT): camera_type=" + cameraType + " camera=" + camIndex);
        // Timeout is checked first, so a timed-out reply is reported as TIMEOUT and never as
        // CAPTURE_FAILED.
        MqttResponse response = AppLib.getInstance().devnetMgr.liveCapture(device, camIndex);
        if (response.isTimeout()) {
            VLog.w(TAG, "remote_capture_photo timeout: camera_type=" + cameraType);
            return OneCapture.ofError(cameraType, "TIMEOUT", "远程拍照超时，请重试");
        }
        // Success needs myData to be a String file path; a non-success code or any other data type
        // falls through to the generic CAPTURE_FAILED at the end.
        if (response.isSuccess() && response.myData instanceof String) {
            String filePath = (String) response.myData;
            if (filePath.length() == 0) {
                return OneCapture.ofError(cameraType, "CAPTURE_FAILED", "设备抓拍失败");
            }
            // The device file path is turned into a remote URL; msgId stays null, so outputs carry
            // msg_id "".
            String photoUrl = RemoteUtils.getQiniuRemoteUrl(filePath);
            VLog.i(TAG, "remote_capture_photo(MQTT) success: camera_type=" + cameraType + " url=" + photoUrl);
            return OneCapture.ofSuccess(cameraType, photoUrl, null);
        }
        VLog.w(TAG, "remote_capture_photo failed: code=" + response.code + " myData=" + response.myData);
        return OneCapture.ofError(cameraType, "CAPTURE_FAILED", "设备抓拍失败");
    }

    private OneCapture captureViaP2P(Device device, int remoteOptCam, String cameraType) throws Exception {
        DevnetMgr devnetMgr = AppLib.getInstance().devnetMgr;
        KYCameraMgr kyCameraMgr = KYCameraMgr.getInstance();
        // Whether the channel was already connected decides later branches: cached or refreshed
        // credentials, whether the cold-connect wait runs, and one attempt or up to five.
        boolean channel0Connected = kyCameraMgr.isChannel0Connected();
        // 未连信道且设备需唤醒时先通知进入加载态，所有退出路径前再通知加载结束
        boolean notifyLoaded = !channel0Connected && RemoteSettingHelper.needsWakeUpLoading(device);
        if (notifyLoaded) {
            devnetMgr.notifyMessage(2228233, device.devUuid);
        }
        // The outer try exists so the finally at the end sends the end notification on every early
        // return and exception; the inner try handles the channel.
        try {

        // 1. p2p 凭证：信道已连时用本地缓存，否则重新获取
        DevnetStatus status = channel0Connected
                ? devnetMgr.devnetDao.getLastStatus(device.devUuid)
                : RemoteSettingHelper.refreshDevnetStatus(device);
        // Missing status and empty p2pUid both count as DEVICE_OFFLINE; this return comes before
        // the channel is acquired, so there is nothing to release.
        if (status == null || StringUtils.isEmpty(status.p2pUid)) {
            VLog.w(TAG, "remote_capture_photo(P2P): no p2p credential, dev=" + device.devUuid);
            return OneCapture.ofError(cameraType, "DEVICE_OFFLINE", "设备远程凭证缺失，无法拍照");
        }
        // 2. KYCameraMgr 初始化
        if (!kyCameraMgr.initJava(AppLib.getInstance().appContext, devnetMgr.getP2PRegion(device.devUuid))) {
            VLog.w(TAG, "remote_capture_photo(P2P): TUTK init failed");
            return OneCapture.ofError(cameraType, "CAPTURE_FAILED", "P2P 初始化失败，请重试");
        }
        AppLib.getInstance().devMgr.setRemoteDevice(device);
        // 3. 占用信道并等待连接完成，之后的所有路径都释放信道
        kyCameraMgr.acquireChannel0(this, status.p2pUid, status.p2pSk);
        try {
            // A false result from the connect wait is reported as TIMEOUT; the finally below still
            // releases the channel.
            if (!RemoteSettingHelper.awaitTutkConnected(status.p2pUid, status.p2pSk, this)) {
                VLog.w(TAG, "remote_capture_photo(P2P): connect timeout, dev=" + device.devUuid);
                return OneCapture.ofError(cameraType, "TIMEOUT", "远程连接超时，请重试");
            }
            // 4. 停车监控态（status == 3）冷建连：先起流，再等待设备切换模式
            if (!channel0Connected && status.status == 3) {
                VLog.d(TAG, "remote_capture_photo(P2P): 停车监控冷建连，起流等待切模式完成");
                kyCameraMgr.kYConnect(status.p2pUid, status.p2pSk, 0, true);
                TimeUtils.sleep(P2P_MODE_SWITCH_WAIT_MS);
            }
            // 5. 查询 capture_mode：查询成功且值为 "1" 时 captureMode=1，否则为 0
            QueryResult capMode = RemoteSettingHelper.querySetting(device, KEY_CAPTURE_MODE);
            // Example: query ok with message "1" gives 1; a failed query, or a message of "0" or
            // "2", gives 0, so the thumbnail path is the default.
            int captureMode = (capMode.isOk() && "1".equals(capMode.message)) ? 1 : 0;
            VLog.d(TAG, "remote_capture_photo(P2P): camera_type=" + cameraType + " remoteOptCam=" + remoteOptCam + " captureMode=" + captureMode);
            // 6. 触发拍照：信道已连时只尝试一次；冷连时设备拒绝则间隔重试
            int maxAttempts = channel0Connected ? 1 : P2P_CAPTURE_RETRY_MAX_ATTEMPTS;
            P2PResponse response = null;
            for (int attempt = 1; attempt <= maxAttempts; attempt++) {
                response = kyCameraMgr.remoteCaptureJava(2, remoteOptCam, captureMode, P2P_CAPTURE_TIMEOUT_MS);
                // A null response ends the loop at once and is reported as TIMEOUT, so only
                // explicit device rejections are retried; after the loop, response holds the last
                // attempt.
                if (response == null || response.isSuccess()) break;
                if (attempt < maxAttempts) {
                    VLog.w(TAG, "remote_capture_photo(P2P): attempt " + attempt + " rejected, resultCode=" + response.getResultCode() + "，设备可能在切模式窗口内，2s 后重试");
                    TimeUtils.sleep(P2P_CAPTURE_RETRY_INTERVAL_MS);
                }
            }
            if (response == null) {
                VLog.w(TAG, "remote_capture_photo(P2P) timeout: camera_type=" + cameraType);
                return OneCapture.ofError(cameraType, "TIMEOUT", "远程拍照超时，请重试");
            }
            if (!response.isSuccess()) {
                VLog.w(TAG, "remote_capture_photo(P2P) failed: resultCode=" + response.getResultCode() + " desc=" + response.getResultDesc());
                return OneCapture.ofError(cameraType, "CAPTURE_FAILED", "设备抓拍失败");
            }
            // optString accepts null data, so a success without data ends as CAPTURE_FAILED below
            // rather than an exception.
            JsonObject data = (JsonObject) response.getData();

            // captureMode == 1：按 fileName 下载文件
            if (captureMode == 1) {
                String fileName = optString(data, "fileName");
                if (fileName.length() == 0) {
                    VLog.w(TAG, "remote_capture_photo(P2P): empty fileName, data=" + data);
                    return OneCapture.ofError(cameraType, "CAPTURE_FAILED", "设备抓拍失败");
                }
                String localFile = kyCameraMgr.downloadFileBlocking(fileName, P2P_DOWNLOAD_TIMEOUT_MS);
                if (localFile == null || localFile.length() == 0) {
                    VLog.w(TAG, "remote_capture_photo(P2P): download failed/timeout, fileName=" + fileName);
                    return OneCapture.ofError(cameraType, "TIMEOUT", "照片下载超时，请重试");
                }
                VLog.i(TAG, "remote_capture_photo(P2P) success: camera_type=" + cameraType + " file=" + localFile);
                return OneCapture.ofSuccess(cameraType, localFile, response.getMsgId());
            }

            // 其余情况取 thumbUrl，为空时退回 thumbUrlRear
            String photoUrl = optString(data, "thumbUrl");
            if (photoUrl.length() == 0) photoUrl = optString(data, "thumbUrlRear");
            if (photoUrl.length() == 0) {
                VLog.w(TAG, "remote_capture_photo(P2P): empty thumbUrl, data=" + data);
                return OneCapture.ofError(cameraType, "CAPTURE_FAILED", "设备抓拍失败");
            }
            VLog.i(TAG, "remote_capture_photo(P2P) success: camera_type=" + cameraType + " url=" + photoUrl);
            return OneCapture.ofSuccess(cameraType, photoUrl, response.getMsgId());

        } finally {
            // Runs for every return and exception after acquireChannel0, including the download
            // and retry paths.
            kyCameraMgr.releaseChannel0(this);
        }
        } finally {
            // The end notification is sent only when the start one was, keeping the pair balanced.
            if (notifyLoaded) {
                devnetMgr.notifyMessage(2228234, device.devUuid);
            }
        }
    }

    /**
     * 成功的一路写入 photos（带 msg_id，无 msg_id 时为 ""），失败的一路写入 failed（带 reason）。
     */
    private static void collect(Device device, OneCapture c, JSONArray photos, JSONArray failed) throws Exception {
        // Success entries go to photos with msg_id defaulting to ""; failures keep only
        // camera_type and errorMessage, so errorCode itself is not copied out.
        if (c.errorCode == null) {
            photos.put(new JSONObject()
                    .put("photo_url", c.photoUrl)
                    .put("camera_type", c.cameraType)
                    .put("msg_id", c.msgId != null ? c.msgId : ""));
        } else {
            failed.put(new JSONObject().put("camera_type", c.cameraType).put("reason", c.errorMessage));
        }
    }

    /**
     * camera_type=all：依次拍前摄、后摄、车内镜头，任一路成功即返回图片组；全部失败才报错。
     */
    private String executeCaptureAll(Device device) throws Exception {
        // Null device info counts as unknown and is treated as having both cameras; for example,
        // null gives noRear false and inner true, so rear and interior are both attempted.
        DevnetInfo devnetInfo = PlayRealtimeVideo.queryRemoteDevnetInfo(device);
        boolean noRear = devnetInfo != null && !devnetInfo.hasRearCamera();
        // 未取到设备信息时视为有车内镜头；机型支持车内镜头时也不跳过
        boolean inner = devnetInfo == null || devnetInfo.hasInnerCamera();
        boolean safeModel = VerConstant.isSupportCameraInner(device.model);
        // Interior is skipped only when device info says it is absent and the model check also
        // fails.
        boolean noInner = !inner && !safeModel;

        JSONArray photos = new JSONArray();
        JSONArray skipped = new JSONArray();
        JSONArray failed = new JSONArray();

        // Front is always attempted, with no capability check.
        OneCapture front = captureViaMqtt(device, 0, "front");
        collect(device, front, photos, failed);

        if (noRear) {
            skipped.put(new JSONObject().put("camera_type", "rear").put("reason", "设备未检测到后路镜头"));
        } else {
            OneCapture rear = captureViaMqtt(device, 1, "rear");
            collect(device, rear, photos, failed);
        }

        if (noInner) {
            skipped.put(new JSONObject().put("camera_type", "interior").put("reason", "该设备没有车内镜头"));
        } else {
            collect(device, captureInterior(device, inner, safeModel), photos, failed);
        }

        // Example: front fails, rear is skipped and interior fails, so photos is empty and a plain
        // CAPTURE_FAILED is returned without the skipped or failed detail; if front succeeds and
        // rear fails, the result is a success carrying a failed array.
        if (photos.length() == 0) {
            VLog.w(TAG, "remote_capture_photo(all): all failed, dev=" + device.devUuid);
            return errorJson("CAPTURE_FAILED", "设备抓拍失败");
        }

        JSONObject data = new JSONObject()
                .put("action", "show_image_gallery")
                .put("photos", photos)
                .put("timestamp", System.currentTimeMillis() / 1000)
                .put("route", "remote")
                .put("device_uuid", device.devUuid);
        // The skipped and failed arrays are added only when non-empty, so clients must treat them
        // as optional.
        if (skipped.length() > 0) data.put("skipped", skipped);
        if (failed.length() > 0) data.put("failed", failed);
        VLog.i(TAG, "remote_capture_photo(all): photos=" + photos.length()
                + " skipped=" + skipped.length() + " failed=" + failed.length());
        return successJson(data);
    }

    /** 单路车内镜头拍照。 */
    private String executeInterior(Device device) throws Exception {
        // Same rule as executeCaptureAll: null device info counts as having an interior camera.
        DevnetInfo devnetInfo = PlayRealtimeVideo.queryRemoteDevnetInfo(device);
        boolean inner = devnetInfo == null || devnetInfo.hasInnerCamera();
        boolean safeModel = VerConstant.isSupportCameraInner(device.model);
        // 设备信息表明没有车内镜头且机型也不支持时直接 NOT_SUPPORTED
        if (!inner && !safeModel) {
            VLog.w(TAG, "remote_capture_photo: no interior camera, dev=" + device.devUuid);
            return errorJson("NOT_SUPPORTED", "该设备没有车内镜头");
        }
        return toSingleResult(device, captureInterior(device, inner, safeModel));
    }

    /** 把单路结果转为成功/错误响应 JSON（front/rear 与 interior 共用）。 */
    private static String toSingleResult(Device device, OneCapture c) throws Exception {
        // Capture error codes such as TIMEOUT, CAPTURE_FAILED and DEVICE_OFFLINE are passed
        // through unchanged.
        if (c.errorCode != null) {
            return errorJson(c.errorCode, c.errorMessage);
        }
        return successJson(buildImageData(c.photoUrl, c.cameraType, c.msgId, device.devUuid));
    }

    @Override
    public String getName() {
        return "remote_capture_photo";
    }

    @Override
    public String execute(JSONObject args) {
        try {
            // Example: a missing camera_type becomes "front"; the comparisons are case-sensitive,
            // so "Front" gives INVALID_CAMERA.
            String cameraType = "";
            if (args != null) {
                cameraType = args.optString("camera_type", "");
            }
            // all is computed before the default is applied, so an empty value never turns into
            // "all".
            boolean all = "all".equals(cameraType);
            if (cameraType.length() == 0) cameraType = "front";

            if (!all && !"front".equals(cameraType) && !"rear".equals(cameraType)
                    && !"interior".equals(cameraType)) {
                VLog.w(TAG, "remote_capture_photo: invalid camera_type=" + cameraType);
                return errorJson("INVALID_CAMERA", "不支持的摄像头类型，请选择：front, rear, interior");
            }

            Device device;
            try {
                // Ambiguity among several remote devices is reported as MULTIPLE_DEVICE, and a
                // null result as NO_DEVICE.
                device = PlayRealtimeVideo.resolveTargetDevice(args);
            } catch (PlayRealtimeVideo.MultipleRemoteDevicesException e) {
                return errorJson("MULTIPLE_DEVICE", "检测到多个远程在线设备，请先进入目标设备后再拍照");
            }
            if (device == null) {
                return errorJson("NO_DEVICE", "未找到可用于远程拍照的设备");
            }

            // Availability is checked once, before any capture and for every camera type, "all"
            // included.
            if (!PlayRealtimeVideo.isRemotePreviewAvailable(device)) {
                VLog.w(TAG, "remote_capture_photo: remote not available, dev=" + device.devUuid);
                return errorJson("DEVICE_OFFLINE", "设备远程不可用，无法拍照");
            }

            if (all) {
                return executeCaptureAll(device);
            }
            if ("interior".equals(cameraType)) {
                return executeInterior(device);
            }
            // Rear is refused only when device info exists and says there is no rear camera; null
            // info lets the capture go ahead.
            if ("rear".equals(cameraType)) {
                DevnetInfo devnetInfo = PlayRealtimeVideo.queryRemoteDevnetInfo(device);
                if (devnetInfo != null && !devnetInfo.hasRearCamera()) {
                    VLog.w(TAG, "remote_capture_photo: no rear camera, dev=" + device.devUuid);
                    return errorJson("NOT_SUPPORTED", "设备未检测到后路镜头");
                }
            }
            // Index 0 for front and 1 for rear; interior and "all" have already returned above.
            int camIndex = "rear".equals(cameraType) ? 1 : 0;

            return toSingleResult(device, captureViaMqtt(device, camIndex, cameraType));

        } catch (Exception e) {
            VLog.e(TAG, "remote_capture_photo error", e);
            return errorJson("CAPTURE_ERROR", e.getMessage());
        }
    }

    @Override
    public List<String> getAliases() {
        // Calls under "take_photo" reach this task after prepareAliasArgs has rewritten their
        // arguments.
        return Arrays.asList("take_photo");
    }

    /**
     * take_photo 别名：camera_type 为空时用 camera 字段填充，然后移除 camera。
     */
    @Override
    public void prepareAliasArgs(String alias, JSONObject args) {
        // Other aliases and null args are left untouched.
        if (!"take_photo".equals(alias) || args == null) return;
        try {
            // camera_type wins when both are given, and camera is removed either way; for example
            // {camera:"rear"} becomes {camera_type:"rear"}, while {camera_type:"front",
            // camera:"rear"} becomes {camera_type:"front"}.
            if (args.optString("camera_type", "").length() == 0) {
                String camera = args.optString("camera", "");
                if (camera.length() > 0) args.put("camera_type", camera);
            }
            args.remove("camera");
        } catch (Exception e) {
            // A failure is only logged, and args keep whatever changes were already made.
            VLog.w(TAG, "prepareAliasArgs failed", e);
        }
    }
}
