/*
 * Shows app-wide messages in a Toast with a custom layout through one shared VToast instance. The
 * public makeShort and makeLong methods resolve the text and gravity, then innerMakeText posts a
 * task on the application's global UI handler that runs 200 ms later. That task builds or reuses
 * the Toast, root view, message TextView and layout stored on the shared instance. It then applies
 * the text, duration and gravity, wraps the Toast's internal handler through reflection and shows
 * the Toast. The reflective fields are looked up once in the static initializer, and on API 28 and
 * above every message gets a newly built Toast.
 */
package com.bririrex.app.ui.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.bz.hicar.HicarServiceMgr;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.hicar.AdaptiveMgr;
import com.bririrex.vcameraclient.R;

import java.lang.reflect.Field;

/**
 * 统一提示toast
 * */
public class VToast {
    /**
     * Aliases of the platform durations, passed unchanged to Toast.setDuration in the posted task.
     */
    public static final int LENGTH_SHORT = Toast.LENGTH_SHORT;
    public static final int LENGTH_LONG = Toast.LENGTH_LONG;
    /**
     * Reflective handles to Toast's mTN object and that object's mHandler field; they stay null if
     * the static lookup failed, and hook then fails inside its own catch.
     */
    private static Field sField_TN;
    private static Field sField_TN_Handler;
    /**
     * The single shared instance; every make method returns it, and its fields hold the current
     * Toast and views between messages.
     */
    private static final VToast wrapToast = new VToast();
    private Toast myToast;
    private TextView toastMsg;
    private LinearLayout toastLayout;
    private View toastView;

    // 实际显示在延时任务中完成
    public void show() {
    }

    private static Context getContext() {
        return VApplication.getContext();
    }

    //初始化
    public static synchronized void init() {
        // An empty string makes innerMakeText return at once, so this posts nothing and shows
        // nothing.
        makeLong("");
    }

    /**
     * True from API 28 (P) onward; there innerMakeText rebuilds the Toast and its views for every
     * message instead of reusing the cached ones.
     */
    private static boolean isNeedCreate() {
        return	Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    @SuppressLint("ShowToast")
    private static synchronized VToast innerMakeText(final String text, final int duration, final int gravity) {
        // Text that StringUtils treats as empty returns here before any task is posted, so no
        // toast appears and the cached Toast is left untouched.
        if(StringUtils.isEmpty(text)) {
            return wrapToast;
        }
        // The 200 ms delay means callers get the shared instance back before anything is built or
        // shown; all view work runs on the global UI handler's thread.
        VApplication.getApplication().globalUiHanlder.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // Checked twice: the outer test skips locking when the cached Toast can be
                    // reused, and the inner test under the class lock stops two tasks from
                    // building at the same moment.
                    if(getMyToast(getWrapToast()) == null || shouldCreateToast()) {
                        synchronized (VToast.class) {                            
                            if(getMyToast(getWrapToast()) == null || shouldCreateToast()) {
                                setMyToast(getWrapToast(), new Toast(getAppContext()));
                                // Inflated with no parent; the message TextView
                                // (android.R.id.message) and the LinearLayout (R.id.root) are then
                                // looked up in this view.
                                setToastView(getWrapToast(), LayoutInflater.from(getAppContext()).inflate(R.layout.comm_toast_layout, null));
                                setToastMsg(getWrapToast(), (TextView) getToastView(getWrapToast()).findViewById(android.R.id.message));
                                setToastLayout(getWrapToast(), (LinearLayout) getToastView(getWrapToast()).findViewById(R.id.root));
                                // In HiCar mode, AdaptiveMgr scales the padding from 20 and the
                                // text size from 36, and the text size is applied in pixels.
                                if (HicarServiceMgr.isHiCarMode) {
                                    int scaleDp = AdaptiveMgr.getInstance().getScaleheigth(20.0f);
                                    getToastLayout(getWrapToast()).setPadding(scaleDp, scaleDp, scaleDp, scaleDp);
                                    int scaleSize = AdaptiveMgr.getInstance().getScaleheigth(36.0f);
                                    getToastMsg(getWrapToast()).setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleSize);
                                }
                            }
                        }
                    }
                    // Text, view, duration and gravity are set again on every message, so a reused
                    // Toast always carries the latest values.
                    getToastMsg(getWrapToast()).setText(text);
                    getMyToast(getWrapToast()).setView(getToastView(getWrapToast()));
                    getMyToast(getWrapToast()).setDuration(duration);
                    // The value -1 means no gravity was chosen, so the Toast keeps its default
                    // position; makeText passes -1 outside HiCar mode and Gravity.CENTER inside
                    // it.
                    if(gravity != -1) {
                        getMyToast(getWrapToast()).setGravity(gravity, 0, 0);
                    }
                    // The handler is wrapped before each show, because a Toast built on API 28+
                    // arrives with its own handler that has not been wrapped.
                    hookToast(getMyToast(getWrapToast()));
                    getMyToast(getWrapToast()).show();
                } catch (Exception e) {
                    VLog.e("VToast", e);
                }
            }
        }, 200);
        return wrapToast;
    }

    static Context getAppContext() {
        return getContext();
    }

    static void hookToast(Toast myToast) {
        hook(myToast);
    }

    // 包装Toast内部的Handler，避免显示时抛出的异常导致崩溃
    private static void hook(Toast toast) {
        // Any reflection error, including null fields from a failed static lookup, is caught and
        // leaves the Toast's handler as it was.
        try {
            Object tn = sField_TN.get(toast);
            Handler preHandler = (Handler) sField_TN_Handler.get(tn);
            sField_TN_Handler.set(tn, new SafelyHandlerWrapper(preHandler));
        }
        catch (Exception e) {}
    }

    static boolean shouldCreateToast() {
        return isNeedCreate();
    }

    static {
        // Runs once when the class loads; a failed lookup leaves one or both fields null for the
        // lifetime of the process.
        try {
            sField_TN = Toast.class.getDeclaredField("mTN");
            sField_TN.setAccessible(true);
            sField_TN_Handler = sField_TN.getType().getDeclaredField("mHandler");
            sField_TN_Handler.setAccessible(true);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Created inside hook, so it uses the Looper of the thread that runs the posted task.
     * dispatchMessage runs normal dispatch but drops any exception it throws, and handleMessage
     * forwards each message to the original handler.
     */
    private static class SafelyHandlerWrapper extends Handler {
        private Handler impl;
        SafelyHandlerWrapper(Handler impl) {
            this.impl = impl;
        }
        @Override
        public void dispatchMessage(Message msg) {
            try {
                super.dispatchMessage(msg);
            }
            catch (Exception e) {}
        }
        @Override
        public void handleMessage(Message msg) {
            impl.handleMessage(msg);
        }
    }

    /**
     * These static accessors read and write the shared instance's fields and are used by the task
     * posted in innerMakeText.
     */
    static VToast getWrapToast() {
        return wrapToast;
    }

    static void setMyToast(VToast vToast, Toast toast) {
        vToast.myToast = toast;
    }
    
    static void setToastView(VToast vToast, View view) {
        vToast.toastView = view;
    }
    
    static void setToastMsg(VToast vToast, TextView view) {
        vToast.toastMsg = view;
    }
    
    static void setToastLayout(VToast vToast, LinearLayout view) {
        vToast.toastLayout = view;
    }
    
    static TextView getToastMsg(VToast vToast) {
        return vToast.toastMsg;
    }
    
    static Toast getMyToast(VToast vToast) {
        return vToast.myToast;
    }
    
    static View getToastView(VToast vToast) {
        return vToast.toastView;
    }
    
    static LinearLayout getToastLayout(VToast vToast) {
        return vToast.toastLayout;
    }
    
    /**
     * Each make variant calls makeText and then the empty show(); the message only appears once
     * the delayed task runs.
     */
    public static synchronized void makeShort(final String text) {
        makeText(text, VToast.LENGTH_SHORT).show();
    }

    public static synchronized void makeShort(final int id) {
        makeText(id, VToast.LENGTH_SHORT).show();
    }

    public static synchronized void makeLong(final String text) {
        makeText(text, VToast.LENGTH_LONG).show();
    }

    public static synchronized void makeLong(final int id) {
        makeText(id, VToast.LENGTH_LONG).show();
    }

    /**
     * Resolves the resource id through the application context first; an unknown id throws from
     * getString before anything is posted.
     */
    private static synchronized VToast makeText(int resId, int duration) {
        return makeText(getContext().getString(resId), duration);
    }

    private static synchronized VToast makeTextGravity(String text, int duration, int gravity) {
        return innerMakeText(text, duration, gravity);
    }

    private static synchronized VToast makeText(final String text, final int duration) {
        // HiCar mode centres the toast; otherwise -1 keeps the Toast's default position.
        int gravity = HicarServiceMgr.isHiCarMode ? Gravity.CENTER : -1;
        return innerMakeText(text, duration, gravity);
    }
    
    /**
     * Uses the caller's gravity as given, so passing -1 keeps the default position even in HiCar
     * mode.
     */
    public static synchronized void makeLong(String text, int gravity){
        makeTextGravity(text, VToast.LENGTH_LONG, gravity);
    }
}
