/*
 * Groups four agent tasks that read or change the files on the locally connected dashcam, plus
 * shared helpers. Listing tasks fetch files from the live manager, tag each with a category
 * through categoryOf and hand them to fileListCard. That card both answers the caller and stores
 * the list in AgentFileListHolder, so a later delete can name the whole list by its list_id
 * instead of by file names. Deleting takes two calls: one without confirm returns a delete_confirm
 * card, and one with confirm=true performs the delete.
 */
package com.bririrex.app.sdk.bz.agent.task;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.agent.storage.AgentFileListHolder;
import com.bririrex.app.sdk.bz.albummgr.mode.VBaseFile;
import com.bririrex.app.sdk.bz.albummgr.service.DeviceDownloadMgr;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devmgr.model.RemoteResStatis;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.beltetix.app.sdk.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The files on the dashcam: counts, a file_list card (kept in AgentFileListHolder under its
 * list_id for the file pages), the emergency (locked) videos, and deleting after a delete_confirm
 * card.
 */
public final class ManageDeviceFiles {

    private static final String TAG = "ManageDeviceFiles";
    /** Most files one list card carries. */
    private static final int MAX_LIST = 200;

    private ManageDeviceFiles() {}

    /** Category of a file as the file pages show it: urgent, snapshot or recording. */
    static String categoryOf(VBaseFile f) {
        // The type decides first: g-sensor and urgency files are urgent, and NB and snapshot files
        // are snapshots.
        switch (f.type) {
            case VBaseFile.TYPE_GSENSOR:
            case VBaseFile.TYPE_URGENCY:
                return "urgent";
            case VBaseFile.TYPE_NB:
            case VBaseFile.TYPE_SNAPSHOT:
                return "snapshot";
            default:
                // Any other type is a recording if it is a video and a snapshot otherwise.
                return f.isVideoFile() ? "recording" : "snapshot";
        }
    }

    /** Stores the files for the file pages and answers with a file_list card. */
    static String fileListCard(Device dev, List<VBaseFile> files) throws Exception {
        // Each category is computed once and used for both the stored map and the JSON entry, so
        // the card and the stored list always agree.
        Map<VBaseFile, String> categories = new HashMap<>();
        JSONArray arr = new JSONArray();
        for (VBaseFile f : files) {
            String category = categoryOf(f);
            categories.put(f, category);
            arr.put(new JSONObject()
                    .put("name", f.name)
                    .put("category", category)
                    .put("create_time", f.createTime)
                    .put("file_size", f.fileSize));
        }
        // The list is filed under the device's bssid, and the returned id goes into the card for
        // later delete calls.
        String listId = AgentFileListHolder.INSTANCE.store(files, categories, dev.bssid);
        // total_count is the number of files passed in, so an empty list still gives a card with
        // total_count 0.
        return AppTaskBase.successJson(new JSONObject()
                .put("action", "file_list")
                .put("list_id", listId)
                .put("total_count", files.size())
                .put("files", arr));
    }

    static List<VBaseFile> deviceFiles(Device dev) {
        // The files are copied into a fresh ArrayList, so callers can filter the list without
        // touching the one the live manager returned.
        return new ArrayList<VBaseFile>(AppLib.getInstance().liveMgr.getDevPlaybackFiles(dev, MAX_LIST));
    }

    /** query_device_files: how many files of each kind the card holds. */
    public static class QueryDeviceFiles extends AppTaskBase {
        @Override
        public String getName() {
            return "query_device_files";
        }

        @Override
        public String execute(JSONObject args) {
            try {
                if (!isDeviceLocalConnected()) {
                    return errorJson("DEVICE_OFFLINE", "No connected dashcam device");
                }
                Device dev = resolveDevice();
                RemoteResStatis rs = AppLib.getInstance().devMgr.getRemoteStorageStatis(dev);
                // Unlike the other counts, the recording count comes from the video file list
                // rather than from the storage statistics.
                int recordings = AppLib.getInstance().liveMgr.getDevVideoFiles(dev).size();
                // The urgent and snapshot counts and all three sizes come from the storage
                // statistics, and each size is formatted with formatBytes.
                return successJson(new JSONObject()
                        .put("recording_count", recordings)
                        .put("urgent_count", rs.gWarnNum)
                        .put("snapshot_count", rs.nbNum)
                        .put("recording_size", formatBytes(rs.playbackSize))
                        .put("urgent_size", formatBytes(rs.gWarnSize))
                        .put("snapshot_size", formatBytes(rs.nbSize)));
            } catch (Exception e) {
                VLog.e(TAG, "query_device_files error", e);
                // A failure in either lookup, including a null statistics object, ends here as
                // FILES_ERROR.
                return errorJson("FILES_ERROR", e.getMessage());
            }
        }
    }

    /** list_device_files: the newest files as a file_list card; category filters by kind. */
    public static class ListDeviceFiles extends AppTaskBase {
        @Override
        public String getName() {
            return "list_device_files";
        }

        @Override
        public String execute(JSONObject args) {
            try {
                if (!isDeviceLocalConnected()) {
                    return errorJson("DEVICE_OFFLINE", "No connected dashcam device");
                }
                Device dev = resolveDevice();
                // An empty or missing category keeps every file. A name that categoryOf never
                // returns keeps none, and the result is an empty card.
                String category = args.optString("category", "");
                List<VBaseFile> files = new ArrayList<>();
                for (VBaseFile f : deviceFiles(dev)) {
                    // With category "urgent", only the files of type g-sensor or urgency pass.
                    if (category.isEmpty() || category.equals(categoryOf(f))) {
                        files.add(f);
                    }
                }
                return fileListCard(dev, files);
            } catch (Exception e) {
                VLog.e(TAG, "list_device_files error", e);
                return errorJson("FILES_ERROR", e.getMessage());
            }
        }
    }

    /** query_emergency_events: the locked (emergency) videos as a file_list card. */
    public static class QueryEmergencyEvents extends AppTaskBase {
        @Override
        public String getName() {
            return "query_emergency_events";
        }

        @Override
        public String execute(JSONObject args) {
            try {
                if (!isDeviceLocalConnected()) {
                    return errorJson("DEVICE_OFFLINE", "No connected dashcam device");
                }
                Device dev = resolveDevice();
                // The locked videos are copied into a new list, but the file objects themselves
                // are shared with the list that queryVideoLock returned.
                List<VBaseFile> files = new ArrayList<VBaseFile>(AppLib.getInstance().liveMgr.queryVideoLock(dev));
                for (VBaseFile f : files) {
                    // Setting the type to urgency makes categoryOf put every locked video in the
                    // urgent category of the card.
                    f.type = VBaseFile.TYPE_URGENCY;
                }
                return fileListCard(dev, files);
            } catch (Exception e) {
                VLog.e(TAG, "query_emergency_events error", e);
                return errorJson("EVENTS_ERROR", e.getMessage());
            }
        }
    }

    /**
     * delete_device_files: the files named in "names" (or all of a shown list, "list_id"); a
     * delete_confirm card first, the call with confirm=true deletes them on the camera.
     */
    public static class DeleteDeviceFiles extends AppTaskBase {
        @Override
        public String getName() {
            return "delete_device_files";
        }

        @Override
        public String execute(JSONObject args) {
            try {
                if (!isDeviceLocalConnected()) {
                    return errorJson("DEVICE_OFFLINE", "No connected dashcam device");
                }
                Device dev = resolveDevice();
                List<VBaseFile> targets = new ArrayList<>();
                // A stored list takes precedence. The names are read only when retrieve gives null
                // for the list_id.
                List<VBaseFile> listed = AgentFileListHolder.INSTANCE.retrieve(args.optString("list_id", ""));
                if (listed != null) {
                    // Files from a stored list are used as stored and are not looked up on the
                    // camera again.
                    targets.addAll(listed);
                } else {
                    JSONArray names = args.optJSONArray("names");
                    List<String> wanted = new ArrayList<>();
                    // Without a names array, wanted stays empty, no file matches and the call ends
                    // as NO_FILES.
                    for (int i = 0; names != null && i < names.length(); i++) {
                        wanted.add(names.optString(i));
                    }
                    // Only files still present on the camera are matched by exact name. A name
                    // repeated in the request still adds its file once, because the loop runs over
                    // the camera's files.
                    for (VBaseFile f : deviceFiles(dev)) {
                        if (wanted.contains(f.name)) {
                            targets.add(f);
                        }
                    }
                }
                if (targets.isEmpty()) {
                    return errorJson("NO_FILES", "No matching files on the device");
                }
                // Without confirm=true nothing is deleted. The card reports how many files
                // matched, and the targets are worked out again on the confirming call.
                if (!args.optBoolean("confirm", false)) {
                    return successJson(new JSONObject()
                            .put("action", "delete_confirm")
                            .put("warning", AgentRes.getString(R.string.agent_delete_confirm_warning))
                            .put("question", AgentRes.getString(R.string.agent_delete_question))
                            .put("confirm_label", AgentRes.getString(R.string.agent_delete_confirm_action))
                            .put("file_count", targets.size()));
                }
                // The delete goes through the device's download manager, and a device without one
                // fails as DELETE_FAILED.
                DeviceDownloadMgr mgr = AppLib.getInstance().localResMgr.downMgr.getDeviceDownloadMgr(dev);
                if (mgr == null) {
                    return errorJson("DELETE_FAILED", "No download manager for the device");
                }
                mgr.deleteDeviceFiles(targets, true);
                // deleted_count is the number of targets handed to the manager once the call
                // returns without throwing.
                return successJson(new JSONObject().put("deleted_count", targets.size()));
            } catch (Exception e) {
                VLog.e(TAG, "delete_device_files error", e);
                return errorJson("DELETE_FAILED", e.getMessage());
            }
        }
    }
}
