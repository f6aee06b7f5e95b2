package com.bririrex.app.sdk.sharedata;

import com.bririrex.app.sdk.contast.Mode360;
import com.bririrex.app.sdk.utils.AsyncUtils;
import com.bririrex.app.sdk.utils.LiveEventBusUtils;

/**
 * 全局 360 模式的持久化存储
 */
public final class Mode360StateStore {
    private static final String KEY_GLOBAL_360_MODE = "key_global_360_mode";

    private static volatile boolean initialized = false;
    private static volatile Mode360 currentMode = Mode360.FISHEYE_VIEW;

    private Mode360StateStore() {
    }

    /**
     * Loads the stored mode on first access, so callers never see the FISHEYE_VIEW default when a
     * different mode was saved earlier.
     */
    public static Mode360 getMode() {
        init();
        return currentMode;
    }

    public static synchronized void init() {
        if (initialized) {
            return;
        }
        // VParams.getParamInt appends the int suffix itself, so the key here has no suffix. The
        // mode is read from "key_global_360_mode_tagint", with FISHEYE_VIEW's value as the default
        // when nothing is stored.
        currentMode = Mode360.fromValue(VParams.getParamInt(KEY_GLOBAL_360_MODE, Mode360.FISHEYE_VIEW.getValue()));
        initialized = true;
    }

    private static void persistModeAsync() {
        // The task stores the mode current when it runs, under the class lock, so of two quick
        // changes on pool threads the last one is what stays stored.
        AsyncUtils.runOnBg("persist_360_mode", () -> {
            synchronized (Mode360StateStore.class) {
                VParams.putParamInt(KEY_GLOBAL_360_MODE, currentMode.getValue());
            }
        });
    }

    public static void setMode(Mode360 mode) {
        if (mode == null) {
            return;
        }
        init();
        // Setting the same mode again neither writes to storage nor posts the change event.
        if (currentMode == mode) {
            return;
        }
        // The in-memory value changes at once, while the write to storage runs later on a
        // background task. getMode reflects the new mode before it is persisted.
        currentMode = mode;
        persistModeAsync();
        // Listeners are notified after currentMode is updated, so a getMode call from a listener
        // returns the new mode.
        LiveEventBusUtils.post("mode_360_changed");
    }
}
