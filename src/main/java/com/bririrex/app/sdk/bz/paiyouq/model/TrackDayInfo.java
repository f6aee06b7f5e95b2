package com.bririrex.app.sdk.bz.paiyouq.model;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

/** The driving of one day: its time and score; year, month and monthDay come from time (clear()). */
public class TrackDayInfo {

    public long time;
    public int score;
    public int year;
    public int month;
    public int monthDay;

    /** Sets year, month (1-12) and monthDay from time. */
    public void clear() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH) + 1;
        monthDay = c.get(Calendar.DAY_OF_MONTH);
    }

    /** Oldest first. */
    public static void sort(ArrayList<TrackDayInfo> days) {
        Collections.sort(days, new Comparator<TrackDayInfo>() {
            @Override
            public int compare(TrackDayInfo a, TrackDayInfo b) {
                return Long.compare(a.time, b.time);
            }
        });
    }
}
