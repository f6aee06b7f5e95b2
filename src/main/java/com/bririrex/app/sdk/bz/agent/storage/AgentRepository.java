package com.bririrex.app.sdk.bz.agent.storage;

import android.content.Context;

import com.bririrex.app.sdk.utils.VLog;

import java.io.File;

/**
 * The agent's long-term file store (its folder and the workspace the skills go to); kept across
 * logouts.
 */
public class AgentRepository {

    private static final String TAG = "AgentRepository";

    public AgentRepository(Context context) {
        File workspaceDir = new File(AgentPathManager.from(context).getFilesDir(), "workspace");
        if (!workspaceDir.exists() && !workspaceDir.mkdirs()) {
            VLog.w(TAG, "Failed to create workspace: " + workspaceDir.getAbsolutePath());
        }
    }
}
