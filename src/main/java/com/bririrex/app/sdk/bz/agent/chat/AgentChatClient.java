package com.bririrex.app.sdk.bz.agent.chat;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.utils.VLog;

import java.net.URLEncoder;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.json.JSONObject;

/**
 * CalviLor WebSocket 聊天客户端 —— 多实例、多 session 架构。
 *
 * <p>每个 AgentChatClient 实例持有独立的 OkHttpClient，
 * 通过 ConcurrentHashMap 管理多个并发 WebSocket 会话。
 * 支持同时打开多个聊天窗口互不干扰。
 */
public class AgentChatClient {

    private static final String TAG = "AgentChatClient";
    /**
     * Every connect sends this same value as the agent query parameter.
     */
    private static final String DEFAULT_AGENT_ALIAS = "default";
    /** Cookie 中用户会话标识前缀（"JSESSIONID=xxx"） */
    private static final String JSESSIONID_PREFIX = "JSESSIONID=";

    /**
     * 从 AppLib 当前用户的 cookie 中解析出后端用户会话标识。
     * 格式: "JSESSIONID=xxx"，取到下一个 ';' 为止。
     *
     * @return userSession 值，解析失败/为空时返回空字符串
     */
    private static String resolveUserSession() {
        // Takes the text after the first "JSESSIONID=" up to the next ';', then trims it. For the
        // cookie "a=1; JSESSIONID=abc123 ; b=2", the tail is "abc123 ; b=2", the cut gives "abc123
        // " and trim gives "abc123". Any exception while reaching the cookie also yields "".
        try {
            String cookie = AppLib.getInstance().userMgr.cookie;
            if (cookie == null) return "";
            int idx = cookie.indexOf(JSESSIONID_PREFIX);
            if (idx < 0) return "";
            String tail = cookie.substring(idx + JSESSIONID_PREFIX.length());
            int end = tail.indexOf(';');
            String sid = end >= 0 ? tail.substring(0, end) : tail;
            return sid.trim();
        } catch (Exception e) {
            VLog.w(TAG, "resolveUserSession failed", e);
            return "";
        }
    }

    private final int port;
    private final String userId;
    private final String sessionId;
    /**
     * A single client shared by every session of this instance; destroy shuts it down.
     */
    private final OkHttpClient httpClient;

    // -- 多会话管理 --
    /** sessionId → WebSocket: 活跃连接 */
    private final ConcurrentHashMap<String, WebSocket> activeSessions = new ConcurrentHashMap<>();
    /** sessionId → 事件监听器 */
    private final ConcurrentHashMap<String, ChatEventListener> listeners = new ConcurrentHashMap<>();
    /** sessionId → ChunkBuffer: 每个会话独立的 chunk 累积缓冲区 */
    private final ConcurrentHashMap<String, StringBuilder> chunkBuffers = new ConcurrentHashMap<>();

    public AgentChatClient(int port, String userId, String sessionId) {
        this.port = port;
        this.userId = userId;
        this.sessionId = sessionId;
        // A read timeout of 0 disables the timeout, so a socket can sit idle while the agent
        // works. The 30-second ping lets OkHttp detect a dead peer and report it through
        // onFailure.
        this.httpClient = new OkHttpClient.Builder()
                .readTimeout(0, TimeUnit.MINUTES)
                .pingInterval(30, TimeUnit.SECONDS)
                .build();
    }

    /**
     * 连接指定会话的 WebSocket。
     */
    public String connect(String sessionId, ChatEventListener listener) {
        // A null id is replaced by a random UUID. The id actually used is returned so the caller
        // can address the session later, and it is returned even when connecting fails.
        if (sessionId == null) sessionId = UUID.randomUUID().toString();
        try {
            // Query values are URL-encoded. A null userId makes encode throw, which lands in the
            // catch and is reported as CONNECT_FAILED.
            String url = "ws://127.0.0.1:" + port + "/ws/chat"
                    + "?agent=" + DEFAULT_AGENT_ALIAS
                    + "&userId=" + URLEncoder.encode(userId, "UTF-8")
                    + "&sessionId=" + URLEncoder.encode(sessionId, "UTF-8");

            // Logged before userSession is appended, so this line never contains the session
            // value; the later log also masks it as "***".
            VLog.d(TAG, "Chat WS connecting: " + url);

            // 解析并附加 userSession
            String userSession = resolveUserSession();
            // The parameter is left out entirely when no JSESSIONID is found in the cookie.
            if (!userSession.isEmpty()) {
                url += "&userSession=" + URLEncoder.encode(userSession, "UTF-8");
            }

            // Offers the "calvilor.v1" subprotocol in the handshake header.
            Request request = new Request.Builder()
                    .url(url)
                    .header("Sec-WebSocket-Protocol", "calvilor.v1")
                    .build();

            // newWebSocket returns at once and performs the handshake asynchronously. Open,
            // message, close and failure events then arrive on OkHttp's threads through the
            // per-session listener.
            WebSocket ws = httpClient.newWebSocket(request, new ChatWebSocketListener(sessionId));
            // Connecting an id that is already active replaces the map entries and closes the
            // earlier socket; its callbacks no longer touch the new entries.
            listeners.put(sessionId, listener);
            WebSocket previous = activeSessions.put(sessionId, ws);
            if (previous != null) {
                // 1000 is the normal-closure status code.
                previous.close(1000, "Client reconnect");
            }

            VLog.d(TAG, "Chat WS request enqueued: session=" + sessionId + ",  userSession:"
                    + (userSession.isEmpty() ? "" : "***"));
        } catch (Exception e) {
            VLog.e(TAG, "Failed to connect session: " + sessionId, e);
            if (listener != null) {
                listener.onError(sessionId, "CONNECT_FAILED", e.getMessage());
            }
        }
        // On failure the listener, when present, has already received CONNECT_FAILED.
        return sessionId;
    }

    /**
     * 向指定会话发送用户消息。
     */
    public void sendMessage(String sessionId, String content) {
        // Defaults isUserInput to true.
        sendMessage(sessionId, content, true);
    }

    /**
     * 向指定会话发送消息。
     * @param isUserInput 是否为用户输入
     */
    public void sendMessage(String sessionId, String content, boolean isUserInput) {
        // With no registered socket the message is dropped after a log line, and the listener is
        // not told.
        WebSocket ws = activeSessions.get(sessionId);
        if (ws == null) {
            VLog.w(TAG, "sendMessage: no active session " + sessionId);
            return;
        }
        // Clears the accumulated chunks so the reply to this message starts from empty text
        // instead of extending the previous reply.
        chunkBuffers.remove(sessionId);
        try {
            JSONObject msg = new JSONObject();
            msg.put("type", "message");
            // The flag is sent as the string "true" or "false", not as a JSON boolean.
            msg.put("isUserInput", isUserInput ? "true" : "false");
            msg.put("content", content);
            String msgStr = msg.toString();
            boolean sent = ws.send(msgStr);
            // send returns false when the socket is closing or its queue is full; that case is
            // reported to the listener as SEND_FAILED.
            VLog.d(TAG, "sendMessage: session=" + sessionId + " sent=" + sent + " contentLen=" + content.length());
            if (!sent) {
                ChatEventListener sl = listeners.get(sessionId);
                if (sl != null) sl.onError(sessionId, "SEND_FAILED", "Message could not be sent");
            }
        } catch (Exception e) {
            VLog.e(TAG, "sendMessage error: session=" + sessionId, e);
            ChatEventListener l = listeners.get(sessionId);
            if (l != null) l.onError(sessionId, "SEND_FAILED", e.getMessage());
        }
    }

    /**
     * 回复 CalviLor 发来的 Interactive Approval 请求。
     * JSON: {"type":"approval_response","request_id":"...","decision":"..."}
     */
    public void sendApprovalResponse(String sessionId, String requestId, String decision) {
        // Unlike sendMessage, neither a missing socket nor a failed send is reported to the
        // listener; both are only logged.
        WebSocket ws = activeSessions.get(sessionId);
        if (ws == null) {
            VLog.w(TAG, "sendApprovalResponse: no active session " + sessionId);
            return;
        }
        try {
            JSONObject resp = new JSONObject();
            resp.put("type", "approval_response");
            resp.put("request_id", requestId);
            resp.put("decision", decision);
            String respStr = resp.toString();
            // The result of send is only logged, so a rejected approval is not retried or
            // reported.
            boolean sent = ws.send(respStr);
            VLog.d(TAG, "sendApprovalResponse: session=" + sessionId
                    + " requestId=" + requestId + " decision=" + decision
                    + " sent=" + sent);
        } catch (Exception e) {
            VLog.e(TAG, "sendApprovalResponse error: session=" + sessionId, e);
        }
    }

    /**
     * 清除指定会话的分块缓冲区
     */
    public void clearChunkBuffer(String sessionId) {
        VLog.d(TAG, "clearChunkBuffer: session=" + sessionId);
        // The next "chunk" event lazily creates a fresh buffer, so streaming resumes from empty
        // text.
        chunkBuffers.remove(sessionId);
    }

    // -- 生命周期 --

    /**
     * 断开指定会话的 WebSocket 连接。
     */
    public void disconnect(String sessionId) {
        VLog.d(TAG, "disconnect: session=" + sessionId);
        // The socket is removed before it is closed, so the later onClosed finds no matching entry
        // and does not call onDisconnected for a disconnect the client started.
        WebSocket ws = activeSessions.remove(sessionId);
        if (ws != null) {
            ws.close(1000, "Client disconnect");
        }
        listeners.remove(sessionId);
        chunkBuffers.remove(sessionId);
    }

    /**
     * 断开所有 WebSocket 连接。
     */
    public void disconnectAll() {
        VLog.d(TAG, "disconnectAll: closing " + activeSessions.size() + " sessions");
        // Every entry is closed and then the maps are cleared; as in disconnect, the resulting
        // onClosed callbacks find nothing to remove and notify no listener.
        for (WebSocket ws : activeSessions.values()) {
            ws.close(1000, "Shutdown");
        }
        activeSessions.clear();
        listeners.clear();
        chunkBuffers.clear();
    }

    /**
     * 释放所有资源。
     */
    public void destroy() {
        disconnectAll();
        // Shutting down the executor stops OkHttp from running further asynchronous work, so the
        // instance cannot open new connections after this.
        httpClient.dispatcher().executorService().shutdown();
        httpClient.connectionPool().evictAll();
    }

    /**
     * 检查指定会话是否有活跃 WebSocket。
     */
    public boolean hasActiveSession(String sessionId) {
        // True from the moment connect registers the socket, before the handshake completes, until
        // a disconnect, close or failure removes it.
        return activeSessions.containsKey(sessionId);
    }

    /** 更新指定会话的事件监听器。 */
    public void setListener(String sessionId, ChatEventListener listener) {
        // The listener must be non-null, since ConcurrentHashMap rejects null values. Because
        // callbacks look the listener up on each event, the swap applies to the very next event.
        listeners.put(sessionId, listener);
        VLog.d(TAG, "setListener: session=" + sessionId + " listener=" + listener.getClass().getSimpleName());
    }

    // ========== WebSocket Listener ==========
    private class ChatWebSocketListener extends WebSocketListener {
        /**
         * Each socket gets its own instance bound to one id, and every callback reads the shared
         * maps by that id.
         */
        private final String sessionId;
        ChatWebSocketListener(String sessionId) { this.sessionId = sessionId; }

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            VLog.i(TAG, "Chat WS opened: session=" + sessionId + " code=" + response.code());

            // A listener set after connect, or replaced through setListener, is found here because
            // the lookup happens at event time.
            ChatEventListener l = listeners.get(sessionId);
            if (l != null) l.onConnected(sessionId);
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            try {
                JSONObject json = new JSONObject(text);
                // getString throws when "type" is missing, which the catch reports as PARSE_ERROR.
                String type = json.getString("type");
                VLog.i("StreamTrace", "[SDK] <<<< RECV: type=" + type + " rawLen=" + text.length()
                        + " raw=" + text.substring(0, Math.min(text.length(), 300)));

                ChatEventListener l = listeners.get(sessionId);
                // With no listener the frame is dropped after logging, and chunks are not
                // accumulated either.
                if (l == null) return;

                switch (type) {
                    case "session_start": {
                        // session_id is required here; resumed defaults to false and message_count
                        // to 0.
                        String serverSessionId = json.getString("session_id");
                        boolean resumed = json.optBoolean("resumed", false);
                        int messageCount = json.optInt("message_count", 0);
                        VLog.i(TAG, "session_start: session=" + sessionId
                                + " serverSid=" + serverSessionId + " resumed=" + resumed
                                + " msgCount=" + messageCount);
                        l.onSessionStart(sessionId, serverSessionId, resumed, messageCount);
                        break;
                    }
                    case "chunk": {
                        String content = json.getString("content");
                        // The buffer is created lazily per session. For chunks "Hel" then "lo",
                        // onChunk receives "Hel" and then "Hello".
                        StringBuilder buf = chunkBuffers.computeIfAbsent(sessionId, k -> new StringBuilder());
                        buf.append(content);
                        VLog.i("StreamTrace", "[SDK] chunk: deltaLen=" + content.length()
                                + " delta=\"" + content.substring(0, Math.min(content.length(), 80)) + "\""
                                + " bufferLen=" + buf.length()
                                + " bufferPreview=\"" + buf.substring(0, Math.min(buf.length(), 120)) + "\"");
                        // Passes the whole accumulated text, not just the delta that arrived.
                        l.onChunk(sessionId, buf.toString());
                        break;
                    }
                    case "chunk_reset": {
                        StringBuilder resetBuf = chunkBuffers.get(sessionId);
                        VLog.i("StreamTrace", "[SDK] chunk_reset: oldBufferLen=" + (resetBuf != null ? resetBuf.length() : 0)
                                + " oldBufferPreview=\"" + (resetBuf != null ? resetBuf.substring(0, Math.min(resetBuf.length(), 120)) : "null") + "\"");
                        // Drops the buffer so the next chunk starts from empty text.
                        chunkBuffers.remove(sessionId);
                        l.onChunkReset(sessionId);
                        break;
                    }
                    case "thinking": {
                        String content = json.optString("content", "");
                        VLog.i("StreamTrace", "[SDK] thinking: len=" + content.length()
                                + " preview=\"" + content.substring(0, Math.min(content.length(), 80)) + "\"");
                        l.onThinking(sessionId, content);
                        break;
                    }
                    case "tool_call": {
                        // The name falls back to the "tool" field and then to "unknown" when
                        // "name" is absent.
                        String name = json.optString("name", json.optString("tool", "unknown"));
                        JSONObject args = json.optJSONObject("args");
                        // Defaults to an empty string when the frame carries no request_id.
                        String reqId = json.optString("request_id", "");
                        VLog.i(TAG, "tool_call: session=" + sessionId + " tool=" + name
                                + " requestId=" + reqId + " args=" + (args != null ? args.toString().substring(0, Math.min(args.toString().length(), 100)) : "null"));
                        VLog.i("StreamTrace", "[SDK] tool_call: tool=" + name + " requestId=" + reqId);
                        l.onToolCall(sessionId, name, args, reqId);
                        break;
                    }
                    case "tool_result": {
                        // Unlike tool_call, "name" is required here; a tool_result without it
                        // becomes PARSE_ERROR.
                        String name = json.getString("name");
                        String output = json.optString("output", "");
                        VLog.d(TAG, "tool_result: session=" + sessionId + " tool=" + name
                                + " outputLen=" + output.length());
                        VLog.i("StreamTrace", "[SDK] tool_result: tool=" + name + " outputLen=" + output.length()
                                + " outputPreview=\"" + output.substring(0, Math.min(output.length(), 120)) + "\"");
                        l.onToolResult(sessionId, name, output);
                        break;
                    }
                    case "approval_request": {
                        // request_id and tool are required, and the timeout defaults to 120
                        // seconds. The caller replies with this request_id through
                        // sendApprovalResponse.
                        String requestId = json.getString("request_id");
                        String tool = json.getString("tool");
                        String argsSummary = json.optString("arguments_summary", "");
                        int timeoutSecs = json.optInt("timeout_secs", 120);
                        VLog.i(TAG, "approval_request: session=" + sessionId + " tool=" + tool
                                + " requestId=" + requestId
                                + " timeout=" + timeoutSecs + "s");
                        l.onApprovalRequest(sessionId, requestId, tool, argsSummary, timeoutSecs);
                        break;
                    }
                    case "done": {
                        // The final text comes from the server's full_response field, not from the
                        // local chunk buffer.
                        String fullResponse = json.optString("full_response", "");
                        VLog.i(TAG, "done: session=" + sessionId + " responseLen=" + fullResponse.length());
                        VLog.i("StreamTrace", "[SDK] done: responseLen=" + fullResponse.length()
                                + " responsePreview=\"" + fullResponse.substring(0, Math.min(fullResponse.length(), 150)) + "\"");
                        l.onDone(sessionId, fullResponse);
                        // Cleared after onDone so the next turn's chunks start from empty text.
                        chunkBuffers.remove(sessionId);
                        break;
                    }
                    case "error": {
                        String code = json.optString("code", "UNKNOWN");
                        String message = json.optString("message", "Unknown error");
                        VLog.e(TAG, "error event: session=" + sessionId + " code=" + code + " msg=" + message);
                        l.onError(sessionId, code, message);
                        break;
                    }
                    // agent_start and agent_end are only logged and never reach the listener.
                    case "agent_start": {
                        VLog.d(TAG, "agent_start: session=" + sessionId
                                + " model_provider=" + json.optString("model_provider", "?")
                                + " model=" + json.optString("model", "?"));
                        break;
                    }
                    case "agent_end": {
                        VLog.d(TAG, "agent_end: session=" + sessionId
                                + " model_provider=" + json.optString("model_provider", "?")
                                + " model=" + json.optString("model", "?"));
                        break;
                    }
                    // Types without their own case are passed to the listener together with the
                    // parsed frame.
                    default:
                        VLog.w(TAG, "unknown event: session=" + sessionId + " type=" + type);
                        VLog.i("StreamTrace", "[SDK] UNKNOWN_EVENT: type=" + type
                                + " raw=" + text.substring(0, Math.min(text.length(), 200)));
                        l.onUnknownEvent(sessionId, type, json);
                        break;
                }
            } catch (Exception e) {
                VLog.e(TAG, "Error parsing WS message: session=" + sessionId, e);
                ChatEventListener l = listeners.get(sessionId);
                if (l != null) l.onError(sessionId, "PARSE_ERROR", e.getMessage());
            }
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            StringBuilder sb = new StringBuilder();
            // t is guarded against null before its class and message are read.
            sb.append("t=").append(t != null ? t.getClass().getSimpleName() + ": " + t.getMessage() : "null");
            if (response != null) sb.append(" resp_code=").append(response.code());
            VLog.e(TAG, "Chat WS failure: session=" + sessionId + " " + sb);
            // The two-argument remove succeeds only while this socket is still the one registered
            // for the id. A socket already replaced by a reconnect, or already removed by
            // disconnect, therefore notifies nobody.
            if (activeSessions.remove(sessionId, webSocket)) {
                ChatEventListener l = listeners.remove(sessionId);
                if (l != null) l.onError(sessionId, "WS_FAILURE", t != null ? t.getMessage() : "Unknown failure");
            }
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            VLog.d(TAG, "WS closed for session: " + sessionId + " code=" + code);
            // Same guard as onFailure. A normal close reaches the listener as onDisconnected, and
            // the listener mapping is removed with it.
            if (activeSessions.remove(sessionId, webSocket)) {
                ChatEventListener l = listeners.remove(sessionId);
                if (l != null) l.onDisconnected(sessionId, code, reason);
            }
        }
    }
}
