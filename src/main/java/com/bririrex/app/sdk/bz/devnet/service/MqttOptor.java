/*
 * Holds the shared MqttService and MqttDao in static fields and sends device commands through them
 * synchronously. setServices must be called before sendCmd, which reads both fields without a null
 * check. sendCmd refuses the main thread, starts the service on a background thread when it is not
 * running, builds a P2P or broadcast request, and lets the handler registered for the command's
 * model act before the send and, on success, on the response.
 */
package com.bririrex.app.sdk.bz.devnet.service;

import android.os.NetworkOnMainThreadException;

import com.bririrex.app.sdk.bz.devnet.api.MqttCmd;
import com.bririrex.app.sdk.bz.devnet.dao.MqttDao;
import com.bririrex.app.sdk.bz.devnet.handler.MqttApiHandlerMgr;
import com.bririrex.app.sdk.bz.devnet.mqttlib.IMqttHandler;
import com.bririrex.app.sdk.bz.devnet.mqttlib.MqttRequest;
import com.bririrex.app.sdk.bz.devnet.mqttlib.MqttResponse;
import com.bririrex.app.sdk.bz.devnet.mqttlib.MqttService;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;

public class MqttOptor {

    private final static String TAG = "MqttOptor";
    private static MqttService  mqttService;
    private static MqttDao      mqttDao;

    static MqttService getMqttService() {
        return mqttService;
    }

    static MqttDao getMqttDao() {
        return mqttDao;
    }

    static void setServices(MqttService ms, MqttDao md) {
        mqttService = ms;
        mqttDao = md;
    }

    public static MqttResponse sendCmd(String uuid, MqttCmd cmd) {
        return sendCmd(uuid, cmd, null);
    }

    public static MqttResponse sendCmd(String uuid, MqttCmd cmd, Object data) {
        if (SystemUtils.isInMainThread()) {
            throw new NetworkOnMainThreadException();
        }

        // 没有初始化连接,先行启动
        if (!mqttService.isRunning()) {
            VLog.v(TAG, "DevnetOptor mqtt no running, start it.");
            long nowTime = System.currentTimeMillis();
            new VRunnable("DevnetOptor_mqtt_thread") {
                @Override
                public void vrun() {
                    try {
                        mqttService.start(mqttDao.getMqttConfig());
                    } catch (Throwable e) {
                        VLog.e(TAG, "DevnetOptor mqtt start error", e);
                    }
                }
            }.start();
            while (System.currentTimeMillis() - nowTime < 5000) {
                TimeUtils.sleep(500);
                if (mqttService.isRunning()) {
                    break;
                }
            }
        }

        IMqttHandler service = MqttApiHandlerMgr.getHandler(cmd.model);
        MqttRequest request;
        // Commands without a broadcastTopic go point to point to the device uuid.
        if (cmd.broadcastTopic == null) {
            request = MqttRequest.makeP2P(cmd, mqttService.getClientId(), uuid, data);
        } else {
            request = MqttRequest.makeBroadcast(cmd, mqttService.getClientId(), uuid,
                    cmd.broadcastTopic, data);
        }
        service.handleSend(cmd, request);
        MqttResponse response = mqttService.sendCmd(request);
        if (response.isSuccess()) {
            service.handleResult(cmd, response);
        }
        return response;
    }
}
