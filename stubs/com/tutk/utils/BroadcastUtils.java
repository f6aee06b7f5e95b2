// Stand-in for the Kalay SDK's BroadcastUtils (not served): sends an app-local broadcast of an action.
package com.tutk.utils;

import android.content.Intent;

public class BroadcastUtils {
    public static void sendAction(String action) {
        if (IOTCameraProvider.context == null) return;
        IOTCameraProvider.context.sendBroadcast(new Intent(action).setPackage(IOTCameraProvider.context.getPackageName()));
    }
}
