package com.bririrex.app.sdk.bz.trackRank.service;

import android.content.Context;

import com.bririrex.app.sdk.framework.AbsService;

/**
 * The track-ranking service that AppLib creates with the others. The rankings
 * (sdk.bz.trackRank.model.AllTrackRank) reach the rank screens in their arguments, so the service
 * keeps no data of its own and has nothing to load at start.
 */
public class TrackRankService extends AbsService {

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
}
