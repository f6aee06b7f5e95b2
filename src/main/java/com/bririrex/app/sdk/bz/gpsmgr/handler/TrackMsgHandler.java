/*
 * Routes track and GPS traffic between the transport layer and the track service. For outgoing
 * commands it supplies the command name and, for two commands, a JSON body built by
 * TrackMsgHandlerHelper. Pushed mail messages and synchronous query responses are dispatched by
 * type to the helper, to AppLib's trackMgr, or to the event bus. Apart from one helper instance
 * the handler keeps no state, so all parsing and service updates happen downstream.
 */
package com.bririrex.app.sdk.bz.gpsmgr.handler;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.api.AbsApi;
import com.bririrex.app.sdk.api.IMsgHandler;
import com.bririrex.app.sdk.api.mail.VYMailMsg;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.transport.model.RspMsg;
import com.bririrex.app.sdk.transport.model.SendMsg;
import com.bririrex.app.sdk.utils.LiveEventBusUtils;

import org.json.JSONObject;

/**
 * 行车轨迹消息处理
 */
public class TrackMsgHandler implements IMsgHandler {
    private static final String TAG = "MapMsgHandler";
    /**
     * The helper reads AppLib's trackMgr once, when it is created alongside this handler, so it
     * does not see a service that is replaced later.
     */
    private TrackMsgHandlerHelper helper = new TrackMsgHandlerHelper();

    /**
     * The wire command is the API's own cmdName, with no per-command mapping.
     */
    @Override
    public String getRealCmd(AbsApi api) {
        String finalCmd = "";
        finalCmd = api.cmdName;
        return finalCmd;
    }

    @Override
    public String getSendCmdDetail(AbsApi api, com.bririrex.app.sdk.transport.model.SendMsg msg) {
        String cmdDetail = "";
        // Only the packback-file and divide-time commands carry a body. Every other API, including
        // the listed query commands, gets an empty detail string.
        switch (api) {
            case GPS_SET_PACKBACK_FILE:
                cmdDetail = helper.packTimeBucket(msg);
                break;

            case GPS_SET_TrackDivideTime:
                cmdDetail = helper.packTrackDivideTime(msg);
                break;

            case TRACK_FILES_QUERY:
            case GPS_STATE_QUERY:
            case GPS_FILE_TAR_QUERY:
            case GSN_FILE_LIST_REQ:
            default:
                break;
        }
        return cmdDetail;
    }

    @Override
    public void handleMailMsg(Device device, Object type, JSONObject rstObj) {
        // This assumes the transport passes a VYMailMsg. Any other type throws ClassCastException,
        // and a null type fails in the switch.
        VYMailMsg msgType = (VYMailMsg) type;
        switch (msgType) {
            case MSG_GpsState:
                // Pushed GPS state goes straight to the track service, the same method that
                // unpackGpsState calls for a queried state.
                AppLib.getInstance().trackMgr.mailGpsState(rstObj);
                break;
            case MSG_GpsData:
                helper.mailGpsData(device, rstObj);
                break;
            case MSG_GpsReport:
                // GPS reports skip the helper and are posted raw as a JSONObject on the
                // bluetooth_gps_report event key.
                LiveEventBusUtils.postEvent("bluetooth_gps_report", JSONObject.class,
                        rstObj);
                break;
            case MSG_GsensorData:
                helper.mailGsensorData(rstObj);
                break;
            case MSG_SportPointData:
                helper.mailSportPointData(device, rstObj);
                break;
            case MSG_GpsDataReady:
                helper.mailGpsDataReady(rstObj);
                break;
            case MSG_AddGpxFile:
                helper.mailAddGpxFile(device, rstObj);
                break;
            case MSG_AddGitFile:
                helper.mailAddGitFile(device, rstObj);
                break;
            case MSG_AddGsnFile:
                helper.mailAddGSNFile(device, rstObj);
                break;
            case MSG_AddGdatFile:
                helper.mailAddGdatFile(device, rstObj);
                break;
            case MSG_AddGsxFile:
                helper.mailAddGsxFile(device, rstObj);
                break;
            case MSG_AddGstFile:
                helper.mailAddGstFile(device, rstObj);
                break;
            case MSG_CarPerformanceTest:
                helper.mailMeasureSpeedStatus(device, rstObj);
                break;
            default:
                break;
        }
    }

    @Override
    public void handleSynMsg(AbsApi api, RspMsg rspMsg) {
        // Each supported query response goes to its own unpack routine in the helper. Responses
        // for APIs not listed here are ignored.
        switch (api) {
            case TRACK_FILES_QUERY:
                helper.unpackTrackList(rspMsg);
                break;
            case GPS_STATE_QUERY:
                helper.unpackGpsState(rspMsg);
                break;
            case GPS_FILE_TAR_QUERY:
                helper.unpackTrackTarList(rspMsg);
                break;
            case GSN_FILE_LIST_REQ:
                helper.unpackGsensorTrackTarList(rspMsg);
                break;
            case API_GdatFileListReq:
                helper.unpackGdatList(rspMsg);
                break;
            case GSENSOR_FILE_TAR_QUERY:
                helper.unpackSensorTarList(rspMsg);
                break;
            case MEASURE_SPEED_TRACK_FILES_QUERY:
                helper.unpackMeasureSpeedTrackList(rspMsg);
                break;
            default:
                break;
        }
    }
}
