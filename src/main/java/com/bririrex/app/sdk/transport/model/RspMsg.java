package com.bririrex.app.sdk.transport.model;

/**
 * A device's reply to a command. faultNo 0 is success.
 */
public class RspMsg {
    public Terminal device;
    public int faultNo = 0;
    /** Raw reply text */
    public String dataStr;
    /** Parameter of the command that was sent */
    public Object paramObj;
    /** Object that the message handler parsed from the reply */
    public Object cusObj;
    public int what;
    public Object obj;

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{faultNo=" + faultNo + ", dataStr=" + dataStr + "}";
    }
}
