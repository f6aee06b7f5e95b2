/*
 * Exposes the dashcam's storage to the agent as three tasks, each returning a JSON string from
 * AppTaskBase's successJson or errorJson instead of throwing. Every task first checks the local
 * connection, then works on the device from resolveDevice through AppLib's device manager. The
 * helpers storageOf, confirmFormatCard and format are shared by the format and repair tasks, which
 * follow the same two-step flow.
 */
package com.bririrex.app.sdk.bz.agent.task;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devmgr.model.RemoteResStatis;
import com.bririrex.app.sdk.contast.DeviceStorageType;
import com.bririrex.app.sdk.transport.model.RspMsg;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.beltetix.app.sdk.R;

import org.json.JSONObject;

/**
 * The dashcam's storage card: status, format and repair (a card that reports an error is repaired
 * by formatting it). Format and repair first answer with a confirm_format card; the call with
 * confirm=true does the work.
 */
public final class DeviceStorageTask {

    private static final String TAG = "DeviceStorageTask";

    private DeviceStorageTask() {}

    /** storage = "external" picks the second storage (TF card), anything else the internal one. */
    static DeviceStorageType storageOf(JSONObject args) {
        // The match is case-sensitive: {"storage":"external"} gives TF, while a missing key,
        // "internal" or "External" gives EMMC.
        return "external".equals(args.optString("storage", "")) ? DeviceStorageType.TF : DeviceStorageType.EMMC;
    }

    /**
     * The texts come from AgentRes resources, and the question differs for TF and internal
     * storage. Building this card changes nothing on the device.
     */
    static String confirmFormatCard(DeviceStorageType type) throws Exception {
        return AppTaskBase.successJson(new JSONObject()
                .put("action", "confirm_format")
                .put("warning", AgentRes.getString(R.string.agent_format_confirm_msg))
                .put("question", AgentRes.getString(type == DeviceStorageType.TF
                        ? R.string.agent_format_confirm_question_external
                        : R.string.agent_format_confirm_question_internal))
                .put("confirm_label", AgentRes.getString(R.string.agent_format_confirm_action)));
    }

    static String format(Device dev, DeviceStorageType type) throws Exception {
        // A faultNo other than 0 in the returned reply is reported as FORMAT_FAILED with that
        // number, for example faultNo=3.
        RspMsg rsp = AppLib.getInstance().devMgr.formatDeviceSDCard(dev, type);
        if (rsp.faultNo != 0) {
            return AppTaskBase.errorJson("FORMAT_FAILED", "faultNo=" + rsp.faultNo);
        }
        // Echoes the storage chosen, as external or internal.
        return AppTaskBase.successJson(new JSONObject().put("formatted", true)
                .put("storage", type == DeviceStorageType.TF ? "external" : "internal"));
    }

    /** query_storage_status: capacity, free space and state of the card(s). */
    public static class QueryStorageStatus extends AppTaskBase {
        @Override
        public String getName() {
            return "query_storage_status";
        }

        @Override
        public String execute(JSONObject args) {
            try {
                // This is checked before resolveDevice, so with no connected dashcam no device
                // call is made.
                if (!isDeviceLocalConnected()) {
                    return errorJson("DEVICE_OFFLINE", "No connected dashcam device");
                }
                Device dev = resolveDevice();
                RemoteResStatis rs = AppLib.getInstance().devMgr.getRemoteStorageStatis(dev);
                // Sizes are sent twice: as text from formatBytes and as raw byte counts.
                JSONObject data = new JSONObject()
                        .put("sdcard_ok", rs.isSdcardOk)
                        .put("formatting", rs.isSDcardFormating)
                        .put("capacity", formatBytes(rs.sdCapacity))
                        .put("free", formatBytes(rs.sdSpare))
                        .put("capacity_bytes", rs.sdCapacity)
                        .put("free_bytes", rs.sdSpare);
                // External figures are added only when the second storage reports a capacity above
                // 0.
                if (rs.extSdCapacity > 0) {
                    data.put("external_capacity", formatBytes(rs.extSdCapacity))
                            .put("external_free", formatBytes(rs.extSdSpare));
                }
                // The life-time fields appear only for cards that report themselves as smart
                // cards.
                if (rs.isSmartCard) {
                    data.put("life_time", rs.lifeTime).put("spare_life_time", rs.spareLifeTime);
                }
                return successJson(data);
            } catch (Exception e) {
                VLog.e(TAG, "query_storage_status error", e);
                // The exception is logged and turned into an error reply instead of reaching the
                // runtime.
                return errorJson("STORAGE_ERROR", e.getMessage());
            }
        }
    }

    /** format_storage: confirm card first, then formats the chosen storage. */
    public static class FormatStorage extends AppTaskBase {
        @Override
        public String getName() {
            return "format_storage";
        }

        @Override
        public String execute(JSONObject args) {
            try {
                if (!isDeviceLocalConnected()) {
                    return errorJson("DEVICE_OFFLINE", "No connected dashcam device");
                }
                DeviceStorageType type = storageOf(args);
                // confirm defaults to false, so a call without it only returns the card.
                if (!args.optBoolean("confirm", false)) {
                    return confirmFormatCard(type);
                }
                return format(resolveDevice(), type);
            } catch (Exception e) {
                VLog.e(TAG, "format_storage error", e);
                return errorJson("FORMAT_FAILED", e.getMessage());
            }
        }
    }

    /** repair_storage: a card in order needs nothing; a faulty one is formatted after confirming. */
    public static class RepairStorage extends AppTaskBase {
        @Override
        public String getName() {
            return "repair_storage";
        }

        @Override
        public String execute(JSONObject args) {
            try {
                if (!isDeviceLocalConnected()) {
                    return errorJson("DEVICE_OFFLINE", "No connected dashcam device");
                }
                Device dev = resolveDevice();
                RemoteResStatis rs = AppLib.getInstance().devMgr.getRemoteStorageStatis(dev);
                // A healthy card ends the task here, even when confirm=true, and nothing is
                // formatted.
                if (rs.isSdcardOk) {
                    return successJson(new JSONObject().put("sdcard_ok", true).put("repaired", false));
                }
                // The health check above reads isSdcardOk whatever storage is chosen; storageOf
                // only decides which storage the card names and which one is formatted.
                DeviceStorageType type = storageOf(args);
                if (!args.optBoolean("confirm", false)) {
                    return confirmFormatCard(type);
                }
                return format(dev, type);
            } catch (Exception e) {
                VLog.e(TAG, "repair_storage error", e);
                return errorJson("REPAIR_FAILED", e.getMessage());
            }
        }
    }
}
