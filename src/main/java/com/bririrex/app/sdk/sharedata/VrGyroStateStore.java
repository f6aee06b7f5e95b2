/*
 * Caches the VR gyro switch in memory, loading it from VParams on first use and writing changes
 * out on a background thread.
 */
package com.bririrex.app.sdk.sharedata;

/**
 * 全局 VR 陀螺仪开关的持久化存储
 */
public final class VrGyroStateStore {
    private static final String KEY_VR_GYRO_ENABLED = "key_vr_gyro_enabled";

    private static volatile boolean initialized = false;
    private static volatile boolean enabled = false;

    private VrGyroStateStore() {
    }

    public static void init() {
        if (initialized) {
            return;
        }
        enabled = VParams.getParamBoolean(KEY_VR_GYRO_ENABLED, false);
        initialized = true;
    }

    public static boolean isEnabled() {
        init();
        return enabled;
    }

    public static void setEnabled(boolean isEnabled) {
        init();
        if (enabled == isEnabled) {
            return;
        }
        enabled = isEnabled;
        // The memory value changes at once; each change starts its own thread, and writes from
        // several threads are serialized on the class lock.
        new Thread(() -> {
            synchronized (VrGyroStateStore.class) {
                VParams.putParamBoolean(KEY_VR_GYRO_ENABLED, enabled);
            }
        }, "persist_vr_gyro").start();
    }
}
