package com.bririrex.app.sdk.bz.paiyouq.dao;

import com.bririrex.app.sdk.bz.paiyouq.model.MotionTrack;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.bz.paiyouq.model.TrackDayInfo;
import com.bririrex.app.sdk.bz.paiyouq.model.TrackMonthInfo;
import com.bririrex.app.sdk.bz.paiyouq.model.TrackTotalInfo;
import com.bririrex.app.sdk.bz.usermgr.ServerApiV1;
import com.bririrex.app.sdk.bz.usermgr.service.AbsSrvDao;
import com.bririrex.app.sdk.bz.usermgr.service.ServerUtils;
import com.bririrex.app.sdk.transport.impl.http.HttpRequest;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The user's drives kept on the cloud: the list page by page, one drive's detail, saving and
 * deleting a drive, the totals and the day scores of a month.
 */
public class RemoteTrackNao extends AbsSrvDao {
    private static final String TAG = "RemoteTrackNao";

    /** The drive as the cloud has it now; null when it can't be read. */
    public Resfrag queryDetail(Resfrag resfrag) {
        String url = String.format(ServerApiV1.TRACK_FIND, resfrag.id);
        HttpRequest request = HttpRequest.get(url);
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        try {
            int code = request.code();
            String body = request.body();
            VLog.v(TAG, String.format("url:%s|rsp:%s|rbody:%s", url, code, body));
            if (code == 200) {
                return omapper.readValue(body, Resfrag.class);
            }
            ServerUtils.handleErrRsp(body);
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        return null;
    }

    /** 0 deleted, -3 the server refused, -1 the call failed. */
    public int deleteTrack(long id) {
        String url = String.format(ServerApiV1.TRACK_DELETE, id);
        HttpRequest request = HttpRequest.get(url);
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        try {
            int code = request.code();
            String body = request.body();
            VLog.v(TAG, String.format("url:%s|rsp:%s|rbody:%s", url, code, body));
            if (code == 200) {
                return 0;
            }
            ServerUtils.handleErrRsp(body);
            return -3;
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        return -1;
    }

    /** Sends a request (GET when param is null); the body on HTTP 200, else null. */
    private String call(String url, JSONObject param) {
        HttpRequest request = param == null ? HttpRequest.get(url) : HttpRequest.post(url);
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        try {
            if (param != null) {
                request.send(param.toString());
            }
            int code = request.code();
            String body = request.body();
            VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", url, param, code, body));
            if (code == 200) {
                return body;
            }
            ServerUtils.handleErrRsp(body);
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        return null;
    }

    /** Up to num drives created before the time given (the newest first); null on failure. */
    public List<Resfrag> queryTracks(long beforeTime, int num) {
        try {
            String body = call(ServerApiV1.TRACK_QUERY, new JSONObject().put("time", beforeTime).put("num", num));
            return body == null ? null : JsonUtils.toObjectList(omapper, body, ArrayList.class, Resfrag.class);
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        return null;
    }

    /** Saves a drive recorded on the phone to the user's drives; 0 saved, -1 not. */
    public int saveTrack(MotionTrack track) {
        try {
            return call(ServerApiV1.TRACK_SAVE, new JSONObject(omapper.writeValueAsString(track))) == null ? -1 : 0;
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        return -1;
    }

    /** The totals of the user's drives; those of the drives on the phone when the cloud can't be read. */
    public TrackTotalInfo queryHalfYearTotalInfo() {
        String body = call(ServerApiV1.TRACK_TOTAL, null);
        if (body != null) {
            try {
                return omapper.readValue(body, TrackTotalInfo.class);
            } catch (Exception e) {
                VLog.e(TAG, e);
            }
        }
        return TrackTotalInfo.getLastInfo();
    }

    /** The drive score of each day of the month that TrackMonthInfo.bulid covers. */
    public TrackMonthInfo queryMonthDayScores() {
        TrackMonthInfo info = TrackMonthInfo.bulid();
        try {
            String body = call(ServerApiV1.TRACK_DAY_SCORE, new JSONObject().put("start", info.start).put("end", info.end));
            if (body != null) {
                List<TrackDayInfo> days = JsonUtils.toObjectList(omapper, body, ArrayList.class, TrackDayInfo.class);
                if (days != null) {
                    info.days.addAll(days);
                }
            }
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        info.clearData();
        return info;
    }
}
