package com.bririrex.app.sdk.bz.devnet.mqttlib;

import com.bririrex.app.sdk.bz.devnet.api.MqttMail;

import org.json.JSONObject;

/**
 * The outcome of an MqttRequest, or a mail the server pushed (request null, mail set).
 * code: -188000 done, -188001 still waiting (timed out when returned), -188002 send failed,
 * otherwise paho's reason code. Handlers put what they parsed from msg into myData.
 */
public class MqttResponse {
    public static final int CODE_SUCCESS = -188000;
    public static final int CODE_WAITING = -188001;
    public static final int CODE_SEND_FAILED = -188002;

    public final MqttRequest request;
    public volatile int code;
    public String topic;
    public String payload;
    public JSONObject msg;
    public MqttMail mail;
    public Object myData;

    public MqttResponse(MqttRequest request, int code) {
        this.request = request;
        this.code = code;
    }

    public boolean isSuccess() {
        return code == CODE_SUCCESS;
    }

    /** The camera did not answer within the command's timeout. */
    public boolean isTimeout() {
        return code == CODE_WAITING;
    }

    @Override
    public String toString() {
        return "MqttResponse{code=" + code + ", topic=" + topic + ", mail=" + mail + ", msg=" + msg + ", myData=" + myData + "}";
    }
}
