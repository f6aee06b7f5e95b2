/*
 * Routes each incoming mobile_command JSON to a registered AppTask and turns device problems into
 * card replies the app renders. handle parses the command, sends connect_device and switch_device
 * to their own flows, and resolves other names through taskMap, then aliasMap. For commands other
 * than the three app configuration ones, it first points the shared AgentTargetDevice singleton at
 * any dev_uuid in args. It then replies with a select_device, auto_connect_device or bind_device
 * card when no device is usable, or with a local-connect card when the device is reachable only
 * over Bluetooth. Replies are built through AppTaskBase.successJson and errorJson.
 */
package com.bririrex.app.sdk.bz.agent.command;

import android.content.Context;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.agent.runtime.AgentConfig;
import com.bririrex.app.sdk.bz.agent.task.AppTask;
import com.bririrex.app.sdk.bz.agent.task.AppTaskBase;
import com.bririrex.app.sdk.bz.agent.task.DeviceStorageTask;
import com.bririrex.app.sdk.bz.agent.task.ExecCommand;
import com.bririrex.app.sdk.bz.agent.task.GetAppConfig;
import com.bririrex.app.sdk.bz.agent.task.GetDashcamRecording;
import com.bririrex.app.sdk.bz.agent.task.GetDashcamStatus;
import com.bririrex.app.sdk.bz.agent.task.GetDeviceInfo;
import com.bririrex.app.sdk.bz.agent.task.GetGpsLocation;
import com.bririrex.app.sdk.bz.agent.task.ManageDeviceFiles;
import com.bririrex.app.sdk.bz.agent.task.ManageOtaUpgrade;
import com.bririrex.app.sdk.bz.agent.task.ModifyAppConfig;
import com.bririrex.app.sdk.bz.agent.task.ModifyDeviceConfig;
import com.bririrex.app.sdk.bz.agent.task.OpenGeofenceSettings;
import com.bririrex.app.sdk.bz.agent.task.PlayRealtimeVideo;
import com.bririrex.app.sdk.bz.agent.task.QueryAppConfig;
import com.bririrex.app.sdk.bz.agent.task.QueryDeviceConfig;
import com.bririrex.app.sdk.bz.agent.task.RemoteCapturePhoto;
import com.bririrex.app.sdk.bz.devmgr.DeviceStatusUtils;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.beltetix.app.sdk.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 智能体命令路由器（业务层）。
 *
 * <p>实现 {@link AgentConfig.CommandHandler} 接口，处理 {@code mobile_command} 消息。</p>
 *
 * <h3>命令处理流程（自上而下）</h3>
 * <pre>
 * 1. connect_device / switch_device（业务层统一入口）
 *    └─ 含设备名称 args → 按名称过滤账号下设备：唯一匹配 → 已连接时直接返回文本，否则 auto_connect_device；
 *       否则 → select_device 选择卡片
 *    └─ 不含设备名称 → 已连接时直接返回文本；否则按设备数量弹出 select_device / auto_connect_device / bind_device 卡片
 *
 * 2. 命令路由：先精确匹配命令名，未命中再按别名匹配；均未命中返回 UNKNOWN_CMD
 *
 * 3. app 配置命令（modify_app_config / query_app_config / get_app_config）→ 直接执行，不做设备拦截
 *
 * 4. 其余命令的设备检查
 *    └─ 无可用目标设备 → 弹出 select_device 选择卡片；无设备记录时弹出 bind_device 绑定卡片
 *    └─ 设备蓝牙已连接但 WiFi 未连接 → 返回 auto_connect_device 卡片，切换为近端连接
 * </pre>
 */
public class BeltetixCommandDispatcher implements AgentConfig.CommandHandler {

    private static final String TAG = "BeltetixCmdDispatcher";
    /** 状态卡片刷新 Devnet 设备状态的最大等待时长(ms)。 */
    private static final long CARD_STATUS_REFRESH_TIMEOUT_MS = 5000L;

    /**
     * Keyed by each task's primary name; handle consults it before aliasMap, so an exact name
     * always takes precedence over an alias with the same text.
     */
    private final Map<String, AppTask> taskMap = new HashMap<>();
    /** 命令别名 → 对应 task 的映射 */
    private final Map<String, AppTask> aliasMap = new HashMap<>();

    public BeltetixCommandDispatcher(Context context) {
        // Both maps are filled here once, before any handle call can read them.
        registerAllTasks();
    }

    // ==================== CommandHandler 接口 ====================

    /**
     * 处理 mobile_command JSON。
     *
     * <p>格式：
     * <pre>
     * {
     *   "cmd": "xxx",
     *   "interaction_type": 4,
     *   "args": {
     *     "dev_uuid": "xxx",
     *     "bssid": "xxx"
     *   }
     * }
     * </pre></p>
     */
    @Override
    public String handle(String json) {
        try {
            // Malformed JSON throws here and is caught at the end of the method, which answers
            // with INVALID_JSON.
            JSONObject root = new JSONObject(json);
            String cmdName = root.optString("cmd", "");
            // optString with a "" default sends a missing cmd and an empty one down the same path.
            if (cmdName.isEmpty()) {
                VLog.w(TAG, "handle: missing 'cmd' field");
                return errorJson("INVALID_CMD", "Missing 'cmd' field in mobile_command");
            }

            JSONObject args = root.optJSONObject("args");
            // Later steps read args without null checks, so an absent or non-object args is
            // replaced with an empty object.
            if (args == null) {
                args = new JSONObject();
            }

            // interaction_type 仅用于日志，缺省为 -1
            int interactionType = root.optInt("interaction_type", -1);
            VLog.i(TAG, "====>  handle: cmd=" + cmdName
                    + " interaction_type=" + interactionType + " args=" + args.toString());

            // === connect_device / switch_device：统一业务层入口 ===
            if ("connect_device".equals(cmdName)) {
                return handleConnectDevice(args);
            }
            if ("switch_device".equals(cmdName)) {
                return handleSwitchDevice(args);
            }

            // === 精准命令路由 ===
            AppTask task = taskMap.get(cmdName);
            // 精准未命中时，尝试按别名匹配
            boolean resolvedByAlias = false;
            // The alias lookup runs only on a miss; resolvedByAlias is kept so the task can adjust
            // args after the gate, just before execute.
            if (task == null) {
                task = aliasMap.get(cmdName);
                if (task != null) {
                    resolvedByAlias = true;
                }
            }

            if (task == null) {
                VLog.w(TAG, "Unknown command: " + cmdName);
                return errorJson("UNKNOWN_CMD", "No handler for: " + cmdName);
            }

            // app 配置命令不操作设备，跳过所有设备拦截
            if (isAppConfigCmd(cmdName)) {
                VLog.w(TAG, "不做设备连接的拦截： " + cmdName);
            } else {
                // 从 args 中提取 dev_uuid，若与当前目标不同则更新目标设备
                String argsDevUuid = args.optString("dev_uuid", "");
                // Example: if the target already resolves to a device with devUuid "A" and args
                // carry dev_uuid "A", the target and its stored bssid stay untouched; "B" replaces
                // the target with "B" and the bssid from args, or "" if absent. This runs before
                // the usability check, so that check sees the requested device.
                if (!argsDevUuid.isEmpty()) {
                    AgentTargetDevice target = AgentTargetDevice.getInstance();
                    Device existing = target.resolve();
                    if (existing == null || !argsDevUuid.equals(existing.devUuid)) {
                        target.setTarget(argsDevUuid, args.optString("bssid", ""));
                    }
                } else {
                    VLog.d(TAG, "args 中未携带 dev_uuid，将检查会话内目标设备或弹出设备选择卡片： " + cmdName);
                }

                // 无可用目标设备时优先弹出设备选择卡片
                if (!hasUsableTargetDevice(cmdName)) {
                    String card = buildDeviceSelectionResponse(isSkipConnectCmd(cmdName), sceneFor(task, args), cmdName);
                    if (card != null) {
                        return card;
                    }
                    // 无设备记录：弹出「去绑定」卡片
                    return buildBindDeviceResponse();
                }

                // 设备通过蓝牙连接但 WiFi 未连时，优先引导切换为近端连接
                String localConnectCard = buildBleLocalConnectResponse(cmdName);
                if (localConnectCard != null) {
                    return localConnectCard;
                }
            }

            // 别名命中时，由 task 按别名调整参数
            if (resolvedByAlias) {
                VLog.i(TAG, "cmd alias resolved: " + cmdName + " -> " + task.getName());
                // Aliases are applied after the device gate, so the gate and the scene choice see
                // the args as sent.
                task.prepareAliasArgs(cmdName, args);
            }

            // The task's reply is returned unchanged; the dispatcher adds nothing to it.
            return task.execute(args);

        } catch (Exception e) {
            VLog.e(TAG, "Command handling error", e);
            return errorJson("INVALID_JSON", e.getMessage());
        }
    }

    // ==================== 内部方法 ====================

    /**
     * 是否是 app 配置类命令（modify_app_config / query_app_config / get_app_config）。
     * 这类命令不依赖设备连接，跳过所有设备门禁检查。
     */
    private static boolean isAppConfigCmd(String cmdName) {
        return "modify_app_config".equals(cmdName) || "query_app_config".equals(cmdName)
                || "get_app_config".equals(cmdName);
    }

    /**
     * 是否是跳过设备连接检查的命令。
     */
    private static boolean isSkipConnectCmd(String cmdName) {
        // open_geofence_settings is the only such command; it relaxes the usability check, gets no
        // Bluetooth guidance, and its selection card carries skip_connect true.
        return "open_geofence_settings".equals(cmdName);
    }

    /**
     * 命令执行前的设备预检。
     *
     * <ul>
     *   <li>{@code open_geofence_settings}：设备已连接或当前显式目标设备可用即视为可用；</li>
     *   <li>未指定显式目标且账号下绑定设备不止 1 台：返回 false，由上层弹出设备选择卡片；</li>
     *   <li>其余情况以 {@link AppTaskBase#isDeviceOnline()} 判定。</li>
     * </ul>
     */
    private static boolean hasUsableTargetDevice(String cmdName) {
        // For the skip-connect command, either a DevMgr device with isConnected set or an explicit
        // target reported usable is enough, with no device-count check.
        if (isSkipConnectCmd(cmdName)) {
            return isDeviceConnected() || AgentTargetDevice.getInstance().isUsable();
        }
        // With no explicit target and, say, three bound devices, the answer is false even if
        // DevMgr holds an online device, so the user picks a device first.
        if (AgentTargetDevice.getInstance().resolve() == null && getBoundDeviceCount() > 1) {
            return false;
        }
        return AppTaskBase.isDeviceOnline();
    }

    /**
     * 蓝牙本地连接优先引导。
     *
     * <p>若设备处于蓝牙连接（{@code isConnectedBle=true}）但未连接上（{@code isConnected=false}），
     * 则返回一个 action: auto_connect_device 卡片，切换为近端连接。</p>
     *
     * @param cmdName 当前命令名
     * @return 卡片响应 JSON；非蓝牙连接场景返回 null
     */
    private static String buildBleLocalConnectResponse(String cmdName) {
        // 无需连接设备的命令不做引导
        if (isSkipConnectCmd(cmdName)) {
            return null;
        }
        // The explicit target comes first, so a dev_uuid applied from args in handle is the device
        // checked here.
        Device device = resolveCurrentDevice();
        if (device == null || device.isConnected || !device.isConnectedBle) {
            return null;
        }
        // 该设备近期本地连接失败，禁止重复触发连接
        if (AgentTargetDevice.getInstance().isConnectFailed(device.devUuid)) {
            VLog.w(TAG, "buildBleLocalConnectResponse: dev=" + device.devUuid
                    + " recently failed local connect, block re-trigger");
            return errorJson("DEVICE_CONNECT_FAILED", "设备 " + device.getName()
                    + " 近端连接（蓝牙桥接）最近失败，请勿再次调用本命令。连接失败的原因已向用户说明，请直接结束本轮回复，等待用户操作后继续，无需重复说明失败信息。");
        }
        VLog.i(TAG, "buildBleLocalConnectResponse: dev=" + device.devUuid
                + " ble connected but wifi not, prefer local connect (cmd=" + cmdName + ")");
        // Unlike buildAutoConnectResponse, this path does not record the device with setTarget,
        // and skip_connect is fixed to false.
        try {
            String statusType = determineDeviceStatusType(device, AppLib.getInstance().userMgr.isLogon());
            JSONObject result = new JSONObject();
            result.put("action", "auto_connect_device");
            result.put("dev_uuid", device.devUuid);
            result.put("bssid", device.bssid != null ? device.bssid : "");
            result.put("name", device.getName());
            result.put("status_type", statusType);
            result.put("skip_connect", false);
            result.put("message", "设备已通过蓝牙连接，正在为您切换为近端连接，请稍候。");
            return successJson(result);
        } catch (Exception e) {
            VLog.e(TAG, "buildBleLocalConnectResponse error", e);
            // null here makes handle treat the case as needing no card, so it goes on to run the
            // task.
            return null;
        }
    }

    /**
     * DevMgr 当前连接设备是否存在且已连接（{@link Device#isConnected}）。
     */
    private static boolean isDeviceConnected() {
        // Reads only DevMgr's current connection and ignores any explicit target.
        Device device = AppLib.getInstance().devMgr.getCurConnectDev();
        return device != null && device.isConnected;
    }

    /**
     * 获取当前目标设备：优先使用卡片选定的设备，未指定时再取 DevMgr 当前连接设备。
     */
    private static Device resolveCurrentDevice() {
        // The explicit target set by a card or by dev_uuid wins; DevMgr's current connection is
        // the fallback, and both may be null.
        Device explicit = AgentTargetDevice.getInstance().resolve();
        if (explicit != null) {
            return explicit;
        }
        return AppLib.getInstance().devMgr.getCurConnectDev();
    }

    /**
     * 设备选择卡片所属业务场景。
     *
     * <p>用于区分“修改设备”和“查看设备状态信息”两类不同语义的选择入口。</p>
     */
    private enum DeviceSelectScene {
        /** 需要实际操作某台设备。 */
        MODIFY_DEVICE(R.string.agent_device_select_title, R.string.agent_device_select_subtitle),
        /** 仅查看设备在线状态。 */
        VIEW_STATUS(R.string.agent_device_select_title_view_status,
                R.string.agent_device_select_subtitle_view_status);

        /** 卡片主标题对应的字符串资源 id。 */
        final int titleResId;
        /** 卡片副标题对应的字符串资源 id。 */
        final int subtitleResId;

        DeviceSelectScene(int titleResId, int subtitleResId) {
            this.titleResId = titleResId;
            this.subtitleResId = subtitleResId;
        }

        /**
         * 返回当前 Context 下的卡片主标题。
         *
         * @param context Android 上下文；null 时退回英文默认文案
         * @return 主标题文本
         */
        String getTitleText(Context context) {
            // Resource lookups need a Context; without one, a fixed English text is used for both
            // title and subtitle.
            return context != null ? context.getString(titleResId) : "Select device";
        }

        /**
         * 返回当前 Context 下的卡片副标题。
         *
         * @param context Android 上下文；null 时退回英文默认文案
         * @return 副标题文本
         */
        String getSubtitleText(Context context) {
            return context != null ? context.getString(subtitleResId) : "Select a device to operate";
        }
    }

    /**
     * 根据当前 {@link AppTask} 与命令参数判定应使用的设备选择语义。
     *
     * <ol>
     *   <li>{@code query_device_status} 且 {@code option_name} 为
     *       {@code "device_online_status"} → {@link DeviceSelectScene#VIEW_STATUS}；</li>
     *   <li>其余情况 → {@link DeviceSelectScene#MODIFY_DEVICE}。</li>
     * </ol>
     *
     * @param task 当前命令对应的任务；可为 null
     * @param args 命令参数；可为 null
     * @return 对应的卡片场景
     */
    private static DeviceSelectScene sceneFor(AppTask task, JSONObject args) {
        // The task name is checked rather than cmdName, so a command that reached
        // query_device_status through an alias also gets VIEW_STATUS. Example: args
        // {"option_name":"device_online_status"} gives VIEW_STATUS; any other option_name, or
        // none, gives MODIFY_DEVICE.
        if (task != null && "query_device_status".equals(task.getName()) && args != null) {
            String optionName = args.optString("option_name", "");
            if ("device_online_status".equals(optionName)) {
                return DeviceSelectScene.VIEW_STATUS;
            }
        }
        return DeviceSelectScene.MODIFY_DEVICE;
    }

    /**
     * Returns every bound device whose normalized name or model contains the normalized keyword;
     * callers treat exactly one match as a hit and zero or several as ambiguous.
     */
    private static List<Device> findDevicesByName(String nameKeyword) {
        List<Device> matches = new ArrayList<>();
        if (nameKeyword == null) {
            return matches;
        }
        String normalizedKeyword = normalizeName(nameKeyword);
        // Without this guard an empty keyword would match every device, since contains("") is
        // always true; a keyword such as "- _" normalizes to "" and returns no matches.
        if (normalizedKeyword.isEmpty()) {
            return matches;
        }

        // Matching is a substring test on the normalized display name or the normalized model. For
        // example, the keyword "Mini-3" becomes "mini3" and matches a device named "BELTETIX mini3
        // Pro".
        List<Device> allDevices = AppLib.getInstance().devMgr.getFilterPostDeviceList();
        // A null device list gives an empty result, the same as no match.
        if (allDevices == null) {
            return matches;
        }

        for (Device device : allDevices) {
            // Name and model are normalized like the keyword; a null model becomes "", which
            // contains only the empty keyword that the guard above already rejected.
            String normalizedMdt = normalizeName(device.getName());
            String normalizedModel = normalizeName(device.model);
            if (normalizedMdt.contains(normalizedKeyword)
                    || normalizedModel.contains(normalizedKeyword)) {
                matches.add(device);
            }
        }
        return matches;
    }

    private static String normalizeName(String value) {
        if (value == null) {
            return "";
        }
        // Lowercases and drops underscores, hyphens and spaces, so "My_Cam 2" becomes "mycam2";
        // other punctuation is kept.
        return value.toLowerCase()
                .replace("_", "")
                .replace("-", "")
                .replace(" ", "");
    }

    private static int getBoundDeviceCount() {
        List<Device> allDevices = AppLib.getInstance().devMgr.getFilterPostDeviceList();
        // A null list counts as zero devices.
        return allDevices == null ? 0 : allDevices.size();
    }

    private static String handleConnectDevice(JSONObject args) {
        // With a device_name, only a unique match connects directly; zero or several matches fall
        // back to the selection card, or to the bind card when no card can be built.
        String deviceName = args.optString("device_name", "");

        if (!deviceName.isEmpty()) {
            List<Device> matches = findDevicesByName(deviceName);
            if (matches.size() == 1) {
                Device device = matches.get(0);
                // 同名设备已处于可用状态 → 直接返回文本
                if (AppTaskBase.isDeviceUsable(device)) {
                    return statusMessage("您的「" + device.getName() + "」设备正处于连接状态，可直接使用");
                }
                // This records the matched device as the target through setTarget, unless it
                // recently failed to connect, in which case an error is returned instead.
                return buildAutoConnectResponse(device, false,
                        "账号下匹配到「" + device.getName() + "」，已自动选定并开始连接。");
            }

            VLog.i(TAG, "connect_device: deviceName=" + deviceName
                    + " matched=" + matches.size() + " (not unique), pop device list");
            // 同名匹配不到或多于一台：弹出设备列表卡片，让用户明确选择
            String response = buildDeviceSelectionResponse(false, DeviceSelectScene.MODIFY_DEVICE, "connect_device");
            if (response != null) {
                return response;
            }
            // When neither a list nor a single-device card can be built, the bind card is the
            // final answer.
            return buildBindDeviceResponse();
        }

        // Without a name, connection is judged by isDeviceOnline; the name shown comes from
        // resolveCurrentDevice and is "" when that returns null.
        if (AppTaskBase.isDeviceOnline()) {
            Device device = resolveCurrentDevice();
            return statusMessage("您的「" + (device != null ? device.getName() : "") + "」设备正处于连接状态，可直接使用");
        }

        // 不含设备名称且未连接：有设备弹选择卡片，无设备弹绑定卡片
        String response = buildDeviceSelectionResponse(false, DeviceSelectScene.MODIFY_DEVICE, "connect_device");
        if (response != null) {
            return response;
        }
        return buildBindDeviceResponse();
    }

    private static String handleSwitchDevice(JSONObject args) {
        String deviceName = args.optString("device_name", "");
        List<Device> allDevices = AppLib.getInstance().devMgr.getFilterPostDeviceList();
        // Unlike connect_device, an empty account is detected first and always yields the bind
        // card, whether or not a name was given.
        if (allDevices == null || allDevices.isEmpty()) {
            return buildBindDeviceResponse();
        }

        if (!deviceName.isEmpty()) {
            List<Device> matches = findDevicesByName(deviceName);
            if (matches.size() == 1) {
                Device device = matches.get(0);
                if (AppTaskBase.isDeviceUsable(device)) {
                    return statusMessage("您的「" + device.getName() + "」设备正处于连接状态");
                }
                return buildAutoConnectResponse(device, false,
                        "已切换到「" + device.getName() + "」，正在连接。");
            }

            VLog.i(TAG, "switch_device: deviceName=" + deviceName
                    + " matched=" + matches.size() + " (not unique), pop device list");
            // Devices exist at this point, so no bind-card fallback is attempted here.
            return buildDeviceSelectionResponse(false, DeviceSelectScene.MODIFY_DEVICE, "switch_device");
        }

        // With one device there is nothing to switch to: a usable device gets a text reply,
        // otherwise it is connected automatically.
        if (allDevices.size() == 1) {
            Device only = allDevices.get(0);
            if (AppTaskBase.isDeviceUsable(only)) {
                return statusMessage("您的「" + only.getName() + "」设备正处于连接状态，账号下仅此一台设备，暂无其他设备可切换");
            }
            return buildAutoConnectResponse(only, false,
                    "账号下仅一台设备，已自动选定并开始连接。");
        }

        return buildDeviceSelectionResponse(false, DeviceSelectScene.MODIFY_DEVICE, "switch_device");
    }

    /**
     * 构建绑定设备引导响应。返回 action: 'bind_device' 卡片，APP 弹出"去绑定设备"引导按钮。
     *
     * <p>回复消息提示 Agent 卡片已弹出，直接等待用户操作、不要重复提示添加/绑定设备。</p>
     */
    private static String buildBindDeviceResponse() {
        try {
            // appContext may be null; each text then falls back to a fixed English string.
            Context ctx = AppLib.getInstance().appContext;
            JSONObject result = new JSONObject();
            result.put("action", "bind_device");
            result.put("prompt", ctx != null ? ctx.getString(R.string.agent_bind_device_msg)
                    : "No device detected. Please link a device first");
            result.put("button_label", ctx != null ? ctx.getString(R.string.agent_bind_device_action)
                    : "Link now");
            result.put("message", "已弹出\"去绑定\"卡片引导用户绑定设备。请勿在回复中重复提示添加/绑定设备，"
                    + "直接等待用户操作后继续即可。");
            VLog.i(TAG, "buildBindDeviceResponse: no device — show bind-device card");
            return successJson(result);
        } catch (Exception e) {
            VLog.e(TAG, "buildBindDeviceResponse error", e);
            // If building the card fails, a plain NO_DEVICE error carries the same meaning without
            // a card.
            return errorJson("NO_DEVICE", "未检测到设备，请先在设备页添加/绑定设备");
        }
    }

    /**
     * 构建自动连接响应。返回 action: 'auto_connect_device' 卡片，并记录目标设备。
     *
     * @param device     目标设备
     * @param skipConnect 是否跳过连接检查
     * @param guideHint  引导文案
     * @return JSON 格式的卡片响应；出错时返回 null
     */
    private static String buildAutoConnectResponse(Device device, boolean skipConnect, String guideHint) {
        try {
            // 该设备近期连接失败：不再返回 auto_connect_device 卡片，改为返回结构化错误
            if (AgentTargetDevice.getInstance().isConnectFailed(device.devUuid)) {
                VLog.w(TAG, "buildAutoConnectResponse: dev=" + device.devUuid
                        + " recently failed to connect, block auto-connect");
                return errorJson("DEVICE_CONNECT_FAILED", "设备 " + device.getName()
                        + " 最近一次连接失败，请勿再次调用本命令。连接失败的原因已向用户说明，请直接结束本轮回复，等待用户操作后继续，无需重复说明失败信息。");
            }

            boolean isLogon = AppLib.getInstance().userMgr.isLogon();
            String statusType = determineDeviceStatusType(device, isLogon);

            // 记录目标设备信息
            AgentTargetDevice target = AgentTargetDevice.getInstance();
            // Recorded before the card is returned, so a later command without dev_uuid resolves
            // to this device through AgentTargetDevice.
            target.setTarget(device.devUuid, device.bssid);

            JSONObject result = new JSONObject();
            result.put("action", "auto_connect_device");
            result.put("dev_uuid", device.devUuid);
            result.put("bssid", device.bssid != null ? device.bssid : "");
            result.put("name", device.getName());
            result.put("status_type", statusType);
            result.put("skip_connect", skipConnect);
            result.put("message", guideHint);
            VLog.i(TAG, "buildAutoConnectResponse: dev=" + device.devUuid + " status=" + statusType);
            return successJson(result);
        } catch (Exception e) {
            VLog.e(TAG, "buildAutoConnectResponse error", e);
            // null means no card; handle then falls back to the bind card.
            return null;
        }
    }

    /**
     * 构建设备选择响应。弹出设备列表让用户选择，
     * 返回 action: 'select_device' 卡片，APP 渲染列表供选择。
     *
     * @param skipConnect 是否跳过连接检查
     * @param scene       卡片场景，决定标题与副标题
     * @param cmdName     触发该卡片的命令名，回传给 APP
     * @return JSON 格式的卡片响应；无设备时返回 null
     */
    private static String buildDeviceSelectionResponse(boolean skipConnect, DeviceSelectScene scene,
                                                       String cmdName) {
        // A null scene passes null texts, which the overload below replaces with the MODIFY_DEVICE
        // texts.
        Context ctx = AppLib.getInstance().appContext;
        return buildDeviceSelectionResponse(skipConnect,
                scene != null ? scene.getTitleText(ctx) : null,
                scene != null ? scene.getSubtitleText(ctx) : null,
                cmdName);
    }

    private static String buildDeviceSelectionResponse(boolean skipConnect, String promptTitle,
                                                       String promptSubtitle, String cmdName) {
        try {
            // 获取所有已绑定设备
            List<Device> allDevices = AppLib.getInstance().devMgr.getFilterPostDeviceList();
            // null here is the signal callers use to choose the bind-device card instead.
            if (allDevices == null || allDevices.isEmpty()) {
                VLog.i(TAG, "buildDeviceSelectionResponse: no device — skip card");
                return null;
            }

            // 每次弹选择卡片前主动刷新一次 Devnet 设备状态
            refreshDevnetStatusForCard();

            boolean isLogon = AppLib.getInstance().userMgr.isLogon();
            // A single device skips the list and becomes an auto_connect_device card, which also
            // records it as the target; with skipConnect the hint leaves out the part about
            // starting a connection.
            if (allDevices.size() == 1) {
                return buildAutoConnectResponse(allDevices.get(0), skipConnect,
                        skipConnect ? "账号下仅一台设备，已自动选定。"
                                : "账号下仅一台设备，已自动选定并开始连接。");
            }

            // 逐台确定状态码
            JSONArray devices = new JSONArray();
            for (Device device : allDevices) {
                String statusType = determineDeviceStatusType(device, isLogon);
                String statusText = statusTextFromType(statusType);
                // Example: a device whose status code is "parking" is listed with is_remote true,
                // while "connected" or any unlisted code gets false.
                boolean remote = "remote".equals(statusType) || "parking".equals(statusType)
                        || "standby".equals(statusType);

                JSONObject devJson = new JSONObject();
                devJson.put("dev_uuid", device.devUuid);
                devJson.put("bssid", device.bssid != null ? device.bssid : "");
                devJson.put("model", device.model != null ? device.model : "");
                devJson.put("name", device.getName());
                devJson.put("status_type", statusType);
                devJson.put("status_text", statusText);
                devJson.put("is_remote", remote);
                devices.put(devJson);
            }

            // Null texts arrive here when the three-argument overload received a null scene.
            Context ctx1 = AppLib.getInstance().appContext;
            String title = promptTitle != null ? promptTitle
                    : DeviceSelectScene.MODIFY_DEVICE.getTitleText(ctx1);
            String subtitle = promptSubtitle != null ? promptSubtitle
                    : DeviceSelectScene.MODIFY_DEVICE.getSubtitleText(ctx1);

            JSONObject result = new JSONObject();
            result.put("action", "select_device");
            // 透传触发本卡片的命令名
            result.put("cmd_name", cmdName);
            result.put("prompt", title);
            result.put("subtitle", subtitle);
            result.put("devices", devices);
            result.put("skip_connect", skipConnect);
            result.put("message", "设备选择卡片已弹出，用户将通过卡片选择设备。请勿在回复中重复列出设备名称，直接等待用户选择后继续即可。");
            VLog.i(TAG, "buildDeviceSelectionResponse: " + devices.length() + " devices prompt=" + title);
            return successJson(result);

        } catch (Exception e) {
            VLog.e(TAG, "buildDeviceSelectionResponse error", e);
            // Any failure, including one thrown by a main-thread refresh or while building JSON,
            // returns null, which callers treat like an empty account.
            return null;
        }
    }

    /**
     * 弹出设备选择/自动连接卡片前，主动刷新一次 Devnet 设备状态缓存。
     * <p>
     * 无网络时直接使用缓存状态；主线程上同步刷新；其他线程起后台任务刷新并最多等待
     * {@link #CARD_STATUS_REFRESH_TIMEOUT_MS}，超时则使用缓存状态。
     */
    private static void refreshDevnetStatusForCard() {
        // Without internet the cached Devnet status is used and nothing waits.
        if (!AppLib.getInstance().phoneMgr.netMgr.isInternetConnected()) {
            VLog.i(TAG, "refreshDevnetStatusForCard: no network, use cached status");
            return;
        }
        if (SystemUtils.isInMainThread()) {
            // On the main thread the refresh runs inline, and no latch or worker is involved.
            AppLib.getInstance().devnetMgr.refreshDevnetStatus(true);
            return;
        }
        // The latch holds one count; the worker counts it down in finally, so the caller is
        // released even when the refresh throws.
        final CountDownLatch latch = new CountDownLatch(1);
        new VRunnable("agentCardRefreshDevnet") {
            @Override
            public void vrun() {
                try {
                    AppLib.getInstance().devnetMgr.refreshDevnetStatus(false);
                } catch (Exception e) {
                    VLog.e(TAG, "refreshDevnetStatusForCard", e);
                } finally {
                    latch.countDown();
                }
            }
        }.start();
        try {
            // The caller waits at most 5000 ms; on timeout the worker keeps running, but the card
            // is built from whatever status is cached at that moment.
            if (!latch.await(CARD_STATUS_REFRESH_TIMEOUT_MS, TimeUnit.MILLISECONDS)) {
                VLog.w(TAG, "refreshDevnetStatusForCard: timeout, fallback to cached status");
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag and returns, so the card is still built from cached
            // status.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * 生成设备的状态码。
     *
     * @param device 设备
     * @param isLogon 是否已登录
     * @return 状态码
     * @see DeviceStatusUtils#determineStatusType
     */
    private static String determineDeviceStatusType(Device device, boolean isLogon) {
        // This class interprets the codes connected, ar_navigation, remote, parking and standby;
        // statusTextFromType shows any other code as offline.
        return DeviceStatusUtils.determineStatusType(device, isLogon);
    }

    /** 由状态码返回展示文本（有 context 时走资源；无 context 时退回英文默认文案）。 */
    private static String statusTextFromType(String statusType) {
        Context ctx = AppLib.getInstance().appContext;
        if (ctx == null) {
            return fallbackStatusText(statusType);
        }
        // connected and ar_navigation share the connected text, and every unlisted code falls
        // through to the offline string.
        switch (statusType) {
            case "connected":
            case "ar_navigation":
                return ctx.getString(R.string.device_connected);
            case "remote":
                return ctx.getString(R.string.agent_device_status_remote);
            case "parking":
                return ctx.getString(R.string.agent_device_status_remote_parking);
            case "standby":
                return ctx.getString(R.string.agent_device_status_remote_standby);
            default:
                return ctx.getString(R.string.g4_dev_status_onffline);
        }
    }

    private static String fallbackStatusText(String statusType) {
        // Mirrors the resource mapping case by case in English, for when appContext is null.
        switch (statusType) {
            case "connected":
            case "ar_navigation":
                return "Connected";
            case "remote":
                return "Remote Connection";
            case "parking":
                return "Remote Connection · Parking monitoring";
            case "standby":
                return "Remote Connection · Sleep";
            default:
                return "Offline";
        }
    }

    // ==================== Task 注册 ====================

    private void registerAllTasks() {
        // Each task is registered under its own name and its aliases; a command matching none of
        // them is answered with UNKNOWN_CMD.
        register(new ModifyDeviceConfig());
        register(new QueryDeviceConfig());
        register(new ModifyAppConfig());
        register(new QueryAppConfig());
        register(new GetAppConfig());
        register(new RemoteCapturePhoto());
        register(new PlayRealtimeVideo());
        register(new GetDashcamStatus());
        register(new GetDashcamRecording());
        register(new GetGpsLocation());
        register(new GetDeviceInfo());
        register(new ExecCommand());
        register(new DeviceStorageTask.QueryStorageStatus());
        register(new DeviceStorageTask.FormatStorage());
        register(new DeviceStorageTask.RepairStorage());
        register(new ManageDeviceFiles.QueryDeviceFiles());
        register(new ManageDeviceFiles.ListDeviceFiles());
        register(new ManageDeviceFiles.DeleteDeviceFiles());
        register(new ManageDeviceFiles.QueryEmergencyEvents());
        register(new OpenGeofenceSettings());
        register(new ManageOtaUpgrade.CheckOtaVersion());
        register(new ManageOtaUpgrade.TriggerOtaUpgrade());
    }

    private void register(AppTask task) {
        // A later task with the same name or alias replaces the earlier entry, because both maps
        // use put.
        taskMap.put(task.getName(), task);
        for (String a : task.getAliases()) {
            aliasMap.put(a, task);
        }
    }

    // ==================== JSON 工具方法 ====================

    private static String successJson(JSONObject data) {
        // Delegates, so dispatcher replies share the task reply format.
        return AppTaskBase.successJson(data);
    }

    private static String errorJson(String code, String errorMsg) {
        return AppTaskBase.errorJson(code, errorMsg);
    }

    /**
     * 纯消息回复响应（不带动作按钮、不弹卡片）。
     */
    private static String statusMessage(String message) {
        // No action field is set, so this reply carries only message text and the app shows no
        // card.
        try {
            JSONObject result = new JSONObject();
            result.put("message", message);
            return successJson(result);
        } catch (Exception e) {
            VLog.e(TAG, "statusMessage error", e);
            // If even this fails, the same message is sent as an INTERNAL error.
            return errorJson("INTERNAL", message);
        }
    }

}
