/*
 * Wraps a native library, loaded once when the class initializes, and exposes guarded startup,
 * command-handler registration, proxy setting and shutdown. Each instance keeps a flag that
 * records whether native startup succeeded. The native methods are static, so native state is
 * shared by every instance even though the flag is per instance. Calling shutdown clears the flag
 * so that init can run again.
 */
package com.calvilor.android;

import android.util.Log;

public class CalviLorRuntime {
    private static final String TAG = "CalviLorRuntime";

    static {
        System.loadLibrary("calvilor_android");
    }

    /**
     * Set true only when nativeInit returns a positive value.
     */
    private volatile boolean initialized = false;

    public synchronized int init(String dataDir, String configDir, String model) {
        return init(dataDir, configDir, model, "");
    }

    public synchronized int init(String dataDir, String configDir, String model, String apiKey) {
        if (initialized) {
            // A repeat call returns 0 rather than the earlier positive result, and it skips native
            // code.
            return 0;
        }
        String keyToSend = apiKey != null ? apiKey : "";
        try {
            int result = nativeInit(dataDir, configDir, model, keyToSend);
            // A zero or negative result leaves the flag false, so the next call retries native
            // startup.
            initialized = result > 0;
            return result;
        } catch (RuntimeException e) {
            String msg = e.getMessage();
            if (msg != null && msg.contains("already initialised")) {
                // Tear down whatever runtime remains and retry once.
                Log.w(TAG, "nativeInit reported runtime already initialised, " +
                        "forcing nativeShutdown and retrying");
                try {
                    nativeShutdown();
                } catch (Throwable shutdownError) {
                    Log.w(TAG, "nativeShutdown during retry failed (ignored)", shutdownError);
                }
                // If this retry throws, the exception reaches the caller without being caught.
                int result = nativeInit(dataDir, configDir, model, keyToSend);
                initialized = result > 0;
                return result;
            }
            // Other runtime exceptions pass through unchanged, and checked errors are never caught
            // here.
            throw e;
        }
    }

    public synchronized void setCommandHandler(NativeCommandHandler handler) {
        nativeSetCommandHandler(handler);
    }

    /**
     * Passes the proxy setting to the native runtime; {@code null} is sent as an empty string.
     */
    public static void setNetworkProxy(String proxyStr) {
        // This method is static and unsynchronized, so it needs no instance or prior init.
        nativeSetNetworkProxy(proxyStr != null ? proxyStr : "");
    }

    public synchronized void shutdown() {
        try {
            nativeShutdown();
        } catch (Throwable e) {
            Log.w(TAG, "nativeShutdown threw (ignored): " + e.getMessage());
        } finally {
            // Always reset the init flag so a new init call can retry.
            initialized = false;
        }
    }

    private static native int nativeInit(String dataDir, String configDir, String model, String apiKey);
    private static native void nativeSetCommandHandler(NativeCommandHandler handler);
    private static native void nativeSetNetworkProxy(String proxyStr);
    private static native void nativeShutdown();
}
