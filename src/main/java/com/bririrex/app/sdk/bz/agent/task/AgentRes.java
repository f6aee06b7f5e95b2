/*
 * Static wrappers that take the app context from AppLib and resolve or format string resources
 * with it, so callers never handle a missing context themselves.
 */
package com.bririrex.app.sdk.bz.agent.task;

import android.content.Context;

import com.bririrex.app.sdk.AppLib;

/**
 * Agent 使用的文案统一走资源 + 当前语言；无可用 Context 时返回空串。
 */
final class AgentRes {

    private AgentRes() {}

    /**
     * Returns null when AppLib or its appContext is null, or when getInstance throws an Exception.
     */
    static Context getContext() {
        try {
            AppLib lib = AppLib.getInstance();
            if (lib != null && lib.appContext != null) {
                return lib.appContext;
            }
        } catch (Exception ignore) {
        }
        return null;
    }

    static String getString(int resId) {
        Context c = getContext();
        return c != null ? c.getString(resId) : "";
    }

    static String getFormattedString(int resId, Object... formatArgs) {
        Context c = getContext();
        return c != null ? c.getString(resId, formatArgs) : "";
    }
}
