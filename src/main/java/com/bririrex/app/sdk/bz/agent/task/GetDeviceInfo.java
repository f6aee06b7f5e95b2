/*
 * Implements the get_device_info agent task, which reports the Android phone's brand, model and OS
 * version, not the dashcam's.
 */
package com.bririrex.app.sdk.bz.agent.task;

import android.os.Build;

import org.json.JSONObject;

/**
 * get_device_info — get device information.
 */
public class GetDeviceInfo extends AppTaskBase {

    @Override
    public String getName() {
        return "get_device_info";
    }

    @Override
    public String execute(JSONObject args) {
        try {
            // Values come from android.os.Build for the device the app runs on.
            JSONObject result = new JSONObject()
                    .put("brand", Build.BRAND)
                    .put("model", Build.MODEL)
                    .put("sdk_version", Build.VERSION.SDK_INT)
                    .put("android_version", Build.VERSION.RELEASE);
            return successJson(result);
        } catch (Exception e) {
            return errorJson("DEVICE_INFO_ERROR", e.getMessage());
        }
    }
}
