// Stand-in for Honor push's HonorPushClient (not served): no Honor push service here, so it is unsupported and issues no token.
package com.hihonor.push.sdk;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

public class HonorPushClient {
    private static final int ERROR_SERVICE_NOT_AVAILABLE = -1;
    private static final HonorPushClient INSTANCE = new HonorPushClient();

    private Context context;

    public static HonorPushClient getInstance() {
        return INSTANCE;
    }

    /**
     * autoInitToken is ignored in this stub, so no token is ever fetched or handed to
     * HonorMessageService.onNewToken, unlike the real client.
     */
    public void init(Context context, boolean autoInitToken) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public boolean checkSupportHonorPush(Context context) {
        return false;
    }

    public void getPushToken(HonorPushCallback<String> callback) {
        if (callback != null) {
            callback.onFailure(ERROR_SERVICE_NOT_AVAILABLE, "Honor push service not available");
        }
    }

    /** Answers from Android's own notification switch for this app. */
    public void getNotificationCenterStatus(HonorPushCallback<Boolean> callback) {
        if (callback == null) {
            return;
        }
        if (context == null) {
            callback.onFailure(ERROR_SERVICE_NOT_AVAILABLE, "HonorPushClient not initialised");
            return;
        }
        callback.onSuccess(NotificationManagerCompat.from(context).areNotificationsEnabled());
    }

    public void turnOnNotificationCenter(HonorPushCallback<Void> callback) {
        if (callback != null) {
            callback.onFailure(ERROR_SERVICE_NOT_AVAILABLE, "Honor push service not available");
        }
    }
}
