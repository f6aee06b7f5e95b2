/*
 * Each method builds one HttpRequest to a ServerApiV1 address, marks it as JSON and sets the
 * Cookie header from AbsSrvDao's getCookie(). The POST methods send a JSONObject body first; every
 * method then reads the status code and the body, logs both, and maps the reply. Replies are
 * parsed with the omapper inherited from AbsSrvDao. Only the nearby-event query throws on failure;
 * the other methods turn failures into -1 or null.
 */
package com.bririrex.app.sdk.bz.report.db;

import com.bririrex.app.sdk.bz.report.model.TrafficEvent;
import com.bririrex.app.sdk.bz.report.model.TrafficRule;
import com.bririrex.app.sdk.bz.report.model.VTraEventLocation;
import com.bririrex.app.sdk.bz.usermgr.ServerApiV1;
import com.bririrex.app.sdk.bz.usermgr.SvrRstWrapper;
import com.bririrex.app.sdk.bz.usermgr.service.AbsSrvDao;
import com.bririrex.app.sdk.bz.usermgr.service.ServerUtils;
import com.bririrex.app.sdk.transport.exception.CommNetworkException;
import com.bririrex.app.sdk.transport.impl.http.HttpRequest;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The cloud's traffic-event calls: reported events near a place, one event's detail, the traffic
 * rules of a city, and a camera's automatic-report switch. Results: 0 success, -3 the server
 * refused, -1 the call failed.
 */
public class ReportNao extends AbsSrvDao {
    private static final String TAG = "ReportNao";

    /** Events inside the square around the center that reaches out to the boundary point (WGS84). */
    public List<VTraEventLocation> queryNearTraEventPointbyLocs(double boundaryLon, double boundaryLat,
            double nowInWgsLon, double nowInWgsLat, int kind) throws CommNetworkException {
        String url = ServerApiV1.STO_NEARBY_TRAFFICEVENT_POINT_LOC;
        HttpRequest request = HttpRequest.post(url);
        request.contentType("application/json");
        // The cookie comes from AbsSrvDao, so the request carries whatever getCookie() holds at
        // call time.
        request.header("Cookie", getCookie());
        try {
            JSONObject param = new JSONObject();
            param.put("lon", nowInWgsLon);
            param.put("lat", nowInWgsLat);
            param.put("boundary_lon", boundaryLon);
            param.put("boundary_lat", boundaryLat);
            param.put("kind", kind);
            // The center point goes as lon/lat and the edge point as boundary_lon/boundary_lat;
            // kind is passed through unchanged.
            request.send(param.toString());
            int code = request.code();
            String body = request.body();
            VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", url, param, code, body));
            if (code == 200) {
                // A 200 body is read as a JSON array of VTraEventLocation into an ArrayList.
                return JsonUtils.toObjectList(omapper, body, ArrayList.class, VTraEventLocation.class);
            }
            // Any non-200 reply goes to ServerUtils.handleErrRsp; if that returns normally, the
            // method falls through to null.
            ServerUtils.handleErrRsp(body);
        } catch (Exception e) {
            VLog.e(TAG, e);
            // Every exception in the try is rethrown as CommNetworkException, including parse
            // errors and anything thrown by handleErrRsp above. Callers therefore see a failed
            // call as an exception, not as null.
            throw new CommNetworkException(e);
        }
        return null;
    }

    public SvrRstWrapper<TrafficEvent> querryTrafficEventDetail(Long eventId) {
        // A null eventId is formatted as the text "null" in the address.
        String url = String.format(ServerApiV1.STO_QUERRY_TRAFFIC_EVENT_DETAIL, eventId);
        HttpRequest request = HttpRequest.get(url);
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        try {
            int code = request.code();
            String body = request.body();
            VLog.v(TAG, String.format("url:%s|rsp:%s|rbody:%s", url, code, body));
            if (code == 200) {
                // Result codes: 200 gives the parsed event with 0, any other status gives null
                // with -3, and an exception gives null with -1.
                return new SvrRstWrapper<TrafficEvent>(omapper.readValue(body, TrafficEvent.class), 0);
            }
            return new SvrRstWrapper<TrafficEvent>(null, -3);
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        return new SvrRstWrapper<TrafficEvent>(null, -1);
    }

    /** The rules of a city code (cloud codes are shifted by 4096 by the caller); null on failure. */
    public List<TrafficRule> queryTraEventRules(int city) {
        String url = String.format(ServerApiV1.STO_TRAFFICEVENT_RULE, city);
        HttpRequest request = HttpRequest.get(url);
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        try {
            int code = request.code();
            String body = request.body();
            VLog.v(TAG, String.format("url:%s|rsp:%s|rbody:%s", url, code, body));
            if (code == 200) {
                // A non-200 reply and an exception both end in null, so callers can't tell a
                // refusal from a failed call.
                return JsonUtils.toObjectList(omapper, body, ArrayList.class, TrafficRule.class);
            }
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        return null;
    }

    /** The camera's automatic-report switch as the server keeps it ("status"). */
    public SvrRstWrapper<Integer> queryDevAutoReportStatus(String devUuid) {
        String url = String.format(ServerApiV1.QUERRY_DEV_AUTO_REPORT_STATUS, devUuid);
        HttpRequest request = HttpRequest.get(url);
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        try {
            int code = request.code();
            String body = request.body();
            VLog.v(TAG, String.format("url:%s|rsp:%s|rbody:%s", url, code, body));
            if (code == 200) {
                // optInt gives 0 when "status" is missing or not a number, so a 200 without it
                // reads as success with value 0.
                return new SvrRstWrapper<Integer>(new JSONObject(body).optInt("status"), 0);
            }
            // The value is 0 on refusal and on failure too; only the result code tells these apart
            // from a real 0.
            return new SvrRstWrapper<Integer>(0, -3);
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        return new SvrRstWrapper<Integer>(0, -1);
    }

    public int updateDevAutoReportStatus(String devUuid, int status) {
        String url = ServerApiV1.UPDATE_DEV_AUTO_REPORT_STATUS;
        HttpRequest request = HttpRequest.post(url);
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        try {
            JSONObject param = new JSONObject();
            param.put("uuid", devUuid);
            param.put("status", status);
            request.send(param.toString());
            int code = request.code();
            String body = request.body();
            VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", url, param, code, body));
            // Only the HTTP code decides the result: 200 gives 0, anything else -3. The body is
            // only logged.
            return code == 200 ? 0 : -3;
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        return -1;
    }
}
