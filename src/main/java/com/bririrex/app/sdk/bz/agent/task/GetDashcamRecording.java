/*
 * Implements the get_dashcam_recording agent task, which lists video files on the connected
 * dashcam. It returns at most limit entries taken from the end of the liveMgr file list, each with
 * name, times, size, thumbnail URL and camera side, plus the total file count.
 */
package com.bririrex.app.sdk.bz.agent.task;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.livemgr.mode.DevFileInfo;
import com.bririrex.app.sdk.utils.VLog;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * get_dashcam_recording — get dashcam recording file list.
 */
public class GetDashcamRecording extends AppTaskBase {

    private static final String TAG = "GetDashcamRecording";

    @Override
    public String getName() {
        return "get_dashcam_recording";
    }

    @Override
    public String execute(JSONObject args) {
        try {
            // Rejects the request before resolving the device when no dashcam is online.
            if (!isDeviceOnline()) {
                VLog.w(TAG, "get_dashcam_recording: device offline");
                return errorJson("DEVICE_OFFLINE", "No connected dashcam device");
            }

            Device dev = resolveDevice();

            int limit = args.optInt("limit", 10);
            String typeFilter = args.optString("type", "");
            VLog.d(TAG, "get_dashcam_recording: limit=" + limit + " type=" + typeFilter);

            List<DevFileInfo> files = AppLib.getInstance().liveMgr.getDevVideoFiles(dev);
            if (files == null || files.isEmpty()) {
                VLog.d(TAG, "get_dashcam_recording: no video files");
                return successJson(new JSONObject()
                        .put("count", 0)
                        .put("recordings", new JSONArray()));
            }

            JSONArray recordings = new JSONArray();
            int count = 0;
            // Walk the list from its end
            for (int i = files.size() - 1; i >= 0 && count < limit; i--, count++) {
                DevFileInfo f = files.get(i);
                recordings.put(new JSONObject()
                        .put("name", f.name)
                        .put("start_time", f.startTime)
                        .put("end_time", f.endTime)
                        .put("file_size", f.fileSize)
                        .put("thumb_url", f.s3ThumbUrl)
                        .put("camera_id", f.camid == 0 ? "front" : "rear"));
            }

            // total counts the whole device list, while count is only the number of entries
            // returned.
            JSONObject result = new JSONObject()
                    .put("total", files.size())
                    .put("count", recordings.length())
                    .put("recordings", recordings);

            VLog.d(TAG, "get_dashcam_recording: total=" + files.size() + " returned=" + recordings.length());
            return successJson(result);
        } catch (Exception e) {
            VLog.e(TAG, "get_dashcam_recording error", e);
            return errorJson("RECORDING_ERROR", e.getMessage());
        }
    }
}
