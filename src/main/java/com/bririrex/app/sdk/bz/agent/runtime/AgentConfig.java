/*
 * Collects the agent runtime's settings into an object with final fields and turns them into the
 * JSON the runtime reads. Callers set the parts they have on Builder and call build(). The
 * constructor resolves the agent folder from the Context, and toJson writes only the sections that
 * are non-null, mapping each Java field to a snake_case key.
 */
package com.bririrex.app.sdk.bz.agent.runtime;

import android.content.Context;

import com.bririrex.app.sdk.bz.agent.service.AgentService;
import com.bririrex.app.sdk.bz.agent.storage.AgentPathManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * What the agent runtime starts with: the AI key and gateway, the user, the agent's folder, the
 * A2A / memory / skills-platform settings from the server, and the handler of mobile_command.
 */
public class AgentConfig {

    /** Answers a mobile_command JSON from the runtime with a result JSON. */
    public interface CommandHandler {
        /**
         * Takes and returns JSON as plain strings; the runtime receives the handler together with
         * the config JSON when it starts.
         */
        String handle(String json);
    }

    public final String filesDir;
    public final CommandHandler commandHandler;
    public final String username;
    public final AgentService.AIKeyResult aiKeyResult;
    public final AgentService.A2AConfig a2aConfig;
    public final AgentService.MemoryConfig memoryConfig;
    public final AgentService.SkillsPlatformConfig skillsPlatformConfig;

    private AgentConfig(Builder b) {
        // Calls getFilesDir, which creates the agent folder when it is missing, so build() touches
        // the file system and needs a non-null Context.
        filesDir = AgentPathManager.from(b.context).getFilesDir().getAbsolutePath();
        commandHandler = b.commandHandler;
        username = b.username;
        aiKeyResult = b.aiKeyResult;
        a2aConfig = b.a2aConfig;
        memoryConfig = b.memoryConfig;
        skillsPlatformConfig = b.skillsPlatformConfig;
    }

    /** The settings as the runtime reads them (snake_case keys, absent sections left out). */
    public String toJson() throws JSONException {
        JSONObject root = new JSONObject();
        root.put("files_dir", filesDir);
        // A null username is written as an empty string, so this key is always present.
        root.put("username", username != null ? username : "");
        // api_key falls back to an empty string, but gateway_url and model are put as they are.
        // Since org.json removes a key whose value is null, a null gateway or model leaves that
        // key out.
        if (aiKeyResult != null) {
            root.put("api_key", aiKeyResult.sk != null ? aiKeyResult.sk : "");
            root.put("gateway_url", aiKeyResult.gateway_url);
            root.put("model", aiKeyResult.model);
        }
        if (a2aConfig != null) {
            JSONObject agents = new JSONObject();
            // Writes one object per agent, keyed by the map key. agents must be non-null whenever
            // a2aConfig is set, or this loop throws NullPointerException.
            for (Map.Entry<String, AgentService.A2AAgentInfo> e : a2aConfig.agents.entrySet()) {
                AgentService.A2AAgentInfo a = e.getValue();
                agents.put(e.getKey(), new JSONObject()
                        .put("url", a.url)
                        .put("auth_type", a.authType)
                        .put("binding", a.binding)
                        .put("description", a.description)
                        .put("forward_user_id_in_metadata", a.forwardUserIdInMetadata)
                        .put("forward_model_api_key", a.forwardModelApiKey)
                        .put("model_api_key_header", a.modelApiKeyHeader)
                        .put("forward_user_session", a.forwardUserSession)
                        .put("user_session_header", a.userSessionHeader));
            }
            // Timing, content type and wait mode sit next to the agents map in one a2a object.
            root.put("a2a", new JSONObject()
                    .put("timeout_secs", a2aConfig.timeoutSecs)
                    .put("poll_interval_secs", a2aConfig.pollIntervalSecs)
                    .put("content_type", a2aConfig.contentType)
                    .put("default_wait_mode", a2aConfig.defaultWaitMode)
                    .put("agents", agents));
        }
        if (memoryConfig != null) {
            root.put("memory", new JSONObject()
                    .put("backend", memoryConfig.backend)
                    .put("auto_save", memoryConfig.autoSave)
                    .put("hygiene_enabled", memoryConfig.hygieneEnabled)
                    .put("conversation_retention_days", memoryConfig.conversationRetentionDays)
                    .put("reme_url", memoryConfig.remeUrl)
                    .put("reme_workspace_id", memoryConfig.remeWorkspaceId));
        }
        if (skillsPlatformConfig != null) {
            root.put("skills_platform", new JSONObject()
                    .put("url", skillsPlatformConfig.url)
                    .put("api_key", skillsPlatformConfig.apiKey)
                    .put("auth_scheme", skillsPlatformConfig.authScheme)
                    .put("client_version", skillsPlatformConfig.clientVersion)
                    .put("on_demand_search", skillsPlatformConfig.onDemandSearch)
                    .put("auto_install", skillsPlatformConfig.autoInstall));
        }
        // Compact JSON, with no indentation.
        return root.toString();
    }

    /**
     * Only the Context is required. Every setter is optional and returns the builder for chaining,
     * and a part that is never set stays null.
     */
    public static class Builder {
        private final Context context;
        private CommandHandler commandHandler;
        private String username;
        private AgentService.AIKeyResult aiKeyResult;
        private AgentService.A2AConfig a2aConfig;
        private AgentService.MemoryConfig memoryConfig;
        private AgentService.SkillsPlatformConfig skillsPlatformConfig;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder commandHandler(CommandHandler handler) {
            this.commandHandler = handler;
            return this;
        }

        public Builder username(String username) {
            this.username = username;
            return this;
        }

        public Builder aiKeyResult(AgentService.AIKeyResult result) {
            this.aiKeyResult = result;
            return this;
        }

        public Builder a2aConfig(AgentService.A2AConfig config) {
            this.a2aConfig = config;
            return this;
        }

        public Builder memoryConfig(AgentService.MemoryConfig config) {
            this.memoryConfig = config;
            return this;
        }

        public Builder skillsPlatformConfig(AgentService.SkillsPlatformConfig config) {
            this.skillsPlatformConfig = config;
            return this;
        }

        /**
         * Each call builds a new config from the builder's current values, so the builder can be
         * reused.
         */
        public AgentConfig build() {
            return new AgentConfig(this);
        }
    }
}
