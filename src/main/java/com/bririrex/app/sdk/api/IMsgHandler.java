package com.bririrex.app.sdk.api;

import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.transport.model.RspMsg;
import com.bririrex.app.sdk.transport.model.SendMsg;

import org.json.JSONObject;

/**
 * Turns an API command into what a device type understands and handles the device's replies and
 * mail messages (one per module and device API type, see DevApiTypeMgr).
 */
public interface IMsgHandler {

    /** Command name that the device knows for this API */
    String getRealCmd(AbsApi api);

    /** Body of the command */
    String getSendCmdDetail(AbsApi api, SendMsg sendMsg);

    /** Handles the reply to a command sent synchronously */
    void handleSynMsg(AbsApi api, RspMsg rspMsg);

    /** Handles a mail message that the device sent */
    void handleMailMsg(Device device, Object msgId, JSONObject msgData);
}
