/*
 * Sends commands to a device over its command transport, either on a background thread with
 * asynSendCtrlCmd or synchronously with synSendCtrlCmd. Each response goes to the module handler
 * that DevApiTypeMgr picks for the command's module and the device's API type. On the async path,
 * the JSON command is written over BLE through devMgr.iBle when the device is not connected but
 * has a live BLE link. It is also written over BLE when the HTTP reply has a fault and such a link
 * exists. The synchronous path keeps the time of the last successful response in a static field.
 * It uses that time to request re-authentication on a session fault and to mark a connected device
 * disconnected after 15 seconds without success.
 */
package com.bririrex.app.sdk.api;

import androidx.annotation.Nullable;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.sdk.framework.DevApiTypeMgr;
import com.bririrex.app.sdk.transport.ITransport;
import com.bririrex.app.sdk.transport.constant.NetworkContast;
import com.bririrex.app.sdk.transport.exception.TransportUnInitiallizedException;
import com.bririrex.app.sdk.transport.impl.http.HttpTransport;
import com.bririrex.app.sdk.transport.listener.DownloadProgressListener;
import com.bririrex.app.sdk.transport.listener.UploadProgressListener;
import com.bririrex.app.sdk.transport.model.HttpSendMsg;
import com.bririrex.app.sdk.transport.model.RspMsg;
import com.bririrex.app.sdk.transport.model.SendMsg;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;

import java.io.File;

import org.json.JSONObject;

/**
 * @ClassName RemoteOperator
 * @Description RemoteOperator类的描述:提供设备操作的接口
 */
public class RemoteOptor {

    private final static String TAG = "RemoteOptor";

    //上一次连接http成功时间
    private static long httpOkCurrentTimeMillis = System.currentTimeMillis();

    public static void download(String url, File desFile, DownloadProgressListener listener) {
    }

    public static void upload(String url, File desFile, UploadProgressListener listener) {
    }

    /**
     * Called from the async task after the HTTP response has already been handled, so the module
     * handler and the BLE callback can both see the same command.
     */
    static void forwardCallBack(Device device, AbsApi absApi, JSONObject data) {
        writeCallBack(device, absApi, data);
    }

    /**
     * @param device
     * @param absApi
     * @param data             json命令
     * @description 异步发送控制命令
     */
    public static void asynSendCtrlCmd(final Device device, final AbsApi absApi, @Nullable final JSONObject data) {
        // The BLE fallback needs a non-empty bleMac and an iBle that reports the device as
        // connected. Otherwise the command is only logged and dropped, and no handler is called.
        if (device == null || !device.isConnected) {
            if (device != null && !StringUtils.isEmpty(device.bleMac) && AppLib.getInstance().devMgr.iBle != null
                    && AppLib.getInstance().devMgr.iBle.isConnectDevice(device)) {
                writeCallBack(device, absApi, data);
                return;
            }
            VLog.e(TAG, "asynSendCtrlCmd 出错，device = " + device + "，absApi = " + absApi.toString() + "，data = " + data);
            return;
        }
        // The caller returns at once. The result is seen only by the module handler's handleSynMsg
        // inside the task.
        VRunnable asyncTask = new VRunnable("asynSendCtrlCmd") {
            @Override
            public void vrun() {
                SendMsg msg = new HttpSendMsg(device);
                msg.sendCmdStr = absApi.cmdName;
                // A null data leaves the payload unset for HTTP sends.
                msg.payloadStr = data == null ? null : data.toString();
                try {
                    // Only TransportUnInitiallizedException is caught here. Any other exception
                    // from the send or the handler ends the task without a BLE retry.
                    RspMsg rspMsg = device.getTransportLayer(Device.CMD_TP).sendSynCmd(msg);
                    rspMsg.device = device;
                    DevApiTypeMgr.getInstance().getMsgHandler(absApi.module, device.devApiType).handleSynMsg(absApi, rspMsg);
                    // A nonzero faultNo with a live BLE link resends the same JSON over BLE.
                    if (rspMsg.faultNo != 0 && !StringUtils.isEmpty(device.bleMac) && AppLib.getInstance().devMgr.iBle != null
                            && AppLib.getInstance().devMgr.iBle.isConnectDevice(device)) {
                        forwardCallBack(device, absApi, data);
                    }
                } catch (TransportUnInitiallizedException uninit) {
                    VLog.e(TAG, uninit.toString());
                }
            }
        };
        asyncTask.start();
    }

    /**
     * 通用的命令json消息发送
     */
    private static RspMsg sendCtrlCmd(ITransport tp, IMsgHandler msgHandler, HttpSendMsg sendMsg, Object paramObj) {

        // With no handler, or no wire command for the API, nothing is sent and a fresh RspMsg is
        // returned.
        if (msgHandler == null) {
            return new RspMsg();
        }

        // The handler maps the API constant to the command string actually sent.
        String cmd = msgHandler.getRealCmd((AbsApi) sendMsg.sendCmd);
        if (StringUtils.isEmpty(cmd)) {
            return new RspMsg();
        }

        sendMsg.sendCmdStr = cmd;
        // The HTTP method depends on the device's API type. The activation-data read below
        // overrides it to GET.
        sendMsg.httpMethod = DevApiTypeMgr.getInstance().getCmdHttpMethod(sendMsg.device.devApiType);
        //  获取激活数据固定使用GET方法
        if (sendMsg.sendCmd == AbsApi.DEV_GET_AISPEECH_ACTIVATION_DATA) {
            sendMsg.httpMethod = NetworkContast.HTTP_METHOD_GET;
        }

        // paramObj must be set before getSendCmdDetail, because that call receives sendMsg and
        // builds the payload from it.
        sendMsg.paramObj = paramObj;
        // 获取命令的数据
        sendMsg.payloadStr = msgHandler.getSendCmdDetail((AbsApi) sendMsg.sendCmd, sendMsg);
        // 过滤特定的HTTP请求日志
        if ((sendMsg.sendCmd == AbsApi.DEV_GET_AISPEECH_ACTIVATION_DATA ||
                sendMsg.sendCmd == AbsApi.DEV_SET_AISPEECH_ACTIVATION_DATA) && tp instanceof HttpTransport) {
            ((HttpTransport) tp).andFilterLog(cmd);
        }

        // Any exception from the transport propagates to synSendCtrlCmd, which turns it into fault
        // 4117.
        return tp.sendSynCmd(sendMsg);
    }

    /**
     *
     * <p/>
     * 向设备同步发送命令
     */
    public static RspMsg synSendCtrlCmd(Device device, AbsApi sendCmd, Object paramObj) {
        // Passing a null handler makes the four-argument overload look the handler up in
        // DevApiTypeMgr by module and API type.
        return synSendCtrlCmd( device,sendCmd,paramObj,null);
    }

    private static void writeCallBack(Device device, AbsApi absApi, JSONObject data) {
        // Needs devMgr.iBle to be non-null. The async path checks this before its BLE calls.
        AppLib.getInstance().devMgr.iBle.writeCallBack(device, absApi, data);
    }

    /**
     *
     * <p/>
     * 向设备同步发送命令
     */
    public static RspMsg synSendCtrlCmd(Device device, AbsApi sendCmd, Object paramObj, IMsgHandler msg_handler) {
        // A null device yields faultNo -1 without any send.
        RspMsg rspMsg = new RspMsg();
        if (device == null) {
            rspMsg.faultNo = -1;
            return rspMsg;
        }
        IMsgHandler msgHandler = msg_handler;
        HttpSendMsg sendMsg = new HttpSendMsg(device);
        sendMsg.sendCmd = sendCmd;
        // 获取消息处理器
        if (msg_handler == null) {
            msgHandler = DevApiTypeMgr.getInstance().getMsgHandler(sendCmd.module, device.devApiType);
        }
        try {
            rspMsg = sendCtrlCmd(device.getTransportLayer(Device.CMD_TP), msgHandler, sendMsg, paramObj);
        } catch (Throwable e) {
            // Any throwable during the send returns fault 4117 at once. This skips the session
            // check, the disconnect timer, the handler and the delay.
            VLog.e(TAG, e);
            rspMsg = new RspMsg();
            rspMsg.faultNo = 4117;
            return rspMsg;
        }
        // The device is attached so the handler below can reach it through the response.
        rspMsg.device = device;
        // Session Time Out错误
        if (rspMsg.faultNo == 1996488773 && AppLib.getInstance().devMgr != null) {
            // Re-authentication is requested with arguments 0 and false. The response still goes
            // to the handler afterwards.
            VLog.v(TAG, "session错误");
            AppLib.getInstance().devMgr.reAuthOnSessionTimeOut(device, 0, false);
        }
        // 15秒内没有成功的http响应则断开设备
        if (rspMsg.faultNo == 0) {
            // The timestamp is static, so a success on any device resets the 15-second window for
            // all devices. It starts at class load. Example: a success at t=0 followed by a
            // failure at t=16 s on a connected device gives 16000 >= 15000, so deviceDisconnected
            // is called.
            httpOkCurrentTimeMillis = System.currentTimeMillis();
        } else if (rspMsg.faultNo != 0 && device.isConnected && (System.currentTimeMillis() - httpOkCurrentTimeMillis >= 15 * 1000)) {
            AppLib.getInstance().devMgr.deviceDisconnected(device);
        }

        try {
            // Handler errors are logged so the response is still returned to the caller.
            msgHandler.handleSynMsg(sendCmd, rspMsg);
        } catch (Throwable e) {
            VLog.e(TAG, e);
        }
        // 非逐个下载的设备, 每条命令后等待100毫秒
        if (!VerConstant.isDeviceNeedDownloadOneByOne(device)) {
            // Blocks the calling thread for 100 ms after each command.
            TimeUtils.sleep(100);
        }
        return rspMsg;
    }

}
