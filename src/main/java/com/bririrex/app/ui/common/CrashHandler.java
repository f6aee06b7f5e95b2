/*
 * Turns an uncaught exception into one text report with the thread name, package and full stack
 * trace, and logs it. With no CrashHandleAble, the crash goes on to the handler that was the
 * default when the instance was built. Otherwise the report goes to sendErrorToServer and exit is
 * called. Double-checked locking in getInstance keeps one instance per process.
 */
package com.bririrex.app.ui.common;

import android.content.Context;

import com.bririrex.app.sdk.utils.VLog;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 未捕获异常处理: 记录异常并交给 {@link CrashHandleAble} 上报, 然后退出进程
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashHandler";
    /**
     * volatile lets the double-checked getInstance see a fully built object from any thread.
     */
    private static volatile CrashHandler instance;

    private final Context context;
    private final CrashHandleAble handleAble;
    private final Thread.UncaughtExceptionHandler defaultHandler;

    public interface CrashHandleAble {
        void exit();

        void sendErrorToServer(String errMsg);
    }

    private CrashHandler(Context context, CrashHandleAble handleAble) {
        // Only the application context is kept, so the long-lived instance holds no activity.
        this.context = context.getApplicationContext();
        this.handleAble = handleAble;
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    /**
     * Arguments count only on the first call; later calls return the first instance with its
     * original context and handleAble.
     */
    public static CrashHandler getInstance(Context context, CrashHandleAble handleAble) {
        if (instance == null) {
            synchronized (CrashHandler.class) {
                if (instance == null) {
                    instance = new CrashHandler(context, handleAble);
                }
            }
        }
        return instance;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        pw.println("crash in thread " + thread.getName() + ", package " + context.getPackageName());
        ex.printStackTrace(pw);
        pw.flush();
        String errMsg = sw.toString();
        VLog.e(TAG, errMsg);
        // Without handleAble the crash goes to the previous default handler, or goes no further if
        // there was none.
        if (handleAble == null) {
            if (defaultHandler != null) {
                defaultHandler.uncaughtException(thread, ex);
            }
            return;
        }
        // A failing report is caught and logged so that exit still runs.
        try {
            handleAble.sendErrorToServer(errMsg);
        } catch (Throwable t) {
            VLog.e(TAG, "report crash failed", t);
        }
        handleAble.exit();
    }
}
