/*
 * Describes one downloaded measurement log: its remote slog name, its start time, the GPS fixes
 * read from it and the local .gpx paths it is written to. The file is first written under a temp
 * name derived from the slog name. MeasureSpeedInfo.build later sets the final name from the
 * measured start time and duration and renames the file, skipping fixes earlier than start. sort
 * orders lists of tracks by start.
 */
package com.bririrex.app.sdk.bz.gpsmgr.model;

import androidx.annotation.Nullable;

import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MeasureSpeedTrack {
    public static final String TAG = "MeasureSpeedTrack";
    /**
     * Fourteen digits, an underscore, 1 to 8 digits, one more character and a letter extension,
     * the shape of the time and seconds parts that setLocalTrackFileName writes.
     */
    public static final String MEASURE_SPEED_FILE_PATTERN = "([0-9]{14})_([0-9]{1,8}).([a-zA-Z]{1,})";
    private String rootPath;
    private String trackFileName;
    private final String slogName;
    private boolean isDownFinish = false;
    private final long start;
    private final List<GpsRmcInfo> gpsRmcInfoList = new ArrayList<>();
    @Nullable
    private MeasureSpeedInfo measureSpeedInfo;

    public MeasureSpeedTrack(String slogName, long start) {
        this.slogName = slogName;
        this.start = start;
        // Both path getters concatenate a name directly onto this root with no separator added.
        this.rootPath = StorageMgr.getExtTrackSportDir();
    }

    @Nullable
    public MeasureSpeedInfo getMeasureSpeedInfo() {
        return measureSpeedInfo;
    }

    public void setMeasureSpeedInfo(@Nullable MeasureSpeedInfo measureSpeedInfo) {
        this.measureSpeedInfo = measureSpeedInfo;
    }

    public long getStart() {
        return start;
    }

    /**
     * trackFileName is null until setLocalTrackFileName runs, so call that first.
     */
    public String getLocalTrackFilePath() {
        return rootPath + getLocalTrackFileName();
    }

    public String getLocalTrackFilePathTemp() {
        return rootPath + "normal_" + FileUtils.getFileNameNoEx(slogName) + "_temp.gpx";
    }

    public String getLocalTrackFileName() {
        return trackFileName;
    }

    /**
     * end is divided by 1000 and written as it is; build passes the duration here, so a difference
     * of 12500 is written as 12 after the yyyyMMddHHmmss start.
     */
    public void setLocalTrackFileName(long start, long end) {
        trackFileName = "normal_" + TimeUtils.format(start, "yyyyMMddHHmmss",
                true) + "_" + (end / 1000) + ".gpx";
        VLog.d(TAG, "LocalTrackFileName " + trackFileName);
    }

    public boolean isDownFinish() {
        return isDownFinish;
    }

    public void setDownFinish(boolean downFinish) {
        isDownFinish = downFinish;
    }

    public String getRemoteSlogName() {
        return slogName;
    }

    /**
     * Rejects names that start with 1970, the year of a zero epoch time; a null name throws.
     */
    public static boolean isFileNameValid(String trackFileName) {
        //通过年份检查有效性
        return !trackFileName.startsWith("1970");
    }

    public List<GpsRmcInfo> getGpsRmcInfoList() {
        return gpsRmcInfoList;
    }

    /**
     * A null or empty list is ignored and the old fixes stay; otherwise the list is replaced in
     * place.
     */
    public void updateGpsRmcInfo(List<GpsRmcInfo> value) {
        if (value == null || value.isEmpty()) {
            return;
        }
        this.gpsRmcInfoList.clear();
        this.gpsRmcInfoList.addAll(value);
    }

    @Override
    public String toString() {
        return "MeasureSpeedTrack{" +
                "rootPath='" + rootPath + '\'' +
                ", trackFileName='" + trackFileName + '\'' +
                ", slogName='" + slogName + '\'' +
                ", isDownFinish=" + isDownFinish +
                ", gpsRmcInfoList=" + gpsRmcInfoList +
                ", start=" + start +
                ", measureSpeedInfo=" + measureSpeedInfo +
                '}';
    }

    /**
     * With desc true, a larger start compares as greater, so tracks end up earliest first; with
     * desc false, latest first. Equal starts keep their order, because Collections.sort is stable.
     */
    public static void sort(List<MeasureSpeedTrack> value, boolean desc) {
        Collections.sort(value, new Comparator<MeasureSpeedTrack>() {
            @Override
            public int compare(MeasureSpeedTrack lhs, MeasureSpeedTrack rhs) {
                if (startOf(lhs) > startOf(rhs)) {
                    return desc ? 1 : -1;
                } else if (startOf(lhs) < startOf(rhs)) {
                    return !desc ? 1 : -1;
                } else {
                    return 0;
                }
            }
        });
    }

    static long startOf(MeasureSpeedTrack rhs) {
        return rhs.start;
    }
}
