/*
 * Implements the get_dashcam_status agent task, which turns the resolved Device's fields into a
 * JSON status object. Numeric battery and SD-card codes are mapped to text labels, and recording
 * state comes from recordInfo.
 */
package com.bririrex.app.sdk.bz.agent.task;

import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.livemgr.mode.RecordInfo;
import com.bririrex.app.sdk.utils.VLog;

import org.json.JSONObject;

/**
 * get_dashcam_status — get dashcam connection state and device info.
 */
public class GetDashcamStatus extends AppTaskBase {

    private static final String TAG = "GetDashcamStatus";

    @Override
    public String getName() {
        return "get_dashcam_status";
    }

    @Override
    public String execute(JSONObject args) {
        try {
            // There is no online check here, so a known but disconnected device is still reported,
            // with connected set to false.
            Device dev = resolveDevice();
            if (dev == null) {
                VLog.w(TAG, "get_dashcam_status: no device");
                return errorJson("NO_DEVICE", "No dashcam device found");
            }

            VLog.d(TAG, "get_dashcam_status: device=" + dev.deviceName + " connected=" + dev.isConnected);

            // Map battery status code to label
            String[] battLabels = {"full", "medium", "low", "empty", "exhausted", "charging"};
            // The code is an index into battLabels; for example 5 gives "charging", and -1 or 6
            // gives "unknown".
            String battStatus = (dev.batteryStatus >= 0 && dev.batteryStatus < battLabels.length)
                    ? battLabels[dev.batteryStatus] : "unknown";

            // Map sdcard state code to label
            String[] sdLabels = {"ok", "full", "unplugged", "damage", "mounted", "formatted", "format_failed"};
            // Same index mapping for the SD card: 2 gives "unplugged", and anything outside 0 to 6
            // gives "unknown".
            String sdcardStatus = (dev.sdcardState >= 0 && dev.sdcardState < sdLabels.length)
                    ? sdLabels[dev.sdcardState] : "unknown";

            RecordInfo recordInfo = dev.recordInfo;
            // is_recording is false when recordInfo is null as well as when recording has not
            // started.
            JSONObject result = new JSONObject()
                    .put("connected", dev.isConnected)
                    .put("device_name", dev.deviceName)
                    .put("model", dev.model)
                    .put("version", dev.version)
                    .put("battery_status", battStatus)
                    .put("sdcard_state", sdcardStatus)
                    .put("is_recording", recordInfo != null && recordInfo.isStarted)
                    .put("working_status", dev.workingStatus)
                    .put("run_time", dev.runTime)
                    .put("support_gps", dev.isSupportGps);

            return successJson(result);
        } catch (Exception e) {
            VLog.e(TAG, "get_dashcam_status error", e);
            return errorJson("STATUS_ERROR", e.getMessage());
        }
    }
}
