// Stand-in for the Kalay SDK's FileLogger (not served): appends TutkLog lines to a log file.
package com.tutk.IOTC;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileLogger {
    private static FileWriter writer;
    private static final SimpleDateFormat TIME = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US);

    public static synchronized void openLogFile(String path) {
        closeLog();
        try {
            File dir = new File(path);
            if (!dir.exists()) dir.mkdirs();
            writer = new FileWriter(new File(dir, "tutk_log.txt"), true);
        } catch (IOException e) {
            writer = null;
        }
    }

    public static synchronized void closeLog() {
        if (writer == null) return;
        try {
            writer.close();
        } catch (IOException ignored) {
        }
        writer = null;
    }

    private static synchronized void write(String level, String tag, String msg) {
        if (writer == null) return;
        try {
            writer.write(TIME.format(new Date()) + " " + level + "/" + tag + ": " + msg + "\n");
            writer.flush();
        } catch (IOException e) {
            closeLog();
        }
    }

    public static void verbose(String tag, String msg) {
        write("V", tag, msg);
    }

    public static void debug(String tag, String msg) {
        write("D", tag, msg);
    }

    public static void info(String tag, String msg) {
        write("I", tag, msg);
    }

    public static void warn(String tag, String msg) {
        write("W", tag, msg);
    }

    public static void error(String tag, String msg) {
        write("E", tag, msg);
    }

    public static void wtf(String tag, String msg) {
        write("A", tag, msg);
    }
}
