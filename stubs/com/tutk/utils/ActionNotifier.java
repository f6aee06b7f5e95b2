// Stand-in for the Kalay SDK's ActionNotifier (not served): announces an SDK action to the app by broadcast.
package com.tutk.utils;

public class ActionNotifier {
    public static void send(String action) {
        BroadcastUtils.sendAction(action);
    }
}
