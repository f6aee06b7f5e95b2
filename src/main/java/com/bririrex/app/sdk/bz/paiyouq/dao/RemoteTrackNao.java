package com.bririrex.app.sdk.bz.paiyouq.dao;

import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.bz.usermgr.ServerApiV1;
import com.bririrex.app.sdk.bz.usermgr.service.AbsSrvDao;
import com.bririrex.app.sdk.bz.usermgr.service.ServerUtils;
import com.bririrex.app.sdk.transport.impl.http.HttpRequest;
import com.bririrex.app.sdk.utils.VLog;

/** The user's drives kept on the cloud: one drive's detail, and deleting a drive. */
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
}
