// Stand-in for Getui's PushManager (not served): no Getui push service here, so no client id is issued and aliases are not bound.
package com.igexin.sdk;

import android.content.Context;
import android.util.Log;

public class PushManager {
    private static final String TAG = "PushManager";
    private static final PushManager INSTANCE = new PushManager();

    private Context context;
    private boolean pushOn;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class<?> userPushService) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public void turnOnPush(Context context) {
        pushOn = true;
        Log.w(TAG, "turnOnPush: Getui push service not available, nothing will arrive");
    }

    public void turnOffPush(Context context) {
        pushOn = false;
    }

    /** No client id without the service. */
    public String getClientid(Context context) {
        return null;
    }

    public boolean bindAlias(Context context, String alias) {
        return false;
    }

    public boolean unBindAlias(Context context, String alias, boolean isSelf) {
        return false;
    }
}
