package com.bririrex.app.sdk.bz.agent.chat;

/**
 * 聊天事件类型枚举。
 *
 * <ul>
 *   <li>{@link #SESSION_START}      — 会话开始</li>
 *   <li>{@link #CHUNK}              — 文本增量片段</li>
 *   <li>{@link #TOOL_CALL}          — AI 工具调用开始</li>
 *   <li>{@link #TOOL_RESULT}        — AI 工具调用完成</li>
 *   <li>{@link #APPROVAL_REQUEST}   — 工具调用需要用户审批</li>
 *   <li>{@link #DONE}               — 本轮对话完成</li>
 *   <li>{@link #ERROR}              — 对话过程中发生错误</li>
 *   <li>{@link #UNKNOWN}            — 未识别的事件类型</li>
 * </ul>
 */
public enum ChatEventType {

    SESSION_START("session_start"),
    CHUNK("chunk"),
    TOOL_CALL("tool_call"),
    TOOL_RESULT("tool_result"),
    APPROVAL_REQUEST("approval_request"),
    DONE("done"),
    ERROR("error"),
    UNKNOWN("unknown");

    private final String type;

    ChatEventType(String t) {
        type = t;
    }

    /** 根据字符串匹配事件类型，未知值返回 {@link #UNKNOWN}。 */
    public static ChatEventType fromString(String s) {
        for (ChatEventType t : values()) {
            // Matching is case-sensitive, and equals is called on the constant, so a null argument
            // falls through to UNKNOWN instead of throwing.
            if (t.type.equals(s)) {
                return t;
            }
        }
        // Any unrecognised string maps here, as does the literal "unknown", so callers cannot tell
        // the two apart.
        return UNKNOWN;
    }

    public String getType() {
        return type;
    }
}
