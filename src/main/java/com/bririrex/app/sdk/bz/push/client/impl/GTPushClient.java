/*
 * Adapts the push SDK's PushManager singleton to the app's IPushClient interface. initPush must
 * run first: it caches the singleton, initializes the SDK with a null second argument and turns
 * push on. Until then the alias and client-id methods find the cached field null and return false
 * or null without touching the SDK.
 */
package com.bririrex.app.sdk.bz.push.client.impl;

import android.content.Context;

import com.igexin.sdk.PushManager;
import com.bririrex.app.sdk.bz.push.client.IPushClient;
import com.bririrex.app.sdk.utils.VLog;

/**
 * 个推客户端
 */
public class GTPushClient implements IPushClient{
    private static final String TAG = "GTPushClient";
    private static final String COUNTRY_TAG_PRE = "countrycode_";
    private static final int COUNTRY_CODE_CHINA = 86;
    /**
     * Cached PushManager singleton, null until initPush runs; bindAlias, getPushId and unBindAlias
     * treat null as "not initialized".
     */
    private PushManager pushManager;

    private void turnOffPush(Context context) {
        VLog.v(TAG, "GetuiSdkDemo turnOffPush sdk...");
        // 获取个推 PushManager 实例
        PushManager.getInstance().turnOffPush(context);
    }

    private void turnOnPush(Context context) {
        VLog.v(TAG, "GetuiSdkDemo turnOnPush sdk...");
        // 获取个推 PushManager 实例
        PushManager.getInstance().turnOnPush(context);
    }
    @Override
    public boolean bindAlias(Context context, String alias) {
        if (pushManager == null) {
            return false;
        }
        return pushManager.bindAlias(context, alias);
    }

    @Override
    public String getPushId(Context context) {
        if (pushManager == null) {
            return null;
        }
        return pushManager.getClientid(context);
    }

    @Override
    public void initPush(Context context) {
        // The field is set before the SDK is initialized, so a query made after this call goes to
        // the same instance that is then initialized and switched on.
        pushManager = PushManager.getInstance();
        PushManager.getInstance().initialize(context,null);
        turnOnPush(context);
    }

    @Override
    public boolean isSupport(Context context) {
        // Reports support unconditionally, whatever the device or context.
        return true;
    }

    @Override
    public boolean unBindAlias(Context context, String alias) {
        if (pushManager == null) {
            return false;
        }
        // Passes true as the SDK's third argument; the result is the SDK's own boolean.
        return pushManager.unBindAlias(context, alias, true);
    }
}
