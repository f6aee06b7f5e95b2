/*
 * Runs settings and recording-state queries against a camera device, mostly over a P2P link on
 * channel 0 managed by the KYCameraMgr singleton, with MQTT and cached DevnetStatus used as
 * fallbacks. Every P2P entry point first calls ensureTutkConnected, which looks up P2P credentials
 * through refreshDevnetStatus, connects, and then blocks in awaitTutkConnected's
 * poll-and-reconnect loop. Only after that does it send a single request with a 5s timeout and
 * parse the Gson JsonObject it returns. Setting reads report three outcomes: FAILED for transport
 * or parse errors, EMPTY when the device answers but the value is missing, "na" or blank, and
 * SUCCESS with the value string. All state lives in the shared manager and the cached device
 * status, so calls are blocking and may wait up to the connect budget.
 */
package com.bririrex.app.sdk.bz.agent.task;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devnet.model.DevnetInfo;
import com.bririrex.app.sdk.bz.devnet.model.DevnetStatus;
import com.bririrex.app.sdk.bz.devnet.mqttlib.MqttResponse;
import com.bririrex.app.sdk.bz.devnet.service.DevnetMgr;
import com.bririrex.app.sdk.device.bean.P2PResponse;
import com.bririrex.app.sdk.utils.KYCameraMgr;
import com.bririrex.app.sdk.utils.VLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * TUTK P2P 远程设置工具 — 基于 KYCameraMgr 的 P2P 通信。
 *
 * <p>职责：
 * <ul>
 *   <li>{@link #querySettings(Device, String)} — TUTK 连接 + 设置查询 + JSON 提取</li>
 *   <li>{@link #ensureTutkConnected(Device)} — 检查/修复 TUTK 连接状态</li>
 *   <li>{@link #awaitTutkConnected} — 内嵌重连逻辑的连接等待（90s 总预算，每轮 15s 超时 + 500ms 延迟）</li>
 *   <li>{@link #saveSettings(Device, Map)} — 保存设备设置项</li>
 *   <li>{@link #queryTutkRecording(Device)} — 查询 TUTK 设备录像状态</li>
 *   <li>{@link #queryDevnetRecording(Device)} — MQTT 通道查询录像状态（降级方案）</li>
 * </ul>
 */
public final class RemoteSettingHelper {

    private static final String TAG = "RemoteSettingHelper";
    /**
     * The budget is checked only at the end of a round. With 15s rounds and a 500ms reconnect
     * delay, the sixth round ends at about 92.5s, past 90s, so the wait gives up after roughly six
     * full rounds.
     */
    private static final long TUTK_CONNECT_TOTAL_BUDGET_MS = 90_000L;
    private static final int TUTK_CONNECT_TIMEOUT_MS = 15_000;
    private static final long TUTK_RECONNECT_DELAY_MS = 500L;
    /**
     * At 200ms per poll, a full 15s round checks the connection about 75 times.
     */
    private static final int TUTK_POLL_INTERVAL_MS = 200;
    /**
     * Timeout passed to every P2P query and save request in this class.
     */
    private static final long P2P_TIMEOUT_MS = 5_000L;

    private RemoteSettingHelper() {
        // 工具类禁止实例化
    }

    // ==================== 公共 API ====================

    /**
     * 等待 TUTK 连接就绪，含内部重连逻辑。
     *
     * <p>每轮：轮询 15s 等待连接 → 失败则断开 + 500ms 延迟 → 重连 → 继续。
     * 总预算 90s，耗尽后返回 false。
     *
     * @param uid TUTK UID
     * @param sk  TUTK SK
     * @param rs  通道持有者；非 null 时通过 releaseChannel0/acquireChannel0 重连，为 null 时直接断开重连
     * @return true 表示最终已连接，false 表示预算耗尽或被中断
     */
    static boolean awaitTutkConnected(String uid, String sk, Object rs) {
        KYCameraMgr mgr = KYCameraMgr.getInstance();
        // The deadline is checked only between rounds, so a round in progress is never cut short
        // and the total wait can overrun the budget by up to one round.
        long globalDeadline = System.currentTimeMillis() + TUTK_CONNECT_TOTAL_BUDGET_MS;

        int round = 0;
        while (true) {
            // The round counter is used only in log output.
            round++;
            long roundStart = System.currentTimeMillis();

            // 轮询等待连接
            while (System.currentTimeMillis() - roundStart < TUTK_CONNECT_TIMEOUT_MS) {
                if (mgr.isChannel0Connected()) {
                    VLog.d(TAG, "awaitTutkConnected: connected, round=" + round);
                    return true;
                }
                // 通道状态 >= 4 时提前结束本轮轮询，走重连
                int ch0State = mgr.getChannel0State();
                // A channel state of 4 or more ends the round at once and goes on to the budget
                // check and reconnect. Rounds can therefore be far shorter than 15s, and more of
                // them fit in the budget.
                if (ch0State >= 4) {
                    break;
                }
                try {
                    Thread.sleep(TUTK_POLL_INTERVAL_MS);
                } catch (InterruptedException e) {
                    // The interrupt flag is restored so the caller can still see it after false is
                    // returned.
                    Thread.currentThread().interrupt();
                    VLog.w(TAG, "awaitTutkConnected: interrupted");
                    return false;
                }
            }

            // 检查总预算
            if (System.currentTimeMillis() >= globalDeadline) {
                VLog.w(TAG, "awaitTutkConnected: budget exhausted ("
                        + TUTK_CONNECT_TOTAL_BUDGET_MS + "ms), rounds=" + round);
                return false;
            }

            // 断开重连
            VLog.w(TAG, "awaitTutkConnected: round " + round + " failed, reconnecting");
            // With a holder, release and acquire are called on the same holder object so its use
            // of channel 0 is paired. Without one, channel 0 is disconnected and connected
            // directly.
            if (rs != null) {
                mgr.releaseChannel0(rs);
            } else {
                mgr.kYDisconnect(0);
            }

            // If the thread is interrupted here, sleepQuietly only restores the flag. The next
            // poll's Thread.sleep then throws immediately, so the method returns false unless the
            // channel is already connected at that check.
            sleepQuietly(TUTK_RECONNECT_DELAY_MS);

            // 重新获取连接
            if (rs != null) {
                mgr.acquireChannel0(rs, uid, sk);
            } else {
                mgr.kYConnect(uid, sk, 0, false);
            }
        }
    }

    /**
     * 通过 TUTK 查询设备设置项。
     *
     * @param device 目标设备
     * @param key    设置项 key（QS_xxx）
     * @return QueryResult 三态结果：SUCCESS/EMPTY/FAILED
     */
    static QueryResult querySetting(Device device, String key) throws InterruptedException {
        if (!ensureTutkConnected(device)) {
            VLog.w(TAG, "querySettings: TUTK not connected");
            return QueryResult.failed();
        }

        KYCameraMgr mgr = KYCameraMgr.getInstance();
        List<String> fields = new ArrayList<>();
        // The request carries an empty field list, and the requested key is then picked out of
        // whatever settings object the device returns.
        P2PResponse rsp = mgr.querySettingsJava(fields, P2P_TIMEOUT_MS);

        // A missing or unsuccessful response counts as FAILED. EMPTY is kept for the case where
        // the device answered but had no usable value.
        if (rsp == null || !rsp.isSuccess()) {
            VLog.w(TAG, "querySettings: failed, key=" + key
                    + " response=" + rsp);
            return QueryResult.failed();
        }

        // 从响应中提取 Value
        try {
            // If the data is not a JsonObject, the cast throws, the catch below handles it, and
            // the result is FAILED.
            JsonObject data = (JsonObject) rsp.getData();
            if (data == null) {
                VLog.w(TAG, "querySettings: response data is null");
                return QueryResult.failed();
            }
            // Only the nested form {"QS_x":{"Value":"..."}} is accepted here; a plain
            // {"QS_x":"..."} falls through to EMPTY. For example, {"QS_x":{"Value":"na"}} also
            // gives EMPTY.
            if (data.has(key) && data.get(key).isJsonObject()) {
                JsonObject settingObj = data.getAsJsonObject(key);
                if (settingObj != null && settingObj.has("Value") && !settingObj.get("Value").isJsonNull()) {
                    // For a numeric JSON value, getAsString returns its text. A nested array or
                    // object makes it throw, which yields FAILED through the catch.
                    String result = settingObj.get("Value").getAsString();
                    if (!result.isEmpty() && !"na".equals(result)) {
                        VLog.d(TAG, "querySettings: success, key=" + key
                                + " value=" + result);
                        return QueryResult.success(result);
                    }
                }
            }
            VLog.w(TAG, "querySettings: key not found in response, key=" + key);
            return QueryResult.empty();
        } catch (Exception e) {
            VLog.e(TAG, "querySettings: parse error, key=" + key, e);
            return QueryResult.failed();
        }
    }

    /**
     * 查询设备的 DevnetStatus。
     *
     * <p>先通过 {@code checkStatus} 查询，失败时降级到缓存的最近状态。
     */
    static DevnetStatus refreshDevnetStatus(Device device) {
        // A live status check is tried first, and a null result falls back to the last cached
        // status. That cached status can also be null, so callers must handle null.
        DevnetStatus status = AppLib.getInstance().devnetMgr.devnetDao.checkStatus(device);
        if (status == null) {
            VLog.w(TAG,
                    "refreshDevnetStatus: checkStatus failed, fallback to cached, uuid=" + device.devUuid);
            status = AppLib.getInstance().devnetMgr.devnetDao.getLastStatus(device.devUuid);
        }
        return status;
    }

    /**
     * 确保 TUTK 已连接。未连接时查询 P2P 凭证并建立连接。
     *
     * @param device 目标设备
     * @return true 表示 TUTK 已连接
     */
    public static boolean ensureTutkConnected(Device device) throws InterruptedException {
        KYCameraMgr mgr = KYCameraMgr.getInstance();
        // Fast path: when already connected, no device lookup, SDK init or wake-up notification
        // happens.
        if (mgr.isChannel0Connected()) {
            return true;
        }

        String uuid = device.devUuid;
        DevnetMgr devnetMgr = AppLib.getInstance().devnetMgr;

        // 只对 TUTK 设备执行 P2P 连接流程
        if (!devnetMgr.isSupportTutk(uuid)) {
            VLog.w(TAG, "ensureTutkConnected: device does not support TUTK, uuid=" + uuid);
            return false;
        }

        // The SDK is initialised with the region stored for this device's uuid before any connect
        // attempt.
        if (!mgr.initJava(AppLib.getInstance().appContext, devnetMgr.getP2PRegion(uuid))) {
            VLog.w(TAG, "ensureTutkConnected: TUTK SDK init failed");
            return false;
        }

        // 设备需要唤醒时：通知 UI 层显示 / 隐藏唤醒 loading
        boolean showMqttWakeUp = needsWakeUpLoading(device);
        if (showMqttWakeUp) {
            devnetMgr.notifyMessage(2228233, uuid);
        }
        try {
            DevnetStatus status = refreshDevnetStatus(device);
            // Only the uid is required to be non-empty; sk is passed on as it is, even if null.
            if (status != null && status.p2pUid != null && !status.p2pUid.isEmpty()) {
                String uid = status.p2pUid;
                String sk = status.p2pSk;
                // Channel 0 is dropped first, so any earlier connection or attempt is cleared
                // before the new connect with these credentials.
                mgr.kYDisconnect(0);
                VLog.d(TAG, "ensureTutkConnected: connecting TUTK, uid=" + uid);
                mgr.kYConnect(uid, sk, 0, false);
                // Passing a null holder makes every reconnect round use the plain disconnect and
                // connect calls on channel 0.
                return awaitTutkConnected(uid, sk, null);
            }
            VLog.w(TAG, "ensureTutkConnected: no P2P credentials, uuid=" + uuid);
            return false;
        } finally {
            if (showMqttWakeUp) {
                devnetMgr.notifyMessage(2228234, uuid);
            }
        }
    }

    /**
     * 判断设备是否处于远程模式（MQTT 或 TUTK）。
     *
     * <p>{@code isRemoteConnected} 或 {@code isOnline()} 为真即视为远程，
     * 否则降级到缓存的 DevnetStatus。
     *
     * @param device 目标设备，为 null 时返回 false
     */
    public static boolean isDeviceRemote(Device device) {
        if (device == null) return false;
        // The live flags on the device win, and the cached status is read only when both are
        // false.
        if (device.isRemoteConnected || device.isOnline()) return true;
        DevnetStatus s = AppLib.getInstance().devnetMgr.devnetDao.getLastStatus(device.devUuid);
        return s != null && s.isOnline();
    }

    /** 判断设备是否支持远程设置。 */
    public static boolean isSupportRemoteSetting(Device device) {
        // Only the exact value 1 counts as supported; 0 or any other value gives false.
        return device != null && device.settingSupport == 1;
    }

    /**
     * 判断是否需要显示唤醒动画。
     *
     * <p>条件：设备未连接（{@code device.isConnected} / {@code isRemoteConnected} 均为 false），
     * 且缓存状态 mqtt==1、status 为 2 或 3。
     *
     * @param device 目标设备，为 null 时返回 false
     */
    public static boolean needsWakeUpLoading(Device device) {
        if (device == null) return false;
        if (device.isConnected || device.isRemoteConnected) return false;
        DevnetStatus s = AppLib.getInstance().devnetMgr.devnetDao.getLastStatus(device.devUuid);
        // Reads only the cached last status, without a network call. If there is no cache, the
        // result is false.
        return s != null && s.mqtt == 1 && (s.status == 2 || s.status == 3);
    }

    // ==================== DVR Config/Op 设置查询 ====================

    /** config/op 查询批量 key 列表 */
    private static final List<String> REMOTE_CONFIG_OP_BATCH = Arrays.asList(
            "parkTimeLapseDurOp", "parkAovTimeLapseDurOp", "parkNormDurOp", "antiFlickerOp",
            "carWarningDetectOp", "laneDepartureDetectOp", "frontCarStartDetectOp",
            "humanWarningDetectOp", "parkModeOp", "gsensorModeOp",
            "snapVideoDurationOp", "lowPowerVoltageOp", "recSplitTimeOp");

    /**
     * 通过 TUTK 查询 config/op 通道的键值。
     *
     * <p>发送批量 config/op 查询，从响应中提取指定 key 的值。
     * key 不在批量中时仍然发送批量查询，然后尝试从响应中提取。
     *
     * @param device 目标设备
     * @param key    设置项 key（如 "antiFlickerOp"）
     * @return QueryResult 三态结果：SUCCESS/EMPTY/FAILED
     */
    public static QueryResult queryConfigOp(Device device, String key) throws InterruptedException {
        // Step 1: 确保 TUTK 连接已建立
        if (!ensureTutkConnected(device)) {
            VLog.w(TAG, "queryConfigOp: TUTK not connected");
            return QueryResult.failed();
        }

        // Step 2: 发送 config/op 批量查询
        KYCameraMgr mgr = KYCameraMgr.getInstance();
        // A key outside the batch still triggers the full batch request, and it comes back EMPTY
        // unless the response happens to include it.
        P2PResponse rsp = mgr.queryConfigOpJava(REMOTE_CONFIG_OP_BATCH, P2P_TIMEOUT_MS);

        if (rsp == null || !rsp.isSuccess()) {
            VLog.w(TAG, "queryConfigOp: failed, key=" + key
                    + " response=" + rsp);
            return QueryResult.failed();
        }

        // Step 3: 从响应中提取指定 key 的值
        try {
            JsonObject data = (JsonObject) rsp.getData();
            if (data == null) {
                VLog.w(TAG, "queryConfigOp: response data is null");
                return QueryResult.failed();
            }
            // A key that is absent or JSON null means the device answered without that value, so
            // the result is EMPTY and not FAILED.
            if (!data.has(key) || data.get(key).isJsonNull()) {
                VLog.w(TAG, "queryConfigOp: key not found in response, key=" + key);
                return QueryResult.empty();
            }
            // config/op 响应可能是直接值（{"key":"value"}）或嵌套（{"key":{"Value":"xxx"}}）
            String result;
            // Both shapes reach the same result: {"antiFlickerOp":"50"} and
            // {"antiFlickerOp":{"Value":"50"}} both give SUCCESS with "50".
            if (data.get(key).isJsonObject()) {
                JsonObject settingObj = data.getAsJsonObject(key);
                if (settingObj == null || !settingObj.has("Value") || settingObj.get("Value").isJsonNull()) {
                    return QueryResult.empty();
                }
                result = settingObj.get("Value").getAsString();
            } else {
                result = data.get(key).getAsString();
            }
            // A blank value or the literal "na" is treated as no value, the same as in
            // querySetting.
            if (result.isEmpty() || "na".equals(result)) {
                return QueryResult.empty();
            }
            VLog.d(TAG, "queryConfigOp: success, key=" + key
                    + " value=" + result);
            return QueryResult.success(result);
        } catch (Exception e) {
            VLog.e(TAG, "queryConfigOp: parse error, key=" + key, e);
            return QueryResult.failed();
        }
    }

    // ==================== TUTK 录像状态 ====================

    /**
     * 通过 TUTK 状态命令查询设备录像状态。
     *
     * @param device 目标设备
     * @return true=录像中, false=未录像, null=查询失败
     */
    public static Boolean queryTutkRecording(Device device) throws InterruptedException {
        if (!ensureTutkConnected(device)) {
            VLog.w(TAG, "queryTutkRecording: TUTK not connected");
            return null;
        }
        KYCameraMgr mgr = KYCameraMgr.getInstance();
        // Asks for the device status block; its "status" member is decoded by parseStatusRec.
        P2PResponse rsp = mgr.queryStatusJava(P2P_TIMEOUT_MS);
        if (rsp == null || !rsp.isSuccess() || rsp.getData() == null) {
            VLog.w(TAG, "queryTutkRecording: queryStatus failed, rsp=" + rsp);
            return null;
        }
        VLog.d(TAG, "queryTutkRecording: raw status=" + rsp.getData());
        Integer rec = parseStatusRec((JsonObject) rsp.getData());
        if (rec != null) {
            // Only rec equal to 1 means recording; 0, 2 or any other integer gives false.
            boolean recording = (rec == 1);
            VLog.d(TAG, "queryTutkRecording: rec=" + rec
                    + ", recording=" + recording);
            return recording;
        }
        // TUTK 状态中无 rec 字段，降级到缓存的 DevnetStatus.isOnline()
        VLog.w(TAG, "queryTutkRecording: rec not found in status, fallback to DevnetStatus");
        DevnetStatus status = AppLib.getInstance().devnetMgr.devnetDao.getLastStatus(device.devUuid);
        if (status != null) {
            boolean recording = status.isOnline();
            VLog.d(TAG, "queryTutkRecording: fallback DevnetStatus, recording=" + recording);
            return recording;
        }
        // Null is returned when the status has no rec field and there is no cached status either.
        return null;
    }

    // ==================== MQTT 录像状态（降级） ====================

    /**
     * 通过 MQTT liveKeep 查询设备录像状态（降级方案）。
     *
     * @param device 目标设备
     * @return true=录像中, false=未录像, null=查询失败
     */
    public static Boolean queryDevnetRecording(Device device) {
        if (device == null) return null;
        try {
            // Goes over the MQTT liveKeep request, so no P2P connection is needed and this still
            // works when ensureTutkConnected would fail.
            MqttResponse resp = AppLib.getInstance().devnetMgr.liveKeep(device);
            // instanceof is also false when myData is null, so a response with no payload gives
            // null.
            if (resp != null && resp.myData instanceof DevnetInfo) {
                DevnetInfo info = (DevnetInfo) resp.myData;
                VLog.d(TAG, "queryDevnetRecording: isOpenRec="
                        + info.isOpenRec + ", uuid=" + device.devUuid);
                return info.isOpenRec;
            }
            VLog.w(TAG, "queryDevnetRecording: liveKeep returned no DevnetInfo, uuid="
                    + device.devUuid);
            return null;
        } catch (Exception e) {
            // Any exception from liveKeep is turned into null, the same as "query failed", so
            // callers never see it thrown.
            VLog.e(TAG, "queryDevnetRecording: liveKeep error", e);
            return null;
        }
    }

    // ==================== 工具方法 ====================

    /** 从 TUTK 状态响应中提取 rec 字段（状态字段为 JSON 字符串需二次解析）。 */
    private static Integer parseStatusRec(JsonObject data) {
        try {
            if (data == null || !data.has("status") || data.get("status").isJsonNull()) {
                return null;
            }
            // The "status" member holds JSON text that must be parsed a second time. For example,
            // {"status":"{\"rec\":1}"} is parsed into {"rec":1}, giving 1.
            String statusJsonStr = data.get("status").getAsString();
            JsonObject statusObj = new JsonParser().parse(statusJsonStr).getAsJsonObject();
            if (statusObj.has("rec") && !statusObj.get("rec").isJsonNull()) {
                // A non-numeric rec such as "on" makes getAsInt throw. The catch turns that into
                // null, the same as a missing field.
                return statusObj.get("rec").getAsInt();
            }
            return null;
        } catch (Exception e) {
            VLog.e(TAG, "parseStatusRec: parse error", e);
            return null;
        }
    }

    /**
     * QS 设置查询：通过 TUTK 查询指定 QS_xxx 设置项的值。
     *
     * @param device 目标设备
     * @param key    设置项 key（QS_xxx）
     * @return 查询结果 {@link QueryResult} 中携带的值
     */
    public static String querySettings(Device device, String key) throws InterruptedException {
        // Delegates to querySetting and hands back only the message carried by its three-state
        // result.
        QueryResult qr = querySetting(device, key);
        return qr.message;
    }

    /**
     * 多 key 批量查询设置（单次 TUTK P2P 请求，多个 QS_xxx key）。
     * <p>
     * 发送一次 {@code querySettingsJava(fields=[], timeout)} 拿到完整响应，
     * 然后从响应中提取请求的多个 key。相比 N 次单 key 查询，仅 1 次 P2P 调用。
     *
     * @param device 目标设备
     * @param keys   设置项 key 列表（QS_xxx）
     * @return Map key→Value（Value 为 String 形式）；
     *         P2P 失败返回 null；成功但所有 key 都空则返回空 map（不返回 null）
     */
    public static Map<String, String> querySettingsMulti(
            Device device, List<String> keys) throws InterruptedException {
        if (!ensureTutkConnected(device)) {
            VLog.w(TAG, "querySettingsMulti: TUTK not connected");
            return null;
        }

        KYCameraMgr mgr = KYCameraMgr.getInstance();
        List<String> fields = new ArrayList<>();
        // One P2P request serves every key in the list, instead of one round trip per key.
        P2PResponse rsp = mgr.querySettingsJava(fields, P2P_TIMEOUT_MS);

        if (rsp == null || !rsp.isSuccess() || rsp.getData() == null) {
            VLog.w(TAG, "querySettingsMulti: failed, response=" + rsp);
            return null;
        }

        // Keys that are missing, blank, "na" or badly formed are left out of the map, not mapped
        // to null, so callers should check with containsKey.
        Map<String, String> out = new HashMap<>();
        JsonObject data = (JsonObject) rsp.getData();
        for (String key : keys) {
            // Each key has its own try block, so a parse error on one key is logged and the others
            // are still collected.
            try {
                if (!data.has(key) || !data.get(key).isJsonObject()) continue;
                JsonObject settingObj = data.getAsJsonObject(key);
                if (settingObj == null || !settingObj.has("Value")
                        || settingObj.get("Value").isJsonNull()) continue;
                String v = settingObj.get("Value").getAsString();
                if (v.isEmpty() || "na".equals(v)) continue;
                out.put(key, v);
            } catch (Exception e) {
                VLog.w(TAG, "querySettingsMulti: parse error, key=" + key, e);
            }
        }
        return out;
    }

    /**
     * 保存设置项到设备。
     *
     * @param device   目标设备
     * @param dataMap  要保存的设置键值对（key 为 QS_xxx，value 为具体值）
     * @return 0 表示成功，-1 表示未连接或失败
     */
    public static int saveSettings(Device device, Map<String, Object> dataMap) throws InterruptedException {
        if (!ensureTutkConnected(device)) {
            VLog.w(TAG, "saveSettings: TUTK not connected");
            return -1;
        }
        KYCameraMgr mgr = KYCameraMgr.getInstance();
        P2PResponse rsp = mgr.saveSettingsJava(dataMap, P2P_TIMEOUT_MS);
        // Success depends only on a result code of exactly 0; a null code or any other code gives
        // -1.
        if (rsp == null || rsp.getResultCode() == null || rsp.getResultCode() != 0) {
            VLog.w(TAG, "saveSettings: failed, response=" + rsp);
            return -1;
        }
        VLog.d(TAG, "saveSettings: success, dataMap=" + dataMap);
        return 0;
    }

    /**
     * Swallows the interrupt but restores the flag, so callers such as awaitTutkConnected see the
     * interrupt at their next sleep.
     */
    private static void sleepQuietly(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException ie) {
            Thread.currentThread().interrupt();
        }
    }
}
