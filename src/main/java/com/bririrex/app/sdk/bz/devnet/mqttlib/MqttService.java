/*
 * Keeps one MQTT connection to the server and matches replies to the commands sent over it. start
 * tears down any earlier client, builds a new one with credentials from MqttConfig, connects,
 * subscribes and sets isNeedConnect. From then on, a 500 ms timer created with the service
 * reconnects whenever the link is down, until stop clears the flag and disconnects. sendCmd
 * publishes a request and, when its command expects a result, parks an MqttResponse in the shared
 * responseMap under the message id and polls it until onP2P fills it or the timeout passes.
 * Messages with no waiting request are dispatched by action to MqttApiHandlerMgr on a new thread;
 * start must run before sendCmd, since only start creates the client.
 */
package com.bririrex.app.sdk.bz.devnet.mqttlib;

import com.bririrex.app.sdk.bz.devnet.api.MqttMail;
import com.bririrex.app.sdk.bz.devnet.handler.MqttApiHandlerMgr;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.json.JSONObject;

/**
 * 和服务器建立MQTT数据交互服务
 *
 */
public class MqttService{
    private static final String       TAG                 = "MqttService";

    /**
     * Keep-alive interval in seconds, passed to the connect options in start.
     */
    private static final int          CLIENT_KEEP_ALIVE   = 30;                                 // 客户保持连接时间 s

    /**
     * reConnect subscribes to these topics with the matching entries of the QoS array, so both
     * arrays must keep the same length.
     */
    private static final String[]     MQTT_TOPICS_FLAGS   = {"0"};                              // 主题
    private static final int[]        MQTT_TOPICS_QOS     = {2};                                // 质量 QoS
    /**
     * Static and guarded by synchronizing on itself, so every instance shares one table of replies
     * awaited by sendCmd, keyed by message id.
     */
    private static HashMap<String, MqttResponse> responseMap = new HashMap<String, MqttResponse>();
    /**
     * Read by the reconnect timer; true from the end of start until stop.
     */
    private boolean                   isNeedConnect       = false;                              // 服务连接状态
    /**
     * options and client are static, so every instance shares one connection, and each start
     * replaces the client for all of them.
     */
    private static MqttConnectOptions options             = null;
    private static MqttClient         client              = null;
    private String                    clientId            = null;

    public MqttService(String clientId) {
        this.clientId = clientId;
    }

    // 清理旧的客户端连接
    private void clean() {
        try {
            if (client != null) {
                // The callback is cleared before the forced disconnect so the old client delivers
                // nothing more into this service; failures are only logged.
                client.setCallback(null);
                client.disconnectForcibly();
            }
        } catch (Exception e1) {
            VLog.e(TAG, "clean mqtt client old environment", e1);
        }
    }

    private void onP2P(String topic, String payload, JSONObject msg) {
        String msgId = null;
        String action = null;
        // Messages without msgid are dropped; a msgid that matches a pending sendCmd fills that
        // same response object, which the waiting loop checks on its next poll.
        if (!msg.has("msgid")) {
            return;
        }
        msgId = msg.optString("msgid");
        action = msg.optString("action");
        MqttResponse rsp;
        synchronized (responseMap) {
            rsp = responseMap.get(msgId);
        }
        if (rsp != null) {
            // -188000: 成功
            rsp.code = -188000;
            rsp.topic = topic;
            rsp.payload = payload;
            rsp.msg = msg;
            return;
        }
        // Any other message is treated as a server push and routed by action; an action with no
        // matching mail is dropped.
        final MqttMail mail = MqttMail.getByAction(action);
        if (mail == null) {
            return;
        }
        // 异步处理服务端推送的邮件
        new VRunnable("MQTT_MAIL") {
            @Override
            public void vrun() {
                // Runs on a new thread, so the MQTT callback thread is not held while the mail
                // handler works.
                MqttResponse rsp = new MqttResponse(null, -188000);
                rsp.mail = mail;
                rsp.topic = topic;
                rsp.payload = payload;
                rsp.msg = msg;
                MqttApiHandlerMgr.getHandler(rsp.mail.model).handleMail(mail, rsp);
            }

        }.start();
    }

    /** mqtt接收数据回调 */
    private MqttCallback myMqttCallback = new MqttCallback() {
        // Built together with the callback, so it exists from construction; it reconnects only
        // while isNeedConnect is true, so recovery after a lost link comes from this timer and not
        // from connectionLost.
        class MyCheckTimer extends Timer {
            TimerTask checkTask = new TimerTask() {
                @Override
                public void run() {
                    if (!isConnectNeeded(MqttService.this))
                        return;
                    reConnectNow(MqttService.this);
                }
            };

            MyCheckTimer() {
                VRunnable r = new VRunnable("MQTT_CONN_CHECKER") {
                    @Override
                    public void vrun() {
                        // Scheduled from a separate thread with no initial delay and a 500 ms
                        // period.
                        MyCheckTimer.this.schedule(checkTask, 0, 500);
                    }
                };
                r.start();
            }
        }

        MyCheckTimer checkTimer = new MyCheckTimer();

        @Override
        public void connectionLost(Throwable arg0) {
            VLog.i(TAG, "connectionLost.");
        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken token) {
            try {
                VLog.v(TAG,
                        "MQTT Send Result:" + token.isComplete() + " |topics:" + token.getTopics()[0] + "  |payload:" + token.getMessage());
            } catch (Exception e) {
                VLog.e(TAG, "MQTT Send Result:" + token.isComplete() + " |topics:" + token.getTopics()[0], e);
            }
        }

        @Override
        public void messageArrived(String topic, MqttMessage message) throws Exception {
            String payload = new String(message.getPayload());
            VLog.v(TAG, "MQTT Received topic:" + topic + "|payload:" + payload);
            // Only topics containing "0/" are parsed; the payload's msg field is itself a JSON
            // string and is parsed a second time before reaching onP2P.
            if (topic.contains("0/")) {
                JSONObject mqttMsg = null;
                JSONObject jBody = new JSONObject(payload);
                if (jBody.has("msg")) {
                    mqttMsg = new JSONObject(jBody.optString("msg"));
                    onP2P(topic, payload, mqttMsg);
                }
            }
        }
    };

    public String getClientId(){
        return clientId;
    }

    /**
     * 是否需要连接
     */
    static boolean isConnectNeeded(MqttService service) {
        return service.isNeedConnect;
    }

    /**
     * 重连接
     */
    static void reConnectNow(MqttService service) {
        service.reConnect();
    }

    /**
     * 是否运行
     */
    public boolean isRunning() {
        return (client != null) && (client.isConnected());
    }

    /**
     * 发送命令
     */
    public MqttResponse sendCmd(MqttRequest req) {
        MqttResponse rsp = null;
        try {
            VLog.v(TAG, "MQTT sendCmd:|topic:" + req.topic + " |payload:" + req.getPayload());
            // Published with the command's QoS and not retained; if start has not run, client is
            // null and the resulting exception produces code -188002.
            client.publish(req.topic, req.getPayload().getBytes(), req.cmd.qos, false);
            // A command that expects no result is reported as successful as soon as it is
            // published.
            if (!req.cmd.hasResult()) {
                rsp = new MqttResponse(req, -188000);
            } else {
                // -188001: 等待应答
                rsp = new MqttResponse(req, -188001);
                // Registering under msgid is what lets onP2P find and fill this object.
                synchronized (responseMap) {
                    responseMap.put(req.msgid, rsp);
                }
                long startTime = System.currentTimeMillis();
                long effect = req.cmd.timeout;
                // Polls every 100 ms until success or until req.cmd.timeout milliseconds pass;
                // with a timeout of 3000 that is about 30 checks, and on timeout the response
                // keeps code -188001.
                do {
                    TimeUtils.sleep(100);
                } while (!rsp.isSuccess() && (System.currentTimeMillis() - startTime) < effect);
            }
        } catch (Exception e) {
            VLog.e(TAG, e);
            // An MqttException yields its own reason code; any other exception yields -188002.
            if (e instanceof MqttException) {
                MqttException me = (MqttException)e;
                rsp = new MqttResponse(req, me.getReasonCode());
            } else {
                // -188002: 发送失败
                rsp = new MqttResponse(req, -188002);
            }
        }finally{
            // The entry is removed on every path, so a reply that arrives after the timeout no
            // longer matches and falls through to action dispatch in onP2P.
            synchronized (responseMap) {
                responseMap.remove(req.msgid);
            }
        }
        return rsp;
    }

    /**
     * 重连接
     */
    private void reConnect() {
        try {
            // Does nothing while connected, so the timer acts only after a drop; a failed connect
            // is logged and retried on the next 500 ms tick.
            if (client.isConnected()) {
                return;
            }
            client.connect(options);
            client.subscribe(MQTT_TOPICS_FLAGS, MQTT_TOPICS_QOS);
        } catch (MqttException e) {
            VLog.e(TAG, e);
        }
    }

    /**
     * 开始连接
     */
    public void start(MqttConfig config) throws Exception {

        // The old client is torn down before the new one is built with in-memory persistence and a
        // clean session.
        clean();
        client = new MqttClient(config.tcp(), clientId, new MemoryPersistence());

        options = new MqttConnectOptions();
        options.setCleanSession(true);
        options.setKeepAliveInterval(CLIENT_KEEP_ALIVE);
        options.setUserName(config.username);
        options.setPassword(config.password.toCharArray());
        client.setCallback(myMqttCallback);
        reConnect();
        // Set only after the client and options exist, so on a first start the timer cannot try to
        // reconnect before they are ready.
        isNeedConnect = true;
    }

    /**
     * 停止服务
     */
    public void stop() {
        // Cleared before disconnecting, so the timer does not reconnect right after stop.
        isNeedConnect = false;
        if ((client != null) && (client.isConnected()))
            try {
                client.disconnect();
            } catch (Exception e) {
                VLog.e(TAG, e);
            }
    }

}
