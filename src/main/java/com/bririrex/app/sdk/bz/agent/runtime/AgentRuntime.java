package com.bririrex.app.sdk.bz.agent.runtime;

import com.bririrex.app.sdk.utils.VLog;

/**
 * The on-phone agent runtime (native library libzeroclaw_android): started with an AgentConfig,
 * it serves the chat and REST API on a loopback port and calls the CommandHandler for
 * mobile_command. Without the library start() throws, which AgentService reports as a runtime
 * error.
 */
public class AgentRuntime {

    private static final String TAG = "AgentRuntime";
    private static final String LIB_NAME = "zeroclaw_android";

    private static Throwable loadError;

    static {
        try {
            System.loadLibrary(LIB_NAME);
        } catch (Throwable e) {
            loadError = e;
            VLog.e(TAG, "lib" + LIB_NAME + ".so not loaded: " + e);
        }
    }

    private volatile int port;

    /** Starts the runtime; returns the port it listens on (0 or less: not started). */
    public synchronized int start(AgentConfig config) throws Exception {
        if (loadError != null) {
            throw new IllegalStateException("agent runtime library missing", loadError);
        }
        if (port > 0) {
            return port;
        }
        port = nativeStart(config.toJson(), config.commandHandler);
        VLog.i(TAG, "start: port=" + port);
        return port;
    }

    public boolean isRunning() {
        return port > 0;
    }

    public int getPort() {
        return port;
    }

    public synchronized void shutdown() {
        if (port <= 0) {
            return;
        }
        try {
            nativeStop();
        } catch (Throwable e) {
            VLog.e(TAG, "shutdown failed", e);
        }
        port = 0;
    }

    private static native int nativeStart(String configJson, AgentConfig.CommandHandler handler);

    private static native void nativeStop();
}
