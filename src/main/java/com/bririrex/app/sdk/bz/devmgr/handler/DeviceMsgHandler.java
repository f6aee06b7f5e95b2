/*
 * Bridges device-manager API calls and the transport layer: it builds the detail payload for
 * outgoing commands, reacts to mail messages pushed by the device, and processes synchronous
 * responses. Most work is delegated to one DeviceMsgHandlerHelper held by the handler, while some
 * branches call AppLib's devMgr or devnetMgr directly. Outgoing payloads are chosen by API
 * constant, mail by VYMailMsg constant, and responses by the API enum's ordinal. Responses with a
 * non-zero fault number are dropped before any dispatch.
 */
package com.bririrex.app.sdk.bz.devmgr.handler;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.api.AbsApi;
import com.bririrex.app.sdk.api.IMsgHandler;
import com.bririrex.app.sdk.api.mail.VYMailMsg;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.devnet.model.ApnConfig;
import com.bririrex.app.sdk.bz.phone.handler.WifiHandler;
import com.bririrex.app.sdk.transport.model.JsonRspMsg;
import com.bririrex.app.sdk.transport.model.RspMsg;
import com.bririrex.app.sdk.transport.model.SendMsg;
import com.bririrex.app.sdk.utils.VLog;

import org.json.JSONObject;

public class DeviceMsgHandler implements IMsgHandler {
    private static final String TAG = "DeviceMsgHandler";
    /**
     * One helper per handler instance, shared by the send, mail and response paths, so any state
     * it keeps spans all three.
     */
    private final DeviceMsgHandlerHelper helper = new DeviceMsgHandlerHelper();

    @Override
    public String getRealCmd(AbsApi api) {
        return api.cmdName;
    }

    @Override
    public String getSendCmdDetail(AbsApi api, SendMsg sendMsg) {
        // Stays empty only when the default branch sees a null paramObj; every other branch
        // assigns whatever its builder returns.
        String cmdDetail = "";
        switch (api) {
            // Several cases cast paramObj to a fixed type, so the sender must store exactly that
            // type or a ClassCastException is thrown here.
            case DEV_LOGIN_AUTH:
                cmdDetail = helper.packDevLoginInfo(sendMsg);
                break;
            case DEV_LOGIN_MODIFY_AUTH_USER:
            case DEV_LOGIN_MODIFY_AUTH_PWD:
                // Both credential-change APIs send paramObj unchanged, so it must already be the
                // finished detail string.
                cmdDetail = (String) sendMsg.paramObj;
                break;
            case DEV_GET_EQUIPFMAUDIOLOOP:
                // Serialized with JSONObject.toString, giving compact JSON with no indentation.
                cmdDetail = ((JSONObject) sendMsg.paramObj).toString();
                break;
            case DEV_ROUTER_AUTH_SET:
                // paramObj must be a WifiHandler.VWifi; its packed form becomes the detail.
                cmdDetail = helper.packWifiConfig((WifiHandler.VWifi) sendMsg.paramObj);
                break;
            case DEV_SET_DATE:
                // Ignores paramObj and sends the date and time that devMgr builds when this method
                // runs.
                cmdDetail = AppLib.getInstance().devMgr.handleCurrDateTimeParam().toString();
                break;

            case DEV_GENERAL_SAVE_PARAM:
                // From here most cases pass the whole SendMsg to a helper builder; APN config and
                // SIM PIN are the exceptions that cast paramObj first.
                cmdDetail = helper.handleSaveCameraParam(sendMsg);
                break;
            case DEV_GENERAL_QUERY_PARAM:
                cmdDetail = helper.handleQueryCameraParam(sendMsg);
                break;
            case API_GET_CONFIG_OP:
                cmdDetail = helper.handleQueryConfigOpParam(sendMsg);
                break;
            case DEV_SPERAKER_TURN:
                cmdDetail = helper.handleVoiceParam(sendMsg);
                break;
            case DEV_SEND_MD5_CODE:
                cmdDetail = helper.handleMD5Code(sendMsg);
                break;
            case DEV_SetApnInfo:
                cmdDetail = helper.handleSetApnInfo(sendMsg);
                break;
            case DEV_SetAPNMODE:
                cmdDetail = helper.handleAPNMode(sendMsg);
                break;
            case DEV_SetAPN:
                // paramObj must be an ApnConfig here and a String for DEV_SetSimPIN below.
                cmdDetail = helper.handleSetAPN((ApnConfig) sendMsg.paramObj);
                break;
            case DEV_SetSimPIN:
                cmdDetail = helper.packSimPinCode((String) sendMsg.paramObj);
                break;
            case DEV_PRIVACYMODE:
                cmdDetail = helper.handleAndroidId(sendMsg);
                break;
            case DEV_SEND_PRIVACY_MODE_PWD:
                cmdDetail = helper.handlePrivacyModePwd(sendMsg);
                break;
            case DEV_SEND_SET_UPD_INFO:
                cmdDetail = helper.handleUpdateInfo(sendMsg);
                break;
            case DEV_SEND_SET_ACTIVATE_RESULT:
                cmdDetail = helper.handleActivateResult(sendMsg);
                break;
            case DEV_SEND_MD5_CODE_FOR_DEPART:
                cmdDetail = helper.handlePartMD5Code(sendMsg);
                break;
            case DEV_SEND_PHONE_IMEI:
                cmdDetail = helper.handlePhoneImei(sendMsg);
                break;
            case DEV_SEND_LOGON_INFO:
                cmdDetail = helper.handleSendLogonInfo(sendMsg);
                break;
            case DEV_QUERY_RUN_TIME:
                cmdDetail = helper.handleQueryRunTime(sendMsg);
                break;
            case DEV_GetLogonInfo:
                cmdDetail = helper.handleLogonInfoDetail(sendMsg);
                break;
            case DEV_SUPER_DOWNLOAD:
                cmdDetail = helper.handleSuperDownload(sendMsg);
                break;
            case DEV_S3_BUCKET_AUTH_SET:
                cmdDetail = helper.handleS3AuthSet(sendMsg);
                break;
            case DEV_SET_UUID:
                cmdDetail = helper.handleSetDevUuid(sendMsg);
                break;
            case DEV_OPR_CALLREQUEST_ACTION:
                cmdDetail = helper.handleResponeCallRequest(sendMsg);
                break;
            case DEV_SET_SIM_STATE:
                cmdDetail = helper.handleSetDevSimState(sendMsg);
                break;
            case DEV_PAUSE_SIMCARD_STATE:
                cmdDetail = helper.handlePauseSimcardState(sendMsg);
                break;
            case DEV_GET_SIM_STATE:
                cmdDetail = helper.handleGetSimState(sendMsg);
                break;
            case DEV_GET_BANMASYNC:
                cmdDetail = helper.handleGetBanMaSync(sendMsg);
                break;
            case DEV_Car_Performance_Test:
                cmdDetail = helper.handleMeasureSpeed(sendMsg);
                break;
            case DEV_Skill_Start:
                cmdDetail = helper.handleSkillStart(sendMsg);
                break;
            case DEV_Skill_Stop:
                cmdDetail = helper.handleSkillStop(sendMsg);
                break;
            case DEV_Skill_query:
                cmdDetail = helper.handleSkillQuery(sendMsg);
                break;
            default:
                // Any API without its own case sends paramObj's toString(); a query sent with a
                // null paramObj goes out with the empty detail.
                Object obj = sendMsg.paramObj;
                if (obj != null) {
                    cmdDetail = obj.toString();
                }
        }
        return cmdDetail;
    }

    @Override
    public void handleMailMsg(Device device, Object msgType, JSONObject mailContent) {
        // msgType must be a VYMailMsg: another type throws ClassCastException and null throws
        // NullPointerException at the switch. Message types with no case are ignored, since there
        // is no default.
        switch ((VYMailMsg) msgType) {
            case MSG_TopvdnStatus: { // 分享状态
                helper.mailShareState(device, mailContent);
                break;
            }
            case MSG_CallTopVdnMedia: { //通话请求
                helper.mailCallRequest(device, mailContent);
                break;
            }
            case MSG_MMCWarning: { // sd卡告警
                helper.mailSDcardWarn(device, mailContent);
                break;
            }
            case MSG_RecordSizeWarning: { // 存储空间告警
                // The storage-space warning handler is the only mail handler here not given the
                // device.
                helper.mailRecordStore(mailContent);
                break;
            }
            case MSG_PrivacyMode:
                // No break: privacy-mode mail first updates privacy state, then also runs the
                // stop-preview steps below.
                helper.mailPrivacyMode(device, mailContent);
                // 继续按停止预览处理
            case MSG_StopPreview: {
                // Notifies devnetMgr with code 143440 and no payload, then marks the device
                // disconnected; both steps run for stop-preview and privacy-mode mail.
                AppLib.getInstance().devnetMgr.notifyMessage(143440, null);
                AppLib.getInstance().devMgr.deviceDisconnected(device);
                break;
            }
            case MSG_TempStateChanged: { // 温度变化
                // A missing tempState reads as 0, so only an explicit 1 sends notification 143442
                // with payload 1; any other value sends nothing.
                int tempState = mailContent.optInt("tempState");
                if (tempState == 1) { //超过阈值
                    AppLib.getInstance().devnetMgr.notifyMessage(143442, 1);
                }
                break;
            }
            case MSG_PowerDown: { // 设备断电
                helper.mailCameraPowerOff(device, mailContent);
                break;
            }

            case MSG_ButtonMatch: {
                helper.mailCameraMatch(device, mailContent);
                break;
            }

            case MSG_ButtonBattery: {
                helper.mailCameraBtnBattery(device, mailContent);
                break;
            }

            case MSG_CameraNeedUpdate: {
                helper.mailUpdateStatusChange(device, mailContent);
                break;
            }
            case MSG_SetRouterAuth: {
                helper.mailSetRouterRsp(device, mailContent);
                break;
            }
            case MSG_UpdateFailed: {
                helper.mailSetRouterRsp(device, mailContent);
                break;
            }
            case MSG_RecordStatusChanged: {
                helper.mailRecordStatusRsp(device, mailContent);
                break;
            }
            case MSG_TrackInfoChanged: {
                helper.mailTrackInfoRsp(device, mailContent);
                break;
            }
            case MSG_EDogStatusChanged: {
                helper.mailEDogStatusChanged(device, mailContent);
                break;
            }

            case MSG_OtherWifiStateChanged: {
                helper.mailDevOnlineChanged(device, mailContent);
                break;
            }
            case MSG_BindWifiResult: {
                helper.mailBindWifiResult(device, mailContent);
                break;
            }
            case MSG_BindWifiBegin: {
                helper.mailBindWifiBegin(device, mailContent);
                break;
            }
            case MSG_ModuleState: {
                helper.updateModuleState(device, mailContent);
                break;
            }
            case MSG_RearCamStateChanged:
                helper.mailPostCamOnlineChanged(device, mailContent);
                break;
            case MSG_WiFi_To_Sta: {
                helper.mailWifiChangeSta(device, mailContent);
                break;
            }
            case MSG_4GStatusChange:
                helper.mail4GWorkingStatusChange(device, mailContent);
                break;
            case MSG_4GPlugStatus:
                helper.mail4gPlugStatusChange(device, mailContent);
                break;
            case MSG_AR_State_Change:
                helper.mailARStateChange(device, mailContent);
                break;
            case MSG_SimState_Change:
                // No break: a SIM state change handles the ICCID state first, then falls into the
                // same devMgr state-report handling as MSG_StateReport.
                helper.handle4GIccidState(device,mailContent);
                // 继续按状态上报处理
            case MSG_StateReport:
                AppLib.getInstance().devMgr.stateReportChange(device, mailContent);
                break;
            // 监听车机横竖屏转换
            case MSG_OrientChanged:
                helper.handleOrientationChanged(device,mailContent);
                break;
            case MSG_SubDeviceConnect:
                // Sub-device connection goes straight to devMgr, bypassing the helper.
                AppLib.getInstance().devMgr.subDeviceConnect(device, mailContent);
                break;
            case MSG_ReversingStateChange:
                helper.handleReversingStateChange(device, mailContent);
                break;
            //进入相册的推送
            case MSG_IntoAlbum:
                helper.mailCallIntoAlbum(device, mailContent);
                break;
            case MSG_TestSimAPNStatus:
                // This mail shares unpackGetSimTestResult with the response at ordinal 88.
                helper.unpackGetSimTestResult(device, mailContent);
                break;
            case MSG_AutoSimAPN:
                //重新获取simapn结果
                helper.unpackGetAPN(device, mailContent);
                break;
            case MSG_ResourceUpdateResult:
                helper.mailResourceUpdateResult(device, mailContent);
                break;
        }
    }

    @Override
    public void handleSynMsg(AbsApi api, RspMsg repMsg) {
        // A non-zero faultNo is only logged as a warning: no handler runs and cusObj is not
        // assigned.
        if (repMsg.faultNo != 0) {
            VLog.w(TAG, "faultNo:" + repMsg.faultNo);
            return;
        }

        // 按接口在枚举中的序号分发
        switch (api.ordinal()) {
            // Cases are AbsApi ordinals, so adding, removing or reordering AbsApi constants
            // reroutes responses with no compile error; any ordinal not listed is ignored.
            case 6:
            case 7:
                // Both ordinals share privacy-mode parsing; repMsg must be a JsonRspMsg and its
                // device a Device, since the casts are unchecked.
                helper.handlePrivacyMode((Device) repMsg.device, ((JsonRspMsg) repMsg).jsonRstData);
                break;
            case 47:
                helper.handleQueryRunTimeRes(repMsg);
                break;
            case 50:
                // This case and the LED query at ordinal 20 return a value, stored in
                // repMsg.cusObj for whoever holds the response.
                repMsg.cusObj = helper.handleLogonInfoReq(repMsg);
                break;
            case 80:
                helper.handleSimPauseState(repMsg);
                break;
            case 77: //4g - 设备SIM卡iccid
                helper.handleSimStateInfo(repMsg);
                break;
            case 119:
                helper.handlePiStoreAllSkill(repMsg);
                break;
            case 1:
                helper.parseDevTypeInfo(repMsg);
                break;
            case 13:
                helper.parseDevBaseInfo(repMsg);
                break;
            case 5:
                helper.parseDevCapability(repMsg);
                break;
            case 35:
                helper.parseUpdatePkgInfo(repMsg);
                break;
            case 14:
                helper.parseHardAssocDevInfo(repMsg);
                break;
            case 15:
                helper.handleModuleState(repMsg);
                break;
            case 8:
                helper.parseAcSession(repMsg);
                break;
            case 48:
                helper.handleQueryTrackInfo(repMsg);
                break;
            case 20:
                repMsg.cusObj = helper.handleCustomLedQuery(repMsg);
                break;
            case 10:
                helper.handleRouterStatus(repMsg);
                break;
            case 67:
                helper.handleS3AuthInfo(repMsg);
                break;
            case 62:
                helper.handlerRemoteStorageStatis(repMsg);
                break;
            case 75:
                helper.handlerWifiNetWorkInfo(repMsg);
                break;
            case 74:
                helper.handlerWifiCapacity(repMsg);
                break;
            case 93:
                helper.handlerVodStatusInfo(repMsg);
                break;
            case 102:
                helper.handlerGpsAndGsensorRefresh(repMsg);
                break;
            case 92:
                //设备测试详情
                helper.handlerDevTestDate(repMsg);
                break;
            case 82:
            case 89:
                // These APN and SIM-test cases check for JsonRspMsg first, so a non-JSON response
                // is skipped instead of throwing.
                if(repMsg instanceof JsonRspMsg){
                    helper.unpackGetAPN((Device) repMsg.device, ((JsonRspMsg) repMsg).jsonRstData);
                }
                break;
            case 84:
                if(repMsg instanceof JsonRspMsg) {
                    helper.unpackGetAPNMode((Device) repMsg.device, ((JsonRspMsg) repMsg).jsonRstData);
                }
                break;
            case 88:
                if(repMsg instanceof JsonRspMsg){
                    helper.unpackGetSimTestResult((Device) repMsg.device, ((JsonRspMsg) repMsg).jsonRstData);
                }
                break;
            case 96:
                helper.handleNetDataInfo(repMsg);
                break;
            case 78:
                helper.handle4gCameraStatusInfo(repMsg);
                break;
            case 81:
                helper.handleQueryFlow(repMsg);
                break;
            case 100:
                helper.handleQueryStorageFileSize(repMsg);
                break;
            case 103:
                helper.handleQueryWifiSsidAndPassword(repMsg);
                break;
            case 106:
                helper.handleQueryARState(repMsg);
                break;
            case 101:
                helper.handleQueryEventNum(repMsg);
                break;
            //摄像头在线情况
            case 27:
                helper.handlerFrontCamConnectInfo(repMsg);
                break;
            //后摄在线情况
            case 28:
                helper.handlerPostPositiveCamConnectInfo(repMsg);
                break;
            case 97:
                helper.handleDevParkingEventList(repMsg);
                break;
            case 99:
                helper.handleDevIsConnectAccStatus(repMsg);
                break;
            case 115:
                helper.handleReversingStateChange(repMsg);
                break;
            case 188:
                // The devMgr calls from here cast repMsg to JsonRspMsg without a check, so these
                // responses must carry JSON data.
                AppLib.getInstance().devMgr.stateReportChange((Device) repMsg.device, ((JsonRspMsg) repMsg).jsonRstData);
                break;
            case 203: // 查询pi link 创建信息
                AppLib.getInstance().devMgr.queryPiLinkInfo((Device) repMsg.device, ((JsonRspMsg) repMsg).jsonRstData);
                break;
            case 204:
                AppLib.getInstance().devMgr.getPiLinkTableWifi((Device) repMsg.device, ((JsonRspMsg) repMsg).jsonRstData);
                break;
            case 187:
                AppLib.getInstance().devMgr.querySubDeviceIp((Device) repMsg.device, ((JsonRspMsg) repMsg).jsonRstData);
                break;
            case 189:
                AppLib.getInstance().devMgr.positionLabelChange((Device) repMsg.device, ((JsonRspMsg) repMsg).jsonRstData);
                break;
            case 190:
                // Only the device is passed; the response body is not read.
                AppLib.getInstance().devMgr.queryDevicePositionS((Device) repMsg.device);
                break;
            case 207:
                // A successful response at this ordinal marks the device disconnected in devMgr.
                AppLib.getInstance().devMgr.deviceDisconnected((Device) repMsg.device);
                break;
            case 121:
                helper.handleGetDeviceResVersion(repMsg);
                break;
            default:
                break;
        }
    }




}
