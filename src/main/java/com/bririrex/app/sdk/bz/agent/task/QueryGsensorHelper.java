/*
 * Reports G-sensor sensitivity for driving and parking as JSON. Both queries read the 100-level
 * values cached in device.params. They fetch them through a remote-setting session only when
 * remote and still unknown, and store fetched values back into the cache. queryGsensor reports
 * each mode with a supported flag and falls back to the older level field when neither 100-level
 * value exists. queryGsensorParking returns only the parking value, or NOT_SUPPORTED.
 */
package com.bririrex.app.sdk.bz.agent.task;

import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devmgr.model.DeviceParamInfo;
import com.bririrex.beltetix.app.sdk.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class QueryGsensorHelper {

    private QueryGsensorHelper() {
    }

    static String queryGsensor(Device device, boolean isRemoteSetting)
            throws InterruptedException, JSONException {
        DeviceParamInfo p = device.params;
        // Here -1 marks a level as unknown or unsupported.
        int driving100 = p != null ? p.gSensor100Level : -1;
        int parking100 = p != null ? p.gSensorParking100Level : -1;
        // The remote fetch runs only when both levels are missing. If either one is cached, the
        // other is reported from the cache as it stands.
        if (isRemoteSetting && driving100 < 0 && parking100 < 0) {
            if (!RemoteSettingSession.begin(device)) {
                return errorJson("REMOTE_CONNECT_FAILED", "无法建立远程设置通道");
            }
            try {
                String drivingValue = RemoteSettingHelper.querySettings(device, "gsensor_mode_100level");
                if (drivingValue != null) {
                    // parseInt is not guarded, so a malformed value throws NumberFormatException
                    // out of this method after the finally ends the session; QueryDeviceConfig
                    // turns it into EXEC_ERROR.
                    driving100 = Integer.parseInt(drivingValue);
                    if (p != null) p.gSensor100Level = driving100;
                }
                String parkingValue = RemoteSettingHelper.querySettings(device, "gsensor_mode_parking_100level");
                if (parkingValue != null) {
                    parking100 = Integer.parseInt(parkingValue);
                    if (p != null) p.gSensorParking100Level = parking100;
                }
            } finally {
                RemoteSettingSession.end();
            }
        }
        // Without params and without fetched values there is nothing to report. With params
        // present, an answer where every mode is unsupported still counts as success.
        if (p == null && driving100 < 0 && parking100 < 0) {
            return errorJson("NO_PARAMS", "Device params not available");
        }

        JSONObject result = new JSONObject().put("option_name", "gsensor");
        JSONObject driving = new JSONObject();
        if (driving100 >= 0) {
            driving.put("supported", true).put("value", driving100);
        } else {
            driving.put("supported", false);
        }
        result.put("driving", driving);

        JSONObject parking = new JSONObject();
        if (parking100 >= 0) {
            parking.put("supported", true).put("value", parking100);
        } else {
            parking.put("supported", false);
        }
        result.put("parking", parking);

        // The legacy fields are added only when neither 100-level value is known. legacy_3level
        // repeats the raw value at the top level next to the described object.
        if (driving100 < 0 && parking100 < 0 && p != null && p.gSensor >= 0) {
            result.put("legacy_3level", p.gSensor);
            result.put("legacy", new JSONObject()
                    .put("supported", true)
                    .put("value", p.gSensor)
                    .put("value_desc", legacyLevelDesc(p.gSensor))
                    .put("levels", legacyLevels()));
        }
        return successJson(result);
    }

    static String queryGsensorParking(Device device, boolean isRemoteSetting)
            throws InterruptedException, JSONException {
        DeviceParamInfo p = device.params;
        int parking100 = p != null ? p.gSensorParking100Level : -1;
        // Mirrors queryGsensor for parking alone, but a level still negative after the fetch gives
        // NOT_SUPPORTED rather than supported false.
        if (isRemoteSetting && parking100 < 0) {
            if (!RemoteSettingSession.begin(device)) {
                return errorJson("REMOTE_CONNECT_FAILED", "无法建立远程设置通道");
            }
            try {
                String parkingValue = RemoteSettingHelper.querySettings(device, "gsensor_mode_parking_100level");
                if (parkingValue != null) {
                    parking100 = Integer.parseInt(parkingValue);
                    if (p != null) p.gSensorParking100Level = parking100;
                }
            } finally {
                RemoteSettingSession.end();
            }
        }
        if (parking100 < 0) {
            return errorJson("NOT_SUPPORTED", "Device does not support gsensor_parking sensitivity");
        }
        return successJson(new JSONObject()
                .put("option_name", "gsensor_parking")
                .put("value", parking100));
    }

    private static String errorJson(String code, String message) {
        return AppTaskBase.errorJson(code, message);
    }

    /**
     * Maps 0 to 3 onto the high, mid, low and off strings. Any other level is returned as its
     * number, so 5 gives "5".
     */
    private static String legacyLevelDesc(int level) {
        switch (level) {
            case 0:
                return AgentRes.getString(R.string.agent_gsensor_level_high);
            case 1:
                return AgentRes.getString(R.string.agent_gsensor_level_mid);
            case 2:
                return AgentRes.getString(R.string.agent_gsensor_level_low);
            case 3:
                return AgentRes.getString(R.string.agent_gsensor_level_off);
            default:
                return String.valueOf(level);
        }
    }

    /**
     * The order matches legacyLevelDesc, so each position in this array equals its level.
     */
    private static JSONArray legacyLevels() {
        JSONArray arr = new JSONArray();
        arr.put(AgentRes.getString(R.string.agent_gsensor_level_high));
        arr.put(AgentRes.getString(R.string.agent_gsensor_level_mid));
        arr.put(AgentRes.getString(R.string.agent_gsensor_level_low));
        arr.put(AgentRes.getString(R.string.agent_gsensor_level_off));
        return arr;
    }

    private static String successJson(JSONObject data) {
        return AppTaskBase.successJson(data);
    }

}
