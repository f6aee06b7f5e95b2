/*
 * A mutable in-memory record of one chat message. sessionId, role and content are fixed at
 * construction, while the message id, tool details, card JSON and streaming flag are filled in
 * afterwards through setters.
 */
package com.bririrex.app.sdk.bz.agent.chat;

/**
 * One chat message kept in memory by ChatCacheManager (user, assistant or tool), with the card
 * JSON a tool result carries.
 */
public class ChatMessage {

    private String sessionId;
    private String role;
    private String content;
    private String messageId;
    private String toolName;
    private String toolArgs;
    private String pickerJson;
    private boolean streaming;
    private long timestamp;

    public ChatMessage(String sessionId, String role, String content) {
        this.sessionId = sessionId;
        this.role = role;
        this.content = content;
        // Stamped with the wall-clock time at creation; setTimestamp can replace it, for example
        // with a stored time.
        this.timestamp = System.currentTimeMillis();
    }

    public String getSessionId() { return sessionId; }

    public String getRole() { return role; }

    public String getContent() { return content; }

    public String getMessageId() { return messageId; }

    public void setMessageId(String messageId) { this.messageId = messageId; }

    public String getToolName() { return toolName; }

    public void setToolName(String toolName) { this.toolName = toolName; }

    public String getToolArgs() { return toolArgs; }

    public void setToolArgs(String toolArgs) { this.toolArgs = toolArgs; }

    public String getPickerJson() { return pickerJson; }

    public void setPickerJson(String pickerJson) { this.pickerJson = pickerJson; }

    public boolean isStreaming() { return streaming; }

    /**
     * content has no setter, so this flag is the only streaming state the object can change.
     */
    public void setStreaming(boolean streaming) { this.streaming = streaming; }

    public long getTimestamp() { return timestamp; }

    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }
}
