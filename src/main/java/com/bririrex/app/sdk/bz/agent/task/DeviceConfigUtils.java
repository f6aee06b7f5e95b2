/*
 * Stateless helpers for device configuration tasks: a gate on whether automatic static shutdown
 * may be set, small value and model checks, and single-key config queries that return a three-way
 * QueryResult. The gate first refreshes supportNewParking, autoStaticShutdown and ACC state into
 * the device, either remotely through a setting session or locally through the device manager. It
 * then decides from those fields and the model's DeviceConfig. queryConfigOp calls the device
 * directly, and queryConfigOpWithRetry retries it, or the remote helper's query, once after a
 * failure.
 */
package com.bririrex.app.sdk.bz.agent.task;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.api.AbsApi;
import com.bririrex.app.sdk.api.RemoteOptor;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devmgr.model.DeviceParamInfo;
import com.bririrex.app.sdk.device.DeviceConfigFactory;
import com.bririrex.app.sdk.device.config.DeviceConfig;
import com.bririrex.app.sdk.transport.model.JsonRspMsg;
import com.bririrex.app.sdk.transport.model.RspMsg;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.util.Arrays;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * ModifyDeviceConfig 相关的静态工具方法。
 * <p>
 * 覆盖：自动关机门控、电压格式化、远程设置查询的业务侧封装
 * （{@link #queryConfigOp} / {@link #queryConfigOpWithRetry}）、型号识别等。
 * 全部为无状态静态函数。
 */
final class DeviceConfigUtils {

    /**
     * Key requested from the device for ACC connection state; used only by the remote refresh.
     */
    private static final String KEY_ACC_STATUS = "accstatus";
    private static final String TAG = "DeviceConfigUtils";

    private DeviceConfigUtils() {
    }

    // ========== 自动关机门控 ==========

    /**
     * 校验 device 是否能用 autoStaticShutdown。远程分支在 session 内通过 querySettingsMulti
     * 拉取 support_new_parking / autoStaticShutdown / accstatus 回填；本地分支走 generalQueryParams。
     *
     * @return 可用或无法判定时返回 {@code null}；不可用时返回错误信息。
     */
    static String checkAutoShutdown(Device device, boolean isRemote) throws InterruptedException {
        // The refresh writes into this same object, so the checks below see the updated fields.
        DeviceParamInfo params = device.params;
        if (params == null) {
            return null; // params 未就绪时不阻塞
        }
        if (isRemote) {
            // 统一拉 support_new_parking / autoStaticShutdown / accstatus 三项，保证 mutex 判断拿到当前设备态
            refreshRemoteGateState(device, params);
        } else {
            // 本地刷新 isConnectACC / params 为设备当前值
            refreshLocalGateState(device, params);
        }
        // mutex: 新停车方案设备在 ACC 接入时不可设自动关机
        if (params.supportNewParking) {
            // Example: supportNewParking true with isConnectACC true returns the ACC error. With
            // ACC off, the gate passes without consulting the model config.
            if (device.isConnectACC) {
                return "Auto shutdown is unavailable because the device is ACC-connected "
                    + "(mutually exclusive with parking monitor on this device)";
            }
            return null;
        }
        // Devices without new-parking support fall back to the model's config, and a missing
        // config counts as unavailable.
        DeviceConfig cfg = DeviceConfigFactory.getConfig(device);
        if (cfg == null || !cfg.autoStaticShutdownEnable()) {
            return "Auto shutdown setting is not available on this device model "
                + "(mutually exclusive with parking monitor)";
        }
        return null;
    }

    /**
     * 远程拉三个字段：
     * <ul>
     *   <li>{@code support_new_parking}：mutex 判据</li>
     *   <li>{@code autoStaticShutdown}：当前开关状态，回填 device.params</li>
     *   <li>{@code accstatus}：ACC 接入状态，回填 device.isConnectACC</li>
     * </ul>
     */
    private static void refreshRemoteGateState(Device device, DeviceParamInfo params) throws InterruptedException {
        // Opens its own session. If that fails, the cached params are left unchanged and the gate
        // decides on them.
        if (!RemoteSettingSession.begin(device)) {
            return;
        }
        try {
            Map<String, String> vals = RemoteSettingHelper.querySettingsMulti(device,
                Arrays.asList("support_new_parking",
                              "autoStaticShutdown",
                              KEY_ACC_STATUS));
            // Null means the query returned nothing. Only keys present in the map overwrite cached
            // values; absent keys keep their previous state.
            if (vals == null) {
                return;
            }
            if (vals.containsKey("support_new_parking")) {
                // Only exact lower-case "on" sets this flag, and any other value clears it.
                // accstatus below matches "on" in any case.
                params.supportNewParking = "on".equals(vals.get("support_new_parking"));
            }
            if (vals.containsKey("autoStaticShutdown")) {
                params.autoStaticShutdown = parseSwitch(vals.get("autoStaticShutdown"));
            }
            if (vals.containsKey(KEY_ACC_STATUS)) {
                device.isConnectACC = "on".equalsIgnoreCase(vals.get(KEY_ACC_STATUS));
            }
        } finally {
            // Ended on every exit path, interruption included, because this method began the
            // session.
            RemoteSettingSession.end();
        }
    }

    private static void refreshLocalGateState(Device device, DeviceParamInfo params) {
        // ACC 状态
        try {
            // The return value is not used here; the gate reads device.isConnectACC afterwards. A
            // failure is logged and whatever value was already stored stays.
            AppLib.getInstance().devMgr.isConnectACC(device);
        } catch (Exception e) {
            VLog.w(TAG, "refresh isConnectACC failed", e);
        }
        // support_new_parking + autoStaticShutdown
        try {
            String[] keys = {
                "support_new_parking",
                "autoStaticShutdown",
            };
            // A nonzero faultNo triggers exactly one more attempt. If that attempt also fails,
            // nothing is updated.
            JsonRspMsg resp = AppLib.getInstance().devMgr.generalQueryParams(device, keys);
            if (resp.faultNo != 0) {
                resp = AppLib.getInstance().devMgr.generalQueryParams(device, keys);
            }
            if (resp.faultNo == 0) {
                // As in the remote branch, only keys present in the reply replace the cached
                // fields.
                JSONObject json = JsonUtils.unpackGeneralRes2Comm(resp.jsonRstData);
                if (json.has("support_new_parking")) {
                    params.supportNewParking = "on".equals(json.optString("support_new_parking", ""));
                }
                if (json.has("autoStaticShutdown")) {
                    params.autoStaticShutdown = parseSwitch(json.optString("autoStaticShutdown", ""));
                }
            }
        } catch (Exception e) {
            // Errors are swallowed so the gate still runs on the values already cached.
            VLog.w(TAG, "refreshLocalGateState failed", e);
        }
    }

    // ========== 电压/型号工具 ==========

    /** 整数电压化为 "24V" 形式，非整数保留小数精度（如 "12.5V"）。 */
    static String formatVoltage(float v) {
        // v % 1 is 0 only for whole numbers. 24.0f goes through the int cast to "24V", while 12.5f
        // keeps its fraction as "12.5V".
        if (v % 1 == 0) return String.valueOf((int) v) + "V";
        return String.valueOf(v) + "V";
    }

    /**
     * 判断设备型号是否属于 E3/E5/Q5 系列。
     */
    static boolean isE3E5Q5Model(Device device) {
        if (device.model == null) {
            return false;
        }
        // Substring match after lowercasing, so "XE5-Pro" and "q5s" both count, as does any model
        // text containing e3, e5 or q5.
        String model = device.model.toLowerCase();
        return model.contains("e5") || model.contains("e3") || model.contains("q5");
    }

    /**
     * 判断设备返回的配置字符串是否为有意义的值（非空且不是 "na"）。
     */
    static boolean isValidConfigValue(String value) {
        // Rejects null, empty, and "na" in any case; for example, "NA" is invalid.
        return value != null && !value.isEmpty() && !"na".equalsIgnoreCase(value);
    }

    // ========== 远程设置查询封装 ==========

    /**
     * 通过设备通道查询单个配置值。
     * <p>
     * 封装 {@link RemoteOptor#synSendCtrlCmd} + {@link QueryResult} 三态语义：
     * <ul>
     *   <li>OK + 有值 → success(value)</li>
     *   <li>OK + 空值（"na"/""/无匹配项）→ empty</li>
     *   <li>命令错误 / 无返回数据 / 异常 → failed</li>
     * </ul>
     */
    static QueryResult queryConfigOp(Device device, String key, String logTag) {
        try {
            // Sends the get-config command for this one key and waits for the reply.
            RspMsg rsp = RemoteOptor.synSendCtrlCmd(device, AbsApi.API_GET_CONFIG_OP, new String[]{key});
            // A null reply is logged with faultNo -1.
            if (rsp == null || rsp.faultNo != 0) {
                VLog.w(logTag, "queryConfigOp failed: key=" + key
                        + " faultNo=" + (rsp != null ? rsp.faultNo : -1));
                return QueryResult.failed();
            }
            String dataStr = rsp.dataStr;
            if (dataStr == null || dataStr.isEmpty()) {
                return QueryResult.failed();
            }
            // The reply is an object whose data field holds JSON array text. For example, data
            // holding [{"k":"on"}] gives success("on") for key k.
            JSONObject outerData = new JSONObject(dataStr);
            String innerData = outerData.optString("data", "");
            // A missing or empty data field means the device answered without a value, which
            // counts as empty rather than failed.
            if (innerData.isEmpty()) {
                return QueryResult.empty();
            }

            JSONArray arr = new JSONArray(innerData);
            for (int i = 0; i < arr.length(); i++) {
                JSONObject obj = arr.optJSONObject(i);
                // The first array object with a non-empty value other than lower-case "na" wins,
                // and later objects are ignored.
                if (obj != null && obj.has(key)) {
                    String val = obj.optString(key, "");
                    if (!val.isEmpty() && !"na".equals(val)) {
                        VLog.d(logTag, "queryConfigOp success: key=" + key + " value=" + val);
                        return QueryResult.success(val);
                    }
                }
            }
            return QueryResult.empty();
        } catch (Exception e) {
            // Malformed JSON and transport exceptions end up here and count as failed, so the
            // retry wrapper tries again.
            VLog.e(logTag, "queryConfigOp error: key=" + key, e);
            return QueryResult.failed();
        }
    }

    /** 带一次重试的设备配置查询。failed 时自动重试一次，空值/成功直接返回。 */
    static QueryResult queryConfigOpWithRetry(Device device, String key, boolean isRemote,
                                              String logTag) throws InterruptedException {
        // At most two attempts. An empty or successful first result is returned at once, since
        // only failed triggers the retry.
        QueryResult result = isRemote
            ? RemoteSettingHelper.queryConfigOp(device, key)
            : queryConfigOp(device, key, logTag);
        if (result.isFailed()) {
            VLog.i(logTag, "queryConfigOpWithRetry: first attempt failed, retry once, key=" + key);
            result = isRemote
                ? RemoteSettingHelper.queryConfigOp(device, key)
                : queryConfigOp(device, key, logTag);
        }
        return result;
    }

    /**
     * Maps "on"/"1" to 1 and "off"/"2" to 2, ignoring case for the words. Null or any other text
     * gives 0.
     */
    private static int parseSwitch(String value) {
        if ("on".equalsIgnoreCase(value) || "1".equals(value)) return 1;
        if ("off".equalsIgnoreCase(value) || "2".equals(value)) return 2;
        return 0;
    }
}
