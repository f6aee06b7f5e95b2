package com.bririrex.app.sdk.bz.devmgr.model;

import com.bririrex.app.sdk.utils.VLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The state of a camera's modules as it last reported it (a JSON object), kept with the device and
 * sent on to the server with the camera's uuid.
 */
public class DeviceModuleState {
    private static final String TAG = "DeviceModuleState";

    /** Set when the state is sent to the server. */
    public String uuid;
    private String jsonStr;

    /** Takes the camera's report (or the stored copy); null or blank keeps nothing. */
    public void updateState(String json) {
        jsonStr = json == null || json.trim().isEmpty() ? null : json;
    }

    public String getJsonStr() {
        return jsonStr;
    }

    /** The report with the camera's uuid, as the server takes it. */
    public String getSendString() {
        try {
            JSONObject obj = jsonStr == null ? new JSONObject() : new JSONObject(jsonStr);
            obj.put("uuid", uuid);
            return obj.toString();
        } catch (JSONException e) {
            VLog.e(TAG, "getSendString " + jsonStr, e);
            return "{}";
        }
    }

    @Override
    public String toString() {
        return "DeviceModuleState{uuid=" + uuid + ", state=" + jsonStr + "}";
    }
}
