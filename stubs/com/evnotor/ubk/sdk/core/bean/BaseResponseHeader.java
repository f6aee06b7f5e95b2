// Stand-in for the ad SDK's BaseResponseHeader (not served): a reply's envelope; data is the payload JSON.
package com.evnotor.ubk.sdk.core.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseResponseHeader {
    private int code = -1;
    private String data;

    /** Reads {"code":0,"data":...}; false unless it parses with code 0. */
    public boolean fetchFrom(String json) {
        try {
            JSONObject o = new JSONObject(json);
            code = o.optInt("code", -1);
            Object d = o.opt("data");
            data = d == null || d == JSONObject.NULL ? null : d.toString();
            return code == 0;
        } catch (JSONException e) {
            return false;
        }
    }

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }
}
