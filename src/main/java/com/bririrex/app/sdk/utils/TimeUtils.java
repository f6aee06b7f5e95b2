/*
 * Turns epoch-millisecond times and durations into display strings, parses them back, and finds
 * day and month bounds. Every pattern helper funnels into format(long, String, boolean), which
 * builds a fresh SimpleDateFormat per call, so no formatter instance is shared across threads.
 * Helpers without a "local" argument use the phone's zone, as do the Calendar-based day tests.
 * Duration helpers clamp negative input to zero and share hms(). checkMoreRun is the only method
 * that keeps state, a per-key map of last accepted run times guarded by the class lock.
 */
package com.bririrex.app.sdk.utils;

import android.content.Context;
import android.os.SystemClock;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Date, time and duration formatting. A boolean "local" argument chooses the phone's time zone (true)
 * or GMT+0 (false: the camera's timestamps carry its wall-clock time as if it were UTC).
 */
public class TimeUtils {
    private static final String TAG = "TimeUtils";
    /**
     * Millisecond units used by the duration and relative-time helpers below; DAY is a fixed
     * 86,400,000 ms, so dividing by it ignores daylight-saving days.
     */
    public static final long SECOND = 1000L;
    public static final long MINUTE = 60 * SECOND;
    public static final long HOUR = 60 * MINUTE;
    public static final long DAY = 24 * HOUR;

    /**
     * Key to elapsedRealtime of the last run that checkMoreRun accepted; it is read and written
     * only inside that synchronized method.
     */
    private static final Map<String, Long> lastRunTimes = new HashMap<>();

    public static void sleep(long millis) {
        // Zero or negative waits return at once without touching the interrupt flag.
        if (millis <= 0) {
            return;
        }
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            VLog.w(TAG, "sleep interrupted");
            // Restores the interrupt status that Thread.sleep cleared, so code higher up the stack
            // can still see the interrupt; the sleep ends early in that case.
            Thread.currentThread().interrupt();
        }
    }

    private static SimpleDateFormat formatter(String pattern, boolean local) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
        sdf.setTimeZone(local ? TimeZone.getDefault() : TimeZone.getTimeZone("GMT+0"));
        return sdf;
    }

    public static String format(long time, String pattern, boolean local) {
        return formatter(pattern, local).format(new Date(time));
    }

    public static String format(long time, String pattern) {
        return format(time, pattern, true);
    }

    public static String format(long time, boolean local) {
        return format(time, "yyyy-MM-dd HH:mm:ss", local);
    }

    public static String formatDate(long time, boolean local) {
        return format(time, "yyyy-MM-dd", local);
    }

    public static String formatDate(long time, String pattern, boolean local) {
        return format(time, pattern, local);
    }

    public static String formatFull(long time, boolean local) {
        return format(time, "yyyy-MM-dd HH:mm:ss", local);
    }

    public static String formatMedium(long time, boolean local) {
        return format(time, "yyyy-MM-dd HH:mm", local);
    }

    public static String formatShort(long time, boolean local) {
        return format(time, "MM-dd HH:mm", local);
    }

    public static String formatTime(long time, boolean local) {
        return format(time, "yyyy-MM-dd HH:mm", local);
    }

    public static String formatDateTime(long time, boolean local) {
        return format(time, "yyyy/MM/dd HH:mm:ss", local);
    }

    public static String formatClock(long time, boolean local) {
        return format(time, "HH:mm:ss", local);
    }

    public static String getTimePlayBackSeekBar(long time, boolean local) {
        return format(time, "yyyy/MM/dd HH:mm:ss", local);
    }

    public static String formatDateDesc(long time) {
        return format(time, "yyyy-MM-dd HH:mm:ss");
    }

    public static String formatDateDesc2(long time) {
        return format(time, "yyyy/MM/dd HH:mm:ss");
    }

    public static String formatTimeDesc(long time) {
        return format(time, "yyyy.MM.dd HH:mm");
    }

    public static String formatCommonData(long time) {
        return format(time, "yyyy-MM-dd");
    }

    public static String formatYYMMddData(long time) {
        return format(time, "yyyy/MM/dd");
    }

    public static String formatYYPointMMPointddData(long time) {
        return format(time, "yyyy.MM.dd");
    }

    public static String formatMMddData(long time) {
        return format(time, "MM/dd");
    }

    public static String formatMMAndddData(long time) {
        return format(time, "MM-dd");
    }

    public static String formatDateHour(long time) {
        return format(time, "HH:mm");
    }

    /**
     * Parses in the phone's zone and returns 0 for null, empty or unparsable text, so callers
     * cannot tell a failure from the epoch itself.
     */
    public static long getComeTimeFromStr(String time, String pattern) {
        if (time == null || time.isEmpty()) {
            return 0;
        }
        try {
            Date d = formatter(pattern, true).parse(time);
            return d == null ? 0 : d.getTime();
        } catch (ParseException e) {
            VLog.w(TAG, "getComeTimeFromStr: " + time + " " + e.getMessage());
            return 0;
        }
    }

    /** Parses "yyyy-MM-dd HH:mm" (the form that format(..., "yyyy-MM-dd HH:mm", true) gives). */
    public static long getTimeFromTimeStr(String time) {
        return getComeTimeFromStr(time, "yyyy-MM-dd HH:mm");
    }

    /**
     * Both times are read in the phone's default zone, and the calendar year plus day-of-year are
     * compared, so one instant can match different days in other zones.
     */
    public static boolean isSameDay(long time1, long time2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(time1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(time2);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean isSameDay(Date date1, Date date2) {
        if (date1 == null || date2 == null) {
            return false;
        }
        return isSameDay(date1.getTime(), date2.getTime());
    }

    /** Start of today shifted by dayOffset days (-1: start of yesterday). */
    public static long getBeginDay(int dayOffset) {
        return getDayStart(new Date(), dayOffset).getTime();
    }

    public static Date getDayStart(Date date, int dayOffset) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Calendar.add rolls across month and year ends, so an offset of -1 on the first of a
        // month lands on the last day of the previous month.
        c.add(Calendar.DAY_OF_MONTH, dayOffset);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    /** Start of the current month shifted by monthOffset months. */
    public static long getBeginMonth(int monthOffset) {
        return getStartTimeOfMonth(System.currentTimeMillis(), monthOffset);
    }

    public static long getStartTimeOfMonth(long time, int monthOffset) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        // Shifts the month before forcing day 1; an offset of -1 in January gives the first of
        // December in the previous year.
        c.add(Calendar.MONTH, monthOffset);
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** Start (ms) of the day holding time, in the given zone such as "GMT+8:00". */
    public static long getDailyStartTime(long time, String timeZone) {
        // The zone string goes to TimeZone.getTimeZone, which falls back to GMT for an ID it does
        // not recognize.
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone(timeZone));
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** Whole days from now until time (at least 1 for a time later today). */
    public static long getDaySpace(long time) {
        long space = time - System.currentTimeMillis();
        if (space <= 0) {
            return 0;
        }
        // Rounds up to whole days: 1 ms ahead gives 1, exactly one DAY ahead gives 1, and 1.5 days
        // ahead gives (1.5 DAY + DAY - 1) / DAY = 2.
        return (space + DAY - 1) / DAY;
    }

    public static int getTimeDay(long millis) {
        // Truncates toward zero, so 36 hours gives 1.
        return (int) (millis / DAY);
    }

    /** Total hours, minutes and seconds of a duration, each two digits. */
    public static String[] getTimeHMS(long millis) {
        if (millis < 0) {
            millis = 0;
        }
        long totalSec = millis / 1000;
        // Hours are not wrapped at 24: 90,000,000 ms (25 h) gives {"25", "00", "00"}.
        return new String[]{
                String.format(Locale.US, "%02d", totalSec / 3600),
                String.format(Locale.US, "%02d", totalSec / 60 % 60),
                String.format(Locale.US, "%02d", totalSec % 60)};
    }

    private static String hms(long millis, boolean alwaysHours) {
        if (millis < 0) {
            millis = 0;
        }
        long totalSec = millis / 1000;
        long h = totalSec / 3600;
        long m = totalSec / 60 % 60;
        long s = totalSec % 60;
        // alwaysHours forces the hour field: 65,000 ms gives "01:05" without it and "00:01:05"
        // with it, while 3,725,000 ms gives "01:02:05" either way.
        if (h > 0 || alwaysHours) {
            return String.format(Locale.US, "%02d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.US, "%02d:%02d", m, s);
    }

    /** mm:ss, or HH:mm:ss from one hour up. */
    public static String getDuration(long millis) {
        return hms(millis, false);
    }

    public static String getDurationWithTenths(long millis) {
        if (millis < 0) {
            millis = 0;
        }
        // Appends the tenths digit taken from the leftover milliseconds: 65,432 ms gives "01:05"
        // plus "." plus 432 / 100, so "01:05.4".
        return hms(millis, false) + "." + (millis % 1000) / 100;
    }

    public static String getMillisToMinSec(long millis) {
        if (millis < 0) {
            millis = 0;
        }
        long totalSec = millis / 1000;
        // Minutes keep counting past 59: 3,725,000 ms gives "62:05".
        return String.format(Locale.US, "%02d:%02d", totalSec / 60, totalSec % 60);
    }

    public static String getMillisToHourMinSec(long millis) {
        return hms(millis, true);
    }

    public static String generateTime(long millis) {
        return hms(millis, false);
    }

    public static String generateTimeMinSec(long millis) {
        return getMillisToMinSec(millis);
    }

    public static String getFormatDuration(long millis) {
        return hms(millis, true);
    }

    public static String formatTrackDuration(long millis) {
        return hms(millis, true);
    }

    public static String formatDurationTime(long millis) {
        return hms(millis, true);
    }

    /** Minutes in millis, as a whole number when it is one ("1", "1.5"). */
    public static String formatMinuteTime(long millis) {
        double minutes = millis / (double) MINUTE;
        // An exact floating-point test: 60,000 ms is 1.0 minutes and prints "1", while 90,000 ms
        // is 1.5 and prints "1.5".
        if (minutes == Math.floor(minutes)) {
            return String.valueOf((long) minutes);
        }
        return String.format(Locale.US, "%.1f", minutes);
    }

    /** Duration as {value, unit}: minutes below one hour, else hours with one decimal. */
    public static String[] formatDuration(long millis) {
        if (millis < HOUR) {
            // Below one hour, negatives clamp to zero and minutes truncate (3,599,999 ms gives
            // "59"); from one hour, 5,400,000 ms gives {"1.5", "h"}.
            return new String[]{String.valueOf(Math.max(0, millis) / MINUTE), "min"};
        }
        return new String[]{String.format(Locale.US, "%.1f", millis / (double) HOUR), "h"};
    }

    /** Seconds as {value, unit} with two decimals of hours, or whole minutes below one hour. */
    public static String[] formatDurationDecimals(long seconds) {
        if (seconds < 3600) {
            // Here the input is in seconds, not millis: 5,400 s gives {"1.50", "h"} and 90 s gives
            // {"1", "min"}.
            return new String[]{String.valueOf(Math.max(0, seconds) / 60), "min"};
        }
        return new String[]{String.format(Locale.US, "%.2f", seconds / 3600.0), "h"};
    }

    /** Hours with one decimal, e.g. "2.5h". */
    public static String formatDurationFHour(long millis) {
        return String.format(Locale.US, "%.1fh", Math.max(0, millis) / (double) HOUR);
    }

    /** Description like "1d 2h 3min" of a duration in millis, largest units first. */
    public static String formatDateHourMinute(long millis) {
        // For 93,780,000 ms this gives d = 1, h = 2, m = 3, so "1d 2h 3min"; under one hour only
        // the minutes show, as in "45min".
        long d = millis / DAY;
        long h = millis % DAY / HOUR;
        long m = millis % HOUR / MINUTE;
        StringBuilder sb = new StringBuilder();
        if (d > 0) {
            sb.append(d).append("d ");
        }
        // Once days show, the hour field always follows, even at zero, as in "1d 0h 5min".
        if (d > 0 || h > 0) {
            sb.append(h).append("h ");
        }
        sb.append(m).append("min");
        return sb.toString();
    }

    /** Parking duration given in seconds: "1h 5min" or "5min". */
    public static String generateParkingTime(long seconds) {
        long h = seconds / 3600;
        long m = seconds % 3600 / 60;
        // For 3,900 s this gives "1h 5min"; under a minute a positive value still shows "1min" and
        // zero shows "0min", while 3,600 s gives "1h 0min".
        return h > 0 ? h + "h " + m + "min" : Math.max(m, seconds > 0 ? 1 : 0) + "min";
    }

    /** Time to go until a deadline in millis, as days, hours or minutes. */
    public static String getLeftTime(long endTime) {
        // A deadline that has passed counts as zero remaining.
        long left = Math.max(0, endTime - System.currentTimeMillis());
        if (left >= DAY) {
            return left / DAY + "d";
        }
        if (left >= HOUR) {
            return left / HOUR + "h";
        }
        // Anything under a minute, including a passed deadline, shows as "1min".
        return Math.max(1, left / MINUTE) + "min";
    }

    public static String getDeadlineStr(Context context, long time) {
        return getLeftTime(time);
    }

    /** Position in millis as "mm:ss" (the music range labels start at "00:00"). */
    public static String generateDesTime(long millis) {
        return getMillisToMinSec(millis);
    }

    /** Whether time (millis) falls between 18:00 and 6:00. */
    public static boolean isNight(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        // Read in the phone's zone; 18:00 counts as night and 06:00 does not.
        return hour >= 18 || hour < 6;
    }

    /** True if the key ran less than interval ms ago (then the run is dropped); records the run otherwise. */
    public static synchronized boolean checkMoreRun(String key, long interval) {
        // elapsedRealtime is monotonic, so changes to the wall clock do not disturb the interval
        // test.
        long now = SystemClock.elapsedRealtime();
        Long last = lastRunTimes.get(key);
        // A dropped run leaves the stored time alone, so the interval counts from the last
        // accepted run: with interval 1000, runs at 0 and 1100 are accepted and one at 600 is
        // dropped.
        if (last != null && now - last < interval) {
            return true;
        }
        lastRunTimes.put(key, now);
        return false;
    }

    /** Relative form: "just now", "N min ago", "N h ago", "yesterday HH:mm", then the date. */
    public static String formatFriendly(Context context, long time) {
        long now = System.currentTimeMillis();
        // A positive diff is in the past; future times skip the "ago" branches.
        long diff = now - time;
        if (diff >= 0 && diff < MINUTE) {
            return "just now";
        }
        if (diff >= 0 && diff < HOUR) {
            return diff / MINUTE + " min ago";
        }
        if (isSameDay(now, time)) {
            // A later time today has a negative diff, so it shows as plain HH:mm instead of a
            // negative hour count.
            return diff >= 0 ? diff / HOUR + " h ago" : format(time, "HH:mm");
        }
        // Tests against the start of yesterday, which isSameDay matches to any time on that day.
        if (isSameDay(getBeginDay(-1), time)) {
            return "yesterday " + format(time, "HH:mm");
        }
        // The years are compared as formatted four-digit strings in the phone's zone.
        if (format(now, "yyyy").equals(format(time, "yyyy"))) {
            return format(time, "MM-dd HH:mm");
        }
        return format(time, "yyyy-MM-dd HH:mm");
    }

    public static String formatSocailDateTime(Context context, long time) {
        return formatFriendly(context, time);
    }

    public static String formatRelativeTime(Context context, long time) {
        return formatFriendly(context, time);
    }

    public static String getFriendlyTime(Context context, long time) {
        return formatFriendly(context, time);
    }

    /** Message list time: HH:mm today, "yesterday HH:mm", else the date. */
    public static String formatMsgTime(Context context, long time) {
        long now = System.currentTimeMillis();
        // Unlike formatFriendly, there is no minutes- or hours-ago form, and this branch also
        // covers later times today.
        if (isSameDay(now, time)) {
            return format(time, "HH:mm");
        }
        if (isSameDay(getBeginDay(-1), time)) {
            return "yesterday " + format(time, "HH:mm");
        }
        return format(time, "yyyy-MM-dd HH:mm");
    }
}
