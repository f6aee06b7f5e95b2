/*
 * Receives Firebase Cloud Messaging messages and logs their sender, their notification body and
 * their data. A non-empty extend value from the data payload goes to
 * VPushMsgHandler.handleExtendData, with this service as the context. A message that has only a
 * notification is logged and goes no further.
 */
package com.bririrex.vcameraclient.google;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.util.VPushMsgHandler;

/**
 * 监听FCM消息
 */
public class GFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "GFirebasePushClient";

    @Override
    public void onNewToken(@NonNull String token) {
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        VLog.d(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            VLog.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            VLog.d(TAG, "receiver payload: " + remoteMessage.getData());
            String msg = remoteMessage.getData().get("extend");
            // A data message with no extend entry, or an empty one, stops here and reaches no
            // handler.
            if (TextUtils.isEmpty(msg)) return;
            VPushMsgHandler.handleExtendData(this, msg);
        }

    }

    private void sendNotification(String messageBody) {

    }
}
