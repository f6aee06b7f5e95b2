/*
 * Applies an on/off collision auto-upload change to one device, either over a remote setting
 * session or through the local device manager. The target is resolved to Def entries, and their
 * current values come from device.params, using 0 for unknown, 1 for on and 2 for off. Values that
 * are missing are queried from the device. Entries still at 0 are reported as unsupported, and the
 * rest are saved in one batch, written back into device.params, and described in a JSON reply.
 * Outcomes are returned as error or success JSON strings; only interruption and JSON errors are
 * thrown.
 */
package com.bririrex.app.sdk.bz.agent.task;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devmgr.model.GeneralParam;
import com.bririrex.app.sdk.transport.model.JsonRspMsg;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理碰撞自动上传配置设置。
 * <pre> params: target = all | driving | front | inside | rear |
 *                        front_video | front_photo | inside_video | inside_photo |
 *                        rear_video | rear_photo
 *               value  = on / off
 * </pre>
 * 一键设置（front/inside/rear）将同时设置 video 和 photo。
 */
final class CollisionAutoUploadHelper {

    private static final String TAG = "ModifyDeviceConfig";

    private CollisionAutoUploadHelper() {
    }

    /**
     * Example: target "front", value "ON", local, with cached front_video=1 and front_photo=0. The
     * local query is skipped because not every value is 0, and front_photo becomes unsupported.
     * front_video already equals 1, so the reply is SAME_VALUE.
     */
    static String handleCollisionAutoUpload(Device device, JSONObject params, boolean isRemote) throws InterruptedException, JSONException {
        // A missing target means all entries. A missing value becomes empty and fails the check
        // below.
        String target = params.optString("target", "all");
        String rawValue = params.optString("value", "");

        if (!"on".equalsIgnoreCase(rawValue) && !"off".equalsIgnoreCase(rawValue)) {
            return errorJson("INVALID_VALUE",
                "Invalid value for collision_auto_upload. Use \"on\" or \"off\"");
        }
        // Lowercased so that later comparisons and the strings sent to the device are exactly "on"
        // or "off".
        String targetValue = rawValue.toLowerCase();

        List<CollisionAutoUploadDef.Item> filteredItems = CollisionAutoUploadDef.filterItems(target);
        if (filteredItems.isEmpty()) {
            return errorJson("INVALID_VALUE", "Unknown target: " + target
                + ". Supported: all|driving|front|inside|rear"
                + "|front_video|inside_video|rear_video|front_photo|inside_photo|rear_photo");
        }

        // Tracks whether this call began a session, so the finally block ends only that one.
        // Returns before this point, including a failed begin, never reach end.
        boolean remoteSessionStarted = false;
        if (isRemote) {
            if (!RemoteSettingSession.begin(device)) {
                return errorJson("REMOTE_CONNECT_FAILED", "无法建立远程设置通道");
            }
            remoteSessionStarted = true;
        }
        try {
            // Step 1: query current values from device (local generalQueryParams fallback when all cached values are 0).
            String[] uploadKeys = CollisionAutoUploadDef.uploadKeys;
            List<CollisionAutoUploadDef.Item> supportedItems = new ArrayList<>();
            JSONArray unsupportedTargets = new JSONArray();
            // The local query runs only when every requested value is 0, or when params is null. A
            // mix of known and 0 values keeps the cache, and the 0 entries end up unsupported.
            boolean needLocalQuery = !isRemote && filteredItems.stream()
                .mapToInt(it -> device.params != null ? it.valueGetter.applyAsInt(device.params) : 0)
                .allMatch(v -> v == 0);
            if (needLocalQuery) {
                try {
                    // Queries all seven keys even for a narrower target, but only the filtered
                    // entries are read from the reply.
                    JsonRspMsg resp = AppLib.getInstance().devMgr.generalQueryParams(device, uploadKeys);
                    if (resp.faultNo == 0) {
                        JSONObject dataJson = JsonUtils.unpackGeneralRes2Comm(resp.jsonRstData);
                        for (CollisionAutoUploadDef.Item it : filteredItems) {
                            if (dataJson.has(it.settingKey)) {
                                String v = dataJson.optString(it.settingKey, "");
                                int value = 0;
                                // Replies may be "on"/"off" or "1"/"2". Any other text parses to 0
                                // and is not written, so the cached 0 stays.
                                if ("on".equalsIgnoreCase(v) || "1".equals(v)) {
                                    value = 1;
                                } else if ("off".equalsIgnoreCase(v) || "2".equals(v)) {
                                    value = 2;
                                }
                                if (value != 0 && device.params != null) {
                                    it.valueSetter.accept(device.params, value);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // A fallback failure is only logged. The loop below then sees the cached zeros
                    // and reports those targets as unsupported.
                    VLog.w(TAG, "handleCollisionAutoUpload: local query fallback failed", e);
                }
            }

            for (CollisionAutoUploadDef.Item it : filteredItems) {
                int cur = device.params != null ? it.valueGetter.applyAsInt(device.params) : 0;

                // In remote mode, each key that is still unknown is queried on its own inside the
                // open session.
                if (isRemote && cur == 0) {
                    String queriedVal = RemoteSettingHelper.querySettings(device, it.settingKey);
                    if (queriedVal != null) {
                        if ("on".equalsIgnoreCase(queriedVal) || "1".equals(queriedVal)) {
                            cur = 1;
                        } else if ("off".equalsIgnoreCase(queriedVal) || "2".equals(queriedVal)) {
                            cur = 2;
                        }
                        // Written back even when the reply parses to 0, so the cache holds the
                        // latest queried state.
                        if (device.params != null) {
                            it.valueSetter.accept(device.params, cur);
                        }
                    }
                }

                // A value of 0 after both lookups marks the target unsupported. It is listed in
                // the reply but not saved.
                if (cur == 0) {
                    unsupportedTargets.put(it.target);
                } else {
                    supportedItems.add(it);
                }
            }

            // Example: target "all" on a device that answers none of the keys gives seven
            // unsupported entries and this error.
            if (supportedItems.isEmpty()) {
                return errorJson("NOT_SUPPORTED",
                    "Device does not support collision_auto_upload (" + target + ")");
            }

            // Step 2: same-value check
            if (device.params != null) {
                // Only reached when params is cached. With null params this check is skipped and
                // the save always runs.
                int targetSwitch = "on".equals(targetValue) ? 1 : 2;
                boolean allSame = supportedItems.stream()
                    .mapToInt(it -> it.valueGetter.applyAsInt(device.params))
                    .allMatch(v -> v == targetSwitch);
                if (allSame) {
                    return errorJson("SAME_VALUE", "碰撞自动上传(" + target + ")当前已是"
                        + ("on".equals(targetValue) ? "开启" : "关闭") + "状态");
                }
            }

            // Step 3: save
            int faultNo;
            // Both paths send one key-to-"on"/"off" pair per supported entry. A nonzero faultNo
            // from either path means the device refused.
            if (isRemote) {
                Map<String, Object> batch = new HashMap<>();
                for (CollisionAutoUploadDef.Item it : supportedItems) {
                    batch.put(it.settingKey, targetValue);
                }
                faultNo = RemoteSettingHelper.saveSettings(device, batch);
            } else {
                GeneralParam.Builder paramBuilder = new GeneralParam.Builder();
                for (CollisionAutoUploadDef.Item it : supportedItems) {
                    paramBuilder.param(it.settingKey, targetValue);
                }
                faultNo = AppLib.getInstance().devMgr
                    .generalSaveParams(device, paramBuilder.build()).faultNo;
            }

            if (faultNo != 0) {
                return errorJson("SET_FAILED", "Device rejected collision_auto_upload change (faultNo=" + faultNo + ")");
            }

            // Step 4: update in-memory params
            int valueSwitch = "on".equals(targetValue) ? 1 : 2;
            // The cache is updated only after the save succeeds, so a rejected change leaves
            // device.params as it was queried.
            if (device.params != null) {
                for (CollisionAutoUploadDef.Item it : supportedItems) {
                    it.valueSetter.accept(device.params, valueSwitch);
                }
            }

            // Step 5: build response
            JSONArray changedArr = new JSONArray();
            for (CollisionAutoUploadDef.Item it : supportedItems) {
                changedArr.put(new JSONObject()
                    .put("target", it.target)
                    .put("label", it.getLabel())
                    .put("value", targetValue));
            }
            // The reply echoes the caller's raw target, such as "FRONT". Each changed entry
            // carries its canonical target and localized label.
            JSONObject displayData = new JSONObject()
                .put("option_name", "collision_auto_upload")
                .put("target", target)
                .put("value", targetValue)
                .put("changed", changedArr);
            // The unsupported list is added only when at least one target was skipped.
            if (unsupportedTargets.length() > 0) {
                displayData.put("unsupported", unsupportedTargets);
            }
            return successJson(displayData);
        } finally {
            // Also runs when an InterruptedException or JSONException escapes, so a session this
            // call began is ended.
            if (remoteSessionStarted) {
                RemoteSettingSession.end();
            }
        }
    }

    /**
     * Both wrappers delegate to AppTaskBase, so replies share its JSON shape.
     */
    private static String errorJson(String code, String message) {
        return AppTaskBase.errorJson(code, message);
    }

    private static String successJson(JSONObject displayData) {
        return AppTaskBase.successJson(displayData);
    }
}
