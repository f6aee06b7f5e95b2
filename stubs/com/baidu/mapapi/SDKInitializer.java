// Stand-in for the Baidu map SDK initializer (not served): records the privacy consent and the init, loads no engine.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static boolean agreePrivacy;
    private static Context appContext;

    public static void setAgreePrivacy(Context context, boolean agree) {
        agreePrivacy = agree;
    }

    public static void initialize(Context context) {
        if (!agreePrivacy) {
            throw new IllegalStateException("privacy not agreed before SDKInitializer.initialize");
        }
        appContext = context.getApplicationContext();
    }

    public static boolean isInitialized() {
        return appContext != null;
    }
}
