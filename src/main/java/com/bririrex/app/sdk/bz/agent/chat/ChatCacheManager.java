/*
 * Holds one chat's in-memory state: a message list, a session name, an input draft and a random
 * session id fixed at construction. Every multi-step list operation locks on the synchronized list
 * itself, which is the same lock the list's own methods use, so searches, index-based updates and
 * copies are not interleaved with other calls. Readers get a copy of the list rather than the list
 * itself. The name and draft are volatile single fields that change independently of the list.
 */
package com.bririrex.app.sdk.bz.agent.chat;

import com.bririrex.app.sdk.utils.VLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * 聊天内存缓存管理器。
 *
 * <p>保存单个聊天会话的消息列表、会话名和输入草稿。
 *
 * <p>线程安全：消息列表使用 synchronizedList，会话名和草稿使用 volatile 保证可见性。
 */
public class ChatCacheManager {

    private static final String TAG = "ChatCacheManager";

    /** 会话名称 */
    private volatile String sessionName;

    /** 输入框草稿文本 */
    private volatile String draft;

    /** 消息列表（synchronizedList 保证线程安全访问） */
    private final List<ChatMessage> messages = Collections.synchronizedList(new ArrayList<>());

    /** 会话唯一标识 */
    private final String sessionId;

    /**
     * 创建新缓存管理器。
     * sessionId 在构造时立即生成，确保 getSessionId() 全程返回有效值。
     */
    public ChatCacheManager() {
        // The id never changes afterwards; clearAll keeps it.
        this.sessionId = UUID.randomUUID().toString();
        VLog.i(TAG, "ChatCacheManager created: sessionId=" + sessionId);
    }

    // ========== 消息列表操作 ==========

    /** 添加一条消息到缓存末尾 */
    public void addMessage(ChatMessage msg) {
        synchronized (messages) {
            messages.add(msg);
        }
        // The total is read after the lock is released, so it may already include concurrent
        // additions.
        VLog.d(TAG, "addMessage: session=" + sessionId + " role=" + msg.getRole()
                + " msgId=" + msg.getMessageId() + " total=" + messages.size());
    }

    /**
     * 清除所有缓存数据（消息列表、会话名、草稿）。
     */
    public void clearAll() {
        int count;
        synchronized (messages) {
            // The count is taken under the same lock as the clear, so the logged number is exactly
            // what was removed.
            count = messages.size();
            messages.clear();
        }
        // Name and draft are reset after the lock is released, so this part of the clear is not
        // atomic with the list clear.
        sessionName = null;
        draft = null;
        VLog.i(TAG, "clearAll: cleared " + count + " messages, session=" + sessionId);
    }

    /** 当前输入框草稿 */
    public String getDraft() { return draft; }

    /** 当前缓存的消息数量 */
    public int getMessageCount() {
        synchronized (messages) {
            return messages.size();
        }
    }

    /**
     * 获取消息列表的快照副本。
     * 返回副本而非内部列表引用。
     */
    public List<ChatMessage> getMessages() {
        synchronized (messages) {
            int size = messages.size();
            // For an empty list this returns the immutable Collections.emptyList(), so adding to
            // the result throws. A non-empty result is a mutable copy that does not affect the
            // cache.
            if (size == 0) {
                VLog.d(TAG, "getMessages: session=" + sessionId + " → empty (no cache)");
                return Collections.emptyList();
            }
            VLog.i(TAG, "getMessages: session=" + sessionId + " → " + size + " messages from cache");
            return new ArrayList<>(messages);
        }
    }

    /** 会话唯一标识 */
    public String getSessionId() { return sessionId; }

    /** 当前会话名称 */
    public String getSessionName() { return sessionName; }

    /** 消息列表是否有缓存的消息 */
    public boolean hasCachedMessages() {
        synchronized (messages) {
            return !messages.isEmpty();
        }
    }

    /** 根据 messageId 删除一条消息，返回被删除的消息对象。 */
    public ChatMessage removeMessage(String messageId) {
        synchronized (messages) {
            // Only the first message with a matching id is removed, and the method returns null
            // when none matches. A null messageId throws.
            for (int i = 0; i < messages.size(); i++) {
                if (messageId.equals(messages.get(i).getMessageId())) {
                    ChatMessage removed = messages.remove(i);
                    VLog.d(TAG, "removeMessage: session=" + sessionId + " msgId=" + messageId
                            + " total=" + messages.size());
                    return removed;
                }
            }
        }
        return null;
    }

    /** 根据 messageId 替换消息内容。 */
    public void replaceMessage(String oldMessageId, ChatMessage newMessage) {
        synchronized (messages) {
            for (int i = 0; i < messages.size(); i++) {
                // The new message takes the old one's position. Only the first match is replaced,
                // and nothing happens when no id matches.
                if (oldMessageId.equals(messages.get(i).getMessageId())) {
                    messages.set(i, newMessage);
                    return;
                }
            }
        }
    }

    // ========== 短期状态 ==========

    public void setDraft(String draft) { this.draft = (draft == null || draft.isEmpty()) ? null : draft; }

    // ========== 会话元数据 ==========

    public void setSessionName(String name) { this.sessionName = name; VLog.d(TAG, "setSessionName: " + name); }
}
