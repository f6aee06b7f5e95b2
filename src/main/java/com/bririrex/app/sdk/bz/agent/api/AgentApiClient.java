/*
 * Wraps blocking HTTP calls to a gateway's REST endpoints, with every path appended to one base
 * URL that setBaseUrl must set first. Each public method opens its own HttpURLConnection through
 * doGet, doPost or doDelete, and the status check sends the request. The JSON readers pass through
 * doGetJson, which parses the body into an object; the list methods then pull a named array out of
 * it. Errors are logged and returned as false or null rather than thrown, and baseUrl is the only
 * state shared between calls.
 */
package com.bririrex.app.sdk.bz.agent.api;

import com.bririrex.app.sdk.utils.VLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * CalviLor Gateway REST API 客户端。
 *
 * <p>封装对 CalviLor Gateway 的 HTTP 请求（含 /health、/api/* 端点）。
 *
 * <p>失败不触发异常，统一返回 false / null。
 */
public class AgentApiClient {

    /**
     * Timeouts are in milliseconds: 5 s to connect and 30 s to read, applied to every connection
     * the helpers below build.
     */
    private static final String TAG = "AgentApiClient";
    private static final int CONNECT_TIMEOUT = 5000;
    private static final int READ_TIMEOUT = 30000;

    /**
     * Stays empty until setBaseUrl runs. With it empty, new URL receives a bare path such as
     * "/health" and throws, so the public methods return false or null.
     */
    private String baseUrl = "";

    /**
     * 设置 CalviLor Gateway 的 base URL，尾部斜杠会被去掉。
     * @param url 例如 "http://127.0.0.1:3000"
     */
    public void setBaseUrl(String url) {
        if (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        this.baseUrl = url;
        VLog.d(TAG, "Base URL set: " + baseUrl);
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    /** 检查客户端是否已初始化（baseUrl 非空） */
    public boolean isReady() {
        return !baseUrl.isEmpty();
    }

    /**
     * 健康检查：GET /health。
     * @return true 表示 CalviLor Gateway 就绪
     */
    public boolean healthCheck() {
        try {
            // doGet only configures the connection; getResponseCode is what sends the request and
            // waits for the status.
            HttpURLConnection conn = doGet("/health");
            int code = conn.getResponseCode();
            conn.disconnect();
            // Only 200 counts as healthy, so another 2xx such as 204 returns false.
            return code == HttpURLConnection.HTTP_OK;
        } catch (Exception e) {
            VLog.e(TAG, "Health check failed", e);
            return false;
        }
    }

    /**
     * 获取系统状态：GET /api/status
     * @return JSONObject 或失败时为 null
     */
    public JSONObject getStatus() {
        return doGetJson("/api/status");
    }

    /**
     * 获取成本追踪：GET /api/cost
     * @return JSONObject 或失败时为 null
     */
    public JSONObject getCost() {
        return doGetJson("/api/cost");
    }

    /**
     * 列出可用工具：GET /api/tools
     * @return JSONArray 或失败时为 null
     */
    public JSONArray listTools() {
        JSONObject resp = doGetJson("/api/tools");
        // optJSONArray yields null when the key is missing or is not an array. Callers therefore
        // get null both for a failed request and for an unexpected body.
        return resp != null ? resp.optJSONArray("tools") : null;
    }

    /**
     * 列出会话列表：GET /api/sessions。
     * @return JSONArray 或失败时为 null
     */
    public JSONArray listSessions() {
        JSONObject resp = doGetJson("/api/sessions");
        return resp != null ? resp.optJSONArray("sessions") : null;
    }

    /**
     * 列出当前正在执行 turn 的会话：GET /api/sessions/running。
     * @return JSONArray 或失败时为 null
     */
    public JSONArray listRunningSessions() {
        JSONObject resp = doGetJson("/api/sessions/running");
        return resp != null ? resp.optJSONArray("sessions") : null;
    }

    /** 删除指定会话：DELETE /api/sessions/{id} */
    public boolean deleteSession(String sessionId) {
        try {
            // The id is appended as-is, without URL encoding, so it must already be valid inside a
            // URL path.
            HttpURLConnection conn = doDelete("/api/sessions/" + sessionId);
            int code = conn.getResponseCode();
            conn.disconnect();
            // Both 200 and 204 count as success; any other code, or any exception, returns false.
            return code == HttpURLConnection.HTTP_OK || code == HttpURLConnection.HTTP_NO_CONTENT;
        } catch (Exception e) {
            VLog.e(TAG, "Delete session failed", e);
            return false;
        }
    }

    /** 中止指定会话的运行中 turn：POST /api/sessions/{id}/abort */
    public boolean abortSession(String sessionId) {
        try {
            // A null body means doPost writes nothing, so the POST goes out with a JSON
            // Content-Type and no payload.
            HttpURLConnection conn = doPost("/api/sessions/" + sessionId + "/abort", null);
            int code = conn.getResponseCode();
            conn.disconnect();
            return code == HttpURLConnection.HTTP_OK || code == HttpURLConnection.HTTP_NO_CONTENT;
        } catch (Exception e) {
            VLog.e(TAG, "Abort session failed", e);
            return false;
        }
    }

    /**
     * 获取指定会话的消息历史：GET /api/sessions/{id}/messages。
     * @param sessionId 要查询的会话 ID
     * @return JSONArray 或失败时为 null
     */
    public JSONArray getMessages(String sessionId) {
        JSONObject resp = doGetJson("/api/sessions/" + sessionId + "/messages");
        return resp != null ? resp.optJSONArray("messages") : null;
    }

    // ---- I/O ----

    private HttpURLConnection doDelete(String path) throws Exception {
        // Unlike doGet, no Accept header is set. The caller's getResponseCode is what sends the
        // request.
        URL url = new URL(baseUrl + path);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setRequestMethod("DELETE");
        conn.setConnectTimeout(CONNECT_TIMEOUT);
        conn.setReadTimeout(READ_TIMEOUT);
        return conn;
    }

    private HttpURLConnection doGet(String path) throws Exception {
        URL url = new URL(baseUrl + path);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setRequestMethod("GET");
        conn.setConnectTimeout(CONNECT_TIMEOUT);
        conn.setReadTimeout(READ_TIMEOUT);
        conn.setRequestProperty("Accept", "application/json");
        return conn;
    }

    /**
     * readResponse sends the GET and reads the body before the status is checked; for codes of 400
     * and above it reads the error stream. Only a 2xx body is parsed. A 2xx body that is not a
     * JSON object, including an empty one, makes the JSONObject constructor throw, which is logged
     * and yields null.
     */
    private JSONObject doGetJson(String path) {
        HttpURLConnection conn = null;
        try {
            conn = doGet(path);
            String response = readResponse(conn);
            conn.disconnect();
            if (conn.getResponseCode() >= 200 && conn.getResponseCode() < 300) {
                return new JSONObject(response);
            }
            VLog.w(TAG, "GET " + path + " returned " + conn.getResponseCode());
        } catch (Exception e) {
            VLog.e(TAG, "GET " + path + " failed", e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        // Reached for non-2xx statuses and for every caught exception.
        return null;
    }

    private HttpURLConnection doPost(String path, String body) throws Exception {
        URL url = new URL(baseUrl + path);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setRequestMethod("POST");
        conn.setConnectTimeout(CONNECT_TIMEOUT);
        conn.setReadTimeout(READ_TIMEOUT);
        conn.setRequestProperty("Content-Type", "application/json");
        // setDoOutput must be set before getOutputStream is called, and writing the body opens the
        // connection.
        if (body != null) {
            conn.setDoOutput(true);
            conn.getOutputStream().write(body.getBytes("UTF-8"));
        }
        return conn;
    }

    private String readResponse(HttpURLConnection conn) throws Exception {
        BufferedReader reader;
        // Codes of 400 and above are read from the error stream because getInputStream throws for
        // them.
        if (conn.getResponseCode() >= 400) {
            reader = new BufferedReader(new InputStreamReader(conn.getErrorStream()));
        } else {
            reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
        }
        StringBuilder sb = new StringBuilder();
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                // readLine drops line terminators, so a multi-line body is joined into one line.
                // JSON still parses: "{\n\"a\":1\n}" becomes "{\"a\":1}".
                sb.append(line);
            }
        } finally {
            reader.close();
        }
        return sb.toString();
    }
}
