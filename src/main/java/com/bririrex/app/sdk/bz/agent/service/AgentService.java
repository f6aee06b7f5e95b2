/*
 * Keeps a local agent runtime running for the logged-in user and exposes its components to the
 * rest of the SDK. Two user-manager messages drive it: one runs ensureRuntimeInitialized, which
 * fetches the AI key and the agent config on a background thread, then starts the runtime under
 * the service lock; the other tears everything down. A successful start points apiClient at the
 * loopback port, creates a chat client with a fresh session id, announces readiness with the port
 * and runs a background health check. lifecycleEpoch, initializing and the synchronized methods
 * keep a stale init thread from starting a runtime after shutdown. preInit and init must run
 * first, because the fetch, restart and shutdown paths use configCache and apiClient without null
 * checks.
 */
package com.bririrex.app.sdk.bz.agent.service;

import android.content.Context;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.agent.api.AgentApiClient;
import com.bririrex.app.sdk.bz.agent.chat.AgentChatClient;
import com.bririrex.app.sdk.bz.agent.chat.ChatCacheManager;
import com.bririrex.app.sdk.bz.agent.command.BeltetixCommandDispatcher;
import com.bririrex.app.sdk.bz.agent.runtime.AgentConfig;
import com.bririrex.app.sdk.bz.agent.runtime.AgentRuntime;
import com.bririrex.app.sdk.bz.agent.storage.AgentConfigCache;
import com.bririrex.app.sdk.bz.agent.storage.AgentPathManager;
import com.bririrex.app.sdk.bz.agent.storage.AgentRepository;
import com.bririrex.app.sdk.bz.usermgr.ServerApiV1;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.framework.AbsService;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.transport.impl.http.HttpRequest;
import com.bririrex.app.sdk.utils.VLog;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Agent 核心服务 — 管理 CalviLor 运行时
 * <p>
 * <b>懒初始化</b>：SDK 初始化并不会立即启动 agent runtime。
 * 而是在用户登录后（SVR_USER_LOGGED）触发初始化。
 * <p>
 * 关闭时机：
 * <ul>
 *   <li>APP 退出 — {@link #shutdownIfNeeded()} 关闭 runtime</li>
 *   <li>SVR_USER_LOGOUT — 用户登出 → 关闭 runtime</li>
 * </ul>
 * <p>
 * 离线缓存：{@link AgentConfigCache} 将成功获取的 aikey/agent-config 响应本地缓存，
 * 网络请求失败时自动降级使用缓存数据，api_key 缺失时 runtime 仍会启动。
 */
public class AgentService extends AbsService implements IMsgObserver {

    private static final String TAG = "AgentService";

    // ================================ 核心组件 ================================

    /** 本地文件存储仓库 */
    private AgentRepository repository;

    /** 本地配置缓存（离线降级） */
    private AgentConfigCache configCache;

    /** ZeroClaw运行时管理器 */
    private AgentRuntime runtime;

    /** REST API 客户端 */
    private AgentApiClient apiClient;

    /** 聊天客户端 */
    private AgentChatClient chatClient;

    /** 聊天缓存管理器 */
    private ChatCacheManager chatCacheManager;

    /** 当前agent session_id */
    private String sessionId;

    /**
     * 初始化锁（避免 SVR_USER_LOGGED 重复触发导致的竞态）
     */
    private volatile boolean initializing = false;

    /**
     * APP 生命周期代数 — 每次 shutdownRuntime() 调用时递增。
     * 后台初始化线程持有启动时的 epoch 快照，
     * 若 APP 已关闭 runtime（epoch 变更），则跳过 runtime 启动，
     * 防止 APP 关闭后 agent 仍在后台运行。
     */
    private volatile long lifecycleEpoch = 0;

    // ================================ 公共访问 ================================

    public AgentRepository getRepository() {
        return repository;
    }

    public AgentRuntime getRuntime() {
        return runtime;
    }

    public AgentApiClient getApiClient() {
        return apiClient;
    }

    public AgentChatClient getChatClient() {
        return chatClient;
    }
    public String getSessionId() {
        return sessionId;
    }

    public ChatCacheManager getChatCacheManager() {
        return chatCacheManager;
    }

    /**
     * agent runtime是否已就绪
     */
    public boolean isRuntimeReady() {
        // Reads the field into a local once, so a teardown that nulls runtime between the null
        // check and isRunning() cannot cause a NullPointerException.
        AgentRuntime current = runtime;
        return current != null && current.isRunning();
    }

    /**
     * agent runtime端口
     */
    public int getPort() {
        AgentRuntime current = runtime;
        // Returns 0 when no runtime exists. restartRuntimeWithApiKey treats a port that is not
        // above 0 as a failed start, so 0 also means "no usable port" here.
        return current != null ? current.getPort() : 0;
    }

    // ================================ 构造 ================================

    public AgentService(Context context) {
        super(context);
    }

    @Override
    public void preInit() {
        // configCache must exist before fetchAIKey, fetchAgentConfig or shutdownRuntime run,
        // because they call it without a null check.
        repository = new AgentRepository(mContext);
        // 配置缓存：放在 agent 的 filesDir 目录
        configCache = new AgentConfigCache(AgentPathManager.from(mContext).getFilesDir());
        VLog.i(TAG, "preInit: repository and config cache created");
    }

    @Override
    public void init() {
        // restartRuntimeWithApiKey calls setBaseUrl on this client without a null check, so init
        // must run before any runtime start.
        apiClient = new AgentApiClient();
        VLog.i(TAG, "init: apiClient created");
    }

    @Override
    public void initData() {
        // 注册用户消息监听（SVR_USER_LOGGED / SVR_USER_LOGOUT）
        AppLib.getInstance().userMgr.register(655361, this);
        // Without these two registrations nothing in this class reaches ensureRuntimeInitialized
        // or the logout teardown, because msgArrival is their only caller here.
        AppLib.getInstance().userMgr.register(655362, this);
        VLog.i(TAG, "initData: registered SVR_USER_LOGGED/LOGOUT listeners");
    }

    // ================================ 消息处理 ================================

    @Override
    public boolean msgArrival(int what, Object arg) {
        // Handles only the two registered codes and ignores every other code.
        switch (what) {
            case 655361:
                // SVR_USER_LOGGED：用户登录后触发 agent 初始化
                VLog.i(TAG, "SVR_USER_LOGGED: ensuring runtime initialized");
                // Returns at once; the network work and the runtime start happen on the thread
                // that ensureRuntimeInitialized spawns.
                ensureRuntimeInitialized();
                break;

            case 655362:
                // SVR_USER_LOGOUT：用户登出后关闭 agent runtime（后台执行，避免阻塞调用线程）
                VLog.i(TAG, "SVR_USER_LOGOUT: shutting down runtime (async)");
                // Runs on its own thread because shutdownRuntime is synchronized. It may have to
                // wait while restartRuntimeWithApiKey holds the same monitor during a start, and
                // the observer's thread should not block on that.
                new Thread("agent-runtime-shutdown") {
                    @Override
                    public void run() {
                        shutdownRuntime();
                    }
                }.start();
                break;

            default:
                break;
        }
        // Returns false for every code, handled or not.
        return false;
    }

    // ================================ 运行时初始化 ================================

    /**
     * 确保 agent runtime 已初始化。在 SVR_USER_LOGGED
     * 中调用「懒初始化」。
     * <p>
     * 幂等：如果 runtime 已在运行，直接返回；
     * 如果正在初始化中，跳过重复调用。
     * <p>
     * 初始化在后台线程执行（内部有网络请求），不会阻塞调用方。
     */
    public synchronized void ensureRuntimeInitialized() {
        // 已在运行 → 直接返回
        if (runtime != null && runtime.isRunning()) {
            VLog.i(TAG, "ensureRuntimeInitialized: already running on port " + runtime.getPort());
            return;
        }

        // 正在初始化 → 跳过
        if (initializing) {
            VLog.i(TAG, "ensureRuntimeInitialized: initialization already in progress, skip");
            return;
        }

        // Set while holding the monitor, so two logins arriving together cannot both pass the
        // check above and start two init threads.
        initializing = true;
        // The snapshot is taken under the lock, and shutdownRuntime increments the counter under
        // the same lock, so their order is well defined. Example: the snapshot is 4, a logout
        // during the fetch raises the counter to 5, and the thread later sees 4 != 5 and does not
        // start the runtime.
        final long epoch = lifecycleEpoch;
        VLog.i(TAG, "ensureRuntimeInitialized: runtime not ready, fetching AI key and starting");

        // The work runs off the caller's thread. Each of the two HTTP fetches sets 10 s connect
        // and 10 s read timeouts.
        new Thread("agent-runtime-init") {
            @Override
            public void run() {
                try {
                    // ① 拉取 AI key（网络失败时降级使用缓存）
                    AIKeyResult aiKey = fetchAIKey();

                    // ② 拉取 agent 配置（api_key 可能为空，不影响 runtime 启动）
                    if (aiKey == null) {
                        // fetchAIKey returns null only when the network attempt and the cached
                        // body both fail. The empty result has sk and all three sub-configs null,
                        // so the runtime starts with an empty key and the builder gets no configs
                        // from it.
                        aiKey = new AIKeyResult();
                        VLog.w(TAG, "ensureRuntimeInitialized: fetchAIKey returned null, using empty key");
                    }

                    VLog.i(TAG, "ensureRuntimeInitialized: apiKey fetched, fetching agent config");

                    // This fetch runs after the key fetch, never in parallel with it. Each one
                    // falls back to its own cached body on its own.
                    AgentConfigResult agentConfig = fetchAgentConfig();
                    if (agentConfig != null) {
                        // Copies the config into the key result so restartRuntimeWithApiKey
                        // receives a single object. When the config fetch fails, these fields stay
                        // as they were, which is null for a freshly built result.
                        aiKey.a2aConfig = agentConfig.a2aConfig;
                        aiKey.memoryConfig = agentConfig.memoryConfig;
                        aiKey.skillsPlatformConfig = agentConfig.skillsPlatformConfig;
                        VLog.i(TAG, "ensureRuntimeInitialized: agent config fetched");
                    } else {
                        VLog.w(TAG, "ensureRuntimeInitialized: agent config fetch failed, using defaults");
                    }

                    VLog.i(TAG, "ensureRuntimeInitialized: starting runtime");
                    // The network calls above run outside the lock. Only the epoch check and the
                    // start itself block the other synchronized methods.
                    synchronized (AgentService.this) {
                        // ③ APP 生命周期校验 — 如果 APP 已关闭 runtime，跳过启动
                        //    （例如：用户退出 APP → shutdownRuntime() 递增 epoch，
                        //      此时后台线程恢复但 epoch 不匹配，不应再启动 runtime）
                        if (epoch == lifecycleEpoch) {
                            // Re-entering the monitor is allowed because Java locks are reentrant.
                            // The return still runs the finally block that clears initializing.
                            restartRuntimeWithApiKey(aiKey);
                            return;
                        }
                        VLog.w(TAG, "ensureRuntimeInitialized: shutdown occurred during init, aborting stale start (epoch "
                                + epoch + " -> " + lifecycleEpoch + ")");
                    }

                } catch (Exception e) {
                    // Exceptions are reported with -1. The restart path reports 0 when start
                    // returns a port that is not positive.
                    VLog.e(TAG, "ensureRuntimeInitialized: failed", e);
                    // Runtime 错误
                    notifyMessage(2359298, -1);
                } finally {
                    // Runs on every exit, including the stale-epoch abort, so a later login can
                    // start a new init.
                    initializing = false;
                }
            }
        }.start();
    }

    /**
     * APP 退出时调用 — 关闭 agent runtime。
     */
    public void shutdownIfNeeded() {
        // Unlike the logout path, this runs shutdownRuntime on the caller's thread and blocks it
        // until teardown ends.
        VLog.i(TAG, "shutdownIfNeeded: app exiting, shutting down runtime");
        shutdownRuntime();
    }

    // ================================ 配置拉取 ================================

    /**
     * 从服务端查询 api_key（带离线缓存降级）。
     * <p>
     * 优先尝试网络请求，成功后自动缓存；失败时使用缓存数据。
     * <p>
     * 接口: {@link ServerApiV1#QUERY_AGENT_APIKEY}
     */
    public AIKeyResult fetchAIKey() {
        try {
            // Sends the user manager's session cookie as-is, so the request needs a logged-in user
            // to succeed.
            String cookie = AppLib.getInstance().userMgr.cookie;

            HttpRequest request = HttpRequest.get(ServerApiV1.QUERY_AGENT_APIKEY);
            request.header("Cookie", cookie);
            request.connectTimeout(10_000);
            request.readTimeout(10_000);

            int code = request.code();
            String body = request.body();

            VLog.d(TAG, "fetchAIKey: url=" + ServerApiV1.QUERY_AGENT_APIKEY);
            VLog.d(TAG, "fetchAIKey: code=" + code + ", body=" + maskSensitive(body));

            // The cache is written only for a 200 whose body parses with error_code 0 and an
            // error_info object, so a server error never overwrites a good cached body.
            if (code == 200 && body != null) {
                AIKeyResult result = parseAIKeyFromJson(body);
                if (result != null) {
                    // 成功获取 — 写入缓存
                    configCache.saveAIKeyBody(body);
                    return result;
                }
            }
        } catch (Exception e) {
            VLog.e(TAG, "fetchAIKey failed", e);
        }

        // 网络失败 — 尝试读缓存
        String cached = configCache.loadAIKeyBody();
        // Also reached for a non-200 status or an unparseable body, not only on exceptions. The
        // cached body can still parse to null, and then null is returned.
        if (cached != null) {
            VLog.w(TAG, "fetchAIKey: using cached data");
            return parseAIKeyFromJson(cached);
        }

        return null;
    }

    /**
     * 从服务端查询 Agent 配置（带离线缓存降级）。
     * <p>
     * 接口: {@link ServerApiV1#QUERY_AGENT_CONFIG}
     */
    public AgentConfigResult fetchAgentConfig() {
        try {
            String cookie = AppLib.getInstance().userMgr.cookie;

            HttpRequest request = HttpRequest.get(ServerApiV1.QUERY_AGENT_CONFIG);
            request.header("Cookie", cookie);
            request.connectTimeout(10_000);
            request.readTimeout(10_000);

            int code = request.code();
            String body = request.body();

            VLog.d(TAG, "fetchAgentConfig: url=" + ServerApiV1.QUERY_AGENT_CONFIG);
            VLog.d(TAG, "fetchAgentConfig: code=" + code + ", body=" + maskSensitive(body));

            // Same envelope check and caching rule as fetchAIKey, with a separate cache slot.
            if (code == 200 && body != null) {
                AgentConfigResult result = parseAgentConfigFromJson(body);
                if (result != null) {
                    // 成功获取 — 写入缓存
                    configCache.saveAgentConfigBody(body);
                    return result;
                }
            }
        } catch (Exception e) {
            VLog.e(TAG, "fetchAgentConfig failed", e);
        }

        // 网络失败 — 尝试读缓存
        String cached = configCache.loadAgentConfigBody();
        // If both sources fail, the init thread keeps the key result's config fields as they are
        // and logs that defaults are used.
        if (cached != null) {
            VLog.w(TAG, "fetchAgentConfig: using cached data");
            return parseAgentConfigFromJson(cached);
        }

        return null;
    }

    /**
     * 脱敏 sk- 开头的 key，整体替换为 sk-******。
     */
    private static String maskSensitive(String body) {
        // Example: "sk-abc123XYZ" becomes "sk-******". "sk-abc" stays unchanged, because the
        // pattern needs at least six key characters after "sk-".
        if (body == null) return "null";
        // 将 sk-xxxxxxxxxxxx 类 key 脱敏
        return body.replaceAll("sk-[A-Za-z0-9_-]{6}[A-Za-z0-9_-]*", "sk-******");
    }

    // ================================ JSON 解析 ================================

    private AIKeyResult parseAIKeyFromJson(String json) {
        // optInt returns 0 when the field is missing, so a body without error_code counts as
        // success. The payload is read from error_info. A missing sk yields an empty string rather
        // than null, quota_remaining defaults to -1 and plan_type defaults to "free".
        try {
            JSONObject root = new JSONObject(json);

            if (root.optInt("error_code") != 0) {
                return null;
            }

            JSONObject errorInfo = root.optJSONObject("error_info");
            if (errorInfo == null) return null;

            AIKeyResult result = new AIKeyResult();
            result.sk = errorInfo.optString("sk");
            result.gateway_url = errorInfo.optString("gateway_url");
            result.model = errorInfo.optString("model");
            result.created = errorInfo.optBoolean("created");
            result.quotaRemaining = errorInfo.optLong("quota_remaining", -1);
            result.planType = errorInfo.optString("plan_type", "free");

            return result;

        } catch (Exception e) {
            VLog.e(TAG, "parseAIKeyFromJson failed", e);
            return null;
        }
    }

    /**
     * Uses the same envelope rule as the key parser. The three sub-configs are never null here,
     * because each helper returns a default-filled object when its section is missing.
     */
    private AgentConfigResult parseAgentConfigFromJson(String json) {
        try {
            JSONObject root = new JSONObject(json);

            if (root.optInt("error_code") != 0) {
                return null;
            }

            JSONObject errorInfo = root.optJSONObject("error_info");
            if (errorInfo == null) return null;

            AgentConfigResult result = new AgentConfigResult();

            // a2a 配置
            JSONObject a2aJson = errorInfo.optJSONObject("a2a");
            result.a2aConfig = parseA2AConfig(a2aJson);

            // memory 配置
            result.memoryConfig = parseMemoryConfig(errorInfo.optJSONObject("memory"));

            // skills_platform 配置
            result.skillsPlatformConfig = parseSkillsPlatformConfig(errorInfo.optJSONObject("skills_platform"));

            return result;

        } catch (Exception e) {
            VLog.e(TAG, "parseAgentConfigFromJson failed", e);
            return null;
        }
    }

    /**
     * The fallbacks repeat the field initializers, so a missing section and a missing key give the
     * same values. Entries under agents that are not JSON objects are skipped. Each kept entry is
     * stored under its JSON key, and a missing url or description becomes "".
     */
    private A2AConfig parseA2AConfig(JSONObject json) {
        A2AConfig config = new A2AConfig();
        if (json == null) return config;

        config.timeoutSecs = json.optInt("timeout_secs", 60);
        config.pollIntervalSecs = json.optInt("poll_interval_secs", 3);
        config.contentType = json.optString("content_type", "application/json");
        config.defaultWaitMode = json.optString("default_wait_mode", "stream_send");

        JSONObject agentsJson = json.optJSONObject("agents");
        if (agentsJson != null) {
            Iterator<String> keys = agentsJson.keys();
            while (keys.hasNext()) {
                String name = keys.next();
                JSONObject agentJson = agentsJson.optJSONObject(name);
                if (agentJson == null) continue;

                A2AAgentInfo info = new A2AAgentInfo();
                info.url = agentJson.optString("url", "");
                info.authType = agentJson.optString("auth_type", "none");
                info.binding = agentJson.optString("binding", "json_rpc");
                info.description = agentJson.optString("description", "");
                info.forwardUserIdInMetadata = agentJson.optBoolean("forward_user_id_in_metadata", true);
                info.forwardModelApiKey = agentJson.optBoolean("forward_model_api_key", true);
                info.modelApiKeyHeader = agentJson.optString("model_api_key_header", "x-model-api-key");
                info.forwardUserSession = agentJson.optBoolean("forward_user_session", false);
                info.userSessionHeader = agentJson.optString("user_session_header", "X-User-Session");

                config.agents.put(name, info);
            }
        }

        return config;
    }

    /**
     * Each missing key falls back to the same value as the MemoryConfig field initializer.
     */
    private MemoryConfig parseMemoryConfig(JSONObject json) {
        MemoryConfig config = new MemoryConfig();
        if (json == null) return config;

        config.backend = json.optString("backend", "reme");
        config.autoSave = json.optBoolean("auto_save", true);
        config.hygieneEnabled = json.optBoolean("hygiene_enabled", false);
        config.conversationRetentionDays = json.optInt("conversation_retention_days", 30);
        config.remeUrl = json.optString("reme_url", "");
        config.remeWorkspaceId = json.optString("reme_workspace_id", "ddp-android");

        return config;
    }

    /**
     * Each missing key falls back to the same value as the SkillsPlatformConfig field initializer.
     */
    private SkillsPlatformConfig parseSkillsPlatformConfig(JSONObject json) {
        SkillsPlatformConfig config = new SkillsPlatformConfig();
        if (json == null) return config;

        config.url = json.optString("url", "");
        config.apiKey = json.optString("api_key", "");
        config.authScheme = json.optString("auth_scheme", "Bearer");
        config.clientVersion = json.optString("client_version", "0.8.0");
        config.onDemandSearch = json.optBoolean("on_demand_search", true);
        config.autoInstall = json.optBoolean("auto_install", false);

        return config;
    }

    // ================================ Runtime 管理 ================================

    /**
     * 内部方法：使用指定的 api_key 配置重启 runtime。
     * <p>
     * 如果 runtime 已在运行则跳过（直接通知 READY）。
     * 由 {@link #ensureRuntimeInitialized()} 调用。
     */
    public synchronized void restartRuntimeWithApiKey(AIKeyResult aiKeyResult) {
        VLog.i(TAG, "restartRuntimeWithApiKey: called, isRunning="
                + (runtime != null && runtime.isRunning()));

        // When the runtime is already running, the passed key and configs are ignored and
        // readiness is announced again with the existing port.
        if (runtime != null && runtime.isRunning()) {
            VLog.i(TAG, "Runtime already running on port " + runtime.getPort() + ", skip restart");
            // Runtime 就绪，携带端口号
            notifyMessage(2359297, runtime.getPort());
            return;
        }

        // Reached only when a runtime object exists but is not running. It is torn down first,
        // together with its chat client and chat state; the config cache saved by this init is kept.
        if (runtime != null) {
            // The session id is cleared together with the chat objects, so no caller keeps using a
            // session that belonged to the dead runtime.
            sessionId = null;
            if (chatClient != null) {
                chatClient.destroy();
                chatClient = null;
            }
            if (chatCacheManager != null) {
                chatCacheManager.clearAll();
                chatCacheManager = null;
            }
            runtime.shutdown();
            runtime = null;
        }

        String apiKey = (aiKeyResult != null && aiKeyResult.sk != null) ? aiKeyResult.sk : "";
        if (apiKey.isEmpty()) {
            // api_key 为空时 runtime 仍以空 key 启动
        }

        try {
            // The field is assigned before start(). If start throws, the field keeps a runtime
            // that is not running, and the next call tears it down in the branch above.
            runtime = new AgentRuntime();

            // 从 userMgr 获取登录名，用于 agent 身份识别
            String username = null;
            // A failed user lookup is not fatal. username stays null, it is passed to the builder
            // as null, and the chat client gets "".
            try {
                User user = AppLib.getInstance().userMgr.getUser();
                if (user != null) {
                    username = user.loginName;
                }
            } catch (Exception e) {
                VLog.w(TAG, "Failed to get loginName from userMgr", e);
            }

            // 从 assets 同步内置 Skills
            deployBundledSkills(mContext);

            // The builder is created after the bundled skills are synced, whether or not the sync
            // succeeded.
            AgentConfig.Builder configBuilder = new AgentConfig.Builder(mContext)
                    .commandHandler(new BeltetixCommandDispatcher(mContext))
                    .username(username);

            // 有 aiKeyResult 时，将其及附带的各项配置传给 AgentConfig
            if (aiKeyResult != null) {
                // With a null result the builder receives none of these values.
                configBuilder.aiKeyResult(aiKeyResult);
                configBuilder.a2aConfig(aiKeyResult.a2aConfig);
                configBuilder.memoryConfig(aiKeyResult.memoryConfig);
                configBuilder.skillsPlatformConfig(aiKeyResult.skillsPlatformConfig);
            }

            AgentConfig config = configBuilder.build();
            // A positive return value is the listening port; any other value is treated as a
            // failed start.
            int port = runtime.start(config);

            if (port > 0) {
                apiClient.setBaseUrl("http://127.0.0.1:" + port);

                // 生成 session_id 并初始化 chat 模块
                sessionId = UUID.randomUUID().toString();
                String userIdStr = username != null ? username : "";
                // A new UUID is created on every successful start, so each runtime gets its own
                // chat session.
                chatClient = new AgentChatClient(port, userIdStr, sessionId);
                chatCacheManager = new ChatCacheManager();

                VLog.i(TAG, "Runtime started on port " + port
                        + ", sessionId=" + sessionId + ", chatClient initialized");

                // Runtime 就绪，携带端口号
                notifyMessage(2359297, port);

                // The client is captured in a final local so the thread does not read the field
                // later.
                final AgentApiClient healthClient = apiClient;
                new Thread("agent-health-check") {
                    @Override
                    public void run() {
                        // Three attempts with a 1000 ms starting delay mean waits of 1000 ms and
                        // then 2000 ms. The result is only logged, because readiness was already
                        // announced above.
                        boolean health = healthCheckWithRetry(healthClient, 3, 1000);
                        VLog.d(TAG, "Health check: " + (health ? "OK" : "FAILED"));
                    }
                }.start();
            } else {
                // port=0 通常意味着 SO 库版本不兼容
                VLog.e(TAG, "Runtime start failed (port=" + port + "). "
                        + "If port is 0, the SO library may be an incompatible version "
                        + "that returns a boolean instead of a port. "
                        + "Please rebuild and deploy libzeroclaw_android.so from the latest source.");
                // Runtime 错误
                notifyMessage(2359298, 0);
            }

        } catch (Exception e) {
            // Any exception while building the config or starting the runtime ends here and leaves
            // sessionId and the chat objects unset.
            VLog.e(TAG, "Runtime start exception", e);
            // Runtime 错误
            notifyMessage(2359298, -1);
        }
    }

    /**
     * 关闭运行时。在 SVR_USER_LOGOUT 时调用。
     * <p>
     * 同时销毁聊天客户端并清理聊天缓存。
     * <p>
     * 本地配置缓存（AgentConfigCache）也会被清除。
     * <p>
     * <b>注意：</b>文件长期存储（AgentRepository / AgentPathManager）不会被删除。
     */
    public synchronized void shutdownRuntime() {
        VLog.i(TAG, "Shutting down runtime");

        // —— 递增生命周期代数：使正在运行的后台初始化线程自动放弃 runtime 启动 ——
        lifecycleEpoch++;
        // Cleared here so that a login after this logout can start a new init while an old init
        // thread is still fetching.
        initializing = false;

        // Teardown order: chat session first, then the chat client and chat cache, then the config
        // cache, and last the runtime.
        sessionId = null;

        if (chatClient != null) {
            VLog.d(TAG, "Destroying chat client");
            chatClient.destroy();
            chatClient = null;
        }

        if (chatCacheManager != null) {
            VLog.d(TAG, "Clearing chat cache");
            chatCacheManager.clearAll();
            chatCacheManager = null;
        }

        // 清除本地配置缓存（登出后不需要离线数据）
        if (configCache != null) {
            // After this, an offline init has no cached bodies to fall back on, and fetchAIKey
            // returns null.
            configCache.clear();
        }

        if (runtime != null) {
            VLog.d(TAG, "Shutting down runtime");
            // Called while holding the service monitor, so a concurrent restart cannot start a new
            // runtime during this shutdown.
            runtime.shutdown();

            runtime = null;
        }
    }

    // ================================ 指数退避健康检查 ================================

    private boolean healthCheckWithRetry(AgentApiClient client, int maxRetries, long initialDelayMs) {
        // The delay doubles after each sleep. An interrupt returns false at once, and maxRetries
        // of 0 returns false without calling the client.
        long delay = initialDelayMs;
        for (int i = 0; i < maxRetries; i++) {
            if (i > 0) {
                VLog.d(TAG, "Health check retry " + i + "/" + maxRetries + " after " + delay + "ms");
                try {
                    Thread.sleep(delay);
                } catch (InterruptedException e) {
                    return false;
                }
                delay *= 2;
            }
            if (client.healthCheck()) {
                return true;
            }
        }
        return false;
    }

    // ================================ 内嵌配置类 ================================

    public static class AIKeyResult {
        /**
         * Filled from error_info in parseAIKeyFromJson. The three config fields below are set only
         * by the init thread's merge.
         */
        public String sk;
        public String gateway_url;
        public String model;
        public boolean created;
        public long quotaRemaining;
        public String planType;

        // 从 agent-config 端点获取的完整配置
        public A2AConfig a2aConfig;
        public MemoryConfig memoryConfig;
        public SkillsPlatformConfig skillsPlatformConfig;
    }

    /**
     * CalviLor Agent 完整配置（来自 agent-config 端点）
     */
    public static class AgentConfigResult {
        /**
         * The parser always fills all three fields, each with at least default values.
         */
        public A2AConfig a2aConfig;
        public MemoryConfig memoryConfig;
        public SkillsPlatformConfig skillsPlatformConfig;
    }

    public static class A2AConfig {
        /**
         * These defaults match parseA2AConfig's fallbacks, so an instance built without parsing
         * equals a parsed missing section.
         */
        public int timeoutSecs = 60;
        public int pollIntervalSecs = 3;
        public String contentType = "application/json";
        public String defaultWaitMode = "stream_send";
        public Map<String, A2AAgentInfo> agents = new HashMap<>();
    }

    public static class A2AAgentInfo {
        /**
         * url, authType, binding and description stay null unless parseA2AConfig fills them.
         */
        public String url;
        public String authType;
        public String binding;
        public String description;
        public boolean forwardUserIdInMetadata = true;
        public boolean forwardModelApiKey = true;
        public String modelApiKeyHeader = "x-model-api-key";
        public boolean forwardUserSession = false;
        public String userSessionHeader = "X-User-Session";
    }

    /**
     * 记忆（ReMe）配置 — 来自 agent-config 端点的 memory 字段
     */
    public static class MemoryConfig {
        /**
         * These defaults match parseMemoryConfig's fallbacks.
         */
        public String backend = "reme";
        public boolean autoSave = true;
        public boolean hygieneEnabled = false;
        public int conversationRetentionDays = 30;
        // ReMe 专属配置
        public String remeUrl = "";
        public String remeWorkspaceId = "ddp-android";
    }

    /**
     * SkillsPlatform 配置 — 来自 agent-config 端点的 skills_platform 字段
     */
    public static class SkillsPlatformConfig {
        /**
         * These defaults match parseSkillsPlatformConfig's fallbacks.
         */
        public String url = "";
        public String apiKey = "";
        public String authScheme = "Bearer";
        public String clientVersion = "0.8.0";
        public boolean onDemandSearch = true;
        public boolean autoInstall = false;
    }

    // ================================ Skills 部署 ================================

    /**
     * 部署内置 skill 包到应用数据目录：
     * <br>- assets/shared/skills/** → {filesDir}/workspace/skills/**
     * <br>- 由 BundledSkillUpdater 同步，记录变更的 skill 数量
     * <br>- 失败只记录日志，不影响 runtime 启动
     */
    private static void deployBundledSkills(Context context) {
        try {
            AgentPathManager paths = AgentPathManager.from(context);
            // The target folder lies under the same files directory that holds the config cache.
            File workspaceSkills = new File(paths.getFilesDir(), "workspace/skills");

            VLog.i(TAG, "deployBundledSkills: syncing from assets/shared/skills to "
                    + workspaceSkills.getAbsolutePath());

            // The asset root "shared/skills" is given as a relative path inside the APK's assets;
            // AssetSkillBundleSource adds it in front of every relative path.
            SkillBundleSource source = new AssetSkillBundleSource(context, "shared/skills");
            int changedCount = BundledSkillUpdater.sync(source, workspaceSkills);

            VLog.i(TAG, "deployBundledSkills: completed, changed " + changedCount + " skills");
        } catch (Exception e) {
            VLog.e(TAG, "deployBundledSkills: failed", e);
        }
    }
}
