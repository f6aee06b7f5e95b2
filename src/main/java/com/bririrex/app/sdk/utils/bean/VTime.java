package com.bririrex.app.sdk.utils.bean;

import java.util.Calendar;

/** A moment split into its calendar fields: year, month (1-12) and day of the month. */
public class VTime {
    public int year;
    public int month;
    public int day;

    public VTime() {
        this(System.currentTimeMillis());
    }

    public VTime(long timeMs) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timeMs);
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH) + 1;
        day = c.get(Calendar.DAY_OF_MONTH);
    }
}
