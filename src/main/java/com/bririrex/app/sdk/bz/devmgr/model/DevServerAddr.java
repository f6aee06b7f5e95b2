/*
 * Holds the server addresses a device is bound to and writes them as a JSON payload. Two factory
 * methods give preset domestic and overseas values that differ only in httpServer and p2pServer.
 */
package com.bririrex.app.sdk.bz.devmgr.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备绑定的服务器地址信息
 */
public class DevServerAddr {
    public String mqttServer;
    public String httpServer;
    /** 分区标识 */
    public String p2pServer;
    public String cloudServer;

    public static DevServerAddr getDomesticDefault() {
        DevServerAddr info = new DevServerAddr();
        info.mqttServer = "tcp://203.0.113.3:1883";
        info.httpServer = "gateway-cn.example:8080";
        info.p2pServer = "1";
        // An empty cloudServer is left out by toPayloadJson, so a default payload carries just
        // three keys.
        info.cloudServer = "";
        return info;
    }

    public static DevServerAddr getOverseasDefault() {
        DevServerAddr info = new DevServerAddr();
        info.mqttServer = "tcp://203.0.113.3:1883";
        info.httpServer = "gateway-intl.example:8080";
        info.p2pServer = "2";
        info.cloudServer = "";
        return info;
    }

    /**
     * Null or empty fields are skipped rather than sent as empty strings; a new object is built on
     * each call, and with every field empty the result is {}.
     */
    public JSONObject toPayloadJson() {
        JSONObject payload = new JSONObject();
        try {
            if (!TextUtils.isEmpty(httpServer)) {
                payload.put("http_server", httpServer);
            }
            if (!TextUtils.isEmpty(p2pServer)) {
                payload.put("p2p_server", p2pServer);
            }
            if (!TextUtils.isEmpty(mqttServer)) {
                payload.put("mqtt_server", mqttServer);
            }
            if (!TextUtils.isEmpty(cloudServer)) {
                payload.put("cloud_server", cloudServer);
            }
        } catch (JSONException ignore) {
        }
        return payload;
    }

    @Override
    public String toString() {
        return "DevServerAddr{" +
                "mqttServer='" + mqttServer + '\'' +
                ", httpServer='" + httpServer + '\'' +
                ", p2pServer='" + p2pServer + '\'' +
                ", cloudServer='" + cloudServer + '\'' +
                '}';
    }
}
