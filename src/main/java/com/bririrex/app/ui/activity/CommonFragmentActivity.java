package com.bririrex.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bririrex.app.sdk.utils.VLog;

/**
 * Opens the page that a launch type names, with the caller's arguments (devUuid, bssid) as its extras.
 * Launch type 1: the camera's live preview, where the ADAS install is checked.
 */
public class CommonFragmentActivity {
    private static final String TAG = "CommonFragmentActivity";
    public static final int LAUNCH_TYPE_ADAS_VALIDATE = 1;

    public static void navigationByLaunchType(Context context, Bundle args, int launchType) {
        if (launchType != LAUNCH_TYPE_ADAS_VALIDATE) {
            VLog.w(TAG, "no page for launch type " + launchType);
            return;
        }
        Intent intent = new Intent(context, CameraLiveActivity.class);
        if (args != null) {
            intent.putExtras(args);
        }
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
