package com.bririrex.app.sdk.bz.agent.storage;

import android.content.Context;

import com.bririrex.app.sdk.utils.VLog;

import java.io.File;

/**
 * Where the agent keeps its files: one folder under the app's private files (config cache,
 * workspace with the bundled skills).
 */
public class AgentPathManager {

    private static final String TAG = "AgentPathManager";
    private static final String AGENT_DIR = "agent";

    private final File filesDir;

    private AgentPathManager(Context context) {
        filesDir = new File(context.getApplicationContext().getFilesDir(), AGENT_DIR);
    }

    public static AgentPathManager from(Context context) {
        return new AgentPathManager(context);
    }

    /** The agent's folder, made when missing. */
    public File getFilesDir() {
        if (!filesDir.exists() && !filesDir.mkdirs()) {
            VLog.w(TAG, "Failed to create agent dir: " + filesDir.getAbsolutePath());
        }
        return filesDir;
    }
}
