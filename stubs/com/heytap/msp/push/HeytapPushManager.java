// Stand-in for OPPO push's HeytapPushManager (not served): no OPPO push service here, so push is unsupported and registration fails.
package com.heytap.msp.push;

import android.content.Context;

import com.heytap.msp.push.callback.ICallBackResultService;
import com.heytap.msp.push.callback.IGetAppNotificationCallBackService;
import com.heytap.msp.push.callback.ISetAppNotificationCallBackService;

public class HeytapPushManager {
    private static final int ERROR_SERVICE_NOT_AVAILABLE = -1;

    private static Context context;

    public static void init(Context ctx, boolean debug) {
        context = ctx == null ? null : ctx.getApplicationContext();
    }

    /**
     * This stub always answers false, whatever the device, while the real manager reports whether
     * the phone's push service is present.
     */
    public static boolean isSupportPush(Context ctx) {
        return false;
    }

    public static void register(Context ctx, String appKey, String appSecret, ICallBackResultService callback) {
        if (callback != null) {
            callback.onError(ERROR_SERVICE_NOT_AVAILABLE, "OPPO push service not available",
                    ctx == null ? null : ctx.getPackageName(), null);
        }
    }

    /** Registration never succeeds without the service: no id. */
    public static String getRegisterID() {
        return "";
    }

    public static void getAppNotificationSwitch(IGetAppNotificationCallBackService callback) {
        if (callback != null) {
            callback.onGetAppNotificationSwitch(ERROR_SERVICE_NOT_AVAILABLE, 0);
        }
    }

    public static void enableAppNotificationSwitch(ISetAppNotificationCallBackService callback) {
        if (callback != null) {
            callback.onSetAppNotificationSwitch(ERROR_SERVICE_NOT_AVAILABLE);
        }
    }
}
