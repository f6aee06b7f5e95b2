package com.bririrex.app.ui.util;

import com.bririrex.app.sdk.bz.ddsport.model.SRCarData;
import com.bririrex.app.sdk.bz.ddsport.model.SRLoadData;
import com.bririrex.app.sdk.utils.VLog;

import java.util.List;
import java.util.Map;

/**
 * Plain stand-in for the on-device car and lane recognition engine (a native decoder that is not
 * part of this build): it accepts the calls, finds no cars or lanes and leaves the maps as given.
 */
public class ParsingSRCarAndRoadData {
    private static final String TAG = "ParsingSRCarAndRoadData";
    private static volatile ParsingSRCarAndRoadData instance;
    private volatile boolean stopParsing;

    private ParsingSRCarAndRoadData() {
    }

    public static ParsingSRCarAndRoadData getInstance() {
        if (instance == null) {
            synchronized (ParsingSRCarAndRoadData.class) {
                if (instance == null) instance = new ParsingSRCarAndRoadData();
            }
        }
        return instance;
    }

    /** Would decode videoPath frame by frame into carDataMap and loadDataMap; no engine, so nothing is added. */
    public void videoDecode(String videoPath, Map<Integer, List<SRCarData>> carDataMap, Map<Integer, SRLoadData> loadDataMap) {
        stopParsing = false;
        VLog.w(TAG, "videoDecode: no car/lane recognition engine in this build, " + videoPath + " not analysed");
    }

    /** Asks a running decode to stop. */
    public void setStopParsingSRData() {
        stopParsing = true;
        VLog.v(TAG, "setStopParsingSRData");
    }
}
