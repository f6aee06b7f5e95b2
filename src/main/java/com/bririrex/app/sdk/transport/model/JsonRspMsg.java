package com.bririrex.app.sdk.transport.model;

import org.json.JSONObject;

/**
 * A reply whose body is a JSON object.
 */
public class JsonRspMsg extends RspMsg {
    public JSONObject jsonRstData;
}
