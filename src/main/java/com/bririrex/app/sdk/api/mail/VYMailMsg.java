/*
 * Lists the mailbox message types. Each has the id string carried in a message's "msgid" field and
 * a model number. handleMsgOut passes that number, together with the device's API type, to
 * DevApiTypeMgr to choose the module handler. getMsgById resolves an id by enum constant name, not
 * by comparing msgId.
 */
package com.bririrex.app.sdk.api.mail;

import com.bririrex.app.sdk.utils.VLog;

public enum VYMailMsg {

  MSG_PlaybackFileSwitched("MSG_PlaybackFileSwitched", 3),
  MSG_EventOccured("MSG_EventOccured", 2),
  MSG_DeleteEvent("MSG_DeleteEvent", 2),
  MSG_CameraCaptureDone("MSG_CameraCaptureDone", 3),
  MSG_PlaybackListUpdate("MSG_PlaybackListUpdate", 3),
  MSG_CopyFileStatus("MSG_CopyFileStatus", 3),
  MSG_MMCWarning("MSG_MMCWarning", 1),
  MSG_TopvdnStatus("MSG_TopvdnStatus", 1),
  MSG_RecordSizeWarning("MSG_RecordSizeWarning", 1),
  MSG_AssociateStart("MSG_AssociateStart", 1),
  MSG_PlaybackLiveSwitch("MSG_PlaybackLiveSwitch", 3),
  MSG_PowerDown("MSG_PowerDown", 1),
  MSG_ButtonMatch("MSG_ButtonMatch", 1),
  MSG_ButtonBattery("MSG_ButtonBattery", 1),
  MSG_CameraNeedUpdate("MSG_CameraNeedUpdate", 1),
  MSG_PbResolutionChanged("MSG_PbResolutionChanged", 3),
  MSG_SetRouterAuth("MSG_SetRouterAuth", 1),
  MSG_UpdateFailed("MSG_UpdateFailed", 1),
  MSG_RecordStatusChanged("MSG_RecordStatusChanged", 1),
  MSG_TrackInfoChanged("MSG_TrackInfoChanged", 1),
  MSG_EDogStatusChanged("MSG_EDogStatusChanged", 1),
  MSG_BindWifiBegin("MSG_BindWifiBegin", 1),
  MSG_BindWifiResult("MSG_BindWifiResult", 1),
  MSG_OtherWifiStateChanged("MSG_OtherWifiStateChanged", 1),
  MSG_ModuleState("MSG_ModuleState", 1),
  MSG_CallTopVdnMedia("MSG_CallTopVdnMedia", 1),
  MSG_RearCamStateChanged("MSG_RearCamStateChanged", 1),
  MSG_WiFi_To_Sta("MSG_WiFi_To_Sta", 1),
  MSG_4GStatusChange("MSG_4GStatusChange", 1),
  MSG_4GPlugStatus("MSG_4GPlugStatus", 1),
  MSG_AR_State_Change("MSG_AR_State_Change", 1),
  MSG_SimState_Change("MSG_SimState_Change", 1),
  MSG_ReversingStateChange("MSG_ReversingStateChange", 1),
  MSG_IntoAlbum("MSG_IntoAlbum", 1),
  MSG_TestSimAPNStatus("MSG_TestSimAPNStatus", 1),
  MSG_AutoSimAPN("MSG_AutoSimAPN", 1),
  MSG_StateReport("MSG_StateReport", 1),
  MSG_OrientChanged("MSG_OrientChanged", 1),
  MSG_SubDeviceConnect("MSG_SubDeviceConnect", 1),
  MSG_GpsReport("MSG_GpsReport", 5),
  MSG_GpsState("MSG_GpsState", 5),
  MSG_GpsData("MSG_GpsData", 5),
  MSG_GsensorData("MSG_GsensorData", 5),
  MSG_SportPointData("MSG_SportPointData", 5),
  MSG_GpsDataReady("MSG_GpsDataReady", 5),
  MSG_AddGpxFile("MSG_AddGpxFile", 5),
  MSG_AddGitFile("MSG_AddGitFile", 5),
  MSG_AddGsnFile("MSG_AddGsnFile", 5),
  MSG_AddGdatFile("MSG_AddGdatFile", 5),
  MSG_AddGsxFile("MSG_AddGsxFile", 5),
  MSG_AddGstFile("MSG_AddGstFile", 5),
  MSG_GyroData("MSG_GyroData", 5),
  MSG_CarPerformanceTest("MSG_CarPerformanceTest", 5),
  MSG_AdasState("MSG_AdasState", 6),
  MSG_PrivacyMode("MSG_PrivacyMode", 1),
  MSG_StopPreview("MSG_StopPreview", 1),
  MSG_ResourceUpdateResult("MSG_ResourceUpdateResult", 1),
  MSG_TempStateChanged("MSG_TempStateChanged", 1),

  MSG_UNKNOW("msg_unknow", -1);

  /**
   * Every constant's msgId equals its name except MSG_UNKNOW, whose msgId is "msg_unknow". Since
   * lookup uses the name, "MSG_UNKNOW" resolves to it but "msg_unknow" does not.
   */
  public String msgId;
  /**
   * Constants share model numbers, so several message types reach the same module handler. For
   * example, all GPS and sensor types use 5. MSG_UNKNOW has -1.
   */
  public int model;

  VYMailMsg(String msgId, int model) {
    this.msgId = msgId;
    this.model = model;
  }

  public static VYMailMsg getMsgById(String msgId) {
    VYMailMsg msg = null;
    try {
      // valueOf is case-sensitive. It throws for an unknown name or a null id, and both cases end
      // in a log entry and a null return. Example: "MSG_GpsData" gives MSG_GpsData with model 5,
      // while "msg_gpsdata" gives null.
      msg = VYMailMsg.valueOf(msgId);
    }
    catch (Exception e) {
      VLog.e("MailMsg", "unknow msg:" + msgId);
    }
    return msg;
  }
}
