/*
 * Room database holding chat sessions and their messages, reached through one process-wide
 * instance from getInstance and one DAO per entity.
 */
package com.bririrex.app.sdk.bz.agent.storage;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.bririrex.app.sdk.bz.agent.storage.dao.ChatMessageDao;
import com.bririrex.app.sdk.bz.agent.storage.dao.ChatSessionDao;
import com.bririrex.app.sdk.bz.agent.storage.entity.ChatMessageEntity;
import com.bririrex.app.sdk.bz.agent.storage.entity.ChatSessionEntity;

/**
 * Agent Chat database — session list + message persistence.
 */
@Database(
    entities = {
        ChatSessionEntity.class,
        ChatMessageEntity.class
    },
    version = 2,
    exportSchema = true
)
public abstract class AgentDatabase extends RoomDatabase {

    private static final String DB_NAME = "agent_chat.db";
    // Declared volatile so that, under the double-checked locking in getInstance, a thread reading
    // outside the lock sees a fully built instance.
    private static volatile AgentDatabase INSTANCE;

    public abstract ChatSessionDao chatSessionDao();
    public abstract ChatMessageDao chatMessageDao();

    public static AgentDatabase getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (AgentDatabase.class) {
                if (INSTANCE == null) {
                    // Built from the application context so the singleton does not hold an
                    // Activity. Destructive fallback means a schema version change with no
                    // migration recreates the tables and drops stored chats.
                    INSTANCE = Room.databaseBuilder(
                        context.getApplicationContext(),
                        AgentDatabase.class,
                        DB_NAME
                    )
                        .fallbackToDestructiveMigration()
                        .build();
                }
            }
        }
        return INSTANCE;
    }
}
