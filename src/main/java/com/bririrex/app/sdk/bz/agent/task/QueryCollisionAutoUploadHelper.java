/*
 * Builds the collision_auto_upload answer as one on/off entry per CollisionAutoUploadDef item.
 * Each value is held as an int in DeviceParamInfo and reached through the item's getter and
 * setter: 0 means unset, 1 on, 2 off. In local mode, a single generalQueryParams for all upload
 * keys runs only when every item reads 0. In remote mode, a session is opened and each item still
 * at 0 is queried on its own. A NOT_SUPPORTED error is returned when no item ends up non-zero.
 */
package com.bririrex.app.sdk.bz.agent.task;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devmgr.model.DeviceParamInfo;
import com.bririrex.app.sdk.transport.model.JsonRspMsg;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.sdk.utils.VLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 碰撞上传查询逻辑。
 * - 本地模式：{@link CollisionAutoUploadDef#ITEMS} 所有 item 均缺失值时触发一次托底 generalQueryParams，
 *   并把结果写回 item 对应的 DeviceParamInfo 字段。
 * - 远程模式：使用 {@link RemoteSettingHelper#querySettings(Device, String)} 查询，缺失字段由
 *   表驱动逐个请求。
 * - 结果以 items 数组统一组装为 JSON，supported=false 时 value 为 null。
 */
final class QueryCollisionAutoUploadHelper {

    private static final String TAG = "QueryDeviceStatus";

    private QueryCollisionAutoUploadHelper() {}

    static String queryCollisionAutoUpload(Device device, boolean needRemote) throws InterruptedException, JSONException {
        boolean connected = false;
        if (needRemote) {
            connected = RemoteSettingSession.begin(device);
            // The session is opened before the try, so a failed begin returns without end. Once it
            // is open, the finally block ends it on every exit, errors included.
            if (!connected) return errorJson("REMOTE_CONNECT_FAILED", "无法建立远程设置通道");
        }
        try {
        // 本地模式下：若所有字段都缺失（值为 0=无效），触发一次托底 generalQueryParams 填充字段。
        if (!needRemote) {
            boolean allMissing = true;
            for (CollisionAutoUploadDef.Item item : CollisionAutoUploadDef.ITEMS) {
                // A null params object reads as 0 for every item, and the setters below are
                // skipped, so every item stays unsupported.
                int v = (device.params != null) ? item.valueGetter.applyAsInt(device.params) : 0;
                if (v != 0) { allMissing = false; break; }
            }
            if (allMissing) {
                try {
                    JsonRspMsg rsp = AppLib.getInstance().devMgr.generalQueryParams(device, CollisionAutoUploadDef.uploadKeys);
                    // A non-zero faultNo fills nothing and reports no error, so every item stays 0
                    // and the answer becomes NOT_SUPPORTED.
                    if (rsp.faultNo == 0) {
                        JSONObject dataJson = JsonUtils.unpackGeneralRes2Comm(rsp.jsonRstData);
                        for (CollisionAutoUploadDef.Item item : CollisionAutoUploadDef.ITEMS) {
                            if (dataJson.has(item.settingKey)) {
                                String raw = dataJson.optString(item.settingKey, "");
                                int intVal = 0;
                                // "on" in any case or "1" maps to 1, and "off" in any case or "2"
                                // maps to 2. Any other string leaves 0 and nothing is written.
                                if ("on".equalsIgnoreCase(raw) || "1".equals(raw)) intVal = 1;
                                else if ("off".equalsIgnoreCase(raw) || "2".equals(raw)) intVal = 2;
                                if (intVal != 0 && device.params != null) item.valueSetter.accept(device.params, intVal);
                            }
                        }
                    }
                } catch (Exception e) {
                    // An interruption is rethrown so the thread's interrupt is not swallowed;
                    // every other failure becomes QUERY_FAILED.
                    if (e instanceof InterruptedException) throw (InterruptedException) e;
                    VLog.w(TAG, "queryCollisionAutoUpload: local query fallback failed", e);
                    return errorJson("QUERY_FAILED", "Failed to query collision_auto_upload");
                }
            }
        }

        // 组装 items 数组
        JSONArray items = new JSONArray();
        boolean anySupported = false;
        for (CollisionAutoUploadDef.Item item : CollisionAutoUploadDef.ITEMS) {
            int val = (device.params != null) ? item.valueGetter.applyAsInt(device.params) : 0;

            // 远程模式下参数未初始化时逐项远程查询（0=未初始化，1=on，2=off）
            if (needRemote && val == 0) {
                // Unlike the local fallback, a non-null but unrecognised reply here still calls
                // the setter, which writes 0 back. A null reply leaves both params and val
                // unchanged.
                String qval = RemoteSettingHelper.querySettings(device, item.settingKey);
                if (qval != null) {
                    if ("on".equalsIgnoreCase(qval) || "1".equals(qval)) val = 1;
                    else if ("off".equalsIgnoreCase(qval) || "2".equals(qval)) val = 2;
                    if (device.params != null) item.valueSetter.accept(device.params, val);
                }
            }

            JSONObject obj = new JSONObject()
                .put("target", item.target)
                .put("label", item.getLabel());
            // Unsupported items stay in the list with supported false and a JSON null value,
            // instead of being dropped.
            if (val == 0) {
                // 0 表示未初始化/不支持
                obj.put("supported", false).put("value", JSONObject.NULL);
            } else {
                obj.put("supported", true).put("value", val == 1 ? "on" : "off");
                anySupported = true;
            }
            items.put(obj);
        }

        // When every item is 0, the whole answer is an error rather than a list of unsupported
        // entries.
        if (!anySupported) {
            return errorJson("NOT_SUPPORTED", "Device does not support collision_auto_upload");
        }

        JSONObject result = new JSONObject()
            .put("option_name", "collision_auto_upload")
            .put("items", items);
        return successJson(result);
        } finally {
            if (connected) {
                RemoteSettingSession.end();
            }
        }
    }

    private static String errorJson(String code, String message) {
        return AppTaskBase.errorJson(code, message);
    }

    private static String successJson(JSONObject object) {
        return AppTaskBase.successJson(object);
    }
}
