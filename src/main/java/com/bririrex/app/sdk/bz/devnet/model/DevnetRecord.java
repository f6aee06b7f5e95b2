/*
 * Holds one event type with its timestamp and sorts a list of records in place by time.
 */
package com.bririrex.app.sdk.bz.devnet.model;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A recent event or status change of a cloud camera.
 */
public class DevnetRecord {
    public int eventType;
    public long time;

    /** Newest first. */
    public static void sort(List<DevnetRecord> records) {
        Collections.sort(records, new Comparator<DevnetRecord>() {
            @Override
            public int compare(DevnetRecord a, DevnetRecord b) {
                // Comparing b before a gives descending order; equal times keep their input order
                // because Collections.sort is stable.
                return Long.compare(b.time, a.time);
            }
        });
    }

    @Override
    public String toString() {
        return "DevnetRecord{eventType=" + eventType + ", time=" + time + "}";
    }
}
