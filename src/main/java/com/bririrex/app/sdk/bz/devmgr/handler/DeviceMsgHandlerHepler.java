/*
 * Converts between the camera's JSON messages and the app's Device model. Methods returning String
 * build request bodies from a SendMsg, and methods taking a RspMsg read JsonRspMsg.jsonRstData
 * into the Device held in rspMsg.device. The mail methods receive a pushed JSONObject with its
 * Device; several wrap it in a new JsonRspMsg so they can reuse a response handler. Results are
 * kept on shared Device state, persisted through devDao and announced through notifyMessage or the
 * alarm service. Wi-Fi network reports and rear-camera reports both rebuild a parent's association
 * list and pass each child through handleDevOnlineChange, which connects or disconnects it.
 */
package com.bririrex.app.sdk.bz.devmgr.handler;

import android.text.TextUtils;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.ErrCode;
import com.bririrex.app.sdk.GlobalMsgID;
import com.bririrex.app.sdk.bz.alarmmgr.model.Alarm;
import com.bririrex.app.sdk.bz.alarmmgr.service.AlarmService;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devmgr.model.DeviceParamInfo;
import com.bririrex.app.sdk.bz.devmgr.model.GeneralParam;
import com.bririrex.app.sdk.bz.devmgr.model.LogonInfo;
import com.bririrex.app.sdk.bz.devmgr.model.RemoteResStatis;
import com.bririrex.app.sdk.bz.devmgr.model.S3AuthInfo;
import com.bririrex.app.sdk.bz.devmgr.router.DeviceRouterService;
import com.bririrex.app.sdk.bz.devmgr.service.DeviceService;
import com.bririrex.app.sdk.bz.phone.handler.WifiHandler;
import com.bririrex.app.sdk.bz.push2.model.UserMsg;
import com.bririrex.app.sdk.bz.push2.service.UserMsgService;
import com.bririrex.app.sdk.bz.update.model.UpdateInfo;
import com.bririrex.app.sdk.contast.DateFormateConstant;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.sdk.device.DeviceConfigFactory;
import com.bririrex.app.sdk.device.config.DeviceConfig;
import com.bririrex.app.sdk.framework.language.LanguageMgr;
import com.bririrex.app.sdk.transport.model.JsonRspMsg;
import com.bririrex.app.sdk.transport.model.RspMsg;
import com.bririrex.app.sdk.transport.model.SendMsg;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceMsgHandlerHepler {
    private static final String TAG = "DeviceMsgHandlerHepler";
    /**
     * Most persistence and notification calls here go through this field, while a few read
     * AppLib.getInstance().devMgr directly instead.
     */
    private DeviceService       devMgr;

    public DeviceMsgHandlerHepler() {
        super();
        // The device service is read once, at construction, so AppLib's devMgr must already be
        // set; a devMgr replaced in AppLib later is not seen by this instance.
        this.devMgr = AppLib.getInstance().devMgr;
    }
    /**
     * Builds the login body from the Device carried by sendMsg, which must be a Device or the cast
     * throws ClassCastException. The uid is the IMEI string followed directly by the app package
     * name, with no separator. A JSONException is only logged, and the keys added before it are
     * returned.
     */
    protected String packLoginParam(SendMsg sendMsg) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("user", ((Device)sendMsg.device).userName);
            obj.put("password", ((Device)sendMsg.device).userPwd);
            obj.put("level", ((Device)sendMsg.device).loginLevel);
            obj.put("uid", AppLib.getInstance().phoneMgr.getImei() + AppLib.getInstance().appContext.getPackageName());
        } catch (JSONException e) {
            VLog.e(TAG, "", e);
        }
        return obj.toString();
    }

    /**
     * Copies manufacturer, type, model and P2P id from the reply into the request's Device and
     * returns that same object. A non-JSON reply leaves the Device unchanged. Missing keys become
     * empty strings or 0 through optString/optInt and overwrite earlier values.
     */
    protected Device parseDevTypeInfo(RspMsg rspMsg) {
        Device rspDev = (Device) rspMsg.device;
        // json结果解析
        if (rspMsg instanceof JsonRspMsg) {
            JSONObject rspData = ((JsonRspMsg) rspMsg).jsonRstData;
            rspDev.mfgr = rspData.optString("mfr");
            rspDev.devType = rspData.optInt("type");
            rspDev.model = rspData.optString("model");
            rspDev.p2pUuid = rspData.optString("p2p_uuid");
        }
        return rspDev;
    }

    /**
     * Stores acSessionId as the device session. When the key is missing, optString yields an empty
     * string, which replaces any previous session.
     */
    protected Device parseSession(RspMsg rspMsg) {
        Device rspDev = (Device) rspMsg.device;
        // json结果解析
        if (rspMsg instanceof JsonRspMsg) {
            JSONObject rspData = ((JsonRspMsg) rspMsg).jsonRstData;
            rspDev.session = rspData.optString("acSessionId");
        }
        return rspDev;
    }

    /**
     * 解析设备信息 {"nickname":"\u5c0f\u8fdc",
     * "password":"123","model":"mini3",
     * "version":"0.0.0.1",
     * "macaddr":"68edd0021da2" "p2p_uuid":"ddp-test1-666666-zecmc",
     * "type":1,"button_battery":6, "sdcapacity":27777760,"sdspare":22607332
     * 解析参数信息 {"hbbitrate":256,"hsbitrate":96,"mbbitrate":"128","msbitrate":96,
     * "lbbitrate":64,"lsbitrate":96}
     * @param rspMsg
     * @return
     */
    protected Device parseBaseInfo(RspMsg rspMsg) {
        // Validates the base-info reply and copies it into the request's Device and its params.
        // Failures are reported through rspMsg.faultNo instead of an exception: -2 when the model
        // key or every usable id is missing, and ErrCode.DEV_NOT_CONNECT_NETWORK when the uuid or
        // serial disagrees with the stored one. Both failure cases return before any field is
        // written, so the previous data is kept.
        Device rspDev = (Device) rspMsg.device;
        DeviceParamInfo p = rspDev.params;

        // json结果解析
        if (rspMsg instanceof JsonRspMsg) {
            JSONObject rspData = ((JsonRspMsg) rspMsg).jsonRstData;
            // 设置新的uuid
            String newUUid = rspData.optString("uuid");
            String newMac = rspData.optString("macaddr");
            // The uuid falls back to the MAC address: uuid "" with macaddr "68edd0021da2" gives
            // devUuid "68edd0021da2". The check below fails only when both are empty.
            if(StringUtils.isEmpty(newUUid)){
                newUUid = newMac;
            }
            // 校验--
            if (!rspData.has("model") || StringUtils.isEmpty(newUUid)) {
                VLog.e(TAG, "API_GetBaseInfo result empty: " + rspData);
                rspMsg.faultNo = -2;
                return rspDev;
            }
            //sn
            String sn = rspData.optString("sn");
            // Keeps only the ASCII letters and digits of the serial, testing one character at a
            // time, so "AB-12 3" becomes "AB123". The filtered value is the one compared and
            // stored.
            char[] s = sn.toCharArray();
            StringBuilder builder = new StringBuilder();
            String cStr;
            for (char c : s) {
                cStr = String.valueOf(c);
                if(cStr.matches("^[a-z0-9A-Z]+$")){
                    builder.append(cStr);
                }
            }
            sn = builder.toString();
            // A device that already has a uuid or serial rejects a reply whose uuid or filtered
            // serial differs, so the record is not overwritten by another camera's data. An empty
            // stored value skips its own comparison, which lets the first successful reply fill it
            // in.
            if(rspDev != null
                    &&((!TextUtils.isEmpty(rspDev.devUuid) && !rspDev.devUuid.equals(newUUid))
                    ||(!TextUtils.isEmpty(rspDev.sn) && !rspDev.sn.equals(sn)))){
                rspMsg.faultNo = ErrCode.DEV_NOT_CONNECT_NETWORK;
                return rspDev;
            }
            // 更新新的MAC
            // MAC不一定相同 判斷依據uuid
            rspDev.macAddr = newMac;
            rspDev.devUuid = newUUid;
            rspDev.sn = sn;
            VLog.v(TAG,"dev.sn:"+ rspDev.sn);
            rspDev.deviceName = rspData.optString("nickname");
            rspDev.wifiPwd = rspData.optString("password");
            rspDev.model = rspData.optString("model");
            rspDev.version = rspData.optString("version");
            // Defaults apply only when a key is absent: btnver becomes 1, the e-dog model and
            // version take the strings given here, and edog_status becomes 0.
            rspDev.btnVersion = rspData.optInt("btnver", 1);
            rspDev.orderNum = rspData.optString("ordernum");
            rspDev.bleMac = rspData.optString("btmacaddr");
            rspDev.eDogModel = rspData.optString("edog_model", "e-dog_vYou_e1");
            rspDev.eDogVersion = rspData.optString("edog_version", "v0.0.0.0");
            rspDev.eDogStatus = rspData.optInt("edog_status");

            // 设备是否支持缓存图片
            if (!StringUtils.isEmpty(rspDev.version)) {
                // Thumbnail support is derived from the version string, so it keeps its previous
                // value when the reply carries no version.
                rspDev.capacity.isSupportThumb = FeatureSupportChecker.isSupportThumb(rspDev);
            }

            // The cid and the uuid chosen above are mirrored into vodRelativeDev, keeping it in
            // step with the main record.
            rspDev.deviceCID = rspData.optString("cid");
            rspDev.vodRelativeDev.deviceCId = rspDev.deviceCID;
            rspDev.vodRelativeDev.devUuid = rspDev.devUuid;
            // 其它初始化
            rspDev.isLegal = true;
            rspDev.bindedPhoneFlag =rspData.optString("default_user");
            rspDev.runTime = rspData.optInt("totalruntime");
            // stream_type reads as -1 when absent, so a missing key can be told apart from a
            // reported 0.
            rspDev.supportSmallStream = rspData.optInt("stream_type", -1);
            // 升级
            if(VerConstant.isLowerDdpCamV3(rspDev)) {
                // Cameras matched by VerConstant.isLowerDdpCamV3 get updateStatus 0 whatever the
                // reply says. Other cameras take is_neeed_update, or -1 when that key is absent.
                rspDev.updateStatus = 0;
            } else {
                rspDev.updateStatus = rspData.optInt("is_neeed_update", -1);
            }

            // 更新参数信息
            p.btnBattery = rspData.optInt("button_battery");
            p.sdCapacity = rspData.optInt("sdcapacity");
            p.sdSpare = rspData.optInt("sdspare");
            p.ext_sdCapacity = rspData.optInt("ext_sdcapacity");
            p.ext_sdSpare = rspData.optInt("ext_sdspare");
            String sdBrand = rspData.optString("sdbrand");
            // The emmc label is set only when sdbrand is a real value: not empty, and not "na" or
            // "null" in any letter case. It is computed from the raw sdcapacity read above, so
            // 30000000 gives getSdCapacity 32 and "32G". When the condition fails, the previous
            // emmc value stays.
            if (!StringUtils.isEmpty(sdBrand) && !"na".equalsIgnoreCase(sdBrand) && !"null".equalsIgnoreCase(sdBrand)) {
                rspDev.emmc = getSdCapacity(p.sdCapacity) + "G";
            }
            p.hbBitrate = rspData.optInt("hbbitrate");
            p.hsBitrate = rspData.optInt("hsbitrate");
            p.mbBitrate = rspData.optInt("mbbitrate");
            p.msBitrate = rspData.optInt("msbitrate");
            p.lbBitrate = rspData.optInt("lbbitrate");
            p.lsBitrate = rspData.optInt("lsbitrate");
            p.previewEncType = rspData.optInt("preview_enc_type", 0);
            rspDev.adasType = rspData.optInt("adas_type");

            // sdcapacity selects the card state. A value of 0 gives state 2, and -1 gives state 3
            // with the capacity then stored as 0. A positive value changes something only when
            // isSdcardStatsOK() is false: it sets state 0, clears warnings under key 1281 and
            // posts true. Each branch notifies the alarm service with its own message id.
            if (p.sdCapacity == 0) {
                rspDev.sdcardState = 2;
                AppLib.getInstance().alarmMgr.notifyMessage(327937,  new Alarm(1));
            } else if (p.sdCapacity == -1) {
                rspDev.sdcardState = 3;
                p.sdCapacity = 0;
                AppLib.getInstance().alarmMgr.notifyMessage(327938,  new Alarm(1));
            } else if (p.sdCapacity > 0 && !rspDev.isSdcardStatsOK()) {
                rspDev.sdcardState = 0;
                AppLib.getInstance().alarmMgr.cleanWarnByModeKey(1281);
                AppLib.getInstance().alarmMgr.notifyMessage(327936,  Boolean.valueOf(true));
            }

            // Persisting happens only on the success path; the early returns above leave the
            // database untouched.
            devMgr.devDao.updateDeviceWifiInfoByBssid(rspDev);
        }
        return rspDev;
    }

    /**
     * 通过硬关联的信息操作
     * 关联设备的信息差不多
     * @param rspMsg
     */
    protected void parseHardAssocInfo(RspMsg rspMsg){
        // Refreshes a hard-associated device from a base-info style reply. Any other association
        // type returns at once, and nothing here is persisted.
        Device rspDev = (Device) rspMsg.device;
        // 硬关联的才有这些信息
        if(rspDev.associationType != Device.ASSOCIATION_TYPE_HARD){
            return;
        }
        DeviceParamInfo p = rspDev.params;
        // json结果解析
        if (rspMsg instanceof JsonRspMsg) {
            JSONObject rspData = ((JsonRspMsg) rspMsg).jsonRstData;
            // 设置新的uuid
            String newUUid = rspData.optString("macaddr");
            // Both macaddr and uuid must be non-empty, otherwise nothing is updated. Unlike
            // parseBaseInfo, there is no fallback from uuid to MAC and no faultNo is set.
            if(StringUtils.isEmpty(newUUid)||StringUtils.isEmpty(rspData.optString("uuid"))){
                VLog.v(TAG,"macaddr = null");
                return;
            }
            rspDev.deviceName = rspData.optString("nickname");
            rspDev.model = rspData.optString("model");
            rspDev.version = rspData.optString("version");
            rspDev.orderNum = rspData.optString("ordernum");

            // 更新新的MAC
            rspDev.macAddr = newUUid;
            // For a hard-associated device, bssid is made equal to the reported MAC.
            // handlerPostPositiveCamConnectInfo looks devices up by bssid.
            rspDev.bssid = rspDev.macAddr;

            rspDev.devUuid = rspData.optString("uuid");

            // 更新参数信息
            p.hbBitrate = rspData.optInt("hbbitrate");
            p.hsBitrate = rspData.optInt("hsbitrate");
            p.mbBitrate = rspData.optInt("mbbitrate");
            p.msBitrate = rspData.optInt("msbitrate");
            p.lbBitrate = rspData.optInt("lbbitrate");
            p.lsBitrate = rspData.optInt("lsbitrate");

        }
    }

    /**
     * Ignores non-JSON replies. JSON replies go to updateModuleState, which stores the whole reply
     * text.
     */
    protected void parseModuleState(RspMsg rspMsg) {
        if (rspMsg instanceof JsonRspMsg) {
            JSONObject rspData = ((JsonRspMsg) rspMsg).jsonRstData;
            updateModuleState(((Device) rspMsg.device), rspData);
        }
    }

    /**
     * Serializes the entire response object, hands it to moduleState.updateState and then persists
     * the Device. Push handlers holding only a JSONObject can call this directly without a RspMsg.
     */
    protected void updateModuleState(Device dev, JSONObject rspData) {
        dev.moduleState.updateState(rspData.toString());
        devMgr.devDao.updateModuleState(dev);
    }

    /**
     * {"date"(年月日时分秒), "imei", "time_zone"(时区偏移，秒),
     * "format"(时间显示格式), "lang"(当前系统语言)}
     */
    protected String packDevInfoParam() {
        // date is the current time in the phone's default zone as a 14-digit yyyyMMddHHmmss
        // string. time_zone is the raw zone offset in seconds: a zone 8 hours ahead gives 28800000
        // ms / 1000 = 28800. getRawOffset ignores daylight saving, so during DST the value differs
        // from the actual local offset.
        JSONObject obj = new JSONObject();
        try {
            long time = System.currentTimeMillis();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            obj.put("date", dateFormat.format(time));
            obj.put("imei", AppLib.getInstance().phoneMgr.getImei());
            obj.put("time_zone", TimeZone.getDefault().getRawOffset()/1000);
            obj.put("format", DateFormateConstant.getFull());
            obj.put("lang",  LanguageMgr.getAppLanStr());
        } catch (JSONException e) {
            VLog.e(TAG, "", e);
        }
        return obj.toString();
    }

    /**
     * The SSID and password go out under the keys name and passwd. A JSONException is only logged.
     */
    protected String packWifiParam(WifiHandler.VWifi wifi) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("name", wifi.SSID);
            obj.put("passwd", wifi.wifiPwd);
        } catch (JSONException e) {
            VLog.e(TAG, "", e);
        }
        return obj.toString();
    }

    /**
     * {
     *     "speaker_turn":"on"
     * }
     */
    public String handleVoiceParam(SendMsg sendMsg) {
        // paramObj is put unchanged under speaker_turn, so its runtime type decides the JSON
        // value: the String "on" gives {"speaker_turn":"on"}.
        JSONObject obj = new JSONObject();
        try {
            obj.put("speaker_turn",sendMsg.paramObj);
        } catch (JSONException e) {
            VLog.e(TAG, "", e);
        }
        return obj.toString();
    }

    public String handleQueryCameraParam(SendMsg sendMsg) {
        // paramObj must be a String[] of parameter names, which JsonUtils.packGeneralKey turns
        // into the query body.
        return JsonUtils.packGeneralKey((String[]) sendMsg.paramObj);
    }

    public String handleSaveCameraParam(SendMsg sendMsg) {
        // Both arrays are attached to obj before they are filled. JSONObject keeps the array
        // references, so later puts still appear in toString. Each int and string entry becomes
        // one element built by JsonUtils. An empty GeneralParam yields two empty arrays. A
        // JSONException is swallowed, and whatever was built so far is returned.
        JSONObject obj = new JSONObject();
        JSONArray intArrays = new JSONArray();
        JSONArray strArrays = new JSONArray();
        try {
            obj.put("int_params", intArrays);
            obj.put("string_params", strArrays);

            GeneralParam gen = (GeneralParam) sendMsg.paramObj;
            String[] keys = gen.intParam.keySet().toArray(new String[] {});
            for (String k : keys) {
                intArrays.put(JsonUtils.createIntGeneralObj(k, gen.intParam.get(k)));
            }

            keys = gen.strParam.keySet().toArray(new String[] {});
            for (String k : keys) {
                strArrays.put(JsonUtils.createStringGeneralObj(k, gen.strParam.get(k)));
            }

        } catch (JSONException e) {

        }
        return obj.toString();
    }
    /**
     * Sends the name that FileUtils.getFileName derives from localFilePath, together with md5Code.
     * handlePartMD5Code sends the part-file equivalents.
     */
    public String handleMD5Code(SendMsg sendMsg) {
        JSONObject obj = new JSONObject();
        try {
            UpdateInfo info = (UpdateInfo) sendMsg.paramObj;
            obj.put("filename", FileUtils.getFileName(info.localFilePath));
            obj.put("md5", info.md5Code);
        } catch (JSONException e) {
            VLog.e(TAG, "", e);
        }
        return obj.toString();
    }

    /**
     * Sends version, description and bigUpdateTime. parseUpdateInfo reads the same three keys back
     * from a reply.
     */
    public String handleUpdateInfo(SendMsg sendMsg) {
        JSONObject obj = new JSONObject();
        try {
            UpdateInfo info = (UpdateInfo) sendMsg.paramObj;
            obj.put("version", info.version);
            obj.put("desc", info.des);
            obj.put("bigUpdateTime", info.bigUpdateTime);
        } catch (JSONException e) {
            VLog.e(TAG, "", e);
        }
        return obj.toString();
    }

    protected void parseUpdateInfo(RspMsg rspMsg) {
        // Only the version is stored on the Device. desc and bigUpdateTime go to the shared
        // updateMgr, so a later reply from another device overwrites them.
        Device rspDev = (Device) rspMsg.device;

        // json结果解析
        if (rspMsg instanceof JsonRspMsg) {
            JSONObject rspData = ((JsonRspMsg) rspMsg).jsonRstData;
            rspDev.newestUpdPkgVer = rspData.optString("version");
            AppLib.getInstance().updateMgr.des = rspData.optString("desc");
            AppLib.getInstance().updateMgr.bigUpdateTime = rspData.optInt("bigUpdateTime");
        }
    }
    /**
     * {
     *     "filename":"filaname.pkg"(升级包的名称),
     *     "md5":“a34b6a6885475780e5cb28e5eilj08d4"(由算法得到的分段md5码)
     * }
     */
    public String handlePartMD5Code(SendMsg sendMsg) {
        // Uses the part file path and part md5 instead of the whole-file values that handleMD5Code
        // sends.
        JSONObject obj = new JSONObject();
        try {
            UpdateInfo info = (UpdateInfo) sendMsg.paramObj;
            obj.put("filename", FileUtils.getFileName(info.localPartFilePath));
            obj.put("md5", info.md5PartCode);
        } catch (JSONException e) {
            VLog.e(TAG, "", e);
        }
        return obj.toString();
    }

    /**
     * 手机的imei和摄像头绑定camera
     */
    public String handlePhoneImei(SendMsg sendMsg) {
        // Uses the same general parameter-save layout as handleSaveCameraParam: an empty
        // int_params array and one string entry, default_user, holding paramObj, which must be a
        // String. parseBaseInfo later reads default_user back into bindedPhoneFlag.
        JSONObject obj = new JSONObject();

        JSONArray intArrays = new JSONArray();
        JSONArray strArrays = new JSONArray();
        try {
            strArrays.put(JsonUtils.createStringGeneralObj("default_user", (String) sendMsg.paramObj));
            obj.put("int_params", intArrays);
            obj.put("string_params", strArrays);
        } catch (JSONException e) {
            VLog.e(TAG, "", e);
        }

        return obj.toString();
    }

    public String handleSendLogonInfo(SendMsg sendMsg) {
        // The position goes out under the key postion, and handleLogonInfoReq reads that same
        // spelling back.
        JSONObject obj = new JSONObject();
        try {
            LogonInfo info  = (LogonInfo) sendMsg.paramObj;
            obj.put("device_name", info.devName);
            obj.put("imei", info.imei);
            obj.put("logon_time", info.logonTime);
            obj.put("postion", info.logonPostion);

        } catch (JSONException e) {
            VLog.e(TAG, "", e);
        }

        return obj.toString();
    }

    public String handleQueryRunTime(SendMsg sendMsg) {
        // Queries a single general key; handleQueryRunTimeRes reads the answer.
        String[] q = new String[] {"system_run_time"};
        return JsonUtils.packGeneralKey(q);
    }

    public void handleQueryRunTimeRes(RspMsg rspMsg) {
        // Casts without an instanceof check, so the reply must be a JsonRspMsg. The
        // general-parameter reply is flattened by JsonUtils.unpackGeneralRes2Comm before
        // system_run_time is read.
        JSONObject rspData = ((JsonRspMsg) rspMsg).jsonRstData;
        JSONObject genRsp = JsonUtils.unpackGeneralRes2Comm(rspData);
        DeviceParamInfo p = ((Device) rspMsg.device).params;
        p.devRunTime = genRsp.optInt("system_run_time");
        // Boot time is worked back from the uptime in seconds: 3600 gives now minus 3600000 ms. A
        // missing key gives 0, which makes the boot time now.
        p.devBootTime = System.currentTimeMillis() - (p.devRunTime * 1000);
    }

    /**
     * 存储信息
     */
    public void handlerRemoteStorageStatis(RspMsg rspMsg) {
        // Converts SD storage figures to bytes on the device's resStatis and raises or re-posts SD
        // alarms. Multiplying by 1024L makes the arithmetic long, so large KB counts don't
        // overflow int.
        RemoteResStatis rs = ((Device)rspMsg.device).resStatis;
        // json结果解析
        if (rspMsg instanceof JsonRspMsg) {
            JSONObject rspData = ((JsonRspMsg) rspMsg).jsonRstData;
            //camera是KB为单位的，平台上是B单位，所以要乘以1024
            rs.storeAllSize = rspData.optInt("sdcapacity") * 1024L;
            rs.nbNum = rspData.optInt("n_num");
            rs.freeSize = rspData.optInt("sdspare") * 1024L;
            //加锁数
            rs.gWarnNum = rspData.optInt("g_num");
            // Locked-file space is estimated from the lock count: g_num 2 gives 2 × 9113600 =
            // 18227200 bytes.
            rs.gWarnSize = 9113600L * rs.gWarnNum;

            rs.ext_storeAllSize = rspData.optInt("ext_sdcapacity") * 1024L;
            rs.ext_freeSize = rspData.optInt("ext_sdspare") * 1024L;

            rs.totalweartime = rspData.optInt("totalweartime");
            rs.degreeOfWear = rspData.optInt("degreeofwear");
            rs.remainlifeTimedegree = rspData.optDouble("remainlifetimedegree");

            AlarmService alarm = AppLib.getInstance().alarmMgr;
            // SMART fields are reset before reading, so a reply without smart_ok leaves them
            // cleared instead of stale.
            rs.clearSmartInfo();
            if(!rspData.isNull("smart_ok")) {
                rs.isSmartCard = (rspData.optInt("smart_ok") == 1);
                if (rs.isSmartCard) {
                    rs.backUpBlockUsedNum = rspData.optInt("increasebadblock");
                    rs.backUpBlockSpareNum = rspData.optInt("replaceblockleft");

                    rs.lifeTime = rspData.optInt("totalruntime");
                    rs.consumeLifeTime = rspData.optInt("runtime");
                    // Remaining life is total minus consumed runtime, so 100 and 70 give 30. An
                    // alarm of that kind that already exists is posted again with Alarm(2) when
                    // remaining life exceeds 24 or more than 2 spare blocks remain. Low values
                    // raise nothing in this method.
                    rs.spareLifeTime = rs.lifeTime - rs.consumeLifeTime;
                    if(rs.spareLifeTime  > 24 && alarm.alarmMap.containsKey(GlobalMsgID.SD_DEVICE_SMART_LIFETIME_NOT_ENOUGH_ALARM)){
                        alarm.notifyMessage(GlobalMsgID.SD_DEVICE_SMART_LIFETIME_NOT_ENOUGH_ALARM,  new Alarm(2));
                    }
                    if(rs.backUpBlockSpareNum > 2 && alarm.alarmMap.containsKey(GlobalMsgID.SD_DEVICE_SMART_BACKUP_BLOCK_NOT_ENOUGH_ALARM)){
                        alarm.notifyMessage(GlobalMsgID.SD_DEVICE_SMART_BACKUP_BLOCK_NOT_ENOUGH_ALARM,  new Alarm(2));
                    }
                }
            }

            // Normal-file size starts from stmsize in bytes, removes the locked estimate and adds
            // 921600 per locked file and per normal file. For stmsize 10000, g_num 1 and n_num 2:
            // 10240000 - 9113600 + 921600 + 1843200 = 3891200.
            rs.nbSize = rspData.optInt("stmsize") * 1024L - rs.gWarnSize + (rs.gWarnNum * 921600L) + rs.nbNum * 921600L;

            rs.playbackSize = rspData.optInt("playback_size") * 1024L;
            rs.playbackRemainSize = rspData.optInt("cycle_record_space") * 1024L;
            // otherSize is whatever is neither free nor playback: 1000 total, 300 free and 500
            // playback give 200.
            rs.otherSize = rs.storeAllSize - rs.freeSize - rs.playbackSize;
            // The alarm pair is driven by storeAllSize. A positive size re-posts 327937 and 327938
            // with Alarm(2) if present. Zero posts 327937 with Alarm(1) unless it already exists,
            // first re-posting 327938. sdcapacity -1 gives storeAllSize -1024 and the mirror-image
            // handling for 327938. lastUpdateTime advances only on a positive size.
            if(rs.storeAllSize > 0) {
                rs.lastUpdateTime = System.currentTimeMillis();
                if(alarm.alarmMap.containsKey(327937)) {
                    alarm.notifyMessage(327937,  new Alarm(2));
                }
                if(alarm.alarmMap.containsKey(327938)) {
                    alarm.notifyMessage(327938,  new Alarm(2));
                }
            }else if(rs.storeAllSize == 0) {
                if(!alarm.alarmMap.containsKey(327937)) {
                    if(alarm.alarmMap.containsKey(327938)) {
                        alarm.notifyMessage(327938,  new Alarm(2));
                    }
                    alarm.notifyMessage(327937,  new Alarm(1));
                }
            }else if(rspData.optInt("sdcapacity") == -1) {
                if(!alarm.alarmMap.containsKey(327938)) {
                    if(alarm.alarmMap.containsKey(327937)) {
                        alarm.notifyMessage(327937,  new Alarm(2));
                    }
                    alarm.notifyMessage(327938,  new Alarm(1));
                }
            }
        }
    }

    /**
     * "date":"2013-10-26 22:23"
     */
    public void handlerDevTestDate(RspMsg rspMsg) {
        // json结果解析
        if (rspMsg instanceof JsonRspMsg) {
            // Parses date as yyyy-MM-dd HH:mm in the default zone into epoch milliseconds. On a
            // parse error testDate keeps its old value but the Device is still persisted. An empty
            // date skips both parsing and persisting.
            JSONObject rspData = ((JsonRspMsg) rspMsg).jsonRstData;
            String timeString = rspData.optString("date");
            if(!StringUtils.isEmpty(timeString)) {
                SimpleDateFormat mSimpleDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm");
                try
                {
                    Date date1=mSimpleDateFormat.parse(timeString);
                    // date1对应的时间戳
                    long timeStamp = date1.getTime();
                    ((Device)rspMsg.device).testDate = timeStamp;
                }
                catch (ParseException e)
                {
                    VLog.e(TAG, e);
                }
                // 持久化--
                devMgr.devDao.update((Device)rspMsg.device);
            }
            VLog.v(TAG, "timeString=" + timeString + ",testDate=" + ((Device)rspMsg.device).testDate);
        }
    }

    /**
     * "wifi":"ap" ap(可作热点), sta(连接热点),ap&sta(既能连接又能作为热点),na
     */
    public void handlerWifiCapacity(RspMsg rspMsg) {
        // json结果解析
        if (rspMsg instanceof JsonRspMsg) {
            // Maps the wifi string to capacity.wifiMode: sta gives 1, ap&sta gives 2 and na gives
            // 0. Other strings, ap included, are not in the table, so they get whatever
            // JsonUtils.turnString2Int returns for unmatched input. The Device is then persisted.
            JSONObject rspData = ((JsonRspMsg) rspMsg).jsonRstData;
            ((Device)rspMsg.device).capacity.wifiMode = JsonUtils.turnString2Int(rspData, "wifi", new String[]{"sta", "ap&sta","na"}, new int[]{1, 2,0});
            // 持久化--
            devMgr.devDao.update((Device)rspMsg.device);
        }
    }

    /**
     * 处理仪表的WIFI绑定信息
     * 局域网关联状态 API_GetWifiNetworkStatus
     * @param rspMsg
     */
    public void handlerWifiNetWorkInfo(RspMsg rspMsg){
        // json结果解析
        if (rspMsg instanceof JsonRspMsg) {
            // Rebuilds the devices associated with this camera from the own/other report.
            // Associations are kept only when the camera is master (1) and other is non-empty.
            // Each other entry becomes a Device, new or found via getDevByBSSID, linked to this
            // camera, persisted and set online or offline. A 265218 notification fires when the
            // list was empty before or changed size.
            JSONObject rspData = ((JsonRspMsg) rspMsg).jsonRstData;

            JSONObject own = rspData.optJSONObject("own");
            JSONArray other = rspData.optJSONArray("other");
            // 绑定状态--
            Device dev = (Device) rspMsg.device;
            if(null != own){
                // relationShip is left unchanged when own is absent, so the previous value decides
                // the branch below.
                dev.params.relationShip = JsonUtils.turnString2Int(own, "relationship", new String[]{"master", "slave","na"}, new int[]{1, 2,0});
            }
            // Hard associations are not dropped here; those are managed by
            // handlerPostPositiveCamConnectInfo.
            if(dev.params.relationShip != 1 || other == null || other.length() == 0){
                if(dev.getAssociationDevSize() > 0 && dev.associationType != Device.ASSOCIATION_TYPE_HARD){
                    // Each child is taken offline before its parent link is cleared, because the
                    // offline path of handleDevOnlineChange notifies with getParentDev(). The loop
                    // runs over a copy of the list, not the live one.
                    for (Device associationDev : new ArrayList<>(dev.getAssociationDevList())) {
                        handleDevOnlineChange(associationDev, false);
                        associationDev.setParentDev(null);
                        devMgr.devDao.update(associationDev);
                    }
                    dev.clearAssociationDevList();
                    // 所有连接的设备offline
                    AppLib.getInstance().phoneMgr.netMgr.wifiHandler.startScan();
                    // The scan and the 265218 notification happen only when there were soft
                    // associations to drop; the method returns either way.
                    devMgr.notifyMessage(265218, rspMsg.device);
                }
                return;
            }
            List<Device> wifiNetList = new ArrayList<>();
            boolean isDiff = false;
            // An empty association list before the update counts as a change, so the first
            // populated report notifies.
            if(((Device)rspMsg.device).getAssociationDevSize() == 0){
                isDiff = true;
            }
            for(int i = 0; i <other.length();i ++){
                JSONObject j = other.optJSONObject(i);
                String bssid = j.optString("bssid");
                String ip = j.optString("ip");
                String mac = j.optString("mac");
                String ssid = j.optString("ssid");
                // online maps to true and offline to false. The relationship string uses the same
                // table as the camera's own entry.
                boolean status = JsonUtils.turnString2Boolean(j, "status", new String[]{"offline", "online"}, new boolean[]{false, true});
                int relationship = JsonUtils.turnString2Int(j, "relationship", new String[]{"master", "slave","na"}, new int[]{1, 2,0});
                boolean isExist = true;
                Device wifiNetDev = devMgr.getDevByBSSID(bssid);

                // An unknown bssid creates a new Device with a fixed Wi-Fi password. The new
                // device is then inserted into both the database and the in-memory device list,
                // which is re-sorted.
                if(wifiNetDev == null) {
                    wifiNetDev = new Device();
                    wifiNetDev.wifiPwd = "1234567890";
                    isExist = false;
                }
                wifiNetDev.bssid = bssid; 
                wifiNetDev.ipAddrStr = ip;
                wifiNetDev.macAddr = mac;
                wifiNetDev.ssid = ssid;
                wifiNetDev.params.relationShip = relationship;
                // 关联父设备只需要mac
                wifiNetDev.setParentDevMac(dev.macAddr);
                // The parent link is set before handleDevOnlineChange runs, because going online
                // connects with the parent's loginLevel.
                wifiNetDev.setParentDev(dev);
                wifiNetList.add(wifiNetDev);
                dev.addAssociatedDev(wifiNetDev);

                if(isExist){
                    devMgr.devDao.update(wifiNetDev);
                }else{
                    devMgr.devDao.insert(wifiNetDev);
                    devMgr.getDevs().add(wifiNetDev);
                    DeviceService.doSortDevs(devMgr.getDevs());
                }
                handleDevOnlineChange(wifiNetDev, status);
            }
            // A size mismatch means some earlier children were not reported. Those are taken
            // offline, unlinked and persisted, and the list is replaced with exactly the reported
            // devices. wifiNetList.contains uses equals, so Device.equals decides which devices
            // count as the same.
            if(dev.getAssociationDevSize() != wifiNetList.size()){
                Device[] associationDevList = new ArrayList<>(dev.getAssociationDevList()).toArray(new Device[0]);
                Device associationDev;
                for(int i = 0; i < associationDevList.length; i ++){
                    associationDev = associationDevList[i];
                    if(!wifiNetList.contains(associationDev)){
                        handleDevOnlineChange(associationDev, false);
                        associationDev.setParentDev(null);
                        devMgr.devDao.update(associationDev);
                    }
                }
                dev.clearAssociationDevList();
                dev.addAssociationDevList(wifiNetList);
                isDiff = true;
            }
            if(isDiff){
                devMgr.notifyMessage(265218, rspMsg.device);
            }
        }
    }

    /**
     * 处理关联状态---
     * @param dev
     * @param isOnline
     */
    private void handleDevOnlineChange(Device dev,boolean isOnline){
        // Moves one associated device between offline and online and keeps its connection in step.
        // A call with the current state does nothing. Going online needs a parent, because both
        // online branches read getParentDev(). Going offline does work only when the device was
        // connected; otherwise just the online flag changes.
        VLog.v(TAG,"handleDevOnlineChange->");
        if(dev.isOnline() == isOnline){
            return;
        }
        DeviceConfig devConfig = DeviceConfigFactory.getConfig(dev);
        dev.setOnline(isOnline);
        if(dev.isOnline()){
            // A post-camera device gets its base info through devMgr. isConnected is true only
            // when that call returned 0, and the parent is notified either way. Its playback list
            // is fetched on a background VRunnable only when the config is not two-way pluggable;
            // handlerPostPositiveCamConnectInfo covers the other case.
            if(dev.isPostCamDev()) {
                int errorCode = devMgr.getPostCamDevBaseInfo(dev);
                devMgr.devDao.update(dev);
                dev.isConnected = (errorCode == 0);
                devMgr.notifyMessage(265220,  dev.getParentDev());
                // 获取回放列表
                if (!devConfig.isTwoWayPluggable()) {
                    VRunnable getAUllPlaybackThreadThubnailThread = new VRunnable("PostCamDev_queryPlaybackList") {
                        @Override
                        public void vrun() {
                            AppLib.getInstance().liveMgr.queryPlaybackList(dev);
                        }
                    };
                    getAUllPlaybackThreadThubnailThread.start();
                }
                return;
            }
            // Other devices without a model first fetch their router info and are persisted. They
            // then connect with the parent's login level and the flags shown.
            if (dev.model == null || dev.model.isEmpty()) {
                DeviceRouterService.getInstance().getDeviceRouter(dev);
                devMgr.devDao.update(dev);
            }
            DeviceRouterService.getInstance().connectDev(dev,
                    dev.getParentDev().loginLevel, true, true,true);
        }else if(dev.isConnected){
            // Offline and previously connected: the connection is torn down, the device persisted
            // and the parent notified. If this was the device currently operated, the code
            // switches away from it and broadcasts 262145.
            dev.isConnected = false;
            dev.disConnected();
            devMgr.devDao.update(dev);
            devMgr.notifyMessage(265220,  dev.getParentDev());
            if (dev.getCurOprDev() == dev) {
                dev.associatDevSwitchDev();
                AppLib.getInstance().devMgr.notifyMessage(262145, dev);
            }
        }

    }

    /**
     * 处理停车事件列表
     * {"event":[{"latitude":0.0000,"longitude":0.0000,"name":"2015-09-03_15-10-39_RE.JPG","type":16,
     * "time":"20150303151039"},{"latitude":0.0000,"longitude":0.0000,"name":"2015-09-03_15-10-42_RE.JPG",
     * "type":16,"time":"20150303151042"},{"latitude":0.0000,"longitude":0.0000,"name":"2015-09-03_15-10-47_RE.JPG","type":16,"time":"20150303151047"}]}
     * @param rspMsg
     */
    public void handleDevParkingEventList(RspMsg rspMsg){
        // json结果解析
        if (rspMsg == null || !(rspMsg instanceof JsonRspMsg)) {
            return;
        }
        // Turns a parking-event report into stored UserMsg entries and sends one batch
        // notification. Type 14 entries are timed from their time string. Type 13 entries are
        // timed now and carry a JSON detail with location, crash time, bssid and picture name.
        // Duplicates are judged only against entries already accepted from this same reply, not
        // against stored messages.
        JSONObject rspData = ((JsonRspMsg) rspMsg).jsonRstData;
        Device dev = (Device) rspMsg.device;
        try{
            // getJSONArray throws when event is missing, and the catch below logs it. Messages
            // inserted before an exception stay stored, but no notification is sent for them.
            JSONArray events = rspData.getJSONArray("event");
            List<UserMsg> msgList = new ArrayList<UserMsg>();
            for(int i = 0; i < events.length();i++){
                JSONObject event = events.getJSONObject(i);
                //{"name":"2013-12-13_11-07-22","type":14,"time":"20131213110722"}
                //{"name":"2013-12-13_11-07-22_RE.JPG","type":13,"large_time":"20131213110722","short_time":"20131213110725"}
                int type = event.optInt("type");
                boolean repeatTimeEvent = false;
                UserMsg userMsg = new UserMsg();
                if (type == 14) {
                    userMsg.setUsername("default_name");
                    userMsg.setType(10102);
                    userMsg.setTime(TimeUtils.getComeTimeFromStr(event.optString("time"), "yyyyMMddHHmmss"));
                    userMsg.setDevicename(dev.deviceName);


                    // A type 14 event is a duplicate when its parsed time equals that of an
                    // accepted one, so two entries with the same time string store only the first.
                    for(UserMsg temp : msgList){
                        if(temp.getTime() == userMsg.getTime()){
                            repeatTimeEvent = true;
                            break;
                        }
                    }
                } else if (type == 13) {
                    userMsg.setUsername("default_name");
                    userMsg.setType(10101);
                    userMsg.setTime(System.currentTimeMillis());
                    userMsg.setPicName(event.optString("name"));


                    JSONObject detailJson = new JSONObject();
                    detailJson.put("deviceName", dev.deviceName);
                    detailJson.put("latitude", event.optDouble("latitude"));
                    detailJson.put("longitude", event.optDouble("longitude"));
                    detailJson.put("crashTime", TimeUtils.getComeTimeFromStr(event.optString("time"), "yyyyMMddHHmmss"));
                    detailJson.put("bssid", dev.bssid);
                    detailJson.put("name", event.optString("name"));
                    userMsg.setDetail(detailJson.toString());

                    // 先找下是否有相同的撞车事件通知
                    for(UserMsg temp : msgList){
                        if(userMsg.getDetail().equals(temp.getDetail())){
                            repeatTimeEvent = true;
                            break;
                        }
                    }
                    // 不是重复的撞车事件
                    if(!repeatTimeEvent && AppLib.getInstance().phoneMgr.netMgr.isCameraWifiConnected((Device) rspMsg.device)) {
                        // Only the picture download depends on the phone being on this camera's
                        // Wi-Fi; the message itself is stored either way.
                        devMgr.downParkingEventPic((Device) rspMsg.device, userMsg.getPicName());
                    }
                }

                if(repeatTimeEvent){
                    continue;
                }
                // 持久化--
                UserMsgService.getInstance().userMsgDao.insert(userMsg);
                msgList.add(userMsg);
            }

            // One notification carries the whole accepted batch. Nothing is sent when every entry
            // was a duplicate or the array was empty.
            if(msgList.size() > 0){
                devMgr.notifyMessage(917511, msgList);
            }
        } catch(JSONException e){
            VLog.e(TAG, e.getMessage());
        }

    }

    /**
     * 前置摄像头连接状态改变
     * {"state":"1"(1表示连接，0表示断开)}
     * @param rspMsg
     */
    public void handlerFrontCamConnectInfo(RspMsg rspMsg){
        // json结果解析
        if (!(rspMsg instanceof JsonRspMsg)) {
            return;
        }
        // A missing or null state leaves the flag untouched. Otherwise only 1 enables the front
        // camera, any other number disables it, and the Device is persisted.
        JSONObject rspData = ((JsonRspMsg) rspMsg).jsonRstData;
        if(rspData.isNull("state")){
            return;
        }

        int state = rspData.optInt("state");
        Device dev = (Device)rspMsg.device;
        dev.setFrontCamEnable(state == 1);
        devMgr.devDao.update(dev);

    }

    /**
     * 后装设备信息
     * @param rspMsg
     */
    public void handlerPostPositiveCamConnectInfo(RspMsg rspMsg){
        // Creates or refreshes the rear camera as a hard-associated child of this device and sets
        // it online when state is 1. The child's ids are the parent's bssid, MAC and SSID with
        // _ddp_rear appended, so bssid aa:bb gives aa:bb_ddp_rear. A missing state returns before
        // anything changes.
        if (rspMsg == null || !(rspMsg instanceof JsonRspMsg)) {
            return;
        }
        Device dev = (Device)rspMsg.device;
        JSONObject rspData = ((JsonRspMsg) rspMsg).jsonRstData;
        if(rspData.isNull("state")){
            return;
        }
        int state = rspData.optInt("state");
        VLog.v(TAG,"rearCamState=" + state);
        List<Device> postCamDevList = new ArrayList<>();
        boolean isDiff = false;
        if(dev.getAssociationDevSize() == 0){
            isDiff = true;
        }
        String bssid = dev.bssid + "_ddp_rear";
        String macAddr = dev.macAddr + "_ddp_rear";
        boolean status = state == 1;

        // An existing hard child is reused directly. Otherwise the child is looked up by the
        // derived bssid, and a new one is created only when both fail.
        Device postCamDev = !dev.isAssociationDevListEmpty() && dev.isAssociateByHard() ? dev.getFirstAssociationDev() : devMgr.getDevByBSSID(bssid);
        boolean isExist = true;

        if(postCamDev == null){
            postCamDev = new Device();
            postCamDev.wifiPwd = "1234567890";
            postCamDev.ssid = dev.ssid + "_ddp_rear";
            postCamDev.bssid = bssid;
            postCamDev.macAddr = macAddr;
            // A new rear camera copies the three auto-download switches from the current app
            // config; an existing one keeps its own.
            postCamDev.isAutoDown = AppLib.getInstance().configMgr.config.isAutoDownFileOnWifi;
            postCamDev.isAutoDownImage = AppLib.getInstance().configMgr.config.isAutoDownImageOnWifi;
            postCamDev.isAutoDownVideo = AppLib.getInstance().configMgr.config.isAutoDownVideoOnWifi;
            isExist = false;
        }
        // Set on every report, for new and existing cameras alike: AV port 6202, hard association,
        // the parent link, and the parent's session, IP and thumbnail support.
        postCamDev.avDataPort = 6202;
        postCamDev.associationType = Device.ASSOCIATION_TYPE_HARD;
        postCamDev.setParentDevMac(dev.macAddr);
        postCamDev.setParentDev(dev);
        postCamDev.session = dev.session;
        postCamDev.ipAddrStr = dev.ipAddrStr; //赋值ip地址
        postCamDev.capacity.isSupportThumb = dev.capacity.isSupportThumb;

        //父摄像头也设置为硬件关联
        dev.associationType = Device.ASSOCIATION_TYPE_HARD;
        // The parent's hard flag is persisted. handlerWifiNetWorkInfo does not drop the
        // associations of hard-linked devices.
        devMgr.devDao.update(dev);

        postCamDevList.add(postCamDev);
        dev.addAssociatedDev(postCamDev);

        if(isExist){
            devMgr.devDao.update(postCamDev);
        }else{
            devMgr.devDao.insert(postCamDev);
            devMgr.getDevs().add(postCamDev);
            DeviceService.doSortDevs(devMgr.getDevs());
        }

        DeviceConfig devConfig = DeviceConfigFactory.getConfig(postCamDev);
        // A two-way-pluggable rear camera queries its playback list on every report, before its
        // online state is applied.
        if(devConfig.isTwoWayPluggable()) {
            final Device queryDev = postCamDev;
            // 获取回放列表
            VRunnable getAUllPlaybackThreadThubnailThread = new VRunnable("PostCamDev_queryPlaybackList") {
                @Override
                public void vrun() {
                    AppLib.getInstance().liveMgr.queryPlaybackList(queryDev);
                }
            };
            getAUllPlaybackThreadThubnailThread.start();
        }
        handleDevOnlineChange(postCamDev, status);
        // Any child other than this rear camera is taken offline and unlinked, leaving exactly one
        // association.
        if(dev.getAssociationDevSize() != postCamDevList.size()){
            for(Device associationDev : dev.getAssociationDevList()){
                if(!postCamDevList.contains(associationDev)){
                    handleDevOnlineChange(associationDev, false);
                    associationDev.setParentDev(null);
                    devMgr.devDao.update(associationDev);
                }
            }
            dev.clearAssociationDevList();
            dev.addAssociationDevList(postCamDevList);
            isDiff = true;
        }
        if(isDiff){
            devMgr.notifyMessage(265218, rspMsg.device);
        }
    }

    /**
     * 上报网络数据信息
     * @param rspMsg
     */
    public void handleNetDataInfo(RspMsg rspMsg){
        // json结果解析
        if (!(rspMsg instanceof JsonRspMsg)) {
            return;
        }
        // Copies the network type and two traffic pairs (volume and used, for undirected and
        // directed data) and persists. mailShareState later updates the used figures, and
        // calculateSpareFlow subtracts them from these volumes.
        JSONObject rspData = ((JsonRspMsg) rspMsg).jsonRstData;
        Device dev = (Device) rspMsg.device;
        ((Device)rspMsg.device).capacity.networkType = rspData.optInt("nettype");
        dev.params.dataUnDirectVolume = rspData.optInt("totalfreetraffic");
        dev.params.dataUnDirectUsed = rspData.optInt("usedfreetraffic");

        dev.params.dataDirectVolume = rspData.optInt("totaldirtraffic");
        dev.params.dataDirectUsed = rspData.optInt("useddirtraffic");
        devMgr.devDao.update(dev);
    }

    /**
     * 上报sim卡信息
     * @param rspMsg
     */
    public void handleSimStateInfo(RspMsg rspMsg){
        // json结果解析
        if (!(rspMsg instanceof JsonRspMsg)) {
            return;
        }
        // Only a non-empty simccid updates the SIM info, and it also sets SIM support and plug
        // status to 1 without reading them. The log and the persist run for every JSON reply,
        // including one with an empty simccid.
        JSONObject rspData = ((JsonRspMsg) rspMsg).jsonRstData;
        Device dev = (Device) rspMsg.device;
        String simCCic = rspData.optString("simccid");
        if(!StringUtils.isEmpty(simCCic)) {
            dev.simCardParamInfo.simCcid = simCCic;
            dev.simCardParamInfo.simSupport = 0x01;
            dev.simCardParamInfo.plugstatus = 0x01;// 0x01:插卡表示有卡
            dev.simCardParamInfo.imei = rspData.optString("imei");
            dev.simCardParamInfo.lifeState = rspData.optString("state");
            dev.simCardParamInfo.assistantflag = rspData.optInt("assistantflag");
            dev.simCardParamInfo.simNetworkState = rspData.optInt("simnetwork");
            dev.simCardParamInfo.assistantflag = rspData.optInt("assistantflag");
            dev.simCardParamInfo.simCardType = rspData.optInt("category",1);
            // 收到状态，重置最新修改时间
            dev.simCardParamInfo.lastModifyDate = 0;

                // 提醒开卡成功
            if (dev.simCardParamInfo.isNeedSimEnableTip()) {
                // isNeedSimEnableTip decides from the updated SIM fields whether 17825809 is
                // posted.
                devMgr.notifyMessage(17825809, dev);
            }

        }
        VLog.d(TAG,"rspMsg.device.simCardParamInfo:" + dev.simCardParamInfo.toString());
        devMgr.devDao.update(dev);
    }

    /**
     * 获取 4G分支 ICCID的sim卡信息 ---单项操作
     */
    public void handle4GIccidState(Device dev,JSONObject obj){

        // The pushed object is wrapped in a JsonRspMsg, so the instanceof check always passes.
        // Unlike handleSimStateInfo, support and plug status are read from supportsimcard and
        // plugstatus. The 17825824 notification and the persist happen even when simccid is empty.
        RspMsg rspMsg = new JsonRspMsg();
        ((JsonRspMsg)rspMsg).jsonRstData = obj;
        rspMsg.device = dev;
        if (rspMsg instanceof JsonRspMsg) {
            JSONObject rspData = ((JsonRspMsg) rspMsg).jsonRstData;
            Device dev1 = (Device) rspMsg.device;
            String simCCic = rspData.optString("simccid");

            if(!StringUtils.isEmpty(simCCic)) {
                dev1.simCardParamInfo.simCcid = simCCic;
                dev1.simCardParamInfo.simSupport = rspData.optInt("supportsimcard");
                dev1.simCardParamInfo.plugstatus = rspData.optInt("plugstatus");// 0x01:插卡表示有卡
                dev1.simCardParamInfo.imei = rspData.optString("imei");
                dev1.simCardParamInfo.lifeState = rspData.optString("state");
                dev1.simCardParamInfo.assistantflag = rspData.optInt("assistantflag");
                dev1.simCardParamInfo.simNetworkState = rspData.optInt("simnetwork");
                dev1.simCardParamInfo.assistantflag = rspData.optInt("assistantflag");
                dev1.simCardParamInfo.simCardType = rspData.optInt("category",1);
            }

            devMgr.notifyMessage(17825824, dev1);
            VLog.d(TAG, "handle4GIccidState change:" + dev1.simCardParamInfo.toString());
            devMgr.devDao.update(dev1);
        }
    }

    public void handleSimPauseState(RspMsg rspMsg) {
        // json结果解析
        if (!(rspMsg instanceof JsonRspMsg)) {
            return;
        }
        // Completes a pause request. The DEACTIVATED_NAME state and flag 4 mirror what
        // handlePauseSimcardState sent, and lastModifyDate takes the seconds timestamp that method
        // saved in tempModifyDate. The reply content is not read.
        Device dev = (Device) rspMsg.device;
        dev.simCardParamInfo.lifeState = "DEACTIVATED_NAME";
        dev.simCardParamInfo.assistantflag = 4;
        // 更新最新时间
        dev.simCardParamInfo.lastModifyDate = dev.simCardParamInfo.tempModifyDate;
        devMgr.devDao.update(dev);
    }

    /**
     * 倒车状态
     * @param rspMsg
     */
    public void handleReversingStateChange(RspMsg rspMsg){
        // json结果解析
        if (!(rspMsg instanceof JsonRspMsg)) {
            return;
        }
        // Only the exact lowercase "on" sets reversing; a missing state reads as "" and clears it.
        // This variant posts nothing and persists nothing.
        JSONObject rspData = ((JsonRspMsg) rspMsg).jsonRstData;
        ((Device)rspMsg.device).setReversing(rspData.optString("state").equals("on"));

    }

    /**
     * Push variant: applies the same "on" test, then posts 143401 with no payload.
     */
    public void handleReversingStateChange(Device dev,JSONObject rspData){
        dev.setReversing(rspData.optString("state").equals("on"));
        devMgr.notifyMessage(143401,null);
    }
    /**
     * 过车入相册
     *
     * @param dev
     * @param rspData
     */
    public void mailCallIntoAlbum(Device dev,JSONObject rspData) {
        // Only Into_Album equal to 1 posts 143408. Other values and a missing key do nothing.
        if(rspData.optInt("Into_Album")==1){
            AppLib.getInstance().devMgr.notifyMessage(143408,1);
        }
    }

    /**
     * 查询流量
     */
    public void handleQueryFlow(RspMsg rspMsg) {
        // json结果解析
        if (rspMsg instanceof JsonRspMsg) {
            JSONObject rspData = ((JsonRspMsg) rspMsg).jsonRstData;
            Device dev = (Device) rspMsg.device;
            try{
                // getLong and getDouble throw when a key is missing or not numeric, which skips
                // the remaining reads. Values assigned before that stay, and the Device is
                // persisted after the catch either way. planStatus defaults to 2.
                dev.simCardParamInfo.dataTotalTraffic = rspData.getLong("totalFlow");
                dev.simCardParamInfo.dataUsedTraffic = rspData.getLong("usedFlow");
                dev.simCardParamInfo.dataRemainTraffic = rspData.getLong("remainFlow");
                dev.simCardParamInfo.dataUsedThisMonth = rspData.getDouble("usedMonth");
                dev.simCardParamInfo.planStatus = rspData.optInt("planStatus",2);
                VLog.d(TAG,"rspMsg.device.simCardParamInfo:" + dev.simCardParamInfo.toString());

            } catch(JSONException e){
                VLog.e(TAG,e.getMessage());
            }
            devMgr.devDao.update(dev);
        }
    }

    public void handleQueryStorageFileSize(RspMsg rspMsg) {
        // json结果解析
        if (rspMsg instanceof JsonRspMsg) {
            JSONObject rspData = ((JsonRspMsg) rspMsg).jsonRstData;
            Device dev = (Device) rspMsg.device;
            try{
                // Per-file video and photo sizes arrive in KB and are kept in bytes, so 2048
                // becomes 2097152. Nothing is persisted here.
                dev.resStatis.singleVideoSize = rspData.getLong("video")*1024L;
                dev.resStatis.singleImageSize = rspData.getLong("photo")*1024L;
                VLog.v(TAG,"handleQueryStorageFileSize:singleVideoSize" + dev.resStatis.singleVideoSize+"singleImageSize"+dev.resStatis.singleImageSize);
            } catch(JSONException e){
                VLog.e(TAG,e.getMessage());
            }
        }
    }

    public void handleQueryWifiSsidAndPassword(RspMsg rspMsg){
        if (rspMsg instanceof JsonRspMsg) {
            JSONObject rspData = ((JsonRspMsg) rspMsg).jsonRstData;
            Device dev = (Device) rspMsg.device;
            try {
                // Missing keys give empty strings, so toLowerCase on the bssid never receives
                // null. The bssid is stored lowercased. Nothing is persisted.
                dev.thirdDeviceSsid = rspData.optString("username");
                dev.thirdDevicePwd = rspData.optString("password");
                dev.thirdDeviceBssid = rspData.optString("bssid").toLowerCase();
            } catch (Exception e){
                VLog.e(TAG, e);
            }
        }
    }

    public void handleQueryARState(RspMsg rspMsg){
        if (rspMsg instanceof JsonRspMsg) {
            JSONObject rspData = ((JsonRspMsg) rspMsg).jsonRstData;
            Device dev = (Device) rspMsg.device;
            try {
                // AR is on only for the exact string "on". 17825817 is posted either way, the same
                // as in mailARStateChange.
                dev.isOnArState = rspData.optString("AR_state").equals("on");
                AppLib.getInstance().devMgr.notifyMessage(17825817, dev);
            } catch (Exception e){
                VLog.e(TAG, e);
            }
        }
    }

    /**
     * 查询照片张数
     */
    public void handleQueryEventNum(RspMsg rspMsg) {
        // json结果解析
        if (rspMsg instanceof JsonRspMsg) {
            JSONObject rspData = ((JsonRspMsg) rspMsg).jsonRstData;
            Device dev = (Device) rspMsg.device;
            try{
                // getInt throws when num is missing; the old count is then kept and the error
                // logged.
                dev.resStatis.iamgeNum = rspData.getInt("num");
                VLog.v(TAG,"device.resStatis.iamgeNum" + dev.resStatis.iamgeNum);
            } catch(JSONException e){
                VLog.e(TAG,e.getMessage());
            }
        }
    }

    /** 处理直播状态信息 */
    public void handlerVodStatusInfo(RspMsg rspMsg) {
        // json结果解析
        if (rspMsg instanceof JsonRspMsg) {
            JSONObject rspData = ((JsonRspMsg) rspMsg).jsonRstData;
            // Delegates to mailShareState, so polled and pushed live-status data take the same
            // path.
            mailShareState((Device)rspMsg.device, rspData);
        }
    }

    public void handlerGpsAndGsensorRefresh(RspMsg rspMsg) {
        // json结果解析
        if (rspMsg instanceof JsonRspMsg) {
            JSONObject rspData = ((JsonRspMsg) rspMsg).jsonRstData;
            Device dev = (Device) rspMsg.device;
            // Both refresh intervals default to 1 when absent, and the Device is then persisted.
            dev.gpsRefreshTime = rspData.optInt("gpsrefresh", 1);
            dev.gsensorRefreshTime = rspData.optInt("gsensorrefresh", 1);
            VLog.v(TAG,"handlerGpsAndGsensorRefresh:"+dev.gpsRefreshTime + " " + dev.gsensorRefreshTime);
            devMgr.devDao.update(dev);
        }
    }
    /**
     * {"state":"on"——off——direct, "livetime":110, "livetraffic":501, "livestatus":"on",
     * "livefalg":0, "livetraffictype":1, "livetype"：0或""直播, "startsharetime"："2015-0615-1245"(当分享的时候返回)，
     * “usedfreetraffic”：24576（已经使用的非直达流量）,"useddirtraffic"：29632（已经使用的直达流量）}
     * @param dev
     * @param obj
     */
    public void mailShareState(Device dev,JSONObject obj) {

        // Applies a live/share status report in three independent steps, each of which notifies
        // only on change. The share duration is taken from livetime only while it is still 0, so
        // the first nonzero report fixes it until it is reset.
        long liveTime = obj.optLong("livetime");
        if(dev.vodRelativeDev.shareInfo.shareTimeDuration == 0){
            dev.vodRelativeDev.shareInfo.shareTimeDuration = liveTime;
        }

        long liveTraffic = obj.optLong("livetraffic");
        // A change in livetraffic refreshes the used counters before calculateSpareFlow reads
        // them, then posts 1114115.
        if(liveTraffic != dev.vodRelativeDev.shareInfo.currentUsed) {
            dev.vodRelativeDev.shareInfo.currentUsed = liveTraffic;
            dev.params.dataUnDirectUsed = obj.optLong("usedfreetraffic");
            dev.params.dataDirectUsed = obj.optLong("useddirtraffic");
            dev.vodRelativeDev.shareInfo.currentSpareDataFlow = calculateSpareFlow(dev);
            devMgr.notifyMessage(1114115,  dev);
        }

        int livestatus = obj.optInt("livestatus");
        // A status change is stored and posted as 1114114. When the new status no longer counts as
        // sharing, remote status polling stops and the last share state is cleared before the
        // notification.
        if(dev.vodRelativeDev.status != livestatus) {
            dev.vodRelativeDev.status = livestatus;
            if(!dev.vodRelativeDev.isSharing()){
                AppLib.getInstance().vodService.stopQueryRemoteDevStatus(dev.vodRelativeDev);
                dev.vodRelativeDev.shareInfo.cleareLastState();
            }
            devMgr.notifyMessage(1114114,  dev);
        }
    }

    private long calculateSpareFlow(Device dev){
        // Remaining traffic is both volumes minus both used amounts, so (1000 + 500) - (200 + 100)
        // = 1200. There is no clamping, so usage above the volume gives a negative value.
        return dev.params.dataDirectVolume + dev.params.dataUnDirectVolume - dev.params.dataDirectUsed - dev.params.dataUnDirectUsed;
    }

    public void mailCallRequest(Device dev,JSONObject obj) {
        // The JSON is serialized again and passed to the VOD message handler; dev is not used.
        AppLib.getInstance().vodService.msgHandler.handleTopvdnMsg(obj.toString());
    }

    /**
     * sd卡故障
     * @param dev
     * @param rspData
     */
    public void mailSDcardWarn(Device dev,JSONObject rspData) {
        /** SD卡故障类型（error）：
         * 2：SD卡拔出，
         * 3：SD卡卡顿,
         * 4：SD卡正常,
         * 5：SD卡格式化成功,
         * 6：主卡写保护,
         * 7：正在格式化，
         * 8：mms扩展卡初始化失败，
         * 9：mms扩展卡存储空间不足
         * 10:mms扩展卡分区所有失败，
         * 22: SD卡Ext分区丢失
         */
        int errorCode = rspData.optInt("error");
        // Warnings under key 1281 are cleared before each SD report, then one branch handles the
        // error code. The card state takes the code itself except for 7, so a
        // formatting-in-progress report keeps the previous state. Codes outside the handled ones
        // still update sdcardState but raise nothing.
        AlarmService alarm = AppLib.getInstance().alarmMgr;
        alarm.cleanWarnByModeKey(1281);
        // 正在格式化时不更新卡状态
        if(errorCode != 7){
            dev.sdcardState = errorCode;
        }
        if(errorCode == 1){
            alarm.notifyMessage(327939,  new Alarm(1));
        } else if(errorCode == 2){
            // SD卡拔出
            dev.resStatis.isSDcardFormating = false;
            dev.setNoHasExtStorage();
            alarm.notifyMessage(327937,  new Alarm(1));

            // Card removal also empties the playback list of each hard-linked child.
            AppLib.getInstance().liveMgr.cleanPlaybackList(dev);
            if(dev.isAssociateByHard()) {
                for(Device associationDev : dev.getAssociationDevList()) {
                    AppLib.getInstance().liveMgr.cleanPlaybackList(associationDev);
                }
            }
        } else if(errorCode == 3){
            // SD卡卡顿
            alarm.notifyMessage(327940,  new Alarm(1));
        } else if(errorCode == 4){
            // SD卡正常
            alarm.notifyMessage(327936,  new Alarm(2));

            // A healthy card re-queries the playback lists and refreshes the download manager for
            // this device and each hard-linked child.
            AppLib.getInstance().liveMgr.queryPlaybackList(dev);
            AppLib.getInstance().localResMgr.downMgr.update(dev);
            if(dev.isAssociateByHard()) {
                for(Device associationDev : dev.getAssociationDevList()) {
                    AppLib.getInstance().liveMgr.queryPlaybackList(associationDev);
                    AppLib.getInstance().localResMgr.downMgr.update(associationDev);
                }
            }
        } else if(errorCode == 5){
            dev.resStatis.isSDcardFormating = false;
            // SD卡格式化成功
            alarm.notifyMessage(327936,  new Alarm(2));
            // Format success posts 263171, then resets local media state through doAfterFormat for
            // this device and each hard-linked child.
            devMgr.notifyMessage(263171,dev);
            doAfterFormat(dev);
            if(dev.isAssociateByHard()) {
                for(Device associationDev : dev.getAssociationDevList()) {
                    doAfterFormat(associationDev);
                }
            }
        } else if(errorCode == 6){
            dev.resStatis.isSDcardFormating = false;
            // SD卡保护
            devMgr.notifyMessage(263170,  dev);
            alarm.notifyMessage(327941,  new Alarm(1));
            // Write protection clears thumbnails with clearThumb(true) for this device and each
            // hard-linked child.
            AppLib.getInstance().liveMgr.getDevPlaybackMgr(dev).clearThumb(true);
            if(dev.isAssociateByHard()) {
                for(Device associationDev : dev.getAssociationDevList()) {
                    AppLib.getInstance().liveMgr.getDevPlaybackMgr(associationDev).clearThumb(true);
                }
            }
        } else if(errorCode == 7) {
            // 正在格式化..
            dev.resStatis.isSDcardFormating = true;
            // 263170 is posted both here and for code 6; the two cases differ only in
            // isSDcardFormating, which is true here and false there.
            devMgr.notifyMessage(263170,  dev);
        } else if(errorCode == 8) {
            // mms扩展卡初始化失败,
            alarm.notifyMessage(327941,  new Alarm(1));
        } else if(errorCode == 9) {
            // mms扩展卡存储空间不足
            alarm.notifyMessage(GlobalMsgID.SD_DEVICE_SMART_LIFETIME_NOT_ENOUGH_ALARM,  new Alarm(1));
        } else if(errorCode == 10) {
            // mms扩展卡分区所有失败
            alarm.notifyMessage(GlobalMsgID.SD_DEVICE_SMART_BACKUP_BLOCK_NOT_ENOUGH_ALARM,  new Alarm(1));
        } else if(errorCode == 22){
            // SD卡Ext分区丢失
            dev.setNoHasExtStorage();
            // A lost Ext partition clears only this device's playback list, not those of its
            // children.
            alarm.notifyMessage(327953,  new Alarm(2));
            AppLib.getInstance().liveMgr.cleanPlaybackList(dev);
        }

    }

    private void doAfterFormat(Device dev){
        // Drops cached playback entries and thumbnails, zeroes the image count only under the new
        // statistics mode, blanks eDogVersion and persists.
        AppLib.getInstance().liveMgr.cleanPlaybackList(dev);
        AppLib.getInstance().liveMgr.getDevPlaybackMgr(dev).clearThumb(true);
        if(dev.resStatis.isUseNewStatis){
            dev.resStatis.iamgeNum = 0;
        }
        dev.eDogVersion = "";
        devMgr.devDao.update(dev);

    }
    /**
     * 上下班记录回传
     * @param rspData
     */
    public void mailRecordStore(JSONObject rspData) {
        // A missing error reads as 0. Code 0 posts 327942 with Alarm(2), code 1 posts it with
        // Alarm(1), and any other code is ignored.
        int errorCode = rspData.optInt("error");
        if(errorCode == 0){
            AppLib.getInstance().alarmMgr.notifyMessage(327942,  new Alarm(2));
        }else if(errorCode == 1){
            AppLib.getInstance().alarmMgr.notifyMessage(327942,  new Alarm(1));
        }

    }

    public String handleSuperDownload(SendMsg sendMsg) {
        JSONObject obj = new JSONObject();
        try {
            // paramObj must be a Boolean: true sends switch on and false sends off. A null
            // paramObj fails on unboxing with NullPointerException, which the JSONException catch
            // does not handle.
            boolean isOpen = (Boolean) sendMsg.paramObj;
            obj.put("switch", isOpen ? "on" : "off");
        } catch (JSONException e) {
            VLog.e(TAG, "", e);
        }
        return obj.toString();
    }

    public String handleS3AuthSet(SendMsg sendMsg) {
        // Copies each S3AuthInfo field to its snake_case key; handleS3AuthInfo reads the same keys
        // back.
        S3AuthInfo s3AuthInfo = (S3AuthInfo) sendMsg.paramObj;
        JSONObject obj = new JSONObject();
        try {
            obj.put("bucket", s3AuthInfo.bucket);
            obj.put("access_key", s3AuthInfo.accessKey);
            obj.put("secret_access_key", s3AuthInfo.secretAccessKey);
            obj.put("sync_time", s3AuthInfo.syncTime);
            obj.put("time_zone", s3AuthInfo.syncTimeZone);
            obj.put("time_zone_id", s3AuthInfo.syncTimeZoneId);
        } catch (JSONException e) {
            VLog.e(TAG, "", e);
        }
        return obj.toString();
    }
    public void handleS3AuthInfo(RspMsg rspMsg){

        // An S3AuthInfo is always returned through rspMsg.cusObj, left at its defaults when the
        // reply is not JSON. Missing keys become empty strings or 0, and any exception is
        // swallowed.
        S3AuthInfo s3AuthInfo = new S3AuthInfo();
        // json结果解析
        if (rspMsg instanceof JsonRspMsg) {
            JSONObject rspData = ((JsonRspMsg) rspMsg).jsonRstData;
            try {
                s3AuthInfo.bucket =rspData.optString("bucket");
                s3AuthInfo.accessKey =rspData.optString("access_key");
                s3AuthInfo.secretAccessKey =rspData.optString("secret_access_key");
                s3AuthInfo.syncTime =rspData.optString("sync_time");
                s3AuthInfo.syncTimeZone =rspData.optInt("time_zone");
                s3AuthInfo.syncTimeZoneId =rspData.optString("time_zone_id");

            }catch (Exception e){
            }
        }
        rspMsg.cusObj = s3AuthInfo;
    }

    /** 设置设备uuid，附带匹配id */
    public String handleSetDevUuid(SendMsg sendMsg){
        String devUuid = (String) sendMsg.paramObj;
        JSONObject obj = new JSONObject();
        try {
            obj.put("uuid", devUuid);
            // matchid is the hour of day followed by the day of month, so 14:xx on the 5th gives
            // "1405".
            SimpleDateFormat df = new SimpleDateFormat("HHdd");
            obj.put("matchid", df.format(new Date()));
        } catch (JSONException e) {
            VLog.e(TAG, "", e);
        }
        return obj.toString();
    }

    public String handleSetDevSimState(SendMsg sendMsg){
        JSONObject jsonObject = new JSONObject();
        // Sends the stored SIM state, with lastModifyDate as a decimal string; after
        // handleSimStateInfo has zeroed it, that string is "0".
        Device dev = (Device) sendMsg.device;
        try {
            jsonObject.put("state", dev.simCardParamInfo.lifeState);
            jsonObject.put("date", "" + dev.simCardParamInfo.lastModifyDate);
            jsonObject.put("assistantflag", dev.simCardParamInfo.assistantflag);
        } catch (JSONException e){
            VLog.e(TAG,e.getMessage());
        }
        return jsonObject.toString();
    }

    public String handlePauseSimcardState(SendMsg sendMsg){
        JSONObject jsonObject = new JSONObject();
        Device dev = (Device) sendMsg.device;
        try {
            // Packing has a side effect: the seconds timestamp is saved in tempModifyDate so that
            // handleSimPauseState can commit it when the camera replies. The same value is sent as
            // a decimal string.
            dev.simCardParamInfo.tempModifyDate = System.currentTimeMillis()/1000;

            jsonObject.put("state", "DEACTIVATED_NAME");
            jsonObject.put("date", "" +dev.simCardParamInfo.tempModifyDate);
            jsonObject.put("assistantflag", 4);
        } catch (JSONException e){
            VLog.e(TAG,e.getMessage());
        }
        return jsonObject.toString();
    }
    public String handleGetSimState(SendMsg sendMsg){
        JSONObject jsonObject = new JSONObject();
        try {
            // The body is fixed as from 0; nothing from sendMsg is used.
            jsonObject.put("from", 0);
        } catch (JSONException e){
            VLog.e(TAG,e.getMessage());
        }
        return jsonObject.toString();
    }
    /** 请求回叫 */
    public String handleResponeCallRequest(SendMsg sendMsg){
        // paramObj is already the body text and must be a String.
        return (String) sendMsg.paramObj;
    }
    /** 摄像头电源断开 */
    public void mailCameraPowerOff(Device reqDev, JSONObject rspData) {
        // If the powered-off camera is the one currently connected, it goes through the full
        // devMgr disconnect and 262145 is posted. Otherwise it is only marked offline through
        // handleDevOnlineChange, which tears down a connected child and notifies its parent.
        VLog.v(TAG,"mailCameraPowerOff dev.getCurConnectDev() = " + reqDev.getCurConnectDev().deviceName + ", dev = " + reqDev.deviceName);
        // 服务连接，需要做关闭状态的处理
        if(reqDev != null && reqDev.getCurConnectDev().equals(reqDev)) {
            devMgr.deviceDisconnected(reqDev);
            devMgr.notifyMessage(262145, reqDev);
        }else{
            VLog.v(TAG,"dev.isOnLine = " + reqDev.isOnline() + ", dev.isConnected = "+ reqDev.isConnected);
            handleDevOnlineChange(reqDev,false);
        }
    }

    /** 摄像头匹配结果 的消息 */
    public void mailCameraMatch(Device reqDev, JSONObject rspData) {
        // The pending match time is reset whatever the result. Listeners get true only for ret 0,
        // and a missing ret also reads as 0.
        int ret = rspData.optInt("ret");
        reqDev.matchTime = 0;
        devMgr.notifyMessage(262146, (ret == 0));
    }

    /** 摄像头按键电量 的消息 */
    public void mailCameraBtnBattery(Device reqDev, JSONObject rspData) {
        // 更新参数信息
        reqDev.params.btnBattery = rspData.optInt("button_battery");
        // The battery level is stored but not persisted; 262152 carries the device.
        devMgr.notifyMessage(262152, reqDev);
    }
    public String handleStopDownload(SendMsg sendMsg) {

        JSONObject obj = new JSONObject();
        try {
            // paramObj must be an Integer and is sent unchanged as type.
            Integer cameraType = (Integer) sendMsg.paramObj;
            obj.put("type", cameraType);
        } catch (JSONException e) {
            VLog.e(TAG, "", e);
        }
        return obj.toString();

    }

    public String handleLogonInfoDetail(SendMsg sendMsg) {
        JSONObject obj = new JSONObject();
        try {
            // The request asks for 6 records. handleLogonInfoReq sizes its list for that count but
            // accepts any length.
            obj.put("num", 6);
        } catch (JSONException e) {
            VLog.e(TAG, "", e);
        }
        return obj.toString();
    }
    /**
     * {"info":[{"device_name"(设备名称),
     *           "imei"(imei号),
     *           "logon_time"(登陆时间),
     *           "postion"(登陆位置)}, ...]}
     */
    public Object handleLogonInfoReq(RspMsg rspMsg) {
        // Returns a List<LogonInfo>, empty when the reply is not JSON, has no info array or the
        // array is empty. Any exception during parsing is swallowed, so the entries read before it
        // are returned.
        List<LogonInfo> logonInfoList = new ArrayList<LogonInfo>(6);
        // json结果解析
        if (rspMsg instanceof JsonRspMsg) {
            JSONObject rspData = ((JsonRspMsg) rspMsg).jsonRstData;
            try{
                JSONArray infoArray = rspData.getJSONArray("info");
                int length = infoArray.length();
                if (length <= 0) return logonInfoList;
                LogonInfo info;
                JSONObject tempJson;
                for (int i=0;i<length;i++){
                    tempJson = infoArray.getJSONObject(i);
                    info = new LogonInfo();
                    info.devName = tempJson.optString("device_name");
                    info.imei = tempJson.optString("imei");
                    info.logonTime = tempJson.optString("logon_time");
                    info.logonPostion = tempJson.optString("postion");
                    logonInfoList.add(info);
                }
            }catch (Exception e){
            }
        }

        return logonInfoList;
    }

    public void handleRouterStatus(RspMsg rspMsg) {
        Device dev;
        // json结果解析
        if (rspMsg instanceof JsonRspMsg) {
            JSONObject rspData = ((JsonRspMsg) rspMsg).jsonRstData;
            try{
                dev = (Device)rspMsg.device;
                // The router authorization is valid only when isauth_valid is 1. Nothing is
                // persisted or posted.
                dev.isRouterAuthVaild = rspData.optInt("isauth_valid") == 1;
            }catch (Exception e){
            }
        }

    }

    public void mailUpdateStatusChange(Device reqDev, JSONObject rspData) {
        // Uses the same key and -1 default as parseBaseInfo's normal path, then posts 262147.
        reqDev.updateStatus = rspData.optInt("is_neeed_update", -1);
        devMgr.notifyMessage(262147, reqDev);
    }

    public void mailSetRouterRsp(Device reqDev, JSONObject rspData) {
        // Listeners receive 0 for ret 0 and -1 for anything else, including a missing ret.
        int ret = rspData.optInt("ret", -1);
        devMgr.notifyMessage(262914, ret == 0 ? 0 : -1);
    }

    public void mailUpdateFailedRsp(Device reqDev, JSONObject rspData) {
        int ret = rspData.optInt("ret", -1);
        // Unlike mailSetRouterRsp, the raw ret is forwarded, or -1 when absent.
        devMgr.notifyMessage(263681, ret);
    }

    public void mailRecordStatusRsp(Device reqDev, JSONObject rspData) {
        String recordStatus = "record_status";
        // JsonUtils.turn2Boolean compares record_status with "on". The record info is started on a
        // match and stopped otherwise.
        if (JsonUtils.turn2Boolean(rspData, recordStatus, "on")){
            reqDev.recordInfo.started();
        }else{
            reqDev.recordInfo.stoped();
        }
    }

    public void mailTrackInfoRsp(Device reqDev, JSONObject rspData) {
        // avg_speed is multiplied by 3600 in long arithmetic, so 10 becomes 36000. The
        // notification carries no payload.
        reqDev.avgSpeed = rspData.optInt("avg_speed")*3600L;
        reqDev.totalTime = rspData.optLong("total_time");
        reqDev.totalMileage = rspData.optLong("total_mileage");
        devMgr.notifyMessage(265217, null);
    }

    /**
     * Casts to JsonRspMsg without checking, so a non-JSON reply throws ClassCastException.
     * Otherwise the track fields and the notification match mailTrackInfoRsp.
     */
    public void handleQueryTrackInfo(RspMsg rspMsg) {
        // json结果解析
        JSONObject rspData = ((JsonRspMsg) rspMsg).jsonRstData;
        Device dev = (Device) rspMsg.device;
        dev.avgSpeed = rspData.optInt("avg_speed")*3600L;
        dev.totalTime = rspData.optLong("total_time");
        dev.totalMileage = rspData.optLong("total_mileage");
        devMgr.notifyMessage(265217, null);
    }
    public void mailEDogStatusChanged(Device reqDev, JSONObject rspData){
        // Stores edog_status, which is 0 when absent, and posts 262150.
        reqDev.eDogStatus =  rspData.optInt("edog_status");
        devMgr.notifyMessage(262150,reqDev);
    }

    public void mailDevOnlineChanged(Device reqDev, JSONObject rspData){
        // Push messages reuse the response handlers by wrapping the JSON in a JsonRspMsg bound to
        // the device. This one reruns the full association rebuild of handlerWifiNetWorkInfo.
        RspMsg rspMsg = new JsonRspMsg();
        ((JsonRspMsg)rspMsg).jsonRstData = rspData;
        rspMsg.device = reqDev;
        handlerWifiNetWorkInfo(rspMsg);
    }
    public void mailPostCamOnlineChanged(Device reqDev, JSONObject rspData){
        // Uses the same wrapping to feed handlerPostPositiveCamConnectInfo.
        RspMsg rspMsg = new JsonRspMsg();
        ((JsonRspMsg)rspMsg).jsonRstData = rspData;
        rspMsg.device = reqDev;
        handlerPostPositiveCamConnectInfo(rspMsg);
    }
    public void mailBindWifiResult(Device reqDev, JSONObject rspData){
        int ret = rspData.optInt("ret");
        // Only ret 0, which is also the value when ret is absent, asks devMgr for fresh Wi-Fi
        // network info. Other results are dropped.
        if(ret == 0){
            devMgr.getWifiNetWorkInfo(reqDev);
        }
    }
    public void mailBindWifiBegin(Device reqDev, JSONObject rspData){
        // slave maps to true and master to false. Other strings get whatever
        // JsonUtils.turnString2Boolean returns for unmatched input.
        boolean isSlave = JsonUtils.turnString2Boolean(rspData, "relationship", new String[]{"master", "slave"}, new boolean[]{false, true});
        devMgr.notifyMessage(265473, isSlave);
    }

    /** * wifi切换到sta,用来返回处理结果 */
    public void mailWifiChangeSta(Device reqDev, JSONObject rspData){
        VLog.v(TAG, rspData.toString());
        // result defaults to 1 when absent and is forwarded raw with 17825813.
        int ret = rspData.optInt("result", 1);
        devMgr.notifyMessage(17825813, ret);
    }

    public void handle4gCameraStatusInfo(RspMsg rspMsg){
        // json结果解析
        if (rspMsg instanceof JsonRspMsg) {
            JSONObject rspData = ((JsonRspMsg) rspMsg).jsonRstData;
            Device dev = (Device) rspMsg.device;
            // The chained assignment writes camstatues to both vodRelativeDev.status and
            // workingStatus, so the two read the same value. mqttstatus defaults to 1.
            dev.workingStatus = dev.vodRelativeDev.status = rspData.optInt("camstatues");
            dev.vodRelativeDev.mqttStatus = rspData.optInt("mqttstatus", 1); // 默认可用
            devMgr.devDao.update(dev);
        }
    }

    public void handle4gMoudleStatusChange(RspMsg rspMsg){
        // json结果解析
        if (rspMsg instanceof JsonRspMsg) {
            JSONObject rspData = ((JsonRspMsg) rspMsg).jsonRstData;
            Device dev = (Device) rspMsg.device;
            // plugstatus defaults to 1 when absent, and the Device is then persisted.
            dev.simCardParamInfo.plugstatus = rspData.optInt("plugstatus", 1);
            devMgr.devDao.update(dev);
        }
    }
    public void mail4GWorkingStatusChange(Device reqDev, JSONObject rspData){
        // Wraps the push like mailDevOnlineChanged and reuses handle4gCameraStatusInfo.
        RspMsg rspMsg = new JsonRspMsg();
        ((JsonRspMsg)rspMsg).jsonRstData = rspData;
        rspMsg.device = reqDev;
        handle4gCameraStatusInfo(rspMsg);
    }
    public void mail4gPlugStatusChange(Device reqDev,JSONObject rspData){
        // Wraps the push and reuses handle4gMoudleStatusChange.
        RspMsg rspMsg = new JsonRspMsg();
        ((JsonRspMsg)rspMsg).jsonRstData = rspData;
        rspMsg.device = reqDev;
        handle4gMoudleStatusChange(rspMsg);
    }

    public void mailARStateChange(Device reqDev,JSONObject rspData){
        // Builds a JsonRspMsg only to read AR_state from it. The outcome matches
        // handleQueryARState, including the 17825817 notification.
        RspMsg rspMsg = new JsonRspMsg();
        ((JsonRspMsg)rspMsg).jsonRstData = rspData;
        rspMsg.device = reqDev;
        if (rspMsg instanceof JsonRspMsg) {
            JSONObject arData = ((JsonRspMsg) rspMsg).jsonRstData;
            ((Device) rspMsg.device).isOnArState = arData.optString("AR_state").equals("on");
        }
        AppLib.getInstance().devMgr.notifyMessage(17825817, reqDev);
    }
    public String handleGetBanMaSync(SendMsg sendMsg){
        // paramObj must be a ready JSONObject and is sent in its string form; handleMeasureSpeed
        // does the same.
        JSONObject object = (JSONObject) sendMsg.paramObj;
        return object.toString();
    }

    public String handleStopCamUpVideo(SendMsg sendMsg){
        // The request is sent with an empty body.
        return "";
    }

    public String handleMeasureSpeed(SendMsg sendMsg){
        JSONObject object = (JSONObject) sendMsg.paramObj;
        return object.toString();
    }
    public int getSdCapacity(int sdCapacity){
        // Picks a nominal size of 16, 32, 64 or 128 at or above the value divided by 1000000, and
        // returns it only when the value exceeds 80% of that size. 30000000 gives gs 30 and
        // nominal 32, passes the 25600000 threshold and returns 32; 20000000 fails it and returns
        // -1. Integer division truncates, so 16999999 gives gs 16 and nominal 16. When gs is below
        // 8 or above 128, -1 is returned.
        int gs = sdCapacity /1000/1000;
        int capacity = -1;
        if(gs >= 8 && 16 >=  gs){
            capacity = 16;
        }

        if(gs > 16 && 32 >=  gs){
            capacity = 32;
        }

        if(gs > 32 && 64 >=  gs){
            capacity = 64;
        }
        if(gs > 64 && 128 >=  gs){
            capacity = 128;
        }
        // capacity*1000*1000 fits in an int even for 128, and the multiplication by 0.8 moves the
        // comparison to double.
        if(sdCapacity > capacity*1000*1000*0.8){
            return capacity;
        }else{
            return -1;
        }

    }

    /**
     * 处理是否高位ACC了
     */
    public void handleDevIsConnectAccStatus(RspMsg rspMsg) {
        // json结果解析
        if (rspMsg instanceof JsonRspMsg) {
            JSONObject rspData = ((JsonRspMsg) rspMsg).jsonRstData;
            Device dev = (Device) rspMsg.device;
            // The key is read exactly as connetc_acc_status, and only "on" counts as connected.
            // Nothing is persisted.
            String connectStatus = rspData.optString("connetc_acc_status");
            boolean isConnect = "on".equals(connectStatus);
            dev.isConnectACC = isConnect;
        }
    }

    /**
     * "isPrivacyModePass":0,
     *  设备通过上面返回状态为1
     */
    public void handlePrivacyMode(Device reqDev, JSONObject rspData) {
        // Only 1 counts as passing; a missing key reads as 0.
        reqDev.setPrivacyModePass(rspData.optInt("isPrivacyModePass") == 1);
    }


    public String handleAndroidId(SendMsg sendMsg){
        JSONObject obj = new JSONObject();
        try {
            // The androidId value comes from phoneMgr.getImei(), the same call that
            // packDevInfoParam sends as imei.
            obj.put("androidId", AppLib.getInstance().phoneMgr.getImei());
        } catch (JSONException e) {
            VLog.e(TAG, "", e);
        }
        return obj.toString();
    }

    public String handlePrivacyModePwd(SendMsg sendMsg){
        JSONObject obj = new JSONObject();
        try {
            // paramObj is put as given, alongside the same id that handleAndroidId sends.
            obj.put("password", sendMsg.paramObj);
            obj.put("androidId", AppLib.getInstance().phoneMgr.getImei());
        } catch (JSONException e) {
            VLog.e(TAG, "", e);
        }
        return obj.toString();
    }

    /**
     * 隐私保护模式下切换开关
     */
    public void mailPrivacyMode(Device reqDev, JSONObject rspData) {
        // Switching privacy mode on disconnects the device through devMgr; switching it off
        // changes nothing here.
        boolean isOn = rspData.optInt("switch") == 1;
        if(isOn) {
            AppLib.getInstance().devMgr.deviceDisconnected(reqDev);
        }
    }
}
