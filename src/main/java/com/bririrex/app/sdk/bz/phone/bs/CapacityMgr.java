/*
 * Reads the phone's memory once in init, then keeps isLowMemory current from the system's memory
 * callbacks. init registers these callbacks and destroy removes them, so the two calls must come
 * in pairs.
 */
package com.bririrex.app.sdk.bz.phone.bs;

import android.app.ActivityManager;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;

import com.bririrex.app.sdk.bz.phone.PhoneMgr;
import com.bririrex.app.sdk.utils.VLog;

/**
 * Keeps what the phone can bear: its memory, and whether the system has asked the app to free
 * some (onTrimMemory).
 */
public class CapacityMgr extends AbsMgr implements ComponentCallbacks2 {
    private static final String TAG = "CapacityMgr";

    private final PhoneMgr phoneMgr;
    private final Context context;
    public long totalMem;
    public long memoryClassMb;
    /**
     * volatile so a write from a system callback is seen at once by any thread that reads the
     * flag.
     */
    public volatile boolean isLowMemory;

    public CapacityMgr(PhoneMgr phoneMgr, Context context) {
        this.phoneMgr = phoneMgr;
        this.context = context;
    }

    @Override
    public void init() {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getSystemService may return null. The fields then stay 0 and false, but the callbacks
        // are still registered.
        if (am != null) {
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(info);
            totalMem = info.totalMem;
            isLowMemory = info.lowMemory;
            memoryClassMb = am.getMemoryClass();
        }
        context.registerComponentCallbacks(this);
        VLog.i(TAG, "phone " + phoneMgr.getModelName() + " totalMem:" + totalMem + " memoryClass:" + memoryClassMb + "MB low:" + isLowMemory);
    }

    @Override
    public void destroy() {
        context.unregisterComponentCallbacks(this);
    }

    @Override
    public void onTrimMemory(int level) {
        // Levels at or above RUNNING_LOW set the flag, and lower ones clear it. For example,
        // RUNNING_MODERATE (5) clears it, RUNNING_LOW (10) sets it, and so does UI_HIDDEN (20).
        isLowMemory = level >= TRIM_MEMORY_RUNNING_LOW;
        VLog.i(TAG, "onTrimMemory " + level);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Memory doesn't change with the configuration.
    }

    @Override
    public void onLowMemory() {
        // Only a later onTrimMemory below RUNNING_LOW clears the flag again.
        isLowMemory = true;
        VLog.w(TAG, "onLowMemory");
    }
}
