/*
 * Finds and caches the name of the process this code runs in, so other code can tell whether it is
 * in the app's main process. initHookPrivacyMethod fills the cache and logs it. isMainProcess
 * reuses the cached name and only looks it up while it is still null.
 */
package com.bririrex.app.ui.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.bririrex.app.sdk.utils.VLog;

import java.util.List;

/**
 * 隐私合规: 进程判断与隐私敏感方法的拦截入口
 */
public class PrivacyProxyUtil {
    private static final String TAG = "PrivacyProxyUtil";
    private static String processName;

    /**
     * 拦截隐私敏感方法(获取设备信息等)的框架不在本构建中; 这里只记下当前进程, 敏感调用由同意隐私政策后的初始化控制
     */
    public static void initHookPrivacyMethod(Context base) {
        processName = currentProcessName(base);
        VLog.i(TAG, "privacy method hook not installed, process " + processName);
    }

    public static boolean isMainProcess(Context context) {
        if (processName == null) {
            processName = currentProcessName(context);
        }
        // The main process carries the package name; when the name could not be found (null), the
        // process is counted as the main one.
        return processName == null || processName.equals(context.getPackageName());
    }

    private static String currentProcessName(Context context) {
        // API 28 and up give the name directly; older releases scan the running processes for the
        // entry with this pid.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return null;
        }
        List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
        if (list != null) {
            int pid = android.os.Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : list) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }
}
