package com.bririrex.app.sdk.bz.agent.storage.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

@Entity(
    tableName = "agent_chat_sessions",
    indices = {
        @Index(value = "session_id", unique = true)
    }
)
public class ChatSessionEntity {
    @PrimaryKey(autoGenerate = true)
    public long id;

    // Must be non-null, and inserting a second row with an existing session_id violates the unique
    // index.
    @ColumnInfo(name = "session_id")
    @NonNull
    public String sessionId;

    @ColumnInfo(name = "name")
    public String name;

    @ColumnInfo(name = "created_at")
    public long createdAt;

    @ColumnInfo(name = "last_activity")
    public long lastActivity;

    @ColumnInfo(name = "message_count")
    public int messageCount;

    @ColumnInfo(name = "is_running")
    public boolean isRunning;
}
