package com.bririrex.app.sdk.transport.model;

import org.json.JSONObject;

/**
 * A command sent to a device.
 */
public class SendMsg {
    public Terminal device;
    /** Command name as the device knows it */
    public String sendCmdStr;
    /** Command body */
    public String payloadStr;
    /** Caller's parameter of the command */
    public Object paramObj;
    public int faultNo = 0;
    public JSONObject jsonRstData;

    public SendMsg() {
    }

    public SendMsg(Terminal device) {
        this.device = device;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{cmd=" + sendCmdStr + ", payload=" + payloadStr + "}";
    }
}
