/*
 * Represents a time range twice, once as camera time strings and once as second values derived
 * from them. The two setters keep the seconds in step with the strings: "earliest" maps to 0, and
 * "latest" or "track_tag" map to Integer.MAX_VALUE. equals and hashCode use only the numeric start
 * and end. getNeedDownSpan reads the name of the last entry in fileList to work out which part of
 * the range is still left to download.
 */
package com.bririrex.app.sdk.bz.gpsmgr.model;

import com.bririrex.app.sdk.bz.map.util.MapUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TimeSpanInfo {
    public static final String EARLIEST = "earliest";
    public static final String LATEST = "latest";
    public static final String TRACK = "track_tag";
    /**
     * 直接按时间段语义
     */
    private String startStr;
    /**
     * Paired with end; set only through setEndStr, so the two stay consistent.
     */
    private String endStr;

    /**
     * 由开始结束的文件对应回来的 GpsRmcInfo
     */
    public GpsRmcInfo pointStart;
    public GpsRmcInfo pointEnd;

    /**
     * Seconds, computed as the parseCameraTimeStr result (milliseconds) divided by 1000.
     */
    public long start;
    public long end;

    /**
     * 存在该时间的文件列表
     */
    public ArrayList<File> fileList;

    /**
     * Leaves both strings null and start and end at 0 until the setters are called.
     */
    public TimeSpanInfo() {
    }

    /**
     * A null argument throws a NullPointerException in the setters, because they call equals on
     * the string.
     */
    public TimeSpanInfo(String start, String end) {
        setStartStr(start);
        setEndStr(end);
    }

    /**
     * Two spans are equal when their second values match, whatever their strings, points or file
     * lists.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        TimeSpanInfo other = (TimeSpanInfo) obj;
        if (end != other.end) return false;
        if (start != other.start) return false;
        return true;
    }

    public String getEndStr() {
        return endStr;
    }

    /**
     * 根据现有下载情况获取需要下载的文件时间区间
     */
    public TimeSpanInfo getNeedDownSpan() {
        if (fileList == null || fileList.isEmpty()) {
            return new TimeSpanInfo(startStr, endStr);
        }
        // The first group is treated as the file's start time, and the second group as a length in
        // seconds, as the next line multiplies it by 1000.
        Pattern p = Pattern.compile("([0-9]{14})_([0-9]{1,5}).gpx");
        Matcher m = p.matcher(fileList.get(fileList.size() - 1).getName());
        if (m.matches()) {
            // Example: a second group of "60" adds 60000 ms to the parsed start, giving the end
            // time of the last file in milliseconds.
            long time = MapUtils.parseCameraTimeStr(m.group(1), true) + Integer.parseInt(m.group(2)) * 1000;
            // The file end is compared in seconds; once it reaches the span end, nothing is left
            // to fetch and null is returned.
            if (time / 1000 >= end) {
                return null;
            }
            // The remaining span starts one second after the last file ends and keeps the original
            // end string.
            String nextTime = MapUtils.formatCameraTimeStr(time + 1000, false);
            return new TimeSpanInfo(nextTime, endStr);
        } else {
            return new TimeSpanInfo(startStr, endStr);
        }
    }


    public String getStartStr() {
        return startStr;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + (int) (end ^ (end >>> 32));
        result = prime * result + (int) (start ^ (start >>> 32));
        return result;
    }

    public void setEndStr(String endStr) {
        this.endStr = endStr;
        if (endStr.equals(LATEST) || endStr.equals(TRACK)) {
            // Integer.MAX_VALUE serves as an open end, so every real file end compares below it.
            end = Integer.MAX_VALUE;
        } else {
            end = MapUtils.parseCameraTimeStr(endStr, true) / 1000;
        }
    }

    public void setStartStr(String startStr) {
        this.startStr = startStr;
        if (startStr.equals(EARLIEST)) {
            start = 0;
        } else {
            start = MapUtils.parseCameraTimeStr(startStr, true) / 1000;
        }
    }

    @Override
    public String toString() {
        return "TimeSpanInfo [startStr=" + startStr + ", endStr=" + endStr + "]";
    }
}
