/*
 * Turns device replies and pushed events into state on Device objects, and builds the JSON bodies
 * of outgoing device commands. Incoming handlers read the reply's JSON and copy fields onto the
 * Device or its params, resStatis, simCardParamInfo and vodRelativeDev parts. They then save
 * through devMgr.devDao and broadcast numeric message IDs through devMgr or alarmMgr. Outgoing
 * pack methods read SendMsg.paramObj or the device and return a JSON string. Linked child cameras
 * sit in the parent's association list, in devMgr's device list and in the database, and their
 * online changes go through handleDevOnlineChange, which the base-info, rear-camera, network-info
 * and power-off handlers share.
 */
package com.bririrex.app.sdk.bz.devmgr.handler;

import android.text.TextUtils;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.ErrCode;
import com.bririrex.app.sdk.GlobalMsgID;
import com.bririrex.app.sdk.bz.alarmmgr.model.Alarm;
import com.bririrex.app.sdk.bz.alarmmgr.service.AlarmService;
import com.bririrex.app.sdk.bz.collection.model.CollectionEvent;
import com.bririrex.app.sdk.bz.collection.service.CollectionFactory;
import com.bririrex.app.sdk.bz.devmgr.model.CustomLedConfig;
import com.bririrex.app.sdk.bz.devmgr.model.CustomLedQueryResult;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devmgr.model.DeviceParamInfo;
import com.bririrex.app.sdk.bz.devmgr.model.GeneralParam;
import com.bririrex.app.sdk.bz.devmgr.model.LogonInfo;
import com.bririrex.app.sdk.bz.devmgr.model.RemoteResStatis;
import com.bririrex.app.sdk.bz.devmgr.model.S3AuthInfo;
import com.bririrex.app.sdk.bz.devmgr.model.TrapInfoBean;
import com.bririrex.app.sdk.bz.devmgr.router.DeviceRouterService;
import com.bririrex.app.sdk.bz.devmgr.service.DeviceService;
import com.bririrex.app.sdk.bz.devnet.model.ApnConfig;
import com.bririrex.app.sdk.bz.devnet.service.DevnetMgr;
import com.bririrex.app.sdk.bz.phone.handler.WifiHandler;
import com.bririrex.app.sdk.bz.push2.model.UserMsg;
import com.bririrex.app.sdk.bz.push2.service.UserMsgService;
import com.bririrex.app.sdk.bz.resupdate.ResourceUpdateMgr;
import com.bririrex.app.sdk.bz.resupdate.model.DevResVersion;
import com.bririrex.app.sdk.bz.update.model.UpdateInfo;
import com.bririrex.app.sdk.bz.vod.model.SimCardParamInfo;
import com.bririrex.app.sdk.bz.vod.model.VodDevShareInfo;
import com.bririrex.app.sdk.bz.vod.model.VodDevice;
import com.bririrex.app.sdk.bz.ware.WareService;
import com.bririrex.app.sdk.bz.ware.bean.unlock.DeviceActiveSkillBean;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.sdk.device.DeviceConfigFactory;
import com.bririrex.app.sdk.device.config.DeviceConfig;
import com.bririrex.app.sdk.transport.model.JsonRspMsg;
import com.bririrex.app.sdk.transport.model.RspMsg;
import com.bririrex.app.sdk.transport.model.SendMsg;
import com.bririrex.app.sdk.transport.model.Terminal;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VCacheUtil;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.gson.GsonUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于设备消息处理
 */
public class DeviceMsgHandlerHelper {
    private static final String TAG          = "DeviceMsgHandlerHelper";

    /**
     * The three managers are read from the AppLib singleton once, when the helper is constructed,
     * so AppLib must already hold them at that point. A later swap of a manager inside AppLib is
     * not seen here.
     */
    private final DeviceService           devMgr = AppLib.getInstance().devMgr;
    private final DevnetMgr               devnetMgr = AppLib.getInstance().devnetMgr;
    private final WareService             wareService = AppLib.getInstance().wareService;

    // region----------------------逻辑处理----------------------
    private long calculateSpareFlow(Device dev) {
        // Remaining data is both volumes minus both used amounts. Example: a direct volume of
        // 1000, an undirected volume of 500, and used amounts of 200 and 100 give 1200. The result
        // goes negative when usage exceeds volume. handleNetDataInfo and mailShareState fill these
        // four fields.
        return dev.params.dataDirectVolume + dev.params.dataUnDirectVolume
               - dev.params.dataDirectUsed - dev.params.dataUnDirectUsed;
    }

    /**
     * Clears what a format made stale for one device: its cached playback list, its thumbnails,
     * the image count (only when resStatis uses the new statistics) and eDogVersion. It then saves
     * the device. mailSDcardWarn calls it for the device and for each hard-associated camera.
     */
    private void doAfterFormat(Device dev) {
        AppLib.getInstance().liveMgr.cleanPlaybackList(dev);
        AppLib.getInstance().liveMgr.getDevPlaybackMgr(dev).clearThumb(true);
        if (dev.resStatis.isUseNewStatis) {
            dev.resStatis.iamgeNum = 0;
        }
        dev.eDogVersion = "";
        devMgr.devDao.update(dev);
    }

    /**
     * Applies an online or offline change to one device; every association handler uses this one
     * path to bring linked cameras up or down. A call carrying the state the device already has
     * returns at once, so repeated reports do no work. The device config is looked up before
     * setOnline changes the device.
     */
    private void handleDevOnlineChange(final Device dev, boolean isOnline) {
        VLog.v(TAG, "handleDevOnlineChange->");
        boolean isOldOnline = dev.isOnline();
        if (isOldOnline == isOnline)
            return;
        DeviceConfig config = DeviceConfigFactory.getConfig(dev);
        dev.setOnline(isOnline);
        if (dev.isOnline()) {
            // For a rear-style device, base info is fetched synchronously and the device is saved.
            // It counts as connected only when that fetch returned 0. Message 265220 goes to its
            // parent, not to the device itself.
            if (dev.isPostCamDev()) {
                int result = devMgr.getPostCamDevBaseInfo(dev);
                devMgr.devDao.update(dev);
                dev.isConnected = result == 0;
                devMgr.notifyMessage(265220, dev.getParentDev());

                // 非联动摄像头需要刷新资源列表
                if(!config.isTwoWayPluggable()) {
                    // The playback query runs on its own VRunnable thread so the handler is not
                    // blocked. Two-way-pluggable configs skip it here.
                    new VRunnable("PostCamDev_queryPlaybackList") {
                        @Override
                        public void vrun() {
                            AppLib.getInstance().liveMgr.queryPlaybackList(dev);
                        }
                    }.start();
                }

            } else {
                String devModel = dev.model;
                // A device with no model yet has its router resolved and saved before connecting.
                // The login level comes from the parent, so dev.getParentDev() must be set for
                // this branch.
                if (devModel == null || devModel.isEmpty()) {
                    DeviceRouterService.getInstance().getDeviceRouter(dev);
                    devMgr.devDao.update(dev);
                }
                DeviceRouterService.getInstance().connectDev(dev, dev.getParentDev().loginLevel, true, true, true);
            }
        } else {
            // 通知设备掉线
            if (dev.isConnected) {
                // Going offline changes nothing further unless the device was connected, so an
                // offline report for a camera that never connected only flips its online flag.
                // isConnected is cleared before disConnected() and the save, and the parent
                // receives 265220.
                dev.isConnected = false;
                dev.disConnected();
                devMgr.devDao.update(dev);
                devMgr.notifyMessage(265220, dev.getParentDev());
                // When the camera going down is the one currently operated, associatDevSwitchDev
                // moves the current device elsewhere, and 262145 is sent for the dropped device.
                if (dev.getCurOprDev() == dev) {
                    dev.associatDevSwitchDev();
                    AppLib.getInstance().devMgr.notifyMessage(262145, dev);
                }
            }
        }
    }
    // endregion----------------------逻辑处理----------------------

    protected String packDevLoginInfo(SendMsg msg) {
        // Login body for the device: user, password and level come from the Device on the message,
        // so msg.device must be a Device. uid is the phone IMEI joined directly to the app package
        // name, with no separator.
        JSONObject retObj = new JSONObject();
        try {
            retObj.put("user", ((Device) msg.device).userName);
            retObj.put("password", ((Device) msg.device).userPwd);
            retObj.put("level", ((Device) msg.device).loginLevel);
            String uid = AppLib.getInstance().phoneMgr.getImei() + AppLib.getInstance().appContext.getPackageName();
            retObj.put("uid", uid);
        } catch (JSONException e) {
            VLog.e(TAG, "", e);
        }
        return retObj.toString();
    }

    /**
     * Parses the base-info reply. cam_id 0, which is also the result when the key is missing
     * because optInt defaults to 0, fills the main device. Any other cam_id describes a linked
     * child camera, which is created or updated. The method returns the message's device, or null
     * when the child branch cannot proceed. Callers read msg.faultNo to tell a rejected reply from
     * a good one.
     */
    protected Device parseDevBaseInfo(RspMsg msg) {
        Device dev = (Device) msg.device;
        DeviceParamInfo devParam = dev.params;
        if (msg instanceof JsonRspMsg) {
            JsonRspMsg jsonRspMsg = (JsonRspMsg) msg;
            JSONObject jsonObj = jsonRspMsg.jsonRstData;
            int camId = jsonObj.optInt("cam_id");
            if (camId == 0) {
                dev.camId = camId;

                String devUuid = jsonObj.optString("uuid");
                String macAddr = jsonObj.optString("macaddr");
                // 兼容新增 UUID 字段
                if (StringUtils.isEmpty(devUuid)) {
                    devUuid = macAddr;
                }
                // A reply with no model key, or with neither uuid nor macaddr, sets faultNo to -2
                // and returns before any field is written. The device keeps its previous data.
                if (jsonObj.has("model") == false || StringUtils.isEmpty(devUuid)) {
                    VLog.e(TAG, "API_GetBaseInfo result empty: " + jsonObj);
                    msg.faultNo = -2;
                    return dev;
                }

                // The serial is rebuilt one character at a time from ASCII letters and digits
                // only; every other character is dropped. Example: "AB-12 3" becomes "AB123".
                char[] chars = jsonObj.optString("sn").toCharArray();
                StringBuilder romSb = new StringBuilder();
                for (char romChar : chars) {
                    String romStr = String.valueOf(romChar);
                    if (romStr.matches("^[a-z0-9A-Z]+$")) {
                        romSb.append(romStr);
                    }
                }
                String newSn = romSb.toString();
                boolean flag = false;
                // flag is true when the stored uuid is empty or differs from the reported one;
                // flag2 applies the same test to the serial.
                if (TextUtils.isEmpty(dev.devUuid) || !dev.devUuid.equals(devUuid)) {
                    flag = true;
                }

                boolean flag2 = false;
                if (TextUtils.isEmpty(dev.sn) || (!TextUtils.isEmpty(dev.sn) && !dev.sn.equals(newSn))) {
                    flag2 = true;
                }

                // The reply is rejected when the uuid and the serial both differ from the stored
                // ones, at least one of them was stored, and the device is not on USB. A device
                // with nothing stored yet always passes. Example: stored uuid "X", no stored
                // serial, reported uuid "Y": both flags are true and a uuid was stored, so faultNo
                // becomes DEV_NOT_CONNECT_NETWORK and nothing is written.
                if (flag && flag2 && (!TextUtils.isEmpty(dev.devUuid) || !TextUtils.isEmpty(dev.sn)) && !dev.isUSBConnect) {
                    VLog.e(TAG, "parseBaseInfo DEV_NOT_CONNECT_NETWORK, device.devUuid:" + dev.devUuid + ", uuid:"
                           + devUuid + ", device.sn:" + dev.sn + ", sn:" + newSn);
                    msg.faultNo = ErrCode.DEV_NOT_CONNECT_NETWORK;
                    return dev;
                }
                jsonObj.optString("model");

                try {
                    // This only logs characters 4 to 7 of the uuid. A uuid shorter than 8
                    // characters throws; the exception is caught and logged, and parsing carries
                    // on.
                    String yearStr = devUuid.substring(4, 8);
                    VLog.d(TAG, "获取年份，uuid = " + devUuid + "，year = " + yearStr + "，是否全为数字 = " + StringUtils.isNumbers(yearStr));
                } catch (Exception exception) {
                    VLog.e(TAG, "handleDevBaseInfo 报错，errorMsg = " + exception.getMessage());
                }

                // Identity fields are committed only after the two checks above have passed.
                dev.macAddr = macAddr;
                dev.devUuid = devUuid;
                dev.sn = newSn;
                VLog.v(TAG, "dev.sn:" + dev.sn);
                checkSubscribeCapIfReady(dev);

                dev.deviceName = jsonObj.optString("nickname");
                String pwd = jsonObj.optString("password");
                // An empty password in the reply leaves the stored wifiPwd unchanged.
                if (!StringUtils.isEmpty(pwd)) {
                    dev.wifiPwd = pwd;
                }
                dev.model = jsonObj.optString("model");
                dev.version = jsonObj.optString("version");
                dev.lb_version = jsonObj.optInt("lb version");
                dev.btnVersion = jsonObj.optInt("btnver", 1);
                dev.orderNum = jsonObj.optString("ordernum");
                dev.bleMac = jsonObj.optString("btmacaddr");
                // ssid is taken from the nickname. bssid keeps any stored value and falls back to
                // the MAC address only when it is empty.
                dev.ssid = dev.deviceName;
                dev.bssid = StringUtils.isEmpty(dev.bssid) ? dev.macAddr : dev.bssid;
                
                dev.eDogModel = jsonObj.optString("edog_model");
                dev.eDogVersion = jsonObj.optString("edog_version");
                dev.eDogStatus = jsonObj.optInt("edog_status");
                

                // 兼容老版本没有此字段问题
                if (!StringUtils.isEmpty(dev.version)) {
                    // When version is empty, isSupportThumb keeps its earlier value instead of
                    // being recomputed.
                    dev.capacity.isSupportThumb = FeatureSupportChecker.isSupportThumb(dev);
                }

                // cid and uuid are also copied onto vodRelativeDev so that it matches the device.
                String cid = jsonObj.optString("cid");
                dev.deviceCID = cid;
                dev.vodRelativeDev.deviceCId = cid;
                dev.vodRelativeDev.devUuid = dev.devUuid;
                dev.isLegal = true;
                dev.bindedPhoneFlag = jsonObj.optString("default_user");

                dev.runTime = jsonObj.optInt("totalruntime");
                // 该型号强制标识支持小流
                int streamType = -1;
                // model is non-null here because the has("model") check passed and optString never
                // returns null. All other models take stream_type, or -1 when it is absent.
                if(dev.model.equals("BELTETIX DR1001")){
                    streamType = 1;
                }else{
                    streamType = jsonObj.optInt("stream_type", -1);
                }
                dev.supportSmallStream = streamType;
                dev.downThread = jsonObj.optInt("down_thread",1);
                dev.previewMode = jsonObj.optInt("preview_mode", -1);

                // These capability fields default to -1 when missing, so an absent key can be told
                // apart from a reported 0. delrec is the exception and defaults to 0.
                dev.store = jsonObj.optInt("store", -1);
                dev.piRide = jsonObj.optInt("piRide", -1);
                dev.ble = jsonObj.optInt("ble", -1);
                dev.rideMode = jsonObj.optInt("rideMode", -1);
                dev.downStopRec = jsonObj.optInt("downstoprec", -1);
                dev.localNetStopRec = jsonObj.optInt("localnetstoprec", -1);
                dev.delRec = jsonObj.optInt("delrec", 0);

                // sensor_type 为 3 表示鱼眼
                dev.sensorType = jsonObj.optInt("sensor_type");
                dev.isFishEye = (dev.sensorType == 3);

                // A device for which VerConstant.isLowerDdpCamV3 is true always gets updateStatus
                // 0. Other devices take is_neeed_update, or -1 when it is absent.
                if (VerConstant.isLowerDdpCamV3(dev)) {
                    dev.updateStatus = 0;
                } else {
                    dev.updateStatus = jsonObj.optInt("is_neeed_update", -1);
                }
                
                devParam.btnBattery = jsonObj.optInt("button_battery");
                devParam.sdCapacity = jsonObj.optInt("sdcapacity");
                devParam.sdSpare = jsonObj.optInt("sdspare");
                devParam.sensorCnt = jsonObj.optInt("sensor_cnt");
                devParam.rearPictureInPicture = jsonObj.optInt("rear_picture_in_picture");
                devParam.extSdCapacity = jsonObj.optInt("ext_sdcapacity");
                devParam.extSdSpare = jsonObj.optInt("ext_sdspare");
                devParam.extEmmcCapacity = jsonObj.optInt("ext_emmccapacity");
                devParam.extEmmcSpare = jsonObj.optInt("ext_emmcspare");
                // emmc is filled only when sdbrand is present and is not "na" or "null" in any
                // letter case. The value is getSdCapacity's size class followed by "G", for
                // example "32G", or "-1G" when no class fits.
                String sdbrand = jsonObj.optString("sdbrand");
                if (!StringUtils.isEmpty(sdbrand) && !"na".equalsIgnoreCase(sdbrand)
                    && !"null".equalsIgnoreCase(sdbrand)) {
                    dev.emmc = getSdCapacity(devParam.sdCapacity) + "G";
                }
                devParam.hbBitrate = jsonObj.optInt("hbbitrate");
                devParam.hsBitrate = jsonObj.optInt("hsbitrate");
                devParam.mbBitrate = jsonObj.optInt("mbbitrate");
                devParam.msBitrate = jsonObj.optInt("msbitrate");
                devParam.lbBitrate = jsonObj.optInt("lbbitrate");
                devParam.lsBitrate = jsonObj.optInt("lsbitrate");
                devParam.previewEncType = jsonObj.optInt("preview_enc_type", 0);
                // A reported preview_enc_type of 5 is stored as 1. Any other value is stored as
                // reported, with 0 when missing.
                devParam.previewEncType = (devParam.previewEncType == 5) ? 1 : jsonObj.optInt("preview_enc_type", 0);
                dev.adasType = jsonObj.optInt("adas_type");
                // sdcapacity 0 sets sdcardState to 2 and raises 327937. A value of -1 sets the
                // state to 3, stores capacity 0 and raises 327938. A positive capacity while
                // isSdcardStatsOK is false sets the state to 0, clears warnings under mode key
                // 1281 and sends 327936. A positive capacity on a card already OK changes nothing
                // here.
                if (devParam.sdCapacity == 0) {
                    dev.sdcardState = 2;
                    AppLib.getInstance().alarmMgr.notifyMessage(327937, new Alarm(1));
                } else if (devParam.sdCapacity == -1) {
                    dev.sdcardState = 3;
                    devParam.sdCapacity = 0;
                    AppLib.getInstance().alarmMgr.notifyMessage(327938, new Alarm(1));
                } else if (devParam.sdCapacity > 0 && !dev.isSdcardStatsOK()) {
                    dev.sdcardState = 0;
                    AppLib.getInstance().alarmMgr.cleanWarnByModeKey(1281);
                    AppLib.getInstance().alarmMgr.notifyMessage(327936, true);
                }
                // Wi-Fi fields are saved keyed by bssid, so bssid has to be settled, as done
                // above, before this call.
                devMgr.devDao.updateDeviceWifiInfoByBssid(dev);
            } else {
                // Child camera branch. It returns null when "connect" is absent or JSON null. A
                // connect value of 1 means online; any other value means offline.
                if (!(msg instanceof JsonRspMsg)) {
                    return null;
                }

                // 联动子设备处理：创建关联设备
                Device curDev = (Device) msg.device;
                JsonRspMsg msg2 = (JsonRspMsg) msg;
                JSONObject json = msg2.jsonRstData;
                if (json.isNull("connect")) {
                    return null;
                }
                int rearCamState = json.optInt("connect");
                VLog.v(TAG, "rearCamState=" + rearCamState);
                boolean online = (rearCamState == 1) ? true : false;

                // 新创建的连接设备,设置好多项参数，如果在devs中已存在，则取出该连接设备
                String bssid = curDev.bssid + "__" + camId;
                String macAdd = curDev.macAddr + "__" + camId;
                String devUuid = curDev.devUuid + "__" + camId;
                Device rearDev = null;
                rearDev = devMgr.getDevByBSSID(bssid);
                boolean isDbExist = true;
                // A new child gets a fixed default wifiPwd, the derived ssid, bssid and MAC, and
                // auto-download flags copied from the app-wide configuration. An existing child
                // keeps its values for these.
                if (rearDev == null) {
                    rearDev = new Device();
                    isDbExist = false;
                    rearDev.wifiPwd = "1234567890";
                    rearDev.ssid = curDev.ssid + "__" + camId;
                    rearDev.bssid = bssid;
                    rearDev.macAddr = macAdd;
                    // 是否自动下载,依据主机设置
                    rearDev.updateAutoDownloadFlag(AppLib.getInstance().configMgr.config.isAutoDownImageOnWifi,
                                                   AppLib.getInstance().configMgr.config.isAutoDownVideoOnWifi);
                }
                String 	str = jsonObj.optString("uuid");
                // The child's own reported uuid is used when present; otherwise the parent-derived
                // one.
                rearDev.devUuid = StringUtils.isEmpty(str)?devUuid:str;
                rearDev.liveRtspUrl = jsonObj.optString("rtsp");
                rearDev.model =  jsonObj.optString("model");
                rearDev.version =jsonObj.optString("version");
                rearDev.label = jsonObj.optInt("label");
                rearDev.childSettingSupport = jsonObj.optInt("setting_support") == 1;
                int sensorType = jsonObj.optInt("sensor_type");
                rearDev.isFishEye = (sensorType == 3);
                rearDev.sensorType = jsonObj.optInt("sensor_type");
                // The child copies the parent's session, IP address, sensor count and thumbnail
                // support, and uses AV port 6202. Both parent and child are marked
                // hard-associated.
                rearDev.camId = camId;
                rearDev.setOnline(online);
                rearDev.avDataPort = 6202;
                rearDev.associationType = Device.ASSOCIATION_TYPE_HARD;
                rearDev.setParentDevMac(curDev.macAddr);
                rearDev.setParentDev(curDev);
                rearDev.session = curDev.session;
                rearDev.setIpAddr(curDev.ipAddrStr);
                rearDev.sensorNum = curDev.sensorNum;
                
                rearDev.capacity.isSupportThumb = curDev.capacity.isSupportThumb;

                curDev.associationType = Device.ASSOCIATION_TYPE_HARD;

                // The child joins the parent's association list. It is then updated in the
                // database if it was found, or inserted and appended to devMgr's device list if it
                // is new. The list is re-sorted afterwards.
                curDev.addAssociatedDev(rearDev);
                if (isDbExist) {
                    devMgr.devDao.update(rearDev);
                } else {
                    devMgr.devDao.insert(rearDev);
                    devMgr.getDevs().add(rearDev);
                }
                // The child's lastAccessDate takes the server time, and isConnected follows the
                // connect value. The parent is then notified with 265220.
                rearDev.lastAccessDate = AppLib.getInstance().userMgr.getServerTime();
                DeviceService.doSortDevs(devMgr.getDevs());
                rearDev.isConnected = online;
                devMgr.notifyMessage(265220, curDev);

            }
        }
        // This runs after both branches, and in the child branch dev is the parent. It does not
        // run after the early returns above.
        VCacheUtil.updateDeviceFuncList(dev);
        return dev;
    }

    protected void handleModuleState(RspMsg rspMsg) {
        // Only JSON replies are handled; the whole object is passed on to updateModuleState.
        if (!(rspMsg instanceof JsonRspMsg)) {
            return;
        }
        JSONObject jsonObj = ((JsonRspMsg) rspMsg).jsonRstData;
        updateModuleState((Device) rspMsg.device, jsonObj);
    }

    protected Device parseDevTypeInfo(RspMsg msg) {
        Device dev = (Device) msg.device;
        // Copies manufacturer, type, model and p2p uuid. A non-JSON reply returns the device
        // unchanged.
        if (msg instanceof JsonRspMsg) {
            JSONObject jsonObj = ((JsonRspMsg) msg).jsonRstData;
            dev.mfgr = jsonObj.optString("mfr");
            dev.devType = jsonObj.optInt("type");
            dev.model = jsonObj.optString("model");
            dev.p2pUuid = jsonObj.optString("p2p_uuid");
        }
        return dev;
    }

    /** 仅处理硬关联方式的设备信息。 */
    protected void parseHardAssocDevInfo(RspMsg rspMsg) {
        Device dev = (Device) rspMsg.device;
        if (dev.associationType != Device.ASSOCIATION_TYPE_HARD)
            return;
        DeviceParamInfo devParam = dev.params;
        if (rspMsg instanceof JsonRspMsg) {
            JSONObject jsonObj = ((JsonRspMsg) rspMsg).jsonRstData;
            // The reply is skipped when either macaddr or uuid is empty, which leaves earlier
            // values intact.
            if (StringUtils.isEmpty(jsonObj.optString("macaddr"))
                || StringUtils.isEmpty(jsonObj.optString("uuid"))) {
                VLog.v(TAG, "macaddr = null");
                return;

            }
            dev.deviceName = jsonObj.optString("nickname");
            dev.model = jsonObj.optString("model");
            dev.version = jsonObj.optString("version");
            dev.orderNum = jsonObj.optString("ordernum");
            // macaddr is written to both bssid and macAddr, so this device's bssid lookup key
            // follows the reported MAC.
            dev.bssid = dev.macAddr = jsonObj.optString("macaddr");
            dev.devUuid = jsonObj.optString("uuid");
            devParam.hbBitrate = jsonObj.optInt("hbbitrate");
            devParam.hsBitrate = jsonObj.optInt("hsbitrate");
            devParam.mbBitrate = jsonObj.optInt("mbbitrate");
            devParam.msBitrate = jsonObj.optInt("msbitrate");
            devParam.lbBitrate = jsonObj.optInt("lbbitrate");
            devParam.lsBitrate = jsonObj.optInt("lsbitrate");
        }
    }

    protected void parseDevCapability(RspMsg rspMsg) {
        if (rspMsg instanceof JsonRspMsg) {
            JSONObject jsonObj = ((JsonRspMsg) rspMsg).jsonRstData;
            // Defaults when keys are missing: WifiDefaultClose 0, TransferSupport 0, sensor_num 1,
            // ModelUnifiedVersion 0 and sub_ability 0. SrType defaults to -200 and is passed to
            // setSrInfo as is. AppType is read only for the log line below.
            int wifiDefaultClose = jsonObj.optInt("WifiDefaultClose", 0);
            int appType = jsonObj.optInt("AppType", -1);
            int transferSupport = jsonObj.optInt("TransferSupport", 0);
            int srType = jsonObj.optInt("SrType", -200);
            ((Device) rspMsg.device).wifiDefaultClose = wifiDefaultClose;
            ((Device) rspMsg.device).transferSupport = transferSupport;
            ((Device) rspMsg.device).appSnapSupport = jsonObj.optInt("AppSnapSupport");
            ((Device) rspMsg.device).isRadarVideo = jsonObj.optInt("radarVideoType");
            ((Device) rspMsg.device).sensorNum = jsonObj.optInt("sensor_num", 1);
            ((Device) rspMsg.device).setSrInfo(srType);
            ((Device) rspMsg.device).modelUnifiedVersion = jsonObj.optInt("ModelUnifiedVersion", 0);
            ((Device) rspMsg.device).subAbility = jsonObj.optInt("sub_ability", 0);

            Device dev = (Device) rspMsg.device;
            VLog.d(TAG, "查询到 WifiDefaultClose = " + wifiDefaultClose + "，AppType = " + appType + "，TransferSupport = "
                       + transferSupport + "，srType = " + srType + "，modelUnifiedVersion = " + dev.modelUnifiedVersion
                       + "，subAbility = " + dev.subAbility);
            checkSubscribeCapIfReady(dev);
        }
    }

    protected Device parseAcSession(RspMsg rspMsg) {
        Device dev = (Device) rspMsg.device;
        if (rspMsg instanceof JsonRspMsg) {
            JSONObject jsonObj = ((JsonRspMsg) rspMsg).jsonRstData;
            // The child-camera paths in this class copy the parent's session, so they carry the
            // value set here only if this reply was parsed first.
            dev.session = jsonObj.optString("acSessionId");
        }
        return dev;
    }

    public int getSdCapacity(int capacity) {
        // Rounds a raw capacity to a size class using capacity / 1,000,000 with integer division:
        // 8..16 gives 16, 17..32 gives 32, 33..64 gives 64, 65..128 gives 128, and anything else
        // gives -1.
        int sdRetType = -1;
        int capacityG = capacity / 1000 / 1000;
        if (capacityG >= 8 && 16 >= capacityG) {
            sdRetType = 16;
        }
        if (capacityG > 16 && 32 >= capacityG) {
            sdRetType = 32;
        }
        if (capacityG > 32 && 64 >= capacityG) {
            sdRetType = 64;
        }
        if (capacityG > 64 && 128 >= capacityG) {
            sdRetType = 128;
        }

        // The class is then dropped to -1 unless the capacity exceeds 80% of class × 1,000,000.
        // Example: 30,000,000 gives 30, class 32 and threshold 25,600,000, so 32 is kept.
        // 20,000,000 also gives class 32, but it is at or below 25,600,000, so the result is -1.
        double currentDouble = 1000000 * sdRetType * 0.8;
        if (capacity <= currentDouble) {
            sdRetType = -1;
        }
        return sdRetType;
    }

    protected String packWifiConfig(WifiHandler.VWifi wifi) {
        // Body for joining a Wi-Fi network: the SSID goes under "name" and the password under
        // "passwd".
        JSONObject retObj = new JSONObject();
        try {
            retObj.put("name", wifi.SSID);
            retObj.put("passwd", wifi.wifiPwd);
        } catch (JSONException e) {
            VLog.e(TAG, "", e);
        }
        return retObj.toString();
    }

    protected void updateModuleState(Device dev, JSONObject jsonObj) {
        // The whole JSON object is stored as one string in moduleState, then written with a DAO
        // call that saves the module state only.
        dev.moduleState.updateState(jsonObj.toString());
        devMgr.devDao.updateModuleState(dev);
    }

    /** 更新资源版本信息（对应 API_GetResVersionInfo 应答，data 为 JSON 数组）。 */
    public void handleGetDeviceResVersion(RspMsg rspMsg) {
        if (!(rspMsg instanceof JsonRspMsg)) {
            VLog.d(TAG, "API_GetResVersionInfo: rspMsg is not JsonRspMsg, class=" + (rspMsg != null ? rspMsg.getClass().getName() : "null"));
            return;
        }
        JSONObject jsonObj = ((JsonRspMsg) rspMsg).jsonRstData;
        VLog.d(TAG, "API_GetResVersionInfo: raw jsonRstData = " + (jsonObj != null ? jsonObj.toString() : "null"));
        if (jsonObj == null) {
            VLog.d(TAG, "API_GetResVersionInfo: jsonRstData is null");
            return;
        }
        // "data" may arrive as an array or as a string holding an array. If such a string fails to
        // parse, dataArray stays null.
        JSONArray dataArray = jsonObj.optJSONArray("data");
        if (dataArray == null) {
            // data 可能不是 JSONArray 而是字符串，尝试从字符串解析
            String dataStr = jsonObj.optString("data", "");
            VLog.d(TAG, "API_GetResVersionInfo: 'data' is not JSONArray, trying as string: " + dataStr);
            if (dataStr.length() > 0) {
                try {
                    dataArray = new JSONArray(dataStr);
                } catch (JSONException e) {
                    VLog.e(TAG, "API_GetResVersionInfo: parse data string as JSONArray failed", e);
                }
            }
        }
        // With no entries, devResVersions becomes null rather than an empty list, and no version
        // comparison runs.
        if (dataArray == null || dataArray.length() == 0) {
            VLog.d(TAG, "API_GetResVersionInfo: no data");
            ((Device) rspMsg.device).devResVersions = null;
            return;
        }
        java.util.List<DevResVersion> list = new java.util.ArrayList<DevResVersion>();
        for (int i = 0; i < dataArray.length(); i++) {
            JSONObject item = dataArray.optJSONObject(i);
            // Entries that are not objects are skipped. A missing version or type becomes an empty
            // string.
            if (item == null) continue;
            DevResVersion drv = new DevResVersion();
            drv.version = item.optString("version", "");
            drv.type = item.optString("type", "");
            list.add(drv);
        }
        ((Device) rspMsg.device).devResVersions = list;
        VLog.d(TAG, "API_GetResVersionInfo: parsed " + list.size() + " res versions: " + list);
        // 对比本地资源包版本
        ResourceUpdateMgr.getInstance().setCurrentDev((Device) rspMsg.device);
        ResourceUpdateMgr.getInstance().compareResourcePkgVersions(list);
    }

    /** 处理4G模块SIM卡状态 */
    public void handle4GIccidState(Device dev, JSONObject jsonObj) {
        JsonRspMsg jsonRspMsg = new JsonRspMsg();
        jsonRspMsg.jsonRstData = jsonObj;
        jsonRspMsg.device = dev;

        // SIM fields are updated only when simccid is non-empty; category defaults to 1.
        // Notification 17825824 and the save run in every case.
        String ccid = jsonObj.optString("simccid");
        if (!StringUtils.isEmpty(ccid)) {
            // 记录是不是模块上报
            dev.markSelfReported4GModule();
            dev.simCardParamInfo.simCcid = ccid;
            dev.simCardParamInfo.simSupport = jsonObj.optInt("supportsimcard");
            dev.simCardParamInfo.plugstatus = jsonObj.optInt("plugstatus");
            dev.simCardParamInfo.imei = jsonObj.optString("imei");
            dev.simCardParamInfo.lifeState = jsonObj.optString("state");
            dev.simCardParamInfo.assistantflag = jsonObj.optInt("assistantflag");
            dev.simCardParamInfo.simNetworkState = jsonObj.optInt("simnetwork");
            dev.simCardParamInfo.assistantflag = jsonObj.optInt("assistantflag");
            int category = jsonObj.optInt("category", 1);
            dev.simCardParamInfo.simCardType = category;
        }
        devMgr.notifyMessage(17825824, dev);

        VLog.d(TAG, "handle4GIccidState change:" + dev.toString());
        devMgr.devDao.update(dev);
    }

    /** 4G模块相机工作状态变化 */
    public void mail4GWorkingStatusChange(Device dev, JSONObject jsonObj) {
        // Wraps the pushed JSON in a JsonRspMsg so the response handler handle4gCameraStatusInfo
        // can be reused.
        JsonRspMsg jsonRspMsg = new JsonRspMsg();
        jsonRspMsg.jsonRstData = jsonObj;
        jsonRspMsg.device = dev;
        handle4gCameraStatusInfo(jsonRspMsg);
    }

    /** 推送模组插卡状态变化 */
    public void mail4gPlugStatusChange(Device dev, JSONObject jsonObj) {
        // Wraps the pushed JSON the same way so that handle4gMoudleStatusChange can be reused.
        JsonRspMsg jsonRspMsg = new JsonRspMsg();
        jsonRspMsg.jsonRstData = jsonObj;
        jsonRspMsg.device = dev;
        handle4gMoudleStatusChange(jsonRspMsg);
    }

    /** 4G模块相机工作状态变化 */
    public void handle4gCameraStatusInfo(RspMsg rspMsg) {
        if (rspMsg instanceof JsonRspMsg) {
            JSONObject jsonObj = ((JsonRspMsg) rspMsg).jsonRstData;
            Device dev = (Device) rspMsg.device;
            // camstatues is written to both workingStatus and vodRelativeDev.status. mqttstatus
            // defaults to 1, and the device is saved.
            int opensate = jsonObj.optInt("camstatues");
            dev.workingStatus = opensate;
            dev.vodRelativeDev.status = opensate;
            dev.vodRelativeDev.mqttStatus = jsonObj.optInt("mqttstatus", 1);

            devMgr.devDao.update(dev);
        }
    }

    /** 4G模块插卡状态变化 */
    public void handle4gMoudleStatusChange(RspMsg rspMsg) {
        if (rspMsg instanceof JsonRspMsg) {
            JSONObject jsonObj = ((JsonRspMsg) rspMsg).jsonRstData;
            Device dev = (Device) rspMsg.device;
            // plugstatus defaults to 1 when the key is missing.
            dev.simCardParamInfo.plugstatus = jsonObj.optInt("plugstatus", 1);
            devMgr.devDao.update(dev);
        }
    }

    public String handleAPNMode(SendMsg msg) {
        JSONObject retObj = new JSONObject();
        try {
            // paramObj must be a Boolean: true sends mode "auto" and false sends "manual".
            retObj.put("mode", ((Boolean) msg.paramObj).booleanValue() ? "auto" : "manual");
        } catch (JSONException e) {
            VLog.e(TAG, e.getMessage());
        }
        return retObj.toString();
    }

    public String handleActivateResult(SendMsg msg) {
        JSONObject retObj = new JSONObject();
        try {
            // result is 1 only when the current connected device's serial check status equals 4,
            // and 0 otherwise. getCurConnectDev must return a device here.
            retObj.put("result",
                       AppLib.getInstance().devMgr.getCurConnectDev().getSnStatus().getCheckStatus() == 4 ? 1 : 0);
        } catch (JSONException e) {
            VLog.e(TAG, "", e);
        }
        return retObj.toString();
    }

    public String handleAndroidId(SendMsg msg) {
        JSONObject retObj = new JSONObject();
        try {
            // The androidId key carries phoneMgr.getImei(), the same source packDevLoginInfo uses
            // for uid.
            retObj.put("androidId", AppLib.getInstance().phoneMgr.getImei());
        } catch (JSONException e) {
            VLog.e(TAG, "", e);
        }
        return retObj.toString();
    }

    /** 查询自定义灯效配置 */
    public CustomLedQueryResult handleCustomLedQuery(RspMsg rspMsg) {
        // Every failure ends with faultNo 4115: a non-JSON or null reply, null data, a parse
        // error, an incomplete config set, or a reply with no Device. rawData keeps the reply text
        // for callers in every case.
        CustomLedQueryResult result = new CustomLedQueryResult();
        result.rawData = rspMsg == null ? null : rspMsg.dataStr;
        if (!(rspMsg instanceof JsonRspMsg)) {
            result.faultNo = 4115;
            if (rspMsg != null) {
                rspMsg.faultNo = 4115;
            }
            return result;
        }
        try {
            JSONObject jsonObj = ((JsonRspMsg) rspMsg).jsonRstData;
            if (jsonObj == null) {
                throw new JSONException("Custom LED query response data is empty");
            }
            // "data" is read as a string and parsed as a JSON array, and each element is turned
            // into a CustomLedConfig.
            JSONArray dataArray = new JSONArray(jsonObj.getString("data"));
            for (int i = 0; i < dataArray.length(); i++) {
                result.configs.add(CustomLedConfig.fromJson(dataArray.getJSONObject(i)));
            }
            // The device's stored configs are replaced only after the whole set passes
            // hasCompleteConfigs, so a partial reply never overwrites them.
            if (!result.hasCompleteConfigs()) {
                throw new JSONException("Custom LED query must contain 8 complete and unique scenes");
            }
            Terminal terminal = rspMsg.device;
            if (!(terminal instanceof Device)) {
                throw new JSONException("Custom LED query response has no device");
            }
            ((Device) terminal).replaceCustomLedConfigs(result.configs);
            result.faultNo = 0;
        } catch (JSONException e) {
            // On failure the device's configs are reset and the result list is emptied, so callers
            // never see a partly filled result. rspMsg is non-null here because the instanceof
            // check passed.
            VLog.e(TAG, "handleCustomLedQuery", e);
            Terminal terminal = rspMsg.device;
            if (terminal instanceof Device) {
                ((Device) terminal).resetCustomLedConfigs();
            }
            result.configs.clear();
            result.faultNo = 4115;
            rspMsg.faultNo = 4115;
        }
        return result;
    }

    public void handleDevIsConnectAccStatus(RspMsg rspMsg) {
        if (rspMsg instanceof JsonRspMsg) {
            // isConnectACC is true only for the exact string "on" under connetc_acc_status.
            JSONObject jsonObj = ((JsonRspMsg) rspMsg).jsonRstData;
            ((Device) rspMsg.device).isConnectACC = "on".equals(jsonObj.optString("connetc_acc_status"));
        }
    }

    /** 停车事件列表：去重后入库 */
    public void handleDevParkingEventList(RspMsg rspMsg) {
        // The whole batch runs in one try. A missing "event" array or a bad element stops
        // processing; rows inserted before that point stay in the database, and 917511 is not
        // sent.
        if (rspMsg != null && rspMsg instanceof JsonRspMsg) {
            JSONObject jsonObj = ((JsonRspMsg) rspMsg).jsonRstData;
            Device dev = (Device) rspMsg.device;
            try {
                JSONArray eventArray = jsonObj.getJSONArray("event");
                List<UserMsg> userMsgs = new ArrayList<>();
                for (int i = 0; i < eventArray.length(); i++) {
                    JSONObject event = eventArray.getJSONObject(i);
                    int type = event.optInt("type");
                    UserMsg userMsg = new UserMsg();
                    boolean isExist = false;
                    // A type 14 event is stored as UserMsg type 10102, with its time parsed from
                    // "time" in yyyyMMddHHmmss form. An event whose time equals one already
                    // inserted in this batch is skipped. Only events inserted in this call are
                    // compared, not rows stored earlier.
                    if (type == 14) {
                        userMsg.setUsername("default_name");
                        userMsg.setType(10102);
                        userMsg.setTime(TimeUtils.getComeTimeFromStr(event.optString("time"), "yyyyMMddHHmmss"));
                        userMsg.setDevicename(dev.deviceName);
                        for (UserMsg item : userMsgs) {
                            if (item.getTime() == userMsg.getTime()) {
                                isExist = true;
                                break;
                            }
                        }
                    } else if (type == 13) {
                        // A type 13 event is stored as type 10101 and stamped with the phone's
                        // current time. It carries the picture name and a JSON detail with the
                        // device name, coordinates, parsed event time, bssid, picture name and
                        // sensor type.
                        userMsg.setUsername("default_name");
                        userMsg.setType(10101);
                        userMsg.setTime(System.currentTimeMillis());
                        userMsg.setPicName(event.optString("name"));
                        userMsg.setUuid(dev.devUuid);
                        JSONObject detail = new JSONObject();
                        detail.put("deviceName", dev.deviceName);
                        detail.put("latitude", event.optDouble("latitude"));
                        detail.put("longitude", event.optDouble("longitude"));
                        detail.put("crashTime",
                                   TimeUtils.getComeTimeFromStr(event.optString("time"), "yyyyMMddHHmmss"));
                        detail.put("bssid", dev.bssid);
                        detail.put("name", event.optString("name"));
                        detail.put("sensor_type", dev.sensorType);
                        userMsg.setDetail(detail.toString());
                        for (UserMsg item : userMsgs) {
                            if (dev.devUuid.equals(userMsg.getUuid()) && !StringUtils.isEmpty(userMsg.getName())
                                && userMsg.getName().equals(item.getName())) {
                                isExist = true;
                                break;
                            }
                        }
                        // The picture is downloaded only for an event not flagged as a duplicate,
                        // and only when the camera is reachable over the LAN.
                        if (!isExist && AppLib.getInstance().phoneMgr.netMgr.isCameraLanReachable((Device) rspMsg.device)) {
                            devMgr.downParkingEventPic((Device) rspMsg.device, userMsg.getPicName());
                        }
                    }
                    // Each kept event is inserted at once and added to userMsgs. That list is both
                    // the duplicate reference for later events and the payload of 917511.
                    if (!isExist) {
                        VLog.i(TAG, "handleDevParkingEventList insert " + userMsg);
                        UserMsgService.getInstance().userMsgDao.insert(userMsg);
                        userMsgs.add(userMsg);
                    }
                }
                if (userMsgs.size() > 0) {
                    devMgr.notifyMessage(917511, userMsgs);
                }
            } catch (JSONException e) {
                VLog.e(TAG, e.getMessage());
            }
        }
    }

    public String handleGetBanMaSync(SendMsg msg) {
        // paramObj must already be a JSONObject; its text is sent unchanged. handleMeasureSpeed
        // and the three skill methods work the same way.
        return ((JSONObject) msg.paramObj).toString();
    }

    public String handleGetSimState(SendMsg msg) {
        JSONObject retObj = new JSONObject();
        try {
            // Fixed body with "from" set to 0.
            retObj.put("from", 0);
        } catch (JSONException e) {
            VLog.e(TAG, e.getMessage());
        }
        return retObj.toString();
    }

    public String handleLogonInfoDetail(SendMsg msg) {
        JSONObject retObj = new JSONObject();
        try {
            // Fixed request asking for "num" set to 6.
            retObj.put("num", 6);
        } catch (JSONException e) {
            VLog.e(TAG, "", e);
        }
        return retObj.toString();
    }

    public Object handleLogonInfoReq(RspMsg rspMsg) {
        // Parses the "info" array into LogonInfo items, including the "postion" key as it stands.
        // Any exception, including a missing array, is swallowed and the items parsed so far are
        // returned. An empty list can therefore mean either no entries or a bad reply.
        List<LogonInfo> logonInfos = new ArrayList<>(6);
        if (rspMsg instanceof JsonRspMsg) {
            JSONObject jsonObj = ((JsonRspMsg) rspMsg).jsonRstData;
            try {
                JSONArray infoArray = jsonObj.getJSONArray("info");
                int length = infoArray.length();
                if (length <= 0) {
                    return logonInfos;
                }
                for (int i = 0; i < length; i++) {
                    JSONObject item = infoArray.getJSONObject(i);
                    LogonInfo info = new LogonInfo();
                    info.devName = item.optString("device_name");
                    info.imei = item.optString("imei");
                    info.logonTime = item.optString("logon_time");
                    info.logonPostion = item.optString("postion");
                    logonInfos.add(info);
                }
            } catch (Exception e) {}
        }
        return logonInfos;
    }

    public String handleMD5Code(SendMsg msg) {
        JSONObject retObj = new JSONObject();
        try {
            // paramObj must be an UpdateInfo. Only the file name of localFilePath is sent,
            // together with the MD5 and the model.
            UpdateInfo updateInfo = (UpdateInfo) msg.paramObj;
            retObj.put("filename", FileUtils.getFileName(updateInfo.localFilePath));
            retObj.put("md5", updateInfo.md5Code);
            retObj.put("model", updateInfo.model);
        } catch (JSONException e) {
            VLog.e(TAG, "", e);
        }
        return retObj.toString();
    }

    public String handleMeasureSpeed(SendMsg msg) {
        return ((JSONObject) msg.paramObj).toString();
    }

    public void handleNetDataInfo(RspMsg rspMsg) {
        if (rspMsg instanceof JsonRspMsg) {
            JSONObject jsonObj = ((JsonRspMsg) rspMsg).jsonRstData;
            Device dev = (Device) rspMsg.device;
            // Fills the network type and the four traffic fields that calculateSpareFlow reads,
            // then saves. Missing keys become 0.
            dev.capacity.networkType = jsonObj.optInt("nettype");
            dev.params.dataUnDirectVolume = jsonObj.optInt("totalfreetraffic");
            dev.params.dataUnDirectUsed = jsonObj.optInt("usedfreetraffic");
            dev.params.dataDirectVolume = jsonObj.optInt("totaldirtraffic");
            dev.params.dataDirectUsed = jsonObj.optInt("useddirtraffic");
            devMgr.devDao.update(dev);
        }
    }

    public void handleOrientationChanged(Device dev, JSONObject jsonObj) {
        // A null device or null JSON is ignored. orient defaults to 0, and the change is passed on
        // with the last flag set to true.
        if (dev != null && jsonObj != null) {
            devMgr.updateFishEyeOrientation(dev, jsonObj.optInt("orient", 0), true);
        }
    }

    public String handlePartMD5Code(SendMsg msg) {
        JSONObject retObj = new JSONObject();
        try {
            // Like handleMD5Code, but for the partial package: localPartFilePath and md5PartCode
            // are sent, with no model.
            UpdateInfo updateInfo = (UpdateInfo) msg.paramObj;
            retObj.put("filename", FileUtils.getFileName(updateInfo.localPartFilePath));
            retObj.put("md5", updateInfo.md5PartCode);
        } catch (JSONException e) {
            VLog.e(TAG, "", e);
        }
        return retObj.toString();
    }

    public String handlePauseSimcardState(SendMsg msg) {
        JSONObject retObj = new JSONObject();
        Device dev = (Device) msg.device;
        try {
            // tempModifyDate is stamped with the current time in seconds and sent as a string,
            // with state DEACTIVATED_NAME and assistantflag 4. When the reply arrives,
            // handleSimPauseState copies this temp value into lastModifyDate, so this pack must
            // run first.
            dev.simCardParamInfo.tempModifyDate = System.currentTimeMillis() / 1000L;
            retObj.put("state", "DEACTIVATED_NAME");
            retObj.put("date", "" + dev.simCardParamInfo.tempModifyDate);
            retObj.put("assistantflag", 4);
        } catch (JSONException e) {
            VLog.e(TAG, e.getMessage());
        }
        return retObj.toString();
    }

    public String handlePhoneImei(SendMsg msg) {
        JSONObject retObj = new JSONObject();
        JSONArray intParams = new JSONArray();
        JSONArray strParams = new JSONArray();
        try {
            // paramObj must be a String. It is sent as the single string param default_user, with
            // an empty int_params array.
            strParams.put(JsonUtils.createStringGeneralObj("default_user", (String) msg.paramObj));
            retObj.put("int_params", intParams);
            retObj.put("string_params", strParams);
        } catch (JSONException e) {
            VLog.e(TAG, "", e);
        }
        return retObj.toString();
    }

    public void handlePiStoreAllSkill(RspMsg rspMsg) {
        if (rspMsg instanceof JsonRspMsg) {
            JSONObject jsonObj = ((JsonRspMsg) rspMsg).jsonRstData;
            Device dev = (Device) rspMsg.device;
            try {
                // Collects warecode and wareId from each "data" entry and hands the complete list
                // to the ware DAO for this device. A JSON error before the list is complete stores
                // nothing.
                List<DeviceActiveSkillBean> skills = new ArrayList<>();
                JSONArray dataArray = jsonObj.getJSONArray("data");
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject item = dataArray.getJSONObject(i);
                    String wareCode = item.optString("warecode");
                    String wareId = item.optString("wareId");
                    DeviceActiveSkillBean bean = new DeviceActiveSkillBean();
                    bean.setWareCode(wareCode);
                    bean.setWareId(wareId);
                    skills.add(bean);
                }
                wareService.getWareStatusDao().updateDeviceActiveSkill(dev, skills);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void handlePrivacyMode(Device dev, JSONObject jsonObj) {
        // The pass flag is true only when isPrivacyModePass is 1; a missing key gives false.
        dev.setPrivacyModePass(jsonObj.optInt("isPrivacyModePass") == 1);
    }

    public String handlePrivacyModePwd(SendMsg msg) {
        JSONObject retObj = new JSONObject();
        try {
            // paramObj is placed as is under "password", next to the phone identifier.
            retObj.put("password", msg.paramObj);
            retObj.put("androidId", AppLib.getInstance().phoneMgr.getImei());
        } catch (JSONException e) {
            VLog.e(TAG, "", e);
        }
        return retObj.toString();
    }

    public void handleQueryARState(RspMsg rspMsg) {
        if (rspMsg instanceof JsonRspMsg) {
            JSONObject jsonObj = ((JsonRspMsg) rspMsg).jsonRstData;
            Device dev = (Device) rspMsg.device;
            try {
                // The AR state is on only for "on". Listeners receive 17825817 after the field is
                // set; mailARStateChange does the same for pushes.
                dev.isOnArState = jsonObj.optString("AR_state").equals("on");
                AppLib.getInstance().devMgr.notifyMessage(17825817, dev);
            } catch (Exception e) {
                VLog.e(TAG, e);
            }
        }
    }

    public String handleQueryCameraParam(SendMsg msg) {
        // paramObj must be a String[] of parameter keys. The body built by packGeneralKey gets
        // cam_id added so that the request addresses this camera.
        String[] keys = (String[]) msg.paramObj;
        JSONObject retObj = null;
        try {
            retObj = new JSONObject(JsonUtils.packGeneralKey(keys));
            retObj.put("cam_id", ((Device) msg.device).camId);
        } catch (JSONException e) {
            VLog.e(TAG, e.toString());
        }
        return retObj.toString();
    }

    public String handleQueryConfigOpParam(SendMsg msg) {
        // Sends a plain "keys" array of paramObj's strings, plus cam_id. A null paramObj throws
        // before the try block.
        String[] keys = (String[]) msg.paramObj;
        JSONObject retObj = new JSONObject();
        JSONArray keyArray = new JSONArray();
        for (String key : keys) {
            keyArray.put(key);
        }
        try {
            retObj.put("keys", keyArray);
            retObj.put("cam_id", ((Device) msg.device).camId);
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        return retObj.toString();
    }

    public void handleQueryEventNum(RspMsg rspMsg) {
        if (rspMsg instanceof JsonRspMsg) {
            JSONObject jsonObj = ((JsonRspMsg) rspMsg).jsonRstData;
            Device dev = (Device) rspMsg.device;
            try {
                // num is read strictly. If it is missing, the exception is logged and iamgeNum
                // keeps its old value.
                dev.resStatis.iamgeNum = jsonObj.getInt("num");
                VLog.v(TAG, "device.resStatis.iamgeNum" + dev.resStatis.iamgeNum);
            } catch (JSONException e) {
                VLog.e(TAG, e.getMessage());
            }
        }
    }

    public void handleQueryFlow(RspMsg rspMsg) {
        if (rspMsg instanceof JsonRspMsg) {
            JSONObject jsonObj = ((JsonRspMsg) rspMsg).jsonRstData;
            Device dev = (Device) rspMsg.device;
            try {
                // The four totals are read strictly and in order, so a missing key stops at that
                // field and the later fields keep their old values. planStatus defaults to 2. The
                // device is saved even after a failure.
                dev.simCardParamInfo.dataTotalTraffic = jsonObj.getLong("totalFlow");
                dev.simCardParamInfo.dataUsedTraffic = jsonObj.getLong("usedFlow");
                dev.simCardParamInfo.dataRemainTraffic = jsonObj.getLong("remainFlow");
                dev.simCardParamInfo.dataUsedThisMonth = jsonObj.getDouble("usedMonth");
                dev.simCardParamInfo.planStatus = jsonObj.optInt("planStatus", 2);
                VLog.d(TAG, "rspMsg.device.simCardParamInfo:" + dev.toString());
            } catch (JSONException e) {
                VLog.e(TAG, e.getMessage());
            }
            devMgr.devDao.update(dev);
        }
    }

    public String handleQueryRunTime(SendMsg msg) {
        // Asks only for system_run_time; handleQueryRunTimeRes reads the answer.
        return JsonUtils.packGeneralKey(new String[] { "system_run_time" });
    }

    public void handleQueryStorageFileSize(RspMsg rspMsg) {
        if (rspMsg instanceof JsonRspMsg) {
            JSONObject jsonObj = ((JsonRspMsg) rspMsg).jsonRstData;
            Device dev = (Device) rspMsg.device;
            try {
                // video and photo are multiplied by 1024, so 500 becomes 512,000. A missing key is
                // logged, and the assignments after it are skipped.
                dev.resStatis.singleVideoSize = jsonObj.getLong("video") * 1024L;
                dev.resStatis.singleImageSize = jsonObj.getLong("photo") * 1024L;
                VLog.v(TAG, "handleQueryStorageFileSize:singleVideoSize" + dev.resStatis.singleVideoSize
                            + "singleImageSize" + dev.resStatis.singleImageSize);
            } catch (JSONException e) {
                VLog.e(TAG, e.getMessage());
            }
        }
    }

    public void handleQueryTrackInfo(RspMsg rspMsg) {
        // There is no JsonRspMsg check, so callers must pass a JSON reply. avg_speed is multiplied
        // by 3600, so 10 becomes 36000. Message 265217 goes out with no payload; mailTrackInfoRsp
        // does the same for pushes.
        JSONObject jsonObj = ((JsonRspMsg) rspMsg).jsonRstData;
        Device dev = (Device) rspMsg.device;
        dev.avgSpeed = jsonObj.optInt("avg_speed") * 3600L;
        dev.totalTime = jsonObj.optLong("total_time");
        dev.totalMileage = jsonObj.optLong("total_mileage");
        devMgr.notifyMessage(265217, null);
    }

    public void handleQueryWifiSsidAndPassword(RspMsg rspMsg) {
        if (rspMsg instanceof JsonRspMsg) {
            JSONObject jsonObj = ((JsonRspMsg) rspMsg).jsonRstData;
            Device dev = (Device) rspMsg.device;
            try {
                dev.thirdDeviceSsid = jsonObj.optString("username");
                dev.thirdDevicePwd = jsonObj.optString("password");
                // bssid is lower-cased so that it matches other lower-case BSSIDs. Missing keys
                // give empty strings.
                dev.thirdDeviceBssid = jsonObj.optString("bssid").toLowerCase();
            } catch (Exception e) {
                VLog.e(TAG, e);
            }
        }
    }

    public String handleResponeCallRequest(SendMsg msg) {
        // paramObj must already be the finished body string.
        return (String) msg.paramObj;
    }

    public void handleReversingStateChange(RspMsg rspMsg) {
        if (rspMsg instanceof JsonRspMsg) {
            // Reversing is on only for "on". Unlike the push overload, this sends no notification.
            JSONObject jsonObj = ((JsonRspMsg) rspMsg).jsonRstData;
            ((Device) rspMsg.device).setReversing(jsonObj.optString("state").equals("on"));
        }
    }

    public void handleRouterStatus(RspMsg rspMsg) {
        if (rspMsg instanceof JsonRspMsg) {
            JSONObject jsonObj = ((JsonRspMsg) rspMsg).jsonRstData;
            try {
                ((Device) rspMsg.device).isRouterAuthVaild = jsonObj.optInt("isauth_valid") == 1;
            } catch (Exception e) {}
        }
    }

    public void handleS3AuthInfo(RspMsg rspMsg) {
        // The result goes to rspMsg.cusObj, not to the device. A non-JSON reply still yields an
        // empty S3AuthInfo, and rspMsg must not be null.
        S3AuthInfo info = new S3AuthInfo();
        if (rspMsg instanceof JsonRspMsg) {
            JSONObject jsonObj = ((JsonRspMsg) rspMsg).jsonRstData;
            try {
                info.bucket = jsonObj.optString("bucket");
                info.accessKey = jsonObj.optString("access_key");
                info.secretAccessKey = jsonObj.optString("secret_access_key");
                info.syncTime = jsonObj.optString("sync_time");
                info.syncTimeZone = jsonObj.optInt("time_zone");
                info.syncTimeZoneId = jsonObj.optString("time_zone_id");
            } catch (Exception e) {}
        }
        rspMsg.cusObj = info;
    }

    public String handleS3AuthSet(SendMsg msg) {
        // Mirror of handleS3AuthInfo: the same six keys are written from paramObj, which must be
        // an S3AuthInfo.
        S3AuthInfo info = (S3AuthInfo) msg.paramObj;
        JSONObject retObj = new JSONObject();
        try {
            retObj.put("bucket", info.bucket);
            retObj.put("access_key", info.accessKey);
            retObj.put("secret_access_key", info.secretAccessKey);
            retObj.put("sync_time", info.syncTime);
            retObj.put("time_zone", info.syncTimeZone);
            retObj.put("time_zone_id", info.syncTimeZoneId);
        } catch (JSONException e) {
            VLog.e(TAG, "", e);
        }
        return retObj.toString();
    }

    public String handleSaveCameraParam(SendMsg msg) {
        JSONObject retObj = new JSONObject();
        JSONArray intParams = new JSONArray();
        JSONArray strParams = new JSONArray();
        try {
            // The empty arrays are attached first and filled afterwards. This works because
            // JSONObject keeps the array objects themselves rather than copies. Int values are
            // unboxed from the map, and a JSONException is swallowed, returning whatever was
            // built.
            retObj.put("int_params", intParams);
            retObj.put("string_params", strParams);
            retObj.put("cam_id", ((Device) msg.device).camId);
            GeneralParam param = (GeneralParam) msg.paramObj;
            for (String key : param.intParam.keySet()) {
                intParams.put(JsonUtils.createIntGeneralObj(key, param.intParam.get(key).intValue()));
            }
            for (String key : param.strParam.keySet()) {
                strParams.put(JsonUtils.createStringGeneralObj(key, param.strParam.get(key)));
            }
        } catch (JSONException e) {}
        return retObj.toString();
    }

    public String handleSendLogonInfo(SendMsg msg) {
        JSONObject retObj = new JSONObject();
        try {
            // paramObj must be a LogonInfo. The keys match handleLogonInfoReq, including
            // "postion".
            LogonInfo info = (LogonInfo) msg.paramObj;
            retObj.put("device_name", info.devName);
            retObj.put("imei", info.imei);
            retObj.put("logon_time", info.logonTime);
            retObj.put("postion", info.logonPostion);
        } catch (JSONException e) {
            VLog.e(TAG, "", e);
        }
        return retObj.toString();
    }

    public String handleSetAPN(ApnConfig config) {
        JSONObject retObj = new JSONObject();
        try {
            // Copies all ten ApnConfig fields; unpackGetAPN reads the same keys back.
            retObj.put("apncode", config.apnCode);
            retObj.put("apntype", config.apnType);
            retObj.put("username", config.userName);
            retObj.put("password", config.password);
            retObj.put("authtype", config.authType);
            retObj.put("proxy", config.proxy);
            retObj.put("port", config.port);
            retObj.put("mcc", config.mcc);
            retObj.put("mnc", config.mnc);
            retObj.put("protocol", config.protocol);
        } catch (JSONException e) {
            VLog.e(TAG, e.getMessage());
        }
        return retObj.toString();
    }

    public String handleSetApnInfo(SendMsg msg) {
        String retStr;
        try {
            // paramObj is serialized with Gson. If that throws, an empty string is sent.
            retStr = GsonUtils.toJson(msg.paramObj);
        } catch (Exception e) {
            VLog.e(TAG, e.getMessage());
            retStr = "";
        }
        return retStr;
    }

    public String handleSetDevSimState(SendMsg msg) {
        JSONObject retObj = new JSONObject();
        Device dev = (Device) msg.device;
        try {
            // Sends the stored lifeState, lastModifyDate as a string, and assistantflag.
            retObj.put("state", dev.simCardParamInfo.lifeState);
            retObj.put("date", "" + dev.simCardParamInfo.lastModifyDate);
            retObj.put("assistantflag", dev.simCardParamInfo.assistantflag);
        } catch (JSONException e) {
            VLog.e(TAG, e.getMessage());
        }
        return retObj.toString();
    }

    public String handleSetDevUuid(SendMsg msg) {
        String uuid = (String) msg.paramObj;
        JSONObject retObj = new JSONObject();
        try {
            retObj.put("uuid", uuid);
            // matchid is the hour of day followed by the day of the month, from the phone clock.
            // Example: 14 o'clock on day 5 gives "1405".
            retObj.put("matchid", new SimpleDateFormat("HHdd").format(new Date()));
        } catch (JSONException e) {
            VLog.e(TAG, "", e);
        }
        return retObj.toString();
    }

    public void handleSimPauseState(RspMsg rspMsg) {
        if (rspMsg instanceof JsonRspMsg) {
            // Runs when the device acknowledges the pause. It sets the same state and flag that
            // handlePauseSimcardState sent, moves tempModifyDate into lastModifyDate, and saves.
            Device dev = (Device) rspMsg.device;
            SimCardParamInfo simInfo = dev.simCardParamInfo;
            simInfo.lifeState = "DEACTIVATED_NAME";
            simInfo.assistantflag = 4;
            simInfo.lastModifyDate = simInfo.tempModifyDate;
            devMgr.devDao.update(dev);
        }
    }

    public void handleSimStateInfo(RspMsg rspMsg) {
        if (rspMsg instanceof JsonRspMsg) {
            JSONObject jsonObj = ((JsonRspMsg) rspMsg).jsonRstData;
            Device dev = (Device) rspMsg.device;
            String ccid = jsonObj.optString("simccid");
            // Only a non-empty simccid updates SIM data. Support and plug status are set to 1,
            // category defaults to 1, and lastModifyDate is reset to 0. Message 17825809 goes out
            // only when isNeedSimEnableTip is true. The device is saved in every case.
            if (!StringUtils.isEmpty(ccid)) {
                dev.markSelfReported4GModule();
                SimCardParamInfo simInfo = dev.simCardParamInfo;
                simInfo.simCcid = ccid;
                simInfo.simSupport = 1;
                simInfo.plugstatus = 1;
                simInfo.imei = jsonObj.optString("imei");
                dev.simCardParamInfo.lifeState = jsonObj.optString("state");
                dev.simCardParamInfo.assistantflag = jsonObj.optInt("assistantflag");
                dev.simCardParamInfo.simNetworkState = jsonObj.optInt("simnetwork");
                dev.simCardParamInfo.assistantflag = jsonObj.optInt("assistantflag");
                dev.simCardParamInfo.simCardType = jsonObj.optInt("category", 1);
                dev.simCardParamInfo.lastModifyDate = 0L;
                if (dev.simCardParamInfo.isNeedSimEnableTip()) {
                    devMgr.notifyMessage(17825809, dev);
                }
            }
            VLog.d(TAG, "rspMsg.device.simCardParamInfo:" + dev.toString());
            devMgr.devDao.update(dev);
        }
    }

    public String handleSkillQuery(SendMsg msg) {
        return ((JSONObject) msg.paramObj).toString();
    }

    public String handleSkillStart(SendMsg msg) {
        return ((JSONObject) msg.paramObj).toString();
    }

    public String handleSkillStop(SendMsg msg) {
        return ((JSONObject) msg.paramObj).toString();
    }

    public String handleStopCamUpVideo(SendMsg msg) {
        // Sends an empty body.
        return "";
    }

    public String handleStopDownload(SendMsg msg) {
        JSONObject retObj = new JSONObject();
        try {
            // paramObj must be an Integer; it is sent as "type".
            retObj.put("type", (Integer) msg.paramObj);
        } catch (JSONException e) {
            VLog.e(TAG, "", e);
        }
        return retObj.toString();
    }

    public String handleSuperDownload(SendMsg msg) {
        JSONObject retObj = new JSONObject();
        try {
            // paramObj must be a Boolean: true sends switch "on" and false sends "off".
            retObj.put("switch", ((Boolean) msg.paramObj).booleanValue() ? "on" : "off");
        } catch (JSONException e) {
            VLog.e(TAG, "", e);
        }
        return retObj.toString();
    }

    public void handleTripInfo(Device dev, JSONObject jsonObj, boolean isNotify) {
        // trapInfo is replaced by the Gson-parsed JSON. Message 143414 is sent only when isNotify
        // is true.
        dev.trapInfo = GsonUtils.fromJson(jsonObj.toString(), TrapInfoBean.class);
        if (isNotify) {
            devMgr.notifyMessage(143414, dev);
        }
    }

    public String handleUpdateInfo(SendMsg msg) {
        JSONObject retObj = new JSONObject();
        try {
            // paramObj must be an UpdateInfo; its des field goes under "desc".
            UpdateInfo updateInfo = (UpdateInfo) msg.paramObj;
            retObj.put("version", updateInfo.version);
            retObj.put("desc", updateInfo.des);
            retObj.put("bigUpdateTime", updateInfo.bigUpdateTime);
        } catch (JSONException e) {
            VLog.e(TAG, "", e);
        }
        return retObj.toString();
    }

    public String handleVoiceParam(SendMsg msg) {
        JSONObject retObj = new JSONObject();
        try {
            // paramObj is placed unchanged under speaker_turn.
            retObj.put("speaker_turn", msg.paramObj);
        } catch (JSONException e) {
            VLog.e(TAG, "", e);
        }
        return retObj.toString();
    }

    public void handlerDevTestDate(RspMsg rspMsg) {
        if (rspMsg instanceof JsonRspMsg) {
            JSONObject json = ((JsonRspMsg) rspMsg).jsonRstData;
            String DateKey = "date";
            String timeString = json.optString(DateKey);
            // "date" is parsed as yyyy-MM-dd HH:mm in the phone's default time zone. An
            // unparseable value keeps the old testDate, but the device is still saved. An empty
            // date skips both the parse and the save.
            if (!StringUtils.isEmpty(timeString)) {
                DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                try {
                    long time = df.parse(timeString).getTime();
                    ((Device) rspMsg.device).testDate = time;
                } catch (ParseException e) {
                    VLog.e(TAG, e);
                }
                devMgr.devDao.update((Device) rspMsg.device);
            }
            VLog.v(TAG, "timeString=" + timeString + ",testDate=" + ((Device) rspMsg.device).testDate);
        }
    }

    public void mailEDogStatusChanged(Device dev, JSONObject jsonObj) {
        // Stores edog_status, 0 when missing, and sends 262150.
        dev.eDogStatus = jsonObj.optInt("edog_status");
        devMgr.notifyMessage(262150, dev);
    }

    /** 前压connect-状态信息处理 */
    public void handlerFrontCamConnectInfo(RspMsg rspMsg) {
        if (!(rspMsg instanceof JsonRspMsg)) {
            return;
        }
        JSONObject jsonObj = ((JsonRspMsg) rspMsg).jsonRstData;
        // A missing or null state does nothing. State 1 enables the front camera and any other
        // value disables it; the device is then saved.
        if (jsonObj.isNull("state")) {
            return;
        }
        int frontCamState = jsonObj.optInt("state");
        boolean isOnLine = (frontCamState == 1);
        Device dev = (Device) rspMsg.device;
        dev.setFrontCamEnable(isOnLine);
        devMgr.devDao.update(dev);
    }

    public void handlerGpsAndGsensorRefresh(RspMsg rspMsg) {
        if (rspMsg instanceof JsonRspMsg) {
            JSONObject jsonObj = ((JsonRspMsg) rspMsg).jsonRstData;
            Device dev = (Device) rspMsg.device;
            // Both refresh intervals default to 1 when missing.
            dev.gpsRefreshTime = jsonObj.optInt("gpsrefresh", 1);
            dev.gsensorRefreshTime = jsonObj.optInt("gsensorrefresh", 1);
            VLog.v(TAG, "handlerGpsAndGsensorRefresh:" + dev.gpsRefreshTime + " " + dev.gsensorRefreshTime);
            devMgr.devDao.update(dev);
        }
    }

    /** 双录后压connect-状态信息处理 */
    public void handlerPostPositiveCamConnectInfo(RspMsg rspMsg) {
        if (rspMsg == null || !(rspMsg instanceof JsonRspMsg)) {
            return;
        }
        Device dev = (Device) rspMsg.device;
        JSONObject jsonObj = ((JsonRspMsg) rspMsg).jsonRstData;
        if (jsonObj.isNull("state")) {
            return;
        }
        int rearCamState = jsonObj.optInt("state");
        VLog.v(TAG, "rearCamState=" + rearCamState);
        boolean isOnLine = (rearCamState == 1);
        List<Device> hardAssociationCameras = new ArrayList<>();
        boolean isUpdateApi = false;

        // Taken before any change, so the final notification also fires the first time a rear
        // camera is attached.
        boolean isEmpty = (dev.getAssociationDevSize() == 0);

        // When cam_id is present, only the online state changes. Online reconnects the reporting
        // device. Offline takes the associated camera at index cam_id - 1 (cam_id 1 is the first)
        // offline. Nothing else is rebuilt.
        if (!jsonObj.isNull("cam_id")) {
            Device camDev = (Device) rspMsg.device;
            if(isOnLine) {
                AppLib.getInstance().devMgr.connectToDev(camDev, camDev.loginLevel, true);
            } else {
                int cmamId = jsonObj.optInt("cam_id");
                Device offlineDev = camDev.getAssociationDevList().get(cmamId - 1);
                handleDevOnlineChange(offlineDev, false);
            }
            return;
        }

        // 用新创建的后压连接设备,设置好多项参数，如果在devs中已存在，则取出该连接设备
        Device rearCamera = null;
        // Otherwise a single rear camera is assumed. An existing hard-associated first camera is
        // reused. If there is none, the camera is looked up by the parent's bssid plus
        // "_ddp_rear", so "aa:bb" becomes "aa:bb_ddp_rear". A new one is created only when both
        // attempts fail.
        String rearBssid = dev.bssid + "_ddp_rear";
        String rearMacAdd = dev.macAddr + "_ddp_rear";
        boolean isDbExist = true;

        if (!dev.isAssociationDevListEmpty() && dev.isAssociateByHard()) {
            rearCamera = dev.getFirstAssociationDev();
        } else {
            rearCamera = devMgr.getDevByBSSID(rearBssid);
        }
        if (rearCamera == null) {
            rearCamera = new Device();
            isDbExist = false;
            rearCamera.wifiPwd = "1234567890";
            rearCamera.ssid = dev.ssid + "_ddp_rear";
            rearCamera.bssid = rearBssid;
            rearCamera.macAddr = rearMacAdd;
            // 是否自动下载,依据主机设置
            rearCamera.updateAutoDownloadFlag(AppLib.getInstance().configMgr.config.isAutoDownImageOnWifi,
                                              AppLib.getInstance().configMgr.config.isAutoDownVideoOnWifi);
        }

        // New or reused, the rear camera is re-linked to this parent on every report: port 6202,
        // hard association, parent MAC, session, IP and thumbnail support.
        rearCamera.avDataPort = 6202;

        rearCamera.associationType = Device.ASSOCIATION_TYPE_HARD;
        rearCamera.setParentDevMac(dev.macAddr);
        rearCamera.setParentDev(dev);
        rearCamera.session = dev.session;
        rearCamera.setIpAddr(dev.ipAddrStr);
        rearCamera.capacity.isSupportThumb = dev.capacity.isSupportThumb;

        dev.associationType = Device.ASSOCIATION_TYPE_HARD;
        devMgr.devDao.update(dev);

        hardAssociationCameras.add(rearCamera);
        dev.addAssociatedDev(rearCamera);
        // An existing row is updated. A new camera is inserted, added to devMgr's list, and the
        // list is re-sorted.
        if (isDbExist) {
            devMgr.devDao.update(rearCamera);
        } else {
            devMgr.devDao.insert(rearCamera);
            devMgr.getDevs().add(rearCamera);
            DeviceService.doSortDevs(devMgr.getDevs());
        }

        // 是否拉取卡片数据
        boolean isQueryList = DeviceConfigFactory.getConfig(rearCamera).isTwoWayPluggable() || (!isOnLine && rearCamera.isPlaybackStorageAccessible());
        // The playback list is fetched on a background thread when the camera's config is two-way
        // pluggable, or when the camera is offline but its playback storage is still accessible.
        if(isQueryList) {
            final Device playbackDev = rearCamera;
            new VRunnable("PostCamDev_queryPlaybackList"){
                public void vrun() {
                    AppLib.getInstance().liveMgr.queryPlaybackList(playbackDev);
                }
            }.start();
        }

        // The online change runs after the camera is saved and linked, so handleDevOnlineChange
        // finds its parent's login level.
        handleDevOnlineChange(rearCamera, isOnLine);
        // 如果devs有变化，则更新数据库并且发送消息
        if (dev.getAssociationDevSize() != hardAssociationCameras.size()) {
            // hardAssociationCameras holds only this one camera. Any other associated camera is
            // taken offline, detached and saved, and the list is reset to the rear camera alone.
            for (Device oldDev : dev.getAssociationDevList()) {
                if (!hardAssociationCameras.contains(oldDev)) {
                    handleDevOnlineChange(oldDev, false);
                    oldDev.setParentDev(null);
                    devMgr.devDao.update(oldDev);
                }
            }
            dev.clearAssociationDevList();
            dev.addAssociationDevList(hardAssociationCameras);
            isUpdateApi = true;
        }

        // 265218 is sent when the list was rebuilt or was empty before this report.
        if (isUpdateApi || isEmpty) {
            devMgr.notifyMessage(265218, rspMsg.device);
        }
    }

    public void handlerRemoteStorageStatis(RspMsg msg) {
        RemoteResStatis resStatis = ((Device) msg.device).resStatis;
        if (msg instanceof JsonRspMsg) {
            JSONObject resJsonObj = ((JsonRspMsg) msg).jsonRstData;
            // The raw JSON is first reported as an SdCardShow collection event. Sizes are then
            // stored as the reported numbers times 1024.
            AppLib.getInstance().reportService.addEvent(CollectionFactory.createCollectionEvent(((Device) msg.device).devUuid,
                                                                                                new CollectionEvent.SdCardShow(resJsonObj.toString())));
            resStatis.sdCapacity = 1024L * resJsonObj.optInt("sdcapacity");
            resStatis.nbNum = resJsonObj.optInt("n_num"); /* 正常文件个数 */
            resStatis.sdSpare = 1024L * resJsonObj.optInt("sdspare");
            resStatis.gWarnNum = resJsonObj.optInt("g_num"); /* 锁死文件个数 */
            // Each locked file is counted as 8900 × 1024 bytes, so 2 files give 18,227,200.
            resStatis.gWarnSize = 1024L * 8900 * (resStatis.gWarnNum);
            resStatis.extSdCapacity = 1024L * resJsonObj.optInt("ext_sdcapacity");
            resStatis.extSdSpare = 1024L * resJsonObj.optInt("ext_sdspare");
            resStatis.extEmmcCapacity = 1024L * resJsonObj.optInt("ext_emmccapacity");
            resStatis.extEmmcSpare = 1024L * resJsonObj.optInt("ext_emmcspare");
            resStatis.totalweartime = resJsonObj.optInt("totalweartime");
            resStatis.degreeOfWear = resJsonObj.optInt("degreeofwear");
            resStatis.remainlifeTimedegree = (resJsonObj.optDouble("remainlifetimedegree"));
            resStatis.formatTimeout = resJsonObj.optInt("formatTimeout");
            resStatis.extFormatTimeout = resJsonObj.optInt("ext_formatTimeout");
            AlarmService alarmMgr = AppLib.getInstance().alarmMgr;
            // 添加查询smart开关信息
            resStatis.clearSmartInfo();
            // Smart fields are cleared first, so a card that stops reporting smart_ok does not
            // keep old values. smart_ok 1 fills the block and life counters. spareLifeTime is
            // totalruntime minus runtime, so 100 and 70 give 30.
            if (!resJsonObj.isNull("smart_ok")) {
                boolean smartOK = (resJsonObj.optInt("smart_ok") == 1);
                resStatis.isSmartCard = smartOK;
                if (smartOK) {
                    resStatis.backUpBlockUsedNum = resJsonObj.optInt("increasebadblock");
                    resStatis.backUpBlockSpareNum = resJsonObj.optInt("replaceblockleft");
                    resStatis.lifeTime = resJsonObj.optInt("totalruntime");
                    resStatis.consumeLifeTime = resJsonObj.optInt("runtime");
                    resStatis.spareLifeTime = resStatis.lifeTime - resStatis.consumeLifeTime;
                    // When more than 24 units of life remain and the lifetime alarm is still in alarmMap, it
                    // is sent again with Alarm(2), the same pattern as the clear step for the backup-block
                    // alarm below.
                    if (resStatis.spareLifeTime > 24 && alarmMgr.alarmMap.containsKey(GlobalMsgID.SD_DEVICE_SMART_LIFETIME_NOT_ENOUGH_ALARM)) {
                        alarmMgr.notifyMessage(GlobalMsgID.SD_DEVICE_SMART_LIFETIME_NOT_ENOUGH_ALARM, new Alarm(2));
                    }

                    // 剩余备份块充足时清除告警
                    if (resStatis.backUpBlockSpareNum > 2
                        && alarmMgr.alarmMap.containsKey(GlobalMsgID.SD_DEVICE_SMART_BACKUP_BLOCK_NOT_ENOUGH_ALARM)) {
                        alarmMgr.notifyMessage(GlobalMsgID.SD_DEVICE_SMART_BACKUP_BLOCK_NOT_ENOUGH_ALARM, new Alarm(2));
                    }
                }
            }

            // Example with stmsize 100000, g_num 2 and n_num 10: 102,400,000 - 18,227,200 +
            // 1,843,200 + 9,216,000 = 95,232,000.
            resStatis.nbSize = 1024L * resJsonObj.optInt("stmsize") - resStatis.gWarnSize
                               + resStatis.gWarnNum * 1024L * 900 + resStatis.nbNum * 900L * 1024;

            // 循环录像已使用的大小|循环录像剩余的大小
            resStatis.playbackSize = 1024L * resJsonObj.optInt("playback_size");
            resStatis.playbackRemainSize = 1024L * resJsonObj.optInt("cycle_record_space");

            // 其它数据 文件系统总容量 - 文件系统可用空间 - 行车记录已用空间
            resStatis.otherSize = resStatis.sdCapacity - resStatis.sdSpare - resStatis.playbackSize;

            // Alarm bookkeeping follows capacity. A positive capacity clears 327937 and 327938
            // with Alarm(2) and stamps lastUpdateTime. Exactly 0 raises 327937, clearing 327938
            // first. A raw -1, stored as -1024, raises 327938, clearing 327937 first. The alarmMap
            // checks stop an active alarm from being raised again.
            if (resStatis.sdCapacity > 0) {
                resStatis.lastUpdateTime = System.currentTimeMillis();
                // 清除异常
                if (alarmMgr.alarmMap.containsKey(327937)) {
                    alarmMgr.notifyMessage(327937, new Alarm(2));
                }
                if (alarmMgr.alarmMap.containsKey(327938)) {
                    alarmMgr.notifyMessage(327938, new Alarm(2));
                }
            } else if (resStatis.sdCapacity == 0 && !alarmMgr.alarmMap.containsKey(327937)) {
                if (alarmMgr.alarmMap.containsKey(327938)) {
                    alarmMgr.notifyMessage(327938, new Alarm(2));
                }
                alarmMgr.notifyMessage(327937, new Alarm(1));
            } else if (resJsonObj.optInt("sdcapacity") == -1 && !alarmMgr.alarmMap.containsKey(327938)) {
                if (alarmMgr.alarmMap.containsKey(327937)) {
                    alarmMgr.notifyMessage(327937, new Alarm(2));
                }
                alarmMgr.notifyMessage(327938, new Alarm(1));
            }
        }
    }

    public void handlerVodStatusInfo(RspMsg rspMsg) {
        if (rspMsg instanceof JsonRspMsg) {
            JSONObject jsonObj = ((JsonRspMsg) rspMsg).jsonRstData;
            // Forwards the reply JSON to mailShareState, the same handler used for pushes.
            mailShareState((Device) rspMsg.device, jsonObj);
        }
    }

    /** 推送：SD卡状态事件 */
    public void mailSDcardWarn(Device dev, JSONObject jsonObj) {
        // error defaults to 0 when missing, which matches no branch, so only the mode-key 1281
        // cleanup runs. That cleanup runs first for every code.
        int key = jsonObj.optInt("error");
        AlarmService alarmMgr = AppLib.getInstance().alarmMgr;
        alarmMgr.cleanWarnByModeKey(1281);
        // Error 7 means a format is in progress. It is not stored as the card state.
        if (key != 7) {
            dev.sdcardState = key;
        }
        if (key == 1) {
            alarmMgr.notifyMessage(327939, new Alarm(1));
        } else if (key == 2) {
            // Code 2 clears the format flag, marks external storage absent, raises 327937, and
            // clears cached playback lists for the device and each hard-associated camera.
            dev.resStatis.isSDcardFormating = false;
            dev.setNoHasExtStorage();
            alarmMgr.notifyMessage(327937, new Alarm(1));
            AppLib.getInstance().liveMgr.cleanPlaybackList(dev);
            if (dev.isAssociateByHard()) {
                for (Device assDev : dev.getAssociationDevList()) {
                    AppLib.getInstance().liveMgr.cleanPlaybackList(assDev);
                }
            }
        } else if (key == 3) {
            alarmMgr.notifyMessage(327940, new Alarm(1));
        } else if (key == 4) {
            // Code 4 sends 327936 with Alarm(2). It then re-queries the playback list and
            // refreshes the download manager for the device and its hard-associated cameras.
            alarmMgr.notifyMessage(327936, new Alarm(2));
            AppLib.getInstance().liveMgr.queryPlaybackList(dev);

            AppLib.getInstance().localResMgr.downMgr.update(dev);

            if (dev.isAssociateByHard()) {
                for (Device assDev : dev.getAssociationDevList()) {
                    AppLib.getInstance().liveMgr.queryPlaybackList(assDev);
                    AppLib.getInstance().localResMgr.downMgr.update(assDev);
                }
            }
        } else if (key == 5) {
            // Code 5 turns the format flag off, sends 327936 with Alarm(2) and 263171, then runs
            // doAfterFormat on the device and each hard-associated camera.
            dev.resStatis.isSDcardFormating = false;
            alarmMgr.notifyMessage(327936, new Alarm(2));
            devMgr.notifyMessage(263171, dev);
            doAfterFormat(dev);
            if (dev.isAssociateByHard()) {
                for (Device assDev : dev.getAssociationDevList()) {
                    doAfterFormat(assDev);
                }
            }

        } else if (key == 6) {
            // Code 6 turns the format flag off, sends 263170, raises 327941 and clears thumbnails
            // for the device and its hard-associated cameras.
            dev.resStatis.isSDcardFormating = false;
            devMgr.notifyMessage(263170, dev);
            alarmMgr.notifyMessage(327941, new Alarm(1));
            AppLib.getInstance().liveMgr.getDevPlaybackMgr(dev).clearThumb(true);
            if (dev.isAssociateByHard()) {
                for (Device assDev : dev.getAssociationDevList()) {
                    AppLib.getInstance().liveMgr.getDevPlaybackMgr(assDev).clearThumb(true);
                }
            }
        } else if (key == 7) {
            // Codes 6 and 7 both send 263170; listeners tell them apart through isSDcardFormating.
            dev.resStatis.isSDcardFormating = true;
            devMgr.notifyMessage(263170, dev);
        } else if (key == 8) {
            alarmMgr.notifyMessage(327941, new Alarm(1));
        } else if (key == 9) {
            alarmMgr.notifyMessage(GlobalMsgID.SD_DEVICE_SMART_LIFETIME_NOT_ENOUGH_ALARM, new Alarm(1));
        } else if (key == 10) {
            alarmMgr.notifyMessage(GlobalMsgID.SD_DEVICE_SMART_BACKUP_BLOCK_NOT_ENOUGH_ALARM, new Alarm(1));
        } else if (key == 22) {
            // Code 22 marks external storage absent and clears playback lists, then sends 327953
            // with Alarm(2).
            dev.setNoHasExtStorage();

            AppLib.getInstance().liveMgr.cleanPlaybackList(dev);
            if (dev.isAssociateByHard()) {
                for (Device assDev : dev.getAssociationDevList()) {
                    AppLib.getInstance().liveMgr.cleanPlaybackList(assDev);
                }
            }
            alarmMgr.notifyMessage(327953, new Alarm(2));
        }
    }

    /** 推送：录像状态变化 */
    public void mailRecordStatusRsp(Device dev, JSONObject jsonObj) {
        // 更新 recordInfo 状态信息
        boolean isRecording = JsonUtils.turn2Boolean(jsonObj, "record_status", "on");
        // Recording counts as started when record_status matches "on" under turn2Boolean; any
        // other value stops it.
        if (isRecording)
            dev.recordInfo.started();
        else
            dev.recordInfo.stoped();
    }

    public void mailRecordStore(JSONObject jsonObj) {
        // error 0, which is also the value when the key is missing, sends 327942 with Alarm(2).
        // Code 1 sends it with Alarm(1). Other codes do nothing.
        int key = jsonObj.optInt("error");

        if (key == 0) {
            AppLib.getInstance().alarmMgr.notifyMessage(327942, new Alarm(2));
        } else if (key == 1) {
            AppLib.getInstance().alarmMgr.notifyMessage(327942, new Alarm(1));
        }
    }

    /** 推送：设备是否在线 */
    public void mailDevOnlineChanged(Device dev, JSONObject jsonObj) {
        // Online pushes carry the same own/other structure as the network-info reply, so they are
        // wrapped and handled by handlerWifiNetWorkInfo.
        JsonRspMsg jsonRspMsg = new JsonRspMsg();
        jsonRspMsg.jsonRstData = jsonObj;
        jsonRspMsg.device = dev;
        handlerWifiNetWorkInfo(jsonRspMsg);
    }

    /** 推送：后压摄像头是否在线 */
    public void mailPostCamOnlineChanged(Device dev, JSONObject jsonObj) {
        // Wrapped so that the rear-camera connect handler runs unchanged for pushes.
        JsonRspMsg msg = new JsonRspMsg();
        msg.jsonRstData = jsonObj;
        msg.device = dev;
        handlerPostPositiveCamConnectInfo(msg);
    }

    /** 解析wifi模式，无法找到字符串则为0 */
    public void handlerWifiCapacity(RspMsg msg) {
        if (msg instanceof JsonRspMsg) {
            JSONObject jsonObj = ((JsonRspMsg) msg).jsonRstData;
            String wifi = "wifi";
            String[] strs = { "sta", "ap&sta", "na" }; /* wifi模式 */
            // Matched by position in the two arrays: "sta" becomes 1, "ap&sta" 2 and "na" 0. The
            // device is saved afterwards.
            int[] ints = new int[] { 1, 2, 0 };
            ((Device) msg.device).capacity.wifiMode = JsonUtils.turnString2Int(jsonObj, wifi, strs, ints);
            devMgr.devDao.update((Device) msg.device);
        }
    }

    /** 查询Wifi功能，单机与联机。 */
    public void handlerWifiNetWorkInfo(RspMsg rspMsg) {
        if (!(rspMsg instanceof JsonRspMsg)) {
            return;
        }

        Device devInfo = null;

        JSONObject json = ((JsonRspMsg) rspMsg).jsonRstData;
        JSONObject ownDevs = json.optJSONObject("own");
        JSONArray otherDevs = json.optJSONArray("other");

        Device curDev = (Device) rspMsg.device;

        // 1：主机，2：从机，0：未知
        if (ownDevs != null) {
            // own.relationship maps master to 1, slave to 2 and na to 0. Without an "own" block
            // the stored value stays.
            curDev.params.relationShip = JsonUtils.turnString2Int(ownDevs, "relationship",
                                                          new String[] { "master", "slave", "na" },
                                                          new int[] { 1, 2, 0 });
        }
        // 此时为单机状态
        if (curDev.params.relationShip != 1 || otherDevs == null || otherDevs.length() == 0) {
            // 本身就是单机状态，直接返回
            if (curDev.getAssociationDevSize() <= 0 || curDev.associationType == Device.ASSOCIATION_TYPE_HARD) {
                // The device is treated as standalone when it is not master or the "other" list is
                // missing or empty. With no associates there is nothing to undo, and
                // hard-associated cameras are not touched by this path.
                return;
            }
            // 若原来是联机状态，就应该删掉这些设备
            List<Device> connectCameras = new ArrayList<>(curDev.getAssociationDevList());
            // A copy of the list is iterated. Each former associate goes offline, loses its parent
            // and is saved. The list is then cleared, a Wi-Fi scan is started and 265218 is sent.
            for (Device camera : connectCameras) {
                // 把设备变成离线状态，通知删除设备各个界面
                handleDevOnlineChange(camera, false);
                camera.setParentDev(null);
                devMgr.devDao.update(camera);
            }
            curDev.clearAssociationDevList();
            AppLib.getInstance().phoneMgr.netMgr.wifiHandler.startScan();
            devMgr.notifyMessage(265218, rspMsg.device);
        } else {
            boolean isUpdateApi = false;
            List<Device> hardAssociationCameras = new ArrayList<>();
            boolean isEmpty = (((Device) rspMsg.device).getAssociationDevSize() == 0);

            // 依据设备返回的联机数组，生成对应的联机设备
            for (int i = 0; i < otherDevs.length(); i++) {
                // Each "other" entry maps status "online"/"offline" to a boolean and relationship
                // as above. It is looked up by bssid, so a camera seen before reuses its row.
                JSONObject camera = otherDevs.optJSONObject(i);
                String bssid = camera.optString("bssid");
                String ip = camera.optString("ip");
                String macaddr = camera.optString("mac");
                String ssid = camera.optString("ssid");
                boolean isOnline = JsonUtils.turnString2Boolean(camera, "status", new String[] { "offline", "online" },
                                                                new boolean[] { false, true });
                int relationShip = JsonUtils.turnString2Int(camera, "relationship",
                                                            new String[] { "master", "slave", "na" },
                                                            new int[] { 1, 2, 0 });

                // 新创建的连接设备,设置好多项参数，如果在devs中已存在，则取出该连接设备
                boolean isDbExist = true;
                devInfo = devMgr.getDevByBSSID(bssid);
                if (devInfo == null) {
                    devInfo = new Device();
                    isDbExist = false;
                    devInfo.wifiPwd = "1234567890";
                }

                // Reported network fields overwrite stored ones on every report, and the camera is
                // linked to this parent before it is saved.
                devInfo.bssid = bssid;
                devInfo.setIpAddr(ip);
                devInfo.macAddr = macaddr;
                devInfo.ssid = ssid;
                devInfo.params.relationShip = relationShip;
                devInfo.setParentDevMac(curDev.macAddr);
                devInfo.setParentDev(curDev);
                hardAssociationCameras.add(devInfo);

                curDev.addAssociatedDev(devInfo);
                if (isDbExist) {
                    devMgr.devDao.update(devInfo);
                } else {
                    devMgr.devDao.insert(devInfo);
                    devMgr.getDevs().add(devInfo);
                    DeviceService.doSortDevs(devMgr.getDevs());
                }
                // The online change is applied after the save and the link.
                handleDevOnlineChange(devInfo, isOnline);
            }

            // If the parent's list holds cameras missing from this reply, they go offline, are
            // detached and saved, and the list is replaced by exactly the reported set. Example: 3
            // linked before and 2 reported means the third is detached.
            if (curDev.getAssociationDevSize() != hardAssociationCameras.size()) {
                List<Device> oldAssociationCameras = new ArrayList<>(curDev.getAssociationDevList());
                for (Device oldDev : oldAssociationCameras) {
                    if (!hardAssociationCameras.contains(oldDev)) {
                        handleDevOnlineChange(oldDev, false);
                        oldDev.setParentDev(null);
                        devMgr.devDao.update(oldDev);
                    }
                }

                curDev.clearAssociationDevList();
                curDev.addAssociationDevList(hardAssociationCameras);
                isUpdateApi = true;
            }

            // 265218 is sent when the list was empty before or has just been rebuilt.
            if (isEmpty || isUpdateApi) {
                devMgr.notifyMessage(265218, rspMsg.device);
            }
        }
    }

    /** 查询固件更新信息返回. */
    protected void parseUpdatePkgInfo(RspMsg rspMsg) {
        Device dev = ((Device) rspMsg.device);
        if (rspMsg instanceof JsonRspMsg) {
            JSONObject jsonObj = ((JsonRspMsg) rspMsg).jsonRstData;
            String key = "version";
            // The newest version is stored on the device. desc and bigUpdateTime go to the shared
            // updateMgr, so across devices the last reply wins.
            dev.newestUpdPkgVer = jsonObj.optString(key);
            AppLib.getInstance().updateMgr.des = jsonObj.optString("desc");
            AppLib.getInstance().updateMgr.bigUpdateTime = jsonObj.optInt("bigUpdateTime");
        }
    }

    /** 系统运行时间 */
    public void handleQueryRunTimeRes(RspMsg rspMsg) {
        // There is no JsonRspMsg check, so a JSON reply is required. Boot time is now minus run
        // time × 1000 ms; a run time of 3600 puts the boot one hour before now.
        JSONObject json = JsonUtils.unpackGeneralRes2Comm(((JsonRspMsg) rspMsg).jsonRstData);
        DeviceParamInfo devParam = ((Device) rspMsg.device).params;
        // 系统启动到当前时刻的时间
        devParam.devRunTime = json.optInt("system_run_time");
        // 推算设备启动时刻
        devParam.devBootTime = System.currentTimeMillis() - devParam.devRunTime * 1000;
    }

    public void mailARStateChange(Device dev, JSONObject jsonObj) {
        JsonRspMsg jsonRspMsg = new JsonRspMsg();
        jsonRspMsg.jsonRstData = jsonObj;
        jsonRspMsg.device = dev;
        // Push version of handleQueryARState: the field is set, then 17825817 is sent.
        dev.isOnArState = jsonObj.optString("AR_state").equals("on");
        AppLib.getInstance().devMgr.notifyMessage(17825817, dev);
    }

    public void mailBindWifiBegin(Device dev, JSONObject jsonObj) {
        // relationship "slave" gives true and "master" false. The Boolean goes out with 265473.
        boolean isSlave = JsonUtils.turnString2Boolean(jsonObj, "relationship",
                                                       new String[] { "master", "slave" },
                                                       new boolean[] { false, true });
        devMgr.notifyMessage(265473, Boolean.valueOf(isSlave));
    }

    public void mailBindWifiResult(Device dev, JSONObject jsonObj) {
        // ret 0, which is also the value when the key is missing, triggers a new query of the
        // Wi-Fi network info.
        if (jsonObj.optInt("ret") == 0) {
            devMgr.getWifiNetWorkInfo(dev);
        }
    }

    public void mailCallIntoAlbum(Device dev, JSONObject jsonObj) {
        // 143408 with the value 1 is sent only when Into_Album is 1.
        if (jsonObj.optInt("Into_Album") == 1) {
            AppLib.getInstance().devMgr.notifyMessage(143408, Integer.valueOf(1));
        }
    }

    public void mailCallRequest(Device dev, JSONObject jsonObj) {
        // The whole JSON is passed as a string to the vodService message handler.
        AppLib.getInstance().vodService.msgHandler.handleTopvdnMsg(jsonObj.toString());
    }

    public void mailCameraBtnBattery(Device dev, JSONObject jsonObj) {
        // Stores button_battery and sends 262152.
        dev.params.btnBattery = jsonObj.optInt("button_battery");
        devMgr.notifyMessage(262152, dev);
    }

    public void mailCameraMatch(Device dev, JSONObject jsonObj) {
        int ret = jsonObj.optInt("ret");
        // matchTime is reset to 0 whatever the result. The payload is true only for ret 0, which a
        // missing key also gives.
        dev.matchTime = 0;
        devMgr.notifyMessage(262146, Boolean.valueOf(ret == 0));
    }

    public void mailCameraPowerOff(Device dev, JSONObject jsonObj) {
        VLog.v(TAG, "mailCameraPowerOff dev.getCurConnectDev() = " + dev.getCurConnectDev().deviceName + ", dev = "
                    + dev.deviceName);
        // getCurConnectDev must return a device, since it is logged above. If another device is
        // current and this one is not networking, only this one goes offline. Otherwise 262145 is
        // sent and the device is disconnected.
        if (!dev.getCurConnectDev().equals(dev) && !dev.isNetworking()) {
            VLog.v(TAG, "dev.isOnLine = " + dev.isOnline() + ", dev.isConnected = " + dev.isConnected);
            handleDevOnlineChange(dev, false);
        } else {
            devMgr.notifyMessage(262145, dev);
            devMgr.deviceDisconnected(dev);
        }
    }

    public void mailPrivacyMode(Device dev, JSONObject jsonObj) {
        // switch 1 disconnects the device; any other value does nothing.
        if (jsonObj.optInt("switch") == 1) {
            AppLib.getInstance().devMgr.deviceDisconnected(dev);
        }
    }

    public void mailResourceUpdateResult(Device dev, JSONObject jsonObj) {
        // ret defaults to -1, so a message without it is dropped. Any non-negative value goes to
        // ResourceUpdateMgr first and is then broadcast with 459267.
        int ret = jsonObj.optInt("ret", -1);
        if (ret < 0) {
            VLog.w("ResourceUpdateMgr", "mailResourceUpdateResult: ret 字段缺失，丢弃消息 json=" + jsonObj);
            return;
        }
        VLog.d("ResourceUpdateMgr", "mailResourceUpdateResult: ret=" + ret);
        ResourceUpdateMgr.getInstance().resourceUpdateResult(ret);
        devMgr.notifyMessage(459267, Integer.valueOf(ret));
    }

    public void mailSetRouterRsp(Device dev, JSONObject jsonObj) {
        int ret = jsonObj.optInt("ret", -1);
        // Only ret 0 is reported as 0. Every other value, including a missing key, is reported as
        // -1.
        devMgr.notifyMessage(262914, Integer.valueOf(ret == 0 ? 0 : -1));
    }

    public void mailShareState(Device dev, JSONObject jsonObj) {
        long liveTime = jsonObj.optLong("livetime");
        VodDevShareInfo shareInfo = dev.vodRelativeDev.shareInfo;
        // shareTimeDuration is taken from livetime only while it is still 0, so the first non-zero
        // value sticks.
        if (shareInfo.shareTimeDuration == 0L) {
            shareInfo.shareTimeDuration = liveTime;
        }
        long liveTraffic = jsonObj.optLong("livetraffic");
        VodDevShareInfo curShareInfo = dev.vodRelativeDev.shareInfo;
        // Used traffic is refreshed only when livetraffic changes. Spare flow is then recomputed
        // from these used amounts and the volumes set by handleNetDataInfo, and 1114115 is sent.
        if (liveTraffic != curShareInfo.currentUsed) {
            curShareInfo.currentUsed = liveTraffic;
            dev.params.dataUnDirectUsed = jsonObj.optLong("usedfreetraffic");
            dev.params.dataDirectUsed = jsonObj.optLong("useddirtraffic");
            dev.vodRelativeDev.shareInfo.currentSpareDataFlow = calculateSpareFlow(dev);
            devMgr.notifyMessage(1114115, dev);
        }
        int liveStatus = jsonObj.optInt("livestatus");
        VodDevice vodDev = dev.vodRelativeDev;
        // When the status changes and isSharing is now false, remote status polling stops and the
        // last share state is cleared. 1114114 is sent for any status change.
        if (vodDev.status != liveStatus) {
            vodDev.status = liveStatus;
            if (!vodDev.isSharing()) {
                AppLib.getInstance().vodService.stopQueryRemoteDevStatus(dev.vodRelativeDev);
                dev.vodRelativeDev.shareInfo.cleareLastState();
            }
            devMgr.notifyMessage(1114114, dev);
        }
    }

    public void mailTrackInfoRsp(Device dev, JSONObject jsonObj) {
        dev.avgSpeed = jsonObj.optInt("avg_speed") * 3600L;
        dev.totalTime = jsonObj.optLong("total_time");
        dev.totalMileage = jsonObj.optLong("total_mileage");
        devMgr.notifyMessage(265217, null);
    }

    public void mailUpdateFailedRsp(Device dev, JSONObject jsonObj) {
        // ret defaults to -1 when missing and is passed through with 263681.
        int ret = jsonObj.optInt("ret", -1);
        devMgr.notifyMessage(263681, Integer.valueOf(ret));
    }

    public void mailUpdateStatusChange(Device dev, JSONObject jsonObj) {
        // Defaults to -1 when missing, as in parseDevBaseInfo for devices not caught by the
        // version check.
        dev.updateStatus = jsonObj.optInt("is_neeed_update", -1);
    }

    public void mailWifiChangeSta(Device dev, JSONObject jsonObj) {
        VLog.v(TAG, jsonObj.toString());
        // result defaults to 1 when missing.
        devMgr.notifyMessage(17825813, Integer.valueOf(jsonObj.optInt("result", 1)));
    }

    public String packSimPinCode(String pin) {
        JSONObject retObj = new JSONObject();
        try {
            // Body holding only the SIM PIN under "pin".
            retObj.put("pin", pin);
        } catch (JSONException e) {
            VLog.e(TAG, e.getMessage());
        }
        return retObj.toString();
    }

    public void unpackGetAPN(Device dev, JSONObject jsonObj) {
        // All ten APN keys are read as strings, with missing ones as empty strings. 265735 is sent
        // with the config object.
        dev.params.apnConfig.apnCode = jsonObj.optString("apncode");
        dev.params.apnConfig.apnType = jsonObj.optString("apntype");
        dev.params.apnConfig.userName = jsonObj.optString("username");
        dev.params.apnConfig.password = jsonObj.optString("password");
        dev.params.apnConfig.authType = jsonObj.optString("authtype");
        dev.params.apnConfig.proxy = jsonObj.optString("proxy");
        dev.params.apnConfig.port = jsonObj.optString("port");
        dev.params.apnConfig.mcc = jsonObj.optString("mcc");
        dev.params.apnConfig.mnc = jsonObj.optString("mnc");
        dev.params.apnConfig.protocol = jsonObj.optString("protocol");
        devMgr.notifyMessage(265735, dev.params.apnConfig);
    }

    public void unpackGetAPNMode(Device dev, JSONObject jsonObj) {
        // mode defaults to "auto" when absent, and the comparison ignores case, so "AUTO" counts
        // as auto.
        dev.params.isApnModeAuto = "auto".equalsIgnoreCase(jsonObj.optString("mode", "auto"));
    }

    public void unpackGetSimTestResult(Device dev, JSONObject jsonObj) {
        VLog.d("ddp_apn", "取得测试结果 json = " + jsonObj);
        dev.params.apnTestStatus.code = jsonObj.optInt("errcode");
        dev.params.apnTestStatus.msg = jsonObj.optString("msg");
        dev.params.apnTestStatus.ext = jsonObj.optString("ext");
        dev.params.apnTestStatus.detail = jsonObj.optString("detail");
        dev.params.apnTestStatus.imei = jsonObj.optString("imei");
        dev.params.apnTestStatus.intensity = jsonObj.optString("intensity");
        // analyDetailInfo runs only when imei or intensity came back empty. The test status is
        // then sent with 265734.
        if (StringUtils.isEmpty(dev.params.apnTestStatus.imei)
            || StringUtils.isEmpty(dev.params.apnTestStatus.intensity)) {
            dev.params.apnTestStatus.analyDetailInfo();
        }
        devMgr.notifyMessage(265734, dev.params.apnTestStatus);
    }

    public void handleReversingStateChange(Device dev, JSONObject jsonObj) {
        // Push overload of the reversing handler; unlike the reply overload it also sends 143401
        // with no payload.
        dev.setReversing(jsonObj.optString("state").equals("on"));
        devMgr.notifyMessage(143401, null);
    }

    private void checkSubscribeCapIfReady(Device dev) {}
}
