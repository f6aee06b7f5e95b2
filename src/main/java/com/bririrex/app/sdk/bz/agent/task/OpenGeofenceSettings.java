/*
 * Checks whether the geofence screen can be opened for the resolved device and returns a JSON
 * navigation instruction. The checks run in order: a device exists, it supports both 4G and GPS,
 * its SIM is activated, and it is bound to the current account. It only reads cached SIM and
 * network status from the devnetMgr DAOs and changes nothing. Most failed checks return an error
 * code. The authorization check instead returns success with an authorize_device action. A missing
 * SIM record or status skips its check.
 */
package com.bririrex.app.sdk.bz.agent.task;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devnet.model.DevnetStatus;
import com.bririrex.app.sdk.bz.devnet.model.SimBaseinfo;
import com.bririrex.app.sdk.utils.VLog;

import org.json.JSONObject;

/**
 * 打开地理围栏设置页面
 * <p>
 * 仅做信息获取和导航跳转，不修改任何内容。
 * <ol>
 *   <li>检查设备是否绑定</li>
 *   <li>检查设备是否支持4G+GPS（支持才能使用围栏功能）</li>
 *   <li>检查SIM卡是否已激活</li>
 *   <li>检查设备是否授权给当前APP</li>
 * </ol>
 */
public class OpenGeofenceSettings extends AppTaskBase {
    private static final String TAG = "OpenGeofenceSettings";

    @Override
    public String getName() {
        return "open_geofence_settings";
    }

    @Override
    public String execute(JSONObject args) {
        try {
            VLog.d(TAG, "open_geofence_settings: checking prerequisites");

            // Step 1: 检查设备是否已绑定
            Device device = resolveDevice();
            if (device == null) {
                VLog.w(TAG, "open_geofence_settings: no device bound");
                return errorJson("NO_DEVICE", "请先绑定设备后再使用此功能");
            }
            VLog.d(TAG, "open_geofence_settings: device=" + device.deviceName
                    + " isSupportGps=" + device.isSupportGps
                    + " isSupport4G=" + device.isSupport4G());

            // Step 2: 检查设备是否支持4G+GPS
            if (!device.isSupport4G() || !device.isSupportGps) {
                VLog.w(TAG, "open_geofence_settings: device does not support 4G, cannot use geofence");
                return errorJson("NOT_SUPPORTED", "您的设备不支持此项设置");
            }

            // Step 3: 检查SIM卡是否已激活
            SimBaseinfo simInfo = AppLib.getInstance().devnetMgr.simflowDao.getLastSimBaseinfo(device);
            // A null simInfo, meaning no cached SIM data, counts as activated, so the device goes
            // on to the next check.
            if (simInfo != null && simInfo.isNeedActivate()) {
                VLog.w(TAG, "open_geofence_settings: SIM not activated for device " + device.deviceName);
                return errorJson("SIM_NOT_ACTIVATED", "设备流量卡尚未激活，请先在设备详情页完成流量卡激活");
            }

            // Step 4: 检查设备是否授权给当前APP
            DevnetStatus devnetStatus = AppLib.getInstance().devnetMgr.devnetDao.getLastStatus(device.devUuid);
            // A null status skips this check. When the device is not bound to the current account,
            // reason tells "bound to another account" apart from "not authorized".
            if (devnetStatus != null && !devnetStatus.isBindedMyself()) {
                String reason = devnetStatus.isBindedOther() ? "已绑定其他账号" : "未授权APP账号";
                VLog.w(TAG, "open_geofence_settings: device not authorized, reason=" + reason);
                // This is a success result rather than an error, and its action is
                // authorize_device. It carries the device identifiers needed for authorization,
                // using the key dev_uuid.
                JSONObject result = new JSONObject()
                        .put("action", "authorize_device")
                        .put("dev_uuid", device.devUuid)
                        .put("bssid", device.bssid)
                        .put("device_name", device.deviceName)
                        .put("reason", reason);
                return successJson(result);
            }

            // Step 5: 所有检查通过 → 返回导航指令
            VLog.i(TAG, "open_geofence_settings: all prerequisites passed");
            // The navigation result names FenceMainActivity as the screen to open. Note that it
            // uses the key device_uuid, not dev_uuid as in the authorization result.
            JSONObject result = new JSONObject()
                    .put("action", "open_geofence_settings")
                    .put("target_activity", "FenceMainActivity")
                    .put("device_uuid", device.devUuid)
                    .put("device_name", device.deviceName);
            return successJson(result);

        } catch (Exception e) {
            // Any exception, including one from the AppLib DAO lookups, is returned as EXEC_ERROR
            // with its message.
            VLog.e(TAG, "open_geofence_settings error", e);
            return errorJson("EXEC_ERROR", e.getMessage());
        }
    }
}
