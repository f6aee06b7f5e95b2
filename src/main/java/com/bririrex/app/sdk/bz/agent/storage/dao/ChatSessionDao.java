package com.bririrex.app.sdk.bz.agent.storage.dao;

import androidx.room.Dao;

/**
 * Room access to the agent chat sessions table (AgentDatabase).
 */
@Dao
public interface ChatSessionDao {
}
