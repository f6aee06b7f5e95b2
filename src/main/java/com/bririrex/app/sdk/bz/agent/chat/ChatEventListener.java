package com.bririrex.app.sdk.bz.agent.chat;

import org.json.JSONObject;

/**
 * CalviLor 聊天 WebSocket 事件回调。
 *
 * <p>实现此接口以接收 CalviLor Agent 的流式响应事件，
 * 包括文本块、工具调用、工具结果和完成通知。
 */
public interface ChatEventListener {
    /** WebSocket 连接成功并完成握手 */
    void onConnected(String sessionId);
    /** 服务端下发会话启动事件 */
    void onSessionStart(String sessionId, String serverSessionId, boolean resumed, int messageCount);
    /** AI 助手流式输出的文本块（delta 拼接），sessionId 标识会话 */
    void onChunk(String sessionId, String accumulatedText);
    /** 清空当前累积的文本块缓冲区 */
    void onChunkReset(String sessionId);
    /** AI 助手思考中（模型正在思考，非最终输出） */
    default void onThinking(String sessionId, String content) { /* ignore */ }
    /** AI 助手正在调用工具 */
    void onToolCall(String sessionId, String toolName, JSONObject args, String requestId);
    /** 工具执行完毕 */
    void onToolResult(String sessionId, String toolName, String output);
    /** 服务端下发未处理事件（type + raw，由上层决定如何展示/忽略） */
    void onUnknownEvent(String sessionId, String type, JSONObject raw);
    /** 服务端请求审批（Interactive Approval 流程） */
    void onApprovalRequest(String sessionId, String requestId, String tool, String argsSummary, int timeoutSecs);
    /** AI 助手回复完成 */
    void onDone(String sessionId, String fullResponse);
    /** 连接错误或协议错误 */
    void onError(String sessionId, String code, String message);
    /** WebSocket 连接关闭 */
    void onDisconnected(String sessionId, int code, String reason);
}
