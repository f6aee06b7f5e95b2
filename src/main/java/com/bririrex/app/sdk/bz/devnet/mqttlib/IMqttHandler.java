package com.bririrex.app.sdk.bz.devnet.mqttlib;

import com.bririrex.app.sdk.bz.devnet.api.MqttCmd;
import com.bririrex.app.sdk.bz.devnet.api.MqttMail;

/**
 * One handler per command model (live, operation, p2p): fills a request's body before it is sent,
 * parses a successful reply, and handles mails the server pushes.
 */
public interface IMqttHandler {

    void handleSend(MqttCmd cmd, MqttRequest request);

    void handleResult(MqttCmd cmd, MqttResponse response);

    void handleMail(MqttMail mail, MqttResponse response);
}
