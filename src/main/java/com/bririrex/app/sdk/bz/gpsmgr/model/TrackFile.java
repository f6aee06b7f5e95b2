/*
 * Describes one track or sensor file by a type code, a name, a start time and a duration, together
 * with its download state. Sorting uses only the start time, while equals and hashCode use type,
 * start and duration. Two files of different types with the same start therefore compare as 0 yet
 * are not equal. The pattern constants describe file names made of a 14-digit stamp, an
 * underscore, a number and an extension.
 */
package com.bririrex.app.sdk.bz.gpsmgr.model;

import java.util.Collections;
import java.util.List;

public class TrackFile implements Comparable<TrackFile> {
    public static final int TYPE_GPS_TAR = 0;
    public static final int TYPE_GPS_FILE = 1;
    public static final int TYPE_SENSOR_TAR = 2;
    public static final int TYPE_SENSOR_FILE = 3;
    public static final int TYPE_SENSOR_GSN_FILE = 4;
    public static final int TYPE_SENSOR_GDAT_FILE = 5;

    /**
     * PATTERN_GPS_TAR and PATTERN_SENSOR6_TAR hold the same expression, so any name matching one
     * also matches the other.
     */
    public static final String PATTERN_GPS_TAR = "([0-9]{14})_([0-9]{1,8}).git";
    public static final String PATTERN_GPS_FILE = "([0-9]{14})_([0-9]{1,5}).gpx";
    public static final String PATTERN_GDT_FILE = "([0-9]{14})_([0-9]{1,4}).gdt";
    public static final String PATTERN_SENSOR_TAR = "([0-9]{14})_([0-9]{1,8}).gst";
    public static final String PATTERN_SENSOR6_TAR = "([0-9]{14})_([0-9]{1,8}).git";
    public static final String PATTERN_SENSOR_FILE = "([0-9]{14})_([0-9]{1,4}).gsx";
    public static final String PATTERN_SENSOR6_FILE = "([0-9]{14})_([0-9]{1,4}).gsn";

    public final int type;
    public String name;

    /**
     * Download state is shown by toString but plays no part in equals, hashCode or ordering.
     */
    public boolean isDownladOK;
    public int downNum;
    /**
     * 开始时间
     */
    public long start;
    /**
     * Compared exactly, together with type and start, in equals.
     */
    public long duration;

    /**
     * Sorts the given list in place by ascending start; Collections.sort is stable, so entries
     * with equal starts keep their input order.
     */
    public static void sort(List<TrackFile> k) {
        Collections.sort(k);
    }

    public TrackFile(int type, String name, long start, long duration) {
        this.type = type;
        this.name = name;
        this.start = start;
        this.duration = duration;
    }

    /**
     * Only the two archive type codes, 0 and 2, count as big files.
     */
    public boolean isBigFile() {
        return (type == TYPE_GPS_TAR || type == TYPE_SENSOR_TAR);
    }


    @Override
    public String toString() {
        return "TrackFile{" +
                "type=" + type +
                ", name='" + name + '\'' +
                ", downNum=" + downNum +
                ", isDownladOK=" + isDownladOK +
                '}';
    }


    /**
     * Name and download fields are ignored, so the same file seen under another name is still
     * equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TrackFile trackFile = (TrackFile) o;
        if (type != trackFile.type) return false;
        if (start != trackFile.start) return false;
        return duration == trackFile.duration;
    }

    @Override
    public int hashCode() {
        int result = type;
        result = 31 * result + (int) (start ^ (start >>> 32));
        result = 31 * result + (int) (duration ^ (duration >>> 32));
        return result;
    }

    /**
     * Example: starts 100 and 200 return -1 when called on the first and 1 when called on the
     * second; equal starts return 0.
     */
    @Override
    public int compareTo(TrackFile o) {
        if (start > o.start) {
            return 1;
        } else if (start < o.start) {
            return -1;
        }
        return 0;
    }
}
