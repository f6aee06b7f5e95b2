/*
 * Converts between device JSON and track-service calls. It builds request bodies for two outgoing
 * commands, turns pushed mail (new file names, live GPS, sensor and point data, performance-test
 * status) into trackMgr updates, and unpacks query responses into file-name lists. Most list
 * unpackers follow one pattern: read the file array, skip empty or invalid names, split names by
 * extension, sort each list with StringUtils.sort(list, false), and pass them on with null for the
 * kinds that response does not cover. The service reference is read from AppLib when the helper is
 * constructed.
 */
package com.bririrex.app.sdk.bz.gpsmgr.handler;

import android.text.TextUtils;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.gpsmgr.model.ElevationDatas;
import com.bririrex.app.sdk.bz.gpsmgr.model.GpsRmcInfo;
import com.bririrex.app.sdk.bz.gpsmgr.model.GpsTrack;
import com.bririrex.app.sdk.bz.gpsmgr.model.RideGpsLiveTrack;
import com.bririrex.app.sdk.bz.gpsmgr.model.SensorDatas;
import com.bririrex.app.sdk.bz.gpsmgr.model.TimeSpanInfo;
import com.bririrex.app.sdk.bz.gpsmgr.service.TrackService;
import com.bririrex.app.sdk.bz.paiyouq.model.TrackPointData;
import com.bririrex.app.sdk.transport.model.JsonRspMsg;
import com.bririrex.app.sdk.transport.model.RspMsg;
import com.bririrex.app.sdk.transport.model.SendMsg;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.gson.GsonUtils;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据组包帮助类
 *
 */
public class TrackMsgHandlerHelper {
    private static final String TAG = "MapMsgHandlerHelper";
    private TrackService trackMgr = AppLib.getInstance().trackMgr;

    public void mailAddGSNFile(Device device, JSONObject rstObj) {
        // A new .gsn name is forwarded without the isBaseTracksOk gate or the name check that the
        // other add-file handlers apply. optString yields an empty string when the key is absent,
        // and that value is still added.
        String filterStr = rstObj.optString("file");
        ArrayList<String> sensorList = new ArrayList<>();
        sensorList.add(filterStr);
        // Takes the same argument slot that unpackGsensorTrackTarList uses for .gsn names, with
        // the other lists null.
        trackMgr.updateTrackGsensorList(device, null, sensorList, null, null);
    }

    public void mailAddGdatFile(Device device, JSONObject rstObj) {
        // Like the .gsn case, this passes the name through with no gating or validation.
        String gdatName = rstObj.optString("file");
        ArrayList<String> gdatList = new ArrayList<>();
        gdatList.add(gdatName);
        trackMgr.updateGdatList(device, gdatList);
    }

    public void mailAddGitFile(Device device, JSONObject rstObj) {
        String filterStr = rstObj.optString("file");
        // The addition is applied only after the base track lists are loaded and the name passes
        // GpsTrack.isFileNameValid; otherwise the notification is dropped.
        if (trackMgr.isBaseTracksOk) {
            if (GpsTrack.isFileNameValid(filterStr)) {
                ArrayList<String> gitlist = new ArrayList<>();
                gitlist.add(filterStr);
                // The name fills the first (git) slot of updateTrackList, matching the order used
                // by unpackTrackTarList.
                trackMgr.updateTrackList(device, gitlist, null, null, null);
            }
        }
    }

    public void mailAddGpxFile(Device device, JSONObject rstObj) {
        String filterStr = rstObj.optString("file");
        if (trackMgr.isBaseTracksOk) {
            if (GpsTrack.isFileNameValid(filterStr)) {
                ArrayList<String> gpxList = new ArrayList<>();
                gpxList.add(filterStr);
                // Same gating as the .git case. The name goes in the second (gpx) slot.
                trackMgr.updateTrackList(device, null, gpxList, null, null);
            }
        }
    }

    public void mailAddGstFile(Device device, JSONObject rstObj) {
        String filterStr = rstObj.optString("file");
        if (trackMgr.isBaseTracksOk) {
            if (GpsTrack.isFileNameValid(filterStr)) {
                ArrayList<String> gstList = new ArrayList<>();
                gstList.add(filterStr);
                // The third slot of updateTrackList, where unpackSensorTarList also puts .gst
                // names.
                trackMgr.updateTrackList(device, null, null, gstList, null);
            }
        }
    }

    public void mailAddGsxFile(Device device, JSONObject rstObj) {
        String filterStr = rstObj.optString("file");
        if (trackMgr.isBaseTracksOk) {
            if (GpsTrack.isFileNameValid(filterStr)) {
                ArrayList<String> gsxList = new ArrayList<>();
                gsxList.add(filterStr);
                // The fourth slot, matching the .gsx list from unpackSensorTarList.
                trackMgr.updateTrackList(device, null, null, null, gsxList);
            }
        }
    }

    public void mailGpsData(Device device, JSONObject rstObj) {
        // PiRide devices send an object that Gson maps directly onto RideGpsLiveBean. Other
        // devices send raw GPS sentence strings under gpsdata and ggadata, which are parsed into a
        // GpsRmcInfo and its elevation.
        if (device.isSupportPiRide()) {
            RideGpsLiveTrack.RideGpsLiveBean bean =
                    GsonUtils.fromJson(rstObj.toString(), RideGpsLiveTrack.RideGpsLiveBean.class);
            trackMgr.updateRideLiveTrackData(bean);
        } else {
            String gpsorignaldata = rstObj.optString("gpsdata");
            GpsRmcInfo gpsRmcInfo = new GpsRmcInfo(gpsorignaldata);
            String ggaStr = rstObj.optString("ggadata");
            gpsRmcInfo.setElevation(ElevationDatas.build(ggaStr));
            // Only the GPS argument of onRealTrackData is set. The sensor path and the point-data
            // path each fill their own argument in the same way.
            trackMgr.onRealTrackData(null, gpsRmcInfo, null);
        }
    }

    public void mailGpsDataReady(JSONObject rstObj) {

    }

    public void mailGsensorData(JSONObject rstObj) {
        SensorDatas sensorData =
                SensorDatas.build(rstObj.optString("gsensordata"));
        trackMgr.onRealTrackData(sensorData, null, null);
    }

    /**
     * 车辆性能测试状态通知
     *
     * @param device
     * @param rstObj
     */
    public void mailMeasureSpeedStatus(Device device, JSONObject rstObj) {
        // optInt gives 0 when type is missing, and 0 falls through to the logging branch. Type 2
        // without a filename does nothing.
        int type = rstObj.optInt("type");
        if (type == 1) {
            //started
            trackMgr.notifyMessage(721160, null);
        } else if (type == 2) {
            //finished
            String trackName = rstObj.optString("filename");
            if (!TextUtils.isEmpty(trackName)) {
                trackMgr.notifyMessage(721158, null);

                // The finished test file is added as a one-item list with the flag true, whereas
                // the full query in unpackMeasureSpeedTrackList passes false.
                trackMgr.updateMeasureTrackList(device, Collections.singletonList(trackName), true);
            }

        } else {
            VLog.v(TAG, "mailMeasureSpeedStatus " + rstObj);
        }
    }

    public void mailSportPointData(Device device, JSONObject rstObj) {
        //单点轨迹数据
        String pointDataStr = rstObj.optString("sportdata");
        // If build yields null, the whole message is ignored, including any gpsarr sentences.
        TrackPointData pointData = TrackPointData.build(pointDataStr, device);
        if (pointData != null) {
            // A missing gpsarr gives null here and the loop is skipped.
            JSONArray gpsArr = rstObj.optJSONArray("gpsarr");
            GpsRmcInfo gpsRmcInfo = null;
            ElevationDatas elevationDatas = null;
            // Later valid sentences overwrite earlier ones, so the last valid $GPRMC and the last
            // valid $GPGGA win, and other prefixes are ignored. Example: [valid RMC A, invalid
            // GGA, valid RMC B] leaves gpsRmcInfo B with no elevation.
            for (int i = 0; gpsArr != null && i < gpsArr.length(); i++) {
                String gpsStr = gpsArr.optString(i);
                if (gpsStr.startsWith("$GPRMC")) {
                    GpsRmcInfo tempRmc = new GpsRmcInfo(gpsStr);
                    if (tempRmc.isValid) {
                        gpsRmcInfo = tempRmc;
                    }
                } else if (gpsStr.startsWith("$GPGGA")) {
                    ElevationDatas tempAlt = ElevationDatas.build(gpsStr);
                    if (tempAlt.isValid) {
                        elevationDatas = tempAlt;
                    }
                }
            }

            // Elevation is attached only when both kinds were found. Without a valid RMC sentence
            // the point is still sent, carrying a null GPS.
            if (gpsRmcInfo != null && elevationDatas != null) {
                gpsRmcInfo.setElevation(elevationDatas);
            }
            pointData.setGps(gpsRmcInfo);
            trackMgr.onRealTrackData(null, null, pointData);
        }
    }

    /**
     * 包装时间片
     *
     * @param msg
     * @return
     */
    public String packTimeBucket(com.bririrex.app.sdk.transport.model.SendMsg msg) {
        JSONObject jsonObject = new JSONObject();
        JSONArray timeSpanArray = new JSONArray();
        try {
            // The caller must store an ArrayList of TimeSpanInfo in paramObj. Only JSONException
            // is caught here.
            ArrayList<TimeSpanInfo> timeSpanInfoArray = (ArrayList<TimeSpanInfo>) msg.paramObj;
            for (TimeSpanInfo info : timeSpanInfoArray) {
                JSONObject timeSpan = new JSONObject();
                timeSpan.put("start_time", info.getStartStr());
                timeSpan.put("end_time", info.getEndStr());
                timeSpanArray.put(timeSpan);
            }
            // Two spans produce {"data":[{"start_time":..,"end_time":..},{...}]}. If a put throws,
            // the error is logged and data is never added, so "{}" is returned.
            jsonObject.put("data", timeSpanArray);
        } catch (JSONException e) {
            VLog.e(TAG, "", e);
        }
        return jsonObject.toString();
    }

    public String packTrackDivideTime(com.bririrex.app.sdk.transport.model.SendMsg msg) {
        JSONObject jsonObject = new JSONObject();
        try {
            // paramObj is stored as is. With org.json a null value removes the key, so the result
            // is "{}".
            jsonObject.put("divide_time", msg.paramObj);
        } catch (JSONException e) {
            VLog.e(TAG, "", e);
        }
        return jsonObject.toString();
    }

    /**
     * 分析gdat文件列表
     *
     * @param rspMsg
     */
    public void unpackGdatList(RspMsg rspMsg) {
        // Non-JSON responses, and those whose file array is missing or empty, return without
        // calling the service.
        if (!(rspMsg instanceof JsonRspMsg)) return;
        JSONObject rstObj = ((JsonRspMsg) rspMsg).jsonRstData;
        JSONArray arr = rstObj.optJSONArray("file");
        if (arr == null || arr.length() == 0) return;
        ArrayList<String> gdatList = new ArrayList<>();
        for (int j = 0; j < arr.length(); j++) {
            JSONObject obj = arr.optJSONObject(j);
            String name = obj.optString("name");
            if (StringUtils.isEmpty(name) || !GpsTrack.isFileNameValid(name))
                continue;
            // Valid names are kept only if they end in .gdt; all other extensions are dropped.
            if (name.endsWith(".gdt")) {
                gdatList.add(name);
            }

        }
        // Every extension-filtered list in this class is sorted with the false flag before it
        // reaches the service.
        StringUtils.sort(gdatList, false);
        trackMgr.updateGdatList((Device) rspMsg.device, gdatList);
        // Once the list is stored, a download for the same device is started through the service's
        // download manager.
        AppLib.getInstance().trackMgr.trackDownMgr.downloadBELTETIXOsd((Device) rspMsg.device);
    }

    /**
     * 车辆性能测试轨迹列表
     */
    public void unpackMeasureSpeedTrackList(RspMsg rspMsg) {
        // Same early return as the other parsers.
        if (!(rspMsg instanceof JsonRspMsg)) return;
        JSONObject rstObj = ((JsonRspMsg) rspMsg).jsonRstData;
        JSONArray arr = rstObj.optJSONArray("file");
        if (arr == null || arr.length() == 0) return;

        try {
            ArrayList<String> list = new ArrayList<>();
            // Unlike the other list parsers, names here are not validated, filtered or sorted.
            // getJSONObject throws on a non-object entry, and the catch then logs the error and
            // skips the whole update.
            for (int i = 0; i < arr.length(); i++) {
                JSONObject obj = arr.getJSONObject(i);
                String filename = obj.optString("name");
                list.add(filename);
            }
            trackMgr.updateMeasureTrackList((Device) rspMsg.device, list, false);
        } catch (Exception e) {
            VLog.e(TAG, e.toString());
        }
    }

    /**
     * 分析GPS状态
     *
     * @param rspMsg
     */
    public void unpackGpsState(RspMsg rspMsg) {
        // A queried GPS state goes through the same mailGpsState as pushed state mail. Non-JSON
        // responses are ignored.
        if (rspMsg instanceof JsonRspMsg)
            trackMgr.mailGpsState(((JsonRspMsg) rspMsg).jsonRstData);
    }

    /**
     * 分析车辆轨迹列表
     *
     * @param rspMsg
     */
    public void unpackGsensorTrackTarList(RspMsg rspMsg) {
        if (!(rspMsg instanceof JsonRspMsg)) return;
        JSONObject rstObj = ((JsonRspMsg) rspMsg).jsonRstData;
        JSONArray arr = rstObj.optJSONArray("file");
        if (arr == null || arr.length() == 0) return;
        ArrayList<String> gitlist = new ArrayList<>();
        ArrayList<String> gsnlist = new ArrayList<>();
        for (int j = 0; j < arr.length(); j++) {
            JSONObject obj = arr.optJSONObject(j);
            String name = obj.optString("name");
            if (StringUtils.isEmpty(name) || !GpsTrack.isFileNameValid(name))
                continue;
            // .git and .gsn names fill the first two slots of updateTrackGsensorList. A .git name
            // here therefore reaches a different service method than in unpackTrackTarList.
            if (name.endsWith(".git")) {
                gitlist.add(name);
            } else if (name.endsWith(".gsn")) {
                gsnlist.add(name);
            }
        }
        StringUtils.sort(gitlist, false);
        StringUtils.sort(gsnlist, false);
        trackMgr.updateTrackGsensorList((Device) rspMsg.device, gitlist, gsnlist, null, null);
    }

    /**
     * 分析车辆轨迹离线数据文件列表(大抵是加速度数据文件)
     * （注意，gps轨迹文件过滤之后，就不是对应原轨迹列表文件数据了）
     *
     * @param rspMsg
     */
    public void unpackSensorTarList(RspMsg rspMsg) {
        if (!(rspMsg instanceof JsonRspMsg)) return;
        JSONObject rstObj = ((JsonRspMsg) rspMsg).jsonRstData;
        JSONArray arr = rstObj.optJSONArray("file");
        if (arr == null || arr.length() == 0) return;
        ArrayList<String> gstlist = new ArrayList<>();
        ArrayList<String> gsxlist = new ArrayList<>();
        for (int j = 0; j < arr.length(); j++) {
            JSONObject obj = arr.optJSONObject(j);
            String name = obj.optString("name");

            if (StringUtils.isEmpty(name) || !GpsTrack.isFileNameValid(name))
                continue;
            if (name.endsWith(".gst")) {
                gstlist.add(name);
            } else if (name.endsWith(".gsx")) {
                gsxlist.add(name);
            }
        }
        StringUtils.sort(gstlist, false);
        StringUtils.sort(gsxlist, false);
        // The gst and gsx lists take the last two slots of updateTrackList. The git and gpx slots,
        // filled by unpackTrackTarList, stay null.
        trackMgr.updateTrackList((Device) rspMsg.device, null, null, gstlist, gsxlist);
    }

    /**
     * 分析车辆轨迹文件列表
     *
     * @param rspMsg
     */
    public void unpackTrackList(RspMsg rspMsg) {
        if (!(rspMsg instanceof JsonRspMsg)) return;
        JSONObject rstObj = ((JsonRspMsg) rspMsg).jsonRstData;
        // This response is a plain string array under files, not objects under file as in the
        // other queries. Names are passed unfiltered and in device order.
        JSONArray arr = rstObj.optJSONArray("files");
        if (arr == null || arr.length() == 0) return;
        ArrayList<String> trackFiles = new ArrayList<>();
        for (int j = 0; j < arr.length(); j++) {
            String name = arr.optString(j);
            trackFiles.add(name);
        }
        trackMgr.updateTrackFiles((Device) rspMsg.device, trackFiles);
    }

    /**
     * 分析车辆轨迹离线数据文件列表(大抵是gpx/git文件)
     * （注意，gps轨迹文件过滤之后，就不是对应原轨迹列表文件数据了）
     *
     * @param rspMsg
     */
    public void unpackTrackTarList(RspMsg rspMsg) {
        if (!(rspMsg instanceof JsonRspMsg)) return;
        JSONObject rstObj = ((JsonRspMsg) rspMsg).jsonRstData;
        JSONArray arr = rstObj.optJSONArray("file");
        if (arr == null || arr.length() == 0) return;
        ArrayList<String> gitlist = new ArrayList<>();
        ArrayList<String> gpxlist = new ArrayList<>();
        for (int j = 0; j < arr.length(); j++) {
            JSONObject obj = arr.optJSONObject(j);
            String name = obj.optString("name");
            if (StringUtils.isEmpty(name) || !GpsTrack.isFileNameValid(name))
                continue;
            if (name.endsWith(".git")) {
                gitlist.add(name);
            } else if (name.endsWith(".gpx")) {
                gpxlist.add(name);
            }
        }
        StringUtils.sort(gitlist, false);
        StringUtils.sort(gpxlist, false);
        // The git and gpx lists take the first two slots; the gst and gsx slots stay null.
        trackMgr.updateTrackList((Device) rspMsg.device, gitlist, gpxlist, null, null);
    }
}
