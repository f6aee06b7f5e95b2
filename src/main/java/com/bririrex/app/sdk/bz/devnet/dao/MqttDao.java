/*
 * Fetches MQTT connection settings (host, ports and credentials) from the server, choosing the
 * test or production environment by CloudService.isTest. The last good result is kept in a field.
 * Each call posts a new request, and on failure the previously stored config is returned
 * unchanged.
 */
package com.bririrex.app.sdk.bz.devnet.dao;

import com.bririrex.app.sdk.bz.cloud.CloudService;
import com.bririrex.app.sdk.bz.devnet.api.ServerApi;
import com.bririrex.app.sdk.bz.devnet.api.ServerRst;
import com.bririrex.app.sdk.bz.devnet.mqttlib.MqttConfig;
import com.bririrex.app.sdk.bz.usermgr.service.AbsSrvDao;
import com.bririrex.app.sdk.transport.impl.http.HttpRequest;
import com.bririrex.app.sdk.utils.VLog;

import org.json.JSONObject;

/**
 * mqtt
 *
 */
public class MqttDao extends AbsSrvDao {
    private static final String TAG = "MqttDao";

    /**
     * Never null: it starts as an empty config and is replaced only on a successful reply, so a
     * failed first call returns the empty one.
     */
    private MqttConfig mqttConfig = new MqttConfig();

    public MqttConfig getMqttConfig() {
        try {
            HttpRequest request = HttpRequest.post(ServerApi.MQTT_TMP_ACCOUNT);
            request.contentType("application/json");
            request.header("Cookie", getCookie());
            JSONObject parameters = new JSONObject();
            parameters.put("serverType", 1);
            // 1 测试环境，2 生产环境
            parameters.put("envType", CloudService.isTest ? 1 : 2);
            request.send(parameters.toString());
            int httpStatus = request.code();
            String rsp = request.body();
            VLog.v(TAG,
                    String.format("url:%s|param:%s|rsp:%s|rbody:%s",
                            ServerApi.MQTT_TMP_ACCOUNT, parameters, httpStatus,
                            "secrecy"));

            ServerRst<JSONObject> rst = ServerRst.makeJson(httpStatus, rsp);

            if (rst.isSuccess()) {
                // A fresh object is built rather than the old one edited, so a config handed to a
                // caller earlier is not changed by later calls.
                this.mqttConfig = new MqttConfig();
                this.mqttConfig.ip = rst.result.optString("ip");
                this.mqttConfig.tcpPort = rst.result.optString("tcpPort");
                this.mqttConfig.httpPort = rst.result.optString("httpPort");
                this.mqttConfig.httpsPort = rst.result.optString("httpsPort");

                this.mqttConfig.username = rst.result.optString("username");
                this.mqttConfig.password = rst.result.optString("password");
            }
        } catch (Exception e) {
            VLog.e(TAG, e);
        }

        return mqttConfig;
    }

}
