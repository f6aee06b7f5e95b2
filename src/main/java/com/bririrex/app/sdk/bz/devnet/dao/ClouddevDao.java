/*
 * Synchronises the logged-in user's device list with a cloud server and keeps local bind and
 * delete records through a LocalSaveUserOptBeanDao. pullDevices downloads the list, parses each
 * JSON entry into a Device, records bind times and then links rear cameras to their front units.
 * pushDevices uploads valid devices and marks them as uploaded. deleteDevices can record deletions
 * locally before asking the server to remove them, then calls cleanCloudDeviceNeedDelete for each
 * uuid on success. Each request sends getCookie() as the Cookie header and needs a user from
 * getUser().
 */
package com.bririrex.app.sdk.bz.devnet.dao;

import android.text.TextUtils;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devnet.api.ServerApi;
import com.bririrex.app.sdk.bz.devnet.api.ServerRst;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.bz.usermgr.model.device.TerminalDevice;
import com.bririrex.app.sdk.bz.usermgr.service.AbsSrvDao;
import com.bririrex.app.sdk.bz.vod.db.LocalSaveUserOptBeanDao;
import com.bririrex.app.sdk.bz.vod.model.LocalSaveUserOptBean;
import com.bririrex.app.sdk.transport.constant.NetworkContast;
import com.bririrex.app.sdk.transport.impl.http.HttpRequest;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClouddevDao extends AbsSrvDao {

    private static final String TAG = "ClouddevDao";
    /**
     * This local store is shared by all three network operations, which read and write bind and
     * delete records in it.
     */
    LocalSaveUserOptBeanDao     localSaveDao;

    public ClouddevDao(LocalSaveUserOptBeanDao localsSaveDao) {
        this.localSaveDao = localsSaveDao;
    }

    /**
     * Collects the devUuid of each device in iteration order and delegates to the list-based
     * overload; an empty collection sends an empty uuid array.
     */
    public boolean deleteDevices(boolean recordDelete, Collection<Device> devs) {
        List<String> devUuids = new ArrayList<>();
        for (Device d : devs) {
            devUuids.add(d.devUuid);
        }
        return deleteDevices(recordDelete, devUuids);
    }

    /**
     * Links devices in place within the given list. Each listed front model is checked against
     * every entry, so the work grows with the square of the list size. A front device whose rear
     * SSID is not in the list is left unchanged.
     */
    public void handleX2PDevRalationship(List<Device> devList) {
        for (int i = 0; i < devList.size(); i++) {
            Device prepDev = devList.get(i);
            // Only the listed models can own a rear camera. The match is exact and case-sensitive,
            // so "BELTETIX S50" and "BelteTix S50" are different entries.
            if (prepDev.model.equals("BelteTix X2Pro") ||
                    prepDev.model.equals("BelteTix X2Pro_Overseas") ||
                    prepDev.model.equals("BelteTix S801") ||
                    prepDev.model.equals("BelteTix X2SPro_V2")||
                    prepDev.model.equals("BelteTix Q3")||
                    prepDev.model.equals("BelteTix mola_E5")||
                    prepDev.model.equals("BelteTix mola_E3")||
                    prepDev.model.equals("BelteTix DVR_D500")||
                    prepDev.model.equals("BelteTix X5Pro") ||
                    prepDev.model.equals("BelteTix S5")    ||
                    prepDev.model.equals("BELTETIX S50")   ||
                    prepDev.model.equals("BelteTix X5Race")) {
                // The scan includes prepDev itself, but that entry can never match, because its
                // SSID is always shorter than its own SSID plus the suffix.
                for (int j = 0; j < devList.size(); j++) {
                    Device devItem = devList.get(j);
                    // A rear camera is linked to its front unit when its SSID is the front SSID
                    // plus "_ddp_rear". For example, front "BelteTix_X5" pairs with
                    // "BelteTix_X5_ddp_rear". Only the first match is linked. Both ends are marked as
                    // a hard association and point at each other.
                    if (devItem != null && devItem.ssid.equals(prepDev.ssid + "_ddp_rear")) {
                        devItem.associationType = prepDev.associationType = Device.ASSOCIATION_TYPE_HARD;
                        prepDev.addAssociationDev(devItem);
                        devItem.setParentDev(prepDev);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Returns null when no logged-on user exists, when the status is not 200, or when any
     * exception is thrown during the request or parsing. A successful response containing an empty
     * array returns an empty list.
     */
    public ArrayList<Device> pullDevices() {
        User user = getUser();
        if (user == null || !user.isLogon) {
            VLog.e(TAG, "user no exist.");
            return null;
        }
        long userId = user.serverUserId;
        String url = ServerApi.CLOUD_DEVICE_PULL;
        HttpRequest httpReq = HttpRequest.get(url);
        httpReq.contentType("application/json");
        httpReq.header("Cookie", getCookie());
        try {
            int code = httpReq.code();
            String rBody = httpReq.body();
            Object[] params = { url, "", code, rBody };
            VLog.v(TAG, String.format("url:%s|params:%s|rsp:%s|rbody:%s", params));
            if (code != 200) {
                return null;
            }
            ArrayList<Device> rtn = new ArrayList<Device>();
            JSONArray arrays = new JSONArray(rBody);

            int devCount = arrays.length();
            // When the server lists no devices, the user-wide overload of
            // cleanCloudDeviceNeedDelete is called with only the userId.
            if (devCount == 0) {
                localSaveDao.cleanCloudDeviceNeedDelete(userId);
            }

            for (int i = 0; i < arrays.length(); i++) {
                JSONObject data = arrays.getJSONObject(i);
                Device device = new Device();
                device.devType = data.optInt("devType");
                device.deviceName = data.optString("deviceName");
                // org.json optString returns "" for a missing key, so "name" is used whenever
                // "deviceName" is absent or empty.
                if (StringUtils.isEmpty(device.deviceName)) {
                    device.deviceName = data.optString("name");
                }
                device.macAddr = data.optString("macAddr");
                device.devUuid = data.optString("uuid");
                device.setIpAddr(data.optString("ipAddrStr"));
                // This checks the ipAddrStr field that setIpAddr just filled, and falls back to
                // the default address when it is empty.
                if (StringUtils.isEmpty(device.ipAddrStr)) {
                    device.setIpAddr(NetworkContast.VYOU_DFT_IPADDR);
                }
                device.wifiPwd = data.optString("wifiPwd");
                // An empty or missing wifiPwd is replaced by a fixed default password.
                if (StringUtils.isEmpty(device.wifiPwd)) {
                    device.wifiPwd = "1234567890";
                }
                device.bssid = data.optString("bssid");
                device.ssid = data.optString("ssid");
                device.deviceCID = data.optString("cid");
                device.vodRelativeDev.deviceCId = device.deviceCID;
                device.vodRelativeDev.devUuid = device.devUuid;
                device.model = data.optString("model");
                // The model is resolved from "model", then "productId", then product.innerName.
                // For example, {"model":"","productId":"","product":{"innerName":"S5"}} gives
                // "S5".
                if (StringUtils.isEmpty(device.model)) {
                    device.model = data.optString("productId");
                }
                if (StringUtils.isEmpty(device.model)) {
                    JSONObject jsonObject = data.optJSONObject("product");
                    if (jsonObject != null) {
                        device.model = jsonObject.optString("innerName");
                    }
                }
                device.emmc = data.optString("capacity");
                // optLong yields 0 when a date key is missing.
                device.testDate = data.optLong("testDate");
                device.version = data.optString("version");
                device.lastAccessDate = data.optLong("lastUseDate");
                // The auto-download flags come from the app's own config, not from the server
                // response.
                device.updateAutoDownloadFlag(AppLib.getInstance().configMgr.config.isAutoDownImageOnWifi,
                        AppLib.getInstance().configMgr.config.isAutoDownVideoOnWifi);
                device.sn = data.optString("sn");
                String simIccid = data.optString("simIccid");
                // SIM fields are filled only when simIccid is non-empty, and in that case
                // simSupport and plugstatus are forced to 1.
                if(!StringUtils.isEmpty(simIccid)) {
                    device.simCardParamInfo.simCcid = simIccid;
                    device.simCardParamInfo.imei = data.optString("imei");
                    device.simCardParamInfo.simSupport = 1;
                    device.simCardParamInfo.plugstatus = 1;
                    device.simCardParamInfo.lifeState = data.optString("simState");
                    device.simCardParamInfo.assistantflag = data.optInt("simAssistantflag");
                    device.simCardParamInfo.lastModifyDate = data.optLong("simDate");
                    device.simCardParamInfo.simCardType = data.optInt("category");
                }
                // devConfig is a JSON object encoded as a string inside the JSON entry. A
                // malformed value throws, which stops the whole pull and returns null through the
                // catch.
                String devConfig = data.optString("devConfig");
                if (!TextUtils.isEmpty(devConfig)) {
                    JSONObject object = new JSONObject(devConfig);
                    if (object.has("supportCloudAlbum")) {
                        int num = object.optInt("supportCloudAlbum");
                        // A supportCloudAlbum of 0 is ignored, so the Device keeps its existing
                        // value, while the other keys are copied even when they are 0.
                        if (num != 0) {
                            device.supportCloudAlbum = object.optInt("supportCloudAlbum");
                        }
                    }
                    if (object.has("supportSetting")) {
                        device.settingSupport = object.optInt("supportSetting");
                    }
                    if (object.has("playbackSupport")) {
                        device.playbackSupport = object.optInt("playbackSupport");
                    }
                    if (object.has("subAbility")) {
                        device.subAbility = object.optInt("subAbility");
                    }
                    if (object.has("playbackStopRec")) {
                        device.playbackStopRec = object.optInt("playbackStopRec");
                    }
                    if (object.has("supportOneKeyReport")) {
                        device.supportOneKeyReport = object.optInt("supportOneKeyReport");
                    }
                    if (object.has("cameraHasGPS")) {
                        device.isSupportGps = object.optInt("cameraHasGPS") > 0;
                    }
                    if (object.has("support4GNetTest")) {
                        device.params.support4GNetTest = object.optInt("support4GNetTest") > 0;
                    }
                    if (object.has("hotspotSwitch")) {
                        device.params.hotspotSwitch = object.optInt("hotspotSwitch");
                    }
                    if(object.has("piRide")){
                        // For these keys, -1 is used when the key is present but its value cannot
                        // be read as an int.
                        device.piRide = object.optInt("piRide",-1);
                    }
                    if(object.has("ble")){
                        device.ble = object.optInt("ble",-1);
                    }
                    if(object.has("random")){
                        device.random = object.optInt("random",-1);
                    }
                    if(object.has("store")){
                        device.store = object.optInt("store",-1);
                    }
                    if(object.has("rideMode")){
                        device.rideMode = object.optInt("rideMode",-1);
                    }
                    if(object.has("bleMac")){
                        device.bleMac = object.optString("bleMac");
                    }
                }

                // Only valid devices are returned and recorded. Their bind time is saved, and then
                // cleanCloudDeviceNeedDelete is called with bindTime + 1 as the time bound; for
                // example, a bindTime of 1000 passes 1001.
                if (device.isValid()) {
                    long bindTime = data.optLong("bindTime");
                    localSaveDao.saveCloudDeviceRemoteBindInfo(device.devUuid, userId, bindTime);
                    localSaveDao.cleanCloudDeviceNeedDelete(device.devUuid, userId, bindTime + 1);
                    rtn.add(device);
                }
            }
            // Linking runs after parsing so that both the front and rear devices are already in
            // the list.
            handleX2PDevRalationship(rtn);
            return rtn;
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        return null;
    }

    /**
     * Sends {"userId":…, "devList":[…]}. Each valid non-post-camera device is serialised through
     * TerminalDevice with omapper and then reparsed into a JSONObject so it can be embedded in the
     * array. Returns true only when ServerRst reports success.
     */
    public boolean pushDevices(Collection<Device> devices) {
        User user = getUser();
        if (user == null || !user.isLogon) {
            VLog.e(TAG, "user no exist.");
            return false;
        }
        HttpRequest httpRequest;
        try {
            httpRequest = HttpRequest.post(ServerApi.CLOUD_DEVICE_PUSH);
            httpRequest.contentType("application/json");
            httpRequest.header("Cookie", getCookie());

            JSONArray devArrays = new JSONArray();
            for (Device device : devices) {
                if (device.isValid() && !device.isPostCamDev()) {
                    String terminalDeviceJson = omapper.writeValueAsString(TerminalDevice.getRemoterTerminalDevice(device, user));
                    devArrays.put(new JSONObject(terminalDeviceJson));
                }
            }

            JSONObject obj = new JSONObject();
            obj.put("userId", user.serverUserId);
            obj.put("devList", devArrays);
            httpRequest.send(obj.toString());
            int code = httpRequest.code();
            String rBody = httpRequest.body();
            Object[] params = { ServerApi.CLOUD_DEVICE_PUSH, obj, code, rBody };
            VLog.v(TAG, String.format("url:%s|params:%s|rsp:%s|rbody:%s", params));
            ServerRst rst = ServerRst.makeJson(code, rBody);
            if (rst.isSuccess()) {
                // On success, each valid device in the collection gets isUploadToServer set and
                // saved through devDao, and its bind info is recorded with the current server
                // time.
                for (Device device : devices) {
                    if (!device.isValid()) {
                        continue;
                    }
                    device.isUploadToServer = true;
                    AppLib.getInstance().devMgr.devDao.updateUploadToServerFlag(device);
                    localSaveDao.saveCloudDeviceRemoteBindInfo(device.devUuid, user.serverUserId, getServerTime());
                }
                return true;
            }
        } catch (Exception e) {
            // Any exception while building, sending or parsing the request makes the method return
            // false.
            VLog.e(TAG, "pushDevices 出错，" + e.getMessage());
        }
        return false;
    }

    /**
     * Only a missing user stops the method before the local step, so deletions can be recorded
     * locally while the user is logged off. The server request is then skipped and false is
     * returned.
     */
    public boolean deleteDevices(boolean isNeedRecordInfo, List<String> devUuids) {
        User user = getUser();
        if (user == null) {
            VLog.e(TAG, "user no exist.");
            return false;
        }
        long userId = user.serverUserId;
        HttpRequest httpReq = HttpRequest.post(ServerApi.CLOUD_DEVICE_DELETE);
        httpReq.contentType("application/json");
        httpReq.header("Cookie", getCookie());
        try {
            if (isNeedRecordInfo) {
                for (String devUuid : devUuids) {
                    VLog.v(TAG, "syncDevice nvative record delete info: " + devUuid);
                    // One local delete record is inserted per uuid, stamped with the server time.
                    localSaveDao.insert(new LocalSaveUserOptBean(userId, devUuid, 0, false,
                            getServerTime()));
                }
            }
            if (!user.isLogon) {
                return false;
            }
            JSONArray uuids = new JSONArray();
            for (String devUuid : devUuids) {
                JSONObject js = new JSONObject();
                js.put("uuid", devUuid);
                uuids.put(js);
            }
            JSONObject obj = new JSONObject();
            // The request body has the form {"uuids":[{"uuid":"a"},{"uuid":"b"}]}.
            obj.put("uuids", uuids);
            httpReq.send(obj.toString());
            int code = httpReq.code();
            String rBody = httpReq.body();
            Object[] params = { ServerApi.CLOUD_DEVICE_DELETE, obj, code, rBody };
            VLog.v(TAG, String.format("url:%s|params:%s|rsp:%s|rbody:%s", params));
            ServerRst rst = ServerRst.makeJson(code, rBody);
            if (rst.isSuccess()) {
                for (String devUuid : devUuids) {
                    // On success, cleanCloudDeviceNeedDelete is called for each uuid with
                    // Long.MAX_VALUE as the time bound.
                    localSaveDao.cleanCloudDeviceNeedDelete(devUuid, userId, Long.MAX_VALUE);
                }
                return true;
            }
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        return false;
    }
}
