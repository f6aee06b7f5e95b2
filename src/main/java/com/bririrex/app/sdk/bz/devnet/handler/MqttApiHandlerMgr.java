package com.bririrex.app.sdk.bz.devnet.handler;

import com.bririrex.app.sdk.bz.devnet.mqttlib.IMqttHandler;

/**
 * Picks the handler for a command's or mail's model: 0 live view, 1 operations. The p2p call
 * commands (model 2) need no body or reply parsing of their own; the operation handler passes them
 * through unchanged.
 */
public class MqttApiHandlerMgr {
    private static final IMqttHandler LIVE = new MqttHandlerLive();
    private static final IMqttHandler OPT = new MqttHandlerOpt();

    public static IMqttHandler getHandler(int model) {
        return model == 0 ? LIVE : OPT;
    }
}
