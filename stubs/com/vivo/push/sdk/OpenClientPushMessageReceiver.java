// Stand-in for vivo push's message receiver (not served): its hooks are called by the vivo push service, which is not here.
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.model.UnvarnishedMessage;

public class OpenClientPushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.w("OpenClientPushMessageReceiver", "no vivo push service to deliver " + intent);
    }

    public void onForegroundMessageArrived(UPSNotificationMessage msg) {
    }

    public void onNotificationMessageClicked(Context context, UPSNotificationMessage msg) {
    }

    public void onReceiveRegId(Context context, String regId) {
    }

    public void onTransmissionMessage(Context context, UnvarnishedMessage message) {
    }

    public void onTransmissionMessageExpired(UnvarnishedMessage message) {
    }
}
