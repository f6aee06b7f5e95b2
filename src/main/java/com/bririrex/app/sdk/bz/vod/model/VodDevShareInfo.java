package com.bririrex.app.sdk.bz.vod.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The state of a camera's live share: how long it has run (seconds), the data it used and has
 * left (KB), and who watched.
 */
public class VodDevShareInfo {
    /** Seconds the share has run, as the camera last reported. */
    public long shareTimeDuration;
    /** Data the share has used, KB. */
    public long currentUsed;
    /** Data the camera's plans have left, KB. */
    public long currentSpareDataFlow;
    public int watchedTotalNum;
    /** Time the share has run as counted on the phone, ms. */
    private long localDurationMs;
    private final List<Object> shareUserList = new ArrayList<Object>();

    public List<Object> getShareUserList() {
        return shareUserList;
    }

    public void shareDurationAdd(long ms) {
        localDurationMs += ms;
    }

    /** Forgets the last share when it has ended. */
    public void cleareLastState() {
        shareTimeDuration = 0;
        currentUsed = 0;
        localDurationMs = 0;
        watchedTotalNum = 0;
        shareUserList.clear();
    }

    public String getShareDurationStr() {
        return formatDuration(shareTimeDuration);
    }

    public String getLocalScanTimeDura() {
        return formatDuration(localDurationMs / 1000);
    }

    public String getFlowUsedStr() {
        return formatFlow(currentUsed);
    }

    public String getCurUsedFlowStr() {
        return formatFlow(currentUsed);
    }

    public String currentSpareDataFlowStr() {
        return formatFlow(currentSpareDataFlow);
    }

    private static String formatDuration(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, (seconds % 3600) / 60, seconds % 60);
    }

    /** KB as MB, or GB from 1024 MB on. */
    private static String formatFlow(long kb) {
        double mb = Math.max(kb, 0) / 1024.0;
        return SimCardParamInfo.getFlowShowStrWithNoUnit(mb, true) + SimCardParamInfo.getFlowShowUnit(mb);
    }

    @Override
    public String toString() {
        return "VodDevShareInfo{shareTimeDuration=" + shareTimeDuration + ", currentUsed=" + currentUsed + ", currentSpareDataFlow="
                + currentSpareDataFlow + ", watchedTotalNum=" + watchedTotalNum + "}";
    }
}
