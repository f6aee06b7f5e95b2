package com.bririrex.app.sdk.bz.devnet.mqttlib;

import com.bririrex.app.sdk.bz.devnet.api.MqttCmd;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * One command published to a camera over MQTT. The reply comes back with the same msgid
 * (MqttService.onP2P). Handlers add their fields to getBodyDefault() and set the body.
 */
public class MqttRequest {
    /** Point-to-point topics carry this prefix; MqttService only reads replies on such topics. */
    private static final String P2P_TOPIC_PRE = "0/";

    public final MqttCmd cmd;
    public final String msgid;
    public final String sender;
    public final String acceptor;
    public final String topic;
    /** The caller's argument for the command (camera index, speed, url...). */
    public final Object param;
    private String body;

    private MqttRequest(MqttCmd cmd, String sender, String acceptor, String topic, Object param) {
        this.cmd = cmd;
        this.sender = sender;
        this.acceptor = acceptor;
        this.topic = topic;
        this.param = param;
        this.msgid = UUID.randomUUID().toString().replace("-", "");
        this.body = getBodyDefault().toJson().toString();
    }

    /** A command to one camera, on its own topic. */
    public static MqttRequest makeP2P(MqttCmd cmd, String clientId, String uuid, Object param) {
        return new MqttRequest(cmd, clientId, uuid, P2P_TOPIC_PRE + uuid, param);
    }

    /** A command published on a shared topic; the body still names the camera. */
    public static MqttRequest makeBroadcast(MqttCmd cmd, String clientId, String uuid, String topic, Object param) {
        return new MqttRequest(cmd, clientId, uuid, topic, param);
    }

    public Body getBodyDefault() {
        return new Body(msgid, cmd.action, sender, acceptor);
    }

    public void setBody(String body) {
        this.body = body;
    }

    /** What is published: the body as a string under "msg", as the replies come. */
    public String getPayload() {
        JSONObject payload = new JSONObject();
        try {
            payload.put("msg", body);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return payload.toString();
    }

    @Override
    public String toString() {
        return "MqttRequest{cmd=" + cmd + ", msgid=" + msgid + ", topic=" + topic + ", body=" + body + "}";
    }

    /** The fields every command carries. */
    public static class Body {
        public final String msgid;
        public final String action;
        public final String sender;
        public final String acceptor;

        Body(String msgid, String action, String sender, String acceptor) {
            this.msgid = msgid;
            this.action = action;
            this.sender = sender;
            this.acceptor = acceptor;
        }

        public JSONObject toJson() {
            JSONObject json = new JSONObject();
            try {
                json.put("msgid", msgid);
                json.put("action", action);
                json.put("sender", sender);
                json.put("acceptor", acceptor);
                json.put("time", System.currentTimeMillis());
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            return json;
        }
    }
}
