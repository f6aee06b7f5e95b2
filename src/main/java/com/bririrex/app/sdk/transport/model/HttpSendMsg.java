package com.bririrex.app.sdk.transport.model;

import com.bririrex.app.sdk.transport.constant.NetworkContast;

/**
 * A command sent to a device over HTTP.
 */
public class HttpSendMsg extends SendMsg {
    /** The API command (AbsApi) */
    public Object sendCmd;
    /** NetworkContast.HTTP_METHOD_GET or HTTP_METHOD_POST */
    public int httpMethod = NetworkContast.HTTP_METHOD_POST;

    public HttpSendMsg(Terminal device) {
        super(device);
    }
}
