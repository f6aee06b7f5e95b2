/*
 * Logging entry points check the call's level against `minLevel`, wrap it in a `VLogInfo` and
 * queue it under a lock, then wake `logThread`. `logThread` drains the queue, formats each entry,
 * appends it to the current log file and forwards it to Android logcat. File selection keeps at
 * most `maxFileCount` files whose names start with `LogName`, picks the newest by descending name
 * order and starts a new timestamped file once the current one passes `FILE_MAX_SIZE`. `getLogZip`
 * packs the folder's non-zip files into one archive for export. Most settings are mutable static
 * fields, so setters such as `setLogName` or `udateStoragePath` should run before the first log
 * call.
 */
package com.bririrex.app.sdk.utils;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * LOG打印相关工具类
 *
 */
public class VLog {
    /**
     * Leads every file line and logcat tag, so separate processes can be told apart in a shared
     * log.
     */
    public static String progressName = "[UI]";
    /**
     * Returned by each level method when `minLevel` filters the call out; `add` returns 0 when the
     * entry is queued.
     */
    public static final int NO_LOG = -1;
    public static String FolderPath = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/Android/data/com.bririrex.vcameraclient/log/";
    public static String LogName = "vlog_";
    public static String SYS_LOG_PATH = FolderPath + "vyou_sys.txt";
    private static String logSuffix = ".txt";//log文件后缀
    private static int minLevel = android.util.Log.INFO;
    private static int maxFileCount = 10;
    private static boolean writeEnabled = true;
    /**
     * 1 MiB = 1048576 bytes; `ZIP_FILE_MAX_SIZE` is half of that, 524288, until
     * `setLogFileMaxSize` changes both.
     */
    public static long FILE_MAX_SIZE = 1 * 1024 * 1024;
    public static long ZIP_FILE_MAX_SIZE = FILE_MAX_SIZE / 2;
    /**
     * The platform's line separator; "\n" when the property is not set.
     */
    public static final String LINE_SPLIT = System.getProperty("line.separator", "\n");

    private static SimpleDateFormat timeFormat = new SimpleDateFormat("yy/MM/dd/ HH:mm:ss.SSS");
    private static SimpleDateFormat fileNameFormat =  new SimpleDateFormat("yyyyMMddHHmmss");
    private static String logFileName;
    /**
     * Shared between callers and `logThread`; each add and remove takes the queue's own lock.
     */
    private static final LinkedList<VLogInfo> logQueue = new LinkedList<>();
    private static final VStepRunnable logThread = new VStepRunnable("log_thread") {

        private VLogInfo currentInfo;

        @Override
        public void onStep() {
            // Runs until the queue is empty, so one wake-up writes every entry queued so far,
            // including entries added while it runs.
            while(!logQueue.isEmpty()) {
                //log线程每次触发reset一下
                resetStepTime();
                synchronized (logQueue) {
                    currentInfo = logQueue.removeFirst();
                }
                // `removeFirst` takes the head under the lock, and the null check ends the pass
                // early.
                if(currentInfo == null) {
                    break;
                }
                if(currentInfo.msg == null) {
                    currentInfo.msg = "msg-null";
                }
                // Appends the stack trace after the message, so the file and logcat get the full
                // trace in one entry.
                if(currentInfo.throwable != null) {
                    currentInfo.msg += LINE_SPLIT+getStackTraceString(currentInfo.throwable);
                }
                if(currentInfo.tag == null || currentInfo.tag.length() == 0) {
                    currentInfo.tag = "[tag-null]";
                }else {
                    currentInfo.tag = "["+currentInfo.tag+"]";
                }

                // Builds one file line, for example "[time][UI][Net][INFO][main] msg", with the
                // timestamp from `timeFormat`.
                String msg = "["+timeFormat.format(currentInfo.time)+"]"+progressName+currentInfo.tag+getLevelTag(currentInfo.level)
                        + "["+currentInfo.threadName+"] "+currentInfo.msg + LINE_SPLIT;
                writeToFile(msg);
                // The logcat tag is the process, thread and tag parts; the level goes through the
                // matching `Log` method, not into the tag.
                String tag = progressName + "[" + currentInfo.threadName + "]" + currentInfo.tag;
                switch(currentInfo.level) {
                case android.util.Log.VERBOSE:
                    android.util.Log.v(tag, currentInfo.msg);
                    break;
                case android.util.Log.DEBUG:
                    android.util.Log.d(tag, currentInfo.msg);
                    break;
                case android.util.Log.INFO:
                    android.util.Log.i(tag, currentInfo.msg);
                    break;
                case android.util.Log.WARN:
                    android.util.Log.w(tag, currentInfo.msg);
                    break;
                case android.util.Log.ERROR:
                // ASSERT is sent through `Log.e`, and any level outside the known ones falls to
                // `Log.v`.
                case android.util.Log.ASSERT:
                    android.util.Log.e(tag, currentInfo.msg);
                    break;
                default:
                    android.util.Log.v(tag, currentInfo.msg);
                    break;
                }
            }
        }
    };

    public static String getStackTraceString(Throwable throwable) {
        return android.util.Log.getStackTraceString(throwable);
    }

    public static boolean isLoggable(String tag, int level) {
        // Builds the same tag shape as the logcat output, but only `android.util.Log`'s own
        // settings decide the answer, not `minLevel`.
        return android.util.Log.isLoggable(progressName + "[" + Thread.currentThread().getName() + "]" + "[" + tag + "]", level);
    }

    /**
     * Sets the zip limit to five times the file limit, while the default gives half; for example,
     * 2 MiB gives a 10 MiB zip limit.
     */
    public static void setLogFileMaxSize(long maxSize) {
        VLog.FILE_MAX_SIZE = maxSize;
        VLog.ZIP_FILE_MAX_SIZE = maxSize * 5;
    }

    public static final void printStack(String tag,Object msg){
        StringBuilder sb = new StringBuilder("msg: "+msg);
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        if(stackTrace != null){
            // Starts at frame 3 to skip the stack-capture frames and `printStack` itself. The
            // trace is logged at VERBOSE, so it is dropped unless `updateLevel(true)` was called.
            for (int i = 3; i < stackTrace.length; i++) {
                StackTraceElement element = stackTrace[i];
                sb.append("\n");
                sb.append(element.getClassName());
                sb.append(".");
                sb.append(element.getMethodName());
                sb.append("(");
                sb.append(element.getFileName());
                sb.append(":");
                sb.append(element.getLineNumber());
                sb.append(")");
            }
        }
        v(tag, sb.toString());
    }

    public static void setAllowWrite(boolean enable) {
        writeEnabled = enable;
    }

    public static int println(int priority, String tag, String msg) {
        // Writes straight to logcat, skipping the level filter, the queue and the log file.
        return android.util.Log.println(priority, tag, msg == null ? "msg-null" : msg);
    }

    /**
     * Runs on `logThread`. It opens the file in append mode for each line and closes it in
     * `finally`. An `IOException` while writing is ignored, and the line still goes to logcat.
     */
    private static void writeToFile(String msg) {
        if(!writeEnabled) {
            return;
        }
        FileWriter fileWriter = null;
        try {
            // `getLogFile` may pick a new file here, so size-based rotation is checked before
            // every written line.
            File file = new File(getLogFile());
            fileWriter = new FileWriter(file,true);
            fileWriter.append(msg);
        }catch(IOException e) {

        }finally {
            try {
                if(fileWriter != null) {
                    fileWriter.close();
                }
            }catch(IOException e) {
                android.util.Log.e("VLog", "Close file handler falied.", e);
            }
        }
    }

    /**
     * Sorts in place by plain string order. With `isASC` false the largest name comes first; since
     * file names share `LogName` and a fixed-width timestamp, that puts the newest file at index
     * 0.
     */
    public static void sort(List<String> names, final boolean isASC) {
        //根据文件名排序，isASC为false时从大到小
        Collections.sort(names, new Comparator<String>() {

            @Override
            public int compare(String lhs, String rhs) {
                return compareNames(lhs, rhs);
            }

            public int compareNames(String name1, String name2) {

                if(name1.compareTo(name2) > 0) {
                    return isASC ? 1 : -1;
                }
                if(name1.compareTo(name2) < 0) {
                    return isASC ? -1 : 1;
                }
                return 0;
            }
        });

    }

    /**
     * Every level method follows the same pattern: the level check, then `add`, or `NO_LOG` when
     * filtered. By default VERBOSE and DEBUG calls are dropped.
     */
    public static int v(String tag, String msg) {
        if(isLevelEnabled(android.util.Log.VERBOSE)) {
            return add(android.util.Log.VERBOSE, tag, msg, null);
        }
        return NO_LOG;
    }

    public static int v(String tag, String msg, Throwable e) {
        if(isLevelEnabled(android.util.Log.VERBOSE)) {
            return add(android.util.Log.VERBOSE, tag, msg, e);
        }
        return NO_LOG;
    }

    public static int d(String tag, String msg) {
        if(isLevelEnabled(android.util.Log.DEBUG)) {
            return add(android.util.Log.DEBUG, tag, msg, null);
        }
        return NO_LOG;
    }

    public static int d(String tag, int msg) {
        if(isLevelEnabled(android.util.Log.DEBUG)) {
            return add(android.util.Log.DEBUG, tag, String.valueOf(msg), null);
        }
        return NO_LOG;
    }

    public static int d(String tag, String msg, Throwable e) {
        if(isLevelEnabled(android.util.Log.DEBUG)) {
            return add(android.util.Log.DEBUG, tag, msg, e);
        }
        return NO_LOG;
    }

    public static int d(String tag, boolean msg) {
        if(isLevelEnabled(android.util.Log.DEBUG)) {
            return add(android.util.Log.DEBUG, tag, String.valueOf(msg), null);
        }
        return NO_LOG;
    }

    public static int i(String tag, String msg) {
        if(isLevelEnabled(android.util.Log.INFO)) {
            return add(android.util.Log.INFO, tag, msg, null);
        }
        return NO_LOG;
    }

    public static int i(String tag, String msg, Throwable e) {
        if(isLevelEnabled(android.util.Log.INFO)) {
            return add(android.util.Log.INFO, tag, msg, e);
        }
        return NO_LOG;
    }

    public static int w(String tag, String msg) {
        if(isLevelEnabled(android.util.Log.WARN)) {
            return add(android.util.Log.WARN, tag, msg, null);
        }
        return NO_LOG;
    }

    public static int w(String tag, String msg, Throwable e) {
        if(isLevelEnabled(android.util.Log.WARN)) {
            return add(android.util.Log.WARN, tag, msg, e);
        }
        return NO_LOG;
    }

    public static int w(String tag, Throwable e) {
        if(isLevelEnabled(android.util.Log.WARN)) {
            return add(android.util.Log.WARN, tag, null, e);
        }
        return NO_LOG;
    }

    public static int e(String tag, String msg) {
        if(isLevelEnabled(android.util.Log.ERROR)) {
            return add(android.util.Log.ERROR, tag, msg, null);
        }
        return NO_LOG;
    }
    public static int e(String tag, String msg, Throwable e) {
        if(isLevelEnabled(android.util.Log.ERROR)) {
            return add(android.util.Log.ERROR, tag, msg, e);
        }
        return NO_LOG;
    }

    public static int e(String tag, Throwable e) {
        if(isLevelEnabled(android.util.Log.ERROR)) {
            return add(android.util.Log.ERROR, tag, null, e);
        }
        return NO_LOG;
    }

    public static int wtf(String tag, String msg) {
        if(isLevelEnabled(android.util.Log.ASSERT)) {
            return add(android.util.Log.ASSERT, tag, msg, null);
        }
        return NO_LOG;
    }

    public static int wtf(String tag, String msg, Throwable e) {
        if(isLevelEnabled(android.util.Log.ASSERT)) {
            return add(android.util.Log.ASSERT, tag, msg, e);
        }
        return NO_LOG;
    }

    public static int wtf(String tag, Throwable e) {
        if(isLevelEnabled(android.util.Log.ASSERT)) {
            // `e` must be non-null, because its message is read before the entry is queued.
            return add(android.util.Log.ASSERT, tag, e.getMessage(), e);
        }
        return NO_LOG;
    }

    private static boolean isLevelEnabled(int level) {
        // Compares numeric levels: with the default INFO, WARN and ERROR pass and DEBUG does not.
        return level >= minLevel;
    }

    public static void setLogName(String name) {
        // The underscore is added here; `selectLogFile` treats only files starting with this
        // prefix as logs.
        LogName = name + "_";
    }

    public static void deleteLogs() {
        FileUtils.DeleteFolder(FolderPath, null);
    }

    /**
     * `getLogFilePath` joins `FolderPath` and the file name with no separator, so the path should
     * end with a separator. `SYS_LOG_PATH` adds its own "/".
     */
    public static void udateStoragePath(String path) {
        FolderPath = path;
        SYS_LOG_PATH = FolderPath + "/vyou_sys.txt";
    }

    public static void setTotalFileNum(int num) {
        maxFileCount = num;
    }

    public static void updateLevel(boolean isDebug) {
        if(isDebug) {
            minLevel = android.util.Log.VERBOSE;
        }else {
            minLevel = android.util.Log.INFO;
        }
    }

    public static void setExecutor(ExecutorService executor) {
        // `logThread` then runs its steps on the given executor.
        logThread.setExecutor(executor);
    }

    /**
     * Never blocks on file input and output. Queuing happens under the lock, and `resume` wakes
     * `logThread` to drain the queue later, so the file line may appear after this returns.
     */
    public static int add(int level, String tag, String msg, Throwable e) {
        VLogInfo info = new VLogInfo(level,tag, msg, e);
        synchronized (logQueue) {
            logQueue.add(info);
        }
        logThread.resume();
        return 0;
    }

    /**
     * `names` must already be sorted newest first. Every name from index `fileCount` on is deleted
     * from disk and from the list. Example: `fileCount` 10 with 12 names deletes the two oldest.
     */
    private static void deleteOldLogs(int fileCount, List<String> names) {
        List<String> tmpNames = new ArrayList<>();
        for (int i = fileCount; i < names.size(); i++) {
            String name = names.get(i);
            tmpNames.add(name);
            FileUtils.deleteFile(FolderPath + name);
        }
        if(tmpNames.size() > 0) {
            names.removeAll(tmpNames);
        }
    }

    private static String getLogFilePath() {
        return FolderPath + logFileName;
    }

    /**
     * The first call picks a file. Later calls re-pick only when the current file has grown past
     * `FILE_MAX_SIZE`; a missing file reports length 0 and is reused.
     */
    public static String getLogFile() {
        if(logFileName == null) {
            selectLogFile();
        }else {
            String filePath = getLogFilePath();
            File file = new File(filePath);
            long fileSize = file.length();
            if(fileSize > FILE_MAX_SIZE) {
                //当前文件大小超过FILE_MAX_SIZE，则重建日志文件
                selectLogFile();
            }
        }
        return getLogFilePath();
    }

    private static String selectLogFile() {
        File dir = new File(FolderPath);
        File[] files = dir.listFiles();
        // The folder is missing or unreadable, so a fresh timestamped name is used with no
        // cleanup.
        if(files == null) {
            logFileName = LogName + fileNameFormat.format(System.currentTimeMillis()) + logSuffix;
            android.util.Log.v("VLog", "getLogFile null:"+FILE_MAX_SIZE+" "+getLogFilePath());
            return logFileName;
        }
        List<String> names = new ArrayList<>();
        for (int i = 0; i < files.length; i++) {
            // Directories and files without the `LogName` prefix are never counted or deleted.
            if(files[i].isDirectory()) {
                continue;
            }
            if(files[i].getName().startsWith(LogName)) {
                names.add(files[i].getName());
            }
        }
        //排序
        if(names.size() > 1) {
            sort(names, false);
        }
        // Trims to `maxFileCount` before choosing the newest file.
        deleteOldLogs(maxFileCount, names);
        //没有文件，直接新建
        if(names.isEmpty()) {
            logFileName = LogName + fileNameFormat.format(System.currentTimeMillis()) + logSuffix;
        }else {
            //选择一个最新文件
            logFileName = names.get(0);
            String filePath = getLogFilePath();
            File file = new File(filePath);
            long fileSize = file.length();
            if(fileSize > FILE_MAX_SIZE) {
                //当前文件大于FILE_MAX_SIZE，则重建日志文件
                deleteOldLogs(maxFileCount - 1, names);
                logFileName = LogName + fileNameFormat.format(System.currentTimeMillis()) + logSuffix;
            }
        }
        return logFileName;
    }

    //删除崩溃日志,非压缩日志
    public static void delCrashFiles() {
        File crashTempPath = new File(FolderPath);
        File[] files = crashTempPath.listFiles();
        if (files != null) {
            for (File file : files) {
                // Deletes every non-zip entry, including the file in use. `logFileName` stays set,
                // so the next write recreates that same name.
                if (!file.getName().endsWith(".zip")) {
                    file.delete();
                }
            }
        }
    }

    /**
     * Synchronized on the class so two exports do not delete or write each other's archives.
     */
    public static synchronized File getLogZip(String fileName, String password) {
        List<File> fileList = new ArrayList<File>();
        File dir = new File(FolderPath);
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                // Old archives in the folder are deleted so they are not packed into the new one.
                if (file.getName().endsWith(".zip")) {
                    file.delete();
                } else {
                    fileList.add(file);
                }
            }
        }
        File sysLogFile = new File(SYS_LOG_PATH);
        if (sysLogFile.exists()) {
            // Added separately so the system log is included even when `SYS_LOG_PATH` lies outside
            // `FolderPath`.
            fileList.add(sysLogFile);
        }
        String loctionLogPath = VLog.FolderPath + "/" + fileName
                + ".zip";
        //压缩崩溃日志
        File crashFileName = new File(loctionLogPath);
        // The parent folder is created if missing; otherwise a stale archive with the same name is
        // removed first.
        if (!crashFileName.getParentFile().exists()) {
            crashFileName.getParentFile().mkdirs();
        } else {
            crashFileName.delete();
        }
        FileUtils.zipFiles(fileList, crashFileName, password);
        // Returns null both when zipping produced no file and when the archive reaches
        // `ZIP_FILE_MAX_SIZE` or more.
        if (crashFileName.exists() && crashFileName.length() < ZIP_FILE_MAX_SIZE) {
            return crashFileName;
        }
        return null;
    }

    private static String getLevelTag(int level) {
        switch(level) {
        case android.util.Log.DEBUG:
            return "[DEBUG]";
        case android.util.Log.INFO:
            return "[INFO]";
        case android.util.Log.VERBOSE:
            return "[VERBOSE]";
        case android.util.Log.WARN :
            return "[WARN]";
        case android.util.Log.ASSERT:
            return "[ASSERT]";
        case android.util.Log.ERROR:
            return "[ERROR]";
        default:
            return "[UNKNOW]";
        }
    }

    /**
     * A null argument keeps the current format, so one format can be changed without the other.
     */
    public static void updateFormat(SimpleDateFormat timeFormat, SimpleDateFormat fileFormat) {
        if(timeFormat != null) {
            VLog.timeFormat = timeFormat;
        }
        if(fileFormat != null) {
            VLog.fileNameFormat = fileFormat;
        }
    }

    public static void setLogSufName(String name) {
        // Takes the suffix without the dot; passing "log" gives ".log", and only newly chosen file
        // names use it.
        logSuffix = "."+name;
    }

}
