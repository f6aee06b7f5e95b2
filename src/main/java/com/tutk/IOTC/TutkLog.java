/*
 * Static logging front end that writes tagged messages to Android's Log, to FileLogger, or to
 * both, and points the native libraries at their own log files. init sets the shared fields:
 * logEnabled gates every call, logLevel drops calls under a threshold, and outputMode picks the
 * outputs. Each level method writes the tag as TUTK_[tag] and prefixes the message with [method]-.
 * The file gets the whole message, while console output is cut into chunks. Helpers for recursive
 * deletion prune old log folders, and toHexDump formats bytes.
 */
package com.tutk.IOTC;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class TutkLog {
    /**
     * These defaults apply until init runs, but while logEnabled is false nothing is written
     * whatever they hold.
     */
    public static LogLevel logLevel = LogLevel.LEVEL_VERBOSE;
    public static boolean logEnabled = false;
    public static Camera.LogOutputMode outputMode = Camera.LogOutputMode.Console;

    public static void verbose(String tag, String method, String msg) {
        if (!logEnabled) return;
        // A call is written only when logLevel's value is not above this method's level value; the
        // other level methods make the same test against their own level.
        if (logLevel.getValue() > LogLevel.LEVEL_VERBOSE.getValue())
            return;
        // The file output receives the full message in one call; only console output is split.
        if (outputMode == Camera.LogOutputMode.File || outputMode == Camera.LogOutputMode.Both)
            FileLogger.verbose("TUTK_[" + tag + "]", "[" + method + "]-" + msg);
        if (outputMode == Camera.LogOutputMode.Console || outputMode == Camera.LogOutputMode.Both) {
            // 过长的日志分段输出
            while (msg.length() > 3072) {
                // For example, a 7000-character message goes out as chunks of 3072, 3072 and 856
                // characters, each with the same tag and method prefix.
                String logContent = msg.substring(0, 3072);
                Log.v("TUTK_[" + tag + "]", "[" + method + "]-" + logContent);
                msg = msg.substring(3072);
            }
            Log.v("TUTK_[" + tag + "]", "[" + method + "]-" + msg);
        }
    }

    public static void debug(String tag, String method, String msg) {
        if (!logEnabled) return;
        if (logLevel.getValue() > LogLevel.LEVEL_DEBUG.getValue())
            return;
        if (outputMode == Camera.LogOutputMode.File || outputMode == Camera.LogOutputMode.Both)
            FileLogger.debug("TUTK_[" + tag + "]", "[" + method + "]-" + msg);
        if (outputMode == Camera.LogOutputMode.Console || outputMode == Camera.LogOutputMode.Both) {
            while (msg.length() > 3072) {
                String logContent = msg.substring(0, 3072);
                Log.d("TUTK_[" + tag + "]", "[" + method + "]-" + logContent);
                msg = msg.substring(3072);
            }
            Log.d("TUTK_[" + tag + "]", "[" + method + "]-" + msg);
        }
    }

    public static void error(String tag, String method, String msg) {
        errorWithException(tag, method, msg, null);
    }

    public static void errorWithException(String tag, String method, String msg, Exception exception) {
        if (!logEnabled) return;
        if (logLevel.getValue() > LogLevel.LEVEL_ERROR.getValue())
            return;
        if (outputMode == Camera.LogOutputMode.File || outputMode == Camera.LogOutputMode.Both)
            FileLogger.error("TUTK_[" + tag + "]", "[" + method + "]-" + msg);
        if (outputMode == Camera.LogOutputMode.Console || outputMode == Camera.LogOutputMode.Both) {
            while (msg.length() > 3072) {
                String logContent = msg.substring(0, 3072);
                // The exception, which may be null, is attached to every chunk, not only the last
                // one.
                Log.e("TUTK_[" + tag + "]", "[" + method + "]-" + logContent, exception);
                msg = msg.substring(3072);
            }
            Log.e("TUTK_[" + tag + "]", "[" + method + "]-" + msg, exception);
        }
    }

    public static void info(String tag, String method, String msg) {
        if (!logEnabled) return;
        if (logLevel.getValue() > LogLevel.LEVEL_INFO.getValue())
            return;
        if (outputMode == Camera.LogOutputMode.File || outputMode == Camera.LogOutputMode.Both)
            FileLogger.info("TUTK_[" + tag + "]", "[" + method + "]-" + msg);
        if (outputMode == Camera.LogOutputMode.Console || outputMode == Camera.LogOutputMode.Both) {
            while (msg.length() > 3072) {
                String logContent = msg.substring(0, 3072);
                Log.i("TUTK_[" + tag + "]", "[" + method + "]-" + logContent);
                msg = msg.substring(3072);
            }
            Log.i("TUTK_[" + tag + "]", "[" + method + "]-" + msg);
        }
    }

    public static void warning(String tag, String method, String msg) {
        if (!logEnabled) return;
        if (logLevel.getValue() > LogLevel.LEVEL_WARNING.getValue())
            return;
        if (outputMode == Camera.LogOutputMode.File || outputMode == Camera.LogOutputMode.Both)
            FileLogger.warn("TUTK_[" + tag + "]", "[" + method + "]-" + msg);
        if (outputMode == Camera.LogOutputMode.Console || outputMode == Camera.LogOutputMode.Both) {
            while (msg.length() > 3072) {
                String logContent = msg.substring(0, 3072);
                Log.w("TUTK_[" + tag + "]", "[" + method + "]-" + logContent);
                msg = msg.substring(3072);
            }
            Log.w("TUTK_[" + tag + "]", "[" + method + "]-" + msg);
        }
    }

    public static void wtf(String tag, String method, String msg) {
        wtfWithException(tag, method, msg, null);
    }

    public static void wtfWithException(String tag, String method, String msg, Exception exception) {
        // wtf skips the level test, so it writes whenever logging is enabled.
        if (!logEnabled) return;
        if (outputMode == Camera.LogOutputMode.File || outputMode == Camera.LogOutputMode.Both)
            FileLogger.wtf("TUTK_[" + tag + "]", "[" + method + "]-" + msg);
        if (outputMode == Camera.LogOutputMode.Console || outputMode == Camera.LogOutputMode.Both) {
            while (msg.length() > 3072) {
                String logContent = msg.substring(0, 3072);
                Log.wtf("TUTK_[" + tag + "]", "[" + method + "]-" + logContent, exception);
                msg = msg.substring(3072);
            }
            Log.wtf("TUTK_[" + tag + "]", "[" + method + "]-" + msg, exception);
        }
    }

    public static void init(String path, LogLevel logLevel, Camera.LogOutputMode outputMode) {
        // Close disables every method and any other mode enables them; level and mode are stored
        // before the path is checked.
        logEnabled = outputMode != Camera.LogOutputMode.Close;
        TutkLog.logLevel = logLevel;
        TutkLog.outputMode = outputMode;
        // Native log files and FileLogger are set up only when logging is on and a path is given;
        // otherwise FileLogger is closed even though console output may still be on.
        if (logEnabled && !TextUtils.isEmpty(path)) {
            AVIOCTRLDEFs.LOAD_T_LIB = true;
            long timeNow = System.currentTimeMillis();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Date date = new Date(timeNow);
            // Logs go into one folder per day under path, named with the yyyy-MM-dd form of the
            // current time.
            String dirPath = path + "/" + format.format(date);
            File dirFile = new File(dirPath);
            if (!dirFile.exists())
                dirFile.mkdirs();

            // 删除超过 7 天的旧日志目录
            File parentFile = dirFile.getParentFile();
            // Pruning covers the entries beside today's folder; plain files are kept, and only
            // folders last modified more than 604,800,000 ms (7 days) ago are deleted.
            File[] files = null;
            if (parentFile != null)
                files = parentFile.listFiles();
            if (files != null)
                for (File f : files) {
                    if (f.isDirectory() && (timeNow - f.lastModified()) > 1000 * 60 * 60 * 24 * 7)
                        deleteRecursively(f);
                }

            // Each of the five native libraries gets its own file in today's folder, capped at one
            // file of 1,073,741,824 bytes (1 GiB), at the same level as TutkLog.
            St_LogAttr log_att_avapis = new St_LogAttr();
            log_att_avapis.file_max_count = 1;
            log_att_avapis.file_max_size = 1024 * 1024 * 1024;
            log_att_avapis.log_level = logLevel;
            log_att_avapis.path = dirPath + "/" + "AVAPIs" + ".txt";
            AVAPIs.AV_Set_Log_Attr(log_att_avapis);

            St_LogAttr log_att_iotc = new St_LogAttr();
            log_att_iotc.file_max_count = 1;
            log_att_iotc.file_max_size = 1024 * 1024 * 1024;
            log_att_iotc.log_level = logLevel;
            log_att_iotc.path = dirPath + "/" + "IOTC" + ".txt";
            IOTCAPIs.IOTC_Set_Log_Attr(log_att_iotc);

            St_LogAttr log_att_nebula = new St_LogAttr();
            log_att_nebula.file_max_count = 1;
            log_att_nebula.file_max_size = 1024 * 1024 * 1024;
            log_att_nebula.log_level = logLevel;
            log_att_nebula.path = dirPath + "/" + "Nebula" + ".txt";
            NebulaAPIs.Nebula_Set_Log_Attr(log_att_nebula);

            St_LogAttr log_att_global = new St_LogAttr();
            log_att_global.file_max_count = 1;
            log_att_global.file_max_size = 1024 * 1024 * 1024;
            log_att_global.log_level = logLevel;
            log_att_global.path = dirPath + "/" + "Global" + ".txt";
            TUTKGlobalAPIs.TUTK_Set_Log_Attr(log_att_global);

            St_LogAttr log_att_rdt = new St_LogAttr();
            log_att_rdt.file_max_count = 1;
            log_att_rdt.file_max_size = 1024 * 1024 * 1024;
            log_att_rdt.log_level = logLevel;
            log_att_rdt.path = dirPath + "/" + "RDT" + ".txt";
            RDTAPIs.RDT_Set_Log_Attr(log_att_rdt);

            switch (outputMode) {
                case File:
                case Both:
                    // FileLogger gets the root path, not the dated folder the native libraries
                    // write into.
                    FileLogger.openLogFile(path);
                    break;
                default:
                    break;
            }
        } else {
            FileLogger.closeLog();
        }
    }

    /**
     * Returns false for null or a missing file, otherwise the result of File.delete.
     */
    public static boolean deleteFile(File file) {
        if (file != null && file.exists())
            return file.delete();
        return false;
    }

    public static boolean deleteRecursively(File file) {
        // Children are deleted first because File.delete fails on a non-empty directory; the
        // result reflects only the directory itself, and null or a non-directory gives false.
        if (file != null && file.isDirectory()) {
            String[] list = file.list();
            if (list != null)
                for (String s : list) {
                    File child = new File(file, s);
                    if (child.isDirectory())
                        deleteRecursively(child);
                    else
                        deleteFile(child);
                }
            return file.delete();
        }
        return false;
    }

    /**
     * Writes two uppercase hex digits and a space per byte, so bytes 0x0A and 0xFF give "0A FF ".
     * The count is checked after each append, so at most limit bytes are written, but one is still
     * written when limit is 0 or less; null input returns null.
     */
    public static String toHexDump(byte[] buf, int limit) {
        if (buf == null)
            return null;
        String ss = "0123456789ABCDEF";
        StringBuilder sb = new StringBuilder(buf.length * 2);
        int size = 0;

        for (byte by : buf) {
            sb.append(ss.charAt((by & 240) >> 4));
            sb.append(ss.charAt(by & 15));
            sb.append(" ");
            ++size;
            if (size >= limit)
                break;
        }

        return sb.toString();
    }

}
