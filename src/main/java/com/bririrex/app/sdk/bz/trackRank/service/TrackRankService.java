package com.bririrex.app.sdk.bz.trackRank.service;

import android.content.Context;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.trackRank.model.AllTrackRank;
import com.bririrex.app.sdk.bz.usermgr.ServerApiV1;
import com.bririrex.app.sdk.framework.AbsService;
import com.bririrex.app.sdk.transport.impl.http.HttpRequest;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.sdk.utils.VLog;

/**
 * The drive rankings among the user's friends (score, mileage, time), read from the cloud on
 * request and kept for the rank screens.
 */
public class TrackRankService extends AbsService {

    /** The last rankings read; null before the first successful query. */
    public volatile AllTrackRank allTrackRank;

    public TrackRankService(Context context) {
        super(context);
    }

    @Override
    public void preInit() {
    }

    @Override
    public void init() {
    }

    @Override
    public void initData() {
    }

    /** Reads the rankings; the kept ones stay when the call fails. */
    public AllTrackRank queryAllRank() {
        String url = ServerApiV1.RANKS_QUERY;
        HttpRequest request = HttpRequest.get(url);
        request.contentType("application/json");
        request.header("Cookie", AppLib.getInstance().userMgr == null ? "" : AppLib.getInstance().userMgr.cookie);
        try {
            int code = request.code();
            String body = request.body();
            VLog.v(TAG, String.format("url:%s|rsp:%s|rbody:%s", url, code, body));
            if (code == 200) {
                allTrackRank = JsonUtils.getObjectMapper().readValue(body, AllTrackRank.class);
            }
        } catch (Exception e) {
            VLog.e(TAG, e);
        }
        return allTrackRank;
    }
}
