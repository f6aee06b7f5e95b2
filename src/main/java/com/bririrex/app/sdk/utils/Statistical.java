package com.bririrex.app.sdk.utils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Developer statistics: one line per collected request, appended to a daily file in the collect
 * folder that the storage manager hands over (set only in developer mode; nothing is written before).
 */
public class Statistical {
    private static final String TAG = "Statistical";
    private static volatile String storagePath;

    /** One http request as PhoneMgr measures it. */
    public static class CollectInfo {
        public int collectType;     // 0: server, 1: device
        public int isNetMatch;      // 1 when the request went over the expected network
        public String requestUrl;
        public long requestStart;
        public long requestTime;    // ms
        public int requestCode;
        public int isSuccess;

        @Override
        public String toString() {
            return requestStart + "," + collectType + "," + isNetMatch + "," + isSuccess + ","
                    + requestCode + "," + requestTime + "," + requestUrl;
        }
    }

    public static void udateStoragePath(String path) {
        storagePath = path;
    }

    public static void collect(CollectInfo info) {
        String dir = storagePath;
        if (info == null || dir == null || dir.isEmpty()) {
            return;
        }
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(info.requestStart));
        File file = new File(dir, "collect_" + day + ".txt");
        synchronized (Statistical.class) {
            FileWriter writer = null;
            try {
                File parent = file.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                writer = new FileWriter(file, true);
                writer.write(info.toString());
                writer.write("\n");
            } catch (IOException e) {
                VLog.e(TAG, e);
            } finally {
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
    }
}
