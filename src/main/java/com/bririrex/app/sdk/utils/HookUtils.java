/*
 * In debug builds, replaces the main thread's Instrumentation with a wrapper that measures
 * Activity lifecycle callbacks and logs how long they take. hookInstrumentation uses reflection to
 * get the current ActivityThread and swaps its mInstrumentation field for a
 * StartActInstrumentation that holds the previous instance. Each overridden callback delegates to
 * that previous instance and logs the milliseconds it took. onResume also queues an idle handler
 * that logs the time until the thread's message queue next goes idle. Instrumentation methods that
 * are not overridden use the inherited implementations, not the wrapped instance.
 */
package com.bririrex.app.sdk.utils;

import android.app.Activity;
import android.app.Instrumentation;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.util.Log;

import com.bririrex.app.sdk.GlobalConfig;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class HookUtils {
    private static String lastActivityName = "";
    private static final String TAG = "HookUtils";

    private static class StartActInstrumentation extends Instrumentation {
        private static final String TAG = "StartActInstrumentation";
        /**
         * mBase is static, so constructing another wrapper changes the delegate that every
         * instance uses.
         */
        private static Instrumentation mBase;

        public StartActInstrumentation(Instrumentation base) {
            mBase = base;
        }

        private String getActName(Activity act) {
            String fullName = act.getLocalClassName();
            // Keeps the text after the last dot, so "ui.MainActivity" becomes "MainActivity". A
            // name with no dot is kept whole, since -1 + 1 gives index 0.
            return fullName.substring(fullName.lastIndexOf(".") + 1);
        }

        @Override
        public void callActivityOnCreate(Activity activity, Bundle savedInstanceState) {
            long startTime = System.currentTimeMillis();
            mBase.callActivityOnCreate(activity, savedInstanceState);
            Log.d(TAG, getActName(activity) + " onCreate cost:" + (System.currentTimeMillis() - startTime));
        }

        @Override
        public void callActivityOnPause(Activity activity) {
            long startTime = System.currentTimeMillis();
            mBase.callActivityOnPause(activity);
            Log.d(TAG, getActName(activity) + " onPause cost:" + (System.currentTimeMillis() - startTime));
        }

        @Override
        public void callActivityOnResume(Activity activity) {
            long startTime = System.currentTimeMillis();
            mBase.callActivityOnResume(activity);
            final String actName = getActName(activity);
            Log.d(TAG, actName + " onResume cost:" + (System.currentTimeMillis() - startTime));

            final long renderStartTime = System.currentTimeMillis();
            // 等待主线程执行完onResume后续工作，才可以认为Activity完全加载完毕
            Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                @Override
                public boolean queueIdle() {
                    Log.d(TAG, actName + " onRender cost:" + (System.currentTimeMillis() - renderStartTime));
                    return false;
                }
            });
        }
    }

    /**
     * 找到该进程的主线程，拿到主线程的Instrument，并将它替换成自已定义的Instruments
     * 
     * @throws ClassNotFoundException
     * @throws NoSuchMethodException
     * @throws InvocationTargetException
     * @throws IllegalAccessException
     * @throws NoSuchFieldException
     */
    public static void hookInstrumentation() throws ClassNotFoundException, NoSuchMethodException,
            InvocationTargetException, IllegalAccessException, NoSuchFieldException {
        // Outside debug mode the method returns before any reflection, so none of the declared
        // exceptions can occur there.
        if (!GlobalConfig.IS_DEBUG_MODE) {
            return;
        }
        final Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
        final Method activityThread = activityThreadClass.getDeclaredMethod("currentActivityThread");
        activityThread.setAccessible(true);
        // currentActivityThread is static, so the receiver passed to invoke is ignored.
        final Object activityThreadObject = activityThread.invoke(activityThreadClass, (Object[]) null);

        final Field instrumentationField = activityThreadClass.getDeclaredField("mInstrumentation");
        instrumentationField.setAccessible(true);

        Instrumentation instrumentation = (Instrumentation) instrumentationField.get(activityThreadObject);
        // Only lifecycle calls made after this swap are timed, so it has to run before the
        // activities of interest are created.
        instrumentationField.set(activityThreadObject, new StartActInstrumentation(instrumentation));
    }

}
