package com.bririrex.app.sdk.bz.statistic.service;

import android.content.Context;

import com.bririrex.app.sdk.bz.statistic.db.FunctionCountDao;
import com.bririrex.app.sdk.framework.AbsService;

/** Counts the use of each feature (FunctionCountDao keys) and submits the counters at start. */
public class FunctionCountService extends AbsService {

    private FunctionCountDao countDao;

    public FunctionCountService(Context context) {
        super(context);
    }

    @Override
    public void preInit() {
        countDao = new FunctionCountDao(mContext);
    }

    @Override
    public void init() {
    }

    @Override
    public void initData() {
        countDao.initData();
    }

    /** One more use of the feature type. */
    public void updateData(String type) {
        countDao.updateData(type);
    }
}
