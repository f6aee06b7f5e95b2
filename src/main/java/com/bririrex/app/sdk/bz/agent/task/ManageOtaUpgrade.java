/*
 * Two agent tasks for device firmware (OTA) updates, both reading the device from the task base
 * and the shared update manager on the app singleton. One reports the current and available
 * versions, and whether a download is running. The other checks that an upgrade can begin, and
 * returns either a confirmation prompt or a navigation action. Callers must call the trigger task
 * again with confirm set to true after receiving the prompt. Any exception becomes an error JSON
 * with a task-specific code.
 */
package com.bririrex.app.sdk.bz.agent.task;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.update.model.UpdateInfo;
import com.bririrex.app.sdk.bz.update.service.UpdateMgr;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.beltetix.app.sdk.R;

import org.json.JSONObject;

public class ManageOtaUpgrade {
  private static final String TAG = "ManageOtaUpgrade";

  /**
   * check_ota_version: 查询当前设备固件版本、最新版本信息、是否有可用升级、更新日志。
   */
  public static class CheckOtaVersion extends AppTaskBase {
    @Override
    public String getName() {
      return "check_ota_version";
    }

    @Override
    public String execute(JSONObject params) {
      try {
        // A null device means none is bound; it is reported with the same DEVICE_OFFLINE code the
        // trigger task uses.
        Device device = resolveDevice();
        if (device == null) {
          return errorJson("DEVICE_OFFLINE", "设备未绑定");
        }
        UpdateMgr updateMgr = AppLib.getInstance().updateMgr;
        String currentVersion = device.version;
        boolean isDownloading = updateMgr.isDownloading;
        // A null result means no update, so the reply echoes the current version as the latest
        // version.
        UpdateInfo info = updateMgr.findDeviceUpdateInfo(device);
        if (info == null) {
          // No update available for this device
          return successJson(new JSONObject()
              .put("current_version", currentVersion)
              .put("latest_version", currentVersion)
              .put("has_update", false)
              .put("release_notes", "")
              .put("file_size", "")
              .put("suggest", "none")
              .put("is_downloading", isDownloading));
        }
        // Map suggest level to string
        String suggestStr;
        // Maps the numeric level 10 to "force" and 5 to "must"; any other value, such as 0 or 7,
        // becomes "prompt".
        if (info.suggest == 10) {
          suggestStr = "force";
        } else if (info.suggest == 5) {
          suggestStr = "must";
        } else {
          suggestStr = "prompt";
        }
        // Format file size
        String fileSizeStr = "";
        // A size of zero or less leaves an empty string, the same value as in the no-update reply.
        if (info.fileSize > 0) {
          fileSizeStr = formatBytes(info.fileSize);
        }
        // Uses the same keys as the no-update reply, so callers can read one fixed shape.
        return successJson(new JSONObject()
            .put("current_version", currentVersion)
            .put("latest_version", info.version)
            .put("has_update", true)
            .put("release_notes", info.getDesByLanguage())
            .put("file_size", fileSizeStr)
            .put("suggest", suggestStr)
            .put("is_downloading", isDownloading));
      } catch (Exception e) {
        VLog.e(TAG, "check_ota_version error", e);
        return errorJson("OTA_QUERY_ERROR", e.getMessage());
      }
    }
  }

  /**
   * trigger_ota_upgrade: 返回跳转页面导航动作。
   */
  public static class TriggerOtaUpgrade extends AppTaskBase {
    @Override
    public String getName() {
      return "trigger_ota_upgrade";
    }

    @Override
    public String execute(JSONObject params) {
      try {
        // 1. Device check
        if (!isDeviceOnline()) {
          return errorJson("DEVICE_OFFLINE", "设备未连接,无法开始升级");
        }
        Device device = resolveDevice();
        UpdateMgr updateMgr = AppLib.getInstance().updateMgr;
        // 2. Not already downloading check
        if (updateMgr.isDownloading) {
          new JSONObject().put("is_downloading", true);
          return errorJson("IS_DOWNLOADING", "固件升级包正在下载中,请等待下载完成后重试");
        }
        // 3. Check update info availability
        UpdateInfo info = updateMgr.findDeviceUpdateInfo(device);
        if (info == null) {
          return errorJson("NO_UPDATE_INFO", "当前无可用固件升级");
        }
        // 4. Confirm check
        boolean confirmed = params != null && params.has("confirm") && params.getBoolean("confirm");
        if (!confirmed) {
          String warning = AgentRes.getString(R.string.agent_ota_confirm_msg);
          String confirmLabel = AgentRes.getString(R.string.agent_ota_confirm_action);
          // No upgrade starts here; the caller shows the warning and repeats the call with confirm
          // true.
          return successJson(new JSONObject()
              .put("action", "confirm_ota")
              .put("warning", warning)
              .put("confirm_label", confirmLabel));
        }
        // 5. All checks passed, return navigation action
        VLog.i(TAG, "trigger_ota_upgrade: all checks passed, returning navigation action");
        // Only describes the screen to open and its inputs; a null bssid is sent as an empty
        // string.
        return successJson(new JSONObject()
            .put("action", "start_ota_upgrade")
            .put("target_activity", "UpdateActivity")
            .put("device_uuid", device.devUuid)
            .put("device_name", device.deviceName)
            .put("bssid", device.bssid != null ? device.bssid : "")
            .put("update_mode", "CAMERA")
            .put("target_version", info.version));
      } catch (Exception e) {
        VLog.e(TAG, "trigger_ota_upgrade error", e);
        return errorJson("OTA_UPGRADE_ERROR", e.getMessage());
      }
    }
  }
}
