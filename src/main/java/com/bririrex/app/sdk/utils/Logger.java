/*
 * Every public method syncs VLog's process name and log file name from the two static fields, then
 * forwards the message to the matching VLog level. Short aliases such as v, d, i, w and e delegate
 * to the long names, so all paths pass through applyPrefixes first.
 */
package com.bririrex.app.sdk.utils;

/**
 * Older logging front end: every call goes to VLog. A process may set logPrefix (line prefix,
 * e.g. "[sync]") and filePrefix (log file name prefix, e.g. "/vlog_sync_") before logging.
 */
public class Logger {
    public static String logPrefix;
    public static String filePrefix;

    /**
     * Runs before each log call, so a prefix changed at any time takes effect on the next line. A
     * null field leaves VLog's current value in place, and VLog is written only when the value
     * differs.
     */
    private static void applyPrefixes() {
        if (logPrefix != null && !logPrefix.equals(VLog.progressName)) {
            VLog.progressName = logPrefix;
        }
        if (filePrefix != null) {
            // One leading slash is dropped, so "/vlog_sync_" becomes the file name prefix
            // "vlog_sync_".
            String name = filePrefix.startsWith("/") ? filePrefix.substring(1) : filePrefix;
            if (!name.equals(VLog.LogName)) {
                VLog.LogName = name;
            }
        }
    }

    public static void verbose(String tag, String msg) {
        applyPrefixes();
        VLog.v(tag, msg);
    }

    public static void v(String tag, String msg) {
        verbose(tag, msg);
    }

    public static void debug(String tag, String msg) {
        applyPrefixes();
        VLog.d(tag, msg);
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    /**
     * Generic log writes at debug level.
     */
    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void info(String tag, String msg) {
        applyPrefixes();
        VLog.i(tag, msg);
    }

    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    public static void warn(String tag, String msg) {
        applyPrefixes();
        VLog.w(tag, msg);
    }

    public static void w(String tag, String msg) {
        warn(tag, msg);
    }

    public static void w(String tag, Throwable e) {
        applyPrefixes();
        VLog.w(tag, e);
    }

    public static void error(String tag, String msg) {
        applyPrefixes();
        VLog.e(tag, msg);
    }

    public static void error(String tag, Throwable e) {
        applyPrefixes();
        VLog.e(tag, e);
    }

    public static void error(String tag, String msg, Throwable e) {
        applyPrefixes();
        VLog.e(tag, msg, e);
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }

    public static void e(String tag, Throwable e) {
        error(tag, e);
    }

    /**
     * Logs the throwable at error level, the same as e(tag, Throwable).
     */
    public static void exception(String tag, Throwable e) {
        error(tag, e);
    }

    /**
     * Logs the full stack trace text at debug level instead of error level.
     */
    public static void debugException(String tag, Throwable e) {
        applyPrefixes();
        VLog.d(tag, VLog.getStackTraceString(e));
    }
}
