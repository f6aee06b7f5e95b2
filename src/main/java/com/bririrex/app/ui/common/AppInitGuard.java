/*
 * Checks that both the application and AppLib have finished initialising, and otherwise sends the
 * user back to the splash screen in a fresh task and finishes the calling activity. If that launch
 * throws, it starts RebootService instead. The true result tells the caller to stop its own setup.
 */
package com.bririrex.app.ui.common;

import android.app.Activity;
import android.content.Intent;

import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.service.RebootService;

public final class AppInitGuard {
    private static final String TAG = "AppInitGuard";

    private AppInitGuard() {
    }

    public static boolean isAppInited() {
        // Both flags must be set; either one alone counts as not initialised.
        return VApplication.getApplication().isInited && AppLib.getInstance().isInit();
    }

    public static boolean redirectToSplashIfNotInited(Activity activity) {
        if (isAppInited()) {
            return false;
        }
        VLog.w(TAG, "app not inited, redirect to splash from " + (activity == null ? "null" : activity.getClass().getSimpleName()));
        if (activity == null) {
            // Still returns true with a null activity so the caller aborts, even though no
            // redirect can be made.
            return true;
        }
        try {
            // NEW_TASK together with CLEAR_TASK empties the current task, so the splash screen
            // becomes its only activity.
            activity.startActivity(RebootService.buildSplashIntent(activity,
                    Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        } catch (Exception e) {
            VLog.e(TAG, "redirect to splash failed", e);
            RebootService.startRebootService(VApplication.getApplication());
        }
        // Runs whether or not the launch succeeded, so the half-set-up activity does not stay
        // open.
        if (!activity.isFinishing()) {
            activity.finish();
        }
        return true;
    }
}
