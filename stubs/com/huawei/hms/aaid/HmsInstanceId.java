// Stand-in for Huawei's HmsInstanceId (not served): there is no HMS push service here, so no token is issued.
package com.huawei.hms.aaid;

import android.content.Context;

public class HmsInstanceId {
    private final Context context;

    private HmsInstanceId(Context context) {
        this.context = context;
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId(context);
    }

    public String getToken(String appId, String scope) throws Exception {
        throw new IllegalStateException("HMS push service not available, no token for app " + appId);
    }
}
