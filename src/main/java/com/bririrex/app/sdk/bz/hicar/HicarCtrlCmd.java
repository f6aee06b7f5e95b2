/*
 * Sends adas query and control commands to the device at the default address and stores query
 * results in HicarAdasMgr. Queries pass an array of field names and setters pass a JSON string to
 * sendCtrlCmd. sendCtrlCmd looks up the command transport and the message handler for the
 * command's module, asks the handler for the request body and sends it. A failed lookup or send
 * comes back as a RspMsg with faultNo 4117 instead of an exception, so callers check faultNo.
 */
package com.bririrex.app.sdk.bz.hicar;

import com.bririrex.app.sdk.api.AbsApi;
import com.bririrex.app.sdk.api.IMsgHandler;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.framework.DevApiTypeMgr;
import com.bririrex.app.sdk.transport.ITransport;
import com.bririrex.app.sdk.transport.constant.NetworkContast;
import com.bririrex.app.sdk.transport.model.HttpSendMsg;
import com.bririrex.app.sdk.transport.model.JsonRspMsg;
import com.bririrex.app.sdk.transport.model.RspMsg;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * hicar控制指令
 */
public class HicarCtrlCmd {
    private static final String TAG = HicarCtrlCmd.class.getSimpleName();

    //获取adas功能总开关
    public static final String ADAS_SUPPLY = "adas_supply";
    public static void queryAdasFunction() {
        String[] args = {ADAS_SUPPLY};
        RspMsg rspMsg = sendCtrlCmd(AbsApi.DEV_GET_ADAS_STATE, args);
        // A failed query resets adasFunction to 0 instead of keeping the previous value.
        if (rspMsg.faultNo != 0) {
            HicarAdasMgr.getInstance().adasFunction = 0;
            return;
        }

        // A successful reply that is not a JsonRspMsg leaves adasFunction unchanged.
        if (rspMsg instanceof JsonRspMsg) {
            JsonRspMsg rspMsg2 = (JsonRspMsg) rspMsg;
            // The reply field is read under ADAS_SUPPLY: "na" maps to 0, "on" to
            // 1, "off" to 2, per JsonUtils.turnString2Int.
            HicarAdasMgr.getInstance().adasFunction = JsonUtils.turnString2Int(rspMsg2.jsonRstData, ADAS_SUPPLY, new String[] { "na", "on", "off" }, new int[] { 0, 1, 2 });
        }
    }

    //获取adas开关
    public static final String ADAS_ENABLE = "adas_enable";
    public static void queryAdasSwtich() {
        String[] args = {ADAS_ENABLE};
        RspMsg rspMsg = sendCtrlCmd(AbsApi.DEV_GET_ADAS_SWITCH, args);
        // Failure resets the switch to 0. On success, "on" maps to 1 and "off" to 2.
        if (rspMsg.faultNo != 0) {
            HicarAdasMgr.getInstance().adasSwitch = 0;
            return;
        }

        JsonRspMsg rspMsg2 = (JsonRspMsg) rspMsg;
        HicarAdasMgr.getInstance().adasSwitch = JsonUtils.turnString2Int(rspMsg2.jsonRstData, ADAS_ENABLE, new String[] { "on", "off" }, new int[] { 1, 2 });
    }

    //adas控制
    public static RspMsg sendAdasOpen(boolean open) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The payload is {"adas_enable":"on"} or {"adas_enable":"off"};
            // HicarMsgHandler.getSendCmdDetail passes this string through unchanged as the request
            // body.
            jsonObject.put(ADAS_ENABLE, open ? "on" : "off");
        } catch (JSONException e) {
            VLog.e(TAG, e);
        }
        RspMsg rspMsg = sendCtrlCmd(AbsApi.DEV_SET_ADAS_STATE, jsonObject.toString());
        // Failures are only logged, and the caller gets the RspMsg with its faultNo.
        if (rspMsg.faultNo != 0) {
            VLog.e(TAG, "sendAdasOpen failed:" + rspMsg.faultNo);
        }
        return rspMsg;
    }

    private static RspMsg sendCtrlCmd(final AbsApi sendCmd, Object param) {
        final Device device = new Device(NetworkContast.VYOU_DFT_IPADDR);
        HttpSendMsg sendMsg = new HttpSendMsg(device);
        sendMsg.sendCmd = sendCmd;

        ITransport tp = null;
        String realCmd = null;
        IMsgHandler sendMsgHandler = null;
        // This default is returned with faultNo 4117 when a lookup or the send throws.
        RspMsg rspMsg = new RspMsg();
        try {
            tp = device.getTransportLayer(Device.CMD_TP);
            sendMsgHandler = DevApiTypeMgr.getInstance().getMsgHandler(sendCmd.module, device.devApiType);
            realCmd = sendCmd.cmdName;
            // An empty command name returns a new RspMsg, and nothing is sent.
            if (StringUtils.isEmpty(realCmd)) {
                return new RspMsg();
            }
        } catch (Throwable e) {
            VLog.e(TAG, e);
            rspMsg.faultNo = 4117;
            return rspMsg;
        }
        sendMsg.sendCmdStr = realCmd;
        try {
            sendMsg.httpMethod = DevApiTypeMgr.getInstance().getCmdHttpMethod(device.devApiType);
            sendMsg.paramObj = param;
            // The handler builds the body from paramObj, so param must be the type the handler
            // expects for this command; for the two adas setters that is a String.
            sendMsg.payloadStr = sendMsgHandler.getSendCmdDetail((AbsApi) sendMsg.sendCmd, sendMsg);
            rspMsg = tp.sendSynCmd(sendMsg);
        } catch (Throwable e) {
            VLog.e(TAG, e);
            rspMsg.faultNo = 4117;
            return rspMsg;
        }
        return rspMsg;
    }

	/**
	 * Unlike sendCtrlCmd, this takes the command name from the handler's getRealCmd, sets
	 * rspMsg.device, and passes the reply to handleSynMsg, where an error also becomes faultNo
	 * 4117. The handler lookup runs outside the try, so an exception there reaches the caller.
	 */
	private static RspMsg sendCtrlCmd2(final AbsApi sendCmd, Object param) {
        final Device device = new Device(NetworkContast.VYOU_DFT_IPADDR);
        HttpSendMsg sendMsg = new HttpSendMsg(device);
        sendMsg.sendCmd = sendCmd;

        ITransport tp = null;
        String realCmd = null;
        IMsgHandler sendMsgHandler = null;
        RspMsg rspMsg = new RspMsg();
        sendMsgHandler = DevApiTypeMgr.getInstance().getMsgHandler(sendCmd.module, device.devApiType);
        try {
            tp = device.getTransportLayer(Device.CMD_TP);
            realCmd = sendMsgHandler.getRealCmd(sendCmd);
            if (StringUtils.isEmpty(realCmd)) {
                return new RspMsg();
            }
        } catch (Throwable e) {
            VLog.e(TAG, e);
            rspMsg.faultNo = 4117;
            return rspMsg;
        }
        sendMsg.sendCmdStr = realCmd;
        try {
            sendMsg.httpMethod = DevApiTypeMgr.getInstance().getCmdHttpMethod(sendMsg.device.devApiType);
            sendMsg.paramObj = param;
            sendMsg.payloadStr = sendMsgHandler.getSendCmdDetail(sendCmd, sendMsg);
            rspMsg = tp.sendSynCmd(sendMsg);
        } catch (Throwable e) {
            VLog.e(TAG, e);
            rspMsg.faultNo = 4117;
            return rspMsg;
        }
        rspMsg.device = device;
        try {
            sendMsgHandler.handleSynMsg(sendCmd, rspMsg);
        } catch (Throwable e) {
            VLog.e(TAG, e);
            rspMsg.faultNo = 4117;
        }
        return rspMsg;
    }

    //adas开关控制
	public static RspMsg switchAdasOpen(boolean open) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(ADAS_ENABLE, open ? "on" : "off");
        } catch (JSONException e) {
            VLog.e(TAG, e);
        }
        // Same payload as sendAdasOpen but sent as DEV_SET_ADAS_SWITCH, whose body HicarMsgHandler
        // also passes through unchanged.
        RspMsg rspMsg = sendCtrlCmd(AbsApi.DEV_SET_ADAS_SWITCH, jsonObject.toString());
        if (rspMsg.faultNo != 0) {
            VLog.e(TAG, "sendAdasOpen failed:" + rspMsg.faultNo);
        }
        return rspMsg;
    }
}
