/*
 * Reports the video resolution choice for a locally connected device. After making sure riding
 * data is loaded, it prefers the riding resolution list when the params have one and it is
 * non-empty, and marks the current entry by value. Otherwise it falls back to the graphic-quality
 * list, where the current entry is chosen by index.
 */
package com.bririrex.app.sdk.bz.agent.task;

import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devmgr.model.DeviceParamInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class QueryResolutionHelper {

    private QueryResolutionHelper() {
    }

    static String queryResolution(Device device, boolean isRemoteSetting) throws JSONException {
        // The remote case is rejected before the params are looked at.
        if (isRemoteSetting) {
            return errorJson("WIFI_DEVICE_NOT_CONNECTED", "远程连接状态下不支持查询分辨率，请连接记录仪 WiFi 后再操作");
        }
        DeviceParamInfo p = device.params;
        if (p == null) {
            return errorJson("NO_PARAMS", "Device params not available");
        }

        // Runs before the riding check, so that check sees whatever riding data this call loads.
        ResolutionOptions.ensureRidingData(device, p);

        JSONArray options;
        int activeIdx;
        int currentGQ;

        if (ResolutionOptions.hasRideResolution(p)) {
            options = ResolutionOptions.buildRidingOptions(device, p);
            if (options.length() > 0) {
                String currentValue = ResolutionOptions.currentResolution(p);
                // A current value not found in the list gives -1, leaves every entry unmarked and
                // keeps the label empty.
                currentGQ = ResolutionOptions.indexOfValue(options, currentValue);
                String currentLabel = "";
                if (currentGQ >= 0) {
                    JSONObject marked = options.optJSONObject(currentGQ);
                    if (marked != null) {
                        marked.put("is_current", true);
                        currentLabel = marked.optString("label", "");
                    }
                }
                return successJson(new JSONObject()
                        .put("option_name", "resolution")
                        .put("current_index", currentGQ)
                        .put("current_value", currentValue)
                        .put("current_label", currentLabel)
                        .put("options", options));
            }
        }

        // Reached when there is no riding resolution or the riding list is empty; this response
        // carries no current_value.
        options = ResolutionOptions.buildQualityOptions(device, p);
        activeIdx = ResolutionOptions.graphicQcOrDefault(p, options.length());
        String activeLabel = ResolutionOptions.selectOption(options, activeIdx);
        return successJson(new JSONObject()
                .put("option_name", "resolution")
                .put("current_index", activeIdx)
                .put("current_label", activeLabel)
                .put("options", options));
    }

    private static String errorJson(String code, String message) {
        return AppTaskBase.errorJson(code, message);
    }

    private static String successJson(JSONObject data) {
        return AppTaskBase.successJson(data);
    }

}
