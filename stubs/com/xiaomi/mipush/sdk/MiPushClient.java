// Stand-in for Xiaomi push's MiPushClient (not served): no Xiaomi push service here, so registration never completes and no id is issued.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    public static void registerPush(Context context, String appId, String appKey) {
        Logger.log("registerPush " + appId + ": Xiaomi push service not available");
    }

    /** Registration never completes without the service: no id. */
    public static String getRegId(Context context) {
        return "";
    }

    public static void setAlias(Context context, String alias, String category) {
        Logger.log("setAlias " + alias + ": Xiaomi push service not available");
    }

    public static void unsetAlias(Context context, String alias, String category) {
        Logger.log("unsetAlias " + alias + ": Xiaomi push service not available");
    }
}
