/*
 * Processes mailbox responses. On a successful JSON response it reads the "msg" array, moves event
 * messages to the front, and sets aside playback-list updates whose action is "delete". It
 * dispatches every other message through handleMsgOut, which resolves the message type and hands
 * its parsed data to the module handler for that type and the device's API type. The delete
 * updates are then passed in one batch to LiveMsgHandlerHelper. QuickMsgHandler also calls
 * handleMsgOut directly. msgList and playbackDeleteList are cleared on each call, so they hold
 * only the current batch.
 */
package com.bririrex.app.sdk.api.mail;

import com.bririrex.app.sdk.api.AbsApi;
import com.bririrex.app.sdk.api.IMsgHandler;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.livemgr.handler.LiveMsgHandlerHelper;
import com.bririrex.app.sdk.framework.DevApiTypeMgr;
import com.bririrex.app.sdk.transport.model.JsonRspMsg;
import com.bririrex.app.sdk.transport.model.RspMsg;
import com.bririrex.app.sdk.transport.model.SendMsg;
import com.bririrex.app.sdk.transport.model.Terminal;
import com.bririrex.app.sdk.utils.VLog;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName MailMsgHandler
 * @Description MailMsgHandler类的描述:邮箱消息处理器
 */


public class MailMsgHandler implements IMsgHandler {

    private static final String TAG = "MailMsgHandler";

    //保存上一次消息的链表
    private LinkedList<JSONObject> msgList = new LinkedList<JSONObject>();
    private List<JSONObject> playbackDeleteList = new ArrayList<>();

    @Override
    public void handleSynMsg(AbsApi absApi, RspMsg rspMsg) {
        // Faults 1996488770 and 1996488765 turn off automatic reconnect for the device. Every
        // other fault is only logged.
        if (rspMsg.faultNo != 0) {
            VLog.w(TAG, "faultNo:" + rspMsg.faultNo + "data:" + rspMsg.dataStr);
            if (rspMsg.faultNo == 1996488770 || rspMsg.faultNo == 1996488765) {
            	((Device) rspMsg.device).isNeedAutoReConn = false;
            }
            return;
        }
        // Responses that are not JSON responses are ignored.
        if (!(rspMsg instanceof JsonRspMsg)) {
            return;
        }
        JSONObject jsonObject = ((JsonRspMsg) rspMsg).jsonRstData;
        try {
            msgList.clear();
            JSONArray msgArray = jsonObject.optJSONArray("msg");
            if (msgArray != null) {
                playbackDeleteList.clear();
                for (int i = 0; i < msgArray.length(); i++) {
                    JSONObject json = msgArray.getJSONObject(i);
                    String id = json.getString("msgid");
                    //先将事件消息放到链表最前面
                    if (id.equals(VYMailMsg.MSG_EventOccured.msgId)) {
                        // Prepending reverses the order among events: E1, E2 are handled as E2,
                        // E1.
                        msgList.add(0, json);
                    }
                    else if (id.equals(VYMailMsg.MSG_PlaybackListUpdate.msgId)) {
                        // "data" holds a JSON object as a string. Any action other than "delete"
                        // keeps the message in its normal place in the dispatch order.
                        JSONObject jsonObj = new JSONObject(json.optString("data"));
                        if (jsonObj.optString("action").equals("delete")) {
                            playbackDeleteList.add(jsonObj);
                        }
                        else {
                            msgList.add(json);
                        }
                    }
                    else {
                        msgList.add(json);
                    }
                }
                for (JSONObject eachJsonObject : msgList) {
                    // A JSONException from one message jumps to the catch below. The remaining
                    // messages and the delete batch are then skipped.
                    handleMsgOut(eachJsonObject, rspMsg.device);
                }

                if (!playbackDeleteList.isEmpty()) {
                    new LiveMsgHandlerHelper().mailHandlePlaybackListDelete((Device) rspMsg.device, playbackDeleteList);
                }
            }
        }
        catch (Throwable e) {
            VLog.e(TAG, e);
        }

    }

    /**
     * 处理消息
     *
     * @param msgJSONObject http相关邮箱消息 相关数据json对象
     *
     */
    public void handleMsgOut(JSONObject msgJSONObject, Terminal terminal) throws JSONException {
        // 每条消息的ID
        String msgIdStr = msgJSONObject.getString("msgid");
        // 每条消息的data json
        String dataStr = msgJSONObject.getString("data");
        // Both "msgid" and "data" are required, and "data" must parse as a JSON object. Otherwise
        // JSONException is thrown to the caller.
        JSONObject msgDataJSONObject = new JSONObject(dataStr);
        // An id that matches no enum constant gives null, and the message is dropped.
        VYMailMsg msgId = VYMailMsg.getMsgById(msgIdStr);
        if (msgId != null) {
            IMsgHandler msgHandler = DevApiTypeMgr.getInstance().getMsgHandler(msgId.model, terminal.devApiType);
            // The terminal is cast to Device, so callers must pass a Device.
            msgHandler.handleMailMsg((Device) terminal, msgId, msgDataJSONObject);
        }

    }

    @Override
    public void handleMailMsg(Device device, Object msgId, JSONObject msgDataJSONObject) {
        // Single mail messages are handled by the module handlers that handleMsgOut selects, not
        // by this class.
        throw new UnsupportedOperationException();
    }

    @Override
    public String getRealCmd(AbsApi absApi) {
        // The API's command name is sent unchanged.
        return absApi.cmdName;
    }

    @Override
    public String getSendCmdDetail(AbsApi api, SendMsg sendMsg) {
        // Mailbox commands carry an empty payload.
        return "";
    }
}
